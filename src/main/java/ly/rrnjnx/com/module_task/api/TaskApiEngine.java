/*
 * Holds one lazily created engine whose Retrofit is built once from the base engine's client.
 * getApiService turns that Retrofit into a TaskApiService.
 */
package ly.rrnjnx.com.module_task.api;

import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.utils.Utils;

import retrofit2.Retrofit;

public class TaskApiEngine extends BaseApiEngine {
    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile TaskApiEngine instance;
    private Retrofit retrofit;

    private TaskApiEngine() {
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    public static TaskApiEngine getInstance() {
        if (instance == null) {
            synchronized (TaskApiEngine.class) {
                // This is checked again under the lock, so two threads that both saw null still
                // create only one engine.
                if (instance == null)
                    instance = new TaskApiEngine();
            }
        }
        return instance;
    }

    public TaskApiService getApiService() {
        // Each call asks Retrofit for a new service proxy. All proxies share the one Retrofit and
        // its client.
        return retrofit.create(TaskApiService.class);
    }
}
