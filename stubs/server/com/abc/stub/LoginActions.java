package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON */
public class LoginActions {
    static void register(HttpServer server) {
    }
}
