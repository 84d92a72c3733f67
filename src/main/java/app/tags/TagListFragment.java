package app.tags;

import a.b.k.k;
import a.k.a.d0;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.scholar.db.ScholarDatabase;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.tagview.ListActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * User tags come first, then suggested tags. Positions below userTagCount are user tags; the rest
 * index into suggestedTags.
 */
public class TagListFragment extends d0 {

    public TagListFragment.TagAdapter adapter;
    public App app;
    /**
     * Must equal the store size. It is read at creation and decremented on delete.
     */
    public int userTagCount;
    /**
     * Predefined tags listed after the user's own tags
     */
    public final String[] suggestedTags = ScholarDatabase.tribes;

    @Override
    public void a(Bundle savedInstanceState) {
        F = true;

        app = (App) g().getApplication();
        userTagCount = app.dataInitializer.size();
        adapter = new TagAdapter();

        I();
        c0.setFastScrollEnabled(true);
        a(adapter);
        I();
        c0.setOnItemLongClickListener(longPressListener);

        ((ListActivity) g()).setActionBarTitle("Tags");

        // Below API 21 the list selector is tinted with the primary colour by hand.
        if (Build.VERSION.SDK_INT < 21) {
            I();
            c0.getSelector().setColorFilter(App.getPrimaryColor(g()), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void a(ListView listView, View v, int position, long id) {
        // For example, with 3 user tags, position 5 opens suggestedTags[2].
        if (position >= userTagCount) {
            final String suggestedTag = suggestedTags[position - userTagCount];
            Bundle b = new Bundle();
            b.putString("search", suggestedTag);
            // Type 1 means a search for a term. TagLinkSpan uses the same extras.
            b.putInt("type", 1);

            Intent intent = new Intent(g(), ListActivity.class);
            intent.putExtras(b);

            a(intent);
        } else {
            final String tagName = app.dataInitializer.getTag(position).name;
            Bundle b = new Bundle();
            // The tag is passed as an index into the store, not by name, so the store order must
            // stay put while ListActivity uses it.
            b.putInt("position", position);
            b.putInt("type", 3);

            Intent x = new Intent(g(), ListActivity.class);
            x.putExtras(b);
            a(x);
        }
    }

    public static TagListFragment newInstance() {
        Bundle args = new Bundle();
        TagListFragment fragment = new TagListFragment();
        fragment.e(args);
        return fragment;
    }

    @Override
    public void A() {
        super.A();
        // Rebuilds the rows from the current store, so renames and deletions appear.
        adapter.notifyDataSetChanged();
    }

    public final AdapterView.OnItemLongClickListener longPressListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getItemAtPosition(position);
            // Suggested tags are plain strings and have no edit menu. Returning false leaves the
            // event unconsumed.
            if (!(item instanceof TagStore.Tag))
                return false;

            ArrayList<String> operations =
                    new ArrayList<String>(Arrays.asList(r().getStringArray(R.array.tag_operations)));

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The order of R.array.tag_operations must match: item 0 renames, item 1
                    // deletes.
                    if (which == 0) {
                        TagStore.Tag tag = (TagStore.Tag) item;
                        View view = g().getLayoutInflater().inflate(R.layout.tag_editor, null);
                        final EditText nameField = (EditText) view.findViewById(R.id.tag_name);
                        nameField.setText(tag.name);

                        // Shows the keyboard so the name can be edited right away.
                        g().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        DialogInterface.OnClickListener listener = new TagRenameListener(TagListFragment.this, nameField, tag);

                        k.a_2 builder = new k.a_2(g());
                        builder.a_5.r = true;
                        builder.a(R.string.edit_tag_title);
                        AlertController.b_2 params = builder.a_5;
                        params.z = view;
                        params.y = 0;
                        params.E = false;
                        builder.b(R.string.save, listener);
                        builder.a(R.string.cancel, null);
                        builder.b();
                    } else if (which == 1) {
                        deleteTag((TagStore.Tag) item);
                    }
                }
            };

            k.a_2 builder = new k.a_2(g());
            AlertController.b_2 params = builder.a_5;
            params.v = operations.toArray(new String[operations.size()]);
            params.x = listener;
            builder.b();

            return true;
        }
    };

    public void deleteTag(final TagStore.Tag tag) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tag has no equals override, so this removes this exact object.
                app.dataInitializer.tags.remove(tag);
                app.dataInitializer.save(g());
                adapter.notifyDataSetChanged();
                // Keeps userTagCount equal to the store size so positions still split correctly
                // between user and suggested tags.
                userTagCount--;
            }
        };

        k.a_2 builder = new k.a_2(g());
        AlertController.b_2 params = builder.a_5;
        params.r = true;
        params.h = params.a.getText(R.string.delete_tag);
        builder.b(R.string.delete, listener);
        builder.a(R.string.cancel, null);
        builder.b();
    }

    public class TagAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Returns a Tag for user positions and a String for suggested ones. getView and the
            // long-press check rely on this.
            return position >= userTagCount ? suggestedTags[position - userTagCount] :
                    app.dataInitializer.getTag(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Reads the live store size, not userTagCount.
            return app.dataInitializer.size() + ScholarDatabase.tribes.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);

            View view = convertView;
            if (view == null) {
                view = g().getLayoutInflater().inflate(R.layout.item_list, parent, false);
            }

            TextView tagName = (TextView) view.findViewById(R.id.text);
            tagName.setText(item instanceof TagStore.Tag ? ((TagStore.Tag) item).name : (String) item);

            return view;
        }
    }

}
