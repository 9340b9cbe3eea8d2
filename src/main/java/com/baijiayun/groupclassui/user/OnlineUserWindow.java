/*
 * Shows a floating window that lists online users in two tabs, raised hands at index 0 and all
 * online users at index 1, both backed by one OnlineUserPresenter that initView creates and
 * subscribes. The presenter calls back through the IUserInteractionListener methods, which refresh
 * the tab titles, the online-count label and the matching fragment. Two overlay dialogs sit inside
 * the layout: a seat-full prompt, which disables the container's children until confirm or cancel
 * re-enables them, and a confirmation for freeing all blocked users. onDestroy must remove the
 * fragments before it clears the context, because the removal step needs the activity.
 */
package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;

import java.util.List;
import java.util.Objects;

public class OnlineUserWindow extends BaseWindow implements IUserInteractionListener {

    private LinearLayout allWindowContainer;
    private TextView onlineUserCountTv;
    private LinearLayout mDialogShowBlockedUserFreeAll;
    private OnlineUserPresenter onlineUserPresenter;
    private AllOnlineUserListFragment onlineUserListFragment;
    private HandsUpUserListFragment handsUpUserListFragment;

    //tab
    private TextView handsUpTabTv;
    private TextView onlineUserTabTv;
    private TabLayout.Tab onlineUserTab;

    private Context context;

    public OnlineUserWindow(final Context context) {
        super(context);
        this.context = context;
        // Returning true consumes every touch on the window, so touches don't fall through to
        // views underneath it.
        getView().setOnTouchListener((view, motionEvent) -> true);
    }

    @Override
    protected View onCreateView(Context context) {
        View onlineUserView = LayoutInflater.from(context).inflate(R.layout.bjy_group_dialog_online_user, null);
        initView(context, onlineUserView);
        FrameLayout.LayoutParams onlineUserParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context is cast to AppCompatActivity here and in initView, so this window can only
        // be built from such an activity; the bottom margin keeps the window clear of the
        // navigation bar.
        onlineUserParams.bottomMargin = DisplayUtils.getNavigationBarHeight((AppCompatActivity) context);
        // Kept as a field because setWindowsEnabled toggles its children when the seat-full dialog
        // opens and closes.
        allWindowContainer = onlineUserView.findViewById(R.id.interactive_all_online_window_container);

        // Confirming the seat-full prompt hides the prompt and its foreground, re-enables the
        // container, then switches to the all-users tab (index 1) and asks that fragment to show
        // active users.
        onlineUserView.findViewById(R.id.dialog_btn_set_on).setOnClickListener(v -> {
            getView().findViewById(R.id.dialog_show_cur_seat_full).setVisibility(View.GONE);
            getView().findViewById(R.id.dialog_online_foreground).setVisibility(View.GONE);
            setWindowsEnabled(true);
            onlineUserTab.select();
            onlineUserListFragment.showActiveUser();
        });


        // Cancel undoes only what notifyCurrentSeatFull did and leaves the selected tab as it was.
        onlineUserView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(v -> {
            setWindowsEnabled(true);
            getView().findViewById(R.id.dialog_show_cur_seat_full).setVisibility(View.GONE);
            getView().findViewById(R.id.dialog_online_foreground).setVisibility(View.GONE);
        });

        onlineUserView.setLayoutParams(onlineUserParams);

        return onlineUserView;
    }

    /**
     * The presenter is built with the inherited iRouter and subscribed before either fragment
     * receives it, and the initial tab titles and count are read from it straight away.
     */
    private void initView(Context context, View view) {
        ViewPager vpUserList = view.findViewById(R.id.online_user_viewpager);
        TabLayout tabLayout = view.findViewById(R.id.user_tab);
        onlineUserCountTv = view.findViewById(R.id.user_list_tv);
        onlineUserPresenter = new OnlineUserPresenter(this);
        onlineUserPresenter.setRouter(iRouter);
        onlineUserPresenter.subscribe();
        onlineUserListFragment = AllOnlineUserListFragment.newInstance();
        onlineUserListFragment.setPresenter(onlineUserPresenter);
        handsUpUserListFragment = HandsUpUserListFragment.newInstance();
        handsUpUserListFragment.setPresenter(onlineUserPresenter);
        mDialogShowBlockedUserFreeAll = view.findViewById(R.id.dialog_show_blocked_user_free_all);
        Button mDialogBtnBlockedFreeCancel = view.findViewById(R.id.dialog_btn_blocked_free_cancel);
        Button mDialogBtnBlockedFree = view.findViewById(R.id.dialog_btn_blocked_free);
        // The pager uses the host activity's fragment manager, so both fragments belong to the
        // activity; removeAllFragment later removes them from that same manager.
        vpUserList.setAdapter(new FragmentPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                // Position 0 gives the hands-up list and any other position gives the all-users
                // list, matching getCount of 2.
                return i == 0 ? handsUpUserListFragment : onlineUserListFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        tabLayout.setupWithViewPager(vpUserList);
        // getTabAt can return null, so each custom tab view is set up only when its tab exists.
        TabLayout.Tab tab = tabLayout.getTabAt(0);

        onlineUserTab=tabLayout.getTabAt(1);
        //左侧tab
        if (tab != null) {
            tab.setCustomView(R.layout.user_dialog_tab_left_item);
            handsUpTabTv = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.left_tab_tv);
            handsUpTabTv.setText(context.getString(R.string.hands_up_user, onlineUserPresenter.getHandsUpUserCount()));
        }
        //右侧tab
        if (onlineUserTab != null) {
            onlineUserTab.setCustomView(R.layout.user_dialog_tab_right_item);
            onlineUserTabTv = Objects.requireNonNull(onlineUserTab.getCustomView()).findViewById(R.id.right_tab_tv);
            onlineUserTabTv.setText(context.getString(R.string.all_online_user, onlineUserPresenter.getAllUserCount()));
        }
        //在线用户人数
        onlineUserCountTv.setText(context.getString(R.string.online_user_count, onlineUserPresenter.getAllUserCount()));
        //关闭对话框按钮
        ImageView onlineUserCloseIv = view.findViewById(R.id.online_user_close_iv);
        onlineUserCloseIv.setOnClickListener(v -> onlineUserPresenter.closeWindow());

        mDialogBtnBlockedFreeCancel.setOnClickListener(v -> mDialogShowBlockedUserFreeAll.setVisibility(View.GONE));
        mDialogBtnBlockedFree.setOnClickListener(v -> {
            mDialogShowBlockedUserFreeAll.setVisibility(View.GONE);
            onlineUserPresenter.setBlockedUserFreeAll();
        });

    }


    @Override
    public void onDestroy() {
        // The presenter is torn down first, then the fragments are removed while context is still
        // set, because removeAllFragment returns early once context is null.
        onlineUserPresenter.destroy();
        removeAllFragment();
        onlineUserListFragment = null;
        handsUpUserListFragment = null;
        context = null;
        super.onDestroy();
    }


    @Override
    public void notifyOnlineUserDataSetChange() {
        // Only the all-users list is refreshed here; the hands-up list is refreshed through
        // notifyHandsUpUserDataSetChange.
        onlineUserListFragment.notifyDataChange();
    }

    @Override
    public void notifySpeakApplyResult() {

    }

    @Override
    public void notifyActiveUserDataChange() {

    }

    @Override
    public void notifyOnlineUserCountChange() {
        //在线用户人数
        onlineUserCountTv.setText(context.getString(R.string.online_user_count, onlineUserPresenter.getAllUserCount()));
        // The header label and the right tab title both show getAllUserCount, so they stay equal
        // after each count change.
        onlineUserTabTv.setText(context.getString(R.string.all_online_user, onlineUserPresenter.getAllUserCount()));
    }

    @Override
    public void notifyHandsUpUserDataSetChange() {
        handsUpTabTv.setText(context.getString(R.string.hands_up_user, onlineUserPresenter.getHandsUpUserCount()));
        handsUpTabTv.setText(context.getString(R.string.hands_up_user, onlineUserPresenter.getHandsUpUserCount()));
        // The left tab title is refreshed with the new hands-up count before the hands-up list
        // reloads.
        handsUpUserListFragment.notifyDataChange();
    }

    /**
     * 移除宿主Activity中的所有fragment
     */
    private void removeAllFragment() {
        if (context == null)
            return;
        // Every fragment in the activity's manager is removed, not only this window's two, and
        // commitAllowingStateLoss lets the removal be committed even after the activity has saved
        // its state.
        List<Fragment> fragmentList = ((AppCompatActivity) context).getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void notifyForbidStatus() {
        // A change in chat-forbid status is shown by redrawing the all-users list, where each
        // row's forbid icon reads the model's isForbidChat.
        onlineUserListFragment.notifyDataChange();
    }

    @Override
    public void notifyForbidHandUp(boolean isForbidAllUserSpeak) {
        handsUpUserListFragment.notifyForbidHandUp(isForbidAllUserSpeak);
    }

    /**
     * setEnabled is not recursive, so only the container's direct children change state.
     */
    private void setWindowsEnabled(boolean enabled) {
        for (int i = 0; i < allWindowContainer.getChildCount(); i++) {
            allWindowContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void notifyCurrentSeatFull() {
        // Shows the seat-full prompt with its foreground and disables the container; the confirm
        // and cancel buttons set up in onCreateView reverse both steps.
        getView().findViewById(R.id.dialog_show_cur_seat_full).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.dialog_online_foreground).setVisibility(View.VISIBLE);
        setWindowsEnabled(false);
    }

    @Override
    public void showBlockedUserFreeAllUI() {
        // Only shows the confirmation; the actual free-all request is sent by the confirm button
        // through setBlockedUserFreeAll.
        mDialogShowBlockedUserFreeAll.setVisibility(View.VISIBLE);
    }
}
