/*
 * Robolectric tests of the custom workout flow through CustomTimerActivity, EditSegmentActivity
 * and EditIntervalActivity. Each editor is opened by hand from the intent its caller recorded, and
 * returnResult hands the editor's result back as Android would. Rows are read through
 * Host.segmentRows. Saving is checked by opening a fresh CustomTimerActivity, and validation is
 * checked by the latest toast together with whether the editor is finishing.
 */
package com.elvatix.floatingtimer.activities;

import static com.elvatix.floatingtimer.Host.click;
import static com.elvatix.floatingtimer.Host.menuItem;
import static com.elvatix.floatingtimer.Host.segmentRows;
import static com.elvatix.floatingtimer.Host.settle;
import static com.elvatix.floatingtimer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.utils.GSON;
import com.elvatix.floatingtimer.workouts.Segment;
import com.elvatix.floatingtimer.workouts.Workout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall qualifier lets the lists lay out every row: segmentRows reads only attached children,
 * and findViewHolderForAdapterPosition returns null for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CustomTimerActivityTest {
    /**
     * Ten rows for three segments: each segment gives its label and reps line, then one "label
     * mm:ss" row per interval, so 3 + 4 + 3.
     */
    private static final List<String> DEFAULT = Arrays.asList(
            "Preparation", "Reps: 1", "Warmup 05:00",
            "Workout", "Reps: 12", "Walk 03:30", "Run 01:30",
            "Recovery", "Reps: 1", "Cooldown 05:00");

    /**
     * setup takes the activity to resumed and visible, so its views exist and are measured before
     * a test reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /** Hands the editor's result back to the screen that asked for it, as Android does. */
    private static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity editor) {
        // The editor must have called finish, or on a device its result would never reach the
        // caller.
        assertTrue(editor.isFinishing());
        // Delivers the editor's code and intent against the original request intent, which lets
        // the caller match the request; settle then runs the list updates the caller posts.
        shadowOf(caller).receiveResult(request.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the remove confirmation through the action_remove item, then presses one dialog
     * button, positive to remove or negative to back out. Settling after each step lets the dialog
     * appear, then lets its choice take effect.
     */
    private static void confirmRemove(EditSegmentActivity editor, int button) {
        editor.onOptionsItemSelected(menuItem(editor, R.id.action_remove));
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void buildsASavedWorkoutAndOpensTheTimerOnIt() {
        CustomTimerActivity screen = open(CustomTimerActivity.class, null);
        assertEquals(DEFAULT, segmentRows(screen));

        click(screen, R.id.add_segment);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        EditSegmentActivity editor = open(EditSegmentActivity.class, request.intent);
        type(editor, R.id.segment_label, "Stretch");
        // One press shows "Reps: 2" below, so a new segment starts at 1 rep.
        click(editor, R.id.reps_plus);
        click(editor, R.id.add_interval);
        // Back saves rather than cancels, and the rows checked below depend on that.
        editor.onBackPressed();
        returnResult(screen, request, editor);
        // The new segment goes last: the ten default rows fill positions 0 to 9, so 10 to 12 are
        // its label, reps and single default interval.
        assertEquals(Arrays.asList("Stretch", "Reps: 2", "Interval 00:30"),
                segmentRows(screen).subList(10, 13));

        RecyclerView list = screen.findViewById(R.id.segment_list);
        // Calls the drag callback directly, with no touch events, to move row 0 onto row 1, which
        // swaps Preparation and Workout.
        screen.dragAndDropCallback.onMove(list, row(screen, R.id.segment_list, 0), row(screen, R.id.segment_list, 1));
        settle();
        assertEquals("Workout", segmentRows(screen).get(0));

        // A second screen opened with no intent must show the same rows, which proves the add and
        // the move were saved and not only shown.
        CustomTimerActivity reopened = open(CustomTimerActivity.class, null);
        assertEquals(segmentRows(screen), segmentRows(reopened));

        // After the swap the order is Workout, Preparation, Recovery, Stretch, so position 3 is
        // the segment added above.
        row(reopened, R.id.segment_list, 3).itemView.performClick();
        request = shadowOf(reopened).getNextStartedActivityForResult();
        editor = open(EditSegmentActivity.class, request.intent);
        assertEquals("Stretch", text(editor, R.id.segment_label));
        confirmRemove(editor, DialogInterface.BUTTON_POSITIVE);
        returnResult(reopened, request, editor);
        // Workout takes rows 0 to 3 with its two intervals, Preparation 4 to 6 and Recovery 7 to
        // 9, so 0, 4 and 7 are the three labels in order.
        assertEquals(Arrays.asList("Workout", "Preparation", "Recovery"), Arrays.asList(
                segmentRows(reopened).get(0), segmentRows(reopened).get(4), segmentRows(reopened).get(7)));
        // A fresh screen showing ten rows again proves the removal was saved too.
        assertEquals(10, segmentRows(open(CustomTimerActivity.class, null)).size());

        // ready is handled and starts WorkoutTimerActivity with the workout as JSON under WORKOUT;
        // decoding it shows that the saved order and the three segments reach the timer.
        assertTrue(reopened.onOptionsItemSelected(menuItem(reopened, R.id.ready)));
        Intent timer = shadowOf(reopened).getNextStartedActivity();
        Workout workout = GSON.getInstance().fromJson(timer.getStringExtra(WorkoutTimerActivity.WORKOUT), Workout.class);
        assertEquals("Workout", workout.get(0).label);
        assertEquals(3, workout.size());
    }

    /** Puts a finger down on a row's handle, moves it down past the next row and lifts it. */
    private static void dragByHandle(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(R.id.handle);
        // Coordinates are in the list's space: the row's offset plus the centre of the handle
        // inside that row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // The next row's height plus 10 pixels, so the finger ends beyond that row's far edge.
        float past = list.findViewHolderForAdapterPosition(position + 1).itemView.getHeight() + 10;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The y offsets run 0, past/2, past, past for down, move, move and up, since min(i, 2)
            // lifts the finger where the last move ended. The times step 20 ms from one shared
            // down time, so the four events form one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], x, y + Math.min(i, 2) * past / 2, 0));
            settle();
        }
    }

    @Test
    public void aFingerDownOnAHandleDragsItsRow() {
        CustomTimerActivity screen = open(CustomTimerActivity.class, null);
        dragByHandle((RecyclerView) screen.findViewById(R.id.segment_list), 0);
        // Dragging the first row past the second gives the same order as the direct onMove in the
        // first test, which shows that touching the handle starts a drag.
        assertEquals(Arrays.asList("Workout", "Preparation", "Recovery"), Arrays.asList(
                segmentRows(screen).get(0), segmentRows(screen).get(4), segmentRows(screen).get(7)));
    }

    @Test
    public void editsASegment() {
        CustomTimerActivity screen = open(CustomTimerActivity.class, null);
        // Row 1 is Workout, whose 12 reps the editor should show.
        row(screen, R.id.segment_list, 1).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        EditSegmentActivity editor = open(EditSegmentActivity.class, request.intent);
        assertEquals("12", text(editor, R.id.reps_display));

        // Eleven presses take 12 down to 1, and the twelfth must leave it at 1, so minus never
        // goes below one rep.
        for (int i = 0; i < 12; i++)
            click(editor, R.id.reps_minus);
        assertEquals("1", text(editor, R.id.reps_display));

        // The new interval lands at position 2, after Walk and Run, as Interval 00:30.
        click(editor, R.id.add_interval);
        assertEquals("Interval", text(row(editor, R.id.interval_list, 2).itemView, R.id.interval_label));
        assertEquals("00:30", text(row(editor, R.id.interval_list, 2).itemView, R.id.interval_length));

        // Opens Walk's editor from inside the segment editor, a nested round trip that
        // returnResult closes before the outer one.
        row(editor, R.id.interval_list, 0).itemView.performClick();
        ShadowActivity.IntentForResult intervalRequest = shadowOf(editor).getNextStartedActivityForResult();
        EditIntervalActivity intervalEditor = open(EditIntervalActivity.class, intervalRequest.intent);
        assertEquals("Walk", text(intervalEditor, R.id.interval_label));
        type(intervalEditor, R.id.interval_label, "Jog");
        intervalEditor.onBackPressed();
        returnResult(editor, intervalRequest, intervalEditor);

        // Swiping position 1 to the left removes Run, so only Jog and the added interval remain
        // below.
        editor.dragAndDropCallback.onSwiped(row(editor, R.id.interval_list, 1), ItemTouchHelper.LEFT);
        editor.onBackPressed();
        returnResult(screen, request, editor);
        // Preparation's three rows come first, so positions 3 to 6 hold the edited segment's
        // label, reps and two intervals.
        assertEquals(Arrays.asList("Workout", "Reps: 1", "Jog 03:30", "Interval 00:30"),
                segmentRows(screen).subList(3, 7));
    }

    @Test
    public void aSegmentNeedsALabelAndIntervalsAndRemoveAsksFirst() {
        // A segment with an empty label and no intervals, so both checks can fail.
        Intent intent = new Intent().putExtra(EditSegmentActivity.SEGMENT_INDEX, 0)
                .putExtra(EditSegmentActivity.SEGMENT_DATA, GSON.getInstance().toJson(new Segment("")));
        EditSegmentActivity editor = open(EditSegmentActivity.class, intent);
        editor.onBackPressed();
        // With both missing, only the name message shows, and the editor stays open.
        assertEquals("The segment needs a name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // A label padded with spaces passes the name check, so the next back reaches the interval
        // check.
        type(editor, R.id.segment_label, "  Core ");
        editor.onBackPressed();
        assertEquals("The segment needs at least one interval", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // Pressing negative leaves the editor open, so only the positive button removes.
        confirmRemove(editor, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());

        editor.onOptionsItemSelected(menuItem(editor, R.id.action_cancel));
        assertTrue(editor.isFinishing());
        // Cancel finishes with RESULT_CANCELED and no intent, so the caller gets nothing to apply.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getResultIntent());
    }

    @Test
    public void anIntervalNeedsALabelAndALength() {
        // Index 4 must come back unchanged in the result, and the length starts at zero, which
        // back refuses.
        Intent intent = new Intent().putExtra(EditIntervalActivity.INTERVAL_INDEX, 4)
                .putExtra(EditIntervalActivity.INTERVAL_DATA, "{\"label\":\"Rest\",\"length\":{\"minutes\":0,\"seconds\":0}}");
        EditIntervalActivity editor = open(EditIntervalActivity.class, intent);
        assertEquals("00:00", text(editor, R.id.interval_length));
        editor.onBackPressed();
        assertEquals("The interval needs a length", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        EditText length = editor.findViewById(R.id.interval_length);
        // Appending 1, 3 and 0 gives 01:30, so digits enter from the right and 130 reads as 1
        // minute 30 seconds.
        length.append("1");
        length.append("3");
        length.append("0");
        assertEquals("01:30", length.getText().toString());
        // An empty label is refused even once the length is valid.
        type(editor, R.id.interval_label, "");
        editor.onBackPressed();
        assertEquals("The interval needs a name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        type(editor, R.id.interval_label, "Rest");
        editor.onBackPressed();
        // Saving returns EDIT_INTERVAL_RESULT_SAVE with the same index and the interval as JSON,
        // minutes 1 and seconds 30 from the typed 130.
        assertEquals(EditIntervalActivity.EDIT_INTERVAL_RESULT_SAVE, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(4, result.getIntExtra(EditIntervalActivity.INTERVAL_INDEX, -1));
        assertEquals("{\"label\":\"Rest\",\"length\":{\"minutes\":1,\"seconds\":30}}",
                result.getStringExtra(EditIntervalActivity.INTERVAL_DATA));
    }

    @Test
    public void cancellingAnIntervalReturnsNothing() {
        // With no INTERVAL_INDEX given, cancel still finishes without a result intent and the
        // typed change is dropped.
        Intent intent = new Intent().putExtra(EditIntervalActivity.INTERVAL_DATA,
                "{\"label\":\"Rest\",\"length\":{\"minutes\":0,\"seconds\":10}}");
        EditIntervalActivity editor = open(EditIntervalActivity.class, intent);
        type(editor, R.id.interval_label, "Changed");
        // onOptionsItemSelected returns true when the item is handled.
        assertTrue(editor.onOptionsItemSelected(menuItem(editor, R.id.action_cancel)));
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getResultIntent());
    }
}
