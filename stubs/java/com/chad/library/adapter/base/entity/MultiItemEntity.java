package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (not served by any registry
 * here): an item that tells a multi-type adapter its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
