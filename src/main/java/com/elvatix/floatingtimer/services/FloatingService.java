package com.elvatix.floatingtimer.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A service that shows one view floating over other apps while it runs. A tap on the view calls
 * onTap().
 */
public abstract class FloatingService extends Service {
    protected SharedPreferences preferences;

    private WindowManager windowManager;
    private View floatingView;
    private boolean floating = false;

    /**
     * True when the app may draw over other apps. Otherwise it sends the user to that setting and
     * returns false.
     */
    public static boolean checkPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity))
            return true;

        activity.startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    protected void setFloatingView(int layout) {
        floatingView = LayoutInflater.from(this).inflate(layout, null);
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    protected View getFloatingView() {
        return floatingView;
    }

    /**
     * Shows the floating view. Calls while it already shows change nothing.
     */
    protected void start() {
        if (floating)
            return;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        windowManager.addView(floatingView, params);
        floating = true;
    }

    /**
     * Takes the floating view away and stops the service.
     */
    public void stop() {
        removeFloatingView();
        stopSelf();
    }

    private void removeFloatingView() {
        if (!floating)
            return;

        windowManager.removeView(floatingView);
        floating = false;
    }

    protected abstract void onTap();

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFloatingView();
    }
}
