package com.fast.mixsdk;

import com.evvonor.bridge.FastUnityContext;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for tests: starts the game activity, keeps what it sends to Unity, and serves
 * pages on 127.0.0.1.
 */
public class GameHost {
    private static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private static final StringBuilder printed = new StringBuilder();

    public static FastUnityContext startGame() {
        sent.reset();
        printed.setLength(0);
        System.setOut(new PrintStream(sent, true));
        return Robolectric.buildActivity(FastUnityContext.class).setup().get();
    }

    /** The OnAndroidResult messages sent since the last call, after the main looper ran. */
    public static String unity() {
        ShadowLooper.idleMainLooper();
        String text = sent.toString();
        sent.reset();
        printed.append(text);
        StringBuilder messages = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.startsWith("UnitySendMessage")) {
                messages.append(line.substring(line.indexOf('{'))).append('\n');
            }
        }
        return messages.toString();
    }

    /** All that was printed since the game started (the server stand-in's SMS and captcha lines too). */
    public static String printed() {
        unity();
        return printed.toString();
    }

    /** Answers path with the status and body; the URL is http://127.0.0.1:PORT/path. */
    public static HttpServer serve(String path, int status, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
