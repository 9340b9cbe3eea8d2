package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The VOD host of the stand-in server (the player's and the replay room's PlayerDataLoader):
 * videos, replay rooms with their signal files and document pages, and the chat expressions,
 * from the seed's "vod" key. Its answers are {code, msg, data}; code 0 is success.
 */
final class VodApi {
    static final String HOST = "lesson.at.vod-platform.example";
    private static final Color[] PAGE_COLORS = {new Color(0x1E88E5), new Color(0x43A047), new Color(0xFB8C00), new Color(0x8E24AA)};

    private VodApi() {
    }

    static void register(StandInServer server) {
        server.page(HOST, "/vod/video/getPlayUrl", request -> {
            JsonObject video = find(server, "videos", "vid", request.param("vid"));
            if (video == null) return answer("getPlayUrl", 1001, "视频不存在", null);
            if (!video.get("token").getAsString().equals(request.param("token"))) return answer("getPlayUrl", 1004, "token无效", null);
            return answer("getPlayUrl", 0, "", item(video, "/media/v" + request.param("vid") + ".mp4"));
        });
        server.page(HOST, "/appapi/playback/getPlayInfo", request -> {
            String classId = request.param("class_id");
            JsonObject room = find(server, "rooms", "class_id", classId);
            if (room == null) return answer("getPlayInfo", 1001, "回放不存在", null);
            if (!room.get("token").getAsString().equals(request.param("token"))) return answer("getPlayInfo", 1004, "token无效", null);
            Map<String, Object> data = item(room, "/media/r" + classId + ".mp4");
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("url", "https://" + HOST + "/appapi/playback/getSignal?class_id=" + classId);
            data.put("signal", java.util.Collections.singletonMap("all", all));
            data.put("partner_config", server.data().getAsJsonObject("vod").get("partner_config"));
            data.put("record_type", 0);
            return answer("getPlayInfo", 0, "", data);
        });
        server.page(HOST, "/appapi/playback/getExpressionInfo", request ->
                answer("getExpressionInfo", 0, "", java.util.Collections.singletonMap("expression", server.data().getAsJsonObject("vod").get("expressions"))));
        server.page(HOST, "/appapi/playback/getSignal", request -> {
            JsonObject room = find(server, "rooms", "class_id", request.param("class_id"));
            if (room == null || !room.has("signal")) return new StandInServer.Response(404, "text/plain", "no signal".getBytes(StandardCharsets.UTF_8));
            return StandInServer.Response.text("application/json; charset=UTF-8", StandInServer.GSON.toJson(signal(room)));
        });
        server.page(HOST, "/doc/page.png", request -> new StandInServer.Response(200, "image/png",
                page(request.param("doc"), request.intParam("page", 0))));
    }

    /** The room's recorded messages, with each document's page count turned into its page pictures. */
    private static JsonArray signal(JsonObject room) {
        JsonArray signal = room.getAsJsonArray("signal").deepCopy();
        for (JsonElement e : signal) {
            JsonObject message = e.getAsJsonObject();
            if (!message.has("docs")) continue;
            for (JsonElement d : message.getAsJsonArray("docs")) {
                JsonObject doc = d.getAsJsonObject();
                JsonArray pages = new JsonArray();
                for (int i = 0; i < doc.get("pages").getAsInt(); i++) {
                    pages.add("https://" + HOST + "/doc/page.png?doc=" + doc.get("id").getAsString() + "&page=" + i);
                }
                doc.add("pages", pages);
            }
        }
        return signal;
    }

    /** A page picture: one colour per page number, with light bars for its lines. */
    private static byte[] page(String doc, int page) {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(PAGE_COLORS[Math.floorMod(page, PAGE_COLORS.length)]);
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        for (int line = 0; line <= page; line++) g.fillRect(24, 24 + line * 28, 272 - line * 40, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> item(JsonObject video, String path) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", video.get("title").getAsString());
        item.put("duration", video.get("duration").getAsInt());
        item.put("cdn_list", java.util.Collections.singletonList(java.util.Collections.singletonMap("url", "https://" + HOST + path)));
        return item;
    }

    private static JsonObject find(StandInServer server, String table, String key, String value) {
        return StandInServer.find(server.data().getAsJsonObject("vod").getAsJsonArray(table), key, value);
    }

    private static StandInServer.Response answer(String what, int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        StandInServer.log("VOD " + what + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
        return StandInServer.Response.text("application/json; charset=UTF-8", StandInServer.GSON.toJson(answer));
    }
}
