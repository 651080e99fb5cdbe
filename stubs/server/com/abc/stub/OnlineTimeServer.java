package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON: written by the anti-addiction work. */
public class OnlineTimeServer {
    static void register(HttpServer server) {
    }
}
