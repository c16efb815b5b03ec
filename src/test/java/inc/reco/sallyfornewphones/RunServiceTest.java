/*
 * Runs RunService through Robolectric's service controller and checks its foreground notification,
 * whether its MediaPlayer plays under each ringer mode and silent-box value, the next alarm, and
 * the release of the old player between runs. It reuses MainActivityTest's helpers, and it uses
 * StartUpBootingTest.boot() to get a real scheduled alarm to fire. The @Before hook gives the
 * shadow MediaPlayer a length for every source, because the shadow needs media info before
 * playback can start.
 */
package inc.reco.sallyfornewphones;

import static inc.reco.sallyfornewphones.MainActivityTest.alarms;
import static inc.reco.sallyfornewphones.MainActivityTest.app;
import static inc.reco.sallyfornewphones.MainActivityTest.assertAlarmIn;
import static inc.reco.sallyfornewphones.MainActivityTest.prefs;
import static inc.reco.sallyfornewphones.MainActivityTest.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alarm fires, and RunService plays the sound and sets the next alarm. */
@RunWith(RobolectricTestRunner.class)
public class RunServiceTest {

    @Before
    public void knowTheSound() {
        // Robolectric's MediaPlayer reads no file: the phone's part is to know the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /**
     * Seeds the ringer mode, a 15-minute interval and the silent box before the service starts.
     * create() then startCommand(0, 1) runs onCreate and one onStartCommand with start id 1.
     */
    static RunService run(int ringerMode, int silentBox) {
        app().getSystemService(AudioManager.class).setRingerMode(ringerMode);
        prefs().edit().putInt("StartUp", 15).putInt("intChSilentkey", silentBox).commit();
        Intent intent = new Intent(app(), RunService.class);
        return Robolectric.buildService(RunService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void firedAlarmStartsRunService() throws Exception {
        StartUpBootingTest.boot();
        startedServices();

        // Fires the alarm's PendingIntent directly. The resulting broadcast is delivered on the
        // main looper, hence the idle before checking.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RunService.class.getName(), startedServices().get(0));
    }

    @Test
    public void runPostsNotificationPlaysAndSetsNextAlarm() {
        RunService service = run(AudioManager.RINGER_MODE_NORMAL, 0);

        // Foreground notification id 1 on channel Service, the channel that MainActivity creates
        // on open.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Service", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertTrue(service.mp.isPlaying());
        assertAlarmIn(15);
    }

    @Test
    public void playsInSilentOrVibrateOnlyWhenSilentBoxIsOn() {
        // Both silent and vibrate mute playback unless intChSilentkey is 1.
        assertFalse(run(AudioManager.RINGER_MODE_SILENT, 0).mp.isPlaying());
        assertFalse(run(AudioManager.RINGER_MODE_VIBRATE, 0).mp.isPlaying());
        assertTrue(run(AudioManager.RINGER_MODE_SILENT, 1).mp.isPlaying());
    }

    @Test
    public void nextRunReleasesThePlayerOfTheLastOne() {
        RunService service = run(AudioManager.RINGER_MODE_NORMAL, 0);
        MediaPlayer last = service.mp;

        // A second start on the same instance with start id 2 must release the previous player.
        // END is the shadow's state after release().
        service.onStartCommand(new Intent(app(), RunService.class), 0, 2);

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }
}
