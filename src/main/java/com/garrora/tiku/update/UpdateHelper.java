/*
 * Configures and runs an update check through the update library, fetching with HttpHelp and
 * turning the server JSON into an UpdateAppBean. The update URL, colors, header image and dialog
 * behavior are set on the builder before build. The callback decides whether to tell the user that
 * no update exists.
 */
package com.garrora.tiku.update;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateHelper {
    public static void checkUpdate(Activity activity, boolean showMsg) {
        UpdateAppManager.Builder builder = new UpdateAppManager.Builder();
        builder.setActivity(activity);
        builder.setUpdateUrl(ApiConfig.currentApiUrl);
        builder.hideDialogOnDownloading();
        builder.setTopPic(R.drawable.common1);
        builder.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        builder.setHttpManager(new HttpHelp());
        builder.build().checkNewApp(new UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean bean = new UpdateAppBean();
                try {
                    // Only the first element of a top-level JSON array is read; its update, name,
                    // icon, value_id and condition fields fill the update flag, version name, APK
                    // URL, version code and update log.
                    JSONArray array = new JSONArray(json);
                    JSONObject jsonObject = array.getJSONObject(0);
                    bean.setUpdate(jsonObject.optString("update"))
                            .setOriginRes(json)
                            .setNewVersion(jsonObject.optString("name"))
                            .setApkFileUrl(jsonObject.optString("icon"))
                            .setVersionCode(jsonObject.optInt("value_id"))
                            .setUpdateLog(jsonObject.optString("condition"));
                } catch (Exception e) {
                    // On a parse failure the bean is still returned, holding whatever fields were
                    // set before the exception.
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            protected void noNewApp(String error) {
                super.noNewApp(error);
                // The toast shows only when showMsg is true and the activity exists and is not
                // finishing.
                if (showMsg && activity != null && !activity.isFinishing()) {
                    ToastUtils.show("已是最新版本");
                }
                LogUtils.debug("TtSy", "noNewApp");
            }

            @Override
            protected void onBefore() {
                super.onBefore();
                LogUtils.debug("TtSy", "onBefore");
            }
        });
    }
}
