/*
 * Shows one paged list of papers filtered by a PagerRefreshListBean passed in through the fragment
 * arguments. initData reads the bean, parses its type's condition into a ConditionBean and asks
 * PagerListPresenter for page 1. Load-more, refresh and retry reuse both objects with the current
 * pageIndex. showPagerList and showEmpty update the adapter and state view, then notify an
 * optional LoadFinishListener so a host can react when a load ends. Tapping an item opens its H5
 * url in WebActivity and reports the click.
 */
package com.garrora.tiku.ui.pager.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.mvp.PagerListView;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.ui.pager.adapter.PagerListAdapter;
import com.garrora.tiku.ui.pager.bean.ConditionBean;
import com.garrora.tiku.ui.pager.bean.PagerListBean;
import com.garrora.tiku.ui.pager.bean.PagerRefreshListBean;
import com.garrora.tiku.ui.pager.presenter.PagerListPresenter;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseFragment;
import com.elbevio.core.utils.RefreshHelper;
import com.elbevio.core.utils.state.LoadingRetryCallback;

import java.util.List;

public class PagerListFragment extends BaseFragment<PagerListPresenter>
        implements PagerListView, BaseQuickAdapter.RequestLoadMoreListener, RefreshHelper.OnRefreshListener {
    MultiStateView msv;
    RecyclerView rv;
    SmartRefreshLayout srl;

    private RefreshHelper refreshHelper;
    private PagerListAdapter adapter;

    private PagerRefreshListBean refreshBean;
    private ConditionBean conditionBean;

    /**
     * The bean is stored under "DATA" and initData reads the same key, so the two must change
     * together.
     */
    public static PagerListFragment newInstance(PagerRefreshListBean bean) {
        PagerListFragment fragment = new PagerListFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based. showPagerList and showEmpty read it to tell the first page from later ones.
     */
    private int pageIndex = 1;

    @Override
    public void showPagerList(PagerListBean bean) {
        List<PagerListBean.ListBean> list = bean.getList();
        hideLoading();
        if (pageIndex == 1) {
            MultiStateHelper.showContent(msv);
            // When page 1 has no items, the error view replaces the content view that was just
            // shown.
            if(list.size()==0){
                MultiStateHelper.showError(msv);
            }
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        // Paging stops once the adapter holds the total, for example 30 of 30. Otherwise load-more
        // is enabled, since initView disables it at the start.
        if (adapter.getData().size() == bean.getTotal()) {
            adapter.loadMoreEnd();
        } else {
            if (!adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(true);
            }
        }
        refreshHelper.autoRefresh();
        // The listener is notified after every successful load, whether it was the first page or a
        // later one.
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinish();
        }
    }
    private LoadFinishListener loadFinishListener;
    public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }
    @Override
    public void showEmpty() {
        // For example, if page 3 comes back empty, pageIndex drops to 2, and the next load-more
        // raises it to 3 again.
        if (pageIndex > 1) {
            // A failed later page keeps the list shown; the next load-more asks for it again.
            pageIndex--;
            adapter.loadMoreComplete();
        } else {
            MultiStateHelper.showEmpty(msv);
        }
        if (loadFinishListener != null)
            loadFinishListener.onLoadFinish();
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return 2131361869;
    }

    @Nullable
    @Override
    protected PagerListPresenter createPresenter() {
        return new PagerListPresenter();
    }

    @Override
    protected void initView() {
        adapter = new PagerListAdapter();
        adapter.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnLoadMoreListener(this, rv);

        rv.setAdapter(adapter);

        refreshHelper = RefreshHelper.of(srl);
        refreshHelper.enableLoadMoreOnly();
        refreshHelper.setOnRefreshListener(this);

        // Retry re-sends the current pageIndex with the same filters, so after an empty first page
        // it asks for page 1 again.
        MultiStateHelper.setEmptyRetryListener(msv, new LoadingRetryCallback() {
            @Override
            public void onRetry() {
                showLoading();
                presenter.loadPagerList(refreshBean, conditionBean, pageIndex);
            }
        });
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            PagerListBean.ListBean bean = adapter.getItem(position);
            // Stops if the position has no item or the fragment is no longer attached to a
            // context.
            if (bean == null || getContext() == null)
                return;

            WebActivity.startByUrl(getContext(), bean.getH5_url());
            // Tracking needs the category name, so it is skipped when there is no type bean.
            if (refreshBean != null && refreshBean.getPagerTypeBean() != null) {
                EventTracker.trackPaperClick(refreshBean.getPagerTypeBean().getName(), bean.getId(), bean.getTitle());
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        presenter.loadPagerList(refreshBean, conditionBean, pageIndex);

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadPagerList(refreshBean, conditionBean, pageIndex);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        refreshBean = (PagerRefreshListBean) getArguments().getSerializable("DATA");
        if (refreshBean != null) {
            conditionBean = JSON.parseObject(refreshBean.getPagerTypeBean().getCondition(), ConditionBean.class);
        }
        // Without a parsed condition, no request is made and no loading indicator is shown.
        if (conditionBean == null) {
            return;
        }
        presenter.loadPagerList(refreshBean, conditionBean, pageIndex);
        // The loading indicator is cleared again by hideLoading in showPagerList or showEmpty.
        showLoading();
    }

    /**
     * Implemented by a host to learn that a load has finished, whether it brought data or came
     * back empty.
     */
    public interface LoadFinishListener {
        void onLoadFinish();
    }
}
