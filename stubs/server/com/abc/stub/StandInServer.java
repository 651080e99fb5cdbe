package com.abc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the SDKs call (the ABC SDK server, the LY server and the order check):
 * one HTTP server on 127.0.0.1, which the manifest meta-data and the LY developer parameters
 * point at. Each part registers its own paths.
 */
public class StandInServer {

    public static final int PORT = 18765;
    public static final String URL = "http://127.0.0.1:" + PORT;

    private static HttpServer server;

    /**
     * Starts the server, or takes it over from another class loader of the same JVM
     * (Robolectric loads these classes once per sandbox): the caller's copy then answers.
     */
    public static synchronized void start() throws IOException {
        Object running = System.getProperties().get(HttpServer.class);
        if (server != null && running == server) {
            return;
        }
        if (running != null) {
            ((HttpServer) running).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        AbcServer.register(server);
        OnlineTimeServer.register(server);
        LyServer.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(HttpServer.class, server);
    }

    public static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
