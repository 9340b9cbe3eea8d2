package ly.rrnjnx.com.module_basic.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jpeng.jptabbar.JPTabBar;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.UserInfoUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ui.MainActivity;

/** The "my" page tests' start: a user signed in as a login would leave them, and the my page's lists. */
public abstract class MyPageTestSupport extends BasicTestSupport {

    /** Signs the seed user in: a token on the server, the login as LoginActivity and the my page's profile load store it. */
    protected JsonObject signIn(String phone) {
        JsonObject u = login(phone);
        UserLoginBean login = UserInfoUtils.getInstance().getUserLoginInfo();
        login.setMoney(u.get("money").getAsString());
        UserInfoUtils.getInstance().saveLoginInfo(login);
        return u;
    }

    /** The main screen with its "my" tab (the fourth) tapped, once the my page is there. */
    protected static MainActivity myTab() {
        MainActivity main = start(MainActivity.class);
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.layout_myself_message) != null);
        return main;
    }

    /** Waits until the screen's list shows rows, and returns it . */
    protected static ListView rows(android.app.Activity screen, int id) {
        waitUntil(() -> {
            AdapterView<?> list = screen.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return screen.findViewById(id);
    }

    /** The list of the screen's second tab, once shown. */
    protected static ListView secondTab(FragmentActivity screen, Class<? extends Fragment> type) {
        ((ViewPager) screen.findViewById(R.id.my_view_pager)).setCurrentItem(1);
        Fragment[] tab = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) tab[0] = f;
            return tab[0] != null && tab[0].getView() != null && tab[0].getView().findViewById(R.id.p_lv) != null
                    && ((ListView) tab[0].getView().findViewById(R.id.p_lv)).getAdapter() != null;
        });
        return tab[0].getView().findViewById(R.id.p_lv);
    }

    /** Taps row n as a person would: the row's own listener, else the list's. */
    protected static void tapRow(ListView list, int n) {
        list.setSelection(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, n, list.getItemIdAtPosition(n));
        waitUntil(() -> true);
    }

    /** The screen an intent opens: its class, or the app's screen that takes it (as the system resolves it). */
    protected static String screen(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
