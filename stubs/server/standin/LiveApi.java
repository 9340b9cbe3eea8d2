package standin;

import com.baijiayun.livecore.network.LPClassRoom;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The live-class server's side of the catalogue: each live lesson (sub_type zhibo or yugao) has
 * its room opened, by the lesson's room id, in the live SDK stand-in.
 */
final class LiveApi {
    private LiveApi() {
    }

    static void register(StandInServer server) {
        for (JsonElement c : server.table("courses")) {
            for (JsonObject lesson : CourseApi.lessons(c.getAsJsonObject())) {
                String subType = lesson.get("sub_type").getAsString();
                if (subType.equals("zhibo") || subType.equals("yugao")) {
                    LPClassRoom.open(Long.parseLong(lesson.get("room_id").getAsString()), lesson.get("title").getAsString());
                }
            }
        }
    }
}
