/*
 * Extends the segment list with drag-and-drop. Each new row's handle is passed to
 * DragAndDropHelper.dragByHandle. Move and swipe callbacks are forwarded to the helper along with
 * this adapter, the listener and the current workout. It mirrors IntervalDragAndDropAdapter,
 * acting on segments instead of intervals.
 */
package com.elvatix.floatingtimer.adapters.segment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropAdapter;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropHelper;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropListener;
import com.elvatix.floatingtimer.workouts.Workout;

public class SegmentDragAndDropAdapter extends SegmentAdapter implements DragAndDropAdapter {
    private DragAndDropListener dragAndDropListener;

    public SegmentDragAndDropAdapter(Workout workout,
                                      OnViewHolderClickListener onViewHolderClickListener,
                                      DragAndDropListener dragAndDropListener) {
        super(workout, onViewHolderClickListener);
        this.dragAndDropListener = dragAndDropListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The cast holds because SegmentAdapter creates only SegmentViewHolder. Wiring at creation
        // means a recycled holder is not wired again on each bind.
        DragAndDropHelper.dragByHandle(((SegmentViewHolder) holder).handle, holder, dragAndDropListener);
        return holder;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reads the workout field at call time, so after update() a move reorders the new workout.
        return DragAndDropHelper.onItemMove(this, dragAndDropListener, workout, fromPosition, toPosition);
    }

    @Override
    public boolean onItemSwipe(int position) {
        return DragAndDropHelper.onItemSwipe(this, dragAndDropListener, workout, position);
    }
}
