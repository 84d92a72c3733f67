/*
 * Applies the edited name from the rename dialog to the tag in place, saves the tag store and
 * refreshes the fragment's list. An empty field leaves the tag unchanged and saves nothing.
 */
package app.tags;

import android.content.DialogInterface;
import android.widget.EditText;

public class TagRenameListener implements DialogInterface.OnClickListener {

    public final TagListFragment fragment;
    public final EditText nameField;
    public final TagStore.Tag tag;

    public TagRenameListener(TagListFragment fragment, EditText nameField, TagStore.Tag tag) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (nameField.getText().length() > 0) {
            tag.name = nameField.getText().toString();
            fragment.app.dataInitializer.save(fragment.getActivity());
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
