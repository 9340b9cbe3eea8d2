/*
 * Hosts the classroom seat layer and switches this container between full and non-full modes.
 * initVideo must run first: it builds a SeatLayer and a VideoDragLayer, links them, and adds only
 * the seat layer as a full-size child. switchLayoutMode passes the mode to the seat layer. It then
 * rewrites this view's ConstraintLayout anchors according to the room's small-class template and
 * toggles the sibling sync container. onDestroy tears both layers down.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.SeatLayer;
import com.baijiayun.groupclassui.layer.VideoDragLayer;
import com.baijiayun.livecore.context.LPConstants;

public class SeatContainer extends FrameLayout {

    private final String TAG = SeatContainer.class.getCanonicalName();
    private SeatLayer seatLayer;
    private VideoDragLayer videoDragLayer;

    public SeatContainer(Context context) {
        super(context);
    }

    public SeatContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    /**
     * Must run before switchLayoutMode, the getters or any other use of the layers, since both
     * stay null until here. The drag layer is handed to the seat layer but is not added to this
     * container, so callers reach it through getVideoDragLayer.
     */
    public void initVideo() {
        seatLayer = new SeatLayer(getContext());
        videoDragLayer = new VideoDragLayer(getContext());
        seatLayer.setVideoDragLayer(videoDragLayer);
        addView(seatLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SeatLayer getSeatLayer() {
        return seatLayer;
    }

    public VideoDragLayer getVideoDragLayer() {
        return videoDragLayer;
    }

    /**
     * Requires initVideo to have run. The parent must be a ConstraintLayout that also holds the
     * view with id activity_group_class_sync_container, because the layout params are cast and
     * that sibling is looked up there. Anchors change only when the context is a
     * GroupClassActivity; otherwise the params are reapplied unchanged and only the sync
     * container's visibility flips.
     */
    public void switchLayoutMode(boolean isFullMode) {
        seatLayer.switchLayoutMode(isFullMode);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();

        if (isFullMode) {
            if (getContext() instanceof GroupClassActivity) {
                IRouter router = ((GroupClassActivity) getContext()).getRouter();
                // In the DEFAULT template this container ends just above the sync container, so
                // the bottom-to-parent anchor set in non-full mode is cleared to leave one bottom
                // constraint.
                if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
                    layoutParams.bottomToTop = R.id.activity_group_class_sync_container;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                } else if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                    layoutParams.topToBottom = R.id.activity_group_class_status_bar_container;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // For other templates the user position string is read as three
                    // comma-separated flags indexed by user type. If parsing fails (a null string
                    // makes split throw) or there are not exactly three parts, isTopAlign stays
                    // true.
                    String[] stagePosition = null;
                    boolean isTopAlign = true;
                    try {
                        stagePosition = router.getLiveRoom().getSmallClassUserPosition().split(",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (stagePosition != null && stagePosition.length == 3) {
                        // Types 3 and above share index 2. Example: with position "0,1,0", type 1
                        // reads "1", so the anchors are left as they are; type 4 reads index 2,
                        // "0", and the container is placed below the sync container.
                        int userGroup = router.getLiveRoom().getCurrentUser().getType().getType();
                        if (userGroup >= 3) {
                            userGroup = 2;
                        }
                        if (!stagePosition[userGroup].equals("0")) {
                            isTopAlign = false;
                        }
                    }
                    if (isTopAlign) {
                        layoutParams.topToBottom = R.id.activity_group_class_sync_container;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    }
                }
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (getContext() instanceof GroupClassActivity) {
                IRouter router = ((GroupClassActivity) getContext()).getRouter();
                if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
                    // Undo the full-mode anchors: DEFAULT returns to the parent bottom, and the
                    // other templates return to the parent top with the top-to-bottom link
                    // cleared.
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interactive_class_black));
            }
        }
        // Reassigning the mutated params is what applies the new constraints and triggers a
        // relayout.
        setLayoutParams(layoutParams);
        // the board is drawn after the seats: in the gallery it gives way to the tiles
        ((ViewGroup) getParent()).findViewById(R.id.activity_group_class_sync_container).setVisibility(isFullMode ? VISIBLE : INVISIBLE);
    }

    /**
     * Children are removed even if initVideo never ran. After the null check both layers are
     * destroyed and released, so a second call only clears children.
     */
    public void onDestroy() {
        removeAllViews();
        if (seatLayer == null) return;
        seatLayer.onDestroy();
        seatLayer.removeAllViews();
        seatLayer = null;
        videoDragLayer.onDestroy();
        videoDragLayer = null;
    }
}
