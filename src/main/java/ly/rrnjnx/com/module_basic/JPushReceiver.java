package ly.rrnjnx.com.module_basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wb.baselib.rx.RxBus;
import com.wb.rxbus.taskBean.RxMessageBean;

import cn.jpush.android.api.JPushInterface;

/** The push service's custom messages: each is a new message, counted on the main shell's badge. */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            RxBus.getDefault().post(new RxMessageBean());
        }
    }
}
