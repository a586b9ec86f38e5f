/*
 * Checks HttpTool against a local HttpServer on a free port that answers every path with the same
 * JSON body and records each request's "token" header. call() sends either a post or a get through
 * the shared HttpTool, then waits with TestSupport.waitFor, which idles the main looper until the
 * Answer callback has set done. The tests cover the token header being sent and cleared, callbacks
 * arriving on the main thread, and a refused connection being reported as a network fault.
 */
package com.bralazo.daxiangpaiche.network;

import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {

    private HttpServer server;
    private final List<String> tokens = new ArrayList<>();
    private String url;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The list gets null when the header is missing, in arrival order; the tests index
            // into it by call order.
            tokens.add(exchange.getRequestHeaders().getFirst("token"));
            byte[] body = "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The "/" context matches every path, so any endpoint name appended to this url gets the
        // fixed reply.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * post sends "{}" to selectUser, and get asks select_deal with an empty parameter builder. The
     * wait is needed because the callbacks are posted to the main looper, which Robolectric runs
     * only when it is idled.
     */
    private Answer call(boolean post) throws Exception {
        Answer answer = new Answer();
        HttpTool tool = HttpTool.getInstance(RuntimeEnvironment.getApplication());
        if (post) {
            tool.post(url + "selectUser", "{}", answer);
        } else {
            tool.get(url + "select_deal", new StringBuilder(), answer);
        }
        waitFor(() -> answer.done);
        return answer;
    }

    @Test
    public void savedTokenGoesOutUntilCleared() throws Exception {
        // Three calls in order: two with the saved token, then one after clearing it, so the
        // recorded headers must be t-42, t-42, then null.
        HttpTool.saveToken("t-42");
        assertTrue(HttpTool.hasToken());
        call(true);
        call(false);
        HttpTool.clearToken();
        call(true);
        assertEquals("t-42", tokens.get(0));
        assertEquals("t-42", tokens.get(1));
        assertNull(tokens.get(2));
        assertTrue(!HttpTool.hasToken());
    }

    @Test
    public void callbacksComeOnTheMainThread() throws Exception {
        Answer answer = call(true);
        // The body reaches onSuccess unchanged, byte for byte as the server wrote it.
        assertEquals("{\"code\":\"200\"}", answer.body);
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
    }

    @Test
    public void refusedConnectionIsANetworkFault() throws Exception {
        int port;
        // Binding a socket and closing it at once gives a port nobody listens on, so the request
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        url = "http://127.0.0.1:" + port + "/app/";
        Answer answer = call(false);
        assertTrue(answer.failure != null);
        // A refused connection must come back through onFailure with isInterNet set, and also on
        // the main thread.
        assertTrue(answer.isInterNet);
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
    }

    private static class Answer implements HttpTool.onHttpCallBack {
        /**
         * volatile so that a write from whichever thread runs the callback is seen by the polling
         * loop.
         */
        volatile boolean done;
        String body;
        IOException failure;
        boolean isInterNet;
        Thread thread;

        @Override
        public void onFailure(IOException e, boolean isInterNet) {
            failure = e;
            this.isInterNet = isInterNet;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onSuccess(String body) {
            this.body = body;
            thread = Thread.currentThread();
            done = true;
        }
    }
}
