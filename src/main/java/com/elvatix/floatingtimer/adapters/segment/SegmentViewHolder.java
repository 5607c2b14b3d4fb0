/*
 * Holds one segment row: a label, a reps summary, a nested list of the segment's intervals and a
 * drag handle. Taps on the row are reported by adapter position. bind() fills the text and
 * rebuilds the nested list from scratch, inflating one nested_interval_layout per interval.
 */
package com.elvatix.floatingtimer.adapters.segment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvatix.floatingtimer.R;
import com.elvatix.floatingtimer.adapters.OnViewHolderClickListener;
import com.elvatix.floatingtimer.workouts.Interval;
import com.elvatix.floatingtimer.workouts.Segment;

import java.util.Locale;

public class SegmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.segment_label) TextView segmentLabel;
    @BindView(R.id.segment_summary) TextView segmentSummary;
    @BindView(R.id.interval_list) LinearLayout intervalList;
    @BindView(R.id.handle) ImageView handle;

    OnViewHolderClickListener onViewHolderClickListener;

    public SegmentViewHolder(@NonNull View itemView, OnViewHolderClickListener onViewHolderClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.onViewHolderClickListener = onViewHolderClickListener;
    }

    public void onClick(View view) {
        if (onViewHolderClickListener == null) return;
        // The position may be NO_POSITION while the row is mid-change.
        onViewHolderClickListener.onClick(getAdapterPosition());
    }

    public void bind(Segment segment) {
        segmentLabel.setText(segment.label);
        // Locale.US keeps the digits in ASCII on any device; for example, reps 3 gives "Reps: 3".
        segmentSummary.setText(String.format(Locale.US, "Reps: %d", segment.reps));

        // Holders are reused for other segments, so the old nested rows must go first. Without
        // this, a rebound row would show both segments' intervals.
        intervalList.removeAllViews();

        for(Interval interval: segment.intervals) {
            // Each nested row is inflated with no parent and attached by the addView below; a
            // segment with no intervals leaves the container empty.
            View intervalView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.nested_interval_layout, null);
            ((TextView) intervalView.findViewById(R.id.interval_label)).setText(interval.label);
            ((TextView) intervalView.findViewById(R.id.interval_length)).setText(interval.length.format());
            intervalList.addView(intervalView);
        }
    }
}
