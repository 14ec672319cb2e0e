// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which can't be had: only the
// members this app calls. A plain chooser: a dialog listing the first column's items; tapping one
// closes it and reports that index (the second column's index is the preselected one, or 0 when the
// first column's choice changed; the third is always 0).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> options1Items = new ArrayList<>();
    private int option1 = 0;
    private int option2 = 0;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    /**
     * Only the first column is listed; the linked lower columns are not shown.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
    }

    /**
     * Only the first column is listed; the lower columns are not shown.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options1Items.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options1Items.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, option1, (d, which) -> {
                    d.dismiss();
                    if (which != option1) {
                        option1 = which;
                        option2 = 0;
                        if (changeListener != null) {
                            changeListener.onOptionsSelectChanged(which, 0, 0);
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onOptionsSelect(option1, option2, 0, null);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
