/*
 * A plain holder; list holds one page, so its size may be below total.
 */
package com.garrora.tiku.ui.home.bean;

import java.util.List;

/**
 * One page of recommended packets; total counts all pages.
 */
public class HomeRecommendListBean {

    public List<HomeRecommendBean> list;
    public int total;
}
