/*
 * Main screen. It shows HomeFragment on first start and opens the navigation drawer from the
 * toolbar's menu icon. Drawer item selection goes to NavigationListener. Extras on the launching
 * intent are handed to PushNotificationReceiver. openViewer looks up a database row and starts
 * ViewerActivity with that row's search text and rowid.
 */
package com.veltenia.muslimscholars.main;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.scholar.db.ScholarDatabase;

import app.scholars.core.home.HomeFragment;
import app.scholars.core.home.NavigationListener;

import com.google.android.material.navigation.NavigationView;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.utils.firebase.PushNotificationReceiver;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

public class MainActivity extends AppCompatActivity {
    // Navigation drawer:
    public DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*Setup ToolBar*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the home content on first start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content, new HomeFragment()).commit();
        }

        // Adds menu icon to Toolbar
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Navigation drawer with a close button in its header.
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView;

        navigationView = findViewById(R.id.nav_view);

        // inflate with a root attaches the header to navigationView and returns that root, so the
        // close button lookup below searches the whole navigation view.
        View header = getLayoutInflater().inflate(R.layout.nav_header, navigationView);

        ImageView closeMenu = header.findViewById(R.id.close);
        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new NavigationListener(this));
        }

        // Any extras on the launching intent, not only ones from a push message, are passed on for
        // display.
        if (getIntent().getExtras() != null) {
            PushNotificationReceiver.showLegacyNotification(this, getIntent().getExtras());
        }
    }

	/**
	 * Open Viewer Activity
	 *
	 * @param rowId row id of the entry to show
	 */
	public void openViewer(int rowId) {
		// The cursor's column order is set by loadByRowId: column 0 is read as the search text and
		// column 8 as the rowid.
		Cursor cursor = ScholarDatabase.instance.loadByRowId(rowId);
		if (cursor != null) {
            // The result of moveToFirst is ignored. On an empty cursor, getInt throws
            // CursorIndexOutOfBoundsException, which is caught below, so no viewer starts.
            cursor.moveToFirst();
            try {
                int rowid = cursor.getInt(8);

                Bundle extras = new Bundle();
                extras.putString("search", cursor.getString(0));
                extras.putInt("rowid", rowid);
                Intent intent = new Intent(this, ViewerActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Runs after both the success path and the caught exception, so the cursor is closed
            // in either case.
            cursor.close();
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Open the navigation drawer when the home icon is clicked
            case android.R.id.home:
                // Opens the drawer on the start side, which is left in left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
