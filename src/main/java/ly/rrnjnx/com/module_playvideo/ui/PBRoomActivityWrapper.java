/*
 * Registers the SDK playback room activity under the ARouter path /playvideo/play; both onCreate
 * overrides only delegate to the base class, so all behavior comes from it.
 */
package ly.rrnjnx.com.module_playvideo.ui;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;

@Route(path = "/playvideo/play")
public class PBRoomActivityWrapper extends PBRoomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

}
