/*
 * Lets a signed-in user fill in grade, region and school before moving on to the main screen.
 * initView asks the presenter for the grade, area and school lists and seeds a working UserBean
 * (userInfo) from the stored login user. onGradeListLoaded, onAreaListLoaded and onSchoolLoaded
 * build option pickers; each selection writes into userInfo and restyles the continue button.
 * handleClick sends taps to the pickers or to SchoolSelectActivity, and onActivityResult merges
 * the region and school picked there. Leaving by back, by the action-bar icon or by the continue
 * button runs saveUserInfo, which copies non-empty userInfo fields onto the stored user and saves
 * it.
 */
package com.garrora.tiku.ui.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.mine.view.SchoolGradeView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.PickerFactory;
import com.garrora.tiku.module.utils.ResultCallback;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.mine.activity.SchoolSelectActivity;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.mine.presenter.UserInfoPresenter;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarCommon;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 完善个人信息
 */
public class CompleteInfoActivity extends BaseActivity<UserInfoPresenter> implements SchoolGradeView {

    @BindView(R.id.img_regions)
    ImageView img_regions;

    @BindView(R.id.img_grade)
    ImageView img_grade;

    @BindView(R.id.img_schoo)
    ImageView img_schoo;

    @BindView(R.id.rr_school)
    RelativeLayout rr_school;

    @BindView(R.id.rr_grade)
    RelativeLayout rr_grade;

    @BindView(R.id.rr_area)
    RelativeLayout rr_area;

    @BindView(R.id.tv_grade_real)
    TextView tv_grade_real;

    @BindView(R.id.tv_regions_real)
    TextView tv_regions_real;

    @BindView(R.id.tv_school_real)
    TextView tv_school_real;

    @BindView(R.id.abc)
    ActionBarCommon abc;

    /**
     * Working copy of the user's choices; every picker and result handler writes here, and
     * saveUserInfo reads from it.
     */
    UserBean userInfo;

    @BindView(R.id.btn_experence)
    Button btn_experence;

    private OptionsPicker gradePicker;

    private OptionsPicker areaPicker;

    /**
     * Replaced by onGradeListLoaded; the grade picker's selected index is looked up in this list,
     * so its order must match the picker rows.
     */
    private ArrayList<GradeBean> gradeList = new ArrayList<>();

    private GradeBean selectedGrade;

    private AreaBean.ChildrenBean selectedCity;

    /**
     * The stored login user read in initView, or a new UserBean made by saveUserInfo when none was
     * stored; it is the object handed to saveUser.
     */
    private UserBean currentUser;


    /**
     * Empty until onSchoolLoaded assigns it. The school tap reuses it as the request sent to
     * SchoolSelectActivity.
     */
    private SchoolBean schoolRequest = new SchoolBean();

    /**
     * Data of the latest SchoolBean; the school picker's selected index is looked up here.
     */
    private List<SchoolBean.DataBean> schoolList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_completeinforpage;
    }


    /**
     * Requests the three option lists first; the grade and area pickers exist only after
     * onGradeListLoaded and onAreaListLoaded run, and handleClick ignores taps until then. Each
     * block below copies a value only when it is non-empty, so a user with a grade name but an
     * empty grade id gets the name shown and copied while grade_id stays unset.
     */
    @Override
    protected void initView() {
        presenter.loadGrades();
        presenter.loadAreas();
        presenter.loadSchools();
        currentUser = AppManagers.getLoginMgr().getUser();
        userInfo = new UserBean();
        if (currentUser != null) {
            if (currentUser.getSchool_name() != null && !TextUtils.isEmpty(currentUser.getSchool_name())) {
                tv_school_real.setText(currentUser.getSchool_name());
                if (!TextUtils.isEmpty(currentUser.getSchool_id())) {
                    userInfo.setSchool_id(currentUser.getSchool_id());
                }
                if (!TextUtils.isEmpty(currentUser.getSchool_name())) {
                    userInfo.setSchool_name(currentUser.getSchool_name());
                }
            }
        }

        if (currentUser != null) {
            if (currentUser.getGrade_name() != null && !TextUtils.isEmpty(currentUser.getGrade_name())) {
                tv_grade_real.setText(currentUser.getGrade_name());
                if (!TextUtils.isEmpty(currentUser.getGrade_name())) {
                    userInfo.setGrade_name(currentUser.getGrade_name());
                }

                if (!TextUtils.isEmpty(currentUser.getGrade_id())) {
                    userInfo.setGrade_id(currentUser.getGrade_id());
                }

                if (!TextUtils.isEmpty(currentUser.getGrade_name())) {
                    userInfo.setGrade_name(currentUser.getGrade_name());
                }
            }
        }

        if (currentUser != null) {
            if (currentUser.getProvince_name() != null && !TextUtils.isEmpty(currentUser.getProvince_name())) {
                // With a province but a null city, the label shows the province plus the fixed 市辖区
                // suffix and no region ids are copied, so the school and continue checks still
                // find no province id.
                if (currentUser.getCity_name() != null) {
                    tv_regions_real.setText(currentUser.getProvince_name() + "/" + currentUser.getCity_name());
                    if (!TextUtils.isEmpty(currentUser.getProvince_id())) {
                        userInfo.setProvince_id(currentUser.getProvince_id());
                    }
                    if (!TextUtils.isEmpty(currentUser.getProvince_name())) {
                        userInfo.setProvince_name(currentUser.getProvince_name());
                    }
                    if (!TextUtils.isEmpty(currentUser.getCity_name())) {
                        userInfo.setCity_name(currentUser.getCity_name());
                    }
                    if (!TextUtils.isEmpty(currentUser.getCity_id())) {
                        userInfo.setCity_id(currentUser.getCity_id());
                    }
                } else {
                    tv_regions_real.setText(currentUser.getProvince_name() + "/市辖区");
                }
            }
        }
    }

    /**
     * Uses request code 10000, the code onActivityResult checks; the continue button answers the
     * caller with result 30000.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CompleteInfoActivity.class), 10000);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // The action-bar icon acts like the back key: it saves whatever was picked, even if
        // incomplete, and closes without setting a result.
        abc.getLeftIconView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveUserInfo();
                finish();
            }
        });
    }

    @Override
    protected boolean handleClick(View view) {
        // Returns true for each id handled here, including taps that are ignored, and false for
        // any other view.
        switch (view.getId()) {
            case R.id.rr_school:
            case R.id.img_schoo:
                if (userInfo == null) {
                    return true;
                }

                // Grade and province must both be set and not "0" before a school can be chosen,
                // because the request carries the region; a grade_id of "0" shows the toast
                // instead.
                if (userInfo.getGrade_id() == null
                        || userInfo.getProvince_id() == null
                        || userInfo.getGrade_id().equals("0")
                        || userInfo.getProvince_id().equals("0")) {
                    ToastUtils.showToast(getString(R.string.checkcommonInfo));
                    return true;
                }

                // schoolRequest is the bean from onSchoolLoaded if it has run, otherwise the empty
                // field value; its ids and name are overwritten on every tap.
                schoolRequest.setCityId(userInfo.getCity_id());
                schoolRequest.setProvenceId(userInfo.getProvince_id());
                schoolRequest.setName(userInfo.getCombArea());
                SchoolSelectActivity.start(this, schoolRequest);
                EventTracker.trackSchoolDetailView();
                return true;
            case R.id.rr_area:
            case R.id.img_regions:
                if (areaPicker != null) {
                    areaPicker.show();
                    EventTracker.trackCityDetailView();
                }
                return true;
            case R.id.rr_grade:
            case R.id.img_grade:
                if (gradePicker != null) {
                    gradePicker.show();
                    EventTracker.trackGradeDetailView();
                }
                return true;

            case R.id.btn_experence:
                if (userInfo == null) {
                    return true;
                }

                // Saves before validating, so partial choices persist even when the toast below
                // stops the user from continuing.
                saveUserInfo();

                if (userInfo.getGrade_id() == null
                        || userInfo.getProvince_id() == null
                        || userInfo.getGrade_id().equals("0")
                        || userInfo.getProvince_id().equals("0")) {
                    ToastUtils.showToast(getString(R.string.checkcommonInfo));
                    return true;
                }

                // On success, registers a DefaultEventSubscriber, opens MainActivity and returns
                // result 30000 to the caller that used start.
                new DefaultEventSubscriber().register();
                MainActivity.start(this);
                setResult(30000);
                finish();
                return true;
        }
        return false;
    }

    /**
     * Called by the binding's click listeners; after the base class handles the click, the view
     * click is also reported to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 刷新按钮样式
     */
    private void refreshButtonStyle(UserBean user) {
        // Leaves the button style unchanged when either id is null. An empty or "0" id gives the
        // disabled look, so province "11" with grade "0" is disabled, and province "11" with grade
        // "5" is enabled.
        if (user == null || user.getProvince_id() == null || user.getGrade_id() == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getProvince_id()) || TextUtils.isEmpty(user.getGrade_id())
                || user.getProvince_id().equals("0") || user.getGrade_id().equals("0")) {
            setButtonDisabledStyle();
        } else {
            setButtonEnabledStyle();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 20000 for request 10000 is merged. The combined province text becomes both
        // the label and combArea, while the province, city and ids come from their own bean
        // fields. A null data intent is not checked before use.
        if (requestCode == 10000 && resultCode == 20000) {
            CommonBean commonBean = (CommonBean) data.getSerializableExtra("COMMON_KEY");
            if (commonBean != null) {
                if (commonBean.getProvinceName() != null && !TextUtils.isEmpty(commonBean.getProvinceName())) {
                    tv_regions_real.setText(commonBean.getProvinceName());
                    userInfo.setProvince_name(commonBean.getProvince());
                    userInfo.setCity_name(commonBean.getCity());
                    userInfo.setCity_id(commonBean.getCityId());
                    userInfo.setProvince_id(commonBean.getProvinceId());
                    userInfo.setCombArea(commonBean.getProvinceName());
                }

                // School name and id are taken only when the returned school name is non-empty, so
                // an empty one keeps the earlier choice.
                if (commonBean.getSchoolName() != null && !TextUtils.isEmpty(commonBean.getSchoolName())) {
                    tv_school_real.setText(commonBean.getSchoolName());
                    userInfo.setSchool_name(commonBean.getSchoolName());
                    userInfo.setSchool_id(commonBean.getSchoolId());
                }
            }
        }
    }

    /**
     * Saves and finishes without calling super, so the caller receives no result code.
     */
    public void onBackPressed() {
        saveUserInfo();
        finish();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        if (currentUser == null) {
            currentUser = new UserBean();
        }
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getGrade_id())) {
                currentUser.setGrade_id(userInfo.getGrade_id());
            }

            if (!TextUtils.isEmpty(userInfo.getStage_id())) {
                currentUser.setStage_id(userInfo.getStage_id());
            }

            if (!TextUtils.isEmpty(userInfo.getGrade_name())) {
                currentUser.setGrade_name(userInfo.getGrade_name());
            }

            if (!TextUtils.isEmpty(userInfo.getCity_name())) {
                currentUser.setCity_name(userInfo.getCity_name());
            }

            if (!TextUtils.isEmpty(userInfo.getCity_id())) {
                currentUser.setCity_id(userInfo.getCity_id());
            }

            if (!TextUtils.isEmpty(userInfo.getProvince_id())) {
                currentUser.setProvince_id(userInfo.getProvince_id());
            }


            if (!TextUtils.isEmpty(userInfo.getProvince_name())) {
                currentUser.setProvince_name(userInfo.getProvince_name());
            }


            if (!TextUtils.isEmpty(userInfo.getTerm())) {
                currentUser.setTerm(userInfo.getTerm());
            }


            if (!TextUtils.isEmpty(userInfo.getSchool_name())) {
                currentUser.setSchool_name(userInfo.getSchool_name());
            }


            if (!TextUtils.isEmpty(userInfo.getSchool_id())) {
                currentUser.setSchool_id(userInfo.getSchool_id());
            }

            // Runs only when userInfo exists; currentUser may be the fresh bean created above.
            AppManagers.getLoginMgr().saveUser(currentUser);
        }
    }


    /**
     * 设置按钮样式为禁用状态
     */
    private void setButtonDisabledStyle() {
        btn_experence.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_solid_d9d9d9_radius22));
        btn_experence.setTextColor(ContextCompat.getColor(this, R.color.color_b8b8b8));
    }

    /**
     * 设置按钮样式为可用状态
     */
    private void setButtonEnabledStyle() {
        btn_experence.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_solid_blue_radius_60));
        btn_experence.setTextColor(ContextCompat.getColor(this, R.color.white));
    }


    @Override
    public void onGradeListLoaded(List<GradeBean> gradeList) {
        // Picker rows are built in the same order as gradeList, so the picker's option1 index maps
        // straight back to a GradeBean; each row's id is the stage id, not the grade id.
        this.gradeList = (ArrayList<GradeBean>) gradeList;
        final ArrayList<ProvinceBean> gradeItems = new ArrayList<>();
        for (GradeBean gradeBean : gradeList) {
            gradeItems.add(new ProvinceBean(gradeBean.getStage_id(), gradeBean.getName(), "", ""));
        }
        gradePicker = PickerFactory.getInstance().showProvincePicker(this, gradeItems, new ResultCallback<CommonSelectBean>() {
            @Override
            public void accept(CommonSelectBean data) {
                super.accept(data);
                int option1 = data.getOption1();
                selectedGrade = CompleteInfoActivity.this.gradeList.get(option1);
                tv_grade_real.setText(selectedGrade.getName());

                // Grade id, name, stage and term are set together from one GradeBean; saveUserInfo
                // later copies each non-empty one.
                userInfo.setGrade_id(selectedGrade.getGrade_id());
                userInfo.setGrade_name(selectedGrade.getName());
                userInfo.setStage_id(selectedGrade.getStage_id());
                userInfo.setTerm(selectedGrade.getTerm());

                refreshButtonStyle(userInfo);
                EventTracker.trackSelectGrade(selectedGrade.getName());
            }
        });
    }

    @Override
    public void onAreaListLoaded(final List<AreaBean> areaList) {
        // Builds the two picker columns in parallel: one province row per AreaBean and, at the
        // same index, its city names. A province with no children gets the single 市辖区 entry, so
        // its second column is never empty.
        final ArrayList<ProvinceBean> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> areaListName = new ArrayList<>();
        for (AreaBean areaBean : areaList) {
            options1Items.add(new ProvinceBean(areaBean.getId(), areaBean.getName(), "", ""));
            List<AreaBean.ChildrenBean> childrenBeen = areaBean.getChildren();
            ArrayList<String> childrenStringList = new ArrayList<>();
            if (childrenBeen == null || childrenBeen.isEmpty()) {
                childrenStringList.add("市辖区");
            } else {
                for (AreaBean.ChildrenBean children : childrenBeen) {
                    childrenStringList.add(children.getName());
                }
            }
            areaListName.add(childrenStringList);
        }
        areaPicker = PickerFactory.getInstance().showProvinceCityPicker(this, options1Items, areaListName, new ResultCallback<CommonSelectBean>() {
            @Override
            public void accept(CommonSelectBean data) {
                super.accept(data);
                int option1 = data.getOption1();
                int option2 = data.getOption2();
                AreaBean areaBean = areaList.get(option1);

                List<AreaBean.ChildrenBean> childrenBeen = areaBean.getChildren();
                // For a childless province, option2 points at the placeholder, so only the label
                // changes and userInfo keeps its earlier province and city.
                if (childrenBeen == null || childrenBeen.isEmpty()) {
                    tv_regions_real.setText(areaBean.getName()+"/市辖区");
                } else {
                    selectedCity = childrenBeen.get(option2);
                    tv_regions_real.setText(areaBean.getName() + "/" + selectedCity.getName());

                    // Stores the province and city codes, while the picker rows were built from
                    // getId. Province "X" with city "Y" gives combArea "X-Y" and the label "X/Y".
                    userInfo.setProvince_id(areaBean.getCode());
                    userInfo.setProvince_name(areaBean.getName());
                    userInfo.setCity_id(selectedCity.getCode());
                    userInfo.setCity_name(selectedCity.getName());
                    userInfo.setCombArea(areaBean.getName() + "-" + selectedCity.getName());
                    refreshButtonStyle(userInfo);
                }
                // Tracks whatever the label now shows, including the 市辖区 case.
                CharSequence text = tv_regions_real.getText();
                if (!TextUtils.isEmpty(text)) {
                    EventTracker.trackSelectCity(text.toString());
                }
            }
        });
    }


    @Override
    public void onSchoolLoaded(SchoolBean schoolOptions) {
        // Replaces the default schoolRequest, so later school taps reuse this bean with their
        // region fields overwritten.
        schoolRequest = schoolOptions;
        schoolList = schoolOptions.getData();
        final ArrayList<ProvinceBean> schoolItems = new ArrayList<>();
        for (SchoolBean.DataBean schoolBean : schoolList) {
            // Rows follow schoolList order and use code_id, the same id later stored as school_id.
            schoolItems.add(new ProvinceBean(schoolBean.getCode_id(), schoolBean.getName(), "", ""));
        }
        PickerFactory.getInstance().showProvincePicker(this, schoolItems, new ResultCallback<CommonSelectBean>() {
            @Override
            public void accept(CommonSelectBean data) {
                super.accept(data);
                int option1 = data.getOption1();
                SchoolBean.DataBean schoolBean = schoolList.get(option1);
                tv_school_real.setText(schoolBean.getName());
                userInfo.setSchool_id(schoolBean.getCode_id());
                userInfo.setSchool_name(schoolBean.getName());
                refreshButtonStyle(userInfo);
            }
        });
    }


    @Override
    public void onUserInfoUpdated(String type) {
        // Restyles from the stored user rather than userInfo, with the same rules as
        // refreshButtonStyle; the type argument is not read.
        UserBean user = AppManagers.getLoginMgr().getUser();
        if (user != null) {
            if (user.getProvince_id() != null && user.getGrade_id() != null) {
                if (TextUtils.isEmpty(user.getProvince_id()) || TextUtils.isEmpty(user.getGrade_id())
                        || user.getProvince_id().equals("0") || user.getGrade_id().equals("0")) {
                    setButtonDisabledStyle();
                } else {
                    setButtonEnabledStyle();
                }
            }
        }
        // Runs on every update, whatever state the user is in.
        hideLoading();
    }

    @Nullable
    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Closes this screen whenever a ChildEventSubscriber event is posted, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOnChildEvent(ChildEventSubscriber loginEvent) {
        finish();
    }
}
