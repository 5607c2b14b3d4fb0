/*
 * Connects RecyclerView's ItemTouchHelper to a DragAndDropAdapter. Rows can be dragged up or down
 * and swiped left or right, and each gesture hands its adapter positions to the adapter. While a
 * row is swiped, a red strip is painted in the space it uncovers, underneath the row.
 */
package com.elvatix.floatingtimer.utils.dragandrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragAndDropCallback extends ItemTouchHelper.Callback {

    private final DragAndDropAdapter adapter;
    /**
     * One red drawable reused for every frame; only its bounds change.
     */
    private ColorDrawable background;

    public DragAndDropCallback(DragAndDropAdapter adapter) {
        this.adapter = adapter;
        this.background = new ColorDrawable();
        this.background.setColor(Color.RED);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, whatever the adapter returns, so
        // the drag carries on from the new position.
        this.adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int actionState) {
        // Both swipe directions are handled alike; only the position is passed on.
        this.adapter.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        // The strip runs from the row's edge across the distance swiped: dX = 120 fills from left
        // to left + 120, while a negative dX fills inward from the right edge.
        if (dX > 0) {
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + Math.round(dX), itemView.getBottom());
        } else if (dX < 0) {
            background.setBounds(itemView.getRight() + Math.round(dX), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // With no horizontal offset, as in a vertical drag, the bounds are emptied so nothing
            // shows.
            background.setBounds(0, 0, 0, 0);
        }

        // Painted before super, which draws the row shifted by dX, so the row sits on top of the
        // strip.
        background.draw(c);

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
