/*
 * Tests scholar search at three levels. ListActivity shows the results for a phrase.
 * ScholarDatabase.search returns counts that test quoting, word order, wildcards and the columns
 * searched. ScholarCursorLoader keeps or closes the cursors delivered to it. The @Before method
 * waits for App's loading, which the database needs.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.ListView;

import app.scholar.db.ScholarCursorLoader;
import app.scholar.db.ScholarDatabase;

import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void waitForApp() throws InterruptedException {
        Waits.forApp();
    }

    @Test
    public void searchListsMatchesTitlesBarAndOpensTappedScholar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("search", "imam").putExtra("type", 1);
        final ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // The list is filled after setup returns, so the test waits until the adapter holds three
        // rows.
        Waits.until(() -> list.getAdapter().getCount() == 3);
        // The title shows the count and the quoted phrase.
        assertEquals("3 found for 'imam'", activity.getSupportActionBar().getTitle());

        shadowOf(list).performItemClick(0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Malik ibn Anas", viewer.getStringExtra("search"));
        // The tap sends the scholar's Id, 212, not the row's position.
        assertEquals(212, viewer.getIntExtra("rowid", 0));
    }

    private int count(String phrase) {
        Cursor cursor = ScholarDatabase.instance.search(phrase);
        int count = cursor.getCount();
        // Closed after counting, so repeated searches leave no cursor open.
        cursor.close();
        return count;
    }

    @Test
    public void searchPhraseQuotingWildcardsAndEmptyPhrase() {
        assertEquals(7, count(""));
        // A quote in the phrase is doubled, not the end of the literal.
        assertEquals(1, count("al-shafi'i"));
        // A space matches any text between the words.
        assertEquals(1, count("abu bakr"));
        // Reversed words find nothing, so the order of the words matters.
        assertEquals(0, count("bakr abu"));
        // Names, kunya and tags are searched.
        assertEquals(4, count("abu abd allah"));
        assertEquals(1, count("badr"));
    }

    @Test
    public void loaderKeepsLastCursorAndClosesTheOthers() {
        ScholarCursorLoader loader = new ScholarCursorLoader(RuntimeEnvironment.getApplication(), "x");
        MatrixCursor reset = new MatrixCursor(new String[]{"a"});
        // A fresh loader is reset: its result is closed, not kept.
        loader.deliverResult(reset);
        assertTrue(reset.isClosed());
        // mCursor holds the last cursor kept; a reset loader keeps none.
        assertNull(loader.mCursor);

        // Starting and then stopping moves the loader out of the reset state, so later deliveries
        // are kept even while it is stopped.
        loader.startLoading();
        loader.stopLoading();
        MatrixCursor first = new MatrixCursor(new String[]{"a"});
        MatrixCursor second = new MatrixCursor(new String[]{"a"});
        loader.deliverResult(first);
        // Delivering the same cursor again does not close it, because it is still the kept one.
        loader.deliverResult(first);
        assertFalse(first.isClosed());
        loader.deliverResult(second);
        // A new cursor replaces the old one, and the old one is closed then.
        assertTrue(first.isClosed());
        assertFalse(second.isClosed());

        MatrixCursor cancelled = new MatrixCursor(new String[]{"a"});
        loader.onCanceled(cancelled);
        // A cancelled load's cursor is closed, since nothing will use it.
        assertTrue(cancelled.isClosed());

        loader.reset();
        // reset closes the kept cursor and clears mCursor.
        assertTrue(second.isClosed());
        assertNull(loader.mCursor);
    }
}
