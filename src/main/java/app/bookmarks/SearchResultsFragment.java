package app.bookmarks;

import a.k.a.d0;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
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

import java.lang.reflect.Modifier;

/**
 * Lists scholars matching the "search" argument. Rows are loaded by a cursor loader with id 1.
 */
public class SearchResultsFragment extends d0 implements a.o.a.a_2.a_3 {

    public ResultAdapter adapter;
    public Bundle arguments;

    @Override
    public void a(Bundle savedInstanceState) {
        F = true;
            // The adapter starts with no cursor. Rows arrive through swapCursor in onLoadFinished.
            adapter = new ResultAdapter(g(), null);
            arguments = g;
            a(adapter);
    I();
    c0.setDivider(null);    // No separator
    I();
    c0.setFastScrollEnabled(true);     // Fast scroller

        // Set highlight color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            I();
            c0.getSelector().setColorFilter(App.getPrimaryColor(g()), PorterDuff.Mode.SRC_IN);
        }

        // Start loader 1, or reattach to it if it already exists
        a.o.a.a_2 loaderManager = a.o.a.a_2.a(this);
        Bundle args = this.arguments;
        a.o.a.b_2 managerImpl = (a.o.a.b_2) loaderManager;
        // Rejects calls made while a loader is being created, or made off the main thread.
        if (managerImpl.b_4.d()) {
            throw new IllegalStateException("Called while creating a loader");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("initLoader must be called on the main thread");
        }
        a.o.a.b_2.a_2 info = managerImpl.b_4.a(1);
        if (info == null) {
            a.o.a.b_2.a_2 newInfo;
            try {
                managerImpl.b_4.f();
                a.o.b.b_2 loader = onCreateLoader(1, args);
                // A non-static inner member class keeps an implicit reference to its enclosing
                // instance, so such loaders are rejected.
                if (loader.getClass().isMemberClass() && !Modifier.isStatic(loader.getClass().getModifiers())) {
                    throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: "
                            + loader);
                }
                newInfo = new a.o.a.b_2.a_2<>(1, args, loader, null);
                managerImpl.b_4.a(1, newInfo);
            } finally {
                // In finally, so this call runs even if onCreateLoader throws.
                managerImpl.b_4.c();
            }
            newInfo.a(managerImpl.a_5, this);
        } else {
            info.a(managerImpl.a_5, this);
        }
    }

    @Override
    public a.o.b.b_2 onCreateLoader(int id, Bundle arg) {
        StringBuilder str = new StringBuilder(" ").append(arg.getString("search"));
        str.toString();
        return new ScholarCursorLoader(g(), arg.getString("search"));
    }

    @Override
    public void onLoadFinished(a.o.b.b_2 loader, Object data) {
        // A null result is ignored and leaves the current list and title unchanged.
        if (data != null) {
            StringBuilder str = new StringBuilder(" ").append(((Cursor) data).getCount());
            str.toString();
            ((ListActivity) g()).setActionBarTitle(((Cursor) data).getCount() +
                    " found for '" + arguments.getString("search") + "'");
            if (adapter != null) {
                adapter.swapCursor((Cursor) data);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle bundle = new Bundle();
        // Column 0 is the name and column 1 the row id. These are the same extras that makeLink's
        // links send.
        Cursor cursor = (Cursor) adapter.getItem(position);
        bundle.putString("search", cursor.getString(0));
        bundle.putInt("rowid", cursor.getInt(1));
        Intent intent = new Intent(g(), ViewerActivity.class);
        intent.putExtras(bundle);
        a(intent);
    }

    public class ResultAdapter extends CursorAdapter {

        public ResultAdapter(Context context, Cursor c) {
            // false turns off automatic requery. New data only arrives through swapCursor.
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
