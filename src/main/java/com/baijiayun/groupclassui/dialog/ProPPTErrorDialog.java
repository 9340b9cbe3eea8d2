/*
 * Builds an animated-PPT error dialog through its nested Builder. The Builder collects a
 * description, a suggestion, and optional negative and positive button texts with their listeners.
 * create() inflates the layout, fills in the texts, hides any button whose text is empty, and
 * wires each button to call its listener and then dismiss. The dialog is returned unshown, with a
 * transparent window background, and the caller must show it.
 */
package com.baijiayun.groupclassui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class ProPPTErrorDialog extends Dialog {

    /**
     * Private, so instances only come from Builder.create().
     */
    private ProPPTErrorDialog(Context context) {
        super(context);
    }

    /**
     * The setters chain by returning this, and create() reads their values only at build time.
     * Calling a setter after create() does not change a dialog that is already built.
     */
    public static class Builder {
        private Context context;
        private String descriptionText; // 描述异常
        private String suggestionText;  // 建议操作

        private String negativeText; // 取消
        private DialogInterface.OnClickListener onNegativeClickListener;

        private String positiveText; // 确定
        private DialogInterface.OnClickListener onPositiveClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDescriptionText(String descriptionText) {
            this.descriptionText = descriptionText;
            return this;
        }

        public Builder setSuggestionText(String suggestionText) {
            this.suggestionText = suggestionText;
            return this;
        }

        public Builder setNegative(String negativeText, DialogInterface.OnClickListener onClickListener) {
            this.negativeText = negativeText;
            this.onNegativeClickListener = onClickListener;
            return this;
        }

        public Builder setPositive(String positiveText, DialogInterface.OnClickListener onClickListener) {
            this.positiveText = positiveText;
            this.onPositiveClickListener = onClickListener;
            return this;
        }

        public ProPPTErrorDialog create() {
            ProPPTErrorDialog dialog = new ProPPTErrorDialog(context);
            // Inflated with a null parent; the layout params are supplied when the view is added
            // to the dialog.
            View layout = LayoutInflater.from(context).inflate(R.layout.bjy_dialog_anim_ppt_overtime_pro, null);
            dialog.addContentView(layout,
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.anim_ppt_error_description)).setText(descriptionText);
            ((TextView) layout.findViewById(R.id.anim_ppt_error_suggestion)).setText(suggestionText);

            // 若设置了取消按钮文案，则显示取消按钮
            if (TextUtils.isEmpty(negativeText)) {
                // For example, a null or empty negative text hides the button, and any negative
                // listener given with it is ignored.
                layout.findViewById(R.id.anim_ppt_error_negative_btn).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.anim_ppt_error_negative_btn)).setText(negativeText);
                // A button with text but no listener is shown but has no click handler, so tapping
                // it neither calls back nor dismisses.
                if (onNegativeClickListener != null) {
                    layout.findViewById(R.id.anim_ppt_error_negative_btn).setOnClickListener(v -> {
                        // The listener runs before dismiss, so it still sees the dialog showing.
                        onNegativeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    });
                }
            }

            // 若设置了确定按钮文案，则显示确定按钮
            if (TextUtils.isEmpty(positiveText)) {
                // The same rule as the negative button: empty text hides the button.
                layout.findViewById(R.id.anim_ppt_error_positive_btn).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.anim_ppt_error_positive_btn)).setText(positiveText);
                if (onPositiveClickListener != null) {
                    layout.findViewById(R.id.anim_ppt_error_positive_btn).setOnClickListener(v -> {
                        onPositiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    });
                }
            }

            dialog.setContentView(layout);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }
    }
}
