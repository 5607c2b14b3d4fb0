package com.elvatix.floatingtimer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part that Robolectric leaves to a test: creating a bound service, running the main
 * looper while a timer re-posts itself, and reaching the overlay, notifications and menus.
 */
public final class Host {
    private Host() { }

    /**
     * Creates the service, as Android does on the first bindService, and hands its binder to every
     * later binding of it.
     */
    public static <T extends Service> T service(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Runs what is due now, without moving the clock: at most 50 tasks, as a timer re-posts. */
    public static void settle() {
        ShadowLooper looper = shadowOf(getMainLooper());
        for (int i = 0; i < 50 && !looper.isIdle(); i++)
            looper.runOneTask();
    }

    /** Lets ms pass in steps of 50, running the looper's due tasks at each. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            settle();
        }
    }

    /** A click, then the looper's due tasks, so ButterKnife takes the next click too. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** How long the last vibration was, in ms. */
    public static long vibrated() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    public static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Each segment that the screen's list shows, then its reps and intervals. */
    public static List<String> segmentRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.segment_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.segment_label));
            rows.add(text(list.getChildAt(i), R.id.segment_summary));
            LinearLayout intervals = list.getChildAt(i).findViewById(R.id.interval_list);
            for (int j = 0; j < intervals.getChildCount(); j++)
                rows.add(text(intervals.getChildAt(j), R.id.interval_label) + " "
                        + text(intervals.getChildAt(j), R.id.interval_length));
        }
        return rows;
    }

    /** The views that float over other apps. */
    public static List<View> overlay() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        List<View> floating = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews())
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                floating.add(view);
        return floating;
    }

    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    public static String notificationText() {
        return notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Taps the notification's action with this title. */
    public static void tapAction(String title) throws Exception {
        for (Notification.Action action : notifications().get(0).actions)
            if (action.title.toString().equals(title)) {
                action.actionIntent.send();
                settle();
                return;
            }
        throw new AssertionError("no action " + title);
    }

    /** The item of the activity's own options menu, as the action bar would pass it. */
    public static MenuItem menuItem(Activity activity, int id) {
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreateOptionsMenu(popup.getMenu());
        return popup.getMenu().findItem(id);
    }

    public static ComponentName started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent();
    }
}
