/*
 * Fills IntervalViewHolder's label, length and handle fields from the row view by id, and clears
 * them again on unbind(). Each lookup throws when its id is missing or the view is of the wrong
 * class, naming the field.
 */
package com.elvatix.floatingtimer.adapters.intervals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;

public class IntervalViewHolder_ViewBinding implements Unbinder {
  private IntervalViewHolder target;

  @UiThread
  public IntervalViewHolder_ViewBinding(IntervalViewHolder target, View source) {
    this.target = target;

    target.intervalLabel = Utils.findRequiredViewAsType(source, R.id.interval_label, "field 'intervalLabel'", TextView.class);
    target.intervalLength = Utils.findRequiredViewAsType(source, R.id.interval_length, "field 'intervalLength'", TextView.class);
    target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntervalViewHolder target = this.target;
    // The target field doubles as the bound flag, so a repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intervalLabel = null;
    target.intervalLength = null;
    target.handle = null;
  }
}
