/*
 * Builds one process-wide OkHttpClient and one Retrofit instance, held in static fields, and hands
 * out Retrofit proxies of BaseApiService. The constructor first calls getClient with the context
 * from Utils and then getRetrofit. So the client, with its disk cache, logger and header
 * interceptor, exists before Retrofit is wired to it along with the custom Gson converter and the
 * RxJava call adapter. Both fields are built only once, so the first constructor call fixes the
 * client and base URL for every later caller.
 */
package com.wb.baselib.api;

import android.content.Context;
import android.text.TextUtils;

import com.wb.baselib.BuildConfig;
import com.wb.baselib.api.exception.MyGsonConverterFactory;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * api引擎，获得api服务
 */
public class BaseApiEngine {
    private static volatile Retrofit retrofit;
    private static volatile OkHttpClient client;
    private static BaseApiEngine instance;
    /**
     * Returns the shared Retrofit and builds it with the fixed base URL on first use; after that
     * the client argument is ignored and the existing instance comes back.
     */
    public static Retrofit getRetrofit(OkHttpClient client) {
        if (retrofit == null) {
            synchronized (BaseApiEngine.class) {
                if (retrofit == null)
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://www.lesson-portal.example/ ").client(client)
                        .addConverterFactory(MyGsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * Works like the one-argument form but takes a caller-chosen base URL, which only takes effect
     * if no Retrofit has been built yet; after that both arguments are ignored.
     */
    public static Retrofit getRetrofit(OkHttpClient client, String baseUrl) {
        if (retrofit == null) {
            synchronized (BaseApiEngine.class) {
                if (retrofit == null)
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl).client(client)
                        .addConverterFactory(MyGsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
            }
        }
        return retrofit;
    }

    public static OkHttpClient getClient(Context context) {
        if (client == null) {
            synchronized (BaseApiEngine.class) {
                // Second check under the lock, so two threads that both passed the outer null test
                // do not each build a client and a cache on the same directory.
                if (client != null) return client;
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // 请求和响应体可能含有登录凭据，只在调试包里完整记录
                loggingInterceptor.setLevel(BuildConfig.DEBUG
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                File file = new File(context.getCacheDir(), "OkHttpCache");
                // The cache limit is 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB), stored in
                // the OkHttpCache folder of the app cache directory.
                Cache cache = new Cache(file, 1024 * 1024 * 100);
                // Interceptors run in the order they are added, so the logger sees each request
                // before RequestInterceptor adds its headers; a connect may wait 120 s, while
                // reads and writes time out after 12 s.
                client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(12, TimeUnit.SECONDS)
                        .writeTimeout(12, TimeUnit.SECONDS)
                        .addInterceptor(loggingInterceptor)
                        .cache(cache)
                        .addInterceptor(new RequestInterceptor())
                        .build();
            }
        }
        return client;
    }

    public static BaseApiEngine getInstance() {
        if (instance == null)
            synchronized (BaseApiEngine.class) {
                if (instance == null)
                    instance = new BaseApiEngine();
            }
        return instance;
    }

    /**
     * Both getInstance and subclasses end up here; the assignment stores the same instance that
     * getRetrofit already holds.
     */
    protected BaseApiEngine() {
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    /**
     * OkHtpp拦截器（统一添加，请求头）
     */
    private static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();

            UserLoginBean loginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
            // A missing login or an empty token falls back to the stored registration token, and
            // to an empty string if that is also absent, so the token header is always sent.
            String token = loginInfo == null ? "" : loginInfo.getToken();
            String tokens = TextUtils.isEmpty(token)
                    ? SharedPrefsUtil.getValue(Utils.getContext(), "regist_token", "regist_token", "") : token;

            // addHeader appends instead of replacing, so a header with the same name already on
            // the request would be sent twice.
            Request request = originRequest.newBuilder()
                    .addHeader("token", tokens)
                    .addHeader("pf", "android")
                    .addHeader("version", PhoneUtils.getVersion(Utils.getContext()))
                    .addHeader("resolution", "1")
                    .build();

            return chain.proceed(request);
        }
    }

    protected BaseApiEngine(String url) {
        retrofit = getRetrofit(getClient(Utils.getContext()), url);
    }

    /**
     * Each call asks the shared Retrofit for a new proxy; a subclass built with the URL
     * constructor still gets whichever Retrofit was built first.
     */
    public BaseApiService getBaseApiService() {
        return retrofit.create(BaseApiService.class);
    }
}
