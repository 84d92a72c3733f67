/*
 * Drives MainActivity under Robolectric once App has loaded its data. It checks the home list and
 * toolbar, the navigation drawer and its items, the home search and row taps, openViewer on a
 * missing row, and the launch extras that show a message or open a link. Each test builds a fresh
 * activity through start. Started activities are not run; they are read back as intents from the
 * shadow's queue.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.scholar.db.ScholarDatabase;
import app.scholars.core.home.HomeFragment;

import com.google.android.material.navigation.NavigationView;
import com.veltenia.muslimscholars.main.MainActivity;
import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.tagview.TagsActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void waitForApp() throws InterruptedException {
        // Runs before every test so that the tag store and ScholarDatabase are ready when the
        // activity builds its home list.
        Waits.forApp();
    }

    private MainActivity start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the fragment and its list
        // adapter exist on return. A null intent stands for a plain launch.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startLoadsTagsAndDatabaseAndShowsHome() {
        assertNotNull(App.instance.dataInitializer.tags);
        assertNotNull(ScholarDatabase.instance.db);
        MainActivity activity = start(null);
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        ListView list = activity.findViewById(android.R.id.list);
        // Seven is every row, since the home list searches with the empty phrase, the same count
        // SearchTest expects from search("").
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Abu Bakr al-Siddiq", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Scholars", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /** Robolectric draws no frames: steps the drawer's slide as drawing would. */
    private void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms advance the clock one second in all. Each step is followed by
        // computeScroll, which moves the drawer's slide forward.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromMenuIconClosesWithItsButtonAndOpensItsScreens() {
        MainActivity activity = start(null);
        // The toolbar's home icon is what opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity.drawerLayout);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.close).performClick();
        settle(activity.drawerLayout);
        // isDrawerVisible turns false only when no part of the drawer is on screen, which proves
        // the closing slide has finished.
        assertFalse(activity.drawerLayout.isDrawerVisible(Gravity.START));

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Runs the menu's listener as a tap would. The type 2 checked below matches
        // NavigationListener's tag-list branch.
        navigation.getMenu().performIdentifierAction(R.id.nav_tag_list, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // starts that came after it.
        Intent tagList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals(2, tagList.getIntExtra("type", 0));
        navigation.getMenu().performIdentifierAction(R.id.nav_tags, 0);
        assertEquals(TagsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSearchOpensResultsAndRowOpensItsScholar() {
        MainActivity activity = start(null);
        ((EditText) activity.findViewById(R.id.search)).setText("abu bakr");
        activity.findViewById(R.id.search_button).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("abu bakr", search.getStringExtra("search"));
        assertEquals(1, search.getIntExtra("type", 0));

        // The third row has rowid 3 and Id 212: the viewer takes the Id.
        ListView list = activity.findViewById(android.R.id.list);
        // Position 2 is the third row.
        shadowOf(list).performItemClick(2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(212, viewer.getIntExtra("rowid", 0));
        // The scholar's name travels with the viewer intent as its search extra.
        assertEquals("Malik ibn Anas", viewer.getStringExtra("search"));
    }

    @Test
    public void openViewerOfMissingRowOpensNothing() {
        MainActivity activity = start(null);
        // 99 matches no row of the seven, so openViewer starts nothing and does not fail.
        activity.openViewer(99);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchExtrasShowMessageOrOpenUrl() {
        // title and body extras, the same ones a tapped push notification sends, make the activity
        // show a dialog with the body as its message.
        MainActivity activity = start(new Intent().putExtra("title", "News").putExtra("body", "A new scholar"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new scholar", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clearing the latest dialog stops the first start's dialog from satisfying the next
        // check.
        ShadowDialog.reset();
        // A body whose language extra differs from the device locale shows no dialog.
        start(new Intent().putExtra("body", "Elsewhere").putExtra("language", "xx_YY"));
        assertNull(ShadowDialog.getLatestDialog());

        activity = start(new Intent().putExtra("url", "example.org/news"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/news", view.getDataString());
        activity = start(new Intent().putExtra("url", "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
