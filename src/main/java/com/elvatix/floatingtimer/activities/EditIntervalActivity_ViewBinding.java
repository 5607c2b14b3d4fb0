/*
 * Fills EditIntervalActivity's label and length fields with the views found by id in its layout,
 * and clears them again on unbind; no click listeners are attached.
 */
package com.elvatix.floatingtimer.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvatix.floatingtimer.R;

public class EditIntervalActivity_ViewBinding implements Unbinder {
  private EditIntervalActivity target;

  @UiThread
  public EditIntervalActivity_ViewBinding(EditIntervalActivity target) {
    // With no root given, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIntervalActivity_ViewBinding(EditIntervalActivity target, View source) {
    this.target = target;

    target.intervalLabel = Utils.findRequiredViewAsType(source, R.id.interval_label, "field 'intervalLabel'", EditText.class);
    target.intervalLength = Utils.findRequiredViewAsType(source, R.id.interval_length, "field 'intervalLength'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntervalActivity target = this.target;
    // Nulling target makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intervalLabel = null;
    target.intervalLength = null;
  }
}
