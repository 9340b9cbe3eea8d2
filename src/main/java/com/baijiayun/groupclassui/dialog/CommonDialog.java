/*
 * Shows a generic prompt with an optional icon, a message and confirm/close buttons. All of these
 * come from the constructor and from the chained setPositiveRes/setNegativeRes, which must run
 * before the first show because onCreate applies them once. With a listener, both buttons forward
 * to it and neither dismisses the dialog. Without a listener, close dismisses and confirm gets no
 * click handler. The listener field is cleared when the window detaches.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class CommonDialog extends BaseDialog {
    private ICommonDialogListener listener;
    private String text;
    /**
     * Drawable resource id for the icon; -1 (what the shortest constructor passes) or any other
     * value of zero or less hides the icon.
     */
    private int drawable;
    private Button negativeBtn, positiveBtn;
    private boolean justShowConfirmBtn = false;

    private String negativeRes, positiveRes;

    public interface ICommonDialogListener {
        void onConfirm(BaseDialog baseDialog);

        void onCancel(BaseDialog baseDialog);
    }

    public CommonDialog(Context context, String text, ICommonDialogListener listener) {
        // -1 means no icon.
        this(context, text, -1, listener);
    }


    public CommonDialog(Context context, String text, int drawable, ICommonDialogListener listener) {
        // False keeps both buttons visible.
        this(context, text, drawable, false, listener);
    }

    public CommonDialog(Context context, String text, int drawable, boolean justShowConfirmBtn, ICommonDialogListener listener) {
        super(context);
        this.text = text;
        this.drawable = drawable;
        this.justShowConfirmBtn = justShowConfirmBtn;
        this.listener = listener;
    }

    /**
     * Null or empty text keeps the layout's default label, as checked in onCreate.
     */
    public CommonDialog setPositiveRes(String res) {
        this.positiveRes = res;
        return this;
    }

    public CommonDialog setNegativeRes(String res) {
        this.negativeRes = res;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_common);
        positiveBtn = findViewById(R.id.window_common_confirm);
        negativeBtn = findViewById(R.id.window_common_close);

        // Only the close button can be hidden; confirm always stays visible.
        if (justShowConfirmBtn)
            negativeBtn.setVisibility(View.GONE);

        // In this branch the confirm button gets no handler, so tapping it does nothing.
        if (listener == null) {
            negativeBtn.setOnClickListener(v -> dismiss());
        } else {
            // The handlers call this captured copy, so nulling the field in onDetachedFromWindow
            // does not stop them from reaching the listener.
            final ICommonDialogListener dialogListener = listener;
            negativeBtn.setOnClickListener(v -> dialogListener.onCancel(this));
            positiveBtn.setOnClickListener(v -> dialogListener.onConfirm(this));
        }

        // For example, the 4-argument constructor with a real resource id shows the icon, while
        // the 3-argument one passes -1 and hides it.
        if (drawable > 0)
            ((ImageView) findViewById(R.id.window_common_icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
        else
            findViewById(R.id.window_common_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.window_common_label)).setText(text);

        if (!TextUtils.isEmpty(negativeRes))
            negativeBtn.setText(negativeRes);

        if (!TextUtils.isEmpty(positiveRes))
            positiveBtn.setText(positiveRes);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If onCreate runs again after this, close is wired to dismiss only and confirm gets no
        // handler.
        listener = null;
    }
}
