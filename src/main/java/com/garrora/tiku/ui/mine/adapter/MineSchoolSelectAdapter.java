/*
 * Shows school search results as a list in which each row displays a school's name with the
 * current search keyword highlighted, and reports a tapped school to a registered listener. The
 * selectable flag starts false, so taps do nothing until setSelectable(true) is called.
 */
package com.garrora.tiku.ui.mine.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.module.utils.HighlightUtils;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.elbevio.core.utils.click.OnSingleClickListener;

public class MineSchoolSelectAdapter extends BaseQuickAdapter<SchoolBean.DataBean, BaseViewHolder> {

	private OnItemSelectListener listener;
	private String keyword;
	private boolean selectable;//是否可选

	public MineSchoolSelectAdapter() {
		super(R.layout.mine_item_school_select);
	}

	@Override
	protected void convert(BaseViewHolder helper, final SchoolBean.DataBean item) {
		TextView tv_school = (TextView) helper.getView(R.id.tv_school);

		// highlight the search keyword inside the school name
		if (keyword != null && !TextUtils.isEmpty(keyword)) {
			tv_school.setText(HighlightUtils.highlight(Color.parseColor("#11BBAD"), item.getName(), keyword));
		} else {
			tv_school.setText(item.getName());
		}
		// A new listener is attached on every bind. It reads selectable and listener at tap time,
		// not at bind time, so later changes to either also apply to rows already shown.
		helper.itemView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (selectable) {
					if (listener != null) {
						listener.onItemSelect(item);
					}
				}
			}
		});
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		// Rebinds every row so the visible names are highlighted again for the new keyword; a null
		// or empty keyword shows plain names.
		notifyDataSetChanged();
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		notifyDataSetChanged();
	}

	public interface OnItemSelectListener {
		void onItemSelect(SchoolBean.DataBean schoolBean);
	}
}
