package com.abc.stub;

import com.abc.sdk.report.transport.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ABC SDK server. It keeps every report it is sent, and answers the SDK's
 * requests: each request body holds its entities under their short names, and the action
 * registered for one of those names answers it. Accounts are kept by user name.
 */
public class AbcServer {

    public interface Action {
        JSONObject answer(JSONObject entity, JSONObject body) throws Exception;
    }

    public static class Account {
        public String userId;
        public String userName;
        public String password;
        public String phone;
        public String realName;
        public String idNumber;
        public long sign;
    }

    public static final List<JSONObject> reports = new ArrayList<JSONObject>();
    public static final Map<String, Action> actions = new LinkedHashMap<String, Action>();
    public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /**
     * The last code "sent" to each phone number, where a run or test reads it as an SMS would show it.
     */
    public static final Map<String, String> codes = new LinkedHashMap<String, String>();

    /**
     * The account of the user a request was sent for, or null.
     */
    public static synchronized Account user(JSONObject body) {
        JSONObject loginUser = body.optJSONObject("LoginUser");
        if (loginUser == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.userId.equals(loginUser.optString("a"))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Whether the code is the one sent to the phone; a matching code is used up.
     */
    public static synchronized boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static void register(HttpServer server) {
        server.createContext("/action/basicData/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = AesCipher.decrypt(StandInServer.read(exchange));
                String answer = "{\"code\":-1}";
                try {
                    JSONObject report = new JSONObject(new String(body, "utf-8"));
                    synchronized (reports) {
                        reports.add(report);
                    }
                    answer = "{\"code\":0}";
                } catch (Exception e) {
                }
                StandInServer.answer(exchange, 200, "application/json", AesCipher.encrypt(answer.getBytes("utf-8")));
            }
        });
        server.createContext("/sdk/request", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    JSONObject body = new JSONObject(new String(AesCipher.decrypt(StandInServer.read(exchange)), "utf-8"));
                    JSONObject result = result(-1, "未知请求");
                    for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Action action = actions.get(key);
                        if (action != null) {
                            synchronized (AbcServer.class) {
                                result = action.answer(body.optJSONObject(key), body);
                            }
                            break;
                        }
                    }
                    answer = result.toString();
                } catch (Exception e) {
                    answer = "{\"code\":-1,\"msg\":\"" + e + "\"}";
                }
                StandInServer.answer(exchange, 200, "application/json", AesCipher.encrypt(answer.getBytes("utf-8")));
            }
        });
        actions.put("VerifyCode", new Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                String phone = entity.optString("a");
                if (!phone.matches("1\\d{10}")) {
                    return result(1, "手机号格式错误");
                }
                codes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                return result(0, "验证码已发送");
            }
        });
        LoginActions.register(server);
        PayActions.register(server);
        CenterActions.register(server);
        PrivacyActions.register(server);
        QrActions.register(server);
    }
}
