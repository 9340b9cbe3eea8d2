/*
 * Lists the members waiting with a raised hand, shows an empty view when there are none, and
 * offers a button that turns raising hands on or off. Rows and counts are read from the presenter
 * by position, so notifyDataChange has to follow each change to the presenter's list. The forbid
 * flag changes only through notifyForbidHandUp, and the button always requests the opposite of
 * that flag. setPresenter must come before onCreateView, which calls the presenter directly.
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
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.CommonUtils;

/**
 * The hands-up tab: the students waiting to speak, each with agree and disagree, and the switch
 * that forbids raising hands.
 */
public class HandsUpUserListFragment extends Fragment {
    private OnlineUserPresenter presenter;
    private RecyclerView list;
    private TextView forbidButton;
    private View emptyView;
    /**
     * The last forbid state passed to notifyForbidHandUp; false until then.
     */
    private boolean forbid;

    public static HandsUpUserListFragment newInstance() {
        return new HandsUpUserListFragment();
    }

    public void setPresenter(OnlineUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bjy_group_fragment_hands_up_user, container, false);
        list = view.findViewById(R.id.hands_up_user_list);
        emptyView = view.findViewById(R.id.hands_up_user_empty);
        forbidButton = view.findViewById(R.id.hands_up_forbid_btn);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new HandsUpAdapter());
        // Requests the opposite of the current flag; the flag and label stay as they are until
        // notifyForbidHandUp is called.
        forbidButton.setOnClickListener(v -> presenter.requestForbidRaiseHand(!forbid));
        // Only a teacher or assistant sees the forbid button.
        forbidButton.setVisibility(presenter.isTeacherOrAssistant() ? View.VISIBLE : View.GONE);
        // Asks the presenter for the current forbid state when the view is built.
        presenter.getForbidRaiseHandUp();
        // Fills the list and sets the empty view right away.
        notifyDataChange();
        return view;
    }

    public void notifyDataChange() {
        // Does nothing before onCreateView or before a presenter is set.
        if (list == null || presenter == null) return;
        list.getAdapter().notifyDataSetChanged();
        // The empty view shows only when the count is 0.
        emptyView.setVisibility(presenter.getHandsUpUserCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void notifyForbidHandUp(boolean isForbidAllUserSpeak) {
        // The flag is kept even when the view does not exist yet; the label is updated only if the
        // button exists.
        forbid = isForbidAllUserSpeak;
        if (forbidButton != null) {
            // The label names the action the button would take: the un-forbid text while hands are
            // forbidden.
            forbidButton.setText(forbid ? R.string.interactive_class_un_forbid_hands_up : R.string.interactive_class_forbid_hands_up);
        }
    }

    private class HandsUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_hands_up_user, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each row reads its member from the presenter by position.
            IUserModel user = presenter.getHandsUpUser(position);
            ((TextView) holder.itemView.findViewById(R.id.hands_up_user_name)).setText(CommonUtils.getEncodePhoneNumber(user.getName()));
            // Agree and disagree capture the member bound to this row and answer their speak
            // request by user id.
            holder.itemView.findViewById(R.id.hands_up_user_agree).setOnClickListener(v -> presenter.agreeSpeakApply(user.getUserId()));
            holder.itemView.findViewById(R.id.hands_up_user_disagree).setOnClickListener(v -> presenter.disagreeSpeakApply(user.getUserId()));
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows until a presenter is set.
            return presenter == null ? 0 : presenter.getHandsUpUserCount();
        }
    }
}
