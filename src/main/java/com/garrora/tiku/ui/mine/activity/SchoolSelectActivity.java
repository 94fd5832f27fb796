/*
 * Lets the user pick a province and city from a picker and then a school from a paged, searchable
 * list, and returns the choice to the caller as a CommonBean result. start passes a SchoolBean
 * extra; initData asks the presenter for the area list and the first school page, which come back
 * through onAreaListLoaded (builds the picker) and onSchoolLoaded (fills the adapter). Every
 * school search is filtered by the province and city ids held in selectedSchool, which the picker
 * overwrites once a real city is chosen. pageNum is shared by all searches: new searches reset it
 * to 1 and load-more increments it. Picking a school either goes through the presenter's
 * updateUserInfo for signed-in users, which ends in onUserInfoUpdated, or updates the local
 * UserBean; both paths end in finishWithResult.
 */
package com.garrora.tiku.ui.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.event.ParamEventSubscriber;
import com.garrora.tiku.mine.view.SchoolAreaView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.module.utils.PickerFactory;
import com.garrora.tiku.module.utils.ResultCallback;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.mine.adapter.MineSchoolSelectAdapter;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.mine.presenter.SelectSchoolPresenter;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarSuper;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.elbevio.core.utils.RefreshHelper;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.keyboard.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectActivity extends BaseActivity<SelectSchoolPresenter>
        implements SchoolAreaView, BaseQuickAdapter.RequestLoadMoreListener, TextView.OnEditorActionListener, MineSchoolSelectAdapter.OnItemSelectListener, RefreshHelper.OnRefreshListener {
    /**
     * Package-private so SchoolSelectActivity_ViewBinding, in the same package, can assign these
     * views directly.
     */
    RecyclerView rv;
    ImageView ic_down;
    TextView tv_sub_type;
    ActionBarSuper abc;
    EditText mEditText;
    MultiStateView msv;
    SmartRefreshLayout srl;
    /**
     * 1-based page of the current search; onSchoolLoaded reads it to choose between replacing the
     * list (page 1) and appending to it.
     */
    private int pageNum = 1;
    private MineSchoolSelectAdapter schoolAdapter;
    private OptionsPicker pickerView;
    private String provinceId;
    private String cityId;
    private AreaBean selectedProvince;
    private AreaBean.ChildrenBean selectedCity;
    private View emptyView;
    /**
     * "province-city" text shown in tv_sub_type; finishWithResult reports it through
     * setProvinceName and it is posted on EventBus.
     */
    private String areaLabel;
    private String schoolName;
    private String schoolId;
    private String provinceName;
    private String cityName;
    private RefreshHelper refreshHelper;
    private String searchKeyword;
    /**
     * Launch extra whose province and city ids are the filter for every search; the picker writes
     * new ids into it.
     */
    private SchoolBean selectedSchool;

    /**
     * Uses request code 10000; the result arrives from finishWithResult with result code 20000 and
     * the "COMMON_KEY" extra.
     */
    public static void start(Activity activity, SchoolBean schoolBean) {
        Intent intent = new Intent(activity, SchoolSelectActivity.class);
        intent.putExtra("ACTIVITY_DATA", schoolBean);
        activity.startActivityForResult(intent, 10000);
    }

    /**
     * Signed-in users are skipped entirely. For others, only non-empty codes and names overwrite
     * the stored UserBean, so a partial picker choice keeps the earlier values. A fresh UserBean
     * is used when none is stored.
     */
    private void saveUserArea() {
        if (AppManagers.getLoginMgr().isLogin()) {
            return;
        }

        UserBean userBean = AppManagers.getLoginMgr().getUserBean();
        if (userBean == null) {
            userBean = new UserBean();
        }
        if (selectedProvince != null) {
            if (!TextUtils.isEmpty(selectedProvince.getCode())) {
                userBean.setProvince_id(selectedProvince.getCode());
            }
            if (!TextUtils.isEmpty(selectedProvince.getName())) {
                userBean.setProvince_name(selectedProvince.getName());
            }
        }
        if (selectedCity != null) {
            if (!TextUtils.isEmpty(selectedCity.getCode())) {
                userBean.setCity_id(selectedCity.getCode());
            }
            if (!TextUtils.isEmpty(selectedCity.getName())) {
                userBean.setCity_name(selectedCity.getName());
            }
        }
        AppManagers.getLoginMgr().setUserBean(userBean);
        new DefaultEventSubscriber().register();
    }

    private void showEmptyView() {
        // Removing first keeps emptyView from being added to msv a second time, since Android's
        // addView throws when the child already has a parent.
        msv.removeView(emptyView);
        TextView errorTip = emptyView.findViewById(R.id.error_tip);
        errorTip.setText("当前搜索无内容");
        msv.addView(emptyView);
    }

    /**
     * Copies only the non-empty fields into the result, so unset values stay at the CommonBean
     * defaults; note the area label goes into the province-name slot.
     */
    private void finishWithResult() {
        CommonBean commonBean = new CommonBean();
        if (!TextUtils.isEmpty(areaLabel)) {
            commonBean.setProvinceName(areaLabel);
        }
        if (!TextUtils.isEmpty(schoolName)) {
            commonBean.setSchoolName(schoolName);
        }

        if (!TextUtils.isEmpty(provinceName)) {
            commonBean.setProvince(provinceName);
        }

        if (!TextUtils.isEmpty(cityName)) {
            commonBean.setCity(cityName);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            commonBean.setSchoolId(schoolId);
        }
        if (!TextUtils.isEmpty(provinceId)) {
            commonBean.setProvinceId(provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            commonBean.setCityId(cityId);
        }

        Intent intent = new Intent();
        intent.putExtra("COMMON_KEY", commonBean);
        setResult(20000, intent);
        finish();
    }

    /**
     * Signed-in users save the choice through the presenter, and the "USER_SCHOOL" tag comes back
     * through onUserInfoUpdated(String), which then finishes. Others update the local UserBean and
     * finish at once. Tracking runs for both paths.
     */
    @Override
    public void onItemSelect(SchoolBean.DataBean dataBean) {
        if (dataBean != null) {
            if (AppManagers.getLoginMgr().isLogin()) {
                showLoading();
                // schoolName and schoolId are stored before the request so that finishWithResult,
                // run from onUserInfoUpdated, can report them.
                schoolName = dataBean.getName();
                schoolId = dataBean.getCode_id();

                presenter.updateUserInfo("USER_SCHOOL", dataBean.getCode_id(), null, dataBean.getName(), "");
            } else {
                UserBean userBean = AppManagers.getLoginMgr().getUserBean();
                if (userBean == null) {
                    userBean = new UserBean();
                }
                schoolName = dataBean.getName();
                userBean.setSchool_id(dataBean.getCode_id());
                userBean.setSchool_name(dataBean.getName());
                AppManagers.getLoginMgr().setUserBean(userBean);

                // The event is posted only when both the area label and the school name are
                // present.
                if (!TextUtils.isEmpty(areaLabel)) {
                    if (!TextUtils.isEmpty(dataBean.getName())) {
                        new ParamEventSubscriber(areaLabel, dataBean.getName()).register();
                    }
                }
                // Must be set before finishWithResult, which reads schoolId.
                schoolId = dataBean.getCode_id();
                finishWithResult();
            }
            EventTracker.trackSelectSchool(dataBean.getName());
        }
    }

    @Override
    public void onSchoolLoaded(SchoolBean schoolBean) {
        MultiStateHelper.showContent(msv);
        // A first page that is null or empty shows the empty view and turns selection off;
        // otherwise it replaces the list.
        if (pageNum == 1) {
            if (schoolBean == null || schoolBean.getData().isEmpty()) {
                showEmptyView();
                schoolAdapter.setSelectable(false);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                schoolAdapter.setNewData(schoolBean.getData());
                emptyView.setVisibility(View.GONE);
                schoolAdapter.setSelectable(true);
                schoolAdapter.loadMoreComplete();
            }
        } else if (schoolBean != null) {
            if (schoolBean.getData().isEmpty()) {
                schoolAdapter.setNewData(schoolBean.getData());
            } else {
                schoolAdapter.addData(schoolBean.getData());
            }
            emptyView.setVisibility(View.GONE);
            schoolAdapter.setSelectable(true);
            schoolAdapter.loadMoreComplete();
        }
        // Ends paging once the adapter holds total rows: with total 25, holding 25 calls
        // loadMoreEnd, while holding 10 turns load-more on.
        if (schoolBean == null || schoolAdapter.getData().size() == schoolBean.getTotal()) {
            schoolAdapter.loadMoreEnd();
        } else {
            if (!schoolAdapter.isLoadMoreEnable()) {
                schoolAdapter.setEnableLoadMore(true);
            }
        }
        refreshHelper.autoRefresh();
    }

    /**
     * Tags from presenter update calls arrive here, so type must not be null. "USER_SCHOOL"
     * means the signed-in user's school update finished, and the screen closes with the result.
     */
    @Override
    public void onUserInfoUpdated(String type) {
        // Finishing does not stop the rest of this method, so the events and the follow-up search
        // below still run.
        if (type.equals("USER_SCHOOL")) {
            finishWithResult();
        }
        hideLoading();
        if (!TextUtils.isEmpty(areaLabel)) {
            if (!TextUtils.isEmpty(schoolName)) {
                new ParamEventSubscriber(areaLabel, schoolName).register();
            }
        }
        new DefaultEventSubscriber().register();
        // Repeats the school search with the picked province and city at the current pageNum.
        if (selectedProvince != null && selectedCity != null) {
            if (!TextUtils.isEmpty(selectedProvince.getCode()) && !TextUtils.isEmpty(selectedCity.getId())) {
                presenter.searchSchools(selectedProvince.getCode(), selectedCity.getCode(), "", pageNum);
            }
        }
    }


    @Override
    public void onAreaListLoaded(final List<AreaBean> areas) {
        // Builds parallel lists for the picker: entry i of citiesList holds the city names of
        // province i.
        ArrayList<ProvinceBean> provinceList = new ArrayList<>();
        ArrayList<ArrayList<String>> citiesList = new ArrayList<>();
        for (AreaBean areaBean : areas) {
            provinceList.add(new ProvinceBean(areaBean.getId(), areaBean.getName(), "", ""));
            List<AreaBean.ChildrenBean> children = areaBean.getChildren();
            ArrayList<String> area = new ArrayList<>();
            if (children != null && !children.isEmpty()) {
                for (AreaBean.ChildrenBean child : children) {
                    area.add(child.getName());
                }
            } else {
                area.add("市辖区");
            }
            citiesList.add(area);
        }
        pickerView = PickerFactory.getInstance().showProvinceCityPicker(this, provinceList, citiesList, new ResultCallback<CommonSelectBean>() {
            @Override
            public void accept(CommonSelectBean data) {
                super.accept(data);
                // Both options are indexes that rely on areas, provinceList and citiesList sharing
                // one order; option1 2 and option2 0 select areas.get(2).getChildren().get(0).
                int provincePosition = data.getOption1();
                int cityPosition = data.getOption2();
                selectedProvince = areas.get(provincePosition);
                List<AreaBean.ChildrenBean> children = selectedProvince.getChildren();
                // In the placeholder case selectedCity and the stored ids stay unchanged, so the
                // search uses the ids already in selectedSchool.
                if (children == null || children.isEmpty()) {
                    tv_sub_type.setText(selectedProvince.getName() + "-" + "市辖区");
                    areaLabel = selectedProvince.getName() + "-" + "市辖区";
                    EventBus.getDefault().post(areaLabel);
                    pageNum = 1;
                    presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), "", pageNum);
                } else {
                    selectedCity = children.get(cityPosition);
                    tv_sub_type.setText(selectedProvince.getName() + "-" + selectedCity.getName());
                    areaLabel = selectedProvince.getName() + "-" + selectedCity.getName();
                    pageNum = 1;
                    // Signed-in users go through updateUserInfo with the tag "USER_PROVINCE"
                    // instead of searching directly.
                    if (AppManagers.getLoginMgr().isLogin()) {
                        presenter.updateUserInfo("USER_PROVINCE", selectedProvince.getCode(), selectedCity.getCode(),
                                selectedProvince.getName(), selectedCity.getName());
                    } else {
                        presenter.searchSchools(selectedProvince.getCode(), selectedCity.getCode(), "", pageNum);

                    }
                    // These are kept so that finishWithResult can report the chosen area,
                    // and later pages, refreshes and searches use it.
                    provinceId = selectedProvince.getCode();
                    cityId = selectedCity.getCode();
                    provinceName = selectedProvince.getName();
                    cityName = selectedCity.getName();
                    // Writing the ids into selectedSchool makes them the filter for later pages,
                    // refreshes and keyword searches.
                    selectedSchool.setProvenceId(provinceId);
                    selectedSchool.setCityId(cityId);
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // All three views open the same picker; pickerView is null until onAreaListLoaded runs, so
        // earlier clicks do nothing.
        if (id == R.id.ic_down || id == R.id.search || id == R.id.tv_sub_type) {
            KeyboardUtils.hideSoftInput(this, 0);
            if (pickerView != null) {
                pickerView.show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_school_select;
    }

    @Nullable
    @Override
    protected SelectSchoolPresenter createPresenter() {
        return new SelectSchoolPresenter();
    }

    /**
     * Back returns the current selection as a result rather than cancelling. It then saves the
     * area for users who are not signed in.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        saveUserArea();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        // Records the click for analytics after super has handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initView() {
        // Inflated with no parent because showEmptyView adds it to msv later.
        @SuppressLint("InflateParams")
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_status, null, false);
        this.emptyView = emptyView;
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        schoolAdapter = new MineSchoolSelectAdapter();
        // Load-more starts off; onSchoolLoaded turns it on while rows remain.
        schoolAdapter.setEnableLoadMore(false);
        schoolAdapter.setOnLoadMoreListener(this, rv);
        schoolAdapter.setOnItemSelectListener(this);
        rv.setAdapter(schoolAdapter);
        refreshHelper = RefreshHelper.of(srl);
        refreshHelper.enableLoadMoreOnly();
        refreshHelper.setOnRefreshListener(this);
        mEditText.setSingleLine();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setOnEditorActionListener(this);
        // The action bar's first icon acts like back: it returns the result, then saves the area.
        abc.getIconItem(0).getIconView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishWithResult();
                saveUserArea();
            }
        });
    }

    @Override
    protected void initData() {
        pageNum = 1;
        // The area request and the first school search go out together, and their results arrive
        // separately in onAreaListLoaded and onSchoolLoaded.
        presenter.loadAreas();
        // Searches use this extra's province and city ids until the picker chooses a city.
        selectedSchool = (SchoolBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
        presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), "", 1);
        // The label shows the school name from the extra, or the default area prompt when the name
        // is empty.
        if (selectedSchool != null) {
            if (!TextUtils.isEmpty(selectedSchool.getName())) {
                tv_sub_type.setText(selectedSchool.getName());
            } else {
                tv_sub_type.setText(R.string.mine_area_select);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A blank or whitespace-only entry becomes "", which marks that a search has run, so
            // later pages take the keyword branches of onLoadMoreRequested.
            searchKeyword = getSearchText().intern();
            if (TextUtils.isEmpty(searchKeyword)) {
                pageNum = 1;
                presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), "", 1);

            } else {
                pageNum = 1;
                presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), searchKeyword, 1);

            }
            // The adapter receives the keyword even when it is empty.
            schoolAdapter.setKeyword(searchKeyword);
            KeyboardUtils.hideSoftInput(this, 0);
            // Returning true consumes the search action; other IME actions fall through to the
            // default handling.
            return true;
        }
        return false;
    }

    /**
     * searchKeyword stays null until the first IME search. Every branch pages with the province
     * and city of the launch extra, or of the city picked since.
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so from pageNum 1 the request asks for page 2.
        pageNum += 1;
        if (searchKeyword != null) {
            if (TextUtils.isEmpty(searchKeyword)) {
                presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), "", pageNum);

            } else {
                presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), searchKeyword, pageNum);

            }
        } else {
            // Reached only before any IME search, when the keyword passed is still null.
            presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), searchKeyword, pageNum);
        }
    }

    public String getSearchText() {
        // Returns "" when mEditText is not bound, otherwise the trimmed text.
        if (mEditText != null)
            return mEditText.getText().toString().trim();
        return "";
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 with no keyword, using the current selectedSchool ids.
        pageNum = 1;
        presenter.searchSchools(selectedSchool.getProvenceId(), selectedSchool.getCityId(), "", 1);
    }

}
