/*
 * Tests ListActivity's tag list, type 2, and its bookmark list, type 3, together with
 * TagsActivity's toolbar. Before each test, App's shared tag store gets one user tag, Favourites,
 * holding one bookmark with row id 212. The tag list shows user tags first, then
 * ScholarDatabase.tribes. Long presses open dialogs that rename or delete user tags and delete
 * bookmarks. saved reloads the stored data into a new TagStore to prove each change was written,
 * not only made in memory.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.scholar.db.ScholarDatabase;
import app.tags.TagStore;

import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.tagview.TagsActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    private TagStore store;

    @Before
    public void storeOneTagWithOneBookmark() throws InterruptedException {
        Waits.forApp();
        // This is App's own store, so the tag added here appears in every activity the test
        // starts.
        store = App.instance.dataInitializer;
        TagStore.Tag tag = new TagStore.Tag("Favourites");
        tag.bookmarks.add(new TagStore.Bookmark("Malik ibn Anas", 212));
        store.tags.add(tag);
    }

    private Intent intent(int type, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("type", type).putExtra("position", position);
    }

    private ListActivity list(int type) {
        return Robolectric.buildActivity(ListActivity.class, intent(type, 0)).setup().get();
    }

    private AlertDialog longPress(ListView list, int position) {
        ShadowDialog.reset();
        // Calls the listener directly with a null row view, using the position as the id as well.
        // A null result means no dialog was shown.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String saved() {
        TagStore saved = new TagStore();
        saved.load(RuntimeEnvironment.getApplication());
        // An empty store yields an empty name, so tests can compare strings in either case.
        return saved.size() == 0 ? "" : saved.getTag(0).name;
    }

    @Test
    public void tagListShowsUserThenSuggestedTagsAndOpensThem() {
        ListActivity activity = list(2);
        ListView list = activity.findViewById(android.R.id.list);
        // One user tag, followed by one row per tribe.
        assertEquals(1 + ScholarDatabase.tribes.length, list.getAdapter().getCount());
        assertEquals("Favourites", ((TextView) list.getChildAt(0)).getText().toString());
        // The first suggested tag comes straight after the user tags.
        assertEquals("B.Hashim", ((TextView) list.getChildAt(1)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent bookmarks = shadowOf(activity).getNextStartedActivity();
        // A user tag opens the bookmark list, type 3, at the tag's index in the store.
        assertEquals(3, bookmarks.getIntExtra("type", 0));
        assertEquals(0, bookmarks.getIntExtra("position", -1));
        shadowOf(list).performItemClick(1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        // A suggested tag opens a type 1 search for its own text.
        assertEquals(1, search.getIntExtra("type", 0));
        assertEquals("B.Hashim", search.getStringExtra("search"));
    }

    @Test
    public void longPressRenamesOrDeletesUserTagsOnly() {
        ListActivity activity = list(2);
        ListView list = activity.findViewById(android.R.id.list);
        // Position 1 is a suggested tag, and a long press on it shows no dialog.
        assertNull(longPress(list, 1));

        // Rename with an empty name keeps the old one.
        longPress(list, 0).getListView().performItemClick(null, 0, 0);
        // Item 0 of the long-press menu opened the rename dialog, which is now the latest dialog.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tag_name)).setText("");
        Waits.press(rename);
        assertEquals("Favourites", store.getTag(0).name);

        longPress(list, 0).getListView().performItemClick(null, 0, 0);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tag_name)).setText("Madinah");
        Waits.press(rename);
        assertEquals("Madinah", store.getTag(0).name);
        // The new name was also written to storage, as a freshly loaded store shows.
        assertEquals("Madinah", saved());

        longPress(list, 0).getListView().performItemClick(null, 1, 1);
        Waits.press((AlertDialog) ShadowDialog.getLatestDialog());
        // Item 1 of the menu is delete, and it asks once more before removing the tag.
        assertEquals(0, store.size());
        assertEquals("", saved());
        // The list updates straight away and now holds only the tribes.
        assertEquals(ScholarDatabase.tribes.length, list.getAdapter().getCount());
        // The first row is now a suggested tag, which opens a search.
        shadowOf(list).performItemClick(0);
        assertEquals("B.Hashim", shadowOf(activity).getNextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void bookmarksListOpensViewerAndLongPressDeletesAfterAsking() {
        // A second list, created first, resolves its tag only after the first list has shown.
        store.tags.add(new TagStore.Tag("Later"));
        ActivityController<ListActivity> later =
                Robolectric.buildActivity(ListActivity.class, intent(3, 1)).create();
        ListActivity activity = list(3);
        // Position 1 resolves to the Later tag added above.
        assertEquals("Later", later.start().get().getSupportActionBar().getTitle());
        assertEquals("Favourites", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals("Malik ibn Anas", ((TextView) list.getChildAt(0)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // A bookmark opens the viewer with the row id it stores.
        assertEquals(212, viewer.getIntExtra("rowid", 0));

        AlertDialog ask = longPress(list, 0);
        // The question names the tag the bookmark will be removed from.
        assertEquals("Delete this bookmark from Favourites?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        Waits.press(ask);
        assertTrue(store.getTag(0).bookmarks.isEmpty());
        TagStore saved = new TagStore();
        saved.load(activity);
        // A reloaded store shows that the deletion was saved.
        assertTrue(saved.getTag(0).bookmarks.isEmpty());
    }

    @Test
    public void tagsActivityShowsFirstMenuItemOnlyAndHomeCloses() {
        TagsActivity activity = Robolectric.setupActivity(TagsActivity.class);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar holds three items, but only the first is shown.
        assertEquals(3, menu.size());
        assertTrue(menu.getItem(0).isVisible());
        assertFalse(menu.getItem(1).isVisible());
        assertFalse(menu.getItem(2).isVisible());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home button finishes TagsActivity.
        assertTrue(activity.isFinishing());
    }
}
