package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts on the stand-in server: login hands out the token later calls carry; SMS codes,
 * registration, password reset, teacher certification, QQ/WeChat accounts bound to phones, and the
 * app's share keys and navigation.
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
        server.on("Public", "appconfig", request -> server.data().get("app_config"));
        server.on("Public", "appNav", request -> server.data().get("app_nav"));
        // type 1 registration (the phone must be new), 2 password reset (it must be known), 3 binding
        server.on("Register", "getSmsCode", request -> {
            String phone = phone(request);
            String type = request.param("type");
            if ("1".equals(type) && byPhone(server, phone) != null) throw new StandInServer.Failure(501, "该手机号已注册");
            if ("2".equals(type) && byPhone(server, phone) == null) throw new StandInServer.Failure(501, "该手机号未注册");
            StandInServer.Sms.send(phone);
            return new StandInServer.Answer("验证码已发送", null);
        });
        server.on("Register", "getAppNianJiList", request -> BasicApi.map("nianji_list", server.table("grades")));
        server.on("Register", "regUser", request -> {
            String phone = phone(request);
            if (byPhone(server, phone) != null) throw new StandInServer.Failure(501, "该手机号已注册");
            String type = request.need("type");
            String name = request.need("name");
            String password = request.need("password");
            JsonObject grade = null;
            if ("1".equals(type)) {
                grade = StandInServer.byId(server.table("grades"), request.need("nianji_id"), "年级不存在");
            }
            checkCode(phone, request.need("code"));
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(server.table("users").size() + 1));
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("name", name);
            user.addProperty("type", type);
            user.addProperty("sex", "1");
            user.addProperty("nianji_id", grade == null ? "" : grade.get("id").getAsString());
            user.addProperty("nianji_name", grade == null ? "" : grade.get("name").getAsString());
            user.addProperty("small_img", "");
            user.addProperty("money", "0");
            user.addProperty("area_id", "1");
            user.addProperty("school_id", "1");
            user.addProperty("attention_num", "0");
            user.addProperty("invite_code", request.param("invite_code") == null ? "" : request.param("invite_code"));
            // a teacher signs in only once certified: 0 not applied, 1 in review, 2 certified
            if ("2".equals(type)) user.addProperty("certify", "0");
            user.addProperty("token", UUID.randomUUID().toString());
            server.table("users").add(user);
            return new StandInServer.Answer("注册成功", userInfo(user));
        });
        server.on("Ucenter", "backPwd", request -> {
            String phone = phone(request);
            JsonObject user = byPhone(server, phone);
            if (user == null) throw new StandInServer.Failure(501, "该手机号未注册");
            String password = request.need("password");
            checkCode(phone, request.need("code"));
            user.addProperty("password", password);
            user.addProperty("token", "");
            return new StandInServer.Answer("密码重置成功，请重新登录", null);
        });
        server.on("Teacher", "getGradeList", request -> BasicApi.map("grade_list", server.table("grades")));
        server.on("Teacher", "getXuekeList", request -> {
            String grade = request.need("greade_id");
            JsonArray subjects = new JsonArray();
            for (JsonElement e : server.table("subjects")) {
                if (BasicApi.has(e.getAsJsonObject().getAsJsonArray("grades"), grade)) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", e.getAsJsonObject().get("id").getAsString());
                    s.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                    subjects.add(s);
                }
            }
            return BasicApi.map("list", subjects);
        });
        server.on("Teacher", "teacherCeitify", request -> {
            JsonObject user = request.user();
            if (!"2".equals(user.get("type").getAsString())) throw new StandInServer.Failure(501, "仅教师可以认证");
            JsonObject grade = BasicApi.byId(server.table("grades"), request.need("greade_id"));
            JsonObject subject = BasicApi.byId(server.table("subjects"), request.need("xueke_id"));
            if (grade == null || subject == null) throw new StandInServer.Failure(501, "请选择年级和学科");
            String level = request.need("level_name");
            String detail = request.need("teacher_detail");
            String code = request.need("invite_teacher_code");
            if (!BasicApi.has(server.data().getAsJsonArray("teacher_codes"), code)) {
                throw new StandInServer.Failure(501, "认证码错误");
            }
            JsonObject certification = new JsonObject();
            certification.addProperty("grade_id", grade.get("id").getAsString());
            certification.addProperty("subject_id", subject.get("id").getAsString());
            certification.addProperty("level_name", level);
            certification.addProperty("teacher_detail", detail);
            user.add("certification", certification);
            user.addProperty("certify", "1");
            return new StandInServer.Answer("申请成功，请耐心等待审核", null);
        });
        // QQ (type 1) and WeChat (type 2) accounts, each bound to a phone
        server.on("Login", "oauths", request -> {
            JsonObject binding = binding(server, request.need("openid"), request.need("type"));
            if (binding == null) throw new StandInServer.Failure(501, "未绑定手机号");
            JsonObject user = byPhone(server, binding.get("phone").getAsString());
            if (user == null) throw new StandInServer.Failure(501, "手机号未注册");
            user.addProperty("token", UUID.randomUUID().toString());
            return userInfo(user);
        });
        server.on("User", "changPhone", request -> {
            String openid = request.need("openid");
            String type = request.need("type");
            String phone = phone(request);
            checkCode(phone, request.need("code"));
            JsonObject binding = binding(server, openid, type);
            if (binding == null) {
                binding = new JsonObject();
                binding.addProperty("openid", openid);
                binding.addProperty("type", type);
                server.table("oauths").add(binding);
            }
            binding.addProperty("phone", phone);
            return new StandInServer.Answer("绑定成功", null);
        });
    }

    private static String phone(StandInServer.Request request) {
        String phone = request.need("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new StandInServer.Failure(501, "手机号格式不正确");
        return phone;
    }

    private static void checkCode(String phone, String code) {
        if (!StandInServer.Sms.check(phone, code)) throw new StandInServer.Failure(501, "验证码错误");
    }

    private static JsonObject binding(StandInServer server, String openid, String type) {
        for (JsonElement e : server.table("oauths")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("openid").getAsString().equals(openid) && b.get("type").getAsString().equals(type)) return b;
        }
        return null;
    }

    /** {user_info: {...}}, the shape login and registration answer with. */
    static Map<String, Object> userInfo(JsonObject user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "token", "name", "phone", "type", "sex", "small_img", "attention_num",
                "nianji_id", "nianji_name", "area_id", "school_id", "money"}) {
            info.put(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        return BasicApi.map("user_info", info);
    }

    static JsonObject byPhone(StandInServer server, String phone) {
        return StandInServer.find(server.table("users"), "phone", phone);
    }
}
