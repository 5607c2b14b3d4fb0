/*
 * Settings that toWorkout expands into one segment repeated cycles times.
 */
package com.elvatix.floatingtimer.workouts;

import com.elvatix.floatingtimer.utils.Time;

public class PomodoroWorkout {
    public Time work;
    public Time shortBreak;
    public Time longBreak;
    public int tasks;
    public int cycles;

    public Workout toWorkout() {
        Workout workout = new Workout();
        Segment segment = new Segment("Work");
        // Short breaks go only between work blocks, and a long break ends the round: 4 tasks give
        // work, short, work, short, work, short, work, long.
        for (int i = 1; i <= this.tasks; i++) {
            segment.intervals.add(new Interval("Work", this.work));

            if (i < this.tasks) {
                segment.intervals.add(new Interval("Short Break", this.shortBreak));
            }
        }
        segment.intervals.add(new Interval("Long Break", this.longBreak));
        segment.reps = this.cycles;
        workout.add(segment);
        return workout;
    }
}
