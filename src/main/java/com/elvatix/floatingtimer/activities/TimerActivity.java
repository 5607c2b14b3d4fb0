/*
 * Shows one countdown timer and drives it through a bound TimerService. The Timer arrives as JSON
 * in the launching intent; if there is none, it is taken from the service once the service
 * connects. The service is bound in onStart and unbound in onStop. Each control action goes
 * through the binder interface and then calls updateControls, which sets the buttons purely from
 * the service's eTimerState. A receiver registered in onCreate also refreshes the controls on
 * paused, resumed and stopped broadcasts. The started flag lets back navigation return to
 * MainActivity after a run.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.FloatingTimerApplication;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.services.FloatingService;
import com.elvatix.floatingtimer.services.TimerService;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.utils.timer.Timer;

public class TimerActivity extends AppCompatActivity
{
    /**
     * Extra key that startTimer writes and onCreate reads, so both sides must use this same
     * constant.
     */
    public static final String TIMER = FloatingTimerApplication.prefix("TIMER");

    public static void startTimer(Context context, Timer timer)
    {
        Intent timerActivityIntent = new Intent(context, TimerActivity.class);
        // The timer travels as a JSON String, so the activity works on a deserialized object
        // rather than the caller's instance.
        timerActivityIntent.putExtra(TIMER, GSON.getInstance().toJson(timer));
        context.startActivity(timerActivityIntent);
    }

    protected Activity activity;
    protected SharedPreferences preferences;

    protected Intent timerServiceIntent;
    protected IntentFilter intentFilter;

    protected Timer timer;
    /**
     * Set by start, or on connect when the service is not STOPPED. It is never cleared afterwards,
     * so once a run has begun onBackPressed keeps treating the screen as started.
     */
    private boolean started = false;


    @BindView(R.id.timer_display) protected TextView timerDisplay;
    @BindView(R.id.timer_label) protected TextView timerLabel;

    @BindView(R.id.start) protected FloatingActionButton startButton;
    @BindView(R.id.restart) protected FloatingActionButton restartButton;
    @BindView(R.id.pause) protected FloatingActionButton pauseButton;
    @BindView(R.id.resume) protected FloatingActionButton resumeButton;
    @BindView(R.id.stop) protected ImageButton stopButton;
    @BindView(R.id.clear) protected ImageButton clearButton;

    /**
     * Null until onServiceConnected assigns it, and set to null again by onServiceDisconnected.
     */
    protected TimerService timerServiceInterface;
    protected final ServiceConnection timerServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            timerServiceInterface = ((TimerService.TimerServiceBinder)service).getService();
            // Redraws the buttons as soon as the binding completes, so a timer left RUNNING shows
            // pause rather than start.
            updateControls();

            // A service found RUNNING, PAUSED or COMPLETE counts as started, so reopening the
            // screen mid-run still gives the MainActivity back behaviour.
            if(timerServiceInterface.getState() != eTimerState.STOPPED)
                started = true;

            // Opened without a timer extra: show the one the service is running
            if(timer == null)
            {
                timer = timerServiceInterface.getTimer();
                timerLabel.setText(timer.getLabel());
                // The display shows the timer's total length from getLength, not the time
                // remaining.
                timerDisplay.setText(new Time(timer.getLength()).format());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            timerServiceInterface = null;
            updateControls();
        }
    };
    /**
     * The broadcast's contents are ignored; updateControls reads the current state straight from
     * the service.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            updateControls();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.activity_timer);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // until then the @BindView fields are null.
        ButterKnife.bind(activity);

        timerServiceIntent = new Intent(activity, TimerService.class);

        intentFilter = new IntentFilter();
        intentFilter.addAction(TimerService.BROADCAST_PAUSED);
        intentFilter.addAction(TimerService.BROADCAST_RESUMED);
        intentFilter.addAction(TimerService.BROADCAST_STOPPED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole
        // activity, not only while bound.
        registerReceiver(broadcastReceiver, intentFilter);

        // The result is ignored here; start checks again and refuses to run if the check fails.
        checkPermissions();

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Without the extra, timer stays null until onServiceConnected fills it from the service.
        if(getIntent().hasExtra(TIMER))
        {
            timer = GSON.getInstance().fromJson(getIntent().getStringExtra(TIMER), Timer.class);
            timerLabel.setText(timer.getLabel());
            timerDisplay.setText(new Time(timer.getLength()).format());
        }
    }

    protected boolean checkPermissions()
    {
        return FloatingService.checkPermissions(activity);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed, so the binder exists even before any
        // timer is started.
        bindService(timerServiceIntent, timerServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with bindService in onStart. A run keeps going after this only because start also
        // called startService.
        unbindService(timerServiceConnection);
    }

    /**
     * Does nothing without permission or a connected service. timer.reset() runs before every
     * hand-off, including restart.
     */
    protected void start(Timer timer)
    {
        if(!checkPermissions() || timerServiceInterface == null)
            return;

        started = true;

        timer.reset();

        // startService comes before start so the service stays alive after onStop unbinds; stop
        // undoes it with stopService.
        startService(timerServiceIntent);
        timerServiceInterface.start(timer);

        updateControls();
    }

    protected void restart()
    {
        start(timer);
    }

    protected void stop()
    {
        // stopService runs even when the activity is not bound. The service's own stop is called
        // only when the interface is available.
        stopService(timerServiceIntent);

        if(timerServiceInterface == null)
            return;

        timerServiceInterface.stop();
        updateControls();
    }

    /**
     * Clear takes the same path as stop; it is offered only in the COMPLETE state.
     */
    protected void clear()
    {
        stop();
    }

    protected void pause()
    {
        if(timerServiceInterface == null)
            return;

        timerServiceInterface.pause();
        updateControls();
    }

    protected void resume()
    {
        if(timerServiceInterface == null)
            return;

        timerServiceInterface.resume();
        updateControls();
    }

    /**
     * Visibility by state: STOPPED shows start; COMPLETE shows restart and clear; RUNNING shows
     * pause and stop; PAUSED shows resume and stop. The floating buttons use show/hide, while the
     * image buttons switch between VISIBLE and GONE.
     */
    protected void updateControls()
    {
        if(timerServiceInterface == null)
            return;

        if(timerServiceInterface.getState() == eTimerState.STOPPED)
            startButton.show();
        else
            startButton.hide();

        if(timerServiceInterface.getState() == eTimerState.COMPLETE)
            restartButton.show();
        else
            restartButton.hide();

        if(timerServiceInterface.getState() == eTimerState.RUNNING)
            pauseButton.show();
        else
            pauseButton.hide();

        if(timerServiceInterface.getState() == eTimerState.PAUSED)
            resumeButton.show();
        else
            resumeButton.hide();

        if(timerServiceInterface.getState() == eTimerState.STOPPED || timerServiceInterface.getState() == eTimerState.COMPLETE)
            stopButton.setVisibility(View.GONE);
        else
            stopButton.setVisibility(View.VISIBLE);

        if(timerServiceInterface.getState() == eTimerState.COMPLETE)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.start)
    protected void onClickStart()
    {
        // Repeats updateControls' rule, so a click that lands after a state change but before the
        // redraw does not start a second run.
        if(timerServiceInterface != null && timerServiceInterface.getState() == eTimerState.STOPPED)
            start(timer);
    }

    @OnClick(R.id.restart)
    protected void onClickRestart()
    {
        // Each click acts only when the state matches its button; for example, restart acts only
        // in COMPLETE.
        if(timerServiceInterface.getState() == eTimerState.COMPLETE)
            restart();
    }

    @OnClick(R.id.pause)
    protected void onClickPause()
    {
        if(timerServiceInterface.getState() == eTimerState.RUNNING)
            pause();
    }

    @OnClick(R.id.resume)
    protected void onClickResume()
    {
        if(timerServiceInterface.getState() == eTimerState.PAUSED)
            resume();
    }

    @OnClick(R.id.stop)
    protected void onClickStop()
    {
        // Stop and clear act whatever the current state is.
        stop();
    }

    @OnClick(R.id.clear)
    protected void onClickClear()
    {
        clear();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed()
    {
        // Once a started timer has been stopped, go back to the main screen
        if(timerServiceInterface == null || timerServiceInterface.getState() != eTimerState.STOPPED || !started)
            super.onBackPressed();
        else
        {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        }
    }
}
