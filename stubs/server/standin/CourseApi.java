package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The course endpoints of the stand-in server: the catalogue (courses with chapters of lessons,
 * packages; one id space) and its filters, course pages, comments, collects, follows, purchases,
 * pay orders and what playing a lesson needs. State: tables purchases {user_id, course_id},
 * collects {user_id, course_id}, follows {user_id, teacher_id}, comments, orders.
 */
final class CourseApi {
    private CourseApi() {
    }

    static void register(StandInServer server) {
        server.on("Ucenter", "getShareCourseInfo", request -> {
            request.user();
            JsonObject course = course(server, request.need("course_id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("title", course.get("title").getAsString());
            share.put("desc", course.get("desc").getAsString());
            share.put("img_url", course.get("image_url").getAsString());
            share.put("link_url", "https://wap.courses.example/course/" + course.get("id").getAsString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("share_info", share);
            return data;
        });
        // course_type 1 live, 2 micro, 3 packages, none: every course; list_type: courses with a lesson of that kind
        server.on("Course", "liveList", request -> {
            String type = str(request.params, "course_type");
            String listType = str(request.params, "list_type");
            String isFree = str(request.params, "is_free");
            JsonArray rows = new JsonArray();
            if (type.equals("3")) {
                for (JsonElement p : server.table("packages")) {
                    boolean any = false;
                    for (JsonElement id : p.getAsJsonObject().getAsJsonArray("course_ids")) {
                        any |= matches(server, course(server, id.getAsString()), request);
                    }
                    if (any && (isFree.isEmpty() || isFree.equals(str(p.getAsJsonObject(), "is_free")))) rows.add(row(server, p.getAsJsonObject()));
                }
            } else {
                for (JsonElement e : server.table("courses")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!type.isEmpty() && !type.equals(str(c, "type"))) continue;
                    if (!listType.isEmpty() && !hasLesson(c, listType)) continue;
                    if (!isFree.isEmpty() && !isFree.equals(str(c, "is_free"))) continue;
                    if (matches(server, c, request)) rows.add(row(server, c));
                }
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        server.on("Course", "xueduanList", request -> BasicApi.map("xueduan_list", names(server.table("xueduan"), null, null)));
        server.on("Course", "xuekeList", request -> {
            JsonArray grades = stageGrades(server, str(request.params, "xueduan_id"));
            JsonArray rows = new JsonArray();
            for (JsonElement s : server.table("subjects")) {
                boolean any = grades == null;
                for (JsonElement g : s.getAsJsonObject().getAsJsonArray("grades")) any |= grades != null && grades.contains(g);
                if (any) rows.add(idName(s.getAsJsonObject()));
            }
            return BasicApi.map("xueke_list", rows);
        });
        server.on("Course", "nianjiList", request -> {
            JsonArray grades = stageGrades(server, str(request.params, "xueduan_id"));
            JsonArray rows = new JsonArray();
            for (JsonElement g : server.table("grades")) {
                if (grades == null || grades.contains(g.getAsJsonObject().get("id"))) rows.add(idName(g.getAsJsonObject()));
            }
            return BasicApi.map("nianji_list", rows);
        });
        server.on("Course", "knowledgeList", request ->
                BasicApi.map("knowledge_list", names(server.table("knowledge"), "xueke_id", str(request.params, "xueke_id"))));
        server.on("Course", "miniCourseInfo", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.need("course_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", str(course, "title"));
            info.put("price", str(course, "price"));
            info.put("image_url", str(course, "image_url"));
            Map<String, Object> data = BasicApi.map("course_info", info);
            data.put("had_buy", bought(server, user, course) ? 1 : 0);
            data.put("had_collect", find(server.table("collects"), user, "course_id", str(course, "id")) != null ? 1 : 0);
            return data;
        });
        server.on("Course", "chaperList", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.need("course_id"));
            JsonArray chapters = new JsonArray();
            for (JsonElement e : course.getAsJsonArray("chapters")) {
                JsonObject chapter = e.getAsJsonObject();
                String order = str(chapter, "order_name");
                String title = str(chapter, "title");
                JsonObject out = new JsonObject();
                out.addProperty("order_name", order);
                out.addProperty("name", title.startsWith(order) ? title.substring(order.length()).trim() : title);
                JsonArray child = new JsonArray();
                for (JsonElement l : chapter.getAsJsonArray("lessons")) {
                    JsonObject lesson = l.getAsJsonObject();
                    JsonObject c = new JsonObject();
                    c.addProperty("id", str(lesson, "id"));
                    c.addProperty("name", str(lesson, "title"));
                    for (String k : new String[]{"sub_type", "is_free", "start_time", "end_time"}) c.addProperty(k, str(lesson, k));
                    child.add(c);
                }
                out.add("child", child);
                chapters.add(out);
            }
            Map<String, Object> data = BasicApi.map("chapter_list", chapters);
            data.put("had_buy", bought(server, user, course) ? 1 : 0);
            data.put("had_collect", find(server.table("collects"), user, "course_id", str(course, "id")) != null ? 1 : 0);
            return data;
        });
        server.on("Course", "courseDetail", request -> {
            JsonObject user = request.user();
            JsonObject course = course(server, request.need("course_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", str(course, "title"));
            info.put("price", str(course, "price"));
            info.put("is_free", str(course, "is_free"));
            info.put("view_num", str(course, "buy_num"));
            info.put("teacher_id", str(course, "teacher_id"));
            info.put("detail", str(course, "detail"));
            Map<String, Object> data = BasicApi.map("course_info", info);
            data.put("teacher_info", teacherInfo(server, str(course, "teacher_id")));
            data.put("had_attention", find(server.table("follows"), user, "teacher_id", str(course, "teacher_id")) != null ? 1 : 0);
            return data;
        });
        server.on("Teacher", "getTeacherDetail", request -> BasicApi.map("teacher_info", teacherInfo(server, request.need("teacher_id"))));
        server.on("Course", "teacherCourseListById", request -> {
            String teacher = str(teacher(server, request.need("teacher_id")), "id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("courses")) {
                if (teacher.equals(str(e.getAsJsonObject(), "teacher_id"))) rows.add(row(server, e.getAsJsonObject()));
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        server.on("Course", "packageCourseList", request -> {
            JsonObject user = request.user();
            JsonObject pkg = item(server, request.need("package_id"));
            if (!pkg.has("course_ids")) throw new StandInServer.Failure(501, "套餐不存在");
            JsonArray rows = new JsonArray();
            for (JsonElement id : pkg.getAsJsonArray("course_ids")) rows.add(row(server, course(server, id.getAsString())));
            Map<String, Object> data = BasicApi.map("course_list", rows);
            data.put("had_buy", bought(server, user, pkg) ? 1 : 0);
            data.put("package_price", str(pkg, "price"));
            return data;
        });
        server.on("Comment", "courseCommentList", request -> {
            String course = str(course(server, request.need("course_id")), "id");
            JsonArray rows = new JsonArray();
            for (JsonObject c : StandInServer.newestFirst(server.table("comments"))) {
                if (!course.equals(str(c, "course_id"))) continue;
                JsonObject writer = BasicApi.byId(server.table("users"), str(c, "user_id"));
                JsonObject who = new JsonObject();
                who.addProperty("name", writer == null ? "" : str(writer, "name"));
                who.addProperty("avatar", writer == null ? "" : str(writer, "small_img"));
                JsonObject out = new JsonObject();
                for (String k : new String[]{"star_num", "content", "create_time"}) out.addProperty(k, str(c, k));
                out.add("user_info", who);
                rows.add(out);
            }
            return BasicApi.map("comment_list", BasicApi.page(rows, request));
        });
        server.on("Comment", "courseComment", request -> {
            JsonObject user = request.user();
            String course = str(course(server, request.need("course_id")), "id");
            String content = str(request.params, "content").trim();
            if (content.isEmpty()) throw new StandInServer.Failure(501, "评论内容不能为空");
            int stars = request.intParam("star_num", 0);
            if (stars < 1 || stars > 5) throw new StandInServer.Failure(501, "请选择1到5星");
            JsonArray comments = server.table("comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(comments.size() + 1));
            c.addProperty("course_id", course);
            c.addProperty("user_id", str(user, "id"));
            c.addProperty("content", content);
            c.addProperty("star_num", String.valueOf(stars));
            c.addProperty("create_time", now());
            comments.add(c);
            return new LinkedHashMap<>();
        });
        server.on("Collect", "addCourse", request -> {
            JsonObject user = request.user();
            String course = str(course(server, request.need("course_id")), "id");
            if (find(server.table("collects"), user, "course_id", course) == null) {
                server.table("collects").add(record(user, "course_id", course));
            }
            return new LinkedHashMap<>();
        });
        // the follower's attention_num counts the teachers followed (ProfileApi's delTeacher counts down)
        server.on("Attention", "addTeacher", request -> {
            JsonObject user = request.user();
            String teacher = str(teacher(server, request.need("teacher_id")), "id");
            if (find(server.table("follows"), user, "teacher_id", teacher) == null) {
                server.table("follows").add(record(user, "teacher_id", teacher));
                user.addProperty("attention_num", String.valueOf(Integer.parseInt(str(user, "attention_num")) + 1));
            }
            return new LinkedHashMap<>();
        });
        // taking a course or package: only a free one; a paid one is bought through a pay order
        server.on("Order", "buyCourse", request -> {
            JsonObject user = request.user();
            JsonObject item = item(server, request.need("course_id"));
            if (bought(server, user, item)) throw new StandInServer.Failure(501, "已经购买过了");
            if (!"1".equals(str(item, "is_free"))) throw new StandInServer.Failure(501, "该课程需要支付后购买");
            JsonObject purchase = record(user, "course_id", str(item, "id"));
            purchase.addProperty("price", str(item, "price"));
            purchase.addProperty("create_time", now());
            server.table("purchases").add(purchase);
            item.addProperty("buy_num", item.get("buy_num").getAsInt() + 1);
            return new LinkedHashMap<>();
        });
        server.on("pay", "appAliPay", request -> {
            JsonObject order = order(server, request, "alipay");
            String signed = "out_trade_no=" + str(order, "id") + "&total_amount=" + str(order, "amount") + "&subject=" + str(order, "subject");
            return BasicApi.map("alipay_info", signed + "&sign=" + sha256(signed));
        });
        server.on("pay", "appWxPay", request -> {
            JsonObject order = order(server, request, "wxpay");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", str(server.data().getAsJsonObject("app_config"), "wx_appid"));
            info.put("partnerid", "standin-merchant");
            info.put("prepayid", "wx" + str(order, "id"));
            info.put("package", "Sign=WXPay");
            info.put("noncestr", sha256(str(order, "id") + System.nanoTime()).substring(0, 16));
            info.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            info.put("sign", sha256(info.toString()));
            return BasicApi.map("alipay_info", info);
        });
        // a lesson to watch: free course, free lesson, bought (or in a bought package) or a teacher
        server.on("Course", "play", request -> {
            JsonObject user = request.user();
            String chapter = request.need("chapter_id");
            for (JsonElement e : server.table("courses")) {
                JsonObject course = e.getAsJsonObject();
                for (JsonObject lesson : lessons(course)) {
                    if (chapter.equals(str(lesson, "id"))) return play(server, user, course, lesson);
                }
            }
            throw new StandInServer.Failure(501, "课节不存在");
        });
    }

    private static Map<String, Object> play(StandInServer server, JsonObject user, JsonObject course, JsonObject lesson) {
        boolean teacher = "2".equals(str(user, "type"));
        if (!teacher && !"1".equals(str(course, "is_free")) && !"1".equals(str(lesson, "is_free")) && !bought(server, user, course)) {
            throw new StandInServer.Failure(501, "请先购买课程");
        }
        String subType = str(lesson, "sub_type");
        Map<String, Object> chapter = new LinkedHashMap<>();
        chapter.put("type", subType.equals("weike") ? 2 : 1);
        chapter.put("sub_type", subType);
        chapter.put("token", str(lesson, "token"));
        chapter.put("video_id", str(lesson, "vid"));
        chapter.put("room_id", str(lesson, "room_id"));
        Map<String, Object> data = BasicApi.map("chapter_info", chapter);
        if (subType.equals("zhibo") || subType.equals("yugao")) {
            int role = str(user, "id").equals(str(course, "teacher_id")) ? 1 : 0;
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("room_id", str(lesson, "room_id"));
            room.put("sign", sha256(str(lesson, "room_id") + "|" + str(user, "id") + "|" + role));
            room.put("user_name", str(user, "name"));
            room.put("user_avatar", str(user, "small_img"));
            room.put("user_number", str(user, "id"));
            room.put("user_role", role);
            room.put("group_id", 0);
            data.put("room_info", room);
        }
        return data;
    }

    private static JsonObject order(StandInServer server, StandInServer.Request request, String channel) {
        JsonObject user = request.user();
        JsonObject item = item(server, request.need("course_id"));
        if (bought(server, user, item)) throw new StandInServer.Failure(501, "已经购买过了");
        JsonArray orders = server.table("orders");
        JsonObject order = record(user, "course_id", str(item, "id"));
        order.addProperty("id", "CO" + (orders.size() + 1));
        order.addProperty("amount", str(item, "price"));
        order.addProperty("subject", str(item, "title"));
        order.addProperty("channel", channel);
        order.addProperty("paid", false);
        orders.add(order);
        return order;
    }

    static JsonObject course(StandInServer server, String id) {
        return StandInServer.byId(server.table("courses"), id, "课程不存在");
    }

    /** A course or a package. */
    private static JsonObject item(StandInServer server, String id) {
        JsonObject pkg = BasicApi.byId(server.table("packages"), id);
        return pkg != null ? pkg : course(server, id);
    }


    private static JsonObject teacher(StandInServer server, String id) {
        JsonObject teacher = BasicApi.byId(server.table("users"), id);
        if (teacher == null || !"2".equals(str(teacher, "type"))) throw new StandInServer.Failure(501, "老师不存在");
        return teacher;
    }

    private static Map<String, Object> teacherInfo(StandInServer server, String id) {
        JsonObject teacher = teacher(server, id);
        int courses = 0;
        for (JsonElement e : server.table("courses")) if (id.equals(str(e.getAsJsonObject(), "teacher_id"))) courses++;
        int fans = 0;
        for (JsonElement e : server.table("follows")) if (id.equals(str(e.getAsJsonObject(), "teacher_id"))) fans++;
        JsonObject details = server.data().getAsJsonObject("teacher_details");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", str(teacher, "name"));
        info.put("small_img", str(teacher, "small_img"));
        info.put("total_course", String.valueOf(courses));
        info.put("fans_num", String.valueOf(fans));
        info.put("centify_info", BasicApi.map("teacher_detail", details == null ? "" : str(details, id)));
        return info;
    }

    /** Bought directly, or inside a bought package. */
    private static boolean bought(StandInServer server, JsonObject user, JsonObject item) {
        String id = str(item, "id");
        for (JsonElement e : server.table("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "user_id").equals(str(user, "id"))) continue;
            if (str(p, "course_id").equals(id)) return true;
            for (JsonElement pkg : server.table("packages")) {
                JsonObject o = pkg.getAsJsonObject();
                if (str(o, "id").equals(str(p, "course_id")) && o.getAsJsonArray("course_ids").contains(new JsonPrimitive(id))) return true;
            }
        }
        return false;
    }

    private static boolean hasLesson(JsonObject course, String subType) {
        for (JsonObject lesson : lessons(course)) {
            if (subType.equals(str(lesson, "sub_type"))) return true;
        }
        return false;
    }

    /** The course's lessons, chapter by chapter. */
    static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) out.add(l.getAsJsonObject());
        }
        return out;
    }

    /** The filter's name, stage, subject, grade and knowledge point (each empty: any). */
    private static boolean matches(StandInServer server, JsonObject course, StandInServer.Request request) {
        String name = str(request.params, "course_name");
        String stage = str(request.params, "xueduan_id");
        JsonArray grades = stageGrades(server, stage);
        String subject = str(request.params, "xueke_id");
        String grade = str(request.params, "nianji_id");
        String point = str(request.params, "knowledge_point_id");
        return str(course, "title").contains(name)
                && (grades == null || grades.contains(course.get("nianji_id")))
                && (subject.isEmpty() || subject.equals(str(course, "xueke_id")))
                && (grade.isEmpty() || grade.equals(str(course, "nianji_id")))
                && (point.isEmpty() || course.getAsJsonArray("knowledge_ids").contains(new JsonPrimitive(point)));
    }

    /** The grades of a stage; null for any stage. */
    private static JsonArray stageGrades(StandInServer server, String stage) {
        if (stage.isEmpty()) return null;
        JsonObject found = StandInServer.find(server.table("xueduan"), "id", stage);
        return found != null ? found.getAsJsonArray("grades") : new JsonArray();
    }

    /** A course or package as the lists show it. */
    static JsonObject row(StandInServer server, JsonObject item) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(item, "id"));
        row.addProperty("name", str(item, "title"));
        row.addProperty("image_url", str(item, "image_url"));
        row.addProperty("type", str(item, "type"));
        row.addProperty("is_free", str(item, "is_free"));
        row.addProperty("price", str(item, "price"));
        JsonObject teacher = item.has("teacher_id") ? BasicApi.byId(server.table("users"), str(item, "teacher_id")) : null;
        row.addProperty("teacher_name", teacher == null ? "" : str(teacher, "name"));
        row.addProperty("view_num", str(item, "buy_num"));
        return row;
    }


    private static JsonArray names(JsonArray table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            if (key == null || value.isEmpty() || value.equals(str(e.getAsJsonObject(), key))) rows.add(idName(e.getAsJsonObject()));
        }
        return rows;
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(o, "id"));
        row.addProperty("name", str(o, "name"));
        return row;
    }

    /** The user's row whose key has that value; null when there is none. */
    static JsonElement find(JsonArray table, JsonObject user, String key, String value) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(str(user, "id")) && str(o, key).equals(value)) return e;
        }
        return null;
    }

    private static JsonObject record(JsonObject user, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(user, "id"));
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String str(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
