/*
 * Lazily builds one shared engine around a Retrofit created from the base client, and hands out
 * the question test service from it.
 */
package ly.rrnjnx.com.module_questiontest.api;

import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.utils.Utils;

import retrofit2.Retrofit;

public class QuestionTestApiEngine extends BaseApiEngine {
    private static volatile QuestionTestApiEngine instance;
    private Retrofit retrofit;

    private QuestionTestApiEngine() {
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    public static QuestionTestApiEngine getInstance() {
        // Double-checked locking: the volatile field and the second check under the lock keep two
        // threads from each building an engine.
        if (instance == null) {
            synchronized (QuestionTestApiEngine.class) {
                if (instance == null)
                    instance = new QuestionTestApiEngine();
            }
        }
        return instance;
    }

    public QuestionTestApiService getApiService() {
        // A new service proxy is created on every call.
        return retrofit.create(QuestionTestApiService.class);
    }
}
