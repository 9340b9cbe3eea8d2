/*
 * Backs a RecyclerView whose items come straight from the presenter through getDownUserCount and
 * getDownUser, with no list held in the adapter. A position whose getDownUser result is null is
 * drawn as a loading row with an indeterminate spinner; any other position is drawn as a user row.
 * User rows apply the same role rules as the group adapter to the seat, chat-forbid and kick
 * icons, and send clicks to the IUserContract listener.
 */
package com.baijiayun.groupclassui.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.utils.CommonUtils;

public class UnActiveUserRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnlineUserPresenter presenter;
    private IUserContract listener;

    /**
     * getItemViewType returns only these two values, so onCreateViewHolder's final null branch is
     * not reached from this adapter.
     */
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    public UnActiveUserRecyclerViewAdapter(OnlineUserPresenter presenter, IUserContract mListener) {
        this.presenter = presenter;
        this.listener = mListener;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView userAvatarIv;
        TextView userNameTv;
        ImageView upOrDownVideoContainerIv;
        ImageView noChatIv;
        ImageView kickOutIv;

        UserViewHolder(View itemView) {
            super(itemView);
            userAvatarIv = itemView.findViewById(R.id.user_avatar_iv);
            userNameTv = itemView.findViewById(R.id.user_name_tv);
            upOrDownVideoContainerIv = itemView.findViewById(R.id.up_video_window_iv);
            noChatIv = itemView.findViewById(R.id.no_chat_iv);
            kickOutIv = itemView.findViewById(R.id.kick_out_iv);

        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_gc_online_user_progress);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The user row shares its layout with the expandable group adapter's child rows.
        if (viewType == VIEW_TYPE_USER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interactive_item_online_user, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gc_online_user_loadmore, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The cast is sound because a UserViewHolder is bound only at positions where
            // getItemViewType found a non-null entry.
            final LPUserModel lpUserModel = (LPUserModel) presenter.getDownUser(position);
            userViewHolder.userNameTv.setText(CommonUtils.getEncodePhoneNumber(lpUserModel.getName()));
            userViewHolder.noChatIv.setSelected(lpUserModel.isForbidChat);
            userViewHolder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(lpUserModel));
            if (!TextUtils.isEmpty(lpUserModel.getAvatar())) {
                // Glide is tied to the listener's context here rather than to the parent view's
                // context.
                Glide.with(listener.getContext()).asDrawable()
                        .load(AliCloudImageUtil.getCropRoundedAvatarUrl(lpUserModel.getAvatar(), 100, 100,
                                50)).into(userViewHolder.userAvatarIv);
            } else {
                // clear cancels any pending load on the reused ImageView before the placeholder is
                // set, so another user's avatar cannot show up late.
                Glide.with(listener.getContext()).clear(userViewHolder.userAvatarIv);
                userViewHolder.userAvatarIv.setImageResource(R.drawable.selector_ic_video_placeholder);
            }
            // A teacher viewer gets seat, chat and kick for every non-teacher. An assistant viewer
            // gets the seat toggle for non-teachers but no chat or kick on its own row, and other
            // roles get no controls.
            int controlVisible = View.GONE;
            int downVideoVisible = View.GONE;
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                controlVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher ? View.GONE : View
                        .VISIBLE;
                downVideoVisible = controlVisible;
            }
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                downVideoVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher ? View.GONE : View
                        .VISIBLE;
                controlVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher ||
                        lpUserModel.getUserId().equals(presenter.getCurrentUser().getUserId()) ? View.GONE :
                        View.VISIBLE;
            }
            userViewHolder.upOrDownVideoContainerIv.setVisibility(downVideoVisible);
            userViewHolder.kickOutIv.setVisibility(controlVisible);
            userViewHolder.noChatIv.setVisibility(controlVisible);
            userViewHolder.upOrDownVideoContainerIv.setOnClickListener(v -> {
                // Asks for the opposite of the current seat state at click time, e.g. false for a
                // user who is already seated.
                listener.upOrDownSeatContainer(lpUserModel, !presenter.isOnVideoSeat(lpUserModel));
            });
            userViewHolder.noChatIv.setOnClickListener(v -> {
                if (lpUserModel.isForbidChat) {
                    listener.unForbidChat(lpUserModel);
                } else {
                    listener.forbidChat(lpUserModel);
                }
            });
            userViewHolder.kickOutIv.setOnClickListener(v -> {
                listener.kickUserOut(lpUserModel.userId,lpUserModel.getUser().getName());
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // The loading row only spins; it has no data to bind.
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count and every item come from the presenter, so its data must change before the
        // RecyclerView is notified.
        return presenter.getDownUserCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry from the presenter marks a loading placeholder.
        return presenter.getDownUser(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_USER;
    }


}
