package com.garrora.tiku.update;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.b_2;
import com.vector.update_app.c;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateHelper {
    public static void checkUpdate(Activity activity, boolean showMsg) {
        b_2.c builder = new b_2.c();
        builder.a(activity);
        builder.c(ApiConfig.currentApiUrl);
        builder.k();
        builder.b(R.drawable.common1);
        builder.a(ContextCompat.getColor(activity, R.color.colorPrimary));
        builder.a(new HttpHelp());
        builder.a().a(new c() {
            @Override
            protected UpdateAppBean b(String json) {
                UpdateAppBean bean = new UpdateAppBean();
                try {
                    JSONArray array = new JSONArray(json);
                    JSONObject jsonObject = array.getJSONObject(0);
                    bean.setUpdate(jsonObject.optString("update"))
                            .setOriginRes(json)
                            .setNewVersion(jsonObject.optString("name"))
                            .setApkFileUrl(jsonObject.optString("icon"))
                            .setVersionCode(jsonObject.optInt("value_id"))
                            .setUpdateLog(jsonObject.optString("condition"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            protected void a(String error) {
                super.a(error);
                if (showMsg && activity != null && !activity.isFinishing()) {
                    ToastUtils.show("已是最新版本");
                }
                LogUtils.debug("TtSy", "noNewApp");
            }

            @Override
            protected void b() {
                super.b();
                LogUtils.debug("TtSy", "onBefore");
            }
        });
    }
}
