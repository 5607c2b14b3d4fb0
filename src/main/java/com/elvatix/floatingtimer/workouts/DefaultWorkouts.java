/*
 * Built-in presets created once when the class loads. The custom preset is a ready Workout: a five
 * minute warmup, twelve rounds of a 3:30 walk and a 1:30 run, then a five minute cooldown. The
 * HIIT and Pomodoro presets hold plain settings that their toWorkout methods expand.
 */
package com.elvatix.floatingtimer.workouts;

import com.elvatix.floatingtimer.utils.Time;

public class DefaultWorkouts {

    public static Workout CUSTOM_WORKOUT = new Workout();
    static {
        Segment segment = new Segment("Preparation");
        segment.intervals.add(new Interval("Warmup", new Time(300000)));
        CUSTOM_WORKOUT.add(segment);

        segment = new Segment("Workout");
        segment.intervals.add(new Interval("Walk", new Time(210000)));
        segment.intervals.add(new Interval("Run", new Time(90000)));
        segment.reps = 12;
        CUSTOM_WORKOUT.add(segment);

        segment = new Segment("Recovery");
        segment.intervals.add(new Interval("Cooldown", new Time(300000)));
        CUSTOM_WORKOUT.add(segment);
    }

    public static HIITWorkout HIIT_WORKOUT;
    static {
        HIIT_WORKOUT = new HIITWorkout();
        // One minute warmup, work and cooldown, 30 second recovery, ten rounds.
        HIIT_WORKOUT.warmup = new Time(60000);
        HIIT_WORKOUT.high = new Time(60000);
        HIIT_WORKOUT.low = new Time(30000);
        HIIT_WORKOUT.cooldown = new Time(60000);
        HIIT_WORKOUT.reps = 10;
    }

    public static PomodoroWorkout POMODORO_WORKOUT;
    static {
        POMODORO_WORKOUT = new PomodoroWorkout();
        // 25 minute work blocks, 5 minute short and 15 minute long breaks, 4 tasks per cycle, 5
        // cycles.
        POMODORO_WORKOUT.work = new Time(1500000);
        POMODORO_WORKOUT.shortBreak = new Time(300000);
        POMODORO_WORKOUT.longBreak = new Time(900000);
        POMODORO_WORKOUT.tasks = 4;
        POMODORO_WORKOUT.cycles = 5;
    }

}
