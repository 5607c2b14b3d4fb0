/*
 * Runs a multi-segment workout through a bound IntervalTimerService and lists its segments in a
 * RecyclerView. The workout arrives as JSON in the intent. If the field is still empty when the
 * service connects, the service's workout replaces it and is pushed into the existing adapter. The
 * service is bound in onStart and unbound in onStop. Each action goes through the binder and then
 * calls updateControls, which maps eTimerState to button visibility, including a skip button shown
 * only while RUNNING. A receiver also listens for the skipped broadcast, and the started flag
 * routes back navigation to MainActivity after a run.
 */
package com.elvatix.floatingtimer.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.FloatingTimerApplication;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.segment.SegmentAdapter;
import com.elvatix.floatingtimer.services.FloatingService;
import com.elvatix.floatingtimer.services.IntervalTimerService;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.workouts.Workout;

public class WorkoutTimerActivity extends AppCompatActivity
{
    /**
     * Extra key that startWorkout writes and onCreate reads.
     */
    public static final String WORKOUT = FloatingTimerApplication.prefix("WORKOUT");

    public static void startWorkout(Context context, Workout workout)
    {
        Intent workoutActivityIntent = new Intent(context, WorkoutTimerActivity.class);
        // The workout is sent as JSON, so this activity gets a deserialized object rather than the
        // caller's instance.
        workoutActivityIntent.putExtra(WORKOUT, GSON.getInstance().toJson(workout));
        context.startActivity(workoutActivityIntent);
    }

    protected Activity activity;
    protected SharedPreferences preferences;

    protected Intent intervalTimerServiceIntent;
    protected IntentFilter intentFilter;

    /**
     * Starts as an empty Workout rather than null, so onServiceConnected can test size() to see
     * whether an extra supplied one. An extra holding zero segments is therefore also replaced by
     * the service's workout.
     */
    protected Workout workout = new Workout();
    protected SegmentAdapter segmentAdapter;
    protected LinearLayoutManager segmentLayoutManager;
    /**
     * Set by start, or on connect when the service is not STOPPED; never cleared, so onBackPressed
     * treats any run seen here as started.
     */
    private boolean started = false;


    @BindView(R.id.segment_list) protected RecyclerView segmentList;

    @BindView(R.id.start) protected FloatingActionButton startButton;
    @BindView(R.id.restart) protected FloatingActionButton restartButton;
    @BindView(R.id.pause) protected FloatingActionButton pauseButton;
    @BindView(R.id.resume) protected FloatingActionButton resumeButton;
    @BindView(R.id.stop) protected ImageButton stopButton;
    @BindView(R.id.clear) protected ImageButton clearButton;
    @BindView(R.id.skip) protected ImageButton skipButton;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    protected IntervalTimerService intervalTimerServiceInterface;
    protected final ServiceConnection intervalTimerServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            intervalTimerServiceInterface = ((IntervalTimerService.IntervalTimerServiceBinder)service).getService();
            // Redraws the buttons as soon as the binding completes, so they match a workout
            // already running in the service.
            updateControls();

            // A service found in any state but STOPPED counts as started, so reopening mid-workout
            // keeps the MainActivity back behaviour.
            if(intervalTimerServiceInterface.getState() != eTimerState.STOPPED)
                started = true;

            // Opened without a workout extra: show the one the service is running
            if(workout.size() == 0)
            {
                workout = intervalTimerServiceInterface.getWorkout();
                // Updates the adapter built in onCreate rather than creating a new one, because
                // the RecyclerView already holds that adapter.
                segmentAdapter.update(workout);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            intervalTimerServiceInterface = null;
            updateControls();
        }
    };
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The broadcast's contents are ignored; updateControls queries the service state
            // directly.
            updateControls();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;

        intervalTimerServiceIntent = new Intent(activity, IntervalTimerService.class);

        intentFilter = new IntentFilter();
        intentFilter.addAction(IntervalTimerService.BROADCAST_PAUSED);
        intentFilter.addAction(IntervalTimerService.BROADCAST_RESUMED);
        intentFilter.addAction(IntervalTimerService.BROADCAST_STOPPED);
        // Adds SKIPPED to the pause, resume and stop actions, so the controls also refresh when a
        // segment is skipped.
        intentFilter.addAction(IntervalTimerService.BROADCAST_SKIPPED);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);

        // The result is ignored here; start checks again before running.
        checkPermissions();

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        if(getIntent().hasExtra(WORKOUT))
            workout = GSON.getInstance().fromJson(getIntent().getStringExtra(WORKOUT), Workout.class);

        setContentView(R.layout.activity_interval_timer);
        // Must follow setContentView; segmentList and the buttons are looked up in the inflated
        // layout.
        ButterKnife.bind(activity);

        // The adapter keeps this workout until onServiceConnected calls update with the service's
        // workout.
        segmentAdapter = new SegmentAdapter(workout, null);
        segmentLayoutManager = new LinearLayoutManager(activity);
        segmentList.setLayoutManager(segmentLayoutManager);
        segmentList.setAdapter(segmentAdapter);
    }

    protected boolean checkPermissions()
    {
        return FloatingService.checkPermissions(activity);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed, so the binder is available before any
        // workout starts.
        bindService(intervalTimerServiceIntent, intervalTimerServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with onStart. A workout keeps running after this only because start called
        // startService.
        unbindService(intervalTimerServiceConnection);
    }

    /**
     * Does nothing without permission or a connected service. Unlike TimerActivity.start, nothing
     * is reset before the workout is handed over.
     */
    protected void start(Workout workout)
    {
        if(!checkPermissions() || intervalTimerServiceInterface == null)
            return;

        started = true;

        // startService first keeps the service alive past onStop's unbind; stop reverses it.
        startService(intervalTimerServiceIntent);
        intervalTimerServiceInterface.start(workout);

        updateControls();
    }

    protected void restart()
    {
        start(workout);
    }

    protected void stop()
    {
        // stopService runs even when not bound; the service's own stop needs the interface.
        stopService(intervalTimerServiceIntent);

        if(intervalTimerServiceInterface == null)
            return;

        intervalTimerServiceInterface.stop();
        updateControls();
    }

    /**
     * Clear takes the same path as stop; it is offered only when COMPLETE.
     */
    protected void clear()
    {
        stop();
    }

    /**
     * Needs a connected service; the controls are redrawn afterwards because skipping may change
     * the state.
     */
    protected void skip()
    {
        if(intervalTimerServiceInterface == null)
            return;

        intervalTimerServiceInterface.skip();
        updateControls();
    }

    protected void pause()
    {
        if(intervalTimerServiceInterface == null)
            return;

        intervalTimerServiceInterface.pause();
        updateControls();
    }

    protected void resume()
    {
        if(intervalTimerServiceInterface == null)
            return;

        intervalTimerServiceInterface.resume();
        updateControls();
    }

    /**
     * Same table as TimerActivity: STOPPED shows start; COMPLETE shows restart and clear; RUNNING
     * shows pause and stop; PAUSED shows resume and stop. Skip is shown only while RUNNING, so it
     * is hidden when paused.
     */
    protected void updateControls()
    {
        if(intervalTimerServiceInterface == null)
            return;

        if(intervalTimerServiceInterface.getState() == eTimerState.STOPPED)
            startButton.show();
        else
            startButton.hide();

        if(intervalTimerServiceInterface.getState() == eTimerState.COMPLETE)
            restartButton.show();
        else
            restartButton.hide();

        if(intervalTimerServiceInterface.getState() == eTimerState.RUNNING)
            pauseButton.show();
        else
            pauseButton.hide();

        if(intervalTimerServiceInterface.getState() == eTimerState.PAUSED)
            resumeButton.show();
        else
            resumeButton.hide();

        if(intervalTimerServiceInterface.getState() == eTimerState.STOPPED || intervalTimerServiceInterface.getState() == eTimerState.COMPLETE)
            stopButton.setVisibility(View.GONE);
        else
            stopButton.setVisibility(View.VISIBLE);

        if(intervalTimerServiceInterface.getState() == eTimerState.COMPLETE)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);

        if(intervalTimerServiceInterface.getState() == eTimerState.RUNNING)
            skipButton.setVisibility(View.VISIBLE);
        else
            skipButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.start)
    protected void onClickStart()
    {
        // Repeats updateControls' rule, so a click that lands before the redraw cannot start the
        // workout twice.
        if(intervalTimerServiceInterface != null && intervalTimerServiceInterface.getState() == eTimerState.STOPPED)
            start(workout);
    }

    @OnClick(R.id.restart)
    protected void onClickRestart()
    {
        // Each click acts only when the state matches its button; for example, pause acts only
        // while RUNNING.
        if(intervalTimerServiceInterface.getState() == eTimerState.COMPLETE)
            restart();
    }

    @OnClick(R.id.pause)
    protected void onClickPause()
    {
        if(intervalTimerServiceInterface.getState() == eTimerState.RUNNING)
            pause();
    }

    @OnClick(R.id.resume)
    protected void onClickResume()
    {
        if(intervalTimerServiceInterface.getState() == eTimerState.PAUSED)
            resume();
    }

    @OnClick(R.id.stop)
    protected void onClickStop()
    {
        stop();
    }

    @OnClick(R.id.clear)
    protected void onClickClear()
    {
        clear();
    }

    @OnClick(R.id.skip)
    protected void onClickSkip()
    {
        // Skip has no state check here; it relies on the button being shown only while RUNNING.
        skip();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed()
    {
        // Once a started workout has been stopped, go back to the main screen
        if(intervalTimerServiceInterface == null || intervalTimerServiceInterface.getState() != eTimerState.STOPPED || !started)
            super.onBackPressed();
        else
        {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        }
    }
}
