/*
 * Checks TagStore persistence. Saving tags with and without bookmarks, then loading them into a
 * new store, keeps their order, names, bookmark query and row id. A missing or unparsable stored
 * value loads as an empty store.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.tags.TagStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedTagsComeBackAfterRestart() throws InterruptedException {
        Waits.forApp();
        TagStore store = new TagStore();
        TagStore.Tag tag = new TagStore.Tag("Imams");
        tag.bookmarks.add(new TagStore.Bookmark("Malik ibn Anas", 212));
        store.tags.add(tag);
        store.tags.add(new TagStore.Tag("Empty"));
        store.save(context);

        TagStore loaded = new TagStore();
        loaded.load(context);
        assertEquals(2, loaded.size());
        assertEquals("Imams", loaded.getTag(0).name);
        assertEquals("Malik ibn Anas", loaded.getTag(0).bookmarks.get(0).query);
        assertEquals(212, loaded.getTag(0).bookmarks.get(0).rowId);
        assertEquals(0, loaded.getTag(1).bookmarks.size());
    }

    @Test
    public void unreadableOrMissingStoreLoadsAsNoTags() throws InterruptedException {
        Waits.forApp();
        TagStore store = new TagStore();
        store.load(context);
        // With nothing saved, the store loads with no tags.
        assertEquals(0, store.size());

        // Puts non-JSON text under the preference that load reads; commit writes it synchronously,
        // before load runs.
        context.getSharedPreferences("tag", Context.MODE_PRIVATE).edit().putString("tag", "not json").commit();
        store.tags.add(new TagStore.Tag("Old"));
        store.load(context);
        // The tag already in memory is gone too, because load replaces the list even when parsing
        // fails.
        assertEquals(0, store.size());
    }
}
