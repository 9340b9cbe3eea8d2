/*
 * Hosts a BlackboardLayer that fills this view and, once a router is supplied, paints the
 * whiteboard background. When the live room has no whiteboard background URL, the bundled
 * blackboard image is tiled as the whiteboard view's own background. Otherwise the remote image is
 * tiled into the layer's separate background image view. In both paths the view being resized gets
 * this container's measured height, and setRouter defers the work to the message queue. onDestroy
 * passes teardown on to the layer.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.BlackboardLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

public class BlackBoardContainer extends FrameLayout {

    private BlackboardLayer blackboardLayer;
    private IRouter iRouter;
    /**
     * Holds the Glide target of the latest background load; each run of initWhiteboardBackground
     * replaces it.
     */
    private SimpleTarget<Bitmap> simpleTarget;

    public BlackBoardContainer(Context context) {
        this(context, null);
    }

    public BlackBoardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackBoardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BlackBoardContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        addView(blackboardLayer = new BlackboardLayer(getContext()), new LayoutParams(-1, -1));

    }

    public void setRouter(IRouter router) {
        this.iRouter = router;
        // Posting puts the background setup on the UI message queue, so it runs after this call
        // returns and reads getMeasuredHeight at that later point rather than now.
        post(this::initWhiteboardBackground);
    }

    private void initWhiteboardBackground() {
        // Does nothing without a router, a live room or a blackboard image window; within this
        // class, only another setRouter call tries again.
        if (iRouter == null || iRouter.getLiveRoom() == null) return;
        String wbBGUrl = iRouter.getLiveRoom().getWhiteboardBackgroundUrl();
        if (blackboardLayer.getBlackImageWindow() == null) return;
        if (TextUtils.isEmpty(wbBGUrl)) {
            WhiteboardView whiteboardView = blackboardLayer.getBlackImageWindow().getWhiteboardView();
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    whiteboardView.setBackground(bitmapDrawable);
                    // Sizing happens only in the load callback on this path, using LinearLayout
                    // params that match width and take this container's measured height.
                    whiteboardView.setLayoutParams(new LinearLayout.LayoutParams(-1, getMeasuredHeight()));
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.drawable.blackboard_bg)
                    .into(simpleTarget);
        } else {
            // With a remote background the whiteboard is sized right away, before the image loads;
            // the default path sizes it only once its image is ready.
            blackboardLayer.getBlackImageWindow().getWhiteboardView().setLayoutParams(new LinearLayout.LayoutParams(-1, getMeasuredHeight()));
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    // The remote image goes into the layer's background image view, not onto the
                    // whiteboard view. That view is then sized to full width and this container's
                    // measured height.
                    blackboardLayer.getBgImageView().setImageDrawable(bitmapDrawable);
                    blackboardLayer.getBgImageView().setLayoutParams(new FrameLayout.LayoutParams(-1, getMeasuredHeight()));
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(wbBGUrl)
                    .into(simpleTarget);

        }
    }

    public void onDestroy() {
        if (blackboardLayer != null) {
            blackboardLayer.onDestroy();
        }
    }

}
