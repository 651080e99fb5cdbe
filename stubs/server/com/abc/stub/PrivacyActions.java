package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON */
public class PrivacyActions {
    static void register(HttpServer server) {
    }
}
