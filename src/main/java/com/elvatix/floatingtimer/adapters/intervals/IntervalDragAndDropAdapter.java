/*
 * Adds drag-and-drop reordering and swipe handling to the interval list by reusing
 * IntervalAdapter's rows and delegating the work to DragAndDropHelper. Each created holder has its
 * handle view passed to dragByHandle with the shared listener. Move and swipe callbacks forward
 * this adapter, the listener and the current intervals to the helper and return its result.
 */
package com.elvatix.floatingtimer.adapters.intervals;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropAdapter;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropHelper;
import com.elvatix.floatingtimer.utils.dragandrop.DragAndDropListener;
import com.elvatix.floatingtimer.workouts.Intervals;

public class IntervalDragAndDropAdapter extends IntervalAdapter implements DragAndDropAdapter {
    private DragAndDropListener dragAndDropListener;

    public IntervalDragAndDropAdapter(Intervals intervals,
                                      OnViewHolderClickListener onViewHolderClickListener,
                                      DragAndDropListener dragAndDropListener) {
        super(intervals, onViewHolderClickListener);
        this.dragAndDropListener = dragAndDropListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Wiring happens at creation rather than in bind, so a recycled holder is wired only once.
        // The cast holds because the superclass creates only IntervalViewHolder.
        DragAndDropHelper.dragByHandle(((IntervalViewHolder) holder).handle, holder, dragAndDropListener);
        return holder;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reads the intervals field at call time, so after update() a move acts on the new
        // collection.
        return DragAndDropHelper.onItemMove(
                this, dragAndDropListener, intervals, fromPosition, toPosition);
    }

    @Override
    public boolean onItemSwipe(int position) {
        return DragAndDropHelper.onItemSwipe(
                this, dragAndDropListener, intervals, position);
    }
}
