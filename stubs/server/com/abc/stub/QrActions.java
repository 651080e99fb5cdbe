package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON */
public class QrActions {
    static void register(HttpServer server) {
    }
}
