/*
 * A dialog inflated from rechange_dialog. Its confirm button hands a string to a listener set by
 * the caller, and its cancel button dismisses it. Views are wired in onCreate, which runs when the
 * dialog is first shown.
 */
package ly.rrnjnx.com.module_basic.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ly.rrnjnx.com.module_basic.R;

public class RechangeDialog extends Dialog implements View.OnClickListener {
    private Button rechange_btn, cencal_btn;
    private EditText rechange_num;
    private OnRechangeBtnClickListener mOnRechangeBtnClickListener;


    public RechangeDialog(Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechange_dialog);
        rechange_btn = (Button) findViewById(R.id.rechange_btn);
        cencal_btn = (Button) findViewById(R.id.cencal_btn);
        rechange_num = (EditText) findViewById(R.id.rechange_num);
        rechange_btn.setOnClickListener(this);
        cencal_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id == R.id.rechange_btn) {
            // The listener is called without a null check, so setOnRechangeBtnClickListener must
            // run before the user can tap confirm. Confirming leaves the dialog open; only cancel
            // dismisses it.
            mOnRechangeBtnClickListener.onItemClick("123456");

        } else if (id == R.id.cencal_btn) {
            dismiss();
        }


    }

    public void setOnRechangeBtnClickListener(OnRechangeBtnClickListener onRechangeBtnClickListener) {

        mOnRechangeBtnClickListener = onRechangeBtnClickListener;

    }

    public interface OnRechangeBtnClickListener {

        public void onItemClick(String s);

    }

}
