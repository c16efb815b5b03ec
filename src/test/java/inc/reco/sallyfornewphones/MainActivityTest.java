/*
 * Drives MainActivity through Robolectric's activity lifecycle and checks what it leaves behind:
 * saved preferences, scheduled alarms, started and stopped services, toasts, launched intents and
 * view state. The static helpers at the top read the preferences file, the shadow AlarmManager and
 * the shadow application's service queue, and RunServiceTest and StartUpBootingTest import them as
 * well. Each test either opens the app with no saved state or first seeds preferences with saved()
 * so the activity takes the returning-run path. It then opens the activity and clicks views.
 * Because startedServices() drains the queue, tests call it once before the action to throw away
 * services started during open().
 */
package inc.reco.sallyfornewphones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app opened as Android opens it, and clicks on its views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds per minute, kept as a long so that minutes * MINUTE in assertAlarmIn is
     * computed in long arithmetic.
     */
    static final long MINUTE = 60_000L;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Seeding this file is how tests hand state to the code under test: MainActivity,
        // RunService and StartUpBooting read the keys the tests write here and write the keys the
        // tests assert on.
        return app().getSharedPreferences("MySavedGameFile", Context.MODE_PRIVATE);
    }

    static List<ScheduledAlarm> alarms() {
        // These are the alarms the shadow AlarmManager currently holds, so an empty list after
        // turning off means the alarm was cancelled.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Asserts one exact wake-up alarm for SallyBroadCastReciver, the given minutes ahead. */
    static void assertAlarmIn(int minutes) {
        List<ScheduledAlarm> alarms = alarms();
        // Exactly one alarm, so a leftover or duplicate schedule fails here as well as a missing
        // one.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm must be set with an allow-while-idle call so that it can still fire while the
        // device is idle.
        assertTrue(alarm.isAllowWhileIdle());
        // Unwraps the PendingIntent to the Intent it was built from, so the check is that the
        // alarm targets the receiver and not merely that some alarm exists.
        assertEquals(SallyBroadCastReciver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The expected time is computed against the real clock when the check runs. For 5 minutes
        // that is now plus 300000 ms.
        long expected = System.currentTimeMillis() + minutes * MINUTE;
        // Allows 10 seconds either way for the time between the app setting the alarm and this
        // check. The message shows the actual drift in ms.
        assertTrue("alarm " + (alarm.getTriggerAtMs() - expected) + " ms off",
                Math.abs(alarm.getTriggerAtMs() - expected) < 10_000);
    }

    /** The classes of the services started since the last call. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Pops queued starts until null, which empties the queue, so a later call sees only
        // services started after this one.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    static MainActivity open() {
        // setup() runs create, start, postCreate, resume and visible. All of onCreate's effects
        // (alarm, toast, prefs, battery request) are therefore in place when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Saves the state that an earlier run of the app left: already past the first run. */
    static void saved(int kbOn, int selection) {
        // HelperNumb 1 is the value the first-open test shows is written after a first launch.
        // Without it the activity takes the first-run path and sets the 5-minute alarm.
        prefs().edit().putInt("HelperNumb", 1).putInt("KBOn", kbOn).putInt("GetSeleID", selection).commit();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts the status text and which of the On and Off buttons shows. */
    static void assertOn(MainActivity activity, boolean on) {
        assertEquals(on ? "نشط" : "غير نشط", text(activity, R.id.txtActUnAct));
        // The hidden button must be GONE, not INVISIBLE, so exactly one of btnOn and btnOff takes
        // space on screen.
        assertEquals(on ? View.VISIBLE : View.GONE, activity.findViewById(R.id.btnOff).getVisibility());
        assertEquals(on ? View.GONE : View.VISIBLE, activity.findViewById(R.id.btnOn).getVisibility());
    }

    static void assertChecked(MainActivity activity, int id, boolean checked, String text) {
        assertEquals(checked, ((CompoundButton) activity.findViewById(id)).isChecked());
        assertEquals(text, text(activity, id));
    }

    static void select(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(position);
        // The spinner's selection callback is posted to the main looper, so the looper is run
        // until idle before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstOpenShowsDefaultsSetsFiveMinuteAlarmAndAsksForBatteryExemption() {
        MainActivity activity = open();

        assertOn(activity, true);
        assertChecked(activity, R.id.switch1, false, "متوقف عند فتح الشاشة");
        assertChecked(activity, R.id.chBoxSilentMode, false, "لا يعمل في الوضع الصامت");
        Spinner spinner = activity.findViewById(R.id.spinner1);
        // Nine interval choices, with position 0 selected by default.
        assertEquals(9, spinner.getCount());
        assertEquals(0, spinner.getSelectedItemPosition());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        // With no saved state, the first open schedules a 5-minute alarm and saves 5 as StartUp
        // and 0 as KBOn. KBOn 0 is the on state that assertOn(true) checked above.
        assertAlarmIn(5);
        assertTrue(ShadowToast.showedToast("يعمل كل خمس دقائق"));
        assertEquals(1, prefs().getInt("HelperNumb", 0));
        assertEquals(5, prefs().getInt("StartUp", 0));
        assertEquals(0, prefs().getInt("KBOn", -1));

        // The battery exemption request is started for a result, and its data URI names this app's
        // package.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:inc.reco.sallyfornewphones", request.getDataString());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The channel is created on open. RunServiceTest checks that the foreground notification
        // posts to this same channel id.
        assertNotNull(notifications.getNotificationChannel("Service"));
    }

    @Test
    public void reopeningRestoresSavedStateAndSetsNoAlarm() {
        // KBOn 1 is the off state, and selection 3 must be restored into the spinner.
        saved(1, 3);
        prefs().edit().putInt("intSw1key", 1).putInt("intChSilentkey", 1).commit();

        MainActivity activity = open();

        assertOn(activity, false);
        assertChecked(activity, R.id.switch1, true, "يعمل عند فتح الهاتف");
        assertChecked(activity, R.id.chBoxSilentMode, true, "يعمل في الوضع الصامت");
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
        // A returning open schedules nothing and shows no first-run toast.
        assertTrue(alarms().isEmpty());
        assertFalse(ShadowToast.showedToast("يعمل كل خمس دقائق"));
    }

    /** The dropdown reports its restored item on first layout, which is no pick of the user's. */
    @Test
    public void reopeningWhileOnLeavesTheAlarmAlone() {
        // KBOn 0 is on. If the spinner's first report of restored position 3 were handled like a
        // user pick, it would set an alarm, and this test rules that out.
        saved(0, 3);

        open();

        assertTrue(alarms().isEmpty());
    }

    @Test
    public void turningOnSetsAlarmAtSelectedInterval() {
        saved(1, 0);
        MainActivity activity = open();
        // The app is off, so picking position 4 only saves it. startedServices() then drops
        // whatever open() started.
        select(activity, 4);
        startedServices();

        activity.findViewById(R.id.btnOn).performClick();

        // Turning on starts RunService once and sets the alarm at position 4's interval, 30
        // minutes, which is also saved as StartUp.
        assertEquals(List.of(RunService.class.getName()), startedServices());
        assertAlarmIn(30);
        assertEquals(30, prefs().getInt("StartUp", 0));
        assertEquals(0, prefs().getInt("KBOn", -1));
        assertEquals(4, prefs().getInt("GetSeleID", 0));
        assertOn(activity, true);
        assertEquals("تشغيل", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningOffCancelsAlarmAndStopsRunService() {
        // No saved state, so the app is on and a 5-minute alarm exists before the click.
        MainActivity activity = open();

        activity.findViewById(R.id.btnOff).performClick();

        assertTrue(alarms().isEmpty());
        // btnOff must both cancel the alarm and stop RunService, and it saves KBOn as 1.
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(RunService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("إيقاف", ShadowToast.getTextOfLatestToast());
        assertOn(activity, false);
        assertEquals(1, prefs().getInt("KBOn", 0));
    }

    /** Picking an interval while on; its ad calls go through the ad stand-in. */
    @Test
    public void pickingAnIntervalWhileOnMovesTheAlarm() {
        MainActivity activity = open();

        // Position 8 is 120 minutes. The app is on from the first open, so assertAlarmIn's
        // single-alarm check shows the 5-minute alarm was replaced and not joined by a second one.
        select(activity, 8);

        assertAlarmIn(120);
        assertEquals(120, prefs().getInt("StartUp", 0));
        assertEquals(8, prefs().getInt("GetSeleID", 0));
    }

    @Test
    public void pickingAnIntervalWhileOffOnlySavesIt() {
        saved(1, 0);
        MainActivity activity = open();

        select(activity, 2);

        assertTrue(alarms().isEmpty());
        assertEquals(2, prefs().getInt("GetSeleID", 0));
        // While off, picking an interval leaves StartUp unwritten.
        assertFalse(prefs().contains("StartUp"));
    }

    @Test
    public void screenOnSwitchStartsAndStopsRunWhenScreenOpen() {
        MainActivity activity = open();
        // Drains services started during open() so the next assertion sees only the switch's
        // start.
        startedServices();
        View sw = activity.findViewById(R.id.switch1);

        // Each click toggles the switch. The first click starts RunWhenScreenOpen and saves
        // intSw1key 1, and the second stops it and saves 0.
        sw.performClick();
        assertEquals(List.of(RunWhenScreenOpen.class.getName()), startedServices());
        assertChecked(activity, R.id.switch1, true, "يعمل عند فتح الهاتف");
        assertEquals(1, prefs().getInt("intSw1key", 0));

        sw.performClick();
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(RunWhenScreenOpen.class.getName(), stopped.getComponent().getClassName());
        assertChecked(activity, R.id.switch1, false, "متوقف عند فتح الشاشة");
        assertEquals(0, prefs().getInt("intSw1key", 1));
    }

    @Test
    public void silentBoxFlipsSavedValueAndText() {
        MainActivity activity = open();
        View box = activity.findViewById(R.id.chBoxSilentMode);

        // Each click flips intChSilentkey between 0 and 1 and changes the checkbox text to match.
        box.performClick();
        assertEquals(1, prefs().getInt("intChSilentkey", 0));
        assertChecked(activity, R.id.chBoxSilentMode, true, "يعمل في الوضع الصامت");

        box.performClick();
        assertEquals(0, prefs().getInt("intChSilentkey", 1));
        assertChecked(activity, R.id.chBoxSilentMode, false, "لا يعمل في الوضع الصامت");
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        MainActivity activity = open();
        // Drops the battery exemption request that open() started, so the next started activity is
        // the share chooser.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent itself is carried inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the ending is fixed, so the text before the store link may change without failing
        // the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=inc.reco.sallyfornewphones"));
    }

    @Test
    public void rateOpensStorePage() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.btnRate).performClick();

        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Uses the market: scheme rather than the web store URL used in the share text.
        assertEquals("market://details?id=inc.reco.sallyfornewphones", rate.getDataString());
    }
}
