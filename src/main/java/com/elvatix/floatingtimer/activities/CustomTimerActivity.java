/*
 * Lets the user build a custom workout as an ordered list of segments, shown in a reorderable list
 * and stored as one JSON string in the default shared preferences. On creation the stored workout
 * is loaded, or the default custom workout if nothing is stored, and handed to the segment
 * adapter. Tapping a segment or the add button opens EditSegmentActivity for a result.
 * onActivityResult applies the returned segment or removal to the workout, saves it and refreshes
 * the adapter, and drag moves and swipes also save. The ready menu item starts the workout timer
 * with the current workout.
 */
package com.elvatix.floatingtimer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvatix.floatingtimer.FloatingTimerApplication;
import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.adapters.segment.SegmentDragAndDropAdapter;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropAdapter;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropCallback;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropListener;
import com.elvatix.floatingtimer.workouts.DefaultWorkouts;
import com.elvatix.floatingtimer.workouts.Segment;
import com.elvatix.floatingtimer.workouts.Workout;

public class CustomTimerActivity extends PreTimerActivity {

  @BindView(R.id.segment_list)
  protected RecyclerView segmentList;

  @BindView(R.id.add_segment)
  protected FloatingActionButton addSegmentButton;

  protected SegmentDragAndDropAdapter dragAndDropSegmentAdapter;
  protected CustomDragAndDropCallback dragAndDropCallback;
  protected ItemTouchHelper itemTouchHelper;

  /**
   * This starting value serves only as the fallback serialized in onCreate when nothing is stored,
   * and the parsed result then replaces it.
   */
  protected Workout workout = DefaultWorkouts.CUSTOM_WORKOUT;
  /**
   * Preference key holding the whole workout as JSON, built through
   * FloatingTimerApplication.prefix.
   */
  protected static final String SAVED_WORKOUT = FloatingTimerApplication.prefix("SAVED_WORKOUT");
  protected SharedPreferences preferences;

  /**
   * Drag starts are forwarded to itemTouchHelper, which is assigned only in onCreate; moves and
   * swipes write the current workout to preferences.
   */
  protected DragAndDropListener dragAndDropListener = new DragAndDropListener() {
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
      itemTouchHelper.startDrag(viewHolder);
    }
    @Override
    public void onItemMoved() {
      saveWorkout();
    }
    @Override
    public void onItemSwiped() {
      saveWorkout();
    }
  };

  /**
   * The adapter position is used directly as the workout index, so row order must match workout
   * order.
   */
  protected OnViewHolderClickListener onSegmentListClick = new OnViewHolderClickListener() {
    @Override
    public void onClick(int position) {
      editSegment(position, workout.get(position), false);
    }
  };

  /**
   * Allows only up and down dragging; the swipe flags are 0, so segment rows cannot be swiped
   * away.
   */
  public class CustomDragAndDropCallback extends DragAndDropCallback{
    public CustomDragAndDropCallback(DragAndDropAdapter adapter) {
      super(adapter);
    }
    @Override
      public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be assigned before the stored workout is read below and before any save.
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);

    // When the key is absent, the default string is the JSON of the default workout, so parsing
    // always gets data and yields a Workout built from JSON.
    workout = GSON.getInstance().fromJson(preferences.getString(SAVED_WORKOUT, GSON.getInstance().toJson(workout)), Workout.class);

    setContentView(R.layout.activity_custom_timer);
    // Binding must follow setContentView so segmentList and addSegmentButton exist before they are
    // used below.
    ButterKnife.bind(activity);

    dragAndDropSegmentAdapter = new SegmentDragAndDropAdapter(workout, onSegmentListClick, dragAndDropListener);
    // The callback wraps the adapter and the helper wraps the callback; the helper must exist
    // before a drag can start.
    dragAndDropCallback = new CustomDragAndDropCallback(dragAndDropSegmentAdapter);
    itemTouchHelper = new ItemTouchHelper(dragAndDropCallback);

    segmentList.setLayoutManager(new LinearLayoutManager(activity));
    segmentList.setAdapter(dragAndDropSegmentAdapter);
    itemTouchHelper.attachToRecyclerView(segmentList);
  }

  /**
   * Serializes the whole workout and writes it with apply(), which does not block the caller; it
   * is called after every change to the list.
   */
  private void saveWorkout() {
    preferences.edit().putString(SAVED_WORKOUT, GSON.getInstance().toJson(workout)).apply();
  }

  /**
   * A new segment gets index workout.size(), one past the end. With 3 segments the editor receives
   * index 3, and a saved result is appended as the fourth.
   */
  protected void addSegment() {
    editSegment(workout.size(), new Segment(""), true);
  }

  /**
   * Sends the segment as JSON together with its index and isNew flag; the editor hands the index
   * back unchanged so the result can be matched to its slot.
   */
  protected void editSegment(int segmentIndex, Segment segment, boolean isNew) {
    Intent intent = new Intent(activity, EditSegmentActivity.class);
    intent.putExtra(EditSegmentActivity.IS_NEW, isNew);
    intent.putExtra(EditSegmentActivity.SEGMENT_INDEX, segmentIndex);
    intent.putExtra(EditSegmentActivity.SEGMENT_DATA, GSON.getInstance().toJson(segment));
    startActivityForResult(intent, EditSegmentActivity.EDIT_SEGMENT);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the save and remove result codes change anything; any other result, such as a cancelled
    // editor, leaves the workout as it was.
    if (requestCode == EditSegmentActivity.EDIT_SEGMENT) {
      if (resultCode == EditSegmentActivity.EDIT_SEGMENT_RESULT_SAVE) {

        int segmentIndex = data.getExtras().getInt(EditSegmentActivity.SEGMENT_INDEX);
        Segment segment = GSON.getInstance().fromJson(data.getExtras().getString(EditSegmentActivity.SEGMENT_DATA), Segment.class);

        // An index equal to the size marks a new segment from addSegment; any other index replaces
        // the existing entry.
        if (segmentIndex == workout.size()) {
          workout.add(segment);
        } else {
          workout.set(segmentIndex, segment);
        }

        saveWorkout();
        dragAndDropSegmentAdapter.update(workout);
      } else if (resultCode == EditSegmentActivity.EDIT_SEGMENT_RESULT_REMOVE) {
        int segmentIndex = data.getExtras().getInt(EditSegmentActivity.SEGMENT_INDEX);

        workout.remove(segmentIndex);

        saveWorkout();
        dragAndDropSegmentAdapter.update(workout);
      }
    }
  }

  @OnClick(R.id.add_segment)
  protected void onClickAddSegment() {
    addSegment();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.workout_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the ready item is handled; returning false leaves other items to default handling.
    switch (item.getItemId()) {
      case R.id.ready:
        WorkoutTimerActivity.startWorkout(activity, workout);
        return true;
    }

    return false;
  }
}
