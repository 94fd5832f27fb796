/*
 * Shows one subject's questions in two tabs and opens a web page of questions when a row is
 * tapped. Tab 0 lists chapters for the chosen textbook version and tab 1 lists knowledge points.
 * initView reads the launch data, from a serialized bean or from separate extras, and wires the
 * list; initData asks the presenter for the tab labels. The presenter answers through
 * showSubjectCate, which picks a starting tab by a simulated click. A tab click shows that tab's
 * cached list or asks the presenter, and showCateList or showKnowledgeList fill the cache by tab
 * index. selectedTab is shared by the click handlers, the picker callback and the list callbacks,
 * with -1 meaning no tab chosen yet.
 */
package com.garrora.tiku.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.utils.PickerFactory;
import com.garrora.tiku.module.utils.QuestionsUrlBuilder;
import com.garrora.tiku.module.utils.ResultCallback;
import com.garrora.tiku.home.contract.SubjectCateView;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.home.adpater.HomeSubjectDetailAdapter;
import com.garrora.tiku.ui.home.bean.HomeTeachingBean;
import com.garrora.tiku.ui.home.bean.SubjectCateAndKnowledgeBean;
import com.garrora.tiku.ui.home.presenter.SubjectDetailPresenter;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarSuper;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.elbevio.core.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubjectDetailActivity extends BaseActivity<SubjectDetailPresenter> implements SubjectCateView {
    RecyclerView rv_subdetail;
    RelativeLayout rlSubjectSync;
    RelativeLayout rlCover;
    TextView tv_sync;
    TextView tv_cover;
    ActionBarSuper titleBar;
    TextView tvSubject;
    LinearLayout llSubjectLabel;
    LinearLayout llSubjectChange;
    TextView tvKnowledgeTitle;
    LinearLayout llSubjectKnowledge;
    TextView tv_subject_type;

    private HomeSubjectDetailAdapter subjectDetailAdapter;
    private String subjectName;
    private String teachingName;
    private String gradeId, subjectId, stageId;
    private String teachingKnowledgeId, knowledgePointId;
    private ArrayList<HomeTeachingBean> teachingList;
    private OptionsPicker versionPicker;

    /**
     * Index of the tab on screen: -1 until a tab is picked, 0 for chapters, 1 for knowledge
     * points. Item clicks are ignored while it is -1.
     */
    private int selectedTab = -1;
    /**
     * Lists already fetched, keyed by tab index 0 or 1. A missing or empty entry makes the next
     * click on that tab fetch again.
     */
    private Map<Integer, List<MultiItemEntity>> tabDataCache = new HashMap<>(2);
    /**
     * Made anew on each item click. LinkedHashMap keeps the query parameters in the order they
     * were put.
     */
    private Map<String, String> urlParams;

    /**
     * Launches with separate extras. initIntentData reads these same keys only when no
     * ACTIVITY_DATA bean is present, so the key names must match there. teachingList goes in as a
     * Serializable extra.
     */
    public static void start(Context context, String gradeId, String stageId, String subjectId, String subjectName, String teachingKnowledgeId, String teachingName, ArrayList<HomeTeachingBean> teachingList) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("teachingKnowledgeId", teachingKnowledgeId);
        intent.putExtra("teachingName", teachingName);
        intent.putExtra("teachingList", teachingList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131361835;
    }

    @Nullable
    @Override
    protected SubjectDetailPresenter createPresenter() {
        return new SubjectDetailPresenter();
    }

    @Override
    protected void initView() {
        // Intent data must be read before refreshTitle, which shows subjectName and teachingName.
        initIntentData();
        refreshTitle();
        // Starts with no rows; data arrives later through showList.
        subjectDetailAdapter = new HomeSubjectDetailAdapter(null);
        rv_subdetail.setAdapter(subjectDetailAdapter);
        rv_subdetail.setLayoutManager(new LinearLayoutManager(this));
        // The listener is set once and reads selectedTab and the ids at click time, so later
        // version or tab changes apply without setting it again.
        setupItemClick();
    }

    @Override
    protected void initData() {
        // Uses the ids read in initIntentData, so initView must have run first. The reply comes
        // back in showSubjectCate.
        presenter.loadCateLabel(subjectId, gradeId, stageId);
    }


    private void showList(List<MultiItemEntity> data) {
        subjectDetailAdapter.setNewData(data);
    }

    private void setupItemClick() {
        subjectDetailAdapter.setClickListener((item, position) -> {
            // A click before any tab is chosen cannot decide which parameter set to build, so it
            // is dropped.
            if (item == null || selectedTab == -1) {
                return;
            }
            // Marks the row as visited; the redraw is skipped when it already was.
            if (!item.checked) {
                item.checked = true;
                subjectDetailAdapter.notifyItemChanged(position);
            }
            // Made anew on each click, so only the clicked tab's keys follow grade, stage and
            // subject.
            urlParams = new LinkedHashMap<>();
            urlParams.put("grade_id", gradeId);
            urlParams.put("stage_id", stageId);
            urlParams.put("subject_id", subjectId);
            // Tab 0 keys the query by chapter id and the current version. The keys come in the
            // order grade_id, stage_id, subject_id, cate_id, version_id, label_type=cate.
            if (selectedTab == 0) {
                urlParams.put("cate_id", item.id);
                urlParams.put("version_id", teachingKnowledgeId);
                urlParams.put("label_type", "cate");
                CharSequence sync = tv_sync.getText();
                // Tracking is skipped while the tab label is still empty, so it only fires once
                // showSubjectCate has set tv_sync.
                if (!TextUtils.isEmpty(sync)) {
                    EventTracker.trackChapterClick(sync.toString(), item.id, item.title);
                }
            } else if (selectedTab == 1) {
                urlParams.put("lkc_id", item.lkcId);
                urlParams.put("lk_id", item.lkId);
                urlParams.put("label_type", "know");
                CharSequence cover = tv_cover.getText();
                if (!TextUtils.isEmpty(cover)) {
                    EventTracker.trackChapterClick(cover.toString(), item.id, item.title);
                }
            }
            String questionsListUrl = QuestionsUrlBuilder.buildQuestionsListUrl(urlParams);
            LogUtils.debug("TtSy", "url:" + questionsListUrl);
            // The row title becomes the web page title.
            WebActivity.startWithTitle(this, item.title, questionsListUrl);
        });
    }

    private void initIntentData() {
        // A bean under ACTIVITY_DATA takes precedence, and the separate extras are read only when
        // it is absent. With no intent, every field stays null and refreshTitle falls back to its
        // defaults.
        if (getIntent() != null) {
            CommonBean bean = (CommonBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
            if (bean != null) {
                gradeId = bean.getGradeId();
                stageId = bean.getStageId();
                subjectId = bean.getId();
                subjectName = bean.getName();
                teachingKnowledgeId = bean.getTeachingKnowledgeId();
                teachingName = bean.getTeachingName();
                teachingList = bean.getVersions();
            } else {
                gradeId = getIntent().getStringExtra("gradeId");
                stageId = getIntent().getStringExtra("stageId");
                subjectId = getIntent().getStringExtra("subjectId");
                subjectName = getIntent().getStringExtra("subjectName");
                teachingKnowledgeId = getIntent().getStringExtra("teachingKnowledgeId");
                teachingName = getIntent().getStringExtra("teachingName");
                // Cast back to the ArrayList type that start put in.
                teachingList = (ArrayList<HomeTeachingBean>) getIntent().getSerializableExtra("teachingList");
            }
        }
    }

    private void showVersionPicker() {
        // The picker is built on first use and reused on later taps.
        if (versionPicker == null) {
            versionPicker = PickerFactory.getInstance().showTeachingPicker(this, teachingList, new ResultCallback<CommonSelectBean>() {
                @Override
                public void accept(CommonSelectBean item) {
                    super.accept(item);
                    int option1 = item.getOption1();
                    // option1 is the chosen row index into teachingList, the list the picker was
                    // built from.
                    HomeTeachingBean bean = teachingList.get(option1);
                    // Picking the version already in use changes nothing and triggers no reload.
                    if (!TextUtils.equals(teachingKnowledgeId, bean.jy_grade_version_id)) {
                        teachingKnowledgeId = bean.jy_grade_version_id;
                        teachingName = bean.alias;
                        refreshTitle();
                        if (teachingList != null && !teachingList.isEmpty()) {
                            // Only tab 0 depends on the version. While tab 1 is shown, the version
                            // change updates the title and drops tab 0's cached chapters.
                            tabDataCache.remove(0);
                            // While tab 0 or no tab is shown, the new version's chapters load at
                            // once, and showCateList then selects tab 0.
                            if (selectedTab != 1) {
                                presenter.loadCateList(teachingKnowledgeId);
                            }
                        }
                    }
                }
            });
        }
        versionPicker.show();
    }


    private void refreshTitle() {
        // Empty or null names fall back to fixed default labels.
        titleBar.setText(TextUtils.isEmpty(subjectName) ? "数学" : subjectName);
        tvSubject.setText(TextUtils.isEmpty(teachingName) ? "人教版" : teachingName);
    }

    @Override
    public void showSubjectCate(SubjectCateAndKnowledgeBean bean) {
        //切换版本按钮是否要显示
        boolean hasVersionTab = false;
        // A non-empty version_sync means the chapter tab exists. Its label is shown, and the
        // version switcher replaces the knowledge block.
        if (!TextUtils.isEmpty(bean.version_sync)) {
            tv_sync.setText(bean.version_sync);
            llSubjectChange.setVisibility(View.VISIBLE);
            llSubjectKnowledge.setVisibility(View.GONE);
            hasVersionTab = true;
        } else {
            llSubjectChange.setVisibility(View.GONE);
            llSubjectKnowledge.setVisibility(View.VISIBLE);
        }
        // A named knowledge point makes tab 1 available and records the id that tab 1 loads with.
        if (bean.knowledge_point != null && !TextUtils.isEmpty(bean.knowledge_point.name)) {
            tv_cover.setText(bean.knowledge_point.name);
            rlCover.setVisibility(View.VISIBLE);
            tvKnowledgeTitle.setText(bean.knowledge_point.name);
            knowledgePointId = bean.knowledge_point.id;
            if (!hasVersionTab) { //不显示 切换版本需求时 需要选中rl_cover
                rlCover.performClick();
            }
        } else {
            rlCover.setVisibility(View.GONE);
        }
        // Without a chapter tab the tab strip is hidden. With one, tab 0 is selected by a
        // simulated click, which loads or shows its list. When both tabs exist tab 0 is selected,
        // because the tab 1 click above only happens when there is no chapter tab.
        if (!hasVersionTab) {
            hideSubjectLabel();
        } else {
            rlSubjectSync.performClick();
            llSubjectLabel.setVisibility(View.VISIBLE);

        }
        /** 显示第二个labeltv*/
        if (bean.getAnother() != null && !TextUtils.isEmpty(bean.getAnother())) {
            // A second label, when present, hides the knowledge block even if the steps above
            // showed it.
            tv_subject_type.setText(bean.getAnother());
            llSubjectKnowledge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // Both tab branches return early when their tab is already selected, so a repeat tap
        // neither restyles nor reloads.
        if (id == R.id.rl_subject_sync) {
            if (selectedTab == 0) {
                return;
            }
            selectedTab = 0;
            // Swapping the two background and text color resources marks this tab as the selected
            // one.
            rlSubjectSync.setBackground(getResources().getDrawable(2131099900));
            rlCover.setBackground(getResources().getDrawable(2131099895));
            tv_sync.setTextColor(getResources().getColor(2130968672));
            tv_cover.setTextColor(getResources().getColor(2130968626));
            //查询缓存
            List<MultiItemEntity> cached = tabDataCache.get(selectedTab);
            // An empty cached list counts as missing, so an empty result is fetched again on the
            // next visit.
            if (cached == null || cached.isEmpty()) {
                presenter.loadCateList(teachingKnowledgeId);
            } else {
                showList(cached);
                LogUtils.debug("TtSy", "rl_subject_sync click:");
            }

        } else if (id == R.id.rlCover) {
            if (selectedTab == 1) {
                return;
            }
            selectedTab = 1;
            rlSubjectSync.setBackground(getResources().getDrawable(2131099895));
            rlCover.setBackground(getResources().getDrawable(2131099900));
            tv_sync.setTextColor(getResources().getColor(2130968626));
            tv_cover.setTextColor(getResources().getColor(2130968672));
            // The tab is marked selected before this check. With no knowledge point id, nothing is
            // loaded and the list keeps its current rows.
            if (TextUtils.isEmpty(knowledgePointId)) {
                return;
            }
            //查询缓存
            List<MultiItemEntity> cached = tabDataCache.get(selectedTab);
            if (cached == null || cached.isEmpty()) {
                presenter.loadKnowledgeList(knowledgePointId);
            } else {
                showList(cached);
                LogUtils.debug("TtSy", "rl_cover click:");
            }
        } else if (id == R.id.ll_subject_change) {
            // Opens the version picker; its callback handles any reload.
            showVersionPicker();
        }
    }

    @Override
    public void showKnowledgeList(List<MultiItemEntity> knowledgePointList) {
        // Keeps selectedTab matched to the rows on screen, so item clicks build tab 1 parameters.
        selectedTab = 1;
        tabDataCache.put(selectedTab, knowledgePointList);
        showList(knowledgePointList);
    }

    @Override
    public void showCateList(List<MultiItemEntity> list) {
        // The same for tab 0. A load started from the version picker while no tab is shown selects
        // tab 0 here.
        selectedTab = 0;
        tabDataCache.put(selectedTab, list);
        showList(list);
    }

    @Override
    public void showEmpty() {
        // Clears the rows so the adapter shows the empty view inflated next.
        subjectDetailAdapter.setNewData(null);
        LogUtils.error("TtSy", "showSubjectFailed");
        View emptyView = View.inflate(getContext(), 2131361892, null);
        subjectDetailAdapter.setEmptyView(emptyView);
    }

    @Override
    public void hideEmpty() {
        // The rows are kept; showEmpty's setEmptyView turns the empty view on again.
        subjectDetailAdapter.isUseEmpty(false);
        subjectDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideSubjectLabel() {
        llSubjectLabel.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Passes the click to the base class, then records it for analytics.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A picker still showing is dismissed before the activity goes.
        if (versionPicker != null && versionPicker.isShowing()) {
            versionPicker.dismiss();
            versionPicker = null;
        }
    }

}
