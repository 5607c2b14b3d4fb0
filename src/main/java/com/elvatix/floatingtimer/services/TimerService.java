/*
 * Runs a countdown as a floating overlay and an ongoing foreground notification. It moves through
 * the states STOPPED, RUNNING, PAUSED and COMPLETE. While running, a main-looper Handler loop
 * calls updateTimer to feed real elapsed milliseconds into the Timer. The Timer in turn calls
 * onTick to refresh the overlay and notification, and calls the registered listeners to beep,
 * vibrate and finally call next(). Control arrives through the binder (start, pause, etc.),
 * overlay taps, or broadcasts fired by the notification buttons. onCreate must have run before
 * start, because it builds the views, intents, actions, filter and handler that every other method
 * uses.
 */
package com.elvatix.floatingtimer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvatix.floatingtimer.FloatingTimerApplication;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.activities.MainActivity;
import com.elvatix.floatingtimer.services.timer.eTimerState;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.utils.timer.Timer;
import com.elvatix.floatingtimer.utils.timer.TimerListener;
import com.elvatix.floatingtimer.utils.timer.TimerListenerRunnable;
import com.elvatix.floatingtimer.views.DonutProgress;

import java.util.Locale;

public class TimerService extends FloatingService {
    //****************** STATIC CONSTANTS  *****************************************
    private static final int INTERVAL_NOTIFICATION_ID = 525053;

    /**
     * Used only to delete that channel when the V2 channel is created in getChannelId.
     */
    private static final String NOTIFICATION_CHANNEL_V1 = "com.elvatix.floatingtimer";
    private static final String NOTIFICATION_CHANNEL_V2 =
            FloatingTimerApplication.prefix("NOTIFICATION_CHANNEL_V2");

    /**
     * Preference key read in onCreate to choose the audio stream for the beeps, defaulting to
     * STREAM_MUSIC.
     */
    private static final String STREAM_LOCATION = "STREAM_LOCATION";

    /**
     * Control actions this service listens for while its receiver is registered; handleBroadcast
     * maps each to a method.
     */
    public static final String BROADCAST_PAUSE =
            FloatingTimerApplication.prefix("BROADCAST_PAUSE");
    public static final String BROADCAST_RESUME =
            FloatingTimerApplication.prefix("BROADCAST_RESUME");
    public static final String BROADCAST_STOP =
            FloatingTimerApplication.prefix("BROADCAST_STOP");
    public static final String BROADCAST_CLEAR =
            FloatingTimerApplication.prefix("BROADCAST_CLEAR");
    public static final String BROADCAST_RESTART =
            FloatingTimerApplication.prefix("BROADCAST_RESTART");

    /**
     * State-change actions this service sends with sendBroadcast to report its own transitions.
     */
    public static final String BROADCAST_STARTED =
            FloatingTimerApplication.prefix("BROADCAST_STARTED");
    public static final String BROADCAST_PAUSED =
            FloatingTimerApplication.prefix("BROADCAST_PAUSED");
    public static final String BROADCAST_RESUMED =
            FloatingTimerApplication.prefix("BROADCAST_RESUMED");
    public static final String BROADCAST_STOPPED =
            FloatingTimerApplication.prefix("BROADCAST_STOPPED");
    /**
     * OPENED and CLOSED are received, not sent, here; they only cause the notification to be
     * rebuilt.
     */
    public static final String BROADCAST_OPENED =
            FloatingTimerApplication.prefix("BROADCAST_OPENED");
    public static final String BROADCAST_CLOSED =
            FloatingTimerApplication.prefix("BROADCAST_CLOSED");
    //****************** (END) STATIC CONSTANTS  ***********************************


    //******************  MEMBER VARIABLES  ****************************************
    protected eTimerState state;
    /**
     * Assigned by setTimer; the same instance is reused by restart.
     */
    private Timer timer;

    /**
     * Cached once the O+ channel is created; stays null below Android O.
     */
    private String channelId;
    private float lastUpdate = 0;
    /**
     * Bound to the main looper so the update loop and the view updates it triggers run on the UI
     * thread.
     */
    private Handler timerHandler;

    /**
     * Built once in onCreate, each broadcasting one control action; the notification actions wrap
     * them.
     */
    protected PendingIntent pauseIntent;
    protected PendingIntent resumeIntent;
    protected PendingIntent stopIntent;
    protected PendingIntent restartIntent;
    protected PendingIntent clearIntent;

    protected PendingIntent openedIntent;
    protected PendingIntent closedIntent;

    /**
     * Sent with sendBroadcast on each transition; stop and complete both send stoppedIntent.
     */
    Intent startedIntent;
    Intent pausedIntent;
    Intent resumedIntent;
    Intent stoppedIntent;

    /**
     * Built once in onCreate and chosen per state in getNotificationBuilder.
     */
    NotificationCompat.Action pauseAction;
    NotificationCompat.Action resumeAction;
    NotificationCompat.Action stopAction;
    NotificationCompat.Action restartAction;
    NotificationCompat.Action clearAction;

    /**
     * Holds only the control actions, so the service never receives its own state broadcasts.
     */
    protected IntentFilter intentFilter;

    /**
     * These views are null until setView binds them from the floating layout, so updateDisplay
     * must not run earlier.
     */
    @BindView(R.id.running_display)
    View runningDisplay;

    @BindView(R.id.complete_display)
    View completeDisplay;

    @BindView(R.id.timer_label)
    TextView timerLabel;

    @BindView(R.id.timer_display)
    TextView timerDisplay;

    @BindView(R.id.progress_circle)
    DonutProgress progressCircle;

    private SoundPool soundPool;
    private int lowBeepId;
    private int highBeepId;

    private Vibrator vibrator;

    /**
     * Both flags are read once in onCreate, so preference changes take effect only when the
     * service is created again.
     */
    private boolean canVibrate;

    private boolean canPlaySound;

    private IBinder timerServiceBinder;

    //******************  (END) MEMBER VARIABLES  **********************************
    //******************  UTILS  ***************************************************//
    public class TimerServiceBinder extends Binder {
        /**
         * Lets a bound client call start, pause and the other public methods on the live service
         * directly.
         */
        public TimerService getService() {
            return TimerService.this;
        }
    }

    protected void setView() {
        setFloatingView(R.layout.floating_timer);
        ButterKnife.bind(this, getFloatingView());
    }

    /**
     * CLEAR and STOP both end in stop(). OPENED and CLOSED only rebuild the notification, whose
     * tap target depends on whether the app is in the foreground.
     */
    protected void handleBroadcast(String action) {
        if (action.equals(BROADCAST_PAUSE)) {
            pause();
        } else if (action.equals(BROADCAST_RESUME)) {
            resume();
        } else if (action.equals(BROADCAST_STOP)) {
            stop();
        } else if (action.equals(BROADCAST_CLEAR)) {
            stop();
        } else if (action.equals(BROADCAST_RESTART)) {
            restart();
        } else if (action.equals(BROADCAST_OPENED)) {
            updateNotification();
        } else if (action.equals(BROADCAST_CLOSED)) {
            updateNotification();
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; equals would otherwise be called on null.
            if (intent.getAction() != null) {
                handleBroadcast(intent.getAction());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return timerServiceBinder;
    }

    //******************  START LIFECYCLE
    // Called when the service is created for the first time
    @Override
    public void onCreate() {
        super.onCreate();

        setView();

        // A missing preference defaults to sound on.
        canPlaySound = preferences.getBoolean("pref_sound", true);
        // Allows at most 2 sounds at once on the stored stream. The loads are asynchronous, so a
        // beep requested before loading ends may not play.
        soundPool = new SoundPool(
                2,
                preferences.getInt(STREAM_LOCATION, AudioManager.STREAM_MUSIC),
                0);
        lowBeepId = soundPool.load(this, R.raw.low_beep, 1);
        highBeepId = soundPool.load(this, R.raw.high_beep, 1);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration needs a vibrator service, actual hardware, and the preference, which defaults
        // to on.
        canVibrate = vibrator != null && vibrator.hasVibrator() &&
                preferences.getBoolean("pref_vibrate", true);

        // All requests use code 0. That works because the intents differ by action, so the system
        // keeps them as distinct PendingIntents.
        pauseIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_PAUSE),
                0);
        resumeIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_RESUME),
                0);
        stopIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_STOP),
                0);
        clearIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_CLEAR),
                0);
        restartIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_RESTART),
                0);
        openedIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_OPENED),
                0);
        closedIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(BROADCAST_CLOSED),
                0);
        startedIntent = new Intent(BROADCAST_STARTED);
        pausedIntent = new Intent(BROADCAST_PAUSED);
        resumedIntent = new Intent(BROADCAST_RESUMED);
        stoppedIntent = new Intent(BROADCAST_STOPPED);

        intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_PAUSE);
        intentFilter.addAction(BROADCAST_RESUME);
        intentFilter.addAction(BROADCAST_STOP);
        intentFilter.addAction(BROADCAST_CLEAR);
        intentFilter.addAction(BROADCAST_RESTART);
        intentFilter.addAction(BROADCAST_OPENED);
        intentFilter.addAction(BROADCAST_CLOSED);

        timerHandler = new Handler(Looper.getMainLooper());

        timerServiceBinder = new TimerServiceBinder();

        // Starting in STOPPED lets the first start() pass its guard.
        state = eTimerState.STOPPED;

        stopAction =
                new NotificationCompat.Action.Builder(
                        R.drawable.ic_stop_black_24dp,
                        getString(R.string.stop),
                        stopIntent).build();
        pauseAction =
                new NotificationCompat.Action.Builder(
                        R.drawable.ic_pause_black_24dp,
                        getString(R.string.pause),
                        pauseIntent).build();
        resumeAction =
                new NotificationCompat.Action.Builder(
                        R.drawable.ic_play_arrow_black_24dp,
                        getString(R.string.resume),
                        resumeIntent).build();
        clearAction =
                new NotificationCompat.Action.Builder(
                        R.drawable.ic_close_black_24dp,
                        getString(R.string.clear),
                        clearIntent).build();
        restartAction =
                new NotificationCompat.Action.Builder(
                        R.drawable.ic_restart_black_24dp,
                        getString(R.string.restart),
                        restartIntent).build();
    }
    //******************  (END) LIFECYCLE

    public void start(Timer timer) {
        // Calls made while RUNNING or PAUSED are ignored; only a stopped or finished timer can be
        // started.
        if (state != eTimerState.STOPPED &&
                state != eTimerState.COMPLETE)
            return;

        super.start();
        state = eTimerState.RUNNING;
        // Clearing the sample makes the setTimer/updateTimer calls below record a fresh time and
        // add nothing. Without it, time since the last run would count.
        lastUpdate = 0;
        setTimer(timer);
        // Starts the self-reposting update loop; clearUpdateHandler in stop or complete removes
        // it.
        setUpdateHandler();
        updateTimer();
        updateDisplay();
        updateNotification();
        // Registered only now, so notification buttons act only while a timer has been started.
        registerReceiver(broadcastReceiver, intentFilter);
        sendBroadcast(startedIntent);
    }

    public void restart() {
        // start() accepts only STOPPED or COMPLETE. While RUNNING or PAUSED this just rewinds the
        // timer in place; the notification offers restart only in COMPLETE.
        timer.reset();
        start(timer);
    }

    @Override
    public void stop() {
        // Repeated calls do nothing, so the receiver is unregistered at most once per stop.
        if (state == eTimerState.STOPPED)
            return;

        state = eTimerState.STOPPED;
        super.stop();
        // true also removes the notification.
        stopForeground(true);
        clearUpdateHandler();
        unregisterReceiver(broadcastReceiver);
        sendBroadcast(stoppedIntent);
    }

    /**
     * Unlike stop(), this keeps the foreground notification, now with clear and restart buttons,
     * and leaves the receiver registered so those buttons still work.
     */
    public void complete() {
        if (state == eTimerState.STOPPED)
            return;

        state = eTimerState.COMPLETE;
        updateDisplay();
        updateNotification();
        clearUpdateHandler();
        sendBroadcast(stoppedIntent);
    }

    public void pause() {
        // Only a running timer can pause.
        if (state != eTimerState.RUNNING)
            return;

        state = eTimerState.PAUSED;
        updateTimer();
        updateDisplay();
        updateNotification();
        sendBroadcast(pausedIntent);
    }

    public void resume() {
        if (state != eTimerState.PAUSED)
            return;

        state = eTimerState.RUNNING;
        // Dropping the sample means the paused interval is never added to the timer when running
        // resumes.
        lastUpdate = 0;
        updateTimer();
        updateDisplay();
        updateNotification();
        sendBroadcast(resumedIntent);
    }

    public eTimerState getState() {
        return state;
    }

    @Override
    protected void onTap() {
        // Taps toggle pause and resume; in STOPPED or COMPLETE they do nothing.
        if (state == eTimerState.RUNNING)
            pause();
        else if (state == eTimerState.PAUSED)
            resume();
    }

    /**
     * Applies real time passed since the previous sample to the timer. A lastUpdate of 0 means no
     * sample yet, so the first call after start or resume adds nothing. Example: samples at 1000
     * and 1016 ms while RUNNING advance the timer by 16. When not RUNNING, only the sample time
     * moves. The sample is taken before the update, so a call from inside it (next() setting the
     * following timer) does not count the same time again.
     */
    protected void updateTimer() {
        float currentTime = SystemClock.elapsedRealtime();
        float previousUpdate = lastUpdate == 0 ? currentTime : lastUpdate;
        lastUpdate = currentTime;
        if (state == eTimerState.RUNNING)
            timer.update(currentTime - previousUpdate);
    }

    public Timer getTimer() {
        return this.timer;
    }

    /**
     * Display hooks that subclasses can override; the notification label defaults to the overlay
     * label.
     */
    protected String getDisplayLabel() {
        return timer.getLabel();
    }

    protected String getDisplayTime() {
        return new Time(timer.getRemaining()).format();
    }

    protected String getNotificationDisplayLabel() {
        return getDisplayLabel();
    }

    /**
     * In COMPLETE only the complete view shows. The label and time text are left as they were, and
     * the ring is forced to full.
     */
    protected void updateDisplay() {
        if (state == eTimerState.RUNNING ||
                state == eTimerState.PAUSED)
            runningDisplay.setVisibility(View.VISIBLE);
        else
            runningDisplay.setVisibility(View.GONE);

        if (state == eTimerState.COMPLETE)
            completeDisplay.setVisibility(View.VISIBLE);
        else
            completeDisplay.setVisibility(View.GONE);

        if (state == eTimerState.RUNNING)
            timerLabel.setText(getDisplayLabel());
        else if (state == eTimerState.PAUSED)
            timerLabel.setText(getString(R.string.paused));

        if (state == eTimerState.RUNNING ||
                state == eTimerState.PAUSED)
            timerDisplay.setText(getDisplayTime());

        if (state == eTimerState.COMPLETE) {
            progressCircle.setProgress(100f);
        } else {
            // Progress is the elapsed share in percent, e.g. 15000 elapsed of 60000 gives 25.
            progressCircle.setProgress(timer.getElapsed() / timer.getLength() * 100f);
        }
    }

    protected NotificationCompat.Builder getNotificationBuilder() {
        String text;
        // The running or paused template gets two arguments, the label and the formatted remaining
        // time, formatted with Locale.US.
        if (state == eTimerState.COMPLETE)
            text = getString(R.string.complete);
        else {
            String template;

            if (state == eTimerState.PAUSED)
                template = getString(R.string.notification_timer_paused);
            else
                template = getString(R.string.notification_timer_running);

            text = String.format(
                    Locale.US,
                    template,
                    getNotificationDisplayLabel(),
                    getDisplayTime());
        }

        // Ongoing and not auto-cancelled, so the user cannot swipe it away while the service is
        // foreground.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getBaseContext(), getChannelId())
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setShowWhen(false)
                        .setAutoCancel(false)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSortKey("0");

        // Notification categories exist only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            builder.setCategory(Notification.CATEGORY_ALARM);

        // A tap opens MainActivity only when the app is not already in front. The OPENED and
        // CLOSED broadcasts rebuild the notification to refresh this.
        if (!FloatingTimerApplication.isInForeground()) {
            builder.setContentIntent(
                    PendingIntent.getActivity(
                            getBaseContext(),
                            0,
                            new Intent(this, MainActivity.class),
                            0));
        }

        // Buttons by state: COMPLETE gives clear and restart; RUNNING gives stop and pause; PAUSED
        // gives stop and resume.
        if (state == eTimerState.COMPLETE) {
            builder.addAction(clearAction);
            builder.addAction(restartAction);
        } else {
            builder.addAction(stopAction);
        }

        if (state == eTimerState.RUNNING) {
            builder.addAction(pauseAction);
        } else if (state == eTimerState.PAUSED) {
            builder.addAction(resumeAction);
        }

        return builder;
    }

    /**
     * On O and later the channel is created once. If the NotificationManager is unavailable,
     * channelId stays null and creation is retried on the next call.
     */
    protected String getChannelId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                channelId == null) {
            String newChannelId = NOTIFICATION_CHANNEL_V2;
            String name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel =
                    new NotificationChannel(newChannelId, name, importance);
            // The channel is silent and does not vibrate, because the service plays its own beeps
            // and vibrations.
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (mNotificationManager != null) {
                mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_V1);
                mNotificationManager.createNotificationChannel(mChannel);
                channelId = newChannelId;
            }
        }

        return channelId;
    }

    private void updateNotification() {
        // Called on every tick. Each call both keeps the service in the foreground and replaces
        // the notification content under the same id.
        startForeground(INTERVAL_NOTIFICATION_ID, getNotificationBuilder().build());
    }

    /**
     * Called when the timer finishes, with the offset passed from the zero listener. Here the
     * offset is ignored and the timer completes; subclasses can override this to continue
     * differently.
     */
    protected void next(float initialOffset) {
        complete();
    }

    private void setUpdateHandler() {
        // Posted with no delay, so the loop runs as often as the main looper allows.
        timerHandler.post(updateRunnable);
    }

    private void clearUpdateHandler() {
        timerHandler.removeCallbacks(updateRunnable);
    }

    /**
     * Re-posts itself with no delay, so it runs once per main-loop pass until its callbacks are
     * removed or the state is STOPPED or COMPLETE. complete() runs inside updateTimer(), so its
     * removal alone would not stop the post that follows.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == eTimerState.STOPPED || state == eTimerState.COMPLETE)
                return;

            updateTimer();

            setUpdateHandler();
        }
    };

    /**
     * Called by the Timer; redraws both the overlay and the notification from the current state.
     */
    private Runnable onTick =
            new Runnable() {
                @Override
                public void run() {
                    updateDisplay();
                    updateNotification();
                }
            };

    private void playCountdownSound() {
        playSound(lowBeepId);
    }

    private void playTimerCompleteSound() {
        playSound(highBeepId);
    }

    private void playSound(int id) {
        if (canPlaySound) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(id, 1, 1, 1, 0, 1);
        }
    }

    private void vibrateCountdown() {
        vibrate(250);
    }

    private void vibrateComplete() {
        vibrate(500);
    }

    /**
     * API O and later takes a VibrationEffect; older versions take the duration in milliseconds
     * directly.
     */
    private void vibrate(int duration) {
        if (canVibrate) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                vibrator.vibrate(
                        VibrationEffect.createOneShot(
                                duration, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(duration);
        }
    }

    private TimerListenerRunnable onCountdown =
            new TimerListenerRunnable() {
                @Override
                public void run(float initialOffset) {
                    playCountdownSound();
                    vibrateCountdown();
                }
            };

    /**
     * Plays the finish signal before next(), so the beep sounds even if next() moves to another
     * timer.
     */
    private TimerListenerRunnable onTimerFinish =
            new TimerListenerRunnable() {
                @Override
                public void run(float initialOffset) {
                    playTimerCompleteSound();
                    vibrateComplete();
                    next(initialOffset);
                }
            };

    /**
     * These listener objects are shared. setTimer registers the same four on whatever timer it
     * receives, using values 3000, 2000, 1000 and 0.
     */
    private TimerListener threeSecondTimerListener = new TimerListener(3000, onCountdown);
    private TimerListener twoSecondTimerListener = new TimerListener(2000, onCountdown);
    private TimerListener oneSecondTimerListener = new TimerListener(1000, onCountdown);
    private TimerListener zeroSecondTimerListener = new TimerListener(0, onTimerFinish);

    /**
     * Attaches the tick callback and the four listeners to the new timer. It then takes an initial
     * time sample and refreshes the view and notification.
     */
    protected void setTimer(Timer t) {
        this.timer = t;

        this.timer.setOnTick(onTick);

        this.timer.listen(threeSecondTimerListener);
        this.timer.listen(twoSecondTimerListener);
        this.timer.listen(oneSecondTimerListener);
        this.timer.listen(zeroSecondTimerListener);

        updateTimer();
        updateDisplay();
        updateNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
        // The receiver is registered only while state is not STOPPED, so unregistering is skipped
        // in that state. The sound pool is released regardless.
        if (state == eTimerState.STOPPED)
            return;

        unregisterReceiver(broadcastReceiver);
    }
}
