package ly.rrnjnx.com.module_basic.mypage;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;

/** The routes the app asked for whose screen is not in this build yet (another module's). */
@Route(path = "/basictest/lost")
public class LostRoutes implements DegradeService {
    static final List<Postcard> LOST = new ArrayList<>();

    @Override
    public void onLost(Context context, Postcard postcard) {
        LOST.add(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
