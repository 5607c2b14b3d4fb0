/*
 * Holds the views of one interval row and reports taps on the row to a listener by adapter
 * position. ButterKnife fills the three annotated fields when the holder is constructed, and
 * bind() then writes an interval's label and formatted length into them.
 */
package com.elvatix.floatingtimer.adapters.intervals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.workouts.Interval;

/**
 * View holder class for an interval.
 */
public class IntervalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.interval_label) TextView intervalLabel;
    @BindView(R.id.interval_length) TextView intervalLength;
    @BindView(R.id.handle) ImageView handle;

    OnViewHolderClickListener onViewHolderClickListener;

    public IntervalViewHolder(@NonNull View itemView, OnViewHolderClickListener onViewHolderClickListener) {
        super(itemView);
        // Must run before any annotated field is used; it fills them from itemView.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.onViewHolderClickListener = onViewHolderClickListener;
    }

    public void onClick(View view) {
        if (onViewHolderClickListener == null) return;
        // The position can be RecyclerView.NO_POSITION (-1) if the item was removed or the data
        // changed before layout; it is passed on unchecked.
        onViewHolderClickListener.onClick(getAdapterPosition());
    }

    /**
     * Display the interval data
     *
     * @param interval the interval to display
     */
    public void bind(Interval interval) {
        intervalLabel.setText(interval.label);
        intervalLength.setText(interval.length.format());
    }
}
