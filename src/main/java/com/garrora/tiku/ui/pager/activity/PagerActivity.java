/*
 * Shows a list of papers for the PagerTypeBean passed in the intent, with filter controls above
 * it. The condition JSON decides the layout: an is_filter of "1" hides the three-header bar and
 * shows a top-right "combined" button instead. The presenter delivers grade, paper-type and
 * combined filter lists through the KnowledgeView callbacks, and these are cached in fields.
 * Tapping a header loads the cached list into the one shared adapter and toggles the filter panel
 * against the list frame. Grade and paper-type picks take effect at once: they update
 * refreshListBean and build a new PagerListFragment. Combined picks collect in singleAllList until
 * the confirm button applies them.
 */
package com.garrora.tiku.ui.pager.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.mvp.KnowledgeView;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.pager.adapter.PagerSelectAdapter;
import com.garrora.tiku.ui.pager.bean.ConditionBean;
import com.garrora.tiku.ui.pager.bean.KnowledgeBean;
import com.garrora.tiku.ui.pager.bean.PagerRefreshListBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;
import com.garrora.tiku.ui.pager.fragment.PagerListFragment;
import com.garrora.tiku.ui.pager.presenter.PagerActivityPresenter;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives filter data from the presenter (KnowledgeView), load-finished notices from each list
 * fragment it wires up, and item picks from the filter adapter.
 */
public class PagerActivity extends BaseActivity<PagerActivityPresenter> implements KnowledgeView, PagerListFragment.LoadFinishListener, PagerSelectAdapter.OnSelectListener {


    /**
     * The view fields are package-private and left unassigned here, because
     * PagerActivity_ViewBinding assigns them from the inflated layout.
     */
    RelativeLayout rr_all_select;

    RelativeLayout rr_all_grade;

    RelativeLayout rr_all_test;

    TextView tv_alltest;

    TextView tv_allgrade;

    TextView tv_allselect;

    ImageView iv_test_down;

    ImageView iv_grade_down;

    ImageView iv_all_down;

    RecyclerView rv_type_selecte;

    RelativeLayout rl_container;

    NestedScrollView mNestedScrollView;

    FrameLayout id_frame;

    Button btn_cancel;

    Button btn_sure;

    TextView tv_right_select;

    ImageView iv_right_back;

    TextView tv_title;

    ImageView iv_back;

    LinearLayout id_select_top;

    RelativeLayout rl_left;

    ActionBarCommon actionBarCommon;

    /*默认年级选中判断*/
    private boolean gradeSelected = true;
    /*类型选中判断*/
    private boolean testSelected = false;
    /*多选中判断*/
    private boolean allSelected = false;

    /**
     * The one adapter serves all three filter panels. Each header click reattaches it and replaces
     * its data, so the panel always shows the list of the header tapped last.
     */
    private PagerSelectAdapter selectAdapter;
    /**
     * Each list stays null until its presenter callback arrives. A header tapped before then opens
     * the panel with whatever data the adapter last held.
     */
    private List<KnowledgeBean> gradeFilters;
    private List<KnowledgeBean> testTypeFilters;
    private List<KnowledgeBean> combinedFilters;
    /*筛选面板展开状态*/
    private boolean gradePanelOpen = false;
    /**
     * Each header click clears the other panels' open flags. As a result, at most one of the three
     * is true, and a second tap on the same header closes its panel.
     */
    private boolean testPanelOpen = false;
    private boolean selectPanelOpen = false;

    /**
     * Holds the accumulated query (type, grade, subject, year, province). It is changed in place,
     * and every loadList hands this same instance to the new fragment.
     */
    PagerRefreshListBean refreshListBean;
    private PagerTypeBean pagerTypeBean;
    /**
     * Combined-filter picks wait here until confirm. Both cancel and a confirm with picks clear
     * it.
     */
    private List<KnowledgeBean> singleAllList = new ArrayList<>();
    /**
     * Parsed from pagerTypeBean's condition JSON. It stays null when there is no pagerTypeBean,
     * and the filter loading in initData copes with that.
     */
    private ConditionBean conditionBean;

    /**
     * initView reads the bean back under the same "ACTIVITY_DATA" key, either as it is put here or
     * wrapped in the CommonBean that login hands on.
     */
    public static void start(Context context, PagerTypeBean typeBean) {
        Intent intent = new Intent(context, PagerActivity.class);
        intent.putExtra("ACTIVITY_DATA", typeBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131361827;
    }

    @Nullable
    @Override
    protected PagerActivityPresenter createPresenter() {
        return new PagerActivityPresenter();
    }

    @Override
    protected void initView() {

        // Created before the first fragment, so the initial list and every later reload share one
        // query object.
        refreshListBean = new PagerRefreshListBean();

        Serializable data = getIntent().getSerializableExtra("ACTIVITY_DATA");
        // A null extra fails the instanceof test and casts to null, which leaves pagerTypeBean
        // null. Any extra that is not a CommonBean is cast straight to PagerTypeBean.
        pagerTypeBean = data instanceof CommonBean ? ((CommonBean) data).getPagerTypeBean() : (PagerTypeBean) data;
        if (pagerTypeBean != null) {
            conditionBean = JSON.parseObject(pagerTypeBean.getCondition(), ConditionBean.class);
            // The layout defaults stay unchanged when the condition has no is_filter. Any value
            // other than "1", such as "0", shows the header bar and hides the top-right button.
            if (conditionBean != null && conditionBean.getIs_filter() != null) {
                if (conditionBean.getIs_filter().equals("1")) {
                    id_select_top.setVisibility(View.GONE);
                    tv_right_select.setVisibility(View.VISIBLE);
                    tv_right_select.setText("综合筛选");
                    iv_right_back.setVisibility(View.VISIBLE);
                } else {
                    id_select_top.setVisibility(View.VISIBLE);
                    tv_right_select.setVisibility(View.GONE);
                    iv_right_back.setVisibility(View.GONE);
                }
            }
        }
        actionBarCommon.getTitleTextView().setText(pagerTypeBean.getName());
        tv_title.setText(pagerTypeBean.getName());

        refreshListBean.setPagerTypeBean(pagerTypeBean);
        // The first fragment gets no LoadFinishListener, so onLoadFinish only fires for lists
        // built by loadList.
        showFragment(R.id.id_frame, PagerListFragment.newInstance(refreshListBean));

        // The grade header starts in the selected style. This matches gradeSelected starting true,
        // with the same resources setSelectedStyle uses.
        iv_grade_down.setImageResource(2131099803);
        tv_allgrade.setTextColor(getResources().getColor(2130968626));

        // The adapter is not attached to the RecyclerView here. Each header click in onViewClick
        // attaches it.
        rv_type_selecte.setLayoutManager(new LinearLayoutManager(getContext()));
        selectAdapter = new PagerSelectAdapter();
        selectAdapter.setEnableLoadMore(false);
        mNestedScrollView.setVisibility(View.GONE);
        selectAdapter.setOnSelectListener(this);

    }

    @Override
    protected void initData() {
        AppManagers.getLoginMgr().refresh();
        // Fills the grade, paper-type and combined filter panels. The subject id is passed only
        // when it is non-empty.
        presenter.loadGrades();
        // The paper-type request receives the condition even when it is null. The subject-based
        // combined filters are requested only when a subject id exists.
        presenter.loadTestTypes(conditionBean);
        if (conditionBean != null && conditionBean.getSubject_id() != null && !TextUtils.isEmpty(conditionBean.getSubject_id())) {
            presenter.loadSelectFilters(conditionBean.getSubject_id());
        }

        // Keeps the filter panel hidden after loading starts, so the list frame is what the user
        // sees first.
        mNestedScrollView.setVisibility(View.GONE);
    }


    /**
     * Paired with setUnselectedStyle: the two apply opposite arrow images and text colours to one
     * header's arrow and label.
     */
    private void setSelectedStyle(ImageView arrow, TextView label) {
        arrow.setImageResource(2131099803);
        label.setTextColor(getResources().getColor(2130968626));
    }

    /**
     * A fragment not yet added replaces the old one, which is removed; one already added is shown
     * and the old one hidden. Passing the current fragment again commits an empty transaction.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of the change not
     * being restored.
     */
    public void showFragment(int rId, Fragment newFragment) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            if (currentFragment != newFragment) {
                if (!newFragment.isAdded()) {
                    trx.remove(currentFragment).add(rId, newFragment);
                } else {
                    trx.hide(currentFragment).show(newFragment);
                }
            }
        } else {
            trx.add(rId, newFragment);
        }
        trx.commitAllowingStateLoss();
        // Recorded even when nothing changed. The next call compares against this to choose
        // between replacing and hide/show.
        currentFragment = newFragment;
    }

    /**
     * Null until the first showFragment. That first call therefore adds the fragment instead of
     * replacing one.
     */
    private Fragment currentFragment;

    private void setUnselectedStyle(ImageView arrow, TextView label) {
        arrow.setImageResource(2131099804);
        label.setTextColor(getResources().getColor(2130968628));
    }

    /**
     * Re-derives every header's style from the three selection flags. The top-right button always
     * follows the combined header, since both reflect allSelected.
     */
    private void refreshFilterViews() {
        if (gradeSelected) {
            setSelectedStyle(iv_grade_down, tv_allgrade);
        } else {
            setUnselectedStyle(iv_grade_down, tv_allgrade);
        }

        if (testSelected) {
            setSelectedStyle(iv_test_down, tv_alltest);
        } else {
            setUnselectedStyle(iv_test_down, tv_alltest);
        }
        if (allSelected) {
            setSelectedStyle(iv_all_down, tv_allselect);
            setSelectedStyle(iv_right_back, tv_right_select);
        } else {
            setUnselectedStyle(iv_all_down, tv_allselect);
            setUnselectedStyle(iv_right_back, tv_right_select);
        }

    }


    @Override
    protected void onViewClick(View view) {
        // Every handled case returns at once, so the cases never fall through into each other.
        switch (view.getId()) {

            // Cancel closes the panel and reveals the list without reloading it. It resets a
            // header's style only when its selection flag says no filter of that kind is applied.
            case R.id.btn_cancel: {
                mNestedScrollView.setVisibility(View.GONE);
                id_frame.setVisibility(View.VISIBLE);
                if (!gradeSelected && !allSelected) {
                    setUnselectedStyle(iv_grade_down, tv_allgrade);
                    setUnselectedStyle(iv_all_down, tv_allselect);
                }
                if (gradeSelected && testSelected && !allSelected) {
                    setUnselectedStyle(iv_all_down, tv_allselect);
                }

                if (!allSelected) {
                    setUnselectedStyle(iv_right_back, tv_right_select);
                }
                // Pending combined picks are discarded, so reopening the combined panel starts
                // with no pending choices.
                singleAllList.clear();
                selectPanelOpen = false;

            }
            return;
            // Attaching the adapter again is needed because every header uses the same
            // RecyclerView and adapter.
            case R.id.rr_all_grade: {
                rv_type_selecte.setAdapter(selectAdapter);
                // The grade panel shows the showGradeFilters data. If that data is null, the
                // adapter keeps whatever list it last held.
                if (null != gradeFilters) {
                    selectAdapter.setNewData(gradeFilters);
                }
                refreshFilterViews();

                // Opening hides both the list frame and rl_container. Closing brings back the list
                // but leaves rl_container hidden.
                if (!gradePanelOpen) {
                    rl_container.setVisibility(View.GONE);
                    id_frame.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    gradePanelOpen = true;
                } else {
                    rl_container.setVisibility(View.GONE);
                    id_frame.setVisibility(View.VISIBLE);
                    mNestedScrollView.setVisibility(View.GONE);
                    gradePanelOpen = false;
                }

                // The tapped header is highlighted while its panel is in use, even when no grade
                // has been picked yet.
                setSelectedStyle(iv_grade_down, tv_allgrade);
                selectPanelOpen = false;
                testPanelOpen = false;
            }
            return;
            case R.id.rr_all_test: {
                rv_type_selecte.setAdapter(selectAdapter);
                // The test panel shows the showTestTypeFilters data, and only when it is non-empty.
                if (null != testTypeFilters && testTypeFilters.size() > 0) {
                    selectAdapter.setNewData(testTypeFilters);
                }
                refreshFilterViews();
                // Same toggle as the grade panel. Only the data source and the header restyled
                // afterwards differ.
                if (!testPanelOpen) {
                    rl_container.setVisibility(View.GONE);
                    id_frame.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    testPanelOpen = true;
                } else {
                    rl_container.setVisibility(View.GONE);
                    id_frame.setVisibility(View.VISIBLE);
                    mNestedScrollView.setVisibility(View.GONE);
                    testPanelOpen = false;
                }

                setSelectedStyle(iv_test_down, tv_alltest);
                gradePanelOpen = false;
                selectPanelOpen = false;

            }
            return;

            //综合删选
            case R.id.rr_all_select: {
                rv_type_selecte.setAdapter(selectAdapter);

                // The combined panel shows the showCombinedFilters data. Unlike the grade and test
                // panels, it also shows rl_container.
                if (null != combinedFilters && combinedFilters.size() > 0) {
                    selectAdapter.setNewData(combinedFilters);
                }
                refreshFilterViews();
                // rl_container stays visible on both open and close of the combined panel, while
                // the list frame and panel swap visibility.
                if (!selectPanelOpen) {
                    rl_container.setVisibility(View.VISIBLE);
                    id_frame.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    selectPanelOpen = true;
                } else {
                    rl_container.setVisibility(View.VISIBLE);
                    id_frame.setVisibility(View.VISIBLE);
                    mNestedScrollView.setVisibility(View.GONE);
                    selectPanelOpen = false;
                }

                testPanelOpen = false;
                gradePanelOpen = false;

                setSelectedStyle(iv_all_down, tv_allselect);
            }
            return;
            //右上角的综合筛选
            case R.id.tv_right_select: {
                // Mirrors the rr_all_select case but highlights the top-right button. It shares
                // selectPanelOpen, so one opener can close a panel the other opened.
                rv_type_selecte.setAdapter(selectAdapter);

                if (null != combinedFilters && combinedFilters.size() > 0) {
                    selectAdapter.setNewData(combinedFilters);
                }
                refreshFilterViews();
                if (!selectPanelOpen) {
                    rl_container.setVisibility(View.VISIBLE);
                    id_frame.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    selectPanelOpen = true;
                } else {
                    rl_container.setVisibility(View.VISIBLE);
                    id_frame.setVisibility(View.VISIBLE);
                    mNestedScrollView.setVisibility(View.GONE);
                    selectPanelOpen = false;
                }

                setSelectedStyle(iv_right_back, tv_right_select);
                testPanelOpen = false;
                gradePanelOpen = false;
            }
            return;
            //完成
            case R.id.btn_sure: {
                /*应用综合筛选中选中的条件*/
                if (singleAllList != null && singleAllList.size() > 0) {
                    // Each pick is mapped by its code name, and a later pick of the same kind
                    // overwrites an earlier one. For example, picks for years "A" then "B" leave
                    // year "B". Province takes the pick's exp_value_id, not value_id, and unknown
                    // code names are ignored.
                    for (KnowledgeBean bean : singleAllList) {
                        if (bean.getCode_name().equals("subject")) {
                            refreshListBean.setSubject_id(bean.getValue_id());
                        }

                        if (bean.getCode_name().equals("year")) {
                            refreshListBean.setYear(bean.getValue_id());
                        }


                        if (bean.getCode_name().equals("province")) {
                            refreshListBean.setProvinceid(bean.getExp_value_id());
                        }
                    }
                    refreshListBean.setPagerTypeBean(pagerTypeBean);
                    // Reloads only when at least one combined pick was made. The else branch just
                    // restores the list frame.
                    loadList(refreshListBean);
                    singleAllList.clear();
                } else {
                    rl_container.setVisibility(View.GONE);
                    id_frame.setVisibility(View.VISIBLE);
                }
                // These run whether or not any picks were made. With no picks, confirm still marks
                // the combined filter as selected and sets the type to "all".
                mNestedScrollView.setVisibility(View.GONE);
                pagerTypeBean.setType("all");
                allSelected = true;
                selectPanelOpen = false;

            }
            return;

            //返回
            case R.id.iv_back:
                finish();
                finish();
                return;
            case R.id.rl_left:
                finish();
                return;
            default:
                break;

        }
    }


    @Override
    public void showGradesError(String error) {

    }

    @Override
    public void showGradeFilters(List<KnowledgeBean> kbList) {
        gradeFilters = kbList;

    }

    @Override
    public void showUserGradeName(String gradeName) {
        if (!TextUtils.isEmpty(gradeName)) {
            // The user's grade name replaces the grade header's label.
            tv_allgrade.setText(gradeName);
        }
    }

    @Override
    public void showCombinedFilters(List<KnowledgeBean> kbList) {

        combinedFilters = kbList;
    }

    @Override
    public void showTestTypeFilters(List<KnowledgeBean> kbList) {
        testTypeFilters = kbList;
    }

    @Override
    public void onSelected(KnowledgeBean knowledgeBean) {
        if (null != knowledgeBean) {
            if (knowledgeBean.isSingleTest()) {
                testSelected = true;
                testPanelOpen = false;
                mNestedScrollView.setVisibility(View.GONE);

                if (null != knowledgeBean.getName()) {
                    tv_alltest.setText(knowledgeBean.getName());
                }

                // An "original" entry sets the type id to the empty string, which clears the
                // paper-type filter for the reload.
                if (knowledgeBean.isGradeOriginal()) {
                    refreshListBean.setType_id("");
                } else {
                    refreshListBean.setType_id(knowledgeBean.getId());
                }

                refreshListBean.setPagerTypeBean(pagerTypeBean);
                loadList(refreshListBean);


            } else if (knowledgeBean.isSingleGradle()) {
                gradeSelected = true;
                gradePanelOpen = false;
                // The grade is written twice: into pagerTypeBean as its stage and into the query
                // as grade_id. Both objects then reach the next fragment.
                pagerTypeBean.setStage_id(knowledgeBean.getGrade_id());

                refreshListBean.setGrade_id(knowledgeBean.isSingleTest() ? "" : knowledgeBean.getGrade_id());
                refreshListBean.setPagerTypeBean(pagerTypeBean);
                mNestedScrollView.setVisibility(View.GONE);
                loadList(refreshListBean);

                if (null != knowledgeBean.getName()) {
                    tv_allgrade.setText(knowledgeBean.getName());
                }
            } else if (knowledgeBean.isSingleAll()) {
                // 综合筛选的条件在点击完成时才生效
                singleAllList.add(knowledgeBean);
            }
        }
    }


    /**
     * Every reload builds a new fragment over the same refreshListBean and removes the previous one.
     * The listener makes the frame visible again once loading finishes.
     */
    private void loadList(PagerRefreshListBean refreshListBean) {
        PagerListFragment fragment = PagerListFragment.newInstance(refreshListBean);
        fragment.setLoadFinishListener(this);
        showFragment(R.id.id_frame, fragment);
    }

    @Override
    public void onLoadFinish() {
        // Restores the list frame, which a header click may have hidden while a new list was
        // loading.
        id_frame.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
