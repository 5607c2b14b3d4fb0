/*
 * Settings for an interval workout that toWorkout expands into up to three segments. They are an
 * optional warmup, a body alternating work and recovery for reps rounds, and an optional cooldown.
 */
package com.elvatix.floatingtimer.workouts;

import com.elvatix.floatingtimer.utils.Time;

public class HIITWorkout {
    public Time warmup;
    public Time high;
    public Time low;
    public Time cooldown;
    public int reps;

    public Workout toWorkout() {
        Workout workout = new Workout();

        // A zero length warmup or cooldown leaves its segment out; both fields must be non-null,
        // since their lengths are read.
        if (this.warmup.asLength() > 0) {
            Segment warmup = new Segment("Preparation");
            warmup.intervals.add(new Interval("Warmup", this.warmup));
            workout.add(warmup);
        }

        Segment body = new Segment("Workout");
        body.intervals.add(new Interval("Work", this.high));
        body.intervals.add(new Interval("Recover", this.low));
        body.reps = this.reps;
        workout.add(body);

        if (this.cooldown.asLength() > 0) {
            Segment cooldown = new Segment("Recovery");
            cooldown.intervals.add(new Interval("Cooldown", this.cooldown));
            workout.add(cooldown);
        }

        return workout;
    }
}
