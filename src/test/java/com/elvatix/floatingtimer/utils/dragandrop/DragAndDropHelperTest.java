/*
 * Checks DragAndDropHelper's list edits against a SegmentAdapter over an empty Workout. A move
 * takes the item out of its index and reinserts it at the target, and a swipe removes by position.
 * Each call reports once to the listener, whose heard list records the order.
 */
package com.elvatix.floatingtimer.utils.dragandrop;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.adapters.segment.SegmentAdapter;
import com.elvatix.floatingtimer.workouts.Workout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragAndDropHelperTest {
    private final RecyclerView.Adapter adapter = new SegmentAdapter(new Workout(), null);
    private final List<String> heard = new ArrayList<>();
    private final DragAndDropListener listener = new DragAndDropListener() {
        @Override
        public void onItemSwiped() {
            heard.add("swiped");
        }
        @Override
        public void onItemMoved() {
            heard.add("moved");
        }
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) { }
    };

    @Test
    public void aMoveShiftsTheItemsBetween() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        // Moving index 1 to 3 in a, b, c, d takes b out and inserts it last, giving a, c, d, b.
        DragAndDropHelper.onItemMove(adapter, listener, list, 1, 3);
        assertEquals(Arrays.asList("a", "c", "d", "b"), list);
        DragAndDropHelper.onItemMove(adapter, listener, list, 3, 0);
        assertEquals(Arrays.asList("b", "a", "c", "d"), list);
        assertEquals(Arrays.asList("moved", "moved"), heard);
    }

    @Test
    public void aSwipeRemovesByIndex() {
        // Integer values make removal by index distinguishable from removal by value: index 0
        // removes 7, while removing the value 0 would have left 7, 2.
        List<Integer> list = new ArrayList<>(Arrays.asList(7, 0, 2));
        DragAndDropHelper.onItemSwipe(adapter, listener, list, 0);
        assertEquals(Arrays.asList(0, 2), list);
        assertEquals(Arrays.asList("swiped"), heard);
    }
}
