package com.vellator.allinoneescape;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The feed server's replacement: the JDK's HTTP server hands out the files under stubs/feed on
 * 127.0.0.1:8765, the address its data.json names, and the app is pointed there.
 */
final class FeedServer {
    static HttpServer start() throws IOException {
        Path root = Paths.get("stubs/feed").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("allinoneescape.baseUrl", "http://127.0.0.1:8765");
        return server;
    }
}
