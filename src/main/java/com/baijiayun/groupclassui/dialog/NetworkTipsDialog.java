/*
 * Shows a network tip passed to the constructor, with one button that calls the confirm listener.
 * The text is applied in onCreate. The button never dismisses the dialog, so the listener has to
 * close it if that is wanted.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class NetworkTipsDialog extends BaseDialog {
    private String tips;
    private OnConfirmListener onConfirmListener;

    public NetworkTipsDialog(Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_network_tips);
        ((TextView) findViewById(R.id.window_network_tips_text)).setText(tips);
        // With no listener set, the button does nothing.
        findViewById(R.id.window_network_tips_btn).setOnClickListener(view -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
