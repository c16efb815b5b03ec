/*
 * Plays the bundled sound when the screen turns on or the user unlocks, while running as a
 * foreground service. Each start command posts the ongoing notification and registers a receiver
 * for those two broadcasts on the application context. It first drops any receiver registered
 * earlier. The receiver checks the "intSw1key" preference on every broadcast, so turning the
 * setting off takes effect without stopping the service. onDestroy unregisters the receiver and
 * frees the player made in onCreate.
 */
package inc.reco.sallyfornewphones;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class RunWhenScreenOpen extends Service {

    /**
     * Created once in onCreate and reused for every screen event until onDestroy releases it.
     */
    MediaPlayer mp;
    int[] resID = {
            R.raw.saly
    };
    PendingIntent pendingIntent;
    public static final String SAVE = "MySavedGameFile";
    IntentFilter thefilter = new IntentFilter();
    BroadcastReceiver receiver;
    /**
     * Refreshed from preferences on each broadcast; 1 enables playback.
     */
    int intSw1;

    public RunWhenScreenOpen() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = MediaPlayer.create(RunWhenScreenOpen.this, resID[0]);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The incoming intent is overwritten; only the activity intent for the notification tap is
        // used.
        intent = new Intent(this, MainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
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
        startForeground(1, notification);

        // play the sound when the screen is turned on or unlocked
        thefilter.addAction(Intent.ACTION_SCREEN_ON);
        thefilter.addAction(Intent.ACTION_USER_PRESENT);
        // Start commands can arrive more than once. Without this step each one would leave another
        // receiver registered, and one event would play the sound several times.
        if (receiver != null) {
            getApplicationContext().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences prefs = context.getSharedPreferences(SAVE, MODE_PRIVATE);
                intSw1 = prefs.getInt("intSw1key", 0);
                String action = intent.getAction();
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (intSw1 == 1) {
                    // The keyguard check suppresses playback while the lock screen is up. For
                    // example, screen-on with the lock screen showing plays nothing, and the later
                    // USER_PRESENT after unlocking plays. Screen-on with no lock screen plays at
                    // once.
                    if (action.equals(Intent.ACTION_USER_PRESENT) && !km.inKeyguardRestrictedInputMode()) {
                        mp.start();
                    } else if (action.equals(Intent.ACTION_SCREEN_ON) && !km.inKeyguardRestrictedInputMode()) {
                        mp.start();
                    }
                }
            }
        };
        // Registered in code because ACTION_SCREEN_ON is delivered only to receivers registered at
        // runtime.
        getApplicationContext().registerReceiver(receiver, thefilter);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getApplicationContext().unregisterReceiver(receiver);
        }
        // The player is reset before release so that any playback in progress stops first.
        mp.reset();
        mp.release();
        stopForeground(true);
        stopSelf();
    }
}
