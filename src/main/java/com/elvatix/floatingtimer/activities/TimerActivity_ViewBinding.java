/*
 * Attaches TimerActivity's views and click handlers. The constructor looks up each required view
 * by id in the source view and casts it into the matching activity field. For clickable views it
 * also installs a DebouncingOnClickListener that forwards to the activity's onClick method, and
 * unbind reverses all of this. The one-argument constructor uses the window's decor view as the
 * source, so it needs the layout already set. unbind works only once: a second call throws because
 * target is already null.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.R;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * Kept apart from the activity fields so unbind can still remove the listeners after those
   * fields are cleared.
   */
  private View startView;
  private View restartView;
  private View pauseView;
  private View resumeView;
  private View stopView;
  private View clearView;

  public TimerActivity_ViewBinding(TimerActivity target) {
    // Uses the whole decor view as the search root, so ids anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field if the id is missing or the view has another type; the
    // description string is used only in that message.
    target.timerLabel = Utils.findRequiredViewAsType(source, R.id.timer_label, "field 'timerLabel'", TextView.class);
    target.timerDisplay = Utils.findRequiredViewAsType(source, R.id.timer_display, "field 'timerDisplay'", TextView.class);
    // Lookup and cast are split so the same View both fills the field and receives the listener;
    // the description names both for error reports.
    view = Utils.findRequiredView(source, R.id.start, "field 'startButton' and method 'onClickStart'");
    target.startButton = Utils.castView(view, R.id.start, "field 'startButton'", FloatingActionButton.class);
    startView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // onClickStart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.restart, "field 'restartButton' and method 'onClickRestart'");
    target.restartButton = Utils.castView(view, R.id.restart, "field 'restartButton'", FloatingActionButton.class);
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRestart();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pauseButton' and method 'onClickPause'");
    target.pauseButton = Utils.castView(view, R.id.pause, "field 'pauseButton'", FloatingActionButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.resume, "field 'resumeButton' and method 'onClickResume'");
    target.resumeButton = Utils.castView(view, R.id.resume, "field 'resumeButton'", FloatingActionButton.class);
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'stopButton' and method 'onClickStop'");
    target.stopButton = Utils.castView(view, R.id.stop, "field 'stopButton'", ImageButton.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = Utils.castView(view, R.id.clear, "field 'clearButton'", ImageButton.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClear();
      }
    });
  }

  @Override
  public void unbind() {
    TimerActivity target = this.target;
    // A null target marks an instance that is already unbound; clearing target before anything
    // else makes a repeat call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerLabel = null;
    target.timerDisplay = null;
    target.startButton = null;
    target.restartButton = null;
    target.pauseButton = null;
    target.resumeButton = null;
    target.stopButton = null;
    target.clearButton = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold
    // target.
    startView.setOnClickListener(null);
    startView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
