/*
 * Connects a CustomTimerActivity to its layout by finding the segment list and add button by id
 * and storing them in the activity's fields. Add-button clicks are routed to onClickAddSegment.
 * unbind reverses this once, clearing both fields and the click listener.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.R;

public class CustomTimerActivity_ViewBinding implements Unbinder {
  private CustomTimerActivity target;

  private View addSegmentView;

  @UiThread
  public CustomTimerActivity_ViewBinding(CustomTimerActivity target) {
    // With no root given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTimerActivity_ViewBinding(final CustomTimerActivity target, View source) {
    this.target = target;

    View view;
    target.segmentList = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'segmentList'", RecyclerView.class);
    // A required lookup; the description string names the field and method in the error raised if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.add_segment, "field 'addSegmentButton' and method 'onClickAddSegment'");
    target.addSegmentButton = Utils.castView(view, R.id.add_segment, "field 'addSegmentButton'", FloatingActionButton.class);
    // Kept here so unbind can remove the listener.
    addSegmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddSegment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTimerActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentList = null;
    target.addSegmentButton = null;

    addSegmentView.setOnClickListener(null);
    addSegmentView = null;
  }
}
