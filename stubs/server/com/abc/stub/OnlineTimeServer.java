package com.abc.stub;

import com.abc.plugin.addiction.util.CryptoUtil;
import com.abc.sdk.login.request.KickAddictionUserReq;
import com.ly.sdk.utils.SE;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online-time server (/action/onlineTime/report) of the ABC anti-addiction
 * plug-in (body AES-encrypted with CryptoUtil's key) and of the LY SDK (SE's key): it adds each
 * report's intervalTs to that resId's seconds for the day and in total, and answers both sums with
 * the server time. It also keeps the kicks the ABC SDK sends (KickAddictionUserReq) when a limit
 * ends a session.
 */
public class OnlineTimeServer {

    /** resId -> seconds in total; resId + "@" + date -> seconds that day. */
    public static final Map<String, Long> seconds = new HashMap<String, Long>();
    /** Each kick as {"userId", "type"}. */
    public static final List<JSONObject> kicks = new ArrayList<JSONObject>();

    static void register(HttpServer server) {
        server.createContext("/action/onlineTime/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = StandInServer.read(exchange);
                boolean ly = false;
                JSONObject report;
                try {
                    report = new JSONObject(CryptoUtil.decryptToString(body));
                } catch (Exception e) {
                    report = null;
                }
                String answer = "{\"code\":-1}";
                try {
                    if (report == null) {
                        ly = true;
                        report = new JSONObject(SE.DO_DECRYPT(body));
                    }
                    answer = add(report.getString("resId"), report.getLong("intervalTs")).toString();
                } catch (Exception e) {
                }
                byte[] out;
                try {
                    out = ly ? SE.DO_ENCRYPT(answer)
                            : CryptoUtil.encryptToBytes(answer);
                } catch (Exception e) {
                    out = new byte[0];
                }
                StandInServer.answer(exchange, 200, "application/json", out);
            }
        });
        AbcServer.actions.put("KickAddictionUserReq", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                JSONObject user = body.optJSONObject("LoginUser");
                JSONObject kick = new JSONObject().put("userId", user == null ? JSONObject.NULL : user.optString("a"))
                        .put("type", entity.optInt(KickAddictionUserReq.VALUE_KEY));
                synchronized (kicks) {
                    kicks.add(kick);
                }
                return AbcServer.result(0, "ok");
            }
        });
    }

    static synchronized JSONObject add(String resId, long interval) throws Exception {
        String day = resId + "@" + LocalDate.now();
        long today = (seconds.containsKey(day) ? seconds.get(day) : 0) + interval;
        long total = (seconds.containsKey(resId) ? seconds.get(resId) : 0) + interval;
        seconds.put(day, today);
        seconds.put(resId, total);
        JSONObject data = new JSONObject().put("curDayDuration", today).put("totalDuration", total)
                .put("currentTime", System.currentTimeMillis());
        return new JSONObject().put("code", 200).put("data", data);
    }
}
