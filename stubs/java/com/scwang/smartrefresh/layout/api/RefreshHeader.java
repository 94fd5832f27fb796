package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x api.RefreshHeader (not served by any registry here): the 1.x
 * name of the served 2.x com.scwang.smart.refresh.layout.api.RefreshHeader.
 */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
