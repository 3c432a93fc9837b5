package com.zenlavan.games;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import standin.NgaServer;

/**
 * Shared test helpers: the NGA stand-in server on the proxy port, waiting on the main looper,
 * and reading the log.
 */
public final class AppTestSupport {

    /** Starts the NGA stand-in on the port that the JVM's http proxy points at. */
    public static void startServer() throws Exception {
        // The http.proxyPort system property must be set, because the server listens on the port
        // the proxy points at.
        NgaServer.start(Integer.getInteger("http.proxyPort"));
    }

    /** Clears NGAdManagerHolder's init and start flags, so the next splash initialises anew. */
    public static void resetInit() throws Exception {
        // Private statics, set by reflection. The names must match NGAdManagerHolder's fields.
        setStatic(NGAdManagerHolder.class, "sInit", false);
        setStatic(NGAdManagerHolder.class, "sStart", false);
    }

    /** Runs the splash as MainActivity starts it until it finishes; returns the intent it started. */
    public static Intent runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (background work is real). */
    public static void await(BooleanSupplier condition) {
        // Fails after a 20-second ceiling. The 10 ms sleep gives background threads time between
        // looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idles first, so queued main-thread work has run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Messages logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Stat lines (the NGAStat log) that contain the part. */
    public static List<String> stats(String part) {
        return logs("NGAStat").stream().filter(s -> s.contains(part)).collect(Collectors.toList());
    }

    /**
     * Sets static fields only, with a null target. setAccessible allows private fields to be
     * changed too.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
