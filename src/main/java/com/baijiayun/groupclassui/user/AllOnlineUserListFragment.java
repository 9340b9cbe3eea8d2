/*
 * Shows three pages switched by three tabs: an expandable list of grouped members, a list of the
 * others that asks the presenter for more when scrolled to its end, and a list of blocked members
 * with a free-all button. Every row, count and action goes through the presenter, so setPresenter
 * must come before onCreateView, which calls it and hands it to the adapters. notifyDataChange
 * fetches the group list again and refreshes all three adapters, and the IUserContract methods
 * forward row actions to the presenter.
 */
package com.baijiayun.groupclassui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.CommonUtils;

/**
 * The all-members tab, in three pages: the members on the stage (by group), those off it (loading
 * more at the end of the list), and those sent out of the room.
 */
public class AllOnlineUserListFragment extends Fragment implements IUserContract {
    /**
     * Null until setPresenter; notifyDataChange and the blocked adapter's count check for that.
     */
    private OnlineUserPresenter presenter;
    private UnActiveGroupExpandAdapter activeAdapter;
    private UnActiveUserRecyclerViewAdapter unActiveAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> blockedAdapter;
    /**
     * Indexed like tabs: 0 the group list, 1 the off-stage list, 2 the blocked page; showPage
     * relies on both arrays having the same length and order.
     */
    private View[] pages;
    private ExpandableListView activeList;
    private TextView[] tabs;

    public static AllOnlineUserListFragment newInstance() {
        return new AllOnlineUserListFragment();
    }

    public void setPresenter(OnlineUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bjy_group_fragment_all_online_user, container, false);
        activeList = view.findViewById(R.id.online_user_active_list);
        RecyclerView unActiveList = view.findViewById(R.id.online_user_unactive_list);
        RecyclerView blockedList = view.findViewById(R.id.online_user_blocked_list);
        // The adapters keep the presenter as it is at this point, so a later setPresenter does not
        // reach them.
        activeAdapter = new UnActiveGroupExpandAdapter(presenter, this);
        activeList.setAdapter(activeAdapter);
        unActiveAdapter = new UnActiveUserRecyclerViewAdapter(presenter, this);
        unActiveList.setLayoutManager(new LinearLayoutManager(getContext()));
        unActiveList.setAdapter(unActiveAdapter);
        unActiveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll when the list cannot scroll further down
                // (direction 1) and no load is running, so repeated scroll callbacks at the bottom
                // do not stack requests.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !presenter.isLoading()) presenter.loadMore();
            }
        });
        blockedAdapter = new BlockedAdapter();
        blockedList.setLayoutManager(new LinearLayoutManager(getContext()));
        blockedList.setAdapter(blockedAdapter);
        // The third page is the blocked page's container, which holds both the list and the
        // free-all button, not the list alone.
        pages = new View[]{activeList, unActiveList, view.findViewById(R.id.online_user_blocked_page)};
        tabs = new TextView[]{view.findViewById(R.id.online_user_tab_active), view.findViewById(R.id.online_user_tab_unactive),
                view.findViewById(R.id.online_user_tab_blocked)};
        for (int i = 0; i < tabs.length; i++) {
            // An effectively final copy of the index, so each tab's lambda captures its own page
            // number.
            int page = i;
            tabs[i].setOnClickListener(v -> showPage(page));
        }
        // The blocked tab shows only to a teacher or assistant.
        tabs[2].setVisibility(presenter.isTeacherOrAssistant() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.online_user_blocked_free_all).setOnClickListener(v -> presenter.showBlockedUserFreeAllUI());
        // Opens on the off-stage page; showPage also calls notifyDataChange, which gives the
        // adapters their first data.
        showPage(1);
        return view;
    }

    /**
     * Makes exactly one page visible and selects its tab, then refreshes the data; for page 0 the
     * group list shows and the other two are GONE.
     */
    private void showPage(int page) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
            tabs[i].setSelected(i == page);
        }
        notifyDataChange();
    }

    /** Shows the members on the stage. */
    public void showActiveUser() {
        // Ignored before onCreateView, while pages is still null.
        if (pages != null) showPage(0);
    }

    public void notifyDataChange() {
        // Before onCreateView the adapters do not exist, so a call that early does nothing.
        if (activeAdapter == null || presenter == null) return;
        presenter.getUpUserCount();
        activeAdapter.setDatas(presenter.getActiveGroupList());
        // the groups stand open (members outside a group have no header to open them by)
        for (int i = 0; i < activeAdapter.getGroupCount(); i++) activeList.expandGroup(i);
        unActiveAdapter.notifyDataSetChanged();
        blockedAdapter.notifyDataSetChanged();
    }

    @Override
    public void upOrDownSeatContainer(IUserModel user, boolean isUp) {
        presenter.upOrDownFromSeatContainer(user, isUp);
    }

    @Override
    public void forbidChat(IUserModel user) {
        presenter.forbidChat(user);
    }

    @Override
    public void unForbidChat(IUserModel user) {
        presenter.unForbidChat(user);
    }

    @Override
    public void kickUserOut(String userId, String userName) {
        presenter.kickOutUser(userId);
    }

    /**
     * Holds no copy of the list: each row and the count are read from the presenter by position,
     * so notifyDataSetChanged has to follow every change to the presenter's blocked list.
     */
    private class BlockedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_blocked_user, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IUserModel user = presenter.getBlockList(position);
            ((TextView) holder.itemView.findViewById(R.id.blocked_user_name)).setText(CommonUtils.getEncodePhoneNumber(user.getName()));
            // The click handler captures the member bound at this position and frees them by user
            // id.
            holder.itemView.findViewById(R.id.blocked_user_free).setOnClickListener(v -> presenter.removeBlockList(user.getUserId()));
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows until a presenter is set.
            return presenter == null ? 0 : presenter.getBlockedUserListCount();
        }
    }
}
