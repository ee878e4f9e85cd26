/*
 * Tests the HTTP client against an in-process server on a loopback port picked fresh for each
 * test: a followed redirect to JSON, an error status, and a refused connection. Each test goes
 * through get, which enqueues one request and turns its callback into a future, then waits up to
 * ten seconds for the outcome. The server is started before and stopped after every test, and its
 * handler reads base, which is set only after start has bound the port.
 */
package com.ucweb.union.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "{\"name\":\"union\",\"n\":3}".getBytes(StandardCharsets.UTF_8);
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", base + "/json");
                // Length -1 sends no body, so the object can only arrive if the client follows
                // Location to /json.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                // Any other path gets the same parsable JSON body but with status 404, so
                // errorStatusGivesNoObject shows that the client drops the body on an error
                // status.
                exchange.sendResponseHeaders(path.equals("/json") ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Completes with the parsed object, or with the failure's code. */
    private CompletableFuture<Object> get(String url) {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new HttpClient().newCall(Request.builder().url(url).build()).enqueue(new ResponseCallback<JSONObject>(JSONObject.class) {
            @Override
            protected void onSuccess(JSONObject object) {
                // A null object is recorded as the string "null", which keeps success without an
                // object apart from an integer failure code.
                result.complete(object == null ? "null" : object);
            }

            @Override
            public void onFailure(RequestException e) {
                result.complete(e.code);
            }
        });
        return result;
    }

    @Test
    public void redirectIsFollowedAndJsonParsed() throws Exception {
        JSONObject object = (JSONObject) get(base + "/moved").get(10, TimeUnit.SECONDS);
        assertEquals("union", object.getString("name"));
        assertEquals(3, object.getInt("n"));
    }

    @Test
    public void errorStatusGivesNoObject() throws Exception {
        assertEquals("null", get(base + "/missing").get(10, TimeUnit.SECONDS));
    }

    @Test
    public void refusedConnectionFails() throws Exception {
        int port;
        // Binding and then closing a socket yields a port with no listener, so the connection to
        // it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals(-104, get("http://127.0.0.1:" + port + "/json").get(10, TimeUnit.SECONDS));
    }
}
