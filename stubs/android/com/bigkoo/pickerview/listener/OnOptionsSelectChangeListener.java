// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which can't be had: only the
// members this app calls. Told the new indexes when the choice in the first column changes.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
