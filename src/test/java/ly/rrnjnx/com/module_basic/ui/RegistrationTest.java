/*
 * Drives the two registration forms and the teacher certification screen against the fake server.
 * fill enters the fields both forms share, requests a real code and checks that the code button is
 * disabled once the code is sent. pickGrade retries the grade picker until the server's grade list
 * has loaded, and saveCertification picks a subject by its label, fills the qualification fields
 * and saves. Successful paths are checked on the server's user record and on the stored login.
 * After certification, the next login of a teacher must report that the account is waiting for
 * review.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_basic.R;

/** Student and teacher registration, and the teacher's certification. */
public class RegistrationTest extends BasicTestSupport {

    /**
     * Both forms use these view ids, so one helper serves the student form and the teacher form.
     */
    private void fill(android.app.Activity form, String phone) {
        type(form, R.id.regist_account_et, phone);
        tap(form, R.id.regist_code_tb);
        waitForToast("验证码已发送");
        // After sending, the code button is disabled.
        assertFalse(form.findViewById(R.id.regist_code_tb).isEnabled());
        type(form, R.id.regist_code_et, smsCode(phone));
        type(form, R.id.regist_name_et, "张同学");
        type(form, R.id.regist_pwd_et, "abc123");
        tap(form, R.id.xy_cb);
    }

    /** Picks a grade once the grade list has arrived (before that the picker is empty). */
    private static void pickGrade(TeacherCertificateActivity certify, int index) {
        // Each attempt taps the picker and inspects the dialog. A dialog with no list or with
        // fewer or more than three rows counts as not ready, so it is dismissed and the tap is
        // repeated.
        waitUntil(() -> {
            tap(certify, R.id.certificate_grade);
            AlertDialog grades = dialog();
            if (grades.getListView() != null && grades.getListView().getCount() == 3) return true;
            grades.dismiss();
            return false;
        });
        // dialog() returns the latest dialog, which is the one the successful attempt left open.
        shadowOf(dialog()).clickOnItem(index);
    }

    private static void saveCertification(TeacherCertificateActivity certify, String subject, String code) {
        tap(certify, R.id.certificate_subject);
        AlertDialog subjects = dialog();
        // Matches the row by its text, so the helper does not depend on a position; if nothing
        // matches, the subject stays unchanged and the next assertion fails.
        for (int i = 0; i < subjects.getListView().getCount(); i++) {
            if (subject.equals(subjects.getListView().getItemAtPosition(i).toString())) shadowOf(subjects).clickOnItem(i);
        }
        assertEquals(subject, ((TextView) certify.findViewById(R.id.certificate_subject)).getText().toString());
        type(certify, R.id.certificate_professional, "一级教师");
        type(certify, R.id.certificate_professional_code, code);
        type(certify, R.id.self_introduce, "十年教龄");
        tap(certify, R.id.right_tv);
    }

    @Test
    public void aStudentRegistersWithCodeAndGradeAndIsLoggedIn() {
        RegisterStudentActivity form = start(RegisterStudentActivity.class);
        fill(form, "13900000001");
        tap(form, R.id.regist_gradle_tv);
        // Row 1 is the eighth grade, which the server stores as nianji_id 8.
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("八年级", ((TextView) form.findViewById(R.id.regist_gradle_tv)).getText().toString());
        tap(form, R.id.regist_confirm_tv);
        waitUntil(form::isFinishing);
        assertEquals("注册成功", toast());
        JsonObject user = user("13900000001");
        assertEquals("8", user.get("nianji_id").getAsString());
        // Registration also logs the student in with the token the server issued.
        assertEquals(user.get("token").getAsString(), UserInfoUtils.getInstance().getUserLoginInfo().getToken());

        // The new password works for a normal login too.
        loginWith("13900000001", "abc123");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void anotherGradeClearsTheSubjectSoTheCertificationKeepsGradeAndSubjectTogether() {
        // This teacher is uncertified, so login opens certification; nextScreen consumes that
        // intent before the screen is started directly.
        loginWith("13800000003", "123456");
        nextScreen();
        TeacherCertificateActivity certify = start(TeacherCertificateActivity.class);
        // Under grade row 1, subject row 2 is 物理.
        pickGrade(certify, 1);
        tap(certify, R.id.certificate_subject);
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("物理", text(certify, R.id.certificate_subject));
        // Picking another grade clears the subject, so a subject chosen under one grade is not
        // saved with another grade.
        pickGrade(certify, 0);
        assertEquals("", text(certify, R.id.certificate_subject));
        saveCertification(certify, "语文", "TC2021");
        // Saving is asynchronous; certify turns to 1 on the server once it completes.
        waitUntil(() -> "1".equals(user("13800000003").get("certify").getAsString()));
        JsonObject certification = user("13800000003").getAsJsonObject("certification");
        // Grade row 0 is stored as grade_id 7, and 语文 as subject_id 2.
        assertEquals("7", certification.get("grade_id").getAsString());
        assertEquals("2", certification.get("subject_id").getAsString());
    }

    @Test
    public void theStudentFormRefusesInItsOrderAndTheServerChecksCodeAndPhone() {
        RegisterStudentActivity form = start(RegisterStudentActivity.class);
        tap(form, R.id.regist_confirm_tv);
        assertEquals("请先阅读并同意用户协议", toast());
        // Each row holds a field id, a value, and the string resource shown while that field is
        // empty; the form checks phone, name, code and password in that order.
        String[][] steps = {{"regist_account_et", "13900000002", "main_phone_null"}, {"regist_name_et", "张同学", "main_name_null"},
                {"regist_code_et", "1234", "main_sms_code_null"}, {"regist_pwd_et", "abc123", "main_pwd_null"}};
        for (String[] step : steps) {
            tap(form, R.id.regist_confirm_tv);
            assertEquals(form.getString(form.getResources().getIdentifier(step[2], "string", form.getPackageName())), toast());
            type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), step[1]);
        }
        tap(form, R.id.regist_confirm_tv);
        // With every field filled but no grade, the grade check comes last.
        assertEquals(form.getString(R.string.main_gradle_null), toast());

        type(form, R.id.regist_account_et, "13800000001");
        tap(form, R.id.regist_code_tb);
        // A registered phone is refused by the server when a code is requested.
        waitForToast("该手机号已注册");
        // Ten digits are refused locally, so no code is issued for that number.
        type(form, R.id.regist_account_et, "1390000000");
        tap(form, R.id.regist_code_tb);
        assertEquals(form.getString(R.string.main_phone_error), toast());
        assertNull(smsCode("1390000000"));
    }

    @Test
    public void aTeacherRegistersGetsCertifiedAndThenWaitsForReview() {
        RegisterTeacherActivity form = start(RegisterTeacherActivity.class);
        fill(form, "13900000003");
        tap(form, R.id.regist_confirm_tv);
        assertEquals(TeacherCertificateActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(form.isFinishing());

        TeacherCertificateActivity certify = start(TeacherCertificateActivity.class);
        pickGrade(certify, 0);
        saveCertification(certify, "语文", "TC2021");
        waitUntil(() -> "申请成功，请耐心等待审核".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        assertEquals("1", user("13900000003").get("certify").getAsString());

        loginWith("13900000003", "abc123");
        waitUntil(() -> "认证审核中，请耐心等待审核".equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }
}
