/*
 * Checks the SDK's HTTP helpers against a local echo server that is started on a free port before
 * each test. Each request's outcome is pushed onto a small blocking queue by the callbacks. next()
 * alternates idling the main looper with polling that queue, so answers posted back to the main
 * thread get delivered. The request() callbacks also record whether they ran on the main looper,
 * which is what the leading "true" in those expectations checks.
 */
package com.fast.mixsdk.request;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.fast.mixsdk.notch.util.net.HttpConnect;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    private HttpServer server;
    private String base;
    /**
     * A capacity of four is enough because each test reads every answer before it issues the next
     * request; an add beyond capacity would throw inside the callback.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

    /** Echoes "METHOD query body"; /fail answers result 0, /ok answers result 1 with the echo as data. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port, and base records it for building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // /ok wraps the echo in a result-1 envelope, /fail returns a result-0 envelope with a
            // message, and any other path returns the raw echo. For example, GET /ok?a=1 with no
            // body echoes "GET a=1 ".
            String body = path.equals("/ok") ? "{\"result\":1,\"data\":{\"echo\":" + JSONObject.quote(echo) + "}}"
                    : path.equals("/fail") ? "{\"result\":0,\"msg\":\"no such role\"}" : echo;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String next() throws Exception {
        // Allows up to 200 rounds of 20 ms, about four seconds, before failing. Idling comes first
        // because callbacks posted to the main looper run only when the test thread idles it.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String answer = answers.poll(20, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        throw new AssertionError("no answer");
    }

    private Callback callback() {
        return new Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " " + data.optString("echo"));
            }

            @Override
            public void onError(String msg) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " error " + msg);
            }
        };
    }

    @Test
    public void requestUploadAndHttpConnect() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "r1");
        RequestUtilsKt.request(base + "/ok", null, params, callback(), null, false);
        // With a null method, request() posts the params as a JSON body; there is no query, so the
        // echo starts "POST null".
        assertEquals("true POST null {\"role\":\"r1\"}", next());
        RequestUtilsKt.request(base + "/ok?a=1", HttpRequestMethod.GET, null, params, callback(), null, false);
        // With GET the params do not go in the body, and the URL's own query passes through, so
        // the echo ends with an empty body.
        assertEquals("true GET a=1 ", next());
        RequestUtilsKt.request(base + "/fail", null, params, callback(), null, false);
        // A result of 0 goes to onError with the server's msg.
        assertEquals("true error no such role", next());

        File dir = Files.createTempDirectory("upload").toFile();
        Files.write(new File(dir, "log.txt").toPath(), "hello".getBytes());
        // The upload's body is the file's bytes, and its callback gets the raw response text
        // rather than a parsed envelope.
        RequestUtilsKt.uploadFile(base + "/up", dir.getPath(), "log.txt", null, new CommonCallback() {
            public void onSuccess(String data) {
                answers.add(data);
            }

            public void onError(String msg) {
                answers.add("error " + msg);
            }
        });
        assertEquals("POST null hello", next());

        HttpConnect http = new HttpConnect();
        Map<String, Object> form = new HashMap<>();
        form.put("name", "a b");
        http.post(base + "/form", form, answers::add);
        // The form map is URL-encoded, so the space in "a b" arrives as "+".
        assertEquals("POST null name=a+b", next());
        Map<String, String> query = new HashMap<>();
        query.put("id", "7");
        http.get(base + "/q", query, answers::add);
        assertEquals("GET id=7 ", next());
        http.doPost_bigData(base + "/big", "a=1&b=", answers::add);
        // The "a=1&b=" string becomes a records array holding one value object, keeping the empty
        // b, and the callback text gets a "result:" prefix.
        assertEquals("result:POST null {\"records\":[{\"value\":{\"a\":\"1\",\"b\":\"\"}}]}", next());
    }

    @Test
    public void unreachableServerErrorsOnTheMainThread() throws Exception {
        // Nothing listens on port 1 here, so the connection is refused, and the error must still
        // reach onError on the main thread.
        RequestUtilsKt.request("http://127.0.0.1:1/ok", null, null, callback(), null, false);
        assertEquals("true error Connection refused", next());
    }

    /** The second request starts on the same HttpConnect before the first has finished. */
    @Test
    public void overlappingRequestsKeepTheirOwnText() throws Exception {
        HttpConnect http = new HttpConnect();
        // The GET starts from inside the POST callback on the same HttpConnect, and the answer
        // must be the GET's echo, which shows each request keeps its own response text.
        http.post(base + "/a", text -> http.get_nothread(base + "/b?x=2", answers::add));
        assertEquals("GET x=2 ", next());
    }
}
