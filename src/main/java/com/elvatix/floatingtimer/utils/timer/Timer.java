/*
 * Counts a length in milliseconds down to zero as update is fed elapsed time, and reset restores
 * the full length. After each update, the tick callback runs when the remaining time crosses a
 * whole-second boundary. Each listener whose mark was crossed also runs, with the amount by which
 * the unclamped end overshot that mark.
 */
package com.elvatix.floatingtimer.utils.timer;

import com.elvatix.floatingtimer.utils.Time;

import java.util.ArrayList;

public class Timer {
    private String label;
    private float length;
    private float remaining;

    private ArrayList<TimerListener> listeners = new ArrayList<>();
    private Runnable onTick;

    public Timer(String label, float length) {
        this.label = label;
        this.length = length;
        this.remaining = length;
    }

    public void listen(TimerListener listener) {
        // The same listener object is not registered twice.
        if (this.listeners.contains(listener)) return;
        this.listeners.add(listener);
    }
    public void reset() {
        this.remaining = this.length;
    }

    public void update(float delta) {
        // A non-positive delta or a finished timer changes nothing and fires nothing.
        if (delta <= 0) return;
        if (this.remaining <= 0) return;

        float start = this.remaining;
        float end = start - delta;
        this.remaining = Math.max(end, 0.0F);

        // Fire any ticks that pass a second boundary
        if (this.onTick != null) {
            // Compares whole seconds left before and after: 2300 to 1900 goes from 2 to 1 and
            // ticks once, and a jump over several seconds still ticks only once.
            double secondsStart = Math.floor(start / Time.SECONDS_IN_MILLIS);
            double secondsEnd = Math.floor(this.remaining / Time.SECONDS_IN_MILLIS);
            if (secondsEnd != secondsStart) {
                this.onTick.run();
            }
        }

        // Fire any listeners whose point was passed during this update
        for (TimerListener listener : this.listeners) {
            // The unclamped end is used, so a mark at 0 still fires and the offset can exceed the
            // time that was left: remaining 300, delta 500, mark 0 gives end -200 and offset 200.
            if (start > listener.at && end <= listener.at) {
                float offset = listener.at - end;
                listener.callback.run(offset);
            }
        }
    }
    public String getLabel() {
        return this.label;
    }

    public float getLength() {
        return this.length;
    }

    public float getElapsed() {
        return this.length - this.remaining;
    }
    public float getRemaining() {
        return this.remaining;
    }

    public void setOnTick(Runnable callback) {
        this.onTick = callback;
    }
}
