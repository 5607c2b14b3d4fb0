/*
 * Static helpers that adapters call to carry out a drag or swipe on their backing list and report
 * it to the RecyclerView. A move shifts the item one step at a time, so the rows it passes keep
 * their order; a swipe removes the item. The optional listener is told before the adapter is
 * notified, and the overloads with extra positions let the list index differ from the position
 * reported to the RecyclerView.
 */
package com.elvatix.floatingtimer.utils.dragandrop;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class DragAndDropHelper {
    /**
     * A finger down on the handle starts the row's drag straight away, without a long press.
     */
    public static void dragByHandle(View handle, final RecyclerView.ViewHolder holder, final DragAndDropListener listener) {
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onStartDrag(holder);
                // Returning false leaves the touch unconsumed, so the handle's other touch
                // handling still receives it.
                return false;
            }
        });
    }

    public static boolean onItemMove(RecyclerView.Adapter adapter, DragAndDropListener listener, List<?> list, int from, int to) {
        return onItemMove(adapter, listener, list, from, to, from, to);
    }
    /**
     * fromFix and toFix go only to notifyItemMoved; the list itself is reordered by from and to.
     */
    public static boolean onItemMove(RecyclerView.Adapter adapter, DragAndDropListener listener, List<?> list, int from, int to, int fromFix, int toFix) {
        // Adjacent swaps move the item and shift the others by one: from 1 to 3 on [a,b,c,d] gives
        // [a,c,d,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }

        if (listener != null) listener.onItemMoved();
        adapter.notifyItemMoved(fromFix, toFix);
        return true;
    }

    public static boolean onItemSwipe(RecyclerView.Adapter adapter, DragAndDropListener listener, List<?> list, int position) {
        return onItemSwipe(adapter, listener, list, position, position);
    }
    /**
     * positionFix is used only for the notification; the list loses the item at position.
     */
    public static boolean onItemSwipe(RecyclerView.Adapter adapter, DragAndDropListener listener, List<?> list, int position, int positionFix) {
        list.remove(position);

        if (listener != null) listener.onItemSwiped();
        adapter.notifyItemRemoved(positionFix);
        return true;
    }
}
