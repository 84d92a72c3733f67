/*
 * Prints the main screen as text: the toolbar title between equals signs, then the first column of
 * each row in the home list's cursor.
 */
package com.veltenia.muslimscholars;

import android.database.Cursor;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.veltenia.muslimscholars.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by "mvn test -Dtest=Launcher": Robolectric, as Android, has created App from the
 * manifest; this waits for App's background loading, starts MainActivity and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws InterruptedException {
        // The wait must come first, because setup runs HomeFragment's onActivityCreated, which
        // queries ScholarDatabase.
        Waits.forApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A CursorAdapter item is its cursor moved to that row, so this reads column 0 of each
            // row in turn.
            System.out.println(((Cursor) list.getAdapter().getItem(i)).getString(0));
        }
    }
}
