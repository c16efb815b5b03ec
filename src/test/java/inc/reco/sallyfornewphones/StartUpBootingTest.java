/*
 * Sends BOOT_COMPLETED as the system does after a restart and checks that StartUpBooting
 * reschedules the alarm from the saved StartUp interval. It also checks which services start,
 * based on KBOn and intSw1key. RunServiceTest reuses boot() to get a live alarm.
 */
package inc.reco.sallyfornewphones;

import static inc.reco.sallyfornewphones.MainActivityTest.app;
import static inc.reco.sallyfornewphones.MainActivityTest.assertAlarmIn;
import static inc.reco.sallyfornewphones.MainActivityTest.prefs;
import static inc.reco.sallyfornewphones.MainActivityTest.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The phone restarts and BOOT_COMPLETED reaches StartUpBooting through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartUpBootingTest {

    static void boot() {
        // The broadcast reaches StartUpBooting through its manifest registration, and idling the
        // main looper runs the receiver.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootSetsAlarmAndStartsServices() {
        // KBOn 0 (on) and intSw1key 1 should start RunService and then RunWhenScreenOpen, in that
        // order.
        prefs().edit().putInt("StartUp", 20).putInt("KBOn", 0).putInt("intSw1key", 1).commit();

        boot();

        assertAlarmIn(20);
        assertEquals(List.of(RunService.class.getName(), RunWhenScreenOpen.class.getName()), startedServices());
    }

    @Test
    public void bootStartsNoServiceWhenTurnedOffAndSwitchOff() {
        prefs().edit().putInt("StartUp", 20).putInt("KBOn", 1).putInt("intSw1key", 0).commit();

        boot();

        // The alarm is still set from StartUp when KBOn is 1 (off); only the services are skipped.
        assertAlarmIn(20);
        assertTrue(startedServices().isEmpty());
    }
}
