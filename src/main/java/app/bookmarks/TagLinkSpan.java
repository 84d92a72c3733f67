/*
 * A link span that, when tapped, opens ListActivity to search for its term with the extras
 * "search" and type 1, the same pair TagListFragment sends for a suggested tag. The activity is
 * started from the host fragment, so the fragment must be attached when the link is clicked.
 */
package app.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.spans.ColoredClickableSpan;

import com.veltenia.muslimscholars.tagview.ListActivity;

public class TagLinkSpan extends ColoredClickableSpan {

    public final ScholarFragment fragment;
    public final String searchTerm;

    public TagLinkSpan(ScholarFragment fragment, Context context, String searchTerm) {
        super(context);
        this.fragment = fragment;
        this.searchTerm = searchTerm;
    }

    @Override
    public void onClick(View widget) {
        Bundle b = new Bundle();
        b.putString("search", searchTerm);
        b.putInt("type", 1);

        Intent intent = new Intent(fragment.getActivity(), ListActivity.class);
        intent.putExtras(b);

        fragment.startActivity(intent);
    }
}
