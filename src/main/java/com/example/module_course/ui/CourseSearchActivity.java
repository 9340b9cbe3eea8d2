/*
 * Course search screen, reached through the "/course/search" route, that shows its results in a
 * CourseListFragment placed in search_course_fragment_container. Two paths start a search: a
 * search action from the keyboard sets the fragment's course name from the edit text, and an item
 * chosen in a MyChoosePopupWindow sets its xueduan, xueke, nianji, zhishidian and leixing values.
 * Whichever path runs first creates and attaches the fragment, and both then use that same
 * instance, reset it to page 1 and call getData with "1". The popup is also created only on its
 * first opening and kept afterwards.
 */
package com.example.module_course.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_course.fragment.CourseListFragment;
import com.example.module_course.utils.MyChoosePopupWindow;
import com.wb.baselib.base.BaseActivity;

import ly.rrnjnx.com.module_course.R;

/**
 * 课程搜索界面
 */
@Route(path = "/course/search")
public class CourseSearchActivity extends BaseActivity {

    private TextView chooseTv;
    private ImageView backIv;
    private EditText searchEditText;
    /**
     * Created on the first tap of chooseTv, with its search edit text hidden, and reused on later
     * taps.
     */
    private MyChoosePopupWindow myPopupWindow;
    /**
     * Stays null until the first search from either path; both paths create and attach it the same
     * way, so the second path finds it already set.
     */
    private CourseListFragment courseListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);

        // initView must run before setListener, since the listeners are attached to views that
        // initView looks up; processLogic is not called here.
        initView(savedInstanceState);
        setListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        chooseTv = findViewById(R.id.search_choose_tv);
        backIv = findViewById(R.id.search_back_iv);
        searchEditText = findViewById(R.id.search_edittext);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseSearchActivity.this.finish();
            }
        });
        chooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialog();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An action reported with no specific action id is accepted as well as the search
                // action, so a plain Enter from a keyboard without a search key also starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    Log.d("fh", "" + searchEditText.getText().toString().trim());
                    if (courseListFragment == null) {
                        courseListFragment = CourseListFragment.newInstance("", "");
                        // commitAllowingStateLoss lets the transaction go ahead even after the
                        // activity state has been saved, at the cost of the change not being kept
                        // if that state is restored.
                        getSupportFragmentManager().beginTransaction().replace(R.id.search_course_fragment_container, courseListFragment)
                                .commitAllowingStateLoss();
                    }
                    // The text is trimmed first; an empty box still runs a search with an empty
                    // course name.
                    courseListFragment.setCourseName(searchEditText.getText().toString().trim());
                    courseListFragment.setPage(1);
                    courseListFragment.getData(1+"");
                    // Returning true consumes the search action; any other action returns false
                    // and gets the editor's default handling.
                    return true;
                }
                return false;
            }
        });
    }

    //开启弹框
    private void displayDialog() {
        if (myPopupWindow == null) {
            myPopupWindow = new MyChoosePopupWindow(CourseSearchActivity.this);
            myPopupWindow.hideSearchEditTextView();
        }
        // The popup is shown against the drawer_layout view, at the right edge with no offset, and
        // the item listener is attached after it is shown on every opening.
        myPopupWindow.showAtLocation(getViewById(R.id.drawer_layout), Gravity.RIGHT, 0, 0);
        myPopupWindow.setOnItemClickListener(new MyChoosePopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String value, String xueduan, String xueke, String nianji, String zhishidian, String leixing) {
                if (courseListFragment == null) {
                    courseListFragment = CourseListFragment.newInstance("", "");
                    getSupportFragmentManager().beginTransaction().replace(R.id.search_course_fragment_container, courseListFragment)
                            .commitAllowingStateLoss();
                }
                courseListFragment.setXueduan(xueduan);
                courseListFragment.setXueke(xueke);
                courseListFragment.setNianji(nianji);
                courseListFragment.setZhishidian(zhishidian);
                courseListFragment.setLeixing(leixing);
                courseListFragment.setPage(1);
                courseListFragment.getData(1+"");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
