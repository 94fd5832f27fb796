/*
 * Binds each paper of a PagerListBean page to an item_pager_list row that shows only the paper's
 * title, with no click handling here.
 */
package com.garrora.tiku.ui.pager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.pager.bean.PagerListBean;

/**
 * 试卷具体列表 PagerListAdapter
 */

public class PagerListAdapter extends BaseQuickAdapter<PagerListBean.ListBean, BaseViewHolder> {


    public PagerListAdapter() {
        super(R.layout.item_pager_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PagerListBean.ListBean item) {
        helper.setText(R.id.item_title,item.getTitle());

    }
}
