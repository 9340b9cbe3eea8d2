/*
 * Fetches playback room data, video play info and expression info from a web API with form-encoded
 * POST requests, and downloads files. Each public loader returns an RxJava Observable whose work
 * runs only on subscription, as a blocking call on the subscribing thread. The constructor builds
 * the network client and a Gson with a CDNInfo adapter, then rewrites the shared static host
 * table; the URL builders pick a host from that table by deploy type. Each call is tagged with
 * this loader instance, so cancel() can abort all of them. Results go to onNext, and failures go
 * to LPRxUtils.onError as LPError values.
 */
package com.baijiayun.playback.dataloader;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.HostConfig;
import com.baijiayun.playback.bean.Data;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.VideoData;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;

/**
 * Access the api by making a POST request.
 *
 * @Description: 网络层访问依赖 BJNetRequestManager
 */
public class PlayerDataLoader {
    /**
     * Every call made through this manager is tagged with this loader, which is what cancel()
     * relies on.
     */
    private BJNetRequestManager requestManager;
    /**
     * One shared error object, reused for null responses and for timeout or unknown-host
     * exceptions.
     */
    private LPError timeoutError = new LPError(-1, "连接超时,请检查网络连接");
    /**
     * Only requestVideoItem uses this instance; expression parsing builds a plain Gson and room
     * data goes through PBJsonUtils, so the CDNInfo adapter applies only to video items.
     */
    private Gson gson;
    /**
     * Sent as is_download in room-data requests; stays 0 until setIsDownload is called.
     */
    private int isDownload;
    /**
     * Set only by the one-argument constructor; while null, requests send an empty User-Agent
     * header.
     */
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    private static void configureHosts() {
        String tempSuffix;
        // An empty custom suffix falls back to the built-in suffix.
        if (TextUtils.isEmpty(BJYPlayerSDK.customEnvironmentSuffix)) {
            tempSuffix = "vod-platform.example";
        } else {
            tempSuffix = BJYPlayerSDK.customEnvironmentSuffix;
        }

        // A custom domain takes precedence over customAPIPrefix.
        if (!TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            // Only the infix "at" gets test- and beta- hosts; any other infix fills all three
            // slots with the same host.
            if ("at".equals(BJYPlayerSDK.customEnvironmentInfix)) {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + ".test-" + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + ".beta-" + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + "." + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix
                };
            } else {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + "." + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + "." + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.CUSTOM_DOMAIN + "." + BJYPlayerSDK.customEnvironmentInfix + "." + tempSuffix
                };
            }

        } else {
            if ("www".equals(BJYPlayerSDK.customAPIPrefix)) {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://" + "test-" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,
                        "https://" + "beta-" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,
                };
            } else {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,
                        "https://" + BJYPlayerSDK.customAPIPrefix + "." + tempSuffix,

                };
            }
        }
    }

    /**
     * The index comes from DEPLOY_TYPE.getType() and must fall in 0..2, because each table
     * configureHosts builds has three entries.
     */
    private String buildPlayUrl(boolean isPlayBack) {
        int index = BJYPlayerSDK.DEPLOY_TYPE.getType();
        if (isPlayBack) {
            // Playback room data and VOD play info use different paths on the same host.
            return HostConfig.HOSTS_WEB[index] + "/appapi/playback/getPlayInfo";
        }
        return HostConfig.HOSTS_WEB[index] + "/vod/video/getPlayUrl";
    }

    private String buildExpressionUrl() {
        int index = BJYPlayerSDK.DEPLOY_TYPE.getType();
        return HostConfig.HOSTS_WEB[index] + "/appapi/playback/getExpressionInfo";
    }

    /**
     * configureHosts runs last in construction, so the host table is in place before any
     * Observable built from this loader can run a request.
     */
    public PlayerDataLoader() {
        BJNetworkClient client = new BJNetworkClient.Builder()
                .setEnableLog(BJYPlayerSDK.IS_DEVELOP_MODE)
                .setUnCheckCertificate(false)
                .build();
        // All loaders share no client; each instance owns its own manager, so cancel() only
        // touches its own calls.
        requestManager = new BJNetRequestManager(client);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Every CDNInfo nested in a parsed VideoData goes through CDNEncUrlDeserializer.
        gsonBuilder.registerTypeAdapter(CDNInfo.class, new CDNEncUrlDeserializer());
        gson = gsonBuilder.create();
        configureHosts();
    }

    public PlayerDataLoader(String userAgent) {
        // Runs the default constructor first, so the client, Gson and hosts exist before userAgent
        // is stored.
        this();
        this.userAgent = userAgent;
    }

    /**
     * Whether to download
     */
    public void setIsDownload(int param) {
        isDownload = param;
    }

    /**
     * 下载文件，目标为目录时以url的md5作为文件名
     */
    public Observable<File> downloadFile(String url, File targetFile) {
        // The download starts only when subscribed and runs synchronously on the subscribing
        // thread.
        return Observable.create(emitter -> downloadFileInternal(url, targetFile, emitter));
    }

    private void downloadFileInternal(String url, File targetFile, ObservableEmitter<File> emitter) throws Exception {
        BJNetCall call = requestManager.newDownloadCall(url, targetFile, null);

        // For a directory target, the name is the MD5 hex of the URL, so a repeat download of the
        // same URL into /cache writes to the same /cache/<md5> file.
        File file = targetFile.isDirectory() ? new File(targetFile, PBUtils.md5Hex(url)) : targetFile;
        BufferedSink sink = null;
        try {
            // A null response is reported as timeoutError, not as an HTTP error.
            BJResponse response = call.executeSync(this);
            if (response != null) {
                if (response.isSuccessful()) {
                    sink = Okio.buffer(Okio.sink(file));
                    // Streams the response body straight to the file; the sink is closed in
                    // finally even if writing fails.
                    sink.writeAll(response.getResponse().body().source());
                    emitter.onNext(file);
                } else {
                    LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
                }
            } else {
                LPRxUtils.onError(emitter, timeoutError);
            }
        } catch (FileNotFoundException e) {
            // Both I/O cases report code -4 with the exception attached.
            LPRxUtils.onError(emitter, new LPError(-4, e));
        } catch (IOException e) {
            LPRxUtils.onError(emitter, new LPError(-4, e));
        } finally {
            // closeQuietly also handles a null sink, which happens when the response failed before
            // any file was opened.
            Util.closeQuietly(sink);
        }
    }

    public Observable<ExpressionBean> loadExpression(String classId) {
        return Observable.create(emitter -> requestExpression(classId, emitter));
    }

    private void requestExpression(String classId, ObservableEmitter<ExpressionBean> emitter) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);

        Map<String, String> headers = new HashMap<>();
        // A null userAgent gives an empty header; otherwise the value goes through
        // PBUtils.encodeHeadInfo.
        headers.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
        BJNetCall call = requestManager.newPostCall(buildExpressionUrl(), body, headers);
        try {
            BJResponse response = call.executeSync(this);
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }
            if (response.isSuccessful()) {
                String string = response.getResponseString();
                // An empty body emits nothing and reports no error.
                if (!TextUtils.isEmpty(string)) {
                    // A new plain Gson is used here, without the CDNInfo adapter.
                    ExpressionBean expressionBean = new Gson().fromJson(string, ExpressionBean.class);
                    emitter.onNext(expressionBean);
                }
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            LPRxUtils.onError(emitter, new LPError(-4, e));
        }
    }

    public Observable<PBRoomData> loadRoomData(final String classId, final long sessionId, final String token) {
        return Observable.create(emitter -> requestRoomData(classId, sessionId, token, emitter));
    }

    private void requestRoomData(final String classId, final long sessionId, final String token, final ObservableEmitter<PBRoomData> emitter) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        // A negative sessionId leaves out session_id; 0 and above are sent.
        if (sessionId >= 0) {
            params.put("session_id", String.valueOf(sessionId));
        }
        params.put("token", token);
        params.put("type", String.valueOf(1));
        params.put("skip_verify", String.valueOf(1));
        params.put("ver", String.valueOf(3));
        // The encryption flag is read from the SDK each time a request is built.
        params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        params.put("client_type", "android");
        // Because the request is built at subscription, isDownload is read then, not when
        // loadRoomData is called.
        params.put("is_download", String.valueOf(isDownload));
        params.put("supports_https", "1");

        BJRequestBody body = BJRequestBody.createWithFormEncode(params);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
        BJNetCall call = requestManager.newPostCall(buildPlayUrl(true), body, headers);

        try {
            BJResponse response = call.executeSync(this);
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }

            if (response.isSuccessful()) {
                // Data is the response envelope: code 0 emits roomData, and any other code becomes
                // an LPError carrying the server's code and message.
                Data data = PBJsonUtils.parseString(response.getResponseString(), Data.class);
                if (data.code == 0) {
                    emitter.onNext(data.roomData);
                } else {
                    LPRxUtils.onError(emitter, new LPError(data.code, data.message));
                }
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts and unknown hosts map to the shared timeoutError; anything else maps to -4.
            if ((e instanceof SocketTimeoutException) || (e instanceof UnknownHostException)) {
                LPRxUtils.onError(emitter, timeoutError);
            } else {
                LPRxUtils.onError(emitter, new LPError(-4, e));
            }
        }
    }


    public Observable<VideoItem> loadVideoItem(final long videoId, final String token, final String accessKey) {
        return Observable.create(emitter -> requestVideoItem(videoId, token, accessKey, emitter));
    }

    private void requestVideoItem(long videoId, String token, String accessKey, ObservableEmitter<VideoItem> emitter) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("vid", String.valueOf(videoId));
        params.put("client_type", "android");
        params.put("token", token);
        // The video call sends ver 2, while room data sends ver 3.
        params.put("ver", "2");
        params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        // access_key is added only when it is non-empty.
        if (!TextUtils.isEmpty(accessKey)) {
            params.put("access_key", accessKey);
        }
        params.put("supports_https", "1");

        Map<String, String> headers = new HashMap<>();
        // The header is encoded with Utils.encodeHeadInfo here, while the other requests use
        // PBUtils.encodeHeadInfo.
        headers.put("User-Agent", getUserAgent() == null ? "" : Utils.encodeHeadInfo(getUserAgent()));
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        BJNetCall call = requestManager.newPostCall(buildPlayUrl(false), body, headers);

        try {
            BJResponse response = call.executeSync(this);
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }
            if (response.isSuccessful()) {
                String respString = response.getResponseString();
                BJLog.d("PlayerInfoLoader", "load videoInfo response str=" + respString);
                // The configured gson is used, so enc_url decoding applies to the CDN entries.
                VideoData data = gson.fromJson(respString, VideoData.class);
                if (data.code == 0) {
                    emitter.onNext(data.data);
                } else {
                    BJLog.w("PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                    // For this code, data.data must be present, or reading its url throws inside
                    // the try block and surfaces as a -4 error.
                    if (data.code == 5300) {
                        //此错误码下以返回的url作为错误信息
                        LPRxUtils.onError(emitter, new LPError(data.code, data.data.url));
                    } else {
                        LPRxUtils.onError(emitter, new LPError(data.code, data.msg));
                    }
                }
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ((e instanceof SocketTimeoutException) || (e instanceof UnknownHostException)) {
                LPRxUtils.onError(emitter, timeoutError);
            } else {
                LPRxUtils.onError(emitter, new LPError(-4, e));
            }
        }
    }

    /**
     * Cancels every pending call tagged with this loader, covering downloads and all three
     * requests.
     */
    public void cancel() {
        requestManager.cancelCalls(this);
    }

    /**
     * Before default field mapping, when enc_url is present, url is replaced with Utils.decodeUrl
     * of enc_url; an object without enc_url is mapped unchanged.
     */
    private static class CDNEncUrlDeserializer implements JsonDeserializer<CDNInfo> {
        @Override
        public CDNInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseCdnInfo(json, typeOfT, context);
        }

        public CDNInfo parseCdnInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObj = json.getAsJsonObject();
            if (jsonObj.has("enc_url")) {
                if (jsonObj.has("url")) {
                    jsonObj.remove("url");
                }
                jsonObj.addProperty("url", Utils.decodeUrl(jsonObj.get("enc_url").getAsString()));
            }
            // A new Gson without the adapter is used, because deserializing through context for
            // CDNInfo would call this adapter again and recurse.
            return new Gson().fromJson(jsonObj, typeOfT);
        }
    }
}
