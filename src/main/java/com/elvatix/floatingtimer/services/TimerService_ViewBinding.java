/*
 * Assigns TimerService's five view fields from views found by id under a given source view, and
 * sets them back to null on unbind. Each instance can unbind once.
 */
package com.elvatix.floatingtimer.services;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.views.DonutProgress;

public class TimerService_ViewBinding implements Unbinder {
  private TimerService target;

  public TimerService_ViewBinding(TimerService target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    target.runningDisplay = Utils.findRequiredView(source, R.id.running_display, "field 'runningDisplay'");
    target.completeDisplay = Utils.findRequiredView(source, R.id.complete_display, "field 'completeDisplay'");
    target.timerLabel = Utils.findRequiredViewAsType(source, R.id.timer_label, "field 'timerLabel'", TextView.class);
    target.timerDisplay = Utils.findRequiredViewAsType(source, R.id.timer_display, "field 'timerDisplay'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", DonutProgress.class);
  }

  @Override
  public void unbind() {
    TimerService target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.runningDisplay = null;
    target.completeDisplay = null;
    target.timerLabel = null;
    target.timerDisplay = null;
    target.progressCircle = null;
  }
}
