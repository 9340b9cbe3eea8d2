/*
 * Registers wallet handlers that share the server's in-memory tables "recharges", "withdrawals",
 * "purchases" and "packages" and the caller's user object, so rows added by one call show in later
 * lists. A top-up amount is cut to two decimals before its 学豆 count is worked out: 12.349 becomes
 * 12.34 and 1234 学豆, and the first order gets id R10001. A withdrawal is checked against the
 * caller's "money" balance and then lowers it. The sales list skips purchases of packages and
 * keeps only courses whose teacher is the caller.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Wallets on the stand-in server. Student: the paid top-ups ("recharges", 100 学豆 a yuan) and
 * new top-up orders, whose payment page (wap.lesson-portal.example/pay/order) is a billing
 * stand-in: it never takes a payment, so an order stays unpaid and the balance unchanged.
 * Teacher: the sales of their courses (from "purchases"), their withdrawals ("withdrawals") and
 * a new withdrawal, taken from the balance.
 */
final class WalletApi {
    private static final String PAY_HOST = "wap.lesson-portal.example";

    private WalletApi() {
    }

    static void register(StandInServer server) {
        server.on("Course", "recherge", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray paid = new JsonArray();
            for (JsonElement e : server.table("recharges")) {
                JsonObject r = e.getAsJsonObject();
                if (me.equals(r.get("user_id").getAsString()) && "1".equals(r.get("status").getAsString())) paid.add(r);
            }
            Map<String, Object> data = BasicApi.map("recherge_info", paid);
            data.put("recherge_count", String.valueOf(paid.size()));
            return data;
        });
        server.on("pay", "PayMobile", request -> {
            JsonObject user = request.user();
            BigDecimal yuan;
            try {
                yuan = new BigDecimal(request.need("amount")).setScale(2, BigDecimal.ROUND_DOWN);
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(501, "充值金额不正确");
            }
            if (yuan.signum() <= 0) throw new StandInServer.Failure(501, "充值金额不正确");
            String orderId = "R" + (10000 + server.table("recharges").size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(server.table("recharges").size() + 1));
            order.addProperty("user_id", user.get("id").getAsString());
            order.addProperty("price", yuan.toPlainString());
            order.addProperty("xuedou_num", yuan.movePointRight(2).toBigInteger().toString());
            order.addProperty("status", "0");
            order.addProperty("third_order_id", orderId);
            order.addProperty("create_time", CourseApi.now());
            server.table("recharges").add(order);
            Map<String, Object> data = BasicApi.map("orderid", orderId);
            data.put("payurl", "https://" + PAY_HOST + "/pay/order?orderid=" + orderId);
            return data;
        });
        server.page(PAY_HOST, "/pay/order", request -> {
            JsonObject order = StandInServer.find(server.table("recharges"), "third_order_id", request.param("orderid"));
            String body = order == null ? "<p>订单不存在</p>"
                    : "<h3>学豆充值 " + order.get("price").getAsString() + " 元</h3><p>订单号 " + order.get("third_order_id").getAsString()
                    + "</p><p>支付未完成：本环境不能付款</p>";
            return StandInServer.Response.text("text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                    + body + "<button onclick=\"window.toastandroid.iOSAndAndRoidCall()\">返回</button></body></html>");
        });
        server.on("Ucenter", "incomeList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject w : StandInServer.newestFirst(server.table("withdrawals"))) {
                if (me.equals(w.get("user_id").getAsString())) rows.add(w);
            }
            return BasicApi.map("income_list", BasicApi.page(rows, request));
        });
        server.on("Ucenter", "incomeAudit", request -> {
            JsonObject user = request.user();
            if (!"2".equals(user.get("type").getAsString())) throw new StandInServer.Failure(501, "仅教师可以提现");
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.need("income_price"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(501, "提现数量不正确");
            }
            BigDecimal balance = new BigDecimal(user.get("money").getAsString());
            if (amount.signum() <= 0) throw new StandInServer.Failure(501, "提现数量不正确");
            if (amount.compareTo(balance) > 0) throw new StandInServer.Failure(501, "学豆余额不足");
            JsonObject w = new JsonObject();
            w.addProperty("user_id", user.get("id").getAsString());
            w.addProperty("income_price", amount.toPlainString());
            w.addProperty("band_address", request.need("band_address"));
            w.addProperty("band_number", request.need("band_number"));
            w.addProperty("true_name", request.need("true_name"));
            w.addProperty("create_time", CourseApi.now());
            server.table("withdrawals").add(w);
            user.addProperty("money", balance.subtract(amount).toPlainString());
            return new StandInServer.Answer("提现申请已提交", null);
        });
        // who bought the teacher's courses, newest first; is_tk 1 is a sale the teacher promoted (推)
        server.on("Course", "teacherCourseSalesList", request -> {
            String me = request.user().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject p : StandInServer.newestFirst(server.table("purchases"))) {
                if (BasicApi.byId(server.table("packages"), p.get("course_id").getAsString()) != null) continue;
                JsonObject row = BasicApi.courseRow(server, CourseApi.course(server, p.get("course_id").getAsString()));
                if (!me.equals(row.get("teacher_id").getAsString())) continue;
                row.addProperty("create_time", p.get("create_time").getAsString());
                row.addProperty("is_tk", p.has("is_tk") ? p.get("is_tk").getAsInt() : 0);
                rows.add(row);
            }
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
    }
}
