/*
 * Shows account settings: cache size, whether a password is set and the app version, with entries
 * for clearing the cache, about, password, logout and the update check. initData starts the
 * cache-size load and a safe-info request, and the reply sets passwordNotSet and the password
 * label. onViewClick dispatches on the view id to confirmation dialogs or other activities. Logout
 * returns result 30000 to the caller before finishing, and onActivityResult forwards the same code
 * from child screens so the whole chain closes.
 */
package com.garrora.tiku.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.mine.view.GradeView;
import com.garrora.tiku.ui.account.activity.ForgetPasswordActivity;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.tiku.ui.mine.presenter.ClearCachePresenter;
import com.garrora.tiku.update.UpdateHelper;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarSuper;
import com.elbevio.core.ui.dialog.dialog.BaseDialogFragment;
import com.elbevio.core.ui.dialog.dialog.SimpleDialogFragment;
import com.elbevio.core.ui.dialog.dialog.ViewConvertListener;
import com.elbevio.core.ui.dialog.dialog.ViewHolder;
import com.elbevio.core.utils.AppUtils;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.toast.ToastUtils;

import com.garrora.tiku.R;

public class SettingActivity extends BaseActivity<ClearCachePresenter> implements
    GradeView {

  /**
   * SettingActivity_ViewBinding fills these view fields and its unbind clears them.
   */
  TextView tv_cache;

  RelativeLayout rr_cache;

  RelativeLayout rr_abouts;
  RelativeLayout rl_pwd;
  TextView tv_pas;

  ActionBarSuper abc;
  RelativeLayout rl_login_out;
  TextView tv_login_out;
  ImageView iv_right_login_out;

  Button login_bt;

  TextView tvNewVersion;

  RelativeLayout rlNewVersion;

  /**
   * Starts true, so a tap on the password row before getSafeInfo answers opens the set-password
   * flow; only a successful reply other than "0" switches it to false.
   */
  private boolean passwordNotSet = true;

  /**
   * Started for a result with request code 10000, so the caller gets result 30000 when logout
   * finishes this screen.
   */
  public static void start(Activity context) {
    Intent intent = new Intent(context, SettingActivity.class);
    context.startActivityForResult(intent, 10000);
  }

  @Override
  protected int getLayoutId() {
    return 2131361833;
  }

  @Nullable
  @Override
  protected ClearCachePresenter createPresenter() {
    return new ClearCachePresenter();
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
    presenter.loadCacheSize();
    // Asynchronous: the password label and passwordNotSet keep their defaults until one of the
    // callbacks runs.
    ServiceLocator.getAccountService().getSafeInfo(new ApiCallback<TalAccResp.SafeInfoResp>() {
      @Override
      public void onError(TalAccErrorMsg errorMsg) {
        // Code and message are joined with no separator, so code 1001 with message "x" shows as
        // "1001x".
        ToastUtils.show(errorMsg.getCode() + errorMsg.getMsg());
      }

      @Override
      public void onSuccess(TalAccResp.SafeInfoResp talAccResp) {
        //"0" 表示未设置密码
        if ("0".equals(talAccResp.password)) {
          passwordNotSet = true;
          tv_pas.setText(2131624021);
        } else {
          tv_pas.setText(2131624029);
          passwordNotSet = false;
        }
      }
    });

    String versionName = AppUtils.getVersionName();
    tvNewVersion.setText(String.format("v%s", versionName));
  }

  @Override
  protected void onViewClick(View v) {
    // Each case uses an id bound in SettingActivity_ViewBinding, so an id change there must be
    // made here too; ids not listed fall through with no action.
    SimpleDialogFragment dialogFragment = null;
    switch (v.getId()) {
      case 2131165582: // rr_cache
        dialogFragment = SimpleDialogFragment.newInstance()
            .setLayoutId(2131361846);
        dialogFragment.setConvertListener(new ViewConvertListener() {
          @Override
          public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
            TextView textView = (TextView) holder.getView(R.id.message);
            textView.setText("确定删除缓存吗");
            // In this dialog layout, 2131165331 only dismisses and 2131165539 confirms; the logout
            // dialog below relies on the same ids.
            holder.setOnClickListener(2131165331, new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                dialog.dismiss();
              }
            });

            holder.setOnClickListener(2131165539, new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                // The dialog is dismissed before the cache is cleared. tv_cache only changes
                // through showCacheSize.
                dialog.dismiss();
                presenter.clearCache();
              }
            });
          }
        }).setMargin(60).setOutCancel(false).show(getSupportFragmentManager());
        break;
      case 2131165575: // rr_abouts
        AboutUsActivity.start(this);
        break;
      case 2131165594: // rl_pwd
        // The last safe-info reply decides the target: SET_PASSWORD goes to SetPaswordActivity and
        // UPDATE_PASSWORD to ForgetPasswordActivity, each carrying the type in a CommonBean.
        if (passwordNotSet) {
          CommonBean commonBean = new CommonBean();
          commonBean.setType("SET_PASSWORD");
          SetPaswordActivity.start(this, commonBean);
        } else {
          CommonBean commonBean = new CommonBean();
          commonBean.setType("UPDATE_PASSWORD");
          ForgetPasswordActivity.start(this, commonBean);
        }
        break;
      // Three different views share the logout confirmation.
      case 2131165591: // rl_login_out
      case 2131165456: // iv_right_login_out
      case 2131165516: // login_bt
        dialogFragment = SimpleDialogFragment.newInstance()
            .setLayoutId(2131361846);
        dialogFragment.setConvertListener(new ViewConvertListener() {
          @Override
          public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
            TextView textView = (TextView) holder.getView(R.id.message);
            textView.setText("确定要退出?");
            holder.setOnClickListener(2131165331, new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                dialog.dismiss();
              }
            });

            holder.setOnClickListener(2131165539, new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                // If logout fails the dialog stays open, since only the cancel button dismisses it
                // here.
                SettingActivity.this.logout();
              }
            });
          }
        }).setMargin(60).setOutCancel(false).show(getSupportFragmentManager());
        break;
      case 2131165592: // rlNewVersion
        //检测新版本
        UpdateHelper.checkUpdate(this, true);
        break;
    }
  }


  private void logout() {
    // Every later step depends on logout(0) returning true; on false the session and the screen
    // stay as they are.
    if (ServiceLocator.getClientInfo().logout(0)) {
      ServiceLocator.getClientInfo().setToken("");
      AppManagers.getLoginMgr().clearLoginInfo();
      LoginRegistActivity.start(this);
      // UserInfoActivity listens for ChildEventSubscriber events and finishes when one arrives.
      new ChildEventSubscriber().register();
      // Result 30000 tells the caller, which used request code 10000, that the user logged out.
      setResult(30000);
      finish();
    }
  }

  /**
   * The only place tv_cache is updated; it shows the string exactly as passed in.
   */
  @Override
  public void showCacheSize(String cacheSize) {
    tv_cache.setText(cacheSize);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When any child screen returns 30000, this screen passes 30000 on and closes too, so the code
    // travels up the stack.
    if (resultCode == 30000) {
      setResult(30000);
      finish();
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Delegates to BaseActivity first, then records the click with the Sensors Data auto-track
    // helper.
    super.onClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

}
