package com.zenlanor.sports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The API server stand-in for the tests: one server on this machine for the whole run, at the port
 * that the build names to the app through the api.port setting (pom.xml, surefire).
 */
public final class TestApi {
    private static ApiServer server;

    private TestApi() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(Integer.getInteger("api.port", ApiServer.DEFAULT_PORT));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    private static volatile Throwable backgroundCrash;

    /**
     * Call from @BeforeClass and @Before: an exception on a background thread then fails the test in
     * await instead of reaching the app's crash handler, which ends the test JVM when no handler
     * precedes it. Each call forgets a crash left by an earlier test's threads, and drops the list
     * state that the app keeps in static fields, so that each test starts as a fresh process would.
     */
    public static void failOnBackgroundCrash() {
        backgroundCrash = null;
        app.callbacks.TaskCallbackHandler.base = null;
        com.zenlanor.sports.wb.TodayMatchCache.instance = null;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (backgroundCrash == null) backgroundCrash = e;
        });
    }

    /** Runs the main looper while background calls answer, until the condition holds or 10 s pass. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Throwable crash = backgroundCrash;
            if (crash != null) {
                backgroundCrash = null;
                throw new AssertionError("a background thread crashed", crash);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The last code the API server stand-in sent to a phone (its package-private Store.smsCodes). */
    public static String smsCode(String phone) {
        return storeMap("smsCodes").get(phone);
    }

    /** The last code the API server stand-in sent to an e-mail address (Store.emailCodes). */
    public static String emailCode(String email) {
        return storeMap("emailCodes").get(email);
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, String> storeMap(String name) {
        try {
            java.lang.reflect.Field f = ApiServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(server());
            java.lang.reflect.Field m = store.getClass().getDeclaredField(name);
            m.setAccessible(true);
            synchronized (store) {
                return new java.util.HashMap<>((java.util.Map<String, String>) m.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
