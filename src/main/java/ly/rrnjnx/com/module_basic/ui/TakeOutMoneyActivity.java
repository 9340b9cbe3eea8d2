/*
 * Withdrawal screen that shows the stored balance, collects bank details and an amount, and
 * submits them to the rechange API. onCreate binds views through initView, which also sets
 * listeners and the title bar, then reads the balance from stored login info. On submit, fields
 * are checked for emptiness in a fixed order; on success the amount is subtracted from the stored
 * balance, saved back, and the screen closes.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.HashMap;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;

public class TakeOutMoneyActivity extends BaseActivity {
    private TopBarView reChange_topBar;
    private EditText edit_bank_id,edit_open_bank,edit_name,edit_rechange;
    private TextView all_rechange,remain_money;
    private Button btn_rechange;
    /**
     * Balance string taken from stored login info; used both for the label and for the fill-all
     * action.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_change);
        // Must run before the balance label is set, because initView binds remain_money.
        initView(savedInstanceState);


        // The stored login info is dereferenced directly, so this screen needs it to exist.
        money=UserInfoUtils.getInstance().getUserLoginInfo().getMoney();

        remain_money.setText("当前剩余学豆"+money+",");



    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        reChange_topBar=(TopBarView)getViewById(R.id.reChange_topBar);
        edit_bank_id=(EditText)getViewById(R.id.edit_bank_id);
        edit_open_bank=(EditText)getViewById(R.id.edit_open_bank);
        edit_name=(EditText)getViewById(R.id.edit_name);
        edit_rechange=(EditText)getViewById(R.id.edit_rechange);
        all_rechange=(TextView)getViewById(R.id.all_rechange);
        remain_money=(TextView)getViewById(R.id.remain_money);
        btn_rechange=(Button)getViewById(R.id.btn_rechange);
        // Listeners are attached only after every view above is bound.
        setListener();

        reChange_topBar.showLBackATitle(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     finish();
                 }
             },"学豆提现");

    }

    @Override
    protected void setListener() {
            all_rechange.setOnClickListener(this);
            btn_rechange.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId=v.getId();
        if (viewId==R.id.all_rechange){
                // Fills the amount box with the whole balance string as stored.
                edit_rechange.setText(money);
        }else if (viewId==R.id.btn_rechange){

                String bank_open=edit_open_bank.getText().toString();
                String bank_id=edit_bank_id.getText().toString();
                String name=edit_name.getText().toString();
                String rechange_money=edit_rechange.getText().toString();

                // Checked in order opening bank, card number, name, amount; the first empty one
                // shows its prompt and nothing is sent. Only emptiness is tested, so whitespace or
                // non-numeric amounts pass.
                if (bank_open!=null&&!bank_open.equals("")){
                    if (bank_id!=null&&!bank_id.equals("")){
                        if (name!=null&&!name.equals("")){
                            if (rechange_money!=null&&!rechange_money.equals("")){

                                Rechange(bank_open,bank_id,name,rechange_money);


                            }else {
                                showToast("请输入要提现的学豆数量");
                            }
                        }else {
                            showToast("请输入姓名");
                        }
                    }else{
                        showToast("请输入银行卡号");
                    }
                }else{
                    showToast("请输入开户行");
                }

        }

    }

    private void Rechange(String bank_open,String bank_id,String name,String rechange_money){

        // Field values go out under the keys band_address, band_number, income_price and
        // true_name, and the map is passed through ObjectUtils.sortMapByKey first.
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("band_address",bank_open);
        params.put("band_number",bank_id);
        params.put("income_price",rechange_money);
        params.put("true_name",name);

        BasicsApiEngine.getInstance().getApiService().rechange(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result>switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result result) {
                        showToast("提现成功");

                        UserLoginBean bean=UserInfoUtils.getInstance().getUserLoginInfo();
                        // Example: stored "100.0" minus entered "30" gives "70.0"; Double.valueOf
                        // throws NumberFormatException if either string is not a number.
                        bean.setMoney(String.valueOf(Double.valueOf(bean.getMoney())-Double.valueOf(rechange_money)));
                        UserInfoUtils.getInstance().saveLoginInfo(bean);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The API error message is shown as a toast and the screen stays open for
                        // another try.
                        String msg=e.getMessage();
                        showToast(msg);
                    }
                });

    }
}
