/*
 * Shows the home paper screen: a header list of paper categories above a paged list of recommended
 * papers, both fed by PagerFragmentPresenter. initData, onRefresh and the user-info event each
 * reset pageIndex to 1 and request both the categories and the first page. Load-more increments
 * pageIndex and requests the next page. showRecommend replaces or appends data according to
 * pageIndex, so the index must be updated before each request. Clicking a category checks login
 * before opening PagerActivity.
 */
package com.garrora.tiku.ui.pager.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.mvp.PagerHomeView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.module.utils.RecyclerViewUtils;
import com.garrora.tiku.ui.pager.activity.PagerActivity;
import com.garrora.tiku.ui.pager.adapter.PagerAdapter;
import com.garrora.tiku.ui.pager.adapter.PagerHeadAdapter;
import com.garrora.tiku.ui.pager.bean.PagerRecommendBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;
import com.garrora.tiku.ui.pager.presenter.PagerFragmentPresenter;
import com.elbevio.core.base.BaseFragment;
import com.elbevio.core.utils.RefreshHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerFragment extends BaseFragment<PagerFragmentPresenter> implements
        PagerHomeView, RefreshHelper.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These views are assigned by PagerFragment_ViewBinding. They are package-private so that the
     * binding class can set them.
     */
    MultiStateView msv;
    SmartRefreshLayout srl;
    RecyclerView rv;

    private RefreshHelper refreshHelper;
    private PagerAdapter adapter;

    private PagerHeadAdapter headAdapter;
    private RelativeLayout headLayout;

    /**
     * False until the first category list arrives. It keeps the header from being inflated and
     * added a second time.
     */
    private boolean headAttached;

    public static PagerFragment newInstance() {

        return new PagerFragment();
    }

    /**
     * 1-based page number shared by requests and by showRecommend. showRecommend reads it to
     * choose between replacing and appending, so it must still hold the requested page when the
     * reply arrives.
     */
    private int pageIndex = 1;

    private void requestData() {
        presenter.loadRecommendPapers(pageIndex);
    }

    /**
     * Last category list from the presenter. onItemClick indexes into it by the header position,
     * so it has to match headAdapter's data.
     */
    private List<PagerTypeBean> pagerTypes;

    @Override
    public void showRecommend(PagerRecommendBean bean) {
        // Page 1 replaces the list and scrolls to the top. Later pages append their items and
        // close the load-more footer.
        if (pageIndex == 1) {
            MultiStateHelper.showContent(msv);
            adapter.setNewData(bean.getList());
            RecyclerViewUtils.scrollToTop(rv);
        } else {
            adapter.addData(bean.getList());
            adapter.loadMoreComplete();
        }
        // Paging ends once the accumulated count equals the total, for example 20 held out of 20.
        // Otherwise load-more is switched on, because initView starts with it disabled.
        if (adapter.getData().size() == bean.getTotal()) {
            adapter.loadMoreEnd();
        } else {
            if (!adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(true);
            }
        }
        refreshHelper.autoRefresh();
    }

    @Override
    public void showPagerTypes(List<PagerTypeBean> data) {
        updateTypeHeader(data);
    }

    private void updateTypeHeader(List<PagerTypeBean> data) {
        pagerTypes = data;
        // the type header is inflated and attached only once
        if (!headAttached) {
            adapter.removeHeaderView(headLayout);
            headAttached = true;
            // Inflated with rv as the parent but not attached, so the layout params come from rv.
            // addHeaderView then does the attaching, at index 0.
            headLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(2131361887, rv, false);
            // typeList is the nested list inside the header. The scrollToTop call below acts on
            // the outer list.
            RecyclerView typeList = headLayout.findViewById(2131165408);
            typeList.setLayoutManager(new LinearLayoutManager(getContext()));
            typeList.setAdapter(headAdapter);
            adapter.addHeaderView(headLayout, 0);
        }
        // This runs on every call, so later category lists refresh the existing header in place.
        headAdapter.setNewData(data);
        headAdapter.setOnItemClickListener(this);
        RecyclerViewUtils.scrollToTop(rv);
    }

    @Override
    protected int getLayoutId() {
        return 2131361868;
    }

    @Nullable
    @Override
    protected PagerFragmentPresenter createPresenter() {
        return new PagerFragmentPresenter();
    }

    @Override
    protected void initView() {

        refreshHelper = RefreshHelper.of(srl);
        refreshHelper.enableLoadMoreOnly();
        refreshHelper.setOnRefreshListener(this);

        adapter = new PagerAdapter();
        // Load-more stays off until showRecommend finds that items are still left to fetch.
        adapter.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnLoadMoreListener(this, rv);
        headAdapter = new PagerHeadAdapter();
        rv.setAdapter(adapter);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks that arrive before any category list has been received.
        if (pagerTypes == null || pagerTypes.isEmpty()) {
            return;
        }
        PagerTypeBean bean = pagerTypes.get(position);
        CommonBean commonBean = new CommonBean();
        commonBean.setaClass(PagerActivity.class);
        commonBean.setPagerTypeBean(bean);
        // Tracking and navigation run only when checkLogin returns true. The CommonBean hands it
        // the target activity and the chosen category.
        if (AppManagers.getLoginMgr().checkLogin(getContext(), commonBean)) {
            EventTracker.trackPaperCategoryClick(bean.getType());
            PagerActivity.start(getContext(), bean);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so showRecommend sees a value above 1 and appends
        // instead of replacing.
        pageIndex++;
        requestData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
        // Reloads the categories together with page 1, so the header stays current after a
        // refresh.
        presenter.loadHomeList();
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        presenter.loadHomeList();
        requestData();
    }

    /**
     * Delivered on the main thread because the handler touches adapters. Any posted
     * DefaultEventSubscriber reloads both lists from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataUserInfoEvent(DefaultEventSubscriber subscriber) {
        pageIndex = 1;
        requestData();
        presenter.loadHomeList();
    }

    @Override
    protected boolean useEventBus() {
        // Opts in to the event bus so that upDataUserInfoEvent can receive posts.
        return true;
    }
}
