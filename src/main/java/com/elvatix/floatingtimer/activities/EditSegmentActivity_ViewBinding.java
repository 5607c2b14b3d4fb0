/*
 * Connects EditSegmentActivity to its layout in two ways. The reps display, label field and
 * interval list are found by id and stored in the activity's fields. The add-interval, reps-plus
 * and reps-minus views get click listeners that call the matching activity methods. Those three
 * views have no field in the activity, so they are kept here for unbind, which can run only once
 * and clears the fields and removes the listeners.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;

public class EditSegmentActivity_ViewBinding implements Unbinder {
  private EditSegmentActivity target;

  private View addIntervalView;

  private View repsPlusView;

  private View repsMinusView;

  @UiThread
  public EditSegmentActivity_ViewBinding(EditSegmentActivity target) {
    // With no root given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSegmentActivity_ViewBinding(final EditSegmentActivity target, View source) {
    this.target = target;

    // One local variable is reused for each of the three clickable views.
    View view;
    target.repsDisplay = Utils.findRequiredViewAsType(source, R.id.reps_display, "field 'repsDisplay'", TextView.class);
    target.segmentLabel = Utils.findRequiredViewAsType(source, R.id.segment_label, "field 'segmentLabel'", EditText.class);
    target.intervalList = Utils.findRequiredViewAsType(source, R.id.interval_list, "field 'intervalList'", RecyclerView.class);
    // A required lookup; the description string names the method in the error raised if the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.add_interval, "method 'onClickAddInterval'");
    addIntervalView = view;
    // Clicks are forwarded to onClickAddInterval through the library's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddInterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.reps_plus, "method 'onClickRepsPlus'");
    repsPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRepsPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.reps_minus, "method 'onClickRepsMinus'");
    repsMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRepsMinus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSegmentActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repsDisplay = null;
    target.segmentLabel = null;
    target.intervalList = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    addIntervalView.setOnClickListener(null);
    addIntervalView = null;
    repsPlusView.setOnClickListener(null);
    repsPlusView = null;
    repsMinusView.setOnClickListener(null);
    repsMinusView = null;
  }
}
