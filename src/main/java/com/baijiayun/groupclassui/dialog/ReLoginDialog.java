/*
 * Shows a re-enter-room prompt after a room error, with a back button and an optional re-enter
 * button. Callers pass the error through setError, which also takes its message as the label, or
 * set the text directly with setErrorMessage. Both, and the listener, must be set before the
 * dialog is created. onCreate adjusts buttons and text by error code, applies the pending message
 * once and then clears it, and routes clicks to back() or to reEnter(canReEnter).
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPError;

public class ReLoginDialog extends BaseDialog {
    /**
     * Stays null unless setError is called, in which case the code-specific branches below are
     * skipped.
     */
    private LPError lpError;
    private String errorMessage = null;
    /**
     * Only the two-argument boolean constructor can set this to false, which hides the re-enter
     * button entirely.
     */
    private boolean isNeedReEnter = true;
    private OnReEnterRoomListener onReEnterRoomListener;

    public ReLoginDialog(Context context) {
        super(context);
    }

    public ReLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReLoginDialog(Context context, boolean isNeedReEnter) {
        super(context);
        this.isNeedReEnter = isNeedReEnter;
    }

    public ReLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_reenteroom);
        TextView backwardBtn = (TextView) findViewById(R.id.window_backward_btn);

        if (lpError != null) {
            backwardBtn.setText(getContext().getString(R.string.interactive_class_i_know));
            // Codes -23 and -52 leave only the back button. Code -39 relabels re-enter and shows
            // the title and tip texts.
            if (lpError.getCode() == -23 || lpError.getCode() == -52) {
                findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
            } else if (lpError.getCode() == -39) {
                //pro修改文案
                ((TextView) findViewById(R.id.window_reenter_btn)).setText(getContext().getString(R.string.interactive_class_enter_room));
                //pro引导语
                ((TextView) findViewById(R.id.window_text_label)).setText(getContext().getString(R.string.interactive_class_login_conflict_tip));
                ((TextView) findViewById(R.id.window_text_title)).setText(getContext().getString(R.string.interactive_class_teacher_in));
                findViewById(R.id.window_text_title).setVisibility(View.VISIBLE);
            }
        }

        // Runs after the code branches, so a non-empty message replaces the -39 tip. For example,
        // setError with code -39 and message "x" ends with the label "x".
        if (!TextUtils.isEmpty(errorMessage))
            ((TextView) findViewById(R.id.window_text_label)).setText(errorMessage);
        // Cleared so that a second onCreate without a new setError or setErrorMessage keeps the
        // label it already has.
        errorMessage = null;

        // A false value hides the button even when the error code would have shown it.
        if (isNeedReEnter) {
            findViewById(R.id.window_reenter_btn).setOnClickListener((View v) -> {
                if (onReEnterRoomListener != null) {
                    //登录冲突（-39）时传 false
                    onReEnterRoomListener.reEnter(lpError == null || lpError.getCode() != -39);
                }

            });
        } else {
            findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
        }

        // A null listener makes back do nothing; no button here dismisses the dialog itself.
        findViewById(R.id.window_backward_btn).setOnClickListener((View v) -> {
            if (onReEnterRoomListener != null)
                onReEnterRoomListener.back();
        });
    }

    /**
     * Also copies the error's message into errorMessage, so a later setErrorMessage call wins.
     * Passing null throws NullPointerException at getMessage().
     */
    public void setError(LPError lpError) {
        this.lpError = lpError;
        errorMessage = lpError.getMessage();
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOnReEnterRoomListener(OnReEnterRoomListener l) {
        this.onReEnterRoomListener = l;
    }

    public interface OnReEnterRoomListener {
        void back();

        void reEnter(boolean canReEnter);
    }
}
