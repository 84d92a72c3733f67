/*
 * Test helpers that wait for the app's background work, either by joining its startup threads or
 * by running the main looper. forApp must run before activities are built; until and press bring
 * results posted back to the main thread.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Waits for the work that the app hands to background threads.
 */
public class Waits {

    /** Joins App.onCreate's threads, which load the tags and open the database. */
    public static void forApp() throws InterruptedException {
        // Threads whose names start with "Thread-" carry default names.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Worker threads of executors wait for work and never end.
            if (thread.getName().startsWith("Thread-")
                    && !Arrays.toString(thread.getStackTrace()).contains("ThreadPoolExecutor")) {
                // Each join waits at most ten seconds.
                thread.join(10000);
            }
        }
    }

    /** Runs the main looper until the condition holds, as results come back from worker threads. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Polls at most 1000 times with 10 ms sleeps; the final assert fails the test if the
        // condition never holds.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Presses a dialog's positive button; the dialog hands the press on through the main looper. */
    public static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
