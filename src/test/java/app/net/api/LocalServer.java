/*
 * Keeps one stub book server alive for the whole test JVM and lets tests run the Robolectric main
 * looper until a condition holds. start() and stop() share the static server and port under the
 * class lock. A restart binds the remembered port, so the URL already published in the system
 * property stays valid.
 */
package app.net.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import bookserver.BookServer;

/**
 * Test helper: one stub book server per test JVM, on 127.0.0.1. start() must run before
 * RemoteClient is first used, since RemoteClient reads gloryreader.server once.
 */
public final class LocalServer {
    private static BookServer server;
    private static int port;

    private LocalServer() {
    }

    /** Starts the server (again on the same port after stop()) and points the app at it. */
    public static synchronized void start() {
        if (server == null) {
            // The first call passes 0, the field's default; after a stop() the port saved on the
            // next line is passed, so the address does not change.
            server = BookServer.start(port);
            port = server.port();
            System.setProperty("gloryreader.server", server.url());
        }
    }

    /** Takes the server down until the next start(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs main-looper tasks until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the main thread");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets background threads deliver results, which the next idle()
                // then runs on the main thread.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
