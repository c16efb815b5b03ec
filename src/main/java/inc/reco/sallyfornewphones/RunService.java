/*
 * Keeps a repeating sound alarm going as a foreground service. Each start command posts the
 * ongoing notification, reads its settings from the shared preferences file, and plays the bundled
 * sound if the silent-mode setting or the current ringer mode allows it. It then books an exact
 * alarm for SallyBroadCastReciver "StartUp" minutes ahead. That receiver starts this service
 * again, so each run schedules the next one.
 */
package inc.reco.sallyfornewphones;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Calendar;

public class RunService extends Service {

    /**
     * Reused for two targets: first the activity opened by tapping the notification, then the
     * receiver that the alarm fires.
     */
    Intent alertIntent;
    PendingIntent pendingIntent;
    MediaPlayer mp =new MediaPlayer();
    /**
     * Holds a single sound, so only index 0 is ever read.
     */
    int[]resID={
            R.raw.saly
    };
    AlarmManager manager;
    Calendar cal;
    public static final String SAVE="MySavedGameFile";
    /**
     * 1 means play whatever the ringer mode is; any other value means play only in normal ringer
     * mode.
     */
    int intChSilent ;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Minutes until the next alarm, read from the "StartUp" key on every start command.
     */
    int SetNewTime=0;
    @Override
    public int onStartCommand(Intent intent, int flags , int startId) {

         alertIntent = new Intent(this, MainActivity.class);

        // FLAG_IMMUTABLE only exists from API 23, so older releases pass FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 1, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 1, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "Service")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setContentTitle("تأكد من ظهور هذا الإشعار بشكل مستمر")
                ;
        Notification notification = builder.build();
        // A service started with startForegroundService must call startForeground soon after, or
        // the system stops it. Id 1 is also the id RunWhenScreenOpen uses.
        startForeground(1, notification);

        // Read on every start command, so changes saved between alarms apply to the next run.
        SharedPreferences prefs=getSharedPreferences(SAVE,MODE_PRIVATE);
        SetNewTime=prefs.getInt("StartUp",0);
        intChSilent=prefs.getInt("intChSilentkey", 0);


        // The service instance and its fields outlive a single start command, so the player from
        // the previous run is released before a new one is created.
        if (mp != null) {
            mp.release();
        }
        mp=MediaPlayer.create(this,resID[0]);

        // play even in silent mode when enabled, otherwise only in normal ringer mode
        if(intChSilent==1) {
            if (mp.isPlaying()) {
                try {
                    mp.prepare();
                    mp.stop();
                    mp.release();
                    mp = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mp.start();
            }
        }else{
            AudioManager aM= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate modes skip playback here.
            if(aM.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
                if (mp.isPlaying()) {
                    try {
                        mp.prepare();
                        mp.stop();
                        mp.release();
                        mp = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mp.start();
                }
            }
        }



        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The receiver intent and request code 0 match StartUpBooting, so both resolve to one
        // PendingIntent. Setting it again replaces the pending alarm instead of adding a second.
        alertIntent = new Intent(this, SallyBroadCastReciver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // schedule the next run after the saved number of minutes
        cal = Calendar.getInstance();

        // With "StartUp" = 30 and the clock at 10:00, the alarm is set for 10:30. With 0, the time
        // stays at now and the alarm fires right away.
        cal.add(Calendar.MINUTE, SetNewTime);
        // On API 23+ the allow-while-idle variant lets the exact alarm fire during Doze; older
        // releases use plain setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        ContextCompat.startForegroundService(RunService.this,alertIntent);
        // The service is not recreated if killed; the alarm set above is what keeps the cycle
        // going.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // mp can be null here after one of the stop branches above.
        if (mp != null) {
            mp.release();
        }
        stopForeground(true);
        stopSelf();

    }


}
