/*
 * Connects MainActivity's five mode buttons to its click handlers. The constructor finds each view
 * under a source root, keeps it in a field and installs a DebouncingOnClickListener that calls the
 * matching handler. unbind then uses those fields to clear each listener without looking the views
 * up again, and nulls target first so that a second unbind fails.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;

/**
 * Sends clicks on the five mode buttons to their handlers. unbind() detaches them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View timerView;
  private View customWorkoutView;
  private View hiitView;
  private View tabataView;
  private View pomodoroView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With only the activity given, the root is its window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the handler
    // in that failure's message.
    view = Utils.findRequiredView(source, R.id.timer, "method 'onClickTimer'");
    timerView = view;
    // The debouncing listener takes one click and drops others until a task posted to the main
    // thread re-enables clicks, which is why Host's click helper settles the looper after each
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_workout, "method 'onClickCustomWorkout'");
    customWorkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCustomWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.hiit, "method 'onClickHiit'");
    hiitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHiit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabata, "method 'onClickTabata'");
    tabataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTabata();
      }
    });
    view = Utils.findRequiredView(source, R.id.pomodoro, "method 'onClickPomodoro'");
    pomodoroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPomodoro();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: it is checked and nulled first, so a repeated unbind
    // throws here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the activity reachable.
    timerView.setOnClickListener(null);
    timerView = null;
    customWorkoutView.setOnClickListener(null);
    customWorkoutView = null;
    hiitView.setOnClickListener(null);
    hiitView = null;
    tabataView.setOnClickListener(null);
    tabataView = null;
    pomodoroView.setOnClickListener(null);
    pomodoroView = null;
  }
}
