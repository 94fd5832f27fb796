/*
 * Drives the home screen: a recommendation list under a subject bar, with grade and textbook
 * pickers. Loading runs as a chain of view callbacks: a grade's subjects arrive in
 * showHomeSubjects, which requests that subject's textbooks; showTeachingSubjects then starts
 * recommendation page 1 of size 10, and showRecommendations and showNoMore fill the list and its
 * load-more footer. The picks in teachingId, subjectId, their names and gradeId, stageId and term
 * are shared by every load, so the picker and refresh paths reuse them. A grade change clears the
 * subject picks and restarts the chain from the subject load.
 */
package com.garrora.tiku.ui.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.home.widget.CustomLoadMoreView;
import com.garrora.tiku.home.contract.HomeView;
import com.garrora.tiku.home.widget.HomeSubjectView;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.module.utils.PickerFactory;
import com.garrora.tiku.module.utils.ResultCallback;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.home.activity.SubjectDetailActivity;
import com.garrora.tiku.ui.home.adpater.HomeAdapter;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.garrora.tiku.ui.home.bean.HomeTeachingBean;
import com.garrora.tiku.ui.home.presenter.HomePresenter;
import com.garrora.tiku.ui.mine.activity.UserInfoActivity;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.garrora.tiku.update.UpdateHelper;
import com.elbevio.core.base.BaseFragment;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.elbevio.core.utils.RefreshHelper;
import com.elbevio.core.utils.log.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomePresenter>
        implements HomeView, RefreshHelper.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, RefreshHelper.RefreshMarker {


    /**
     * Switches between content, error and empty layouts; the error and empty states each get a
     * retry that restarts the subject load.
     */
    MultiStateView msv;

    SmartRefreshLayout srl;

    RecyclerView rv;

    CircleImageView iv_head;

    //年级
    TextView tvGrade;

    /**
     * Its alpha doubles as its visibility state: the scroll listener only starts a fade from
     * exactly 0 or exactly 1.
     */
    ImageView ivBackTop;


    private HomeAdapter adapter;
    //学科视图
    private HomeSubjectView subjectPopup;

    /**
     * Subjects with their textbook versions from the latest showTeachingSubjects; the popup
     * position and the picker's first option both index into it.
     */
    private List<HomeSubjectTeachingBean> subjectTeachingList;

    private List<HomeSubjectBean> subjectList;

    /**
     * Wraps the pull-to-refresh layout; created in initView, so every method that stops or
     * finishes the header runs after that.
     */
    private RefreshHelper refreshHelper;

    //教材、学科
    private String teachingId, subjectId;
    //名称
    private String teachingName, subjectName;
    //年级
    private String stageId, gradeId, term;
    //选择学科
    private OptionsPicker subjectPickerDialog;
    //选择年级
    private OptionsPicker gradePickerDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return 2131361865;
    }

    @Override
    @Nullable
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initView() {
        // The helper and the adapter must exist before bindListeners, which attaches listeners to
        // both.
        refreshHelper = RefreshHelper.of(srl);
        refreshHelper.setup();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        rv.setAdapter(adapter);
        adapter.enableLoadMoreEndClick(true);
        bindListeners();
        updateHeadImage();
    }

    /**
     * Without a stored user, nothing is loaded here and only the update check is scheduled.
     */
    @Override
    protected void initData() {
        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        if (userBean != null) {
            gradeId = userBean.getGrade_id();
            stageId = userBean.getStage_id();
            term = userBean.getTerm();
            //发起请求
            loadGradeSubjects(gradeId, true);
            //设置年级
            setGradeName(userBean.getGrade_name());
        }

        //两秒后检查版本更新
        Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Runs once, two seconds after initData, on the main thread, without forcing
                    // the check.
                    @Override
                    public void accept(Long tick) {
                        UpdateHelper.checkUpdate(getActivity(), false);
                    }
                });
    }

    /**
     * Wires refresh, item clicks, load-more and the back-to-top fade; called once from initView.
     */
    private void bindListeners() {
        refreshHelper.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more only asks the presenter for more. showRecommendations and showNoMore,
                // or showRecommendFailed on a failed page, then settle the footer state.
                presenter.loadMoreRecommend();
            }
        }, rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                LogUtils.d("TtSy", "position:" + position);
                // Example: last visible item 15 with alpha 0 fades the button in; scrolling back
                // to item 5 at alpha 1 fades it out. While a fade is still running the alpha is
                // between 0 and 1, so both branches return early.
                if (position < 12) {
                    if (ivBackTop.getAlpha() != 1) {
                        return;
                    }
                    ivBackTop.animate().alpha(0).start();
                } else {
                    if (ivBackTop.getAlpha() != 0) {
                        return;
                    }
                    ivBackTop.animate().alpha(1).start();
                }
            }
        });
    }


    /**
     * After the base class handles the click, it is also recorded through the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the three ids bound here; any other view is ignored.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                CommonBean commonBean = new CommonBean();
                commonBean.setaClass(UserInfoActivity.class);
                // Opens the user screen here only when checkLogin returns true; the bean carries
                // the target class for checkLogin.
                if (AppManagers.getLoginMgr().checkLogin(getContext(), commonBean)) {
                    UserInfoActivity.start(getContext());
                }
                break;
            case R.id.tvGrade:
                presenter.loadGradeList();
                break;
            case R.id.ivBackTop:
                // Hides the button at once rather than waiting for the scroll listener, since
                // jumping to the top ends below the threshold.
                ivBackTop.animate().alpha(0).start();
                rv.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Only the textbook picker is dismissed and dropped; the grade picker is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subjectPickerDialog != null && subjectPickerDialog.isShowing()) {
            subjectPickerDialog.dismiss();
            subjectPickerDialog = null;
        }
    }

    /**
     * Opens the item's web page with a bar, and tracks the click, only when checkLogin returns
     * true.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeRecommendBean recommendBean = this.adapter.getItem(position);
        if (recommendBean == null || getContext() == null) {
            return;
        }
        CommonBean commonBean = new CommonBean();
        commonBean.setaClass(WebActivity.class);
        commonBean.setWebUrl(recommendBean.getH5_url());
        boolean isLogin = AppManagers.getLoginMgr().checkLogin(getContext(), commonBean);
        if (isLogin) {
            EventTracker.trackPackageClick(recommendBean.id, recommendBean.title);
            WebActivity.startWithBar(getContext(), recommendBean.h5_url, true);
        }
    }

    /**
     * Pull-to-refresh restarts from the subject load for the current grade; stored subject and
     * textbook picks stay and are reused in showTeachingSubjects.
     */
    @Override
    public void onRefresh() {
        loadGradeSubjects(gradeId, true);
    }

    /**
     * Stops the header and shows the error layout with a retry of the subject load.
     */
    @Override
    public void showSubjectsEmpty(boolean clean) {
        stopRefreshHeader();
        MultiStateHelper.showError(msv);
        MultiStateHelper.setErrorRetryListener(msv, () -> loadGradeSubjects(gradeId, true));
    }

    /**
     * Ends the refresh header and changes nothing else.
     */
    @Override
    public void showError(String message) {
        stopRefreshHeader();
    }

    /**
     * Shows the empty layout, whose retry restarts the subject load.
     */
    @Override
    public void showOffline() {
        MultiStateHelper.showEmpty(msv);
        MultiStateHelper.setEmptyRetryListener(msv, () -> loadGradeSubjects(gradeId, true));
    }

    /**
     * Ends both the header and the footer's loading state, then either replaces the list (reset)
     * or appends a page.
     */
    @Override
    public void showRecommendations(List<HomeRecommendBean> data, boolean isReset) {
        refreshHelper.finishRefresh();
        adapter.loadMoreComplete();
        if (isReset) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override
    public void showNoMore(boolean noMore) {
        LogUtils.d("TtSy", "hasNoData:" + noMore);
        if (noMore) {
            // Passes the login state as the adapter's gone flag: a logged-in user sees no end
            // footer, others see it.
            adapter.loadMoreEnd(AppManagers.getLoginMgr().isLogin());
        }
    }

    /**
     * A failed first load empties the list and shows an empty view alongside any header; a failed
     * later page keeps the loaded items.
     */
    @Override
    public void showRecommendFailed(String message, boolean clearData) {
        stopRefreshHeader();
        LogUtils.e("TtSy", "getTestPagerRecommendFail");
        if (clearData) {
            adapter.setNewData(null);
            View emptyView = View.inflate(getContext(), 2131361892, null);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(emptyView);
        } else {
            // A later page failed: the footer offers a retry of that page.
            adapter.loadMoreFail();
        }
    }

    /**
     * Keeps the list for the popup and the picker, shows content, then loads page 1 of size 10 for
     * either the default or the stored pick.
     */
    @Override
    public void showTeachingSubjects(List<HomeSubjectTeachingBean> data, String subjectId) {
        subjectTeachingList = data;
        MultiStateHelper.showContent(msv);
        // Relies on the list holding at least one subject; the first entry and its first version
        // give the default labels and textbook.
        HomeSubjectTeachingBean subject = data.get(0);
        List<HomeTeachingBean> versions = subject.versions;
        String teaId = "", teaName = "";
        if (versions != null && !versions.isEmpty()) {
            HomeTeachingBean homeTeachingBean = versions.get(0);
            teaName = homeTeachingBean.alias;
            teaId = homeTeachingBean.jy_id;
        }
        //未选择学科时用默认教材加载推荐
        if (TextUtils.isEmpty(this.subjectId)) {
            this.teachingId = teaId;
            // Example: no stored subject and a first version with jy_id "7" stores "7" as
            // teachingId and loads page 1 with the subjectId passed in.
            loadRecommendPage(teaId, subjectId, term, 1, 10);
        } else {
            loadRecommendPage(this.teachingId, this.subjectId, this.term, 1, 10);
        }
        // Labels default to the first subject and its first version. showSubjectPopup replaces
        // them with a stored pick.
        showSubjectPopup(subjectList, subject.name, teaName);
    }

    /**
     * Called with the grade list after a grade-label click asks the presenter for it.
     */
    @Override
    public void showGrades(ArrayList<ProvinceBean> grades) {
        showGradePicker(grades);
    }

    /**
     * 加载首页顶部学科
     */
    @Override
    public void showHomeSubjects(List<HomeSubjectBean> data, boolean isRefresh) {
        subjectList = data;
        // Keeps the subjects for the popup, then requests textbooks for the stored subject or,
        // when none is picked, the first subject.
        loadTeachingCateList(TextUtils.isEmpty(this.subjectId) ? data.get(0).id : this.subjectId, gradeId, stageId);
    }


    private void loadTeachingCateList(String subjectId, String gradeId, String stageId) {
        presenter.loadTeachingCateList(subjectId, gradeId, stageId);
    }

    private void loadGradeSubjects(String gradeId, boolean isRefresh) {
        presenter.loadGradeSubjects(gradeId, isRefresh);
    }

    //展示学科选择
    private void showSubjectPopup(List<HomeSubjectBean> data, String subName, String teacName) {
        // Built once; its listener reads the current fields at click time, so later calls only
        // update subjects and labels.
        if (subjectPopup == null) {
            subjectPopup = new HomeSubjectView(getContext(), adapter);
            subjectPopup.setListener(new HomeSubjectView.HomeSubjectListener() {

                //查看全部教材
                @Override
                public void onSeeAllClick() {
                    showTeachingPicker();
                }

                @Override
                public void onSubjectClick(int position, HomeSubjectBean bean) {
                    if (getContext() == null || subjectTeachingList == null || subjectTeachingList.isEmpty()) {
                        return;
                    }
                    // The clicked position indexes subjectTeachingList, so the popup's subjects
                    // and that list must line up.
                    HomeSubjectTeachingBean subjectTeachingBean = subjectTeachingList.get(position);
                    String teacName = "", teacId = "";
                    ArrayList<HomeTeachingBean> versions = subjectTeachingBean.versions;
                    if (versions != null && !versions.isEmpty()) {
                        HomeTeachingBean homeTeachingBean = versions.get(0);
                        teacName = homeTeachingBean.alias;
                        // This path takes the first version's jy_grade_version_id as the textbook
                        // id passed to the detail screen.
                        teacId = homeTeachingBean.jy_grade_version_id;
                    }
                    EventTracker.trackSubjectClick(bean.id, bean.name);
                    CommonBean commonBean = new CommonBean();
                    //设置年级
                    commonBean.setGradeId(gradeId);
                    //设置stageID
                    commonBean.setStageId(stageId);
                    //设置subjectId
                    commonBean.setId(bean.getId());
                    //设置学科名称
                    commonBean.setName(bean.getName());
                    //设置教材ID
                    commonBean.setTeachingKnowledgeId(teacId);
                    //设置教材名称
                    commonBean.setTeachingName(teacName);
                    //所有的教材
                    commonBean.setVersions(versions);
                    commonBean.setaClass(SubjectDetailActivity.class);
                    // The bean carries every argument that start receives, for checkLogin; the
                    // screen opens here only when it returns true.
                    boolean isLogin = AppManagers.getLoginMgr().checkLogin(getContext(), commonBean);
                    if (isLogin) {
                        SubjectDetailActivity.start(getContext(), gradeId, stageId, bean.id, bean.name, teacId, teacName, versions);
                    }

                }
            });
        }
        // A stored subject name from the textbook picker overrides the default labels just set.
        subjectPopup.setSubjects(data);
        subjectPopup.setMoreLabel(subName, teacName);
        if (!TextUtils.isEmpty(subjectName)) {
            refreshSubjectPopup(subjectName, teachingName);
        }
    }

    //选择年级
    private void showGradePicker(ArrayList<ProvinceBean> grades) {
        // Built once. Its callback indexes the grades list from the first call; later calls
        // only reselect and show.
        if (gradePickerDialog == null) {
            PickerFactory pickerFactory = PickerFactory.getInstance();
            gradePickerDialog = pickerFactory.showProvincePicker(getContext(), grades, new ResultCallback<CommonSelectBean>() {
                @Override
                public void accept(CommonSelectBean bean) {
                    super.accept(bean);
                    // The first option indexes the grades list captured on the first call.
                    ProvinceBean grade = grades.get(bean.getOption1());
                    LogUtils.d("TtSy", "gradeId:" + grade.getId() + " mGradeId:" + gradeId + " stageId:" + grade.stageId + " term:" + grade.term);
                    setGradeInfo(grade.getId(), grade.getName(), grade.stageId, grade.term);
                }
            });
        }
        //定位当前年级
        int option = 0;
        // Match by grade id and select that grade. No match leaves 0.
        for (int i = 0; i < grades.size(); i++) {
            // Example: gradeId "3" matching the third entry selects option 2.
            if (TextUtils.equals(gradeId, grades.get(i).getId())) {
                option = i;
                break;
            }
        }
        gradePickerDialog.setSelectOptions(option);
        gradePickerDialog.show();
    }

    //展示教材选择
    private void showTeachingPicker() {
        // Without textbook data there is nothing to offer, so no picker is shown.
        if (subjectTeachingList == null || subjectTeachingList.isEmpty()) {
            return;
        }
        // Reused until setGradeInfo drops it, so a new grade gets a picker built from the new
        // lists.
        if (subjectPickerDialog == null) {
            List<List<HomeTeachingBean>> lists = new ArrayList<>(subjectTeachingList.size());
            //二级联动
            for (HomeSubjectTeachingBean teachingBean : subjectTeachingList) {
                // Second level per subject: its versions list, in the same order as the subjects.
                lists.add(teachingBean.versions);
            }
            PickerFactory pickerFactory = PickerFactory.getInstance();
            subjectPickerDialog = pickerFactory.showSubjectTeachingPicker(getContext(),
                    subjectTeachingList, lists, new ResultCallback<CommonSelectBean>() {
                        @Override
                        public void accept(CommonSelectBean bean) {
                            super.accept(bean);

                            applySelection(bean);
                        }
                    });
        }
        subjectPickerDialog.show();
    }

    //选择教材
    private void applySelection(CommonSelectBean bean) {
        if (subjectTeachingList == null || subjectTeachingList.isEmpty()) {
            return;
        }
        // Option one picks the subject, option two the version within it; an empty version list
        // leaves both the textbook id and name empty.
        HomeSubjectTeachingBean teachingBean = subjectTeachingList.get(bean.getOption1());
        LogUtils.d("TtSy", "option1:" + bean.getOption1() + " option2:" + bean.getOption2());
        List<HomeTeachingBean> teachingBeans = teachingBean.versions;
        String teacName = "";
        String teacId = "";
        if (teachingBeans != null && !teachingBeans.isEmpty()) {
            HomeTeachingBean version = teachingBeans.get(bean.getOption2());
            teacName = version.alias;
            teacId = version.jy_id;
        }
        // Stores the pick so refresh and later showTeachingSubjects calls keep it, then loads page
        // 1 of size 10.
        teachingName = teacName;
        subjectName = teachingBean.name;
        refreshSubjectPopup(subjectName, teacName);
        subjectId = teachingBean.id;
        teachingId = teacId;
        LogUtils.d("TtSy", "mSubjectId:" + subjectId + " mTeachingId:" + teachingId);
        loadRecommendPage(teacId, teachingBean.id, term, 1, 10);
    }

    /**
     * Does nothing before the popup exists; showSubjectPopup applies the stored names when it
     * creates it.
     */
    private void refreshSubjectPopup(String subName, String teaName) {
        if (subjectPopup != null) {
            subjectPopup.setMoreLabel(subName, teaName);
        }
    }

    /**
     * The grade always comes from the field, so a grade change takes effect on the next load.
     */
    private void loadRecommendPage(String teaId, String subId, String term, int pageNo, int pageSize) {
        presenter.setQueryAndLoad(teaId, gradeId, subId, term, pageNo, pageSize);
    }

    //设置年级
    private void setGradeName(String gradeName) {
        if (!TextUtils.isEmpty(gradeName)) {
            tvGrade.setText(gradeName);
        }
    }

    /**
     * Clears every subject and textbook pick so the next showTeachingSubjects falls back to
     * defaults, then reloads subjects for the new grade.
     */
    private void setGradeInfo(String gradeId, String gradeName, String stageId, String term) {
        teachingName = subjectName = subjectId = teachingId = "";
        this.gradeId = gradeId;
        this.stageId = stageId;
        this.term = term;
        loadGradeSubjects(this.gradeId, true);
        setGradeName(gradeName);
        // Drops the textbook picker so it is rebuilt from the new grade's list; a dialog already
        // showing is not dismissed here.
        subjectPickerDialog = null;
    }

    //更新头像
    private void updateHeadImage() {
        // Picks one of two image resources by login state; called at setup and after user-info
        // events.
        if (!AppManagers.getLoginMgr().isLogin()) {
            iv_head.setImageResource(2131099848);
        } else {
            iv_head.setImageResource(2131099810);
        }
    }

    /**
     * Any such event reloads everything for the stored user's grade and refreshes the head image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataUserInfoEvent(DefaultEventSubscriber defaultEventSubscriber) {
        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        if (userBean != null) {
            setGradeInfo(userBean.getGrade_id(), userBean.getGrade_name(), userBean.getStage_id(), userBean.getTerm());
            updateHeadImage();
        }
        LogUtils.log("======eee");
    }

    /**
     * Opts this fragment into the event bus so upDataUserInfoEvent receives events.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    //隐藏Header
    private void stopRefreshHeader() {
        // Ends the pull-to-refresh header; used by every failure path except showOffline.
        refreshHelper.stopRefresh();
    }
}
