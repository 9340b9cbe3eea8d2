package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home, profile and message endpoints of the stand-in server: banners, partners, the home
 * course lists, the user's profile, and messages with their unread count.
 */
final class BasicApi {
    private BasicApi() {
    }

    static void register(StandInServer server) {
        server.on("Index", "indexList", request -> map("banner_list", server.table("banners")));
        server.on("index", "getPartnerLists", request -> map("list", server.table("partners")));
        server.on("index", "getIndexCourseLists", request -> {
            JsonArray weike = new JsonArray();
            for (JsonElement e : server.table("courses")) weike.add(courseRow(e.getAsJsonObject()));
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("foreshow", new JsonArray());
            lists.put("weike", weike);
            lists.put("taocan", new JsonArray());
            Map<String, Object> data = map("excellent_lists", lists);
            data.put("module_lists", new JsonArray());
            return data;
        });
        server.on("Ucenter", "getUserInfo", request -> {
            JsonObject user = request.user();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", user.get("name").getAsString());
            info.put("nick_name", user.has("nick_name") ? user.get("nick_name").getAsString() : user.get("name").getAsString());
            info.put("sex", Integer.parseInt(user.get("sex").getAsString()));
            info.put("phone", user.get("phone").getAsString());
            info.put("small_img", user.get("small_img").getAsString());
            info.put("left_xuedou", user.get("money").getAsString());
            info.put("nianji_name", user.get("nianji_name").getAsString());
            return map("user_info", info);
        });
        // messages newer than max_news_id (all of them when it is empty)
        server.on("Ucenter", "newsCount", request -> {
            JsonObject user = request.user();
            int after = request.intParam("max_news_id", 0);
            int count = 0;
            for (JsonObject m : messages(server, user)) {
                if (m.get("id").getAsInt() > after) count++;
            }
            return map("news_count", String.valueOf(count));
        });
        server.on("Ucenter", "newsList", request -> {
            JsonObject user = request.user();
            int page = request.intParam("page", 1);
            int size = request.intParam("page_count", 10);
            JsonArray rows = new JsonArray();
            JsonArray mine = new JsonArray();
            for (JsonObject m : messages(server, user)) mine.add(m);
            for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && rows.size() < size; i--) rows.add(mine.get(i));
            return map("news_list", rows);
        });
    }

    /** The user's messages (to_user "" is to everyone), oldest first. */
    private static Iterable<JsonObject> messages(StandInServer server, JsonObject user) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : server.table("messages")) {
            String to = e.getAsJsonObject().get("to_user").getAsString();
            if (to.isEmpty() || to.equals(user.get("id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A course as the lists show it. */
    private static JsonObject courseRow(JsonObject course) {
        JsonObject row = new JsonObject();
        row.addProperty("id", course.get("id").getAsString());
        row.addProperty("name", course.get("title").getAsString());
        row.addProperty("image_url", course.get("image_url").getAsString());
        for (String[] kv : new String[][]{{"type", "2"}, {"price", "0"}, {"is_free", "1"}, {"teacher_name", ""}, {"view_num", "0"}}) {
            row.addProperty(kv[0], course.has(kv[0]) ? course.get(kv[0]).getAsString() : kv[1]);
        }
        return row;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }
}
