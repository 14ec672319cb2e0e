// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which can't be had: only the
// members this app calls. Told the picked index of each column when the user confirms a choice.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
