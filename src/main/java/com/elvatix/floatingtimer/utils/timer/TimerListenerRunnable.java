/*
 * Callback given the milliseconds by which an update overshot its mark.
 */
package com.elvatix.floatingtimer.utils.timer;

public abstract class TimerListenerRunnable {
    public abstract void run(float offset);
}
