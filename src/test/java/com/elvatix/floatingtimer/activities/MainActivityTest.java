/*
 * Drives the launcher screen end to end under Robolectric. Each test launches MainActivity through
 * the package's launcher intent and clicks one of its mode buttons. It then builds whatever
 * activity the click asked for from the captured intent, so each step runs on the real next
 * screen. The timer path goes through the interval editor's result before the timer screen opens.
 * The three preset buttons go through preset(), and each test compares the segment rows the
 * workout screen lists. Both services are fetched through Host before every test.
 */
package com.elvatix.floatingtimer.activities;

import static com.elvatix.floatingtimer.Host.click;
import static com.elvatix.floatingtimer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvatix.floatingtimer.Host;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.services.IntervalTimerService;
import com.elvatix.floatingtimer.services.TimerService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {
    @Before
    public void services() {
        Host.service(TimerService.class);
        Host.service(IntervalTimerService.class);
    }

    /**
     * Resolves the launcher activity from the package manager and asserts it is MainActivity
     * before building it, so the manifest's launcher entry is checked too; get(0) throws if the
     * package declares no launcher activity.
     */
    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Builds WorkoutTimerActivity from whatever intent the click started, without checking its
     * target class; the row comparison in each caller is what confirms the preset arrived.
     */
    private WorkoutTimerActivity preset(int button) {
        MainActivity main = launch();
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WorkoutTimerActivity.class, intent).setup().get();
    }

    @Test
    public void showsOneWayIntoEachMode() {
        MainActivity main = launch();
        assertEquals("Timer", text(main, R.id.timer));
        assertEquals("Custom workout", text(main, R.id.custom_workout));
        assertEquals("HIIT", text(main, R.id.hiit));
        assertEquals("Tabata", text(main, R.id.tabata));
        assertEquals("Pomodoro", text(main, R.id.pomodoro));

        click(main, R.id.custom_workout);
        assertEquals(CustomTimerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerEditsANewIntervalThenOpensTheTimerScreenOnIt() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launch();
        click(main, R.id.timer);
        // The timer button starts the editor for a result, so the request is taken from the
        // for-result queue and its intent is reused both to build the editor and to route the
        // answer back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        EditIntervalActivity editor = Robolectric.buildActivity(EditIntervalActivity.class, request.intent)
                .setup().get();
        assertEquals("Timer", text(editor, R.id.interval_label));

        ((EditText) editor.findViewById(R.id.interval_label)).setText("Eggs");
        EditText length = editor.findViewById(R.id.interval_length);
        // Digits are typed one at a time; "130" is read from the right as 30 seconds and 1 minute,
        // which the timer screen later shows as 01:30.
        length.append("1");
        length.append("3");
        length.append("0");
        // Going back is how the editor hands its result over; receiveResult then delivers that
        // code and intent to main as if the editor had finished.
        editor.onBackPressed();
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());

        Intent timer = shadowOf(main).getNextStartedActivity();
        TimerActivity screen = Robolectric.buildActivity(TimerActivity.class, timer).setup().get();
        assertEquals("Eggs", text(screen, R.id.timer_label));
        assertEquals("01:30", text(screen, R.id.timer_display));
    }

    @Test
    public void hiitOpensTheWorkoutTimerOnItsDefault() {
        assertEquals(Arrays.asList(
                "Preparation", "Reps: 1", "Warmup 01:00",
                "Workout", "Reps: 10", "Work 01:00", "Recover 00:30",
                "Recovery", "Reps: 1", "Cooldown 01:00"), Host.segmentRows(preset(R.id.hiit)));
    }

    @Test
    public void tabataOpensTheWorkoutTimerOnItsDefault() {
        // Tabata's default workout segment repeats three 20-second tabatas 8 times, with a Short
        // Break between tabatas and a Long Break after the third.
        assertEquals(Arrays.asList(
                "Preparation", "Reps: 1", "Warmup 01:00",
                "Workout", "Reps: 8", "Tabata 1 00:20", "Short Break 00:10", "Tabata 2 00:20",
                "Short Break 00:10", "Tabata 3 00:20", "Long Break 01:00",
                "Recovery", "Reps: 1", "Cooldown 01:00"), Host.segmentRows(preset(R.id.tabata)));
    }

    @Test
    public void pomodoroOpensTheWorkoutTimerOnItsDefault() {
        // Pomodoro's default is a single segment: four 25-minute Work intervals, the first three
        // each followed by a Short Break and the last by a Long Break.
        assertEquals(Arrays.asList(
                "Work", "Reps: 5", "Work 25:00", "Short Break 05:00", "Work 25:00",
                "Short Break 05:00", "Work 25:00", "Short Break 05:00", "Work 25:00",
                "Long Break 15:00"), Host.segmentRows(preset(R.id.pomodoro)));
    }
}
