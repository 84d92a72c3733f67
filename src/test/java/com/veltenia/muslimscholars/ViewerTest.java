/*
 * Robolectric tests that open the scholar viewer for one row and search name, then check the
 * profile fields it shows, which fields hide when blank, where the links in its text lead, how
 * touches press and click those links, tagging through the menu dialogs, and the share intent.
 * Each test builds a fresh activity through view and reads it through text, shown and span.
 * Started activities are read from the activity's shadow, where each getNextStartedActivity call
 * removes and returns the next queued intent.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.spans.ColoredClickableSpan;
import app.spans.SpanMovementMethod;
import app.tags.TagStore;

import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Runs before every test so the app's startup work has finished before any activity is built.
     */
    @Before
    public void waitForApp() throws InterruptedException {
        Waits.forApp();
        // Tags are saved on an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * setup takes the activity through its start-up calls to resumed, so its views are already
     * filled when it is returned.
     */
    private ViewerActivity view(int id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("rowid", id).putExtra("search", name);
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(ViewerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(ViewerActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the first clickable span over the first occurrence of label; for "Imam" in "Madni,
     * Imam, Fiqh, al-Asbahi", at is 7 and the range is 7 to 11. The label must occur in the text
     * and lie under a span, or taking element 0 fails.
     */
    private ClickableSpan span(ViewerActivity activity, int id, String label) {
        Spannable text = (Spannable) ((TextView) activity.findViewById(id)).getText();
        int at = text.toString().indexOf(label);
        return text.getSpans(at, at + label.length(), ClickableSpan.class)[0];
    }

    @Test
    public void profileShowsScholarAndItsLinksOpenTheirTargets() {
        ViewerActivity activity = view(212, "Malik ibn Anas");
        assertEquals("Malik ibn Anas", text(activity, R.id.maintitle));
        assertEquals("Abu Abd Allah", text(activity, R.id.kunya));
        assertEquals("Succ. (Taba' Tabi')", text(activity, R.id.rank));
        assertEquals("93 AH\nMadinah", text(activity, R.id.birth));
        assertEquals("Hadith, Fiqh", text(activity, R.id.interests));
        assertEquals("Maliki", text(activity, R.id.madhab));
        assertEquals("Thiqah Thiqah", text(activity, R.id.narratorstatus));
        assertEquals("Madni, Imam, Fiqh, al-Asbahi", text(activity, R.id.tags));
        assertTrue(text(activity, R.id.relatedpeople).contains("Teachers\nNafi' mawla Ibn Umar, Ibn Shihab al-Zuhri"));
        assertTrue(text(activity, R.id.bio).contains("al-Muwatta"));

        // onClick is called directly to check only where each link leads; touch handling is tested
        // in spanMovementHighlightsWhilePressedAndClicksOnRelease.
        span(activity, R.id.relatedpeople, "al-Shafi'i").onClick(null);
        Intent relative = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), relative.getComponent().getClassName());
        assertEquals(318, relative.getIntExtra("rowid", 0));

        // A tag link opens ListActivity with the tag's name as search and type 1.
        span(activity, R.id.tags, "Imam").onClick(null);
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("Imam", tag.getStringExtra("search"));
        assertEquals(1, tag.getIntExtra("type", 0));

        // The reference link is found by its "http" text and must open a view intent whose data
        // ends with this row's ID.
        span(activity, R.id.ref, "http").onClick(null);
        Intent reference = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reference.getAction());
        assertTrue(reference.getDataString().endsWith("ID=212"));
    }

    /**
     * Three rows cover different blanks: many empty fields, no madhab, and no birth; a blank field
     * and its title are expected not to be VISIBLE.
     */
    @Test
    public void emptyFieldsHideWithTheirTitles() {
        ViewerActivity activity = view(530, "Ibn Khaldun");
        assertEquals("8th Century AH", text(activity, R.id.rank));
        assertEquals("Maliki", text(activity, R.id.madhab));
        for (int id : new int[]{R.id.arabicName, R.id.kunya, R.id.livedin, R.id.livedinTtl, R.id.narratorstatus,
                R.id.gradeTitle, R.id.relatedpeople, R.id.familyTtl, R.id.bio, R.id.bioTtl}) {
            assertFalse(shown(activity, id));
        }
        assertTrue(shown(activity, R.id.birth));

        activity = view(101, "Abu Bakr al-Siddiq");
        assertFalse(shown(activity, R.id.madhab));
        assertFalse(shown(activity, R.id.madhabTitle));
        assertTrue(shown(activity, R.id.narratorstatus));
        // A relative given by name stays plain text beside the linked one.
        assertTrue(text(activity, R.id.relatedpeople).contains("Children\nAisha bint Abi Bakr, Asma bint Abi Bakr"));

        // Birth is hidden while death still shows, so the two date blocks hide independently.
        activity = view(640, "Nafi' mawla Ibn Umar");
        assertFalse(shown(activity, R.id.birth));
        assertEquals("117 AH\nMadinah", text(activity, R.id.death));
    }

    /**
     * Maps a character offset to a touch point: x is the glyph's left edge plus left padding, y
     * the line's top plus top padding, each moved in by one pixel so the point lands inside the
     * character. The widget must be laid out, since getLayout gives the positions.
     */
    private MotionEvent touch(int action, TextView widget, int offset) {
        Layout layout = widget.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + widget.getTotalPaddingLeft() + 1;
        float y = layout.getLineTop(line) + widget.getTotalPaddingTop() + 1;
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * Native graphics give the text layout real glyph positions, so each offset maps to its own
     * point.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spanMovementHighlightsWhilePressedAndClicksOnRelease() {
        ViewerActivity activity = view(212, "Malik ibn Anas");
        TextView tags = activity.findViewById(R.id.tags);
        Spannable text = (Spannable) tags.getText();
        SpanMovementMethod method = SpanMovementMethod.getInstance();
        ColoredClickableSpan imam = (ColoredClickableSpan) span(activity, R.id.tags, "Imam");
        int at = text.getSpanStart(imam);

        method.onTouchEvent(tags, text, touch(MotionEvent.ACTION_DOWN, tags, at));
        assertTrue(imam.pressed);
        method.onTouchEvent(tags, text, touch(MotionEvent.ACTION_UP, tags, at));
        assertFalse(imam.pressed);
        // Releasing on the same span clicks it, which starts the list activity for "Imam".
        assertEquals("Imam", shadowOf(activity).getNextStartedActivity().getStringExtra("search"));

        // Moving off the span cancels the press: no click on release.
        method.onTouchEvent(tags, text, touch(MotionEvent.ACTION_DOWN, tags, at));
        // Offset 0 is the start of "Madni", outside the "Imam" span.
        method.onTouchEvent(tags, text, touch(MotionEvent.ACTION_MOVE, tags, 0));
        assertFalse(imam.pressed);
        method.onTouchEvent(tags, text, touch(MotionEvent.ACTION_UP, tags, at));
        // Null means no activity was started after the earlier intent was taken.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Opens the tag menu's list dialog, clicks item which, and returns the newest dialog
     * afterwards, which is a follow-up dialog if the click opened one.
     */
    private AlertDialog chooseTag(ViewerActivity activity, int which) {
        shadowOf(activity).clickMenuItem(R.id.action_setTag);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AlertDialog createTag(ViewerActivity activity, String name) {
        // The item at the store's current size comes after all existing tags and is used as the
        // new-tag entry, whose dialog holds the tag_name field; with an empty store it is item 0.
        AlertDialog dialog = chooseTag(activity, App.instance.dataInitializer.size());
        ((EditText) dialog.findViewById(R.id.tag_name)).setText(name);
        Waits.press(dialog);
        return dialog;
    }

    @Test
    public void addTagCreatesTagOrStoresBookmarkInChosenOneAndSaves() {
        ViewerActivity activity = view(212, "Malik ibn Anas");
        // The test relies on the store starting empty, since one create must leave exactly one
        // tag.
        createTag(activity, "Madinah");
        TagStore store = App.instance.dataInitializer;
        assertEquals(1, store.size());
        assertEquals("Madinah", store.getTag(0).name);
        assertEquals(212, store.getTag(0).bookmarks.get(0).rowId);

        // Choosing the tag again replaces the bookmark of the same name.
        chooseTag(activity, 0);
        // Idling lets the work posted by the item click finish before the bookmarks are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, store.getTag(0).bookmarks.size());
        // A separately loaded store shows the save reached storage, which the inline executor
        // makes happen before this line.
        TagStore saved = new TagStore();
        saved.load(activity);
        assertEquals("Malik ibn Anas", saved.getTag(0).bookmarks.get(0).query);

        // An empty name creates nothing.
        createTag(activity, "");
        // The store still holds only the first tag.
        assertEquals(1, store.size());
    }

    @Test
    public void shareSendsSummaryThroughChooser() {
        ViewerActivity activity = view(212, "Malik ibn Anas");
        // The summary starts with the name, birth, death and place lines and ends with the link.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String summary = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(summary.startsWith("Name: Malik ibn Anas\nBorn on 93 AH\nDied on 179 AH\nLived in Madinah\n"));
        assertTrue(summary.endsWith("http://app.example/get"));
    }
}
