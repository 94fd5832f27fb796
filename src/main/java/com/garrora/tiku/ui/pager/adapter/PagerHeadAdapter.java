/*
 * Binds header category cells. Each cell gets its icon, then either a single name label or a
 * two-line block of title and name, depending on whether the title is empty. The condition JSON of
 * each item is parsed into a ConditionBean while binding.
 */
package com.garrora.tiku.ui.pager.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.image.ImageHelper;
import com.garrora.tiku.ui.pager.bean.ConditionBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;

/**
 * 试卷头部分类 adapter
 */

public class PagerHeadAdapter extends BaseQuickAdapter<PagerTypeBean, BaseViewHolder> {


    public PagerHeadAdapter() {
        super(R.layout.item_pager_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, PagerTypeBean item) {
        ImageView imageView = helper.getView(R.id.item_img);


        ImageHelper.loadImage(imageView, item.getIcon(), R.drawable.img_icon_secondary_top);


        // fastjson turns the item's condition text into a ConditionBean. The result stays local to
        // this call.
        ConditionBean mConditionBean = JSON.parseObject(item.getCondition(), ConditionBean.class);
        // A null or empty title shows only item_tv with the name. Otherwise the name becomes the
        // subtitle under the main title. Both views' visibility is set in every branch because
        // holders are rebound with other items.
        if (TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.item_tv,item.getName());
            helper.setVisible(R.id.item_tv,true);
            helper.setVisible(R.id.item_ll,false);
        }else {
            helper.setVisible(R.id.item_tv,false);
            helper.setVisible(R.id.item_ll,true);
            helper.setText(R.id.tv_sub_title,item.getName());
            helper.setText(R.id.tv_main_title, item.getTitle());
        }


    }
}
