/*
 * Exit confirmation whose label and report button depend on three flags: enableEndClass,
 * enableReport and isAssistant. Set these flags before the dialog is created, because onCreate
 * reads them once to choose the text and the report button's visibility. onCreate then routes the
 * close button to onExit and the report button to onExitExp, while the cancel button just
 * dismisses. Changing a flag after creation does not change the views.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class ExitDialog extends BaseDialog {
    private boolean enableReport = false, enableEndClass, isAssistant;
    private OnExitListener onExitListener;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_exit);

        // The empty handler makes the background view take its own taps.
        findViewById(R.id.window_exit_bg).setOnClickListener(v -> {
        });
        findViewById(R.id.window_exit_close_cancel).setOnClickListener(v -> dismiss());

        // With end-class off, the label is the student text and the report button keeps its layout
        // visibility. With end-class on and report on, assistants get the student label, others
        // get the teacher label, and the report button shows either way. With end-class on and
        // report off, the label is the teacher text and the report button is hidden.
        if (!enableEndClass)
            ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_student_label);
        else {
            if (enableReport)
                if (isAssistant) {
                    ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_student_label);
                    findViewById(R.id.window_exit_exp_btn).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_teacher_label);
                    findViewById(R.id.window_exit_exp_btn).setVisibility(View.VISIBLE);
                }
            else {
                ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_teacher_label);
                findViewById(R.id.window_exit_exp_btn).setVisibility(View.GONE);
            }
        }


        // A null listener makes this button do nothing, and it never dismisses the dialog itself.
        findViewById(R.id.window_exit_close_btn).setOnClickListener(v -> {
            if (onExitListener != null)
                onExitListener.onExit();
        });

        // Wired even when the button is hidden; it can only fire while visible.
        findViewById(R.id.window_exit_exp_btn).setOnClickListener(v -> {
            if (onExitListener != null)
                onExitListener.onExitExp();
        });
    }

    public void setEnableEndClass(boolean value) {
        enableEndClass = value;
    }

    public void setAssistant(boolean value) {
        isAssistant = value;
    }

    public void enableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public interface OnExitListener {
        void onExit();

        void onExitExp();
    }
}
