/*
 * A labelled list of intervals with a repeat count; the one-argument constructor starts at one rep
 * with an empty list.
 */
package com.elvatix.floatingtimer.workouts;

public class Segment {
    public String label;
    public int reps;
    public Intervals intervals;

    public Segment(String label) {
        this(label, 1, new Intervals());
    }

    public Segment(String label, int reps, Intervals intervals) {
        this.label = label;
        this.reps = reps;
        this.intervals = intervals;
    }
}
