package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

/** SKELETON */
public class LoginActions {
    static void register(HttpServer server) {
    }

    /** stub until login branch merges */
    public static JSONObject loginAnswer(AbcServer.Account account) throws Exception {
        return AbcServer.result(0, "登录成功").put("Login", new JSONObject()
                .put("a", account.userId).put("b", account.userName).put("c", String.valueOf(account.sign)));
    }
}
