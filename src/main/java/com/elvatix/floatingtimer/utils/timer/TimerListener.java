/*
 * Pairs a remaining-time mark in milliseconds with the callback Timer runs when an update crosses
 * it.
 */
package com.elvatix.floatingtimer.utils.timer;

public class TimerListener {
    int at;
    TimerListenerRunnable callback;

    public TimerListener(int at, TimerListenerRunnable callback) {
        this.at = at;
        this.callback = callback;
    }

}
