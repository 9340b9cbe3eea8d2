package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for AllenVersionChecker v2 (not served by a registry): executeMission GETs the version
 * URL, hands the body to the listener on the main thread, and shows the update dialog for the
 * UIData it returns. "升级" opens the download URL; a forced update can't be dismissed, and
 * declining it calls the force-update listener.
 */
public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final RequestVersionListener listener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(String url, RequestVersionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * The version code is ignored in this stub, while the library keeps it for its own download
     * checks.
     */
    public DownloadBuilder setNewestVersionCode(Integer versionCode) {
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(() -> {
                    if (code != 200) {
                        listener.onRequestVersionFailure("HTTP " + code);
                        return;
                    }
                    UIData data = listener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (data != null) show(context, data);
                });
            }
        });
    }

    private void show(final Context context, final UIData data) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(data.title)
                .setMessage(data.content)
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("升级", (d, w) -> {
                    // Here the download URL goes to whichever app views it, while the library
                    // downloads the APK itself and offers to install it.
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(data.downloadUrl));
                    if (!(context instanceof Activity)) download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(download);
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
                });
        builder.show();
    }
}
