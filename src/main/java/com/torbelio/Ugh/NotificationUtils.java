/*
 * Posts one low-priority notification with a custom layout that shows the current track's name,
 * artist and artist image, all looked up in SettingsOfApp at MusicPlayActivity.musicNumber, so
 * that index must be set before displayNotification runs. The layout's close button fires a
 * PendingIntent to the nested IntentService, which pauses the shared static player if it is
 * playing and cancels the notification by the same fixed ID. Each call rebuilds the views and
 * replaces the previous notification.
 */
package com.torbelio.Ugh;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationUtils {

    /**
     * One fixed ID, so notify replaces the earlier notification and the activity's cancel calls
     * remove it.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String ACTION_1 = "action_1";
    public static final String ACTION_2 = "action_2";
    /**
     * Rebuilt on every displayNotification call and used for both the collapsed and the expanded
     * view.
     */
    public static RemoteViews collapsedView;
    public static SettingsOfApp sets= new SettingsOfApp();

    public static void displayNotification(Context context){


        //pending intent for action
        Intent intent2 = new Intent(context,NotificationActionService.class)
                .setAction(ACTION_2);
        // FLAG_ONE_SHOT lets the close intent fire once; each displayNotification call builds a
        // new one.
        PendingIntent pendingIntent2 = PendingIntent.getService(context,0,intent2,PendingIntent.FLAG_ONE_SHOT);

        //notification manager
        NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //initialize remoteViews
        collapsedView = new RemoteViews(context.getPackageName(),R.layout.custom_notification);

        //set text
        collapsedView.setTextViewText(R.id.musicName, sets.musicName[MusicPlayActivity.musicNumber]);
        collapsedView.setTextViewText(R.id.musicArtist, sets.artistName[MusicPlayActivity.musicNumber]);

        //close notification
        collapsedView.setOnClickPendingIntent(R.id.close_notification,pendingIntent2);


        //version
        int version= Build.VERSION.SDK_INT;
        String channelId="task_channel";

        // Channels exist from Android 8.0 (API 26) onward; creating a channel whose ID already
        // exists does not change it, so repeated calls leave the first channel as it is.
        if (version>= Build.VERSION_CODES.O)
        {
            NotificationChannel channel=new NotificationChannel(channelId,"task_name",NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }


        //initialize notification builder
        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(context,channelId)
                .setSmallIcon(R.drawable.musiclogo)
                .setAutoCancel(true)
                .setOngoing(false)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),sets.artistImage[MusicPlayActivity.musicNumber]))
                .setCustomContentView(collapsedView) //collapsed View
                .setCustomBigContentView(collapsedView) //expanded View
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        //notification show
        notificationManager.notify(NOTIFICATION_ID,notificationBuilder.build());



    }

    //Handles the close action from the notification
    public static class NotificationActionService extends IntentService{

        /**
         * IntentService needs this no-argument constructor so the system can create it; the name
         * labels its worker thread.
         */
        public NotificationActionService(){
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // Runs on the service's worker thread; only ACTION_2, sent by the close button, is
            // handled.
            String action= intent.getAction();
            if (ACTION_2.equals(action)){
                // Checked for null because the player is released to null when a track ends
                // without next-track mode or repeat, and on Back or Up.
                if(MusicPlayActivity.mediaPlayer != null && MusicPlayActivity.mediaPlayer.isPlaying()){
                    MusicPlayActivity.mediaPlayer.pause();
                }

                //remove notification when clicked
                NotificationManager manager= (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NOTIFICATION_ID);
            }

        }
    }
}
