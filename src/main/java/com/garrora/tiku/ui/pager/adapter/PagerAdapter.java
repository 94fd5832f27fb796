/*
 * Binds recommended-paper rows. Each row shows the paper title, a cover image and an info line
 * built from year, paper level and school. A tap opens the paper's H5 page in WebActivity, but
 * only after the login manager's checkLogin returns true. convert runs for every bound row and
 * installs a fresh click listener each time, so the listener always closes over that row's current
 * item.
 */
package com.garrora.tiku.ui.pager.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.tiku.R;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.image.ImageHelper;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.pager.bean.PagerRecommendBean;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.utils.click.OnSingleClickListener;

/**
 * 试卷推荐adapter
 */

public class PagerAdapter extends BaseQuickAdapter<PagerRecommendBean.ListBean, BaseViewHolder> {
    /**
     * Scratch value for the info line, shared by all rows. Each branch of convert assigns it
     * before reading it, so text from an earlier row never shows up.
     */
    private String infoText;

    public PagerAdapter() {
        super(R.layout.item_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PagerRecommendBean.ListBean item) {
        helper.setText(R.id.item_title, item.getTitle());
        RoundedImageView imageView = helper.getView(R.id.recommend_iamge);
        helper.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The CommonBean carries the target activity and the URL into checkLogin. Tracking
                // and navigation happen only when that call returns true.
                CommonBean commonBean = new CommonBean();
                commonBean.setaClass(WebActivity.class);
                commonBean.setWebUrl(item.getH5_url());
                if (AppManagers.getLoginMgr().checkLogin(mContext, commonBean)) {
                    // Tracking sends an empty first argument and the paper's own id and title.
                    EventTracker.trackPaperClick("", item.getId(), item.getTitle());

                    WebActivity.startByUrl(mContext, item.getH5_url());
                }
            }
        });
        // School is applied after paper level, so when both are present the school text ends up in
        // recommend_info. For example, year "2020" with school "A" shows "2020 A". A row with
        // neither shows no info text.
        helper.setText(R.id.recommend_info, "");
        // The paper level name goes first. When year is non-null the text becomes "year name":
        // year "2020" with level "B" gives "2020 B", and a null year leaves just "B".
        if (item.getPaperLevel() != null && !TextUtils.isEmpty(item.getPaperLevel().getName())) {
            infoText = item.getPaperLevel().getName();
            if (item.getYear() != null && item.getYear() != null) {
                if (infoText != null && !TextUtils.isEmpty(infoText)){
                    infoText = item.getYear() + " " + infoText;
                }else {
                    infoText = item.getPaperLevel().getName();
                }
            }
            helper.setText(R.id.recommend_info, infoText);
        }
        if (item.getSchool() != null && !TextUtils.isEmpty(item.getSchool())) {
            infoText = item.getSchool();
            if (item.getYear() != null && item.getYear() != null) {
                if (infoText != null && !TextUtils.isEmpty(infoText)){
                    infoText = item.getYear() + " " + infoText;
                }else {
                    infoText = item.getSchool();
                }
            }
            helper.setText(R.id.recommend_info, infoText);
        }
        // Passes the cover URL and the error_pager drawable to ImageHelper for the rounded image
        // view.
        ImageHelper.loadImage(imageView, item.getImg(), R.drawable.error_pager);


    }
}
