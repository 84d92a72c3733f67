/*
 * Handles a choice in the bookmark-to-tag dialog for one bookmark.
 */
package app.bookmarks;

import android.content.DialogInterface;

import app.tags.TagStore.Bookmark;
import app.tags.TagStore.Tag;

import com.veltenia.muslimscholars.App;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

public class ViewerChoiceListener implements DialogInterface.OnClickListener {

    public final ViewerActivity activity;
    public final Bookmark callback;

    public ViewerChoiceListener(ViewerActivity activity, Bookmark callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes below the tag count pick that existing tag. Any index at or past it opens the
        // create-tag dialog for the same bookmark.
        if (which < App.instance.dataInitializer.size()) {
            Tag t = App.instance.dataInitializer.tags.get(which);
            activity.addBookmarkToTag(callback, t);
        } else {
            activity.showCreateTagDialog(callback);
        }
    }

}
