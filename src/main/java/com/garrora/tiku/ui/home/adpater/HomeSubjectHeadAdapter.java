/*
 * Each HomeSubjectBean is bound by HomeSubjectView.bindSubject with the row's context, its
 * tv_home_subject_name text view and its iv_subject_icon image view, so these rows follow the same
 * binding code as the subject view itself.
 */
package com.garrora.tiku.ui.home.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.home.widget.HomeSubjectView;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;

/**
 * The subjects of the home header when they don't fit in one row.
 */
public class HomeSubjectHeadAdapter extends BaseQuickAdapter<HomeSubjectBean, BaseViewHolder> {

    public HomeSubjectHeadAdapter() {
        super(R.layout.view_home_subject_item_no_sv);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSubjectBean item) {
        HomeSubjectView.bindSubject(helper.itemView.getContext(), item,
                helper.getView(R.id.tv_home_subject_name), helper.getView(R.id.iv_subject_icon));
    }
}
