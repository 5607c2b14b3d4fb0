package com.elvatix.floatingtimer.adapters;

/**
 * Interface to callback on receiving click event.
 */
public interface OnViewHolderClickListener {
    /**
     * On RecyclerView view holder click.
     * @param position The position in the List
     */
    void onClick(int position);
}
