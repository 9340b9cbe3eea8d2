/*
 * Holds one lazily created Retrofit setup for this module and hands out BasicsApiService
 * implementations built from it; getApiService calls retrofit.create each time, producing a new
 * proxy.
 */
package ly.rrnjnx.com.module_basic.api;

import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.utils.Utils;

import retrofit2.Retrofit;

public class BasicsApiEngine extends BaseApiEngine {
    private static volatile BasicsApiEngine instance;
    private Retrofit retrofit;

    private BasicsApiEngine(){
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    private BasicsApiEngine(String baseUrl){
        retrofit = getRetrofit(getClient(Utils.getContext()),baseUrl);
    }

    public static BasicsApiEngine getInstance(){
        if(instance==null){
            synchronized (BasicsApiEngine.class){
                if(instance==null)
                    instance = new BasicsApiEngine();
            }
        }
        return instance;
    }
    /**
     * Double-checked locking on a volatile field: whichever getInstance runs first fixes the
     * configuration, so a later baseUrl is ignored once an instance exists.
     */
    public static BasicsApiEngine getInstance(String baseUrl){
        if(instance==null){
            synchronized (BasicsApiEngine.class){
                if(instance==null)
                    instance = new BasicsApiEngine(baseUrl);
            }
        }
        return instance;
    }

    public BasicsApiService getApiService(){
        return retrofit.create(BasicsApiService.class);
    }

}
