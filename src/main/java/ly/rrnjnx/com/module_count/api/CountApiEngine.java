/*
 * Lazily builds one shared engine whose Retrofit comes from the base engine's client for the app
 * context, and creates CountApiService proxies from it.
 */
package ly.rrnjnx.com.module_count.api;

import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.utils.Utils;

import retrofit2.Retrofit;

public class CountApiEngine extends BaseApiEngine {
    private static volatile CountApiEngine instance;
    private Retrofit retrofit;

    private CountApiEngine() {
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    public static CountApiEngine getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see only a
        // fully built engine.
        if (instance == null) {
            synchronized (CountApiEngine.class) {
                if (instance == null)
                    instance = new CountApiEngine();
            }
        }
        return instance;
    }

    public CountApiService getApiService() {
        return retrofit.create(CountApiService.class);
    }
}
