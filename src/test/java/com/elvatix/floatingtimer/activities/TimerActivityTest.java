/*
 * Exercises the single-interval timer screen against a real TimerService instance. The screen's
 * buttons, the notification's actions and a tap on the floating overlay all drive that same
 * service. The assertions read back its state, remaining time, overlay views, notification text,
 * sounds and vibration. Each test grants the overlay permission, takes the service from Host, and
 * opens the screen through startTimer on a 5-second "Tea" interval, as MainActivity would. Where
 * time has been advanced in steps, assertions on remaining time use margins rather than exact
 * values.
 */
package com.elvatix.floatingtimer.activities;

import static android.os.Looper.getMainLooper;
import static com.elvatix.floatingtimer.Host.click;
import static com.elvatix.floatingtimer.Host.notificationText;
import static com.elvatix.floatingtimer.Host.notifications;
import static com.elvatix.floatingtimer.Host.overlay;
import static com.elvatix.floatingtimer.Host.run;
import static com.elvatix.floatingtimer.Host.settle;
import static com.elvatix.floatingtimer.Host.shows;
import static com.elvatix.floatingtimer.Host.tapAction;
import static com.elvatix.floatingtimer.Host.text;
import static com.elvatix.floatingtimer.Host.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.provider.Settings;
import android.view.View;

import com.elvatix.floatingtimer.Host;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.services.TimerService;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.workouts.Interval;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    private TimerService service;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        service = Host.service(TimerService.class);
    }

    /** Opens the timer screen as TimerActivity.startTimer does, on a 5-second "Tea". */
    private ActivityController<TimerActivity> screen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TimerActivity.startTimer(main.get(), new Interval("Tea", new Time(0, 5)).toTimer());
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped before the timer screen is built, so only the timer screen is
        // in the foreground, as after a real switch.
        main.pause().stop();
        // Returns the controller rather than the activity so a test can drive the screen's
        // lifecycle later.
        return Robolectric.buildActivity(TimerActivity.class, intent).setup();
    }

    private TimerActivity open() {
        return screen().get();
    }

    private View floating() {
        return overlay().get(0);
    }

    private ShadowSoundPool sounds() {
        // Reads the service's private soundPool field by reflection; renaming that field breaks
        // every sound assertion here.
        return shadowOf((SoundPool) ReflectionHelpers.getField(service, "soundPool"));
    }

    /** Runs until the timer has no more than ms left. */
    private void runUntil(float ms) {
        // The condition is checked before each run(50) step, so the loop stops at the first check
        // at or under ms and the timer may sit somewhat below it.
        while (service.getTimer().getRemaining() > ms)
            run(50);
    }

    @Test
    public void runsATimerToComplete() {
        TimerActivity screen = open();
        assertEquals("Tea", text(screen, R.id.timer_label));
        assertEquals("00:05", text(screen, R.id.timer_display));

        click(screen, R.id.start);
        assertEquals(eTimerState.RUNNING, service.getState());
        assertEquals("Tea", text(floating(), R.id.timer_label));
        assertEquals("00:05", text(floating(), R.id.timer_display));
        assertEquals("Tea: 00:05", notificationText());

        runUntil(3500);
        // Remaining time at or just under 3500 ms still shows 00:04, so the display rounds up to
        // the whole second.
        assertEquals("00:04", text(floating(), R.id.timer_display));
        assertEquals("Tea: 00:04", notificationText());
        // progress is a private field of the progress circle, read by reflection; the 20 to 40
        // window leaves room for runUntil stopping past 3500.
        float progress = ReflectionHelpers.getField(floating().findViewById(R.id.progress_circle), "progress");
        assertTrue(progress > 20 && progress < 40);
        assertFalse(sounds().wasResourcePlayed(R.raw.low_beep));

        runUntil(2500);
        // Beep and vibration counts accumulate over the run: there are none at 3500 ms left, one
        // low beep by 2500, and three low beeps and one high by completion.
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.low_beep).size());
        assertEquals(250, vibrated());

        run(3000);
        assertEquals(3, sounds().getResourcePlaybacks(R.raw.low_beep).size());
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.high_beep).size());
        assertEquals(500, vibrated());
        assertEquals(eTimerState.COMPLETE, service.getState());
        assertEquals("Complete", notificationText());
        assertTrue(shows(screen, R.id.restart));
        assertTrue(shows(screen, R.id.clear));
        assertFalse(shows(screen, R.id.start));
        assertFalse(shows(screen, R.id.stop));
        // Once complete and settled, the main looper must have nothing queued, so the service
        // stops scheduling updates after completion.
        settle();
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }

    @Test
    public void screenButtonsPauseResumeStopAndRestart() {
        TimerActivity screen = open();
        click(screen, R.id.start);
        run(1000);
        assertTrue(shows(screen, R.id.pause));
        assertTrue(shows(screen, R.id.stop));
        assertFalse(shows(screen, R.id.start));

        click(screen, R.id.pause);
        assertEquals(eTimerState.PAUSED, service.getState());
        // While paused, the overlay's label shows "Paused" instead of the interval name.
        assertEquals("Paused", text(floating(), R.id.timer_label));
        float held = service.getTimer().getRemaining();
        run(2000);
        // A delta of 0 demands that remaining time does not move at all while paused.
        assertEquals(held, service.getTimer().getRemaining(), 0);
        assertTrue(shows(screen, R.id.resume));
        assertFalse(shows(screen, R.id.pause));

        click(screen, R.id.resume);
        run(1000);
        assertTrue(service.getTimer().getRemaining() < held);
        // After resuming and running 1000 ms the time has dropped, but by less than 2000, which
        // bounds it around the one second of running.
        assertTrue(service.getTimer().getRemaining() > held - 2000);

        click(screen, R.id.stop);
        assertEquals(eTimerState.STOPPED, service.getState());
        // Stopping removes both the overlay view and the notification at once.
        assertTrue(overlay().isEmpty());
        assertTrue(notifications().isEmpty());
        // The start button is checked only after a further run, so the screen's buttons need not
        // switch at the instant of the click.
        run(500);
        assertTrue(shows(screen, R.id.start));

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), Host.started(screen).getClassName());
    }

    @Test
    public void restartRunsAgainFromFullLength() {
        TimerActivity screen = open();
        click(screen, R.id.start);
        run(5500);
        assertEquals(eTimerState.COMPLETE, service.getState());

        click(screen, R.id.restart);
        assertEquals(eTimerState.RUNNING, service.getState());
        // Restart sets the time back near the full 5000 ms, not to where it completed.
        assertTrue(service.getTimer().getRemaining() > 4000);
        run(6000);
        assertEquals(eTimerState.COMPLETE, service.getState());

        click(screen, R.id.clear);
        assertEquals(eTimerState.STOPPED, service.getState());
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void notificationActionsAndATapOnTheFloatingViewControlIt() throws Exception {
        TimerActivity screen = open();
        click(screen, R.id.start);

        tapAction("Pause");
        assertEquals(eTimerState.PAUSED, service.getState());
        run(300);
        assertTrue(shows(screen, R.id.resume));
        // The timer was paused right after starting, so the notification still shows the full
        // 00:05 with the paused suffix.
        assertEquals("Tea: 00:05 (paused)", notificationText());

        tapAction("Resume");
        assertEquals(eTimerState.RUNNING, service.getState());

        // A click on the floating view toggles between pause and resume.
        click(floating());
        assertEquals(eTimerState.PAUSED, service.getState());
        click(floating());
        assertEquals(eTimerState.RUNNING, service.getState());

        run(5500);
        tapAction("Restart");
        assertEquals(eTimerState.RUNNING, service.getState());
        run(5500);
        tapAction("Clear");
        assertEquals(eTimerState.STOPPED, service.getState());

        // Start works again after Clear, and Stop from the notification then removes the overlay
        // and notification just as the screen's Stop button does.
        click(screen, R.id.start);
        tapAction("Stop");
        assertEquals(eTimerState.STOPPED, service.getState());
        assertTrue(overlay().isEmpty());
        assertTrue(notifications().isEmpty());
        run(300);
        assertTrue(shows(screen, R.id.start));
    }

    @Test
    public void theNotificationOpensTheAppOnlyWhileItIsInTheBackground() {
        ActivityController<TimerActivity> screen = screen();
        click(screen.get(), R.id.start);
        run(5500);
        assertEquals(eTimerState.COMPLETE, service.getState());
        // While the timer screen is in the foreground, the notification carries no content intent.
        assertNull(notifications().get(0).contentIntent);

        screen.pause().stop();
        // Settling after pause and stop lets the change reach the notification, which then opens
        // MainActivity; starting the screen again clears it.
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(notifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        screen.start();
        settle();
        assertNull(notifications().get(0).contentIntent);
    }

    @Test
    public void withoutTheOverlayPermissionItAsksAndStartDoesNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        TimerActivity screen = open();
        // Opening the screen without overlay permission immediately starts the system settings
        // screen for it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(screen).getNextStartedActivity().getAction());

        click(screen, R.id.start);
        settle();
        assertEquals(eTimerState.STOPPED, service.getState());
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void aTapOnStartBeforeTheServiceConnectsDoesNothing() {
        // Only create() runs, so the screen never reaches its later lifecycle steps, and the click
        // must leave the service stopped.
        TimerActivity screen = Robolectric.buildActivity(TimerActivity.class).create().get();
        click(screen, R.id.start);
        assertEquals(eTimerState.STOPPED, service.getState());
    }
}
