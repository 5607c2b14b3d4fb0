/*
 * Connects WorkoutTimerActivity to its layout. It looks up the segment list and seven control
 * buttons by id inside the source view, which by default is the window's decor view, and stores
 * them in the activity's fields. Each button's clicks are routed to the matching onClick method on
 * the activity. The clickable views are also kept here, so unbind() can detach their listeners and
 * drop every field it set on the activity. unbind() may be called only once per binding.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.R;

public class WorkoutTimerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind() sets this to null, which is how a second
   * unbind() is detected.
   */
  private WorkoutTimerActivity target;

  /**
   * Each of these fields keeps the clickable view found for one button, so unbind() can clear that
   * view's listener even after the activity's own field has been nulled.
   */
  private View startView;

  private View restartView;

  private View pauseView;

  private View resumeView;

  private View stopView;

  private View clearView;

  private View skipView;

  @UiThread
  public WorkoutTimerActivity_ViewBinding(WorkoutTimerActivity target) {
    // Binds against the whole window, so every id below must already be in the layout the activity
    // has set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutTimerActivity_ViewBinding(final WorkoutTimerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view is not
    // of the requested class, naming the field from the quoted text. A layout change therefore
    // fails at bind time rather than as a null later.
    target.segmentList = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'segmentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start, "field 'startButton' and method 'onClickStart'");
    // The view is looked up once and then cast, so one lookup serves both the activity's field and
    // the click listener.
    target.startButton = Utils.castView(view, R.id.start, "field 'startButton'", FloatingActionButton.class);
    startView = view;
    // The debouncing listener ignores further clicks for a moment after one is handled, so a fast
    // double tap does not call onClickStart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.restart, "field 'restartButton' and method 'onClickRestart'");
    target.restartButton = Utils.castView(view, R.id.restart, "field 'restartButton'", FloatingActionButton.class);
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRestart();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pauseButton' and method 'onClickPause'");
    target.pauseButton = Utils.castView(view, R.id.pause, "field 'pauseButton'", FloatingActionButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.resume, "field 'resumeButton' and method 'onClickResume'");
    target.resumeButton = Utils.castView(view, R.id.resume, "field 'resumeButton'", FloatingActionButton.class);
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'stopButton' and method 'onClickStop'");
    // Stop, clear and skip are cast to ImageButton while the first four are FloatingActionButton.
    // The class here must match the view in the layout or the cast check throws.
    target.stopButton = Utils.castView(view, R.id.stop, "field 'stopButton'", ImageButton.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = Utils.castView(view, R.id.clear, "field 'clearButton'", ImageButton.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skipButton' and method 'onClickSkip'");
    target.skipButton = Utils.castView(view, R.id.skip, "field 'skipButton'", ImageButton.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutTimerActivity target = this.target;
    // A second call finds target already null and throws, since the fields below were cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentList = null;
    target.startButton = null;
    target.restartButton = null;
    target.pauseButton = null;
    target.resumeButton = null;
    target.stopButton = null;
    target.clearButton = null;
    target.skipButton = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // it and stops later clicks from reaching an unbound activity.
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
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
