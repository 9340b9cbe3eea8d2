/*
 * Wraps a VideoWindow's view in a titled window whose title and footer are hidden, so only the
 * video shows. A move or a resize posts MoveVideoWindow, and a tap by a teacher or assistant posts
 * StickVideoWindow. publishPosition builds each position as fractions of the parent board's size,
 * with user and media ids and max and full flags. Extra-stream windows post nothing. onDestroy
 * destroys the video only if its view still sits in this window's content.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

/**
 * A video on the board: a window around a member's video tile. A teacher's move, resize or tap
 * is published (MoveVideoWindow, StickVideoWindow) as fractions of the board, for the room to
 * pass on; a shared screen or media file (an extra stream) is shown but not placed by the room.
 */
public class VideoContainerWindow extends BaseTitledWindow {
    private VideoWindow videoWindow;
    /**
     * When true, publishPosition posts nothing, so the room never places this window.
     */
    private final boolean isExtStream;

    public VideoContainerWindow(Context context) {
        // Creates its own VideoWindow and treats it as a normal, non-extra stream.
        this(context, new VideoWindow(context), false);
    }

    public VideoContainerWindow(Context context, VideoWindow videoWindow) {
        this(context, videoWindow, false);
    }

    public VideoContainerWindow(Context context, VideoWindow videoWindow, boolean isExtStream) {
        super(context);
        this.isExtStream = isExtStream;
        setVideoWindow(videoWindow);
        rlTitleContainer.setVisibility(View.GONE);
        rlFooterContainer.setVisibility(View.GONE);
        setOnWindowRepositionListener(new OnWindowRepositionListener() {
            @Override
            public void onWindowMove(int toLeft, int toTop) {
                // Both move and resize post the whole position, not just the changed values.
                publishPosition(EventKey.MoveVideoWindow);
            }

            @Override
            public void OnWindowScale(int toWidth, int toHeight) {
                publishPosition(EventKey.MoveVideoWindow);
            }
        });
        setOnSingleTapListener(e -> {
            if (iRouter != null && iRouter.getLiveRoom().isTeacherOrAssistant()) publishPosition(EventKey.StickVideoWindow);
        });
    }

    private void setVideoWindow(VideoWindow videoWindow) {
        this.videoWindow = videoWindow;
        View tile = videoWindow.getView();
        // A view can have only one parent, so the tile is taken off any earlier one first; addView
        // would throw otherwise.
        if (tile.getParent() instanceof ViewGroup) ((ViewGroup) tile.getParent()).removeView(tile);
        rlContentContainer.addView(tile, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** This window's place on the board as fractions of the board's size. */
    private void publishPosition(EventKey key) {
        if (iRouter == null || isExtStream || getParentViewGroup() == null) return;
        ViewGroup board = getParentViewGroup();
        // Skips a board not yet laid out, which would mean dividing by zero.
        if (board.getWidth() == 0 || board.getHeight() == 0) return;
        LPPlayerViewUpdateModel.PlayerPosition position = new LPPlayerViewUpdateModel.PlayerPosition();
        position.id = videoWindow.getUserId();
        position.mediaId = videoWindow.getMediaId();
        // e.g. left 200 on a 1000px-wide board gives "0.2", and a 300px width gives "0.3"; all
        // four are sent as strings.
        position.x = String.valueOf(view.getLeft() / (float) board.getWidth());
        position.y = String.valueOf(view.getTop() / (float) board.getHeight());
        position.width = String.valueOf(view.getWidth() / (float) board.getWidth());
        position.height = String.valueOf(view.getHeight() / (float) board.getHeight());
        // Posted as 1 or 0 from the window's current max-in-sync and full state.
        position.max = isMaxInSync() ? 1 : 0;
        position.full = isMaxInFull() ? 1 : 0;
        iRouter.getSubjectByKey(key).onNext(position);
    }

    public void setMediaModel(IMediaModel mediaModel) {
        videoWindow.setMediaModel(mediaModel);
    }

    public VideoWindow getVideoWindow() {
        return videoWindow;
    }

    /**
     * Left empty: setVideoWindow puts the tile into the content container instead.
     */
    @Override
    protected void onCreateContentView(Context context) {
    }

    @Override
    protected void onCreateFooterView(Context context) {
    }

    @Override
    public void onDestroy() {
        // A tile that has been moved to another parent is left for that parent to handle.
        if (videoWindow.getView() != null && videoWindow.getView().getParent() == rlContentContainer) {
            videoWindow.onDestroy();
        }
        super.onDestroy();
    }
}
