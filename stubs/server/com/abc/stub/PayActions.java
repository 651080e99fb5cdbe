package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ABC SDK server's billing: "Pay" creates an order for the logged-in user from
 * the PayInfo sent (or, sent with a ChargeResult, takes the result of the order matching);
 * "PayResult" answers an order's status. Every order stays unpaid (1) unless a test's own call
 * to markPaid marks it paid (0).
 */
public class PayActions {

    /** Orders by id: the user, the PayInfo as sent, and the status. */
    private static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    /** Test only: the user paid this order. */
    public static synchronized void markPaid(String orderId) throws Exception {
        orders.get(orderId).put("status", 0);
    }

    static void register(HttpServer server) {
        AbcServer.actions.put("Pay", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                AbcServer.Account account = AbcServer.user(body);
                if (account == null) {
                    return AbcServer.result(1, "请先登录");
                }
                if (body.has("ChargeResult")) {
                    return AbcServer.result(0, "已收到支付结果");
                }
                synchronized (PayActions.class) {
                    String orderId = String.valueOf(10001 + orders.size());
                    orders.put(orderId, new JSONObject().put("userId", account.userId).put("pay", entity).put("status", 1));
                    return AbcServer.result(0, "下单成功")
                            .put("Pay", new JSONObject().put("orderId", orderId).put("status", 1));
                }
            }
        });
        AbcServer.actions.put("PayResult", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                synchronized (PayActions.class) {
                    JSONObject order = orders.get(entity.optString("orderId"));
                    AbcServer.Account account = AbcServer.user(body);
                    if (order == null || account == null || !account.userId.equals(order.optString("userId"))) {
                        return AbcServer.result(2, "订单不存在");
                    }
                    return AbcServer.result(0, "查询成功").put("PayResult",
                            new JSONObject().put("orderId", entity.optString("orderId")).put("status", order.optInt("status")));
                }
            }
        });
    }
}
