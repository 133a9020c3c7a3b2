/*
 * Exercises the fake-call flow end to end under Robolectric. Each test types caller details into
 * the main screen and taps schedule. It then opens the screen that the started intent names and
 * drives it with clicks and by advancing the main looper's clock. The helpers share the main
 * activity built before each test, plus the players list, which collects every media player
 * created so a test can find the greeting by its position. Checks run against toasts, the alarm
 * manager's shadow, started intents and widget text.
 */
package com.galtavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user would, from the main screen through both call screens. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in setup, in creation order; a test notes its size before an
     * action so it can index the players that action creates.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUpPhone() {
        // A phone has a ringtone, decodes media and rings at a volume above 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // setupActivity takes the main screen through create, start and resume, so its views are
        // ready for the clicks in schedule.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private Intent schedule(String name, String number, String delay) {
        main.etCallerName.setText(name);
        main.etNumber.setText(number);
        main.spinner.setText(delay);
        main.tvScheduleNow.performClick();
        // Gives the intent of the next activity the main screen started, or null when none was
        // started, which is how a delayed schedule is told apart from Now.
        return shadowOf(main).getNextStartedActivity();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Fails at once when the intent names another screen, so a test cannot go on to drive the
        // wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until the given time after the screen was opened. */
    private static void runUntil(long opened, long millis) {
        // idleFor takes a span measured from now, so the time already spent since opening is
        // subtracted: opened at 1000, asked for 20000 and now at 1200, it idles 19800 ms and the
        // clock stops at 21000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + millis - SystemClock.elapsedRealtime()));
    }

    @Test
    public void scheduleNowRingsAtOnceWithoutAlarm() {
        IncomingCallActivity call = open(IncomingCallActivity.class, schedule("Alice", "555 0100", "Now")).get();
        assertTrue(alarms().isEmpty());
        assertEquals("Alice", call.tvCallerName.getText().toString());
        assertEquals("555 0100", call.tvCallerNumber.getText().toString());
    }

    @Test
    public void scheduleWithDelaySetsOneAlarmAndCloses() {
        // Each label is paired by index with the seconds it should add to the current wall-clock
        // time.
        String[] delays = {"10 Sec", "30 Sec", "1 Min", "5 Min", "15 Min"};
        int[] seconds = {10, 30, 60, 300, 900};
        for (int i = 0; i < delays.length; i++) {
            // The alarm time is computed between these two clock reads, so it must fall in the
            // window from before to after; for 1 Min both ends are the current time plus 60000 ms.
            long before = System.currentTimeMillis() + seconds[i] * 1000L;
            assertNull(schedule("Bob", "42", delays[i]));
            // The count stays at one across all five schedules, so each new schedule must leave a
            // single alarm in place of the earlier one.
            assertEquals(1, alarms().size());
            ScheduledAlarm alarm = alarms().get(0);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            long after = System.currentTimeMillis() + seconds[i] * 1000L;
            assertTrue(delays[i], alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= after);
            // The alarm's pending intent must deliver a broadcast rather than open a screen
            // directly.
            assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
            assertEquals("Fake Call Scheduled Successfully", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreAppsAndPrivacyPolicyShowToasts() {
        main.tvMoreApps.performClick();
        assertEquals("Your More App", ShadowToast.getTextOfLatestToast());
        main.tvPrivacyPolicy.performClick();
        assertEquals("Your Policy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOffersStoreLink() {
        main.tvShareApp.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Fake Call", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/store/apps/details?id=com.galtavia "));
    }

    @Test
    public void alarmStartsIncomingCall() throws Exception {
        schedule("Carol", "7", "10 Sec");
        alarms().get(0).operation.send();
        // Idling delivers the broadcast on the main looper; the screen it starts is read from the
        // application's shadow, not the main screen's.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking checks only that these three flags are set and allows any others.
        assertEquals(flags, started.getFlags() & flags);
        assertEquals("Carol", open(IncomingCallActivity.class, started).get().tvCallerName.getText().toString());
    }

    @Test
    public void incomingCallRingsUntilDeclinedOrTimedOut() {
        Intent ring = schedule("Dan", "8", "Now");
        long opened = SystemClock.elapsedRealtime();
        ActivityController<IncomingCallActivity> unanswered = open(IncomingCallActivity.class, ring);
        assertTrue(unanswered.get().ringtone.isPlaying());
        // The call screen times out at exactly 20 seconds: still open 1 ms before the mark,
        // finishing at it.
        runUntil(opened, 19999);
        assertFalse(unanswered.get().isFinishing());
        runUntil(opened, 20000);
        assertTrue(unanswered.get().isFinishing());
        // Destroying the screen must stop the ringtone.
        unanswered.destroy();
        assertFalse(unanswered.get().ringtone.isPlaying());

        // The same intent reopens the call screen to cover the decline path.
        IncomingCallActivity declined = open(IncomingCallActivity.class, ring).get();
        declined.ivDecline.performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void acceptOpensConversationWithTimerAndGreeting() {
        // An empty name shows the caller as Unknown Number, while an empty number stays blank.
        IncomingCallActivity call = open(IncomingCallActivity.class, schedule("", "", "Now")).get();
        assertEquals("Unknown Number", call.tvCallerName.getText().toString());
        assertEquals("", call.tvCallerNumber.getText().toString());
        call.ivAccept.performClick();
        assertTrue(call.isFinishing());

        // Players made from here on belong to the conversation screen; the greeting is the first
        // of them, at index before.
        int before = players.size();
        long opened = SystemClock.elapsedRealtime();
        Intent accepted = shadowOf(call).getNextStartedActivity();
        ActivityController<ConversionActivity> screen = open(ConversionActivity.class, accepted);
        ConversionActivity talk = screen.get();
        assertEquals("Unknown Number", talk.tvCallerName.getText().toString());
        // The looper's clock has not moved since opened was read, so the chronometer must count
        // from the moment the screen opened.
        assertEquals(opened, talk.timerChronometer.getBase());
        // The greeting is expected to be playing one second after the conversation screen opens.
        runUntil(opened, 1000);
        ShadowMediaPlayer greeting = players.get(before);
        assertEquals(R.raw.hello, greeting.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, greeting.getState());
        talk.llEndCall.performClick();
        assertTrue(talk.isFinishing());
        screen.destroy();
        // END shows that the greeting's player was released when the screen was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, greeting.getState());

        // A call ended within its first second plays no greeting.
        open(ConversionActivity.class, accepted).destroy();
        // Only the first conversation's greeting exists afterwards, so a screen destroyed before
        // its first second creates no player.
        runUntil(SystemClock.elapsedRealtime(), 1000);
        assertEquals(before + 1, players.size());
    }
}
