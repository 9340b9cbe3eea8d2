/*
 * Shows a titled list dialog of the items' toString texts and reports the tapped item and its
 * index to the listener. Cancelling or dismissing the dialog reports nothing.
 */
package com.wb.baselib.view;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/** Picks one item (a grade) from a list; each item shows as its text (toString). */
public class GradlePicker<T> {
    private final Activity activity;
    private final List<T> items;
    private OnItemPickListener<T> listener;

    public GradlePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[items.size()];
        // String.valueOf turns a null item into the text "null" instead of throwing.
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        new AlertDialog.Builder(activity)
                .setTitle("请选择年级")
                .setItems(names, (dialog, which) -> {
                    // The listener is read at tap time, so one set after show still hears the
                    // pick, and none set means the tap is ignored.
                    if (listener != null) listener.onItemPicked(which, items.get(which));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
