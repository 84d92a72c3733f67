/*
 * Lists scholar search results for the term passed in the fragment arguments under "search". A
 * loader runs the query in the background and hands back a cursor. The adapter then shows column 0
 * of each row, and the host activity's title is set to the match count. Tapping a row opens
 * ViewerActivity for that scholar using the row's name and id.
 */
package app.bookmarks;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.scholar.db.ScholarCursorLoader;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.tagview.ListActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

public class SearchResultsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Object> {

    public ResultAdapter adapter;
    public Bundle arguments;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // The adapter starts with no cursor and shows nothing until onLoadFinished swaps one
            // in.
            adapter = new ResultAdapter(getActivity(), null);
            arguments = getArguments();
            setListAdapter(adapter);
    getListView().setDivider(null);    // No separator
    getListView().setFastScrollEnabled(true);     // Fast scroller

        // Set highlight color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only older API levels get the selector tinted with the app's primary color.
            getListView().getSelector().setColorFilter(App.getPrimaryColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }

        // Start loader 1, or reattach to it if it already exists
        LoaderManager.getInstance(this).initLoader(1, arguments, this);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle arg) {
        StringBuilder str = new StringBuilder(" ").append(arg.getString("search"));
        str.toString();
        return new ScholarCursorLoader(getActivity(), arg.getString("search"));
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // A null result leaves the list and title as they are. The cast in setActionBarTitle
        // requires the host to be a ListActivity, for example "12 found for 'ali'".
        if (data != null) {
            StringBuilder str = new StringBuilder(" ").append(((Cursor) data).getCount());
            str.toString();
            ((ListActivity) getActivity()).setActionBarTitle(((Cursor) data).getCount() +
                    " found for '" + arguments.getString("search") + "'");
            if (adapter != null) {
                // swapCursor replaces the adapter's cursor without closing the previous one.
                adapter.swapCursor((Cursor) data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // The loader closes its cursor on reset, so the adapter lets go of it.
        adapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle bundle = new Bundle();
        // getItem returns the adapter's cursor moved to this row. Column 0 is the shown name and
        // column 1 is the row id passed to the viewer.
        Cursor cursor = (Cursor) adapter.getItem(position);
        bundle.putString("search", cursor.getString(0));
        bundle.putInt("rowid", cursor.getInt(1));
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The false flag turns off auto-requery, so new data arrives only through the loader callbacks
     * above.
     */
    public class ResultAdapter extends CursorAdapter {

        public ResultAdapter(Context context, Cursor c) {
            super(context, c, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.text)).setText(cursor.getString(0));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
    }
}
