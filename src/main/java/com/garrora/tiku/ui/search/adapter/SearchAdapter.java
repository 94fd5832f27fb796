/*
 * Binds each PagerPackageBean to an item_search row with an HTML-rendered title, an optional
 * question count and an icon chosen by type, and forwards row taps to one registered
 * OnItemClickListener with the item's H5 URL and type. setListener has to be called before any row
 * is tapped, because the click handler calls the listener directly.
 */
package com.garrora.tiku.ui.search.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.search.bean.PagerPackageBean;
import com.elbevio.core.utils.listener.ViewClickListener;

public class SearchAdapter extends BaseQuickAdapter<PagerPackageBean, BaseViewHolder> {
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(String url,String type);
    }

    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, PagerPackageBean item) {
            ((TextView)helper.getView(R.id.tv_name)).setText(Html.fromHtml(item.getTitle()));
            TextView tv_num=helper.getView(R.id.tv_num);
            ImageView iv=helper.getView(R.id.img);
            // Items of type TYPE_PAGER never show a count. Other types show it only when
            // quest_count is non-empty and not "0": for example, "12" fills the label and "0"
            // hides it.
            if (item.getType().equals("TYPE_PAGER")){
                tv_num.setVisibility(View.INVISIBLE);
            }else {
                tv_num.setVisibility(View.VISIBLE);
                if (item.getQuest_count()==null||TextUtils.isEmpty(item.getQuest_count())||item.getQuest_count().equals("0")){
                    tv_num.setVisibility(View.INVISIBLE);
                }else {
                    tv_num.setText("共"+item.getQuest_count()+"题");
                }
            }
            helper.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    listener.onItemClick(item.getH5_url(),item.getType());
                }
            });
            // The icon tests for type "1", which is separate from the TYPE_PAGER test above.
            iv.setImageResource(item.getType().equals("1")? R.mipmap.ic_search_book:R.mipmap.ic_search_pager);
    }

    public void refresh(String query){
        notifyDataSetChanged();
    }
}
