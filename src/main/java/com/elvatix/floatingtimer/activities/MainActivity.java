/*
 * Launcher screen whose five bound buttons each open a mode. Three build a preset workout and pass
 * it straight to WorkoutTimerActivity, and custom workout opens CustomTimerActivity. Timer makes a
 * round trip instead: the draft interval goes to EditIntervalActivity as JSON, and
 * onActivityResult reads the saved interval back with the same Gson and starts TimerActivity on
 * it.
 */
package com.elvatix.floatingtimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.workouts.DefaultWorkouts;
import com.elvatix.floatingtimer.workouts.Interval;
import com.elvatix.floatingtimer.workouts.TabataWorkout;

/**
 * The launcher: one way into each mode. Timer edits a new interval first and runs it on its own.
 */
public class MainActivity extends AppCompatActivity {
  /**
   * Set in onCreate before binding, so the click handlers and intent builders can name this
   * activity.
   */
  Activity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;
    setContentView(R.layout.activity_main);
    // Must follow setContentView, because binding looks the buttons up in the inflated layout and
    // fails on any missing id.
    ButterKnife.bind(activity);
  }

  @OnClick(R.id.timer)
  void onClickTimer() {
    // The draft starts at 0 minutes 30 seconds under the timer string's label, and nothing runs
    // until the editor saves it.
    Interval interval = new Interval(getString(R.string.timer), new Time(0, 30));

    Intent intent = new Intent(activity, EditIntervalActivity.class);
    intent.putExtra(EditIntervalActivity.IS_NEW, true);
    intent.putExtra(EditIntervalActivity.INTERVAL_DATA, GSON.getInstance().toJson(interval));
    // EDIT_INTERVAL is the request code that onActivityResult matches to pick out this round trip.
    startActivityForResult(intent, EditIntervalActivity.EDIT_INTERVAL);
  }

  @OnClick(R.id.custom_workout)
  void onClickCustomWorkout() {
    startActivity(new Intent(activity, CustomTimerActivity.class));
  }

  @OnClick(R.id.hiit)
  void onClickHiit() {
    WorkoutTimerActivity.startWorkout(activity, DefaultWorkouts.HIIT_WORKOUT.toWorkout());
  }

  @OnClick(R.id.tabata)
  void onClickTabata() {
    WorkoutTimerActivity.startWorkout(activity, TabataWorkout.DEFAULT_WORKOUT.toWorkout());
  }

  @OnClick(R.id.pomodoro)
  void onClickPomodoro() {
    WorkoutTimerActivity.startWorkout(activity, DefaultWorkouts.POMODORO_WORKOUT.toWorkout());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancel returns no result, and nothing starts.
    if (requestCode == EditIntervalActivity.EDIT_INTERVAL &&
        resultCode == EditIntervalActivity.EDIT_INTERVAL_RESULT_SAVE) {
      // Decodes the JSON that the editor returned under INTERVAL_DATA, the same key used to send
      // it, and turns it into a single timer, so the interval runs on its own and not inside a
      // workout.
      Interval interval = GSON.getInstance().fromJson(data.getExtras().getString(EditIntervalActivity.INTERVAL_DATA), Interval.class);
      TimerActivity.startTimer(activity, interval.toTimer());
    }
  }
}
