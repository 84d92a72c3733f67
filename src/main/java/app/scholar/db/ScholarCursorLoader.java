package app.scholar.db;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loader that keeps the last delivered cursor and closes cursors that are
 * no longer needed.
 */
public class ScholarCursorLoader extends AsyncTaskLoader<Object> {

  /**
   * The phrase that loadInBackground searches for; it is fixed when the loader is constructed.
   */
  public final String query;

  static {
    new AtomicInteger(0);
  }

  //the last result delivered by this loader.
  public Object mCursor;

  public ScholarCursorLoader (Context context, String queryString) {
    super(context);
    query = queryString;
        
  }

  /**
   * Runs the search for query on a worker thread.
   */
  @Override
  public Object loadInBackground() {
    return ScholarDatabase.instance.search(query);
  }

  /**
   * The result of a cancelled load is never delivered, so it is closed here rather than cached.
   */
  @Override
  public void onCanceled(Object cursor) {
    releaseCursor(cursor);
  }

  /**
   * Called when the current data is no longer needed and should be released.
   * In this case each of the Cursors is closed but this can be overriden for
   * other stores that need to close links/streams or reference countered
   * objects.
   * @param cursor Object to clean up
   */
  public void releaseCursor(Object cursor) {
    // Null and already closed cursors are skipped, so releasing the same cursor twice does
    // nothing; a result that is not a Cursor throws ClassCastException.
    Cursor thing = (Cursor) cursor;
    if (thing != null && !thing.isClosed())
      thing.close();
  }

  /**
   * Called when results are ready for display. Keeps the new result in
   * mCursor and releases the previous one.
   * @param cursor the cursor to display the results
   */
  @Override
  public void deliverResult(Object cursor) {
    if (isReset()) {
      //the Loader has been reset; ignore the result and invalidate the data.
      releaseCursor(cursor);
      return;
    }

    
    // The old cursor is closed only after the new one has been handed on, and not at all when
    // onStartLoading redelivers the same object.
    Object tempCursor = mCursor;
    mCursor = cursor;

    // While stopped, the result is only cached in mCursor, and the next onStartLoading delivers
    // it.
    if (isStarted())
      super.deliverResult(cursor);
    

    //release the old data
    if (tempCursor != null && tempCursor != cursor)
     releaseCursor(tempCursor);
  }

  /**
   * Starts an asynchronous load of the data. When the result is
   * ready the callbacks will be called on the UI thread. If a previous load
   * has been completed the result is passed to the callbacks immediately.
   * 
   * Must be called from the UI thread
   */
  @Override
  public void onStartLoading() {
    if (mCursor != null)
      deliverResult(mCursor);
    //load if there is no result yet or the data has changed.
    if (takeContentChanged() || mCursor == null) {
      forceLoad();
    }
  }

  /**
   * Must be called from the UI thread
   */
  @Override
  public void onStopLoading()  {
    //Attempt to cancel the current load.
    cancelLoad();
  }

  /**
   * reset
   */
  @Override
  public void onReset() {
    //ensure the loader is stopped
    onStopLoading();

    // Reset closes and drops the cached cursor, so the next start runs a fresh load.
    if (mCursor != null) {
      releaseCursor(mCursor);
      mCursor = null;
    }
        
  }
}
