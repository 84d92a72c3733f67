/*
 * Handles taps in MainActivity's navigation drawer. The tag-list item starts ListActivity with
 * type 2, and the tags item starts TagsActivity. Every tap, matched or not, then closes the
 * drawer.
 */
package app.scholars.core.home;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.main.MainActivity;
import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.tagview.TagsActivity;

/**
 * Opens the screens named in the drawer's menu, then closes the drawer.
 */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Serves both as the Context for the intents and as the owner of drawerLayout.
     */
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_tag_list) {
            // Type 2 is the tag list.
            activity.startActivity(new Intent(activity, ListActivity.class).putExtra("type", 2));
        } else if (item.getItemId() == R.id.nav_tags) {
            activity.startActivity(new Intent(activity, TagsActivity.class));
        }
        activity.drawerLayout.closeDrawers();
        // Returning true marks the item as handled, so NavigationView shows it as selected.
        return true;
    }
}
