package com.elvatix.floatingtimer.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elvatix.floatingtimer.FloatingTimerApplication;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.workouts.Interval;
import com.elvatix.floatingtimer.workouts.Segment;
import com.elvatix.floatingtimer.workouts.Workout;

/**
 * Runs a whole workout: every interval of each segment in order, the segment's reps times, each
 * through TimerService's display, cues and notification.
 */
public class IntervalTimerService extends TimerService {
    public static final String BROADCAST_SKIPPED =
            FloatingTimerApplication.prefix("BROADCAST_SKIPPED");

    /**
     * Empty until a workout starts, never null.
     */
    private Workout workout = new Workout();
    private int segmentIndex;
    private int rep;
    private int intervalIndex;

    private IBinder intervalTimerServiceBinder;

    public class IntervalTimerServiceBinder extends Binder {
        public IntervalTimerService getService() {
            return IntervalTimerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        intervalTimerServiceBinder = new IntervalTimerServiceBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return intervalTimerServiceBinder;
    }

    /**
     * Like start(Timer), only from STOPPED or COMPLETE: runs the workout from its first interval.
     */
    public void start(Workout workout) {
        if (state != eTimerState.STOPPED &&
                state != eTimerState.COMPLETE)
            return;

        this.workout = workout;
        segmentIndex = 0;
        rep = 0;
        intervalIndex = -1;

        if (moveToNextInterval())
            start(currentInterval().toTimer());
    }

    @Override
    public void restart() {
        start(workout);
    }

    /**
     * Runs at zero: the next interval starts with the time already past zero taken off.
     */
    @Override
    protected void next(float initialOffset) {
        if (moveToNextInterval())
            setTimer(currentInterval().toTimer(initialOffset));
        else
            complete();
    }

    public void skip() {
        if (state != eTimerState.RUNNING)
            return;

        next(0);
        sendBroadcast(new Intent(BROADCAST_SKIPPED));
    }

    public Workout getWorkout() {
        return workout;
    }

    private Interval currentInterval() {
        return workout.get(segmentIndex).intervals.get(intervalIndex);
    }

    /**
     * Steps through the segment's intervals, then its reps, then the next segment. False after
     * the last interval of the workout.
     */
    private boolean moveToNextInterval() {
        intervalIndex++;
        while (segmentIndex < workout.size()) {
            Segment segment = workout.get(segmentIndex);
            if (intervalIndex < segment.intervals.size())
                return true;

            intervalIndex = 0;
            rep++;
            if (rep >= segment.reps) {
                rep = 0;
                segmentIndex++;
            }
        }
        return false;
    }
}
