/*
 * Bottom-sheet dialog that lists share targets in a four-column grid and turns a tap into a share
 * request. The target list comes from the OnShareListener given to the constructor and is read
 * once in onCreate; the adapter binds each row from that list. Set the report item and link URL
 * with the chained setters before any tap, because the click handler builds a ShareResult from
 * them. The context must be an ExpressionReportingAvtivity, since onCreate casts it to get the
 * inflater. destory() detaches the item-click support and drops the listener.
 */
package com.baijiayun.groupclassui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.expression.ExpressionReportingAvtivity;
import com.baijiayun.groupclassui.expression.ShareResult;
import com.baijiayun.groupclassui.model.ShareExpReportListModel;
import com.baijiayun.groupclassui.util.ShareGroupClassModel;
import com.baijiayun.livecore.utils.LPRecyclerItemClickSupport;

import java.util.ArrayList;

public class ShareDialog extends Dialog {
    /**
     * -1 is MATCH_PARENT, so by default the window spans the full width.
     */
    private int mWidth = -1;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private View localView;
    /**
     * Shared by the adapter and the click handler, so a row's position indexes the same entry in
     * both.
     */
    private ArrayList<? extends ShareGroupClassModel> mlist;
    private RecyclerView mRlvShapeList;
    private ShareDialogAdapter mShareDialogAdapter;
    private Context context;
    private TextView mTvGcCancle;
    private ShareExpReportListModel.ExpReportListItem mExpReportListItem;
    private InteractiveClassUI.OnShareListener mOnShareListener;
    private String mUrl;

    public ShareDialog(Context context, InteractiveClassUI.OnShareListener onShareListener) {
        super(context);
        this.context = context;
        mOnShareListener = onShareListener;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.share_animation_group_class);
        // The cast fails with ClassCastException when the dialog was built with any other kind of
        // context.
        localView = ((ExpressionReportingAvtivity) context).getLayoutInflater().inflate(R.layout.dialog_share_group_class, null);
        setContentView(localView);
        // Re-applies any size stored by an earlier setLayout call once the content view exists.
        getWindow().setLayout(mWidth, mHeight);
        // With no listener, mlist stays null and the grid shows zero items.
        if (mOnShareListener != null) {
            mlist = mOnShareListener.getShareList();
        }
        // Created before initView, which attaches it to the RecyclerView.
        mShareDialogAdapter = new ShareDialogAdapter();
        initView();
        initListener();
    }

    private void initListener() {
        mTvGcCancle.setOnClickListener(view -> dismiss());
        LPRecyclerItemClickSupport.addTo(mRlvShapeList)
                .setOnItemClickListener(new LPRecyclerItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Checked at click time, so taps do nothing once destory() has nulled the
                        // listener.
                        if (mOnShareListener == null) {
                            return;
                        }
                        ShareResult shareResult = new ShareResult();
                        shareResult.type = mlist.get(position).getShareType();
                        // Title and content get the same text built from the report item's user
                        // name. Without setExpReportItem, this line throws NullPointerException.
                        shareResult.content = shareResult.title = "重磅! " + "\"" + mExpReportListItem.userName + "\"" + "表情报告来袭";
                        shareResult.imgUrl = mExpReportListItem.expUrl;
                        // Stays null when setCurrLinkUrl was never called.
                        shareResult.link = mUrl;
                        // The listener is called before dismiss, with the Activity context cast in
                        // onCreate.
                        mOnShareListener.onShareClicked(context, shareResult);
                        dismiss();
                    }
                });
    }

    private void initView() {
        mRlvShapeList = findViewById(R.id.rlv_shape_list);
        mTvGcCancle = findViewById(R.id.tv_gc_cancle);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mRlvShapeList.setLayoutManager(gridLayoutManager);
        mRlvShapeList.setAdapter(mShareDialogAdapter);
    }

    public ShareDialog setExpReportItem(ShareExpReportListModel.ExpReportListItem item) {
        mExpReportListItem = item;
        return this;
    }

    /**
     * Stores the size as well as applying it now, so onCreate re-applies it after setting the
     * content view.
     */
    public void setLayout(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        getWindow().setLayout(width, height);
    }

    public ShareDialog setCurrLinkUrl(String url) {
        this.mUrl = url;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Removes the item-click support and drops the listener; call it when the dialog is no longer
     * needed.
     */
    public void destory() {
        if (mRlvShapeList != null) {
            LPRecyclerItemClickSupport.removeFrom(mRlvShapeList);
        }
        mOnShareListener = null;
    }

    private class ShareDialogAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_dialog_share, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            ShareGroupClassModel shareGroupClassModel = mlist.get(position);
            holder.mIvShareItemIcon.setImageResource(shareGroupClassModel.getShareIconRes());
            holder.mTvShareItemTitle.setText(shareGroupClassModel.getShareIconText());
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid instead of failing.
            return mlist == null ? 0 : mlist.size();
        }
    }

    private class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvShareItemIcon;
        private TextView mTvShareItemTitle;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mIvShareItemIcon = itemView.findViewById(R.id.iv_share_item_icon);
            mTvShareItemTitle = itemView.findViewById(R.id.tv_share_item_title);
        }
    }
}
