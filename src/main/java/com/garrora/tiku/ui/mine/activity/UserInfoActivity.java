/*
 * Shows and edits the signed-in user's profile: area, grade, school, phone and account number,
 * with action-bar shortcuts to scanning and settings. initData fills the labels from the stored
 * user and asks the presenter for grades, schools and areas. Each load callback builds an options
 * picker, and a selection there updates a label and calls presenter.updateUserInfo. onViewClick
 * opens the area or grade picker once it is built, or SchoolSelectActivity for school. The
 * activity finishes on a ChildEventSubscriber event and updates the area and school labels from a
 * CommonBean result.
 */
package com.garrora.tiku.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.PickerFactory;
import com.garrora.tiku.module.utils.ResultCallback;
import com.garrora.tiku.mine.view.SchoolGradeView;
import com.garrora.tiku.ui.account.bean.CommonSelectBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.mine.presenter.UserInfoPresenter;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.preference.PreferenceHelper;
import com.elbevio.core.ui.actionbar.ActionBarSuper;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.elbevio.core.ui.widget.picker.view.PickerView;
import com.elbevio.core.utils.JsonUtil;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements
    SchoolGradeView {

  /**
   * Nothing in this class sets these view fields; they are assigned from outside it.
   */
  ActionBarSuper abc;
  TextView tv_area;

  TextView tv_school;

  TextView tv_phone;
  TextView tv_grade;
  TextView tv_account;


  RelativeLayout rl_area;
  RelativeLayout rl_grade;
  RelativeLayout rl_account;
  RelativeLayout rl_school;

  /**
   * Empty until onSchoolLoaded sets it. The school row writes the user's region into it before
   * passing it to SchoolSelectActivity.
   */
  private SchoolBean selectedSchool = new SchoolBean();

  private ArrayList<GradeBean> gradelist = new ArrayList<>();

  /**
   * Set by onSchoolLoaded; the school picker's option1 indexes into it.
   */
  private List<SchoolBean.DataBean> schoolList;
  private UserBean userBean;

  /**
   * Null until the matching load callback runs, and onViewClick ignores taps on those rows until
   * then.
   */
  private OptionsPicker areaPicker;
  private OptionsPicker gradePicker;

  /**
   * The last chosen province and city joined by "-", set only when the chosen province has cities;
   * it takes priority over the stored names as the school search name.
   */
  private String areaName;

  public static void start(Context context){
    Intent intent = new Intent(context,UserInfoActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return 2131361822;
  }

  @Nullable
  @Override
  protected UserInfoPresenter createPresenter() {
    return new UserInfoPresenter();
  }

  @Override
  protected void initView() {
    initListeners();
  }


  private void initListeners() {
    // Icon 0 asks for camera permission and opens ScanActivity only when it is granted; a denial
    // does nothing.
    abc.getIconItem(0).getIconView().setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        //扫码
        PermissionUtils.request(UserInfoActivity.this,
            PermissionUtils.PERMISSIONS_CAMERA, new PermissionUtils.PermissionCallback() {
              @Override
              public void onDenied(int requestCode, @NonNull String[] permission) {
              }

              @Override
              public void onGranted(int requestCode, @NonNull String[] permission) {
                ScanActivity.start(UserInfoActivity.this);
              }
            });
      }
    });

    // Icon 1 opens SettingActivity with request code 10000.
    abc.getIconItem(1).getIconView().setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        SettingActivity.start(UserInfoActivity.this);
      }
    });
  }

  @Override
  protected void initData() {
     // The three loads answer through onGradeListLoaded, onSchoolLoaded and onAreaListLoaded,
     // which build the pickers.
     presenter.loadGrades();
     presenter.loadSchools();
     presenter.loadAreas();

     // getUserBean must return a non-null bean here, since its getters are called unchecked.
     userBean = AppManagers.getLoginMgr().getUserBean();

     if (userBean.getProvince_name() != null && userBean.getCity_name() != null) {
       tv_area.setText(userBean.getProvince_name() + "/" + userBean.getCity_name());
     }
     if (userBean.getGrade_name() != null) {
       tv_grade.setText(userBean.getGrade_name());
     }

     if (userBean.getSchool_name() != null && !TextUtils.isEmpty(userBean.getSchool_name())) {
       tv_school.setText(userBean.getSchool_name());
     }

     if (userBean.getMobile() != null && !TextUtils.isEmpty(userBean.getMobile())) {
       tv_phone.setText(userBean.getMobile());
     }

     // A null account number leaves the row as laid out, an empty one hides the row, and anything
     // else fills it.
     if (userBean.getStu_no() != null) {
       if (!TextUtils.isEmpty(userBean.getStu_no())) {
         tv_account.setText(userBean.getStu_no());
       } else {
         rl_account.setVisibility(View.GONE);
       }
     }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void finishOnChildEvent(ChildEventSubscriber event) {
    finish();
  }

  @Override
  protected boolean useEventBus() {
    // Opts in to EventBus; finishOnChildEvent only receives events while the activity is
    // registered.
    return true;
  }

  @Override
  protected void onViewClick(View v) {
    // The area and grade rows each answer to two ids and open their picker; the school ids launch
    // SchoolSelectActivity and return before pickerView.show.
    PickerView pickerView;
    switch (v.getId()){
      case 2131165580:
      case 2131165712:
        if (areaPicker == null) {
          return;
        }
        pickerView = areaPicker;
        break;
      case 2131165589:
      case 2131165739:
        if (gradePicker == null) {
          return;
        }
        pickerView =gradePicker;
        break;
      case 2131165595:
      case 2131165775:
        //选择学校
        UserBean loginBean = AppManagers.getLoginMgr()
            .getUserBean();

        if (loginBean != null) {
          // Region ids are copied only when both the province and city ids are present, so a
          // half-set region leaves selectedSchool's ids as they were.
          if (!TextUtils.isEmpty(loginBean.getProvince_id()) && !TextUtils
              .isEmpty(loginBean.getCity_id())) {
            selectedSchool.setProvenceId(loginBean.getProvince_id());
            selectedSchool.setCityId(loginBean.getCity_id());
          }

          // For example, after picking province A and city B, areaName is "A-B" and wins over the
          // stored names.
          if (!TextUtils.isEmpty(areaName)) {
            selectedSchool.setName(areaName);
          }else if (!TextUtils.isEmpty(loginBean.getProvince_name()) && !TextUtils
              .isEmpty(loginBean.getCity_name())) {
            selectedSchool.setName(loginBean.getProvince_name() + "-" + loginBean.getCity_name());
          }
        }

        SchoolSelectActivity.start(this,selectedSchool);
        return;
      default:
        return;
    }
    pickerView.show();
  }

  @Override
  public void onGradeListLoaded(List<GradeBean> gradeList) {
    // Kept so the picker's option index maps back to a GradeBean. gradeOptions is built in the same
    // order.
    gradelist = (ArrayList<GradeBean>) gradeList;
    // The full grade list is also saved as JSON in preferences under "param_grade_list".
    PreferenceHelper.getInstance().put("param_grade_list", JsonUtil.toJson(gradeList));
    ArrayList<ProvinceBean> gradeOptions = new ArrayList<>();
    for (GradeBean gradeBean : gradeList) {
      gradeOptions.add(new ProvinceBean(gradeBean.getStage_id(), gradeBean.getName(), "", ""));
    }
    gradePicker = PickerFactory.getInstance()
        .showProvincePicker(this, gradeOptions, new ResultCallback<CommonSelectBean>() {
          @Override
          public void accept(CommonSelectBean selection) {
            super.accept(selection);
            UserInfoActivity.this.hideLoading();
            // option1 is the chosen row, so 2 selects gradelist.get(2); the label changes at once,
            // before the update request.
            int position = selection.getOption1();
            GradeBean gradeBean = gradelist.get(position);
            tv_grade.setText(gradeBean.getName());
            presenter.updateUserInfo("USER_GRADE", gradeBean.getGrade_id(), null,
                gradeBean.getName(), "", gradeBean.getStage_id(), gradeBean.getTerm());
          }
        });
  }

  @Override
  public void onUserInfoUpdated(String type) {
    hideLoading();
    // Runs for every update type; the type argument is not examined.
    new DefaultEventSubscriber().register();
  }

  @Override
  public void onSchoolLoaded(SchoolBean schoolBean) {
    // Replaces the initial empty SchoolBean, so later school-row taps write region data into the
    // loaded bean.
    selectedSchool = schoolBean;
    schoolList = schoolBean.getData();
    ArrayList<ProvinceBean> schoolOptions = new ArrayList<>();
    for (SchoolBean.DataBean bean : schoolList) {
      schoolOptions.add(new ProvinceBean(bean.getCode_id(), bean.getName(), "", ""));
    }
    PickerFactory.getInstance()
        .showProvincePicker(this, schoolOptions, new ResultCallback<CommonSelectBean>() {
          @Override
          public void accept(CommonSelectBean commonSelectBean) {
            super.accept(commonSelectBean);
            UserInfoActivity.this.hideLoading();
            // option1 indexes schoolList, so 0 is the first school; the update sends its code id
            // and name with empty stage and term.
            int position = commonSelectBean.getOption1();
            SchoolBean.DataBean dataBean = schoolList.get(position);
            tv_school.setText(dataBean.getName());
            presenter.updateUserInfo("USER_SCHOOL", dataBean.getCode_id(), null, dataBean.getName(), "",
                "", "");
          }
        });
  }

  @Override
  public void onAreaListLoaded(final List<AreaBean> areas) {
    ArrayList<ProvinceBean> provinceOptions = new ArrayList<>();
    // cityOptions runs parallel to provinceOptions: entry i lists the city names of province i.
    ArrayList<ArrayList<String>> cityOptions = new ArrayList<>();
    for (AreaBean areaBean : areas) {
      provinceOptions.add(new ProvinceBean(areaBean.getId(), areaBean.getName(), "", ""));
      List<AreaBean.ChildrenBean> cityList = areaBean.getChildren();
      ArrayList<String> cityNames = new ArrayList<>();
      // A province with no children gets one placeholder city, so its second column is never
      // empty.
      if (cityList == null || cityList.isEmpty()) {
        cityNames.add("市辖区");
      } else {
        for (AreaBean.ChildrenBean cityBean : cityList) {
          cityNames.add(cityBean.getName());
        }
      }
      cityOptions.add(cityNames);
    }
    areaPicker = PickerFactory.getInstance()
        .showProvinceCityPicker(this, provinceOptions, cityOptions, new ResultCallback<CommonSelectBean>() {
          @Override
          public void accept(CommonSelectBean selection) {
            super.accept(selection);
            UserInfoActivity.this.hideLoading();
            int province = selection.getOption1();
            int city = selection.getOption2();
            AreaBean areaBean = areas.get(province);
            List<AreaBean.ChildrenBean> cityList = areaBean.getChildren();
            // Choosing the placeholder city only updates the label: no update request is sent and
            // areaName keeps its old value.
            if (cityList == null || cityList.isEmpty()) {
              tv_area.setText(areaBean.getName() + "/" + "市辖区");
            } else {
              // option2 indexes the chosen province's children, so province 1, city 3 reads
              // areas.get(1).getChildren().get(3); the label uses "/" but areaName uses "-".
              AreaBean.ChildrenBean cityBean = cityList.get(city);
              tv_area.setText(areaBean.getName() + "/" + cityBean.getName());
              presenter.updateUserInfo("USER_PROVINCE", areaBean.getCode(), cityBean.getCode(),
                  areaBean.getName(), cityBean.getName(), "", "");
              areaName = areaBean.getName() + "-" + cityBean.getName();
            }
          }
        });
  }



  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result 20000 for request 10000 is handled; a CommonBean under "COMMON_KEY" supplies the
    // new province and school names, and empty names leave the labels unchanged.
    if (requestCode == 10000 && resultCode == 20000) {
      CommonBean commonBean = (CommonBean) data.getSerializableExtra("COMMON_KEY");
      if (commonBean != null) {
        if (commonBean.getProvinceName() != null && !TextUtils.isEmpty(commonBean.getProvinceName())) {
          tv_area.setText(commonBean.getProvinceName());
        }

        if (commonBean.getSchoolName() != null && !TextUtils.isEmpty(commonBean.getSchoolName())) {
          tv_school.setText(commonBean.getSchoolName());
        }
      }
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Delegates to BaseActivity, then reports the click to Sensors Data.
    super.onClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
