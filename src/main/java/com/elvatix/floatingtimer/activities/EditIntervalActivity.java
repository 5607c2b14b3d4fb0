/*
 * Edits one interval's label and length, received as JSON in the launching intent together with
 * its index, type and isNew flag. The working interval is kept across recreation through
 * onSaveInstanceState. Pressing back copies the fields into the interval and checks them. If both
 * are set, it returns the interval as JSON with the original index, type and flag under the save
 * result code. The cancel menu item finishes without setting a result.
 */
package com.elvatix.floatingtimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.utils.TimeTextWatcher;
import com.elvatix.floatingtimer.workouts.Interval;

public class EditIntervalActivity
extends AppCompatActivity {

  private Interval interval;
  /**
   * Request code 400 and result codes 500 and 600 let the launching activity tell this editor's
   * replies apart from others.
   */
  public static final int EDIT_INTERVAL = 400;
  public static final int EDIT_INTERVAL_RESULT_SAVE = 500;
  public static final int EDIT_INTERVAL_RESULT_REMOVE = 600;
  public static final String INTERVAL_INDEX = "intervalIndex";
  public static final String INTERVAL_TYPE = "intervalType";
  public static final String INTERVAL_DATA = "intervalData";
  public static final String IS_NEW = "isNew";
  private Bundle extras;

  Activity activity;

  @BindView(R.id.interval_label)
  EditText intervalLabel;

  @BindView(R.id.interval_length)
  EditText intervalLength;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;
    setContentView(R.layout.activity_edit_interval);
    ButterKnife.bind(activity);

    extras = getIntent().getExtras();

    String intervalData = extras.getString(INTERVAL_DATA);
    if (savedInstanceState != null) {
      // Saved state takes priority over the intent, so a recreated activity restores the interval
      // stored before recreation.
      intervalData = savedInstanceState.getString(INTERVAL_DATA, intervalData);
    }
    interval = GSON.getInstance().fromJson(intervalData, Interval.class);

    intervalLabel.setText(interval.label);
    // Places the cursor at the end of the label.
    intervalLabel.setSelection(interval.label.length(), interval.label.length());
    intervalLength.setText(interval.length.format());
    // The watcher is attached after setText, so filling in the initial value does not trigger it.
    intervalLength.addTextChangedListener(new TimeTextWatcher(intervalLength));
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState){
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putString(INTERVAL_DATA, GSON.getInstance().toJson(interval));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.cancel_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_cancel:
        finish();
        return true;
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // The fields are copied into the interval before the checks, so the interval holds the typed
    // values even when the checks fail.
    interval.label = intervalLabel.getText().toString();
    interval.length = new Time(intervalLength.getText().toString());

    // An empty label or a zero length keeps the activity open with a toast instead of returning.
    if (interval.label.length() == 0) {
      Toast.makeText(activity, R.string.interval_needs_name, Toast.LENGTH_SHORT).show();
    } else if (interval.length.asLength() == 0) {
      Toast.makeText(activity, R.string.interval_needs_length, Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent();
      // Index, type and flag are copied unchanged from the launching extras so the caller can
      // place the result.
      intent.putExtra(IS_NEW, extras.getBoolean(IS_NEW));
      intent.putExtra(INTERVAL_TYPE, extras.getInt(INTERVAL_TYPE));
      intent.putExtra(INTERVAL_INDEX, extras.getInt(INTERVAL_INDEX));
      intent.putExtra(INTERVAL_DATA, GSON.getInstance().toJson(interval));
      setResult(EDIT_INTERVAL_RESULT_SAVE, intent);
      finish();
    }

  }
}
