/*
 * Test helpers. start() launches DirectoryServer on the stubs directory and records its URL in the
 * system property HttpService reads; the property lasts for the whole JVM, so later calls find it
 * set and reuse that one server. waitFor polls a condition while draining the main looper.
 */
package com.dordevia.android.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordevia.android.search.service.HttpService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.DirectoryServer;

/** Test helpers: the directory server stand-in of stubs/, started once, and waiting for background work. */
public final class Directory {
    private Directory() {
    }

    public static void start() throws IOException {
        if (System.getProperty(HttpService.SERVER_PROPERTY) == null) {
            // Port 0 lets the system pick a free port; the real port is read back from the server
            // address.
            HttpServer server = DirectoryServer.start(0, Paths.get("stubs"));
            System.setProperty(HttpService.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks work on real threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, before the final assert fails with
        // "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs whatever the background threads have posted to the main thread, so results
            // delivered there can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
