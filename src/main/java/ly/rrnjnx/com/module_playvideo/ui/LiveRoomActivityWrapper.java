/*
 * Registers the SDK live room activity under an ARouter path without changing its behavior.
 */
package ly.rrnjnx.com.module_playvideo.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.live.ui.activity.LiveRoomActivity;

@Route(path = "/liveui/liveroom")
public class LiveRoomActivityWrapper extends LiveRoomActivity {
}
