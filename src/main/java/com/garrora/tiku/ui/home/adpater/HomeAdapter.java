/*
 * Single-layout BaseQuickAdapter that turns each HomeRecommendBean into an item_home_recommend row
 * showing only its title; the bean's id and h5_url are not bound here.
 */
package com.garrora.tiku.ui.home.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;

/**
 * The recommended packets of the home tab.
 */
public class HomeAdapter extends BaseQuickAdapter<HomeRecommendBean, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.item_home_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendBean item) {
        helper.setText(R.id.tv_home_recommend_title, item.title);
    }
}
