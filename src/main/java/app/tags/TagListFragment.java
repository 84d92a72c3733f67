/*
 * Lists the user's tags followed by the predefined suggestedTags and routes taps and long presses
 * by position. userTagCount is captured in onActivityCreated and decremented on delete, and it
 * splits the positions: below it a position indexes the tag store, and from it on it indexes
 * suggestedTags. A tap on a suggested tag opens ListActivity as a search with type 1, and a tap on
 * a user tag opens it with the position and type 3. A long press on a user tag offers rename or
 * delete; both change the store, save it and notify the adapter.
 */
package app.tags;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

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

import app.scholar.db.ScholarDatabase;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.tagview.ListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TagListFragment extends ListFragment {

    public TagListFragment.TagAdapter adapter;
    public App app;
    /**
     * The number of user tags at the start of the list; it has to match the store's size, or
     * positions map to the wrong entries.
     */
    public int userTagCount;
    /**
     * Predefined tags listed after the user's own tags
     */
    public final String[] suggestedTags = ScholarDatabase.tribes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (App) getActivity().getApplication();
        userTagCount = app.dataInitializer.size();
        adapter = new TagAdapter();

        getListView().setFastScrollEnabled(true);
        setListAdapter(adapter);
        getListView().setOnItemLongClickListener(longPressListener);

        ((ListActivity) getActivity()).setActionBarTitle("Tags");

        if (Build.VERSION.SDK_INT < 21) {
            getListView().getSelector().setColorFilter(App.getPrimaryColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // For example, with 3 user tags, position 4 is suggestedTags[1] and position 2 is the
        // third user tag.
        if (position >= userTagCount) {
            final String suggestedTag = suggestedTags[position - userTagCount];
            Bundle b = new Bundle();
            b.putString("search", suggestedTag);
            b.putInt("type", 1);

            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtras(b);

            startActivity(intent);
        } else {
            final String tagName = app.dataInitializer.getTag(position).name;
            Bundle b = new Bundle();
            // The user tag is passed by its position in the store, not by its name.
            b.putInt("position", position);
            b.putInt("type", 3);

            Intent x = new Intent(getActivity(), ListActivity.class);
            x.putExtras(b);
            startActivity(x);
        }
    }

    public static TagListFragment newInstance() {
        Bundle args = new Bundle();
        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return from other screens, so changes made to the shared tags in the meantime
        // are shown.
        adapter.notifyDataSetChanged();
    }

    public final AdapterView.OnItemLongClickListener longPressListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getItemAtPosition(position);
            // Only user tags get the menu; a suggested tag is a String, so its long press is left
            // unhandled.
            if (!(item instanceof TagStore.Tag))
                return false;

            ArrayList<String> operations =
                    new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tag_operations)));

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index into tag_operations: entry 0 renames and entry 1 deletes,
                    // so the array's order must match these branches.
                    if (which == 0) {
                        TagStore.Tag tag = (TagStore.Tag) item;
                        View view = getActivity().getLayoutInflater().inflate(R.layout.tag_editor, null);
                        final EditText nameField = (EditText) view.findViewById(R.id.tag_name);
                        nameField.setText(tag.name);

                        // Asks the window to show the soft keyboard so the name field can be
                        // edited at once.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        DialogInterface.OnClickListener listener = new TagRenameListener(TagListFragment.this, nameField, tag);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setTitle(R.string.edit_tag_title);
                        builder.setView(view);
                        builder.setPositiveButton(R.string.save, listener);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else if (which == 1) {
                        deleteTag((TagStore.Tag) item);
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(operations.toArray(new String[operations.size()]), listener);
            builder.show();

            return true;
        }
    };

    public void deleteTag(final TagStore.Tag tag) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                app.dataInitializer.tags.remove(tag);
                app.dataInitializer.save(getActivity());
                adapter.notifyDataSetChanged();
                // Keeps the split point in step with the store after a tag is removed, so later
                // positions still map to the right entries.
                userTagCount--;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(R.string.delete_tag);
        builder.setPositiveButton(R.string.delete, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public class TagAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Returns a TagStore.Tag for user positions and a String for suggested ones; getView
            // and the long-press handler tell them apart with instanceof.
            return position >= userTagCount ? suggestedTags[position - userTagCount] :
                    app.dataInitializer.getTag(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // The row count is the store's current size plus all suggested tags.
            return app.dataInitializer.size() + ScholarDatabase.tribes.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);

            View view = convertView;
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_list, parent, false);
            }

            TextView tagName = (TextView) view.findViewById(R.id.text);
            tagName.setText(item instanceof TagStore.Tag ? ((TagStore.Tag) item).name : (String) item);

            return view;
        }
    }

}
