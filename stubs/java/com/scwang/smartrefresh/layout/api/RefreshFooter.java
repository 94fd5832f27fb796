package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x api.RefreshFooter (not served by any registry here): the 1.x
 * name of the served 2.x com.scwang.smart.refresh.layout.api.RefreshFooter.
 */
public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
