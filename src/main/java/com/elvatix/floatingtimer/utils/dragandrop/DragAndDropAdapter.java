/*
 * Receives the row moves and swipes that the drag-and-drop callback reports.
 */
package com.elvatix.floatingtimer.utils.dragandrop;

public interface DragAndDropAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    boolean onItemSwipe(int position);
}
