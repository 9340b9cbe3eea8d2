/*
 * Collects a teacher's grade, subject, professional title, invite code and self-introduction, then
 * submits them as a qualification application. The grade list is requested from the presenter as
 * soon as the views are bound, and its names fill gradeArr, which the grade picker shows. The
 * subject list is fetched for the current grade_id only when the subject field is tapped, and the
 * callback that receives it builds and opens the subject picker. The picked ids live in grade_id
 * and subject_id, and the top bar's right button reads the three text fields and posts everything
 * through Certificate().
 */
package ly.rrnjnx.com.module_basic.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hss01248.dialog.interfaces.MyDialogListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.GradeData;
import ly.rrnjnx.com.module_basic.bean.SubjectBean;
import ly.rrnjnx.com.module_basic.bean.SubjectData;
import ly.rrnjnx.com.module_basic.mvp.contract.CertificateContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.CertificatePresenter;
import ly.rrnjnx.com.module_basic.utils.ScreenSizeUtils;

/**
 * Implements the certificate view contract, so the presenter made in onCreatePresenter reports
 * grade and subject lists, errors and loading state back through the callbacks below.
 */
public class TeacherCertificateActivity extends MvpActivity<CertificatePresenter> implements CertificateContract.CertificateView {


    private static final String TAG = "TeacherCertificateActiv";
    private TopBarView set_tb;
    private TextView certificate_grade;
    private TextView certificate_subject;
    private EditText certificate_professional;
    private EditText certificate_professional_code;
    private EditText self_introduce;
    /**
     * Grades in server order; gradeArr holds their names at the same indexes, so a picker position
     * maps straight to an entry here.
     */
    private List<GradeBean> nianji_list;
    private String[] gradeArr;
    private String[] sujectArr;
    /**
     * Id of the grade picked last; stays null until the user picks one, and is the value sent when
     * subjects are requested.
     */
    private String grade_id;
    private List<SubjectBean> mSubjectList;
    private String teacher_detail;
    private String level_name;
    private String invite_teacher_code;
    /**
     * Id of the picked subject; cleared whenever a different grade is chosen, because subjects are
     * loaded per grade.
     */
    private String subject_id;

    @Override
    protected CertificatePresenter onCreatePresenter() {
        return new CertificatePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_teacher_certificate);
        set_tb = getViewById(R.id.set_tb);
        certificate_grade = getViewById(R.id.certificate_grade);
        certificate_subject = getViewById(R.id.certificate_subject);
        certificate_professional = getViewById(R.id.certificate_professional);
        certificate_professional_code = getViewById(R.id.certificate_professional_code);
        self_introduce = getViewById(R.id.self_introduce);
        // Grade names must arrive before the grade field is tapped, because the grade picker is
        // built from gradeArr.
        mPresenter.loadGradeList();
    }

    @Override
    protected void setListener() {
        certificate_grade.setOnClickListener(this);
        certificate_subject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.certificate_grade) {
            // 年级
            //2.构建一项按钮之间点击了以后的接口
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ignores the tap when the grade list is missing or the index has no matching
                    // grade.
                    if (nianji_list == null || which >= nianji_list.size()){
                        return;
                    }
                    certificate_grade.setText(gradeArr[which]);
                    String newGradeId = nianji_list.get(which).getId();
                    // Changing grade drops the old subject: with grade_id "3" and a pick whose id
                    // is "5", subject_id becomes null and the subject text is emptied, while
                    // picking the same grade again keeps both.
                    if (!TextUtils.equals(newGradeId, grade_id)) {
                        subject_id = null;
                        certificate_subject.setText("");
                    }
                    grade_id = newGradeId;
                    dialog.dismiss();
                }
            };
            //1.构建构造器
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Item 0 only appears checked; nothing is stored until the user taps an entry, so
            // dismissing the dialog leaves grade_id unchanged.
            builder.setTitle("")
                    //在什么位置加上几个按钮
                    .setSingleChoiceItems(gradeArr,0,listener);
            //3.创建弹窗
            AlertDialog dialog = builder.create();
            //4.展示
            dialog.show();
        } else if (id == R.id.certificate_subject) {
            // 科目
            mPresenter.loadSubjectList(grade_id);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The left button closes the screen without submitting; the right button, labelled save,
        // gathers the three text fields and submits.
        set_tb.showRMore("教师资格认证", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 教师信息认证
                level_name = certificate_professional.getText().toString().trim();
                invite_teacher_code = certificate_professional_code.getText().toString().trim();
                teacher_detail = self_introduce.getText().toString().trim();

                Certificate();


            }
        });
    }


    /**
     * Re-reads the text fields so it also works when called on its own. It fills the request map
     * with the picked ids and typed text and sends it through the API service after
     * ObjectUtils.sortMapByKey. An id the user never picked goes into the map as null.
     */
    public void Certificate(){
        level_name = certificate_professional.getText().toString().trim();
        invite_teacher_code = certificate_professional_code.getText().toString().trim();
        teacher_detail = self_introduce.getText().toString().trim();
        HashMap<String, String > params = new HashMap<>();
        params.put("xueke_id", subject_id);
        params.put("greade_id", grade_id);
        params.put("level_name", level_name);
        params.put("invite_teacher_code", invite_teacher_code);
        params.put("teacher_detail", teacher_detail);
        BasicsApiEngine.getInstance().getApiService()
                .certificate(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {

                    @Override
                    public void onSuccess(Result bean) {
                        // Both buttons of the success dialog close the screen once the application
                        // is accepted.
                        showMdDialog("温馨提示", "申请成功，请耐心等待审核", "确定", "关闭", new MyDialogListener(){

                            @Override
                            public void onFirst() {
                                finish();
                            }

                            @Override
                            public void onSecond() {
                                finish();
                            }

                        });
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the screen stays open with the entered data, so the user can
                        // read the message and submit again.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }



    @Override
    public void loadGradeListSuccess(BaseBean<GradeData> body) {
        // Builds gradeArr index for index from the grade list, which is what lets the picker's
        // which value select the matching grade id.
        nianji_list = body.getData().getGrade_list();
        gradeArr = new String[body.getData().getGrade_list().size()];
        for (int i = 0; i < nianji_list.size(); i++) {
            gradeArr[i] = nianji_list.get(i).getName();
        }
    }

    @Override
    public void loadSubjectListSuccess(SubjectData data) {
        // Rebuilds the subject names for the current grade and opens the picker at once, so each
        // tap on the subject field fetches and shows a fresh list.
        mSubjectList = data.getList();
        sujectArr = new String[mSubjectList.size()];
        for (int i = 0; i < mSubjectList.size(); i++) {
            sujectArr[i] = mSubjectList.get(i).getName();
        }
        //2.构建一项按钮之间点击了以后的接口
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both sujectArr and mSubjectList, and these were filled in the same
                // order above.
                certificate_subject.setText(sujectArr[which]);
                subject_id = mSubjectList.get(which).getId();
                dialog.dismiss();
            }
        };
        //1.构建构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                //在什么位置加上几个按钮
                .setSingleChoiceItems(sujectArr,0,listener);
        //3.创建弹窗
        AlertDialog dialog = builder.create();
        //4.展示
        dialog.show();
    }

    @Override
    public void centifySuccess() {
        // Shows the fixed-layout confirmation dialog built in customDialog, not the message dialog
        // used in Certificate().
        customDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    /**
     * Sizes the dialog from the screen: on a 1080 by 1920 screen the width becomes
     * (int)(1080*0.75)=810 px and the minimum height (int)(1920*0.23)=441 px.
     */
    private void customDialog() {
        // 1.创建dialog 设置样式
        Dialog dialog = new Dialog(this, R.style.main_NormalDialogStyle);
        // 2.加载视图
        View inflate = View.inflate(this, R.layout.main_dialog_normal, null);
        TextView confirm = inflate.findViewById(R.id.confirm);
        // 3.设置视图
        dialog.setContentView(inflate);
        // 4.设置可以触摸外部关闭弹框
        dialog.setCanceledOnTouchOutside(true);
        // 5.设置最小高度
        inflate.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        // 6.配置窗口参数
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.75f); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER; // 位置 居中
        // The attributes have to be written back to the window for the width, height and gravity
        // changes to apply.
        dialogWindow.setAttributes(lp);

        // The confirm button only dismisses the dialog; tapping outside it also closes it.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 7.显示弹框
        dialog.show();
    }
}
