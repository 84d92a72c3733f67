/*
 * Shows the home screen: a search box and every scholar from ScholarDatabase. The search button
 * starts ListActivity with the typed phrase as a type 1 search. A tapped row hands its id to
 * MainActivity.openViewer. The list adapter is set in onActivityCreated, which runs after
 * onCreateView has inflated the layout that holds the list.
 */
package app.scholars.core.home;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import app.scholar.db.ScholarDatabase;

import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.main.MainActivity;
import com.veltenia.muslimscholars.tagview.ListActivity;

/**
 * The home screen: a search field and the list of all scholars.
 */
public class HomeFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        // final so the anonymous click listener can read the box when pressed.
        final EditText search = view.findViewById(R.id.search);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same extras that TagLinkSpan sends for a search.
                Bundle b = new Bundle();
                // The text is read at click time, so an empty box sends an empty phrase.
                b.putString("search", search.getText().toString());
                b.putInt("type", 1);
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // The adapter is not set here; onActivityCreated sets it once the activity exists.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty phrase matches every scholar; the cursor's _id is the rowid.
        setListAdapter(new SimpleCursorAdapter(getActivity(), R.layout.item_list,
                ScholarDatabase.instance.search(""), new String[]{"famousName"}, new int[]{R.id.text}, 0));
    }

    /**
     * The cast means this fragment only works inside MainActivity; in any other activity it throws
     * ClassCastException. The id is the row's _id narrowed to int. MainActivityTest shows that the
     * viewer then receives the scholar's Id column rather than this rowid.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((MainActivity) getActivity()).openViewer((int) id);
    }
}
