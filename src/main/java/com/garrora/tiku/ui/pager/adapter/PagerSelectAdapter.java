/*
 * Shows filter groups. Each KnowledgeBean row has a title and a flex row of label TextViews, one
 * label per child. Tapping a label makes it the only checked child in its group, redraws that
 * group and notifies the OnSelectListener. Label views are pooled: onViewRecycled strips them from
 * recycled rows, and obtainView hands them out before inflating new ones. Checked state lives in
 * the beans themselves, so it survives rebinding.
 */
package com.garrora.tiku.ui.pager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.pager.bean.KnowledgeBean;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 试卷筛选 PagerSelectAdapter
 */

public class PagerSelectAdapter extends BaseQuickAdapter<KnowledgeBean, BaseViewHolder> {

    private LayoutInflater inflater = null;
    /**
     * FIFO pool of label views taken from recycled rows. Views removed by renderChildren are not
     * added here, so each redraw draws from this pool or inflates.
     */
    private Queue<TextView> recycledViews = new LinkedList<>();

    private OnSelectListener onSelectListener = null;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        // 选中时调用
        void onSelected(KnowledgeBean bean);
    }


    public PagerSelectAdapter() {
        super(R.layout.item_knowledge);
    }

    /**
     * The inflater is created once, from the first layout's context, and reused for every later
     * label.
     */
    private TextView createView(FlexboxLayout layout) {
        if (inflater == null) {
            inflater = LayoutInflater.from(layout.getContext());
        }
        return (TextView) inflater.inflate(R.layout.item_label, layout, false);
    }

    private TextView obtainView(FlexboxLayout layout) {
        TextView textView = recycledViews.poll();
        if (textView != null) {
            return textView;
        }
        return createView(layout);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        FlexboxLayout layout = holder.getView(R.id.labels);
        // Every label is queued before removeAllViews detaches them all, so a rebound row starts
        // empty and its old labels can be reused elsewhere.
        for (int i = 0; i < layout.getChildCount(); i++) {
            recycledViews.offer((TextView) layout.getChildAt(i));
        }
        layout.removeAllViews();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final KnowledgeBean item) {

        helper.setText(R.id.mTitle, item.getName());
        RelativeLayout titleRow = helper.getView(R.id.layout_itme);

        // A null or empty group name hides the whole title row, while its labels are still shown
        // below.
        if (TextUtils.isEmpty(item.getName()) || item.getName().equals("")) {
            titleRow.setVisibility(View.GONE);
        } else {
            titleRow.setVisibility(View.VISIBLE);

        }

        FlexboxLayout layout = helper.getView(R.id.labels);

        // getChildren must be non-null here. An empty list leaves the flex row empty.
        for (int i = 0; i < item.getChildren().size(); i++) {

            addKnowledgeView(item.getChildren().get(i), layout, item.getChildren());
        }


    }

    private void addKnowledgeView(final KnowledgeBean knowledge, final FlexboxLayout layout, final List<KnowledgeBean> siblings) {
        TextView textView = obtainView(layout);
        // The tag links the view to its bean.
        textView.setTag(knowledge);
        textView.setText(knowledge.getName());
        // The style comes from the bean's check flag: checked labels get the local background and
        // text color, and the rest get the plain ones.
        if (knowledge.isCheck()) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_item_bg_local));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_local));
        } else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_item_bg));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_cc));
        }

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Single choice per group. With siblings A, B and C where A is checked, tapping C
                // sets C checked and A and B unchecked. The row is then rebuilt so that only C
                // gets the highlighted style.
                knowledge.setCheck(true);
                for (KnowledgeBean sibling : siblings) {
                    if (!sibling.equals(knowledge)) {
                        sibling.setCheck(false);
                    }
                }

                // The listener is called after the redraw, with the clicked bean, and the click is
                // then reported to the Sensors Data analytics helper.
                renderChildren(layout, siblings);
                if (onSelectListener != null) {
                    onSelectListener.onSelected(knowledge);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        layout.addView(textView);
    }


    private void renderChildren(FlexboxLayout layout, List<KnowledgeBean> children) {
        // Clears the row, then adds one label per child in list order, reading each child's
        // current check flag.
        layout.removeAllViews();

        for (KnowledgeBean child : children) {
            addKnowledgeView(child, layout, children);
        }
    }

}
