/*
 * Shows a title bar with a back action, plus one line built from the app-name resource and the
 * installed version.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_basic.R;

/** 关于我们: the app's name and version. */
public class AboutOurActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_about);
        TopBarView topBar = getViewById(R.id.about_tb);
        topBar.showLBackATitle(v -> finish(), "关于我们");
        TextView version = getViewById(R.id.about_version_tv);
        // For an app name "X" and a version "1.2", this reads "X v1.2"; the space and the v are
        // added here.
        version.setText(getString(R.string.app_name) + " v" + PhoneUtils.getVersion(this));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
