/*
 * Shows a close confirmation by reusing the re-enter-room window layout: onCreate swaps in a
 * warning icon, hides the title, shows the stored message and relabels the two buttons as close
 * and cancel. Set the message before the dialog is first created, because onCreate reads that
 * field once. The click handlers read the listener field at click time, so a later
 * setOnClickListener still takes effect. Neither button dismisses the dialog; the listener
 * receives the dialog and decides.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class CloseDialog extends BaseDialog {
    private OnClickListener onClickListener;
    /**
     * Default label text, replaced only when setErrorMessage runs before onCreate.
     */
    private String errorMessage = "确认关闭？";

    public CloseDialog(Context context) {
        super(context);
    }

    public CloseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CloseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_reenteroom);
        ((ImageView) findViewById(R.id.window_timeout_icon)).setImageResource(R.drawable.ic_warning);
        // The layout's backward button becomes the confirm (close) action and its reenter button
        // becomes cancel.
        TextView backwardBtn = (TextView) findViewById(R.id.window_backward_btn);
        TextView reenterBtn = (TextView) findViewById(R.id.window_reenter_btn);

        backwardBtn.setText(getContext().getString(R.string.interactive_class_browser_close_btn_close));
        ((TextView) findViewById(R.id.window_text_label)).setText(errorMessage);
        findViewById(R.id.window_text_title).setVisibility(View.GONE);

        reenterBtn.setText(getContext().getString(R.string.interactive_class_browser_close_btn_cancel));
        // Cancel gets a white ripple background and black text in place of the layout's own
        // styling.
        reenterBtn.setBackgroundResource(R.drawable.bg_btn_ripple_white);
        reenterBtn.setTextColor(Color.BLACK);

        // With no listener set, both buttons do nothing and the dialog stays open.
        backwardBtn.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.confirm(this);
            }
        });
        reenterBtn.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.cancel(this);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void cancel(CloseDialog dialog);

        void confirm(CloseDialog dialog);
    }
}
