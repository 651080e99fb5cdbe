package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON */
public class CenterActions {
    static void register(HttpServer server) {
    }
}
