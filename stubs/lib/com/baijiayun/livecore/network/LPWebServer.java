package com.baijiayun.livecore.network;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the live room's web server (vendor service, not rebuilt): the room's document
 * store, in this process. It keeps a copy of each file it is sent, converts it into pages (a PDF's
 * pages, a PowerPoint file's slides, one page for anything else) and answers as the web API would
 * (JSON {errNo, data}), through the vendor HTTP client's callbacks, on a background thread.
 */
public class LPWebServer {
    private static final Map<String, LPDocumentModel> DOCUMENTS = Collections.synchronizedMap(new HashMap<>());
    private static int seq;
    private final File store;

    public LPWebServer(Context context) {
        store = new File(context.getCacheDir(), "room-documents");
    }

    /** The stored document, or null. */
    public static LPDocumentModel getDocument(String fileId) {
        return DOCUMENTS.get(fileId);
    }

    /**
     * Receives a file: progress is reported as it is read; the answer's data is the stored
     * document (id, name, ext, url, pptUrl for an animated PowerPoint), not yet in pages.
     */
    public void uploadDocument(LPUploadingDocumentModel model, BJProgressCallback callback) {
        new Thread(() -> {
            File file = new File(model.filePath);
            if (!file.isFile()) {
                callback.onFailure(new HttpException(404, "文件不存在：" + file.getName(), null));
                return;
            }
            try {
                if (!store.isDirectory() && !store.mkdirs()) throw new IOException("文档库无法写入");
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                String ext = dot < 0 ? "" : name.substring(dot).toLowerCase();
                String id;
                synchronized (LPWebServer.class) {
                    id = "d" + (++seq);
                }
                File copy = new File(store, id + ext);
                long total = file.length(), done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        callback.onProgress(done, total);
                    }
                }
                LPDocumentModel doc = new LPDocumentModel();
                doc.id = id;
                doc.name = name;
                doc.ext = ext;
                doc.url = copy.toURI().toString();
                doc.pptUrl = model.isAnimPPT ? doc.url : "";
                doc.totalPages = 0;
                DOCUMENTS.put(id, doc);
                callback.onResponse(answer(doc));
            } catch (IOException e) {
                callback.onFailure(new HttpException(500, e.getMessage(), null));
            }
        }).start();
    }

    /**
     * Converts a stored document into pages: progress counts the pages done of all; the answer's
     * data is the document with its page count.
     */
    public void transcode(String fileId, BJProgressCallback callback) {
        new Thread(() -> {
            LPDocumentModel doc = DOCUMENTS.get(fileId);
            if (doc == null) {
                callback.onFailure(new HttpException(404, "文档不存在", null));
                return;
            }
            try {
                int pages = countPages(new File(java.net.URI.create(doc.url)), doc.ext);
                for (int i = 1; i <= pages; i++) callback.onProgress(i, pages);
                doc.totalPages = pages;
                callback.onResponse(answer(doc));
            } catch (IOException e) {
                callback.onFailure(new HttpException(500, e.getMessage(), null));
            }
        }).start();
    }

    /** A PDF's page objects, a PowerPoint file's slides; one page for other files. */
    static int countPages(File file, String ext) throws IOException {
        if (".pdf".equals(ext)) {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) pages++;
            return Math.max(1, pages);
        }
        if (".pptx".equals(ext)) {
            try (ZipFile zip = new ZipFile(file)) {
                int slides = 0;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().matches("ppt/slides/slide\\d+\\.xml")) slides++;
                }
                return Math.max(1, slides);
            } catch (java.util.zip.ZipException e) {
                throw new IOException("文件已损坏，无法转码");
            }
        }
        return 1;
    }

    private static BJResponse answer(LPDocumentModel doc) {
        Map<String, Object> body = new HashMap<>();
        body.put("errNo", 0);
        body.put("data", doc);
        Response response = new Response.Builder()
                .request(new Request.Builder().url("https://api.live-room.example/web/doc/upload").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), new Gson().toJson(body)))
                .build();
        return new BJResponse(response);
    }
}
