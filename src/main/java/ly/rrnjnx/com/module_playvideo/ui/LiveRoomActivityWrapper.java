package ly.rrnjnx.com.module_playvideo.ui;

import com.baijiayun.live.ui.activity.LiveRoomActivity;

/**
 * Subclass with no additions; it behaves exactly as LiveRoomActivity.
 */
public class LiveRoomActivityWrapper extends LiveRoomActivity {
}
