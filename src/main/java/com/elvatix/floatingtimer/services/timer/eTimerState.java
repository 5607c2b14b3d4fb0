/*
 * Names the four states a timer can be in: stopped, running, paused or complete.
 */
package com.elvatix.floatingtimer.services.timer;

public enum eTimerState {
    STOPPED,
    RUNNING,
    PAUSED,
    COMPLETE,
}
