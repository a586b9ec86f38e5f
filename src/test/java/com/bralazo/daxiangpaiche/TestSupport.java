package com.bralazo.daxiangpaiche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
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
