package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The course endpoints of the stand-in server.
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
    }

    static JsonObject course(StandInServer server, String id) {
        for (JsonElement e : server.table("courses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(501, "课程不存在");
    }
}
