/*
 * Callbacks for a finished move or swipe and for starting a drag from a handle.
 */
package com.elvatix.floatingtimer.utils.dragandrop;

import androidx.recyclerview.widget.RecyclerView;

public interface DragAndDropListener {
    void onItemSwiped();
    void onItemMoved();
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
