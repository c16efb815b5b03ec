/*
 * Starts RunService as a foreground service whenever it receives a broadcast, such as the alarm
 * that RunService and StartUpBooting schedule.
 */
package inc.reco.sallyfornewphones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class SallyBroadCastReciver extends BroadcastReceiver {

    public SallyBroadCastReciver() {
    }

    @Override
    public void onReceive(Context ourContext, Intent intent) {

        Intent RunService=new Intent(ourContext,RunService.class);
        ContextCompat.startForegroundService(ourContext,RunService);
    }
}
