/*
 * Shows one scholar entry and lets the user tag it or share it. onCreate copies the "search" and
 * "rowid" extras into public fields and, on first creation only, adds a ScholarFragment keyed by
 * the row id. The options menu later builds a Bookmark from those same fields. Tags live in the
 * shared list App.instance.dataInitializer. showCreateTagDialog appends a new tag there and hands
 * off to addBookmarkToTag, which updates that tag's bookmarks and saves the store on a background
 * thread.
 */
package com.veltenia.muslimscholars.viewer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.bookmarks.ScholarFragment;
import app.bookmarks.ViewerChoiceListener;
import app.tags.TagStore.Bookmark;
import app.tags.TagStore.Tag;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.R;

public class ViewerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras, since getExtras() is dereferenced directly. A
        // missing "search" leaves searchQuery null, and a missing "rowid" gives row id 0.
        searchQuery = extras.getString("search");
        rowId = extras.getInt("rowid");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // On recreation the fragment manager restores the existing fragment itself, so adding
        // another here would stack a duplicate over it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int id_number = rowId;
            ScholarFragment scholar = new ScholarFragment();
            Bundle args = new Bundle();
            args.putInt("id_number", id_number);
            scholar.setArguments(args);
            transaction.add(R.id.content, scholar);
            transaction.commit();
        }
    }

    /**
     * Row id of the shown entry, taken from the intent and reused when the Bookmark is built.
     */
    public int rowId;

    public String searchQuery;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home arrow behaves like back, so it returns to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        if (id == R.id.action_setTag) {
            final Bookmark bookmark = new Bookmark(searchQuery, rowId);
            String bookmarkText = "" + bookmark;
            //为当前章节选择标签
            DialogInterface.OnClickListener choice = new ViewerChoiceListener(this, bookmark);
            // The array has one slot more than the number of tags, and the last slot holds the
            // "create new" entry. With 3 tags, names fill positions 0 to 2 and "create new" sits
            // at 3. The tapped position is passed to the listener.
            String[] tagsNames = new String[App.instance.dataInitializer.size() + 1];
            for (int i = 0; i < App.instance.dataInitializer.size(); i++) {
                tagsNames[i] = App.instance.dataInitializer.getTag(i).name;
            }
            tagsNames[tagsNames.length - 1] = getString(R.string.create_new);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.add_tag);
            builder.setItems(tagsNames, choice);
            builder.show();
            return true;
        }
        if (id == R.id.action_share) {
            // The shared text comes from the static ScholarFragment.summary, so it reflects
            // whatever the fragment last stored there.
            String sharedString = ScholarFragment.summary.toString();
            String chooserTitle = getString(R.string.share_via);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Scholar");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharedString);
            startActivity(Intent.createChooser(sendIntent, chooserTitle));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //点击创建标缔按钮时响应, 输入标签名字
    public void showCreateTagDialog(final Bookmark bookmark) {
        LayoutInflater factory = getLayoutInflater();
        final View tagEditTextEntryView = factory.inflate(R.layout.tag_editor, null);
        final TextView nameInput = (TextView) tagEditTextEntryView.findViewById(R.id.tag_name);
        DialogInterface.OnClickListener create_add_listener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (nameInput.getText().length() > 0) {
                            //create new tag
                            Tag tag = new Tag(nameInput.getText().toString());
                            // Adding at index size() appends the tag, so it shows just before
                            // "create new" the next time the tag list is built.
                            App.instance.dataInitializer.tags.add(App.instance.dataInitializer.tags.size(), tag);
                            //auto add current bookmark to new tag
                            addBookmarkToTag(bookmark, tag);
                        }
                    }
                };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.create_tag_title);
        builder.setView(tagEditTextEntryView);
        builder.setPositiveButton(R.string.create_add, create_add_listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    //将bookmark加入tag中
    @SuppressLint("StaticFieldLeak")
    public void addBookmarkToTag(final Bookmark bookmark, final Tag tag) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Bookmark obsolet = new Bookmark(bookmark.query, bookmark.rowId);
                //delete obsolet queries
                for (int i = 0; i < tag.bookmarks.size(); i++) {
                    if (tag.bookmarks.get(i).query.equals(obsolet.query)) {
                        tag.bookmarks.remove(tag.bookmarks.get(i));
                        // Removal shifts later items left, so stepping i back rechecks the same
                        // position. For queries [a, a, b], removing at 0 and rechecking 0 also
                        // removes the second a.
                        i--;
                    }
                }
                String addMessage = "Add " + obsolet.query;
                String tagSuffix = " " + tag.name;
                tag.bookmarks.add(obsolet);
                // Saving runs after the list changes, so the stored data includes both the
                // replacement and any tag just created by showCreateTagDialog.
                App.instance.dataInitializer.save(App.instance);
                return null;
            }
        };
        // By default, AsyncTask runs these tasks one at a time on a single background thread, so
        // repeated taggings are applied in order.
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_viewer, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }
}
