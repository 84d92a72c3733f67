/*
 * Shows the bookmarks of one tag as a list, opens a bookmark in the viewer on tap and offers to
 * delete it on long press. newInstance stores the tag index in the fragment arguments.
 * onActivityCreated reads it back, looks the tag up through App.instance.dataInitializer and
 * builds an adapter that reads tag.bookmarks directly, so the list and the tag share one bookmark
 * list. A deletion removes the bookmark from that list, saves through dataInitializer and then
 * notifies the adapter, so the screen redraws from the changed data.
 */
package app.bookmarks;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.tags.TagStore;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

public class BookmarkListFragment extends ListFragment {

    /**
     * Each instance keeps its own fields. newInstance puts the tag index in the arguments, and
     * onActivityCreated() resolves it to tag and builds the adapter.
     */
    public TagStore.Tag tag;
    public BaseAdapter adapter;
    public int tagIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the arguments set by newInstance; a fragment built with the plain constructor
        // has none, and getArguments() returns null here.
        tagIndex = getArguments().getInt("tagIndex");
        // The index must be valid in the store at this point; from here on the tag object is used,
        // not the index.
        tag = App.instance.dataInitializer.getTag(tagIndex);
        adapter = new BookmarkAdapter();

        getListView().setFastScrollEnabled(true);
        getListView().setOnItemLongClickListener(longPressListener);
        // Before API 21 the list selector is tinted with the app's primary colour; from 21 on it
        // is left as the theme draws it.
        if (Build.VERSION.SDK_INT < 21) {
            getListView().getSelector().setColorFilter(App.getPrimaryColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }
        setListAdapter(adapter);

        ((ListActivity) getActivity()).setActionBarTitle(tag.name);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Positions map one to one onto tag.bookmarks, since the adapter's getCount returns that
        // list's size.
        TagStore.Bookmark bookmark = tag.bookmarks.get(position);
        Bundle b = new Bundle();
        // The viewer receives the saved query under "search" and the row id under "rowid".
        b.putString("search", bookmark.query);
        b.putInt("rowid", bookmark.rowId);

        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        intent.putExtras(b);

        startActivity(intent);
    }

    /**
     * The parameter is a tag index kept in the arguments, so each fragment keeps its own, also
     * when it is restored.
     */
    public static BookmarkListFragment newInstance(int tagIndex) {
        Bundle args = new Bundle();
        args.putInt("tagIndex", tagIndex);
        BookmarkListFragment fragment = new BookmarkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final AdapterView.OnItemLongClickListener longPressListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the bookmark up by position in the tag's list rather than through the adapter,
            // whose getItem returns only the position; returning true consumes the long press.
            final Object item = tag.bookmarks.get(position);
            confirmDeleteBookmark((TagStore.Bookmark) item);
            return true;
        }
    };

    public void confirmDeleteBookmark(final TagStore.Bookmark bookmark) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove(Object) drops the first element equal to this bookmark; Bookmark does not
                // override equals, so only the exact instance captured when the dialog opened is
                // removed.
                tag.bookmarks.remove(bookmark);
                App.instance.dataInitializer.save(getActivity());
                adapter.notifyDataSetChanged();
            }
        };

        // The message is the delete_tag_item string followed directly by the tag name and a
        // question mark, so any spacing must come from the string resource.
        String message = getString(R.string.delete_tag_item) + tag.name + "?";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.delete, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public class BookmarkAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return tag.bookmarks.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list passes one and inflates item_list only when it
            // does not.
            View view = convertView;
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_list, parent, false);
            }

            TextView name = (TextView) view.findViewById(R.id.text);
            name.setText(tag.bookmarks.get(position).query);

            return view;
        }
    }

}
