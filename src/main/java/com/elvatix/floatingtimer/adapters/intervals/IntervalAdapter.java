/*
 * Shows an Intervals collection in a RecyclerView, one row per interval, inflated from
 * interval_layout and filled by IntervalViewHolder. The same click listener is handed to every
 * holder it creates. update() swaps the whole collection and redraws all rows, and the field is
 * protected so subclasses act on the current list.
 */
package com.elvatix.floatingtimer.adapters.intervals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.workouts.Intervals;

/**
 * Adapter for the interval recycler view.
 */
public class IntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Intervals intervals;
    protected OnViewHolderClickListener onViewHolderClickListener;

    public IntervalAdapter(Intervals intervals,
                           OnViewHolderClickListener onViewHolderClickListener) {
        this.intervals = intervals;
        this.onViewHolderClickListener = onViewHolderClickListener;
    }

    @Override
    public int getItemCount() {
        return intervals.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row root's layout params are applied.
        View intervalView = inflater.inflate(R.layout.interval_layout, parent, false);
        return new IntervalViewHolder(intervalView, onViewHolderClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position at or past size() leaves the holder unbound, still showing whatever it last
        // displayed.
        if(position < intervals.size()) {
            IntervalViewHolder viewHolder = (IntervalViewHolder) holder;
            viewHolder.bind(intervals.get(position));
        }
    }

    public void update(Intervals intervals) {
        this.intervals = intervals;
        // Every visible row is rebound, since no per-item change is known after the swap.
        notifyDataSetChanged();

    }
}
