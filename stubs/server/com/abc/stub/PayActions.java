package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON */
public class PayActions {
    static void register(HttpServer server) {
    }
}
