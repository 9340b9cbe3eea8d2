/*
 * Reuses the common window layout as a two-button choice. onCreate sets the label and both button
 * texts, hides the icon, and wires each button to dismiss the dialog and then call its listener
 * method. The callback is read only at click time, so setCallback may come before or after show.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * Asked when a recording of this lesson already exists: start a new recording in its place, or go
 * on with the one there.
 */
public class CloudRecordRestartDialog extends BaseDialog {
    public interface OnCloudRecordDialogListener {
        void startNewRecord();

        void continueCurrentRecord();
    }

    private OnCloudRecordDialogListener callback;

    public CloudRecordRestartDialog(Context context) {
        super(context);
    }

    public void setCallback(OnCloudRecordDialogListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because every findViewById below reads from this layout.
        setContentView(R.layout.bjy_group_window_common);
        ((TextView) findViewById(R.id.window_common_label)).setText(R.string.interactive_class_record_restart_tip);
        TextView restart = findViewById(R.id.window_common_confirm);
        TextView keep = findViewById(R.id.window_common_close);
        restart.setText(R.string.interactive_class_record_restart);
        keep.setText(R.string.interactive_class_record_continue);
        findViewById(R.id.window_common_icon).setVisibility(android.view.View.GONE);
        // The confirm button starts a new recording and the close button keeps the current one.
        // Without a callback, either button only dismisses.
        restart.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.startNewRecord();
        });
        keep.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.continueCurrentRecord();
        });
    }
}
