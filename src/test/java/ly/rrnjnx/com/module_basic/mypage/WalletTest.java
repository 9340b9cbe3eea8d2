/*
 * Exercises the money screens against the fake server for a student account and a teacher account,
 * checking the balance labels, the list rows and where each button leads. The top-up test follows
 * the intent to the web payment page and closes that page by invoking its JavaScript bridge method
 * through reflection, then checks that the balance is unchanged. The withdrawal test walks the
 * form's checks one field at a time and expects a refusal for an amount above the balance. It then
 * verifies the reduced balance both in the server record and in the stored login.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;

import java.lang.reflect.Method;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.fragment.TeacherEarningFragment;
import ly.rrnjnx.com.module_basic.ui.MyselfWalletActivity;
import ly.rrnjnx.com.module_basic.ui.PublicWebViewActivity;
import ly.rrnjnx.com.module_basic.ui.RechergeActivity;
import ly.rrnjnx.com.module_basic.ui.TakeOutMoneyActivity;
import ly.rrnjnx.com.module_basic.ui.TeacherWalletActivity;

/** The student's wallet and top-up, the payment page, the teacher's wallet and withdrawals. */
public class WalletTest extends MyPageTestSupport {

    @Test
    public void theStudentsWalletShowsTheBalanceAndPaidTopUpsInYuan() {
        signIn("13800000005");
        MyselfWalletActivity wallet = start(MyselfWalletActivity.class);
        // The balance arrives asynchronously, so the test waits for the label instead of reading
        // it at once.
        waitUntil(() -> "100".equals(text(wallet, R.id.tv_money_num)));
        ListView paid = rows(wallet, R.id.p_lv);
        assertEquals(1, paid.getAdapter().getCount());
        // 100 学豆 were bought for 1 yuan
        assertEquals("1.0", ((TextView) paid.getAdapter().getView(0, null, paid).findViewById(R.id.teacher_income_money)).getText().toString());
        tap(wallet, R.id.tv_rechange);
        assertEquals(RechergeActivity.class.getName(), screen(nextScreen()));
    }

    @Test
    public void aTopUpOpensItsPaymentPageWhichTakesNoPaymentAndClosesByItsBridge() throws Exception {
        JsonObject me = signIn("13800000005");
        RechergeActivity topUp = start(RechergeActivity.class);
        // An empty amount is refused with a toast and no page opens.
        topUp.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入充值金额", toast());
        type(topUp, R.id.recherge_amount_et, "10");
        topUp.findViewById(R.id.right_tv).performClick();
        // The confirm button starts the web view screen and passes the payment page address in the
        // url extra.
        Intent page = nextScreen();
        assertEquals(PublicWebViewActivity.class.getName(), screen(page));
        PublicWebViewActivity pay = start(PublicWebViewActivity.class, page);
        WebView web = pay.findViewById(R.id.wb);
        // The web view must load exactly the address taken from the intent.
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // toastandroid is the name under which the page's JavaScript interface is registered; the
        // test calls its close method directly, the way page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("toastandroid");
        Method close = bridge.getClass().getMethod("iOSAndAndRoidCall");
        close.invoke(bridge);
        assertTrue(pay.isFinishing());

        // No payment took place, so the server still holds 100 for this user.
        assertEquals("100", me.get("money").getAsString());
        MyselfWalletActivity wallet = start(MyselfWalletActivity.class);
        assertEquals(1, rows(wallet, R.id.p_lv).getAdapter().getCount());
        // its profile answer lands here, not in the next test's login
        waitUntil(() -> "100".equals(text(wallet, R.id.tv_money_num)));
    }

    @Test
    public void theTeachersWalletListsWithdrawalsAndSales() {
        signIn("13800000002");
        TeacherWalletActivity wallet = start(TeacherWalletActivity.class);
        ListView withdrawn = rows(wallet, R.id.p_lv);
        assertEquals(1, withdrawn.getAdapter().getCount());
        // secondTab switches to the earnings fragment's list, whose rows load from the server, so
        // the count of two is awaited rather than read at once.
        ListView sales = secondTab(wallet, TeacherEarningFragment.class);
        waitUntil(() -> sales.getAdapter().getCount() == 2);
        tap(wallet, R.id.tv_rechange);
        assertEquals(TakeOutMoneyActivity.class.getName(), screen(nextScreen()));
    }

    @Test
    public void aWithdrawalNeedsEachFieldInTurnAndNoMoreThanTheBalance() {
        JsonObject me = signIn("13800000002");
        TakeOutMoneyActivity form = start(TakeOutMoneyActivity.class);
        assertEquals("当前剩余学豆500,", text(form, R.id.remain_money));
        // Each row gives a field's view id, the value to enter, and the toast expected while that
        // field is still empty. The loop taps submit before filling each field, so the rows must
        // follow the order in which the form checks its fields.
        String[][] steps = {{"edit_open_bank", "工商银行", "请输入开户行"}, {"edit_bank_id", "6222000011112222", "请输入银行卡号"},
                {"edit_name", "王老师", "请输入姓名"}, {"edit_rechange", "600", "请输入要提现的学豆数量"}};
        for (String[] step : steps) {
            tap(form, R.id.btn_rechange);
            assertEquals(step[2], toast());
            // Resolves the view id from its resource name, so the table can hold plain strings.
            type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), step[1]);
        }
        tap(form, R.id.btn_rechange);
        // 600 is more than the 500 shown as remaining; the refusal comes after an asynchronous
        // step, so it is awaited.
        waitForToast("学豆余额不足");
        // The all button fills in the whole remaining amount, 500.
        tap(form, R.id.all_rechange);
        assertEquals("500", text(form, R.id.edit_rechange));
        type(form, R.id.edit_rechange, "30");
        tap(form, R.id.btn_rechange);
        waitUntil(form::isFinishing);
        assertEquals("提现成功", toast());
        // 500 minus 30 gives 470 on the server; the stored login keeps the same amount as the
        // decimal string 470.0.
        assertEquals("470", me.get("money").getAsString());
        assertEquals("470.0", UserInfoUtils.getInstance().getUserLoginInfo().getMoney());
        // The teacher's wallet listed one withdrawal before this, so a successful request brings
        // the table to two.
        assertEquals(2, server.table("withdrawals").size());
    }
}
