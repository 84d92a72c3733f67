/*
 * Screen that hosts one list fragment, chosen by the intent's "type" extra. Type 1 shows search
 * results for the "search" extra. Type 2 shows the tag list. Type 3 shows bookmarks for the
 * "position" extra. The "search" extra is also the toolbar title, and hosted fragments can change
 * it through setActionBarTitle.
 */
package com.veltenia.muslimscholars.tagview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bookmarks.BookmarkListFragment;
import app.bookmarks.SearchResultsFragment;
import app.tags.TagListFragment;

import com.veltenia.muslimscholars.R;

public class ListActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);

        // getExtras returns null when the intent has none, so this activity must be started with
        // extras or the lookups below fail.
        Bundle extras = getIntent().getExtras();
        String search = extras.getString("search");
        int viewID = extras.getInt("type");
        int tag = extras.getInt("position");

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(search);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

		// Only on first creation. After recreation the fragment manager restores the fragment
		// already added, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            String viewIdText = "" + viewID;
            // Any type other than 1, 2 or 3 adds no fragment and leaves the content area empty.
            switch(viewID){
                case 3:
                    fm.beginTransaction().add(R.id.content, BookmarkListFragment.newInstance(tag)).commit();
                    break;
                case 2:
                    fm.beginTransaction().add(R.id.content, TagListFragment.newInstance()).commit();
                    break;
                case 1:
                    Fragment fragment = new SearchResultsFragment();

                    Bundle args = new Bundle();
                    args.putString("search", search);
                    fragment.setArguments(args);
                    fm.beginTransaction().add(R.id.content, fragment).commit();
                    break;
            }
		}
	}

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar's up arrow behaves like the back button, so the fragment back stack is
			// honoured before the activity closes.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
