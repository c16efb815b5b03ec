/*
 * When this receiver fires, it starts the sound cycle from saved settings. It books an exact alarm
 * for SallyBroadCastReciver "StartUp" minutes ahead. It starts RunService at once unless "KBOn" is
 * set, and starts RunWhenScreenOpen if "intSw1key" is 1.
 */
package inc.reco.sallyfornewphones;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class StartUpBooting extends BroadcastReceiver {

    public static final String SAVE = "MySavedGameFile";
    AlarmManager manager;
    PendingIntent pendingIntent;
    Intent alertIntent;

    public StartUpBooting() {
    }

    @Override
    public void onReceive(Context ourcontext, Intent intent) {

        SharedPreferences prefs = ourcontext.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        // All three settings default to 0 when missing. That gives an alarm at the current time,
        // an immediate RunService start and no screen listener.
        int SetNewTime = prefs.getInt("StartUp", 0);
        int SetsW1=prefs.getInt("intSw1key",0);
        int intKB=prefs.getInt("KBOn",0);

        manager = (AlarmManager) ourcontext.getSystemService(Context.ALARM_SERVICE);
        alertIntent = new Intent(ourcontext, SallyBroadCastReciver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 and the same receiver intent as RunService, so this alarm and the
            // ones RunService books replace each other rather than stacking.
            pendingIntent = PendingIntent.getBroadcast(ourcontext, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(ourcontext, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // schedule the first run after the saved number of minutes
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, SetNewTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        // Only 0 starts RunService right now; any other value leaves the first run to the alarm
        // above.
        if(intKB==0) {
            Intent ourService = new Intent(ourcontext, RunService.class);
            ContextCompat.startForegroundService(ourcontext,ourService);
        }

              // The screen listener starts only when the setting equals 1.
              if(SetsW1==1) {
                  Intent Sc = new Intent(ourcontext, RunWhenScreenOpen.class);
                  ContextCompat.startForegroundService(ourcontext,Sc);
              }
    }
}
