package com.abc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the LY server (the address in the LY developer parameters, key LY_SERVER_URL):
 * /user/auth makes the channel user the token's user (state 23 with the text for a user a test
 * put in {@link #restricted}) and returns the real-name info kept for that user; /user/realName
 * keeps the real-name reports; /pay/checkOrder checks the sign with the app key of the developer
 * parameters and answers an order unpaid (pending) unless a test put it in {@link #paid}.
 * The LY online-time reports (SE's key) are added up by OnlineTimeServer.
 */
public class LyServer {

    /** channel user id -> text of a restricted login (filled by tests) */
    public static final Map<String, String> restricted = new HashMap<String, String>();
    /** user id -> last real-name report {userID, isRealName, age} */
    public static final Map<String, JSONObject> realNames = new HashMap<String, JSONObject>();
    /** order ids a test marked paid */
    public static final Set<String> paid = new HashSet<String>();

    static void register(HttpServer server) {
        server.createContext("/user/auth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    JSONObject body = new JSONObject(new String(StandInServer.read(exchange), "utf-8"));
                    JSONObject user = new JSONObject(body.getString("extension"));
                    String userId = user.getString("userid");
                    synchronized (LyServer.class) {
                        if (restricted.containsKey(userId)) {
                            answer = new JSONObject().put("state", 23).put("data", restricted.get(userId)).toString();
                        } else {
                            JSONObject data = new JSONObject().put("userID", userId).put("sdkUserID", userId)
                                    .put("username", user.optString("username")).put("antiAddictType", 0)
                                    .put("antiAddictDesc", "");
                            if (realNames.containsKey(userId)) {
                                data.put("realName", realNames.get(userId));
                            }
                            answer = new JSONObject().put("state", 1).put("data", data).toString();
                        }
                    }
                } catch (Exception e) {
                    answer = "{\"state\":0,\"data\":\"" + e + "\"}";
                }
                StandInServer.answer(exchange, 200, "application/json", answer.getBytes("utf-8"));
            }
        });
        server.createContext("/user/realName", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = "{\"state\":1}";
                try {
                    JSONObject body = new JSONObject(new String(StandInServer.read(exchange), "utf-8"));
                    synchronized (LyServer.class) {
                        realNames.put(body.getString("userID"), body);
                    }
                } catch (Exception e) {
                    answer = "{\"state\":0}";
                }
                StandInServer.answer(exchange, 200, "application/json", answer.getBytes("utf-8"));
            }
        });
        server.createContext("/pay/checkOrder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                for (String pair : new String(StandInServer.read(exchange), "utf-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                    }
                }
                String channelId = form.get("channelID");
                String orderId = form.get("orderID");
                String answer;
                if (!md5("channelID=" + channelId + "orderID=" + orderId + appKey()).equals(form.get("sign"))) {
                    answer = "{\"state\":0,\"msg\":\"sign error\"}";
                } else {
                    boolean isPaid;
                    synchronized (LyServer.class) {
                        isPaid = paid.contains(orderId);
                    }
                    // data.state: 1 not paid yet, 2 paid
                    answer = "{\"state\":1,\"data\":{\"state\":" + (isPaid ? 2 : 1) + "}}";
                }
                StandInServer.answer(exchange, 200, "application/json", answer.getBytes("utf-8"));
            }
        });
    }

    private static String appKey() throws IOException {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/developer_config.properties")) {
            props.load(in);
        }
        return props.getProperty("LY_APPKEY");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
