package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ABC SDK server's QR login sessions ("QrCodeLogin", QrCodeLoginReq: a = session
 * id, b = status). Status 0 creates a session; 2 confirms it for the logged-in user of the request;
 * 1 asks for its state, which is the confirming user's login answer once confirmed (then the
 * session is used up).
 */
public class QrActions {

    /** Session id -> the account that confirmed it (null while waiting). */
    public static final Map<String, AbcServer.Account> sessions = new LinkedHashMap<String, AbcServer.Account>();

    static void register(HttpServer server) {
        AbcServer.actions.put("QrCodeLogin", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                String id = entity.optString("a");
                int status = entity.optInt("b");
                if (status == 0) {
                    id = UUID.randomUUID().toString();
                    sessions.put(id, null);
                    return AbcServer.result(0, "").put("QrCodeLogin", new JSONObject().put("a", id).put("b", 1));
                }
                if (!sessions.containsKey(id)) {
                    return AbcServer.result(1, "二维码已失效");
                }
                if (status == 2) {
                    AbcServer.Account user = AbcServer.user(body);
                    if (user == null) {
                        return AbcServer.result(1, "请先登录");
                    }
                    sessions.put(id, user);
                    return AbcServer.result(0, "扫码成功，已确认登录");
                }
                AbcServer.Account user = sessions.get(id);
                if (user == null) {
                    return AbcServer.result(0, "").put("QrCodeLogin", new JSONObject().put("a", id).put("b", 1));
                }
                sessions.remove(id);
                return LoginActions.loginAnswer(user).put("QrCodeLogin", new JSONObject().put("a", id).put("b", 2));
            }
        });
    }
}
