/*
 * Checks how the preset workouts build their segments: zero-length warmup or cooldown intervals
 * are dropped, and repeat counts go into the segment's reps. Rests are placed between and after
 * the repeated intervals. labels() flattens a workout into each segment's label with its reps,
 * followed by its interval labels.
 */
package com.elvatix.floatingtimer.workouts;

import static org.junit.Assert.assertEquals;

import com.elvatix.floatingtimer.utils.Time;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PresetWorkoutsTest {
    private static List<String> labels(Workout workout) {
        List<String> labels = new ArrayList<>();
        for (Segment segment : workout) {
            labels.add(segment.label + " x" + segment.reps);
            for (Interval interval : segment.intervals)
                labels.add(interval.label);
        }
        return labels;
    }

    @Test
    public void hiitLeavesOutAZeroWarmupOrCooldown() {
        HIITWorkout hiit = new HIITWorkout();
        hiit.warmup = new Time(0, 0);
        hiit.high = new Time(0, 40);
        hiit.low = new Time(0, 20);
        hiit.cooldown = new Time(0, 0);
        hiit.reps = 3;
        // With both ends zero, only the repeated Workout segment remains, with reps 3.
        assertEquals(Arrays.asList("Workout x3", "Work", "Recover"), labels(hiit.toWorkout()));
    }

    @Test
    public void tabataRestsBetweenTabatasAndEndsEachSetWithTheSetRest() {
        TabataWorkout tabata = new TabataWorkout();
        tabata.warmup = new Interval("Warmup", new Time(0, 0));
        tabata.tabatas.add(tabata.newTabata(new Time(0, 20)));
        tabata.tabatas.add(tabata.newTabata(new Time(0, 20)));
        tabata.tabataRest = new Interval("Short Break", new Time(0, 10));
        tabata.setRest = new Interval("Long Break", new Time(1, 0));
        tabata.cooldown = new Interval("Cooldown", new Time(0, 30));
        tabata.sets = 4;
        // The Short Break sits only between tabatas and the Long Break follows the last; the zero
        // warmup is dropped, but the 30-second cooldown stays as Recovery x1.
        assertEquals(Arrays.asList("Workout x4", "Tabata 1", "Short Break", "Tabata 2", "Long Break",
                "Recovery x1", "Cooldown"), labels(tabata.toWorkout()));
    }

    @Test
    public void pomodoroWithNoTasksKeepsOnlyTheLongBreak() {
        PomodoroWorkout pomodoro = new PomodoroWorkout();
        pomodoro.work = new Time(25, 0);
        pomodoro.shortBreak = new Time(5, 0);
        pomodoro.longBreak = new Time(15, 0);
        pomodoro.cycles = 2;
        // Work and shortBreak are set but produce no intervals here; only the Long Break remains,
        // with cycles as the segment's reps.
        assertEquals(Arrays.asList("Work x2", "Long Break"), labels(pomodoro.toWorkout()));
    }
}
