/*
 * Shows a Workout in a RecyclerView, one row per segment, inflated from segment_layout and filled
 * by SegmentViewHolder. Every holder gets the same click listener, and update() replaces the
 * workout and redraws all rows. The workout field is protected so the drag-and-drop subclass
 * reorders the current one.
 */
package com.elvatix.floatingtimer.adapters.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.workouts.Workout;

/**
 * Adapter for the workout recycler view.
 */
public class SegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Workout workout;
    private OnViewHolderClickListener onViewHolderClickListener;

    public SegmentAdapter(Workout workout,
                                 OnViewHolderClickListener onViewHolderClickListener) {
        this.workout = workout;
        this.onViewHolderClickListener = onViewHolderClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows workout.size() at each call, so the workout must not change size
        // without a matching notify call.
        return workout.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View segmentView = inflater.inflate(R.layout.segment_layout, parent, false);
        return new SegmentViewHolder(segmentView, onViewHolderClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SegmentViewHolder viewHolder = (SegmentViewHolder)holder;
        // There is no range check here, so position must be below workout.size().
        viewHolder.bind(workout.get(position));
    }

    public void update (Workout workout) {
        this.workout = workout;
        // No per-item change is tracked, so all rows are rebound.
        notifyDataSetChanged();
    }
}
