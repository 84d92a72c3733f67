/*
 * Activity showing the toolbar with the shared activity layout and the menu_tags menu. Before each
 * display of the menu it hides the items at positions 1 and 2. The up button closes the activity.
 */
package com.veltenia.muslimscholars.tagview;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.veltenia.muslimscholars.R;

public class TagsActivity extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);

	}
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tags, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are picked by position, not id, so reordering menu_tags changes which items are
		// hidden.
		MenuItem searchItem = menu.getItem(1);
		searchItem.setVisible(false);
		MenuItem sortItem = menu.getItem(2);
		sortItem.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Ends the activity directly, without going through onBackPressed as ListActivity
			// does.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
