/*
 * Feeds an expandable list in which each group is an LPGroupItem and its children are that item's
 * userModelList. A group header shows name, colour and expand icon only for items with a nonzero
 * id and a groupItemModel; other items get a hidden 1-pixel header, so their users appear without
 * a visible group row. Each child row shows a user with seat, chat-forbid and kick controls whose
 * visibility depends on the role the presenter reports for the current user. Clicks on those
 * controls are passed to the IUserContract listener, and setDatas swaps the whole data set and
 * triggers a redraw.
 */
package com.baijiayun.groupclassui.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.uikit.CircleColorView;
import com.baijiayun.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UnActiveGroupExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Starts as an empty list so the counts are 0 before the first setDatas call.
     */
    private List<LPGroupItem> lpGroupItems;
    private OnlineUserPresenter presenter;
    private IUserContract listener;

    public UnActiveGroupExpandAdapter(OnlineUserPresenter presenter, IUserContract mListener) {
        this.presenter = presenter;
        this.listener = mListener;
        lpGroupItems = new ArrayList<>();
    }

    public void setDatas(List<LPGroupItem> lpGroupItems) {
        // The field now refers to the caller's list object, so later edits to that list appear
        // after the next notify.
        this.lpGroupItems = lpGroupItems;
        this.notifyDataSetChanged();
    }


    /**
     * The holders are stored with setTag so recycled rows skip the findViewById lookups.
     */
    class GroupHolder {
        TextView tvGroupName;
        ImageView ivExpandIcon;
        CircleColorView viewGroupColor;
        LinearLayout llLayoutGroup;
    }

    class GroupChildHolder {
        ImageView userAvatarIv;
        TextView userNameTv;
        ImageView upOrDownVideoContainerIv;
        ImageView noChatIv;
        ImageView kickOutIv;
        Space space;
    }

    @Override
    public int getGroupCount() {
        return lpGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group or a null userModelList both give 0 children.
        Object object = getGroup(groupPosition);
        if (object != null) {
            LPGroupItem lpGroupItem = (LPGroupItem) object;
            return lpGroupItem.userModelList != null ? lpGroupItem.userModelList.size() : 0;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {

        // A position at or past the end gives null instead of throwing, and callers treat null as
        // "nothing to show".
        return groupPosition >= lpGroupItems.size() ? null : lpGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object object = getGroup(groupPosition);
        if (object == null) {
            return null;
        } else {
            LPGroupItem group = (LPGroupItem) object;
            // A position at or past the end of a non-empty list gives null, e.g. a size of 3 with
            // position 3.
            if (group.userModelList.size() > 0 && group.userModelList.size() <= childPosition) {
                return null;
            }
            return group.userModelList.get(childPosition);
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        Object object = getGroup(groupPosition);
        long groupId = 0;
        if (object == null) {
            return groupId;
        }
        LPGroupItem lpGroupItem = (LPGroupItem) object;
        // The group's own id is used; an out-of-range position gives 0.
        groupId = lpGroupItem.id;
        return groupId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Object object = getChild(groupPosition, childPosition);
        if (object == null) {
            return 0;
        } else {
            LPUserModel model = (LPUserModel) object;
            long id;
            try {
                // The user's number string becomes the child id, e.g. "1024" gives 1024; a
                // non-numeric or null string makes parseLong throw NumberFormatException, and the
                // id falls back to 0.
                id = Long.parseLong(model.number);
            } catch (NumberFormatException e) {
                id = 0;
                e.printStackTrace();
            }
            return id;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Declares that the ids from getGroupId and getChildId identify the same items across data
        // changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The view is inflated once per recycled row; after that the holder comes back from the
        // tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_layout_group_info, parent, false);
            holder.ivExpandIcon = convertView.findViewById(R.id.iv_group_expand);
            holder.tvGroupName = convertView.findViewById(R.id.tv_group_name);
            holder.viewGroupColor = convertView.findViewById(R.id.view_group_color);
            holder.llLayoutGroup = convertView.findViewById(R.id.ll_layout_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Object object = getGroup(groupPosition);
        if (object != null) {
            LPGroupItem lpGroupItem = (LPGroupItem) object;
            // Only an item with a nonzero id and a groupItemModel is treated as a real group with
            // a visible header.
            if (lpGroupItem.id != 0 && lpGroupItem.groupItemModel != null) {
                // VISIBLE and the layout params are set again because a recycled header may have
                // been collapsed by the no-group branch.
                holder.llLayoutGroup.setVisibility(View.VISIBLE);
                // 设置分组的view的高度
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(parent.getContext(), 30));
                holder.llLayoutGroup.setLayoutParams(layoutParams);
                LPResRoomGroupInfoModel.GroupItem groupItem = lpGroupItem.groupItemModel;
                holder.ivExpandIcon.setVisibility(View.VISIBLE);
                // The arrow image follows the isExpanded flag that the list passes in.
                int groupExpandIcon = isExpanded ? R.drawable.iv_lp_ui_down : R.drawable.iv_lp_ui_group_close;
                holder.ivExpandIcon.setImageResource(groupExpandIcon);
                holder.tvGroupName.setText(groupItem.name);
                // Color.parseColor needs a string such as "#FF0000" and throws
                // IllegalArgumentException for anything it cannot parse.
                holder.viewGroupColor.setColor(Color.parseColor(groupItem.color));
            } else {
                // handle no group
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, 1);
                holder.llLayoutGroup.setLayoutParams(layoutParams);
                holder.llLayoutGroup.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupChildHolder holder = null;
        if (null == convertView) {
            holder = new GroupChildHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.interactive_item_online_user, parent, false);
            holder.userAvatarIv = convertView.findViewById(R.id.user_avatar_iv);
            holder.userNameTv = convertView.findViewById(R.id.user_name_tv);
            holder.upOrDownVideoContainerIv = convertView.findViewById(R.id.up_video_window_iv);
            holder.noChatIv = convertView.findViewById(R.id.no_chat_iv);
            holder.kickOutIv = convertView.findViewById(R.id.kick_out_iv);
            holder.space = convertView.findViewById(R.id.space);
            convertView.setTag(holder);
        } else {
            holder = (GroupChildHolder) convertView.getTag();
        }
        Object object = getChild(groupPosition, childPosition);
        if (object != null) {
            LPUserModel lpUserModel = (LPUserModel) object;
            holder.userNameTv.setText(CommonUtils.getEncodePhoneNumber(lpUserModel.getName()));
            // The selected states mirror the user's chat-forbid flag and whether the presenter
            // reports the user on a video seat.
            holder.noChatIv.setSelected(lpUserModel.isForbidChat);
            holder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(lpUserModel));
            // With no avatar, clear cancels any Glide request still bound to the recycled
            // ImageView before the placeholder is set, so an earlier user's image cannot arrive
            // late.
            if (!TextUtils.isEmpty(lpUserModel.getAvatar())) {
                Glide.with(parent.getContext()).asDrawable()
                        .load(AliCloudImageUtil.getCropRoundedAvatarUrl(lpUserModel.getAvatar(), 100, 100,
                                50)).into(holder.userAvatarIv);
            } else {
                Glide.with(parent.getContext()).clear(holder.userAvatarIv);
                holder.userAvatarIv.setImageResource(R.drawable.selector_ic_video_placeholder);
            }
            // The spacer is shown only for users with a nonzero groupId.
            holder.space.setVisibility(lpUserModel.groupId == 0 ? View.GONE : View.VISIBLE);
            // Controls start hidden for every viewer role; a teacher viewer sees seat, chat and
            // kick for every non-teacher row. An assistant viewer sees the seat toggle for
            // non-teachers, but chat and kick are also hidden on the assistant's own row. Any
            // other role sees none of them.
            int controlVisible = View.GONE;
            int downVideoVisible = View.GONE;
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                controlVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher ? View.GONE :
                        View.VISIBLE;
                downVideoVisible = controlVisible;
            }
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                downVideoVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher ? View.GONE :
                        View.VISIBLE;
                controlVisible = lpUserModel.getType() == LPConstants.LPUserType.Teacher
                        || lpUserModel.getUserId().equals(presenter.getCurrentUser()
                        .getUserId()) ? View.GONE : View.VISIBLE;
            }
            holder.upOrDownVideoContainerIv.setVisibility(downVideoVisible);
            holder.kickOutIv.setVisibility(controlVisible);
            holder.noChatIv.setVisibility(controlVisible);
            // The requested seat state is the opposite of the current one, read at click time: a
            // user on a seat gives false, meaning step down.
            holder.upOrDownVideoContainerIv.setOnClickListener(v -> listener.upOrDownSeatContainer(lpUserModel,
                    !presenter.isOnVideoSeat(lpUserModel)));
            holder.noChatIv.setOnClickListener(v -> {
                // isForbidChat is read when the click happens, so the same icon switches between
                // forbid and unforbid as the model changes.
                if (lpUserModel.isForbidChat) {
                    listener.unForbidChat(lpUserModel);
                } else {
                    listener.forbidChat(lpUserModel);
                }
            });
            holder.kickOutIv.setOnClickListener(v -> listener.kickUserOut(lpUserModel.userId, lpUserModel.getUser().getName()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction goes only through the icon click listeners.
        return false;
    }
}
