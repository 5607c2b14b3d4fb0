/*
 * Fills SegmentViewHolder's label, summary, nested interval container and handle from the row view
 * by id, and clears all four on unbind(). A missing id or a view of the wrong class makes the
 * lookup throw with the quoted field name. A layout that drops any of these ids therefore fails
 * when a holder is created.
 */
package com.elvatix.floatingtimer.adapters.segment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;

public class SegmentViewHolder_ViewBinding implements Unbinder {
  private SegmentViewHolder target;

  @UiThread
  public SegmentViewHolder_ViewBinding(SegmentViewHolder target, View source) {
    this.target = target;

    target.segmentLabel = Utils.findRequiredViewAsType(source, R.id.segment_label, "field 'segmentLabel'", TextView.class);
    target.segmentSummary = Utils.findRequiredViewAsType(source, R.id.segment_summary, "field 'segmentSummary'", TextView.class);
    target.intervalList = Utils.findRequiredViewAsType(source, R.id.interval_list, "field 'intervalList'", LinearLayout.class);
    target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SegmentViewHolder target = this.target;
    // A null target marks an already unbound holder, so unbind() works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentLabel = null;
    target.segmentSummary = null;
    target.intervalList = null;
    target.handle = null;
  }
}
