package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.tiku.R;
import com.garrora.tiku.home.widget.CustomLoadMoreView;
import com.garrora.tiku.ui.home.adpater.HomeAdapter;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home list's adapter: load-more footer states, header and empty view, item clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final HomeAdapter adapter = new HomeAdapter();
    private final List<String> clicked = new ArrayList<>();
    private int loadRequests;

    private static List<HomeRecommendBean> beans(String... titles) {
        List<HomeRecommendBean> list = new ArrayList<>();
        for (String title : titles) {
            HomeRecommendBean bean = new HomeRecommendBean();
            bean.title = title;
            list.add(bean);
        }
        return list;
    }

    private BaseViewHolder bind(int position) {
        BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static int visibility(BaseViewHolder footer, int id) {
        return footer.getView(id).getVisibility();
    }

    @Test
    public void loadMoreFooterAsksAgainAfterFailAndStopsAtEnd() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setNewData(beans("a", "b"));
        adapter.setOnLoadMoreListener(() -> loadRequests++, (RecyclerView) null);
        assertEquals(3, adapter.getItemCount());

        BaseViewHolder footer = bind(2);
        assertEquals(1, loadRequests);
        assertEquals(View.VISIBLE, visibility(footer, R.id.load_more_loading_view));

        adapter.loadMoreFail();
        adapter.bindViewHolder(footer, 2);
        assertEquals(View.VISIBLE, visibility(footer, R.id.load_more_load_fail_view));
        assertEquals(View.GONE, visibility(footer, R.id.load_more_loading_view));
        footer.itemView.performClick();
        adapter.bindViewHolder(footer, 2);
        assertEquals(2, loadRequests);

        adapter.addData(beans("c"));
        adapter.loadMoreComplete();
        assertEquals(4, adapter.getItemCount());
        adapter.loadMoreEnd(false);
        footer = bind(3);
        assertEquals(View.VISIBLE, visibility(footer, R.id.load_more_load_end_view));
        footer.itemView.performClick();
        adapter.bindViewHolder(footer, 3);
        assertEquals(2, loadRequests);

        adapter.enableLoadMoreEndClick(true);
        footer.itemView.performClick();
        adapter.bindViewHolder(footer, 3);
        assertEquals(3, loadRequests);

        adapter.loadMoreEnd(true);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void headerAndEmptyViewAndItemClicks() {
        TextView header = new TextView(parent.getContext());
        adapter.addHeaderView(header, 0);
        adapter.setEmptyView(new TextView(parent.getContext()));
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        adapter.setHeaderAndEmpty(true);
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(1));

        adapter.setNewData(beans("a", "b"));
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(((HomeRecommendBean) a.getItem(position)).title));
        assertEquals(3, adapter.getItemCount());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("b", ((TextView) row.findViewById(R.id.tv_home_recommend_title)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList("b"), clicked);

        adapter.removeHeaderView(header);
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
    }
}
