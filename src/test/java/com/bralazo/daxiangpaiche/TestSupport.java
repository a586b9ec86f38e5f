package com.bralazo.daxiangpaiche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.network.HttpTool;

import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Starts the backend replacement once on a free loopback port and points the app's server setting at
 * it; waits for answers that come back to the main thread, idling Robolectric's main looper until the
 * condition holds.
 */
public final class TestSupport {

    private static BackendServer server;

    /** Call before the first screen starts: HttpUrl reads the setting once. */
    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("daxiang.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the server answers that app endpoint with HTTP 502, as a gateway does
     * when the backend behind it is down. */
    public static void whileGatewayFails(String endpoint, Step step) throws Exception {
        Field http = BackendServer.class.getDeclaredField("http");
        http.setAccessible(true);
        HttpContext failing = ((HttpServer) http.get(server())).createContext("/yw-fast-api/app/" + endpoint, exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        try {
            step.run();
        } finally {
            failing.getServer().removeContext(failing);
        }
    }

    /** The known dealer of the server's data file. */
    public static final String DEALER = "13800138000";

    /** Logs the phone in by SMS code straight on the server (a new phone gets a new user) and keeps
     * the token and user data as the login screens do. */
    public static void loginAs(String phone) throws Exception {
        post("send_code", new JSONObject().put("type", "2").put("phone", phone));
        JSONObject data = post("login_bycode", new JSONObject().put("code", server().lastCode(phone))
                .put("phone", phone)).getJSONObject("data");
        HttpTool.saveToken(data.optString("token"));
        BaseData.getInstance(RuntimeEnvironment.getApplication()).saveUserData(data.put("tel", phone).toString());
    }

    /** Posts JSON to an app endpoint of the server and returns its reply. */
    public static JSONObject post(String endpoint, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
                + "/yw-fast-api/app/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** The text of the latest toast, also of the app's own toast view (showMessage, ToastUtil). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
