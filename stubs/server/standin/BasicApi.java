package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home, profile and message endpoints of the stand-in server: banners, partners, the home
 * course lists (one module per subject), partner schools and their branch course lists, boutique
 * courses, the user's profile, messages with their unread count, opinions, and the update JSON
 * (updateApp.json beside this server; a test may put another under the "app_update" key).
 */
final class BasicApi {
    static final int PAGE = 10;

    private BasicApi() {
    }

    static void register(StandInServer server) {
        server.on("Index", "indexList", request -> map("banner_list", server.table("banners")));
        server.on("index", "getPartnerLists", request -> map("list", server.table("partners")));
        server.on("index", "getIndexCourseLists", request -> {
            JsonArray modules = new JsonArray();
            for (JsonElement e : server.table("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                JsonObject lists = courseLists(server, subject.get("id").getAsString());
                if (lists.getAsJsonArray("foreshow").size() + lists.getAsJsonArray("weike").size() == 0) continue;
                JsonObject module = new JsonObject();
                module.addProperty("mod_id", subject.get("id").getAsInt());
                module.addProperty("mod_name", subject.get("name").getAsString());
                module.add("course_lists", lists);
                modules.add(module);
            }
            Map<String, Object> data = map("excellent_lists", courseLists(server, null));
            data.put("module_lists", modules);
            return data;
        });
        // the partner schools, paged; each link opens the school's page or its branch list
        server.on("index", "getAllBannerList", request -> {
            JsonArray schools = new JsonArray();
            for (JsonElement e : server.table("partners")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("name", p.get("name").getAsString());
                s.addProperty("app_img_url", p.get("app_img_url").getAsString());
                s.addProperty("link_url", p.get("app_link_url").getAsString());
                schools.add(s);
            }
            return map("sub_banner_list", page(schools, request));
        });
        server.on("Course", "getFenyuanCourseList", request -> {
            JsonObject fenyuan = StandInServer.byId(server.table("fenyuan"), request.need("fenyuan_id"), "分院不存在");
            return map("course_list", page(courseRows(server, fenyuan.getAsJsonArray("course_ids")), request));
        });
        // not wrapped by the app's Result: {status, msg, data: {course_list}}
        server.on("Index", "getBoutiqueCourse", request ->
                map("course_list", page(courseRows(server, server.data().getAsJsonArray("boutique")), request)));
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
            JsonArray newest = new JsonArray();
            for (JsonObject m : StandInServer.newestFirst(messages(server, user))) newest.add(m);
            return map("news_list", page(newest, request));
        });
        server.on("Ucenter", "sendOpinion", request -> {
            JsonObject user = request.user();
            JsonObject opinion = new JsonObject();
            opinion.addProperty("user_id", user.get("id").getAsString());
            opinion.addProperty("content", request.need("content"));
            server.table("opinions").add(opinion);
            return new StandInServer.Answer("提交成功", null);
        });
        final String update = resource("updateApp.json");
        server.page("static.edu-portal.example", "/download/updateApp.json", request -> {
            JsonElement override = server.data().get("app_update");
            return StandInServer.Response.text("application/json; charset=UTF-8", override != null ? override.toString() : update);
        });
    }

    /** The user's messages (to_user "" is to everyone), oldest first. */
    private static java.util.List<JsonObject> messages(StandInServer server, JsonObject user) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : server.table("messages")) {
            String to = e.getAsJsonObject().get("to_user").getAsString();
            if (to.isEmpty() || to.equals(user.get("id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Live courses, micro lessons and packages, of one subject or of all (subject null). */
    private static JsonObject courseLists(StandInServer server, String subject) {
        JsonArray live = new JsonArray();
        JsonArray micro = new JsonArray();
        JsonArray packages = new JsonArray();
        for (JsonElement e : server.table("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (subject != null && !subject.equals(c.get("xueke_id").getAsString())) continue;
            ("2".equals(c.get("type").getAsString()) ? micro : live).add(courseRow(server, c));
        }
        for (JsonElement e : server.table("packages")) {
            JsonObject p = e.getAsJsonObject();
            boolean inSubject = subject == null;
            for (JsonElement id : p.getAsJsonArray("course_ids")) {
                inSubject |= subject != null && subject.equals(CourseApi.course(server, id.getAsString()).get("xueke_id").getAsString());
            }
            if (inSubject) packages.add(packageRow(p));
        }
        JsonObject lists = new JsonObject();
        lists.add("foreshow", live);
        lists.add("weike", micro);
        lists.add("taocan", packages);
        return lists;
    }

    static JsonArray courseRows(StandInServer server, JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) rows.add(courseRow(server, CourseApi.course(server, id.getAsString())));
        return rows;
    }

    /** A course as the lists show it (type 1 live, 2 micro lesson), with its teacher's id. */
    static JsonObject courseRow(StandInServer server, JsonObject course) {
        JsonObject row = CourseApi.row(server, course);
        row.addProperty("teacher_id", course.get("teacher_id").getAsString());
        return row;
    }

    /** A package as the lists show it: type 3. */
    static JsonObject packageRow(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("id", p.get("id").getAsString());
        row.addProperty("name", p.get("title").getAsString());
        row.addProperty("image_url", p.get("image_url").getAsString());
        row.addProperty("type", "3");
        row.addProperty("price", p.get("price").getAsString());
        row.addProperty("is_free", "0");
        row.addProperty("teacher_name", "");
        row.addProperty("view_num", "0");
        return row;
    }

    /** Page "page" (from 1) of the rows, "page_count" a page (10 when not sent). */
    static JsonArray page(JsonArray rows, StandInServer.Request request) {
        int size = request.intParam("page_count", PAGE);
        int from = (request.intParam("page", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && out.size() < size; i++) out.add(rows.get(i));
        return out;
    }

    static JsonObject byId(JsonArray table, String id) {
        return StandInServer.find(table, "id", id);
    }

    static boolean has(JsonArray array, String value) {
        return array.contains(new JsonPrimitive(value));
    }

    static String resource(String name) {
        try (InputStream in = BasicApi.class.getClassLoader().getResourceAsStream(name)) {
            return new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }
}
