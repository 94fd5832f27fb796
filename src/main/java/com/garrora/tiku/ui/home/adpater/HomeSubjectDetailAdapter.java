/*
 * All rows use one layout, and every entity is cast to SubjectDetailItemBean without a check, so
 * the data must hold nothing else. The constructor installs the click handling: a row that is not
 * last toggles through the adapter's expand and collapse, which insert or remove its sub-items in
 * the data, and a last row goes to clickListener. convert derives indent, colour and arrow from
 * depth, checked, last and the expanded flag.
 */
package com.garrora.tiku.ui.home.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.home.bean.SubjectDetailItemBean;

import java.util.List;

/**
 * The chapter or knowledge-point tree of a subject. A row with sub-items opens and closes them;
 * a last-level row goes to the click listener.
 */
public class HomeSubjectDetailAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public interface ClickListener {
        void onClick(SubjectDetailItemBean item, int position);
    }

    private ClickListener clickListener;

    public HomeSubjectDetailAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_subject_detail, data);
        setOnItemClickListener((adapter, view, position) -> {
            SubjectDetailItemBean item = (SubjectDetailItemBean) getItem(position);
            if (item == null) {
                return;
            }
            if (!item.last) {
                if (item.isExpanded()) {
                    // expand and collapse take an adapter position, which counts header views,
                    // while position is the data position; adding the header count keeps the
                    // toggle on the tapped row.
                    collapse(position + getHeaderLayoutCount());
                } else {
                    expand(position + getHeaderLayoutCount());
                }
            } else if (clickListener != null) {
                clickListener.onClick(item, position);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        SubjectDetailItemBean item = (SubjectDetailItemBean) entity;
        float density = helper.itemView.getResources().getDisplayMetrics().density;
        // Indent is 16dp per level counted from one: depth 0 gives 16dp and depth 2 gives 48dp,
        // which is 96px at density 2.0. Vertical padding is reset to 0.
        helper.itemView.setPadding((int) (density * 16 * (item.depth + 1)), 0, helper.itemView.getPaddingRight(), 0);
        TextView title = helper.getView(R.id.tv_subject_detail_title);
        title.setText(item.title);
        title.setTextColor(helper.itemView.getResources().getColor(item.checked ? R.color.app_blue : R.color.home_text));
        ImageView arrow = helper.getView(R.id.iv_subject_detail_arrow);
        arrow.setVisibility(item.last ? View.GONE : View.VISIBLE);
        arrow.setImageResource(item.isExpanded() ? R.drawable.ic_arrow_up_blue : R.drawable.ic_arrow_down_gray);
    }
}
