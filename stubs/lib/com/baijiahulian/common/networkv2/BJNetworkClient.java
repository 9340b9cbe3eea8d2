package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stand-in for the vendor's HTTP client library (not served by a registry): the called members
 * only, over OkHttp.
 */
public class BJNetworkClient {
    final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static class Builder {
        private boolean enableLog;

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /** Certificates are always checked here; only false is taken. */
        public Builder setUnCheckCertificate(boolean unCheck) {
            if (unCheck) throw new UnsupportedOperationException("certificates are always checked");
            return this;
        }

        public BJNetworkClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (enableLog) {
                HttpLoggingInterceptor log = new HttpLoggingInterceptor();
                log.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(log);
            }
            return new BJNetworkClient(builder.build());
        }
    }
}
