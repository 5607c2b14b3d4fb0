/*
 * Exercises the workout timer screen with IntervalTimerService. A small two-segment workout is
 * started from MainActivity through startWorkout. The tests follow the service's current label and
 * remaining time as intervals run out, carry over, are skipped, paused, restarted, stopped or
 * cleared. Segment repetitions are run as a flat sequence, so the fixture's five intervals in
 * order form the expected path. Buttons, notification actions and direct service calls all act on
 * the same service instance, fetched before each test.
 */
package com.elvatix.floatingtimer.activities;

import static com.elvatix.floatingtimer.Host.click;
import static com.elvatix.floatingtimer.Host.notificationText;
import static com.elvatix.floatingtimer.Host.overlay;
import static com.elvatix.floatingtimer.Host.run;
import static com.elvatix.floatingtimer.Host.shows;
import static com.elvatix.floatingtimer.Host.tapAction;
import static com.elvatix.floatingtimer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvatix.floatingtimer.Host;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.services.IntervalTimerService;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.workouts.Interval;
import com.elvatix.floatingtimer.workouts.Segment;
import com.elvatix.floatingtimer.workouts.Workout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTimerActivityTest {
    private IntervalTimerService service;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        service = Host.service(IntervalTimerService.class);
    }

    /** Warm: One 0:02, Two 0:02, twice; then Cool: Three 0:02. */
    private static Workout workout() {
        Workout workout = new Workout();
        Segment warm = new Segment("Warm");
        warm.intervals.add(new Interval("One", new Time(0, 2)));
        warm.intervals.add(new Interval("Two", new Time(0, 2)));
        warm.reps = 2;
        workout.add(warm);
        Segment cool = new Segment("Cool");
        cool.intervals.add(new Interval("Three", new Time(0, 2)));
        workout.add(cool);
        return workout;
    }

    /**
     * These are the rows the screen lists for workout(): each segment's label, its reps, then each
     * interval as label and mm:ss, listed once even though Warm repeats.
     */
    private static final List<String> LISTED = Arrays.asList(
            "Warm", "Reps: 2", "One 00:02", "Two 00:02", "Cool", "Reps: 1", "Three 00:02");

    private WorkoutTimerActivity open(Workout workout) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, WorkoutTimerActivity.class);
        // A null workout opens the screen with a plain explicit intent carrying no workout, so the
        // screen must fall back to what the service already holds.
        if (workout != null) {
            WorkoutTimerActivity.startWorkout(main, workout);
            intent = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(WorkoutTimerActivity.class, intent).setup().get();
    }

    private static String floatingLabel() {
        return text(overlay().get(0), R.id.timer_label);
    }

    @Test
    public void runsEveryIntervalInOrderToComplete() {
        WorkoutTimerActivity screen = open(workout());
        assertEquals(LISTED, Host.segmentRows(screen));

        click(screen, R.id.start);
        List<String> seen = new ArrayList<>();
        while (service.getState() == eTimerState.RUNNING) {
            String label = floatingLabel();
            // Records a label only when it differs from the last one, turning per-step samples
            // into the sequence of intervals, and checks that the notification names the same
            // interval at each change.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(label)) {
                seen.add(label);
                assertTrue(notificationText().startsWith(label + ": "));
            }
            run(50);
        }
        assertEquals(Arrays.asList("One", "Two", "One", "Two", "Three"), seen);
        assertEquals(eTimerState.COMPLETE, service.getState());
        assertTrue(shows(screen, R.id.restart));
    }

    @Test
    public void timePastZeroCarriesIntoTheNextInterval() {
        open(workout());
        // Starting on the service directly and then settling makes the first interval current
        // without going through the screen.
        service.start(workout());
        Host.settle();

        // One update that goes 300 ms past the first interval's zero.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.round(service.getTimer().getRemaining()) + 300));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Two", service.getTimer().getLabel());
        assertEquals(1700, service.getTimer().getRemaining(), 50);
    }

    @Test
    public void skipMovesOnAtOnceAndCompletesAfterTheLast() {
        WorkoutTimerActivity screen = open(workout());
        click(screen, R.id.start);
        run(500);
        assertTrue(shows(screen, R.id.skip));

        click(screen, R.id.skip);
        assertEquals("Two", floatingLabel());
        // A skip gives the next interval its full 2000 ms; the 500 ms already spent on One are not
        // carried over.
        assertEquals(2000, service.getTimer().getRemaining(), 100);
        // From Two, three skips pass One and Two and land on Three, the last interval.
        for (int i = 0; i < 3; i++)
            click(screen, R.id.skip);
        assertEquals("Three", service.getTimer().getLabel());

        // Skipping the last interval completes the workout rather than wrapping round.
        click(screen, R.id.skip);
        assertEquals(eTimerState.COMPLETE, service.getState());
        run(300);
        assertFalse(shows(screen, R.id.skip));
    }

    @Test
    public void pauseResumeRestartClearAndStop() throws Exception {
        WorkoutTimerActivity screen = open(workout());
        click(screen, R.id.start);
        click(screen, R.id.pause);
        assertEquals(eTimerState.PAUSED, service.getState());
        tapAction("Resume");
        assertEquals(eTimerState.RUNNING, service.getState());

        // Runs the whole 10-second workout out before Restart, which starts again from One.
        while (service.getState() == eTimerState.RUNNING)
            run(50);
        tapAction("Restart");
        assertEquals(eTimerState.RUNNING, service.getState());
        assertEquals("One", service.getTimer().getLabel());

        click(screen, R.id.skip);
        tapAction("Stop");
        assertEquals(eTimerState.STOPPED, service.getState());
        assertTrue(overlay().isEmpty());

        click(screen, R.id.start);
        // Five skips from One go through Two, One, Two and Three and then complete, which is the
        // state where Clear applies.
        for (int i = 0; i < 5; i++)
            click(screen, R.id.skip);
        click(screen, R.id.clear);
        assertEquals(eTimerState.STOPPED, service.getState());
    }

    @Test
    public void aTapOnStartBeforeTheServiceConnectsDoesNothing() {
        // Only create() runs, so the click comes before the screen reaches the service and must
        // leave it stopped.
        WorkoutTimerActivity screen = Robolectric.buildActivity(WorkoutTimerActivity.class).create().get();
        click(screen, R.id.start);
        assertEquals(eTimerState.STOPPED, service.getState());
    }

    @Test
    public void openedWithoutAWorkoutItShowsTheServicesOne() {
        WorkoutTimerActivity first = open(workout());
        click(first, R.id.start);
        for (int i = 0; i < 5; i++)
            click(first, R.id.skip);
        assertEquals(eTimerState.COMPLETE, service.getState());

        // The service keeps its completed workout, so a screen opened with no workout lists the
        // same rows and offers Restart.
        WorkoutTimerActivity again = open(null);
        assertEquals(LISTED, Host.segmentRows(again));
        assertTrue(shows(again, R.id.restart));
    }
}
