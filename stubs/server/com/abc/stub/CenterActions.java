/*
 * Registers two fixed HTML pages as HTTP contexts and several named actions in AbcServer.actions,
 * which the /sdk/request handler dispatches by entity key. Password and phone changes find the
 * account in AbcServer.accounts by user name, while the real-name actions find it by user id.
 * Because AbcServer.register calls LoginActions.register first, its UserRealNameDetail is already
 * present and the one here is skipped.
 */
package com.abc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Calendar;

/**
 * Stand-in for the ABC SDK server's user-center parts: the SDK config (user-center address and
 * customer-service value), the plain user-center and service pages, the password change, the
 * phone binding (checked against the code sent to that phone), the web real-name status and,
 * unless another part already answers it, the real-name verification of a name and ID number.
 */
public class CenterActions {
    public static String userCenterUrl = StandInServer.URL + "/center/user";
    /**
     * The customer-service value the config gives: the service page, or any other text.
     */
    public static String service = StandInServer.URL + "/center/service";

    static void register(HttpServer server) {
        page(server, "/center/user", "<html><body><h3>用户中心</h3>"
                + "<a href=\"javascript:JsAndroid.openAccountManageView()\">账号管理</a></body></html>");
        page(server, "/center/service", "<html><body><h3>客服中心</h3></body></html>");
        AbcServer.actions.put("Config", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                return AbcServer.result(0, "").put("Config", new JSONObject().put("a", userCenterUrl).put("b", service));
            }
        });
        AbcServer.actions.put("UpdatePwd", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                AbcServer.Account account = AbcServer.accounts.get(entity.optString("a"));
                if (account == null) {
                    return AbcServer.result(1, "账号不存在");
                }
                if (!account.password.equals(entity.optString("b"))) {
                    return AbcServer.result(2, "原密码错误");
                }
                if (!entity.optString("c").equals(entity.optString("d"))) {
                    return AbcServer.result(3, "两次输入的密码不一致");
                }
                account.password = entity.optString("c");
                return AbcServer.result(0, "密码修改成功");
            }
        });
        AbcServer.actions.put("UpdateAccount", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                AbcServer.Account account = AbcServer.accounts.get(entity.optString("a"));
                if (account == null) {
                    return AbcServer.result(1, "账号不存在");
                }
                String phone = entity.optString("c");
                if (!AbcServer.useCode(phone, entity.optString("d"))) {
                    return AbcServer.result(2, "验证码错误");
                }
                account.phone = phone;
                return AbcServer.result(0, "绑定成功");
            }
        });
        AbcServer.actions.put("RealNameData", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                AbcServer.Account account = byId(entity.optString("a"));
                if (account == null) {
                    account = AbcServer.user(body);
                }
                if (account == null) {
                    return AbcServer.result(1, "用户不存在");
                }
                int authState = account.realName != null && account.idNumber != null ? 1 : 0;
                return AbcServer.result(0, "").put("data", new JSONObject().put("authState", authState));
            }
        });
        if (!AbcServer.actions.containsKey("UserRealNameDetail")) {
            AbcServer.actions.put("UserRealNameDetail", new AbcServer.Action() {
                @Override
                public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                    String name = entity.optString("b");
                    String id = entity.optString("c");
                    int age = age(id);
                    if (name.isEmpty() || age < 0) {
                        return AbcServer.result(1, "姓名或身份证号码错误")
                                .put("UserRealNameDetailResp", new JSONObject().put("a", 1).put("b", false));
                    }
                    AbcServer.Account account = byId(entity.optString("a"));
                    if (account != null) {
                        account.realName = name;
                        account.idNumber = id;
                    }
                    JSONObject detail = new JSONObject().put("a", age).put("d", id).put("e", 2)
                            .put("g", id.substring(6, 14));
                    return AbcServer.result(0, "认证成功")
                            .put("UserRealNameDetailResp", new JSONObject().put("a", 0).put("b", true).put("c", detail));
                }
            });
        }
    }

    static AbcServer.Account byId(String userId) {
        for (AbcServer.Account account : AbcServer.accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The age from the birth date inside an 18-character ID number, or -1.
     */
    static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from zero, hence the +1; on 10 March, 310 is below a birth
        // monthDay of 615, so a birthday not yet reached this year takes one year off.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    private static void page(HttpServer server, String path, final String html) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.answer(exchange, 200, "text/html; charset=utf-8", html.getBytes("utf-8"));
            }
        });
    }
}
