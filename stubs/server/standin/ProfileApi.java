package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The "my" page's own lists on the stand-in server: profile changes (nickname, sex, grade,
 * password, avatar kept as an image on static.example), bought courses ("purchases"), the
 * teacher's courses, classes ("classes"), followed teachers ("follows"), favourite courses
 * ("collects") and questions ("question_collects"). Each change stays in the server's state.
 */
final class ProfileApi {
    private ProfileApi() {
    }

    static void register(StandInServer server) {
        server.on("Ucenter", "changeNickname", request -> {
            request.user().addProperty("nick_name", request.need("nick_name"));
            return new StandInServer.Answer("修改成功", null);
        });
        server.on("Ucenter", "changeSex", request -> {
            String sex = request.need("sex");
            if (!sex.equals("1") && !sex.equals("2")) throw new StandInServer.Failure(501, "性别错误");
            request.user().addProperty("sex", sex);
            return new StandInServer.Answer("修改成功", null);
        });
        server.on("Ucenter", "changeNianJi", request -> {
            JsonObject grade = StandInServer.byId(server.table("grades"), request.need("nianji_id"), "年级不存在");
            JsonObject user = request.user();
            user.addProperty("nianji_id", grade.get("id").getAsString());
            user.addProperty("nianji_name", grade.get("name").getAsString());
            return new StandInServer.Answer("修改成功", null);
        });
        server.on("Ucenter", "changePassword", request -> {
            JsonObject user = request.user();
            if (!user.get("password").getAsString().equals(request.need("old_password"))) {
                throw new StandInServer.Failure(501, "原密码错误");
            }
            user.addProperty("password", request.need("password"));
            return new StandInServer.Answer("修改成功", null);
        });
        server.on("Ucenter", "uploadAvatarForWeb", request -> {
            JsonObject user = request.user();
            final byte[] picture = request.files.get("avatar");
            if (picture == null || picture.length == 0) throw new StandInServer.Failure(501, "请选择头像");
            String path = "/avatar/" + user.get("id").getAsString() + "-" + (server.table("avatars").size() + 1) + ".png";
            server.table("avatars").add(path);
            server.page("static.example", path, r -> new StandInServer.Response(200, "image/png", picture));
            user.addProperty("small_img", "https://static.example" + path);
            Map<String, Object> info = BasicApi.map("small_img", user.get("small_img").getAsString());
            return BasicApi.map("user_info", info);
        });
        // the student's bought courses and packages, newest first
        server.on("Course", "buyCourseList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject p : StandInServer.newestFirst(server.table("purchases"))) {
                if (!me.equals(p.get("user_id").getAsString())) continue;
                // courses and packages share one id space
                JsonObject pack = BasicApi.byId(server.table("packages"), p.get("course_id").getAsString());
                JsonObject row;
                if (pack != null) {
                    row = BasicApi.packageRow(pack);
                    row.addProperty("learning_num", "套餐课程");
                } else {
                    JsonObject course = CourseApi.course(server, p.get("course_id").getAsString());
                    row = BasicApi.courseRow(server, course);
                    row.addProperty("learning_num", "共" + CourseApi.lessons(course).size() + "课时");
                }
                rows.add(row);
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        // the teacher's own courses: type 1 live, 2 micro lessons
        server.on("Live", "teacherLiveList", request -> {
            JsonObject user = request.user();
            String type = request.need("type");
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("courses")) {
                JsonObject row = BasicApi.courseRow(server, e.getAsJsonObject());
                if (row.get("teacher_id").getAsString().equals(user.get("id").getAsString()) && row.get("type").getAsString().equals(type)) rows.add(row);
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        // a student's classes, or the classes a teacher leads
        server.on("Class", "myClass", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (!me.equals(c.get("teacher_id").getAsString()) && !BasicApi.has(c.getAsJsonArray("student_ids"), me)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", c.get("id").getAsString());
                row.addProperty("name", c.get("name").getAsString());
                row.addProperty("teacher_name", BasicApi.byId(server.table("users"), c.get("teacher_id").getAsString()).get("name").getAsString());
                row.addProperty("student_num", String.valueOf(c.getAsJsonArray("student_ids").size()));
                rows.add(row);
            }
            return BasicApi.map("class_list", BasicApi.page(rows, request));
        });
        server.on("Class", "classUserList", request -> {
            request.user();
            JsonObject c = StandInServer.byId(server.table("classes"), request.need("class_id"), "班级不存在");
            JsonArray rows = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("student_ids")) {
                JsonObject s = BasicApi.byId(server.table("users"), id.getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", id.getAsString());
                row.addProperty("name", s.get("name").getAsString());
                row.addProperty("small_img", s.get("small_img").getAsString());
                rows.add(row);
            }
            return BasicApi.map("student_list", BasicApi.page(rows, request));
        });
        server.on("Attention", "teacherList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (!me.equals(f.get("user_id").getAsString())) continue;
                JsonObject t = BasicApi.byId(server.table("users"), f.get("teacher_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", t.get("id").getAsString());
                row.addProperty("name", t.get("name").getAsString());
                row.addProperty("middle_img", t.get("small_img").getAsString());
                rows.add(row);
            }
            return BasicApi.map("teacher_list", BasicApi.page(rows, request));
        });
        server.on("Attention", "delTeacher", request -> {
            JsonObject user = request.user();
            if (!remove(server.table("follows"), user, "teacher_id", request.need("teacher_id"))) {
                throw new StandInServer.Failure(501, "未关注该老师");
            }
            user.addProperty("attention_num", String.valueOf(Integer.parseInt(user.get("attention_num").getAsString()) - 1));
            return new StandInServer.Answer("取消关注成功", null);
        });
        server.on("Collect", "courseList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("collects")) {
                JsonObject c = e.getAsJsonObject();
                if (me.equals(c.get("user_id").getAsString())) {
                    rows.add(BasicApi.courseRow(server, CourseApi.course(server, c.get("course_id").getAsString())));
                }
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        server.on("Collect", "delCourse", request -> {
            if (!remove(server.table("collects"), request.user(), "course_id", request.need("course_id"))) {
                throw new StandInServer.Failure(501, "未收藏该课程");
            }
            return new StandInServer.Answer("取消收藏成功", null);
        });
        server.on("Question", "collectQuestionList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("question_collects")) {
                JsonObject c = e.getAsJsonObject();
                if (!me.equals(c.get("user_id").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.addProperty("question_id", c.get("question_id").getAsString());
                row.addProperty("title", c.get("title").getAsString());
                rows.add(row);
            }
            return BasicApi.map("collect_info", BasicApi.page(rows, request));
        });
        // status 1 collects the question, 0 removes it
        server.on("Question", "collectQuestion", request -> {
            JsonObject user = request.user();
            String question = request.need("question_id");
            if ("0".equals(request.need("status"))) {
                if (!remove(server.table("question_collects"), user, "question_id", question)) {
                    throw new StandInServer.Failure(501, "未收藏该题");
                }
                return new StandInServer.Answer("取消收藏成功", null);
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", user.get("id").getAsString());
            c.addProperty("question_id", question);
            c.addProperty("title", request.param("title") == null ? "第" + question + "题" : request.param("title"));
            server.table("question_collects").add(c);
            return new StandInServer.Answer("收藏成功", null);
        });
    }

    /** Removes the user's row whose key has that value; false when there is none. */
    static boolean remove(JsonArray table, JsonObject user, String key, String value) {
        JsonElement row = CourseApi.find(table, user, key, value);
        return row != null && table.remove(row);
    }
}
