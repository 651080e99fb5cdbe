package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ABC SDK server's protocol-agreement request: keeps each ProtocolIdentifyReq
 * body it is sent and answers success.
 */
public class PrivacyActions {

    public static final List<JSONObject> agreements = new ArrayList<JSONObject>();

    static void register(HttpServer server) {
        AbcServer.actions.put("ProtocolIdentifyReq", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                synchronized (agreements) {
                    agreements.add(entity);
                }
                return AbcServer.result(0, "已记录");
            }
        });
    }
}
