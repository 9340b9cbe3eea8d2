package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts on the stand-in server: login hands out the token later calls carry.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(StandInServer server) {
        server.on("Login", "login", request -> {
            JsonObject user = byPhone(server, request.need("phone"));
            if (user == null || !user.get("password").getAsString().equals(request.need("password"))) {
                throw new StandInServer.Failure(501, "账号或密码错误");
            }
            user.addProperty("token", UUID.randomUUID().toString());
            String certify = user.has("certify") ? user.get("certify").getAsString() : "2";
            if ("2".equals(user.get("type").getAsString()) && "0".equals(certify)) {
                throw new StandInServer.Failure(202, "请先完成教师认证", userInfo(user));
            }
            if ("2".equals(user.get("type").getAsString()) && "1".equals(certify)) {
                throw new StandInServer.Failure(203, "认证审核中");
            }
            return userInfo(user);
        });
    }

    /** {user_info: {...}}, the shape login and registration answer with. */
    static Map<String, Object> userInfo(JsonObject user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "token", "name", "phone", "type", "sex", "small_img", "attention_num",
                "nianji_id", "nianji_name", "area_id", "school_id", "money"}) {
            info.put(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_info", info);
        return data;
    }

    static JsonObject byPhone(StandInServer server, String phone) {
        for (JsonElement e : server.table("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }
}
