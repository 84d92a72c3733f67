package com.veltenia.muslimscholars.utils.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veltenia.muslimscholars.R;
import com.veltenia.muslimscholars.main.MainActivity;
import com.veltenia.muslimscholars.viewer.ViewerActivity;

import java.util.Locale;
import java.util.Map;

public class PushNotificationReceiver extends FirebaseMessagingService {
    public static final String TAG = PushNotificationReceiver.class.getName();

    /**
     * The url wins over everything else. Without a url, a dialog is shown only when sura or ayah
     * is missing and the body is non-empty. When both sura and ayah are present and there is no
     * url, this method does nothing.
     */
    public static void showLegacyNotification(final Context context, Bundle notification) {
        Intent dialogIntent = null;
        String title = notification.getString("title");
        String body = notification.getString("body");
        String url = notification.getString("url");
        String language = notification.getString("language");
        String suraNo = notification.getString("sura");
        String ayahNo = notification.getString("ayah");
        if (url != null && !url.isEmpty()) {
            // "market" is tested first, so a url containing it anywhere is opened unchanged, even
            // without a scheme.
            if (url.contains("market")) {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (!url.contains("http")) {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            } else {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } else if (suraNo == null || ayahNo == null) {
            if (body != null && !body.isEmpty()) {
                // Locale.getDefault().toString() gives forms like "en_US", so the match must be
                // exact: a message tagged "en" on an "en_US" device is dropped without a dialog.
                if (language != null && !language.isEmpty() && !language.equals(Locale.getDefault().toString())) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(body);
                builder.setCancelable(true);
                // The listener is empty, so tapping the button only dismisses the dialog.
                builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }
        // Only the url branch sets dialogIntent, so a single call never both shows the dialog and
        // starts an activity.
        if (dialogIntent != null) {
            context.startActivity(dialogIntent);
        }
    }

    /**
     * Precedence is url first, then a full sura/ayah pair, then a non-empty body. A data-only
     * message has no notification payload, so its title and body stay null.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent dialogIntent = null;

        remoteMessage.getData().size();

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationLog = "Message Notification Body: " + remoteMessage.getNotification().getBody();
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String body = notification != null ? notification.getBody() : null;
        String title = notification != null ? notification.getTitle() : null;
        Map<String, String> data = remoteMessage.getData();
        String url = data.get("url");
        String language = data.get("language");
        String suraNo = data.get("sura");
        String ayahNo = data.get("ayah");

        if (url != null && !url.isEmpty()) {
            if (url.contains("market")) {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (!url.contains("http")) {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            } else {
                dialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } else if (suraNo != null && ayahNo != null) {
            dialogIntent = new Intent(this, ViewerActivity.class);
        } else {
            // The language filter applies only here, in the body-only case. With an empty body the
            // message falls through to the next test and nothing is posted.
            if ((body != null && !body.isEmpty()) &&
                    (language != null && !language.isEmpty()) && !language.equals(Locale.getDefault().toString())) {
                return;
            }
            if (body != null && !body.isEmpty()) {
                dialogIntent = new Intent(this, MainActivity.class);
            }
        }

        // Only whether some branch set dialogIntent decides that a notification is posted. Its tap
        // target is the MainActivity intent built below, which carries the title and body extras.
        if (dialogIntent != null) {
            Intent intent = new Intent(this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are finished and it
            // comes to the front instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("title", title);
            intent.putExtra("body", body);
            // Fixed request code 0 with FLAG_ONE_SHOT: the pending intent can be sent once only;
            // FLAG_UPDATE_CURRENT gives one still unused this message's title and body.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // On API 26 and later, a channel with this id must be registered, or the notification
            // is not shown.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.channel_id));
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);

            // Big-text style lets a long body expand beyond the single collapsed line.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(body);
            notificationBuilder.setStyle(bigStyle);
            // Auto-cancel removes the notification once the user taps it.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 makes each new notification replace the previous one rather than
            // stack beside it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }
}
