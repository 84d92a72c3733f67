/*
 * Application class that stores itself in a static field and creates the push notification channel
 * on Android 8 and later. It then starts two background threads, one loading tags through TagStore
 * and one opening ScholarDatabase, and waits for neither. Code that uses tags or the database may
 * therefore run before either has finished.
 */
package com.veltenia.muslimscholars;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

import app.scholar.db.ScholarDatabase;
import app.tags.TagStore;

public class App extends Application {

    /**
     * Set in onCreate before either background thread starts; both threads read it.
     */
    public static App instance;

    public final TagStore dataInitializer = new TagStore();

	/**
	 * Reads colorPrimary from the AppTheme style itself, not from the context's current theme, and
	 * returns 0 when the attribute is missing.
	 */
	public static int getPrimaryColor(Context ctx) {
		TypedArray typedArray = ctx.obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.colorPrimary});
		int color = typedArray.getColor(0, 0);
		typedArray.recycle();
		return color;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // Must come before the threads below are started, because their runnables pass this field
        // to load and open.
        instance = this;

        // Push messages post on this channel, which must exist from Android 8.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = getString(R.string.channel_id);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id is also used as the channel's visible name.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        /*
        * Initialize Tags
        * */
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataInitializer.load(instance);
            }
        }).start();

        /*
        * Open the scholar database in the background.
        * */
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScholarDatabase.instance.open(instance);
            }
        }).start();

	}
}
