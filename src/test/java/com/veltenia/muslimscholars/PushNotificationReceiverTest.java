/*
 * Feeds notification messages to PushNotificationReceiver and checks what it posts through the
 * NotificationManager. receive always sends the title News and the body A new scholar. The caller
 * may add keys or override these, and each message goes to a freshly created service. The checks
 * cover the channel, the notification text, the intent a tap sends to MainActivity, and which
 * messages the language check drops.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.veltenia.muslimscholars.main.MainActivity;
import com.veltenia.muslimscholars.utils.firebase.PushNotificationReceiver;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        // The gcm.notification. keys are where RemoteMessage finds the notification's title and
        // body.
        bundle.putString("gcm.notification.title", "News");
        bundle.putString("gcm.notification.body", "A new scholar");
        // Keys and values come in pairs, and a key already set, such as the body, is replaced by
        // the caller's value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The service is created through Robolectric so that its Context exists before
        // onMessageReceived runs.
        Robolectric.buildService(PushNotificationReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void messageWithUrlPostsNotificationThatOpensMainActivity() {
        receive("url", "example.org/news");
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("messages", notification.getChannelId());
        // The channel itself must exist as well, not only the id on the notification.
        assertNotNull(manager.getNotificationChannel("messages"));
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new scholar", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("News", tap.getStringExtra("title"));
        assertEquals("A new scholar", tap.getStringExtra("body"));

        receive("url", "example.org/news", "gcm.notification.body", "Another scholar");
        tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        // After a message with another body, the first notification listed carries the new body in
        // its tap intent.
        assertEquals("Another scholar", tap.getStringExtra("body"));
    }

    @Test
    public void suraAndAyahOrPlainMessagePostButPlainMessageInOtherLanguageIsDropped() {
        receive("language", "xx_YY");
        // A language other than the device locale posts nothing.
        assertEquals(0, notifications.size());
        receive("language", Locale.getDefault().toString());
        assertEquals(1, notifications.size());
        // cancelAll empties the manager, so the next count covers only the sura and ayah message.
        manager.cancelAll();
        receive("sura", "2", "ayah", "255");
        assertEquals(1, notifications.size());
    }
}
