/*
 * Edits one workout segment: its label, its repeat count and its ordered list of intervals. The
 * segment arrives as JSON with its index and isNew flag and is held in editingSegment, which is
 * kept across recreation. Its intervals list is the same object the interval adapter displays, so
 * each change is followed by notifyDataSetChanged. Tapping an interval opens EditIntervalActivity
 * for a result, which onActivityResult applies. Back checks the segment and returns it under the
 * save code; the remove menu item asks for confirmation and then returns only the index under the
 * remove code.
 */
package com.elvatix.floatingtimer.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.adapters.intervals.IntervalDragAndDropAdapter;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.utils.Time;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropCallback;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropListener;
import com.elvatix.floatingtimer.workouts.Interval;
import com.elvatix.floatingtimer.workouts.Segment;

public class EditSegmentActivity
extends AppCompatActivity {

  private Segment editingSegment;
  /**
   * Request code 100, result codes 200 and 300 and the extra keys below are shared with
   * CustomTimerActivity, which launches this editor and reads its results.
   */
  public static final int EDIT_SEGMENT = 100;
  public static final int EDIT_SEGMENT_RESULT_SAVE = 200;
  public static final int EDIT_SEGMENT_RESULT_REMOVE = 300;
  public static final String SEGMENT_INDEX = "segmentIndex";
  public static final String SEGMENT_DATA = "segmentData";
  public static final String IS_NEW = "isNew";
  private Bundle extras;

  Activity activity;
  /**
   * Stays true when the intent carries no IS_NEW extra.
   */
  boolean isNew = true;
  private LinearLayoutManager intervalLayoutManager;
  private IntervalDragAndDropAdapter intervalAdapter;

  @BindView(R.id.segment_label)
  EditText segmentLabel;

  @BindView(R.id.reps_display)
  TextView repsDisplay;

  @BindView(R.id.interval_list)
  RecyclerView intervalList;

  DragAndDropCallback dragAndDropCallback;
  ItemTouchHelper itemTouchHelper;

  /**
   * Only drag starts are acted on; moves and swipes need no save here because the segment is
   * handed back only on back press.
   */
  DragAndDropListener dragAndDropListener = new DragAndDropListener() {
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
      itemTouchHelper.startDrag(viewHolder);
    }
    @Override
    public void onItemMoved() { }
    @Override
    public void onItemSwiped() { }
  };

  private OnViewHolderClickListener onIntervalListClick = new OnViewHolderClickListener() {
    @Override
    public void onClick(int position) {
      // The position is used directly as the index into editingSegment.intervals.
      editInterval(position, editingSegment.intervals.get(position), false);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;
    setContentView(R.layout.activity_edit_segment);
    ButterKnife.bind(this);

    extras = getIntent().getExtras();
    isNew = extras.getBoolean(IS_NEW, isNew);

    String segmentData = extras.getString(SEGMENT_DATA);
    if (savedInstanceState != null) {
      // Saved state takes priority over the intent, so a recreated editor keeps interval changes
      // and reps made before recreation.
      segmentData = savedInstanceState.getString(SEGMENT_DATA, segmentData);
    }
    editingSegment = GSON.getInstance().fromJson(segmentData, Segment.class);

    // The adapter gets the intervals list object itself, so the adds, sets and removes below must
    // each be followed by notifyDataSetChanged.
    intervalAdapter = new IntervalDragAndDropAdapter(
      editingSegment.intervals, onIntervalListClick, dragAndDropListener
    );
    // Uses the base callback directly rather than a subclass with its own movement flags.
    dragAndDropCallback = new DragAndDropCallback(intervalAdapter);
    itemTouchHelper = new ItemTouchHelper(dragAndDropCallback);

    intervalLayoutManager = new LinearLayoutManager(activity);

    intervalList.setLayoutManager(intervalLayoutManager);
    intervalList.setAdapter(intervalAdapter);
    itemTouchHelper.attachToRecyclerView(intervalList);

    segmentLabel.setText(editingSegment.label);
    segmentLabel.setSelection(editingSegment.label.length(), editingSegment.label.length());

    repsDisplay.setText(String.valueOf(editingSegment.reps));

    // For an existing segment the soft keyboard starts hidden.
    if (!isNew) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState){
    // Stores the working segment, including interval edits and reps made so far, so onCreate can
    // restore it.
    savedInstanceState.putString(SEGMENT_DATA, GSON.getInstance().toJson(editingSegment));
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.remove_cancel_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_remove:
        confirmRemoveSegment();
        return true;
      case R.id.action_cancel:
        finish();
        return true;
    }
    return false;
  }

  /**
   * Appends an interval with the localized default label and a Time(0, 30) length directly,
   * without opening the interval editor.
   */
  public void addInterval() {
    editingSegment.intervals.add(new Interval(
      activity.getString(R.string.interval), new Time(0, 30)
    ));
    intervalAdapter.notifyDataSetChanged();
  }

  private void editInterval(int intervalIndex, Interval interval, boolean isNew) {
    Intent intent = new Intent(activity, EditIntervalActivity.class);
    intent.putExtra(EditIntervalActivity.IS_NEW, isNew);
    intent.putExtra(EditIntervalActivity.INTERVAL_INDEX, intervalIndex);
    intent.putExtra(EditIntervalActivity.INTERVAL_DATA, GSON.getInstance().toJson(interval));
    startActivityForResult(intent, EditIntervalActivity.EDIT_INTERVAL);
  }

  @OnClick(R.id.add_interval)
  void onClickAddInterval() {
    addInterval();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == EditIntervalActivity.EDIT_INTERVAL) {
      if (resultCode == EditIntervalActivity.EDIT_INTERVAL_RESULT_SAVE) {
        int intervalIndex = data.getExtras().getInt(EditIntervalActivity.INTERVAL_INDEX);
        Interval interval = GSON.getInstance().fromJson(data.getExtras().getString(EditIntervalActivity.INTERVAL_DATA), Interval.class);

        // An index equal to the list size appends, and any other index replaces. With 2 intervals,
        // index 2 adds a third interval.
        if (editingSegment.intervals.size() == intervalIndex) {
          editingSegment.intervals.add(interval);
        } else {
          editingSegment.intervals.set(intervalIndex, interval);
        }

        intervalAdapter.notifyDataSetChanged();
      } else if (resultCode == EditIntervalActivity.EDIT_INTERVAL_RESULT_REMOVE) {
        int intervalIndex = data.getExtras().getInt(EditIntervalActivity.INTERVAL_INDEX);

        // A remove result deletes the interval at the returned index.
        editingSegment.intervals.remove(intervalIndex);
        intervalAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Removal goes through a confirmation dialog; the negative button only closes it.
   */
  private void confirmRemoveSegment() {
    AlertDialog.Builder alert = new AlertDialog.Builder(activity);

    alert.setTitle(R.string.confirm_remove_segment);
    alert.setMessage(R.string.cannot_be_undone);

    alert.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        removeSegment();
      }
    });

    alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
      }
    });

    alert.create().show();
  }

  private void removeSegment() {
    Intent intent = new Intent();
    // Only the original index is returned; CustomTimerActivity deletes the segment at that index.
    intent.putExtra(EditSegmentActivity.SEGMENT_INDEX, extras.getInt(SEGMENT_INDEX));
    setResult(EditSegmentActivity.EDIT_SEGMENT_RESULT_REMOVE, intent);
    finish();
  }

  @OnClick(R.id.reps_plus)
  void onClickRepsPlus() {
    setReps(editingSegment.reps + 1);
  }

  @OnClick(R.id.reps_minus)
  void onClickRepsMinus() {
    setReps(editingSegment.reps - 1);
  }

  private void setReps(int reps) {
    // Reps never drop below 1: pressing minus at 1 gives max(0, 1) = 1.
    editingSegment.reps = Math.max(reps, 1);
    repsDisplay.setText(String.valueOf(editingSegment.reps));
  }

  @Override
  public void onBackPressed() {
    // The label is trimmed, so a label of only spaces counts as empty.
    editingSegment.label = segmentLabel.getText().toString().trim();

    // An empty label or a segment without intervals keeps the editor open with a toast; only a
    // segment that passes both checks is returned.
    if (editingSegment.label.length() == 0) {
      Toast.makeText(activity, R.string.segment_needs_name, Toast.LENGTH_SHORT).show();
    } else if (editingSegment.intervals.size() == 0) {
      Toast.makeText(activity, R.string.segment_needs_intervals, Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent();
      // The index from the intent goes back unchanged, so the caller can tell an append from a
      // replace.
      intent.putExtra(EditSegmentActivity.SEGMENT_INDEX, extras.getInt(SEGMENT_INDEX));
      intent.putExtra(EditSegmentActivity.SEGMENT_DATA, GSON.getInstance().toJson(editingSegment));
      setResult(EditSegmentActivity.EDIT_SEGMENT_RESULT_SAVE, intent);
      finish();
    }
  }
}
