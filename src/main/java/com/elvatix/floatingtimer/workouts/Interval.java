/*
 * A labelled length of time that can be turned into a Timer.
 */
package com.elvatix.floatingtimer.workouts;

import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.utils.timer.Timer;

public class Interval {
    public String label;
    public Time length;

    public Interval(String label, Time length) {
        this.label = label;
        this.length = length;
    }

    public Timer toTimer() {
        return this.toTimer(0);
    }
    /**
     * start is subtracted from the full length in milliseconds, so a 1:00 interval started at
     * 15000 gives a 45000 timer.
     */
    public Timer toTimer(float start) {
        return new Timer(this.label, this.length.asLength() - start);
    }
}
