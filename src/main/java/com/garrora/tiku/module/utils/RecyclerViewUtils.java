/*
 * A static helper that jumps a RecyclerView to position 0 at once, without a smooth scroll.
 */
package com.garrora.tiku.module.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small RecyclerView helpers shared by the list screens.
 */
public class RecyclerViewUtils {

    /**
     * Jumps the list back to its first row.
     */
    public static void scrollToTop(RecyclerView rv) {
        rv.scrollToPosition(0);
    }
}
