package com.veltenia.muslimscholars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for the work that the app hands to background threads.
 */
public class Waits {

    /** Joins App.onCreate's threads, which load the tags and open the database. */
    public static void forApp() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) thread.join(10000);
        }
    }

    /** Runs the main looper until the condition holds, as results come back from worker threads. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
