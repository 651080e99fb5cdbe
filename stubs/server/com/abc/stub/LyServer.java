package com.abc.stub;

import com.sun.net.httpserver.HttpServer;

/** SKELETON: written by the LY work. */
public class LyServer {
    static void register(HttpServer server) {
    }
}
