/*
 * Requests one page of a filtered paper list and hands the decrypted result to PagerListView, or
 * shows the empty state when the request fails. Parameters come from two sources: a ConditionBean
 * with the screen's fixed conditions and a PagerRefreshListBean with the user's current picks. A
 * later put on the same key replaces the earlier one, so each non-empty pick in the refresh bean
 * overrides the matching condition value.
 */
package com.garrora.tiku.ui.pager.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.AES.AesUtil;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.mvp.PagerListView;
import com.garrora.tiku.ui.pager.bean.ConditionBean;
import com.garrora.tiku.ui.pager.bean.PagerListBean;
import com.garrora.tiku.ui.pager.bean.PagerRefreshListBean;
import com.garrora.tiku.ui.pager.bean.ScoolsBean;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class PagerListPresenter extends BasePresenter<PagerListView> {

    /**
     * Nothing is sent when either bean is null or when page is zero or negative, so page counting
     * starts at 1.
     */
    public void loadPagerList(PagerRefreshListBean bean, ConditionBean conditionBean, int page) {
        if (conditionBean == null) {
            return;
        }
        if (bean == null) {
            return;
        }

        if (page <= 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        if (conditionBean.getSubject_id() != null && !TextUtils.isEmpty(conditionBean.getSubject_id())) {
            params.put("subject_id", conditionBean.getSubject_id());
        }
        if (conditionBean.getIs_filter() != null && !TextUtils.isEmpty(conditionBean.getIs_filter())) {
            params.put("is_filter", conditionBean.getIs_filter());
        }
        if (conditionBean.getGrade_id() != null && !TextUtils.isEmpty(conditionBean.getGrade_id())) {
            params.put("grade_id", conditionBean.getGrade_id());
        }
        if (conditionBean.getLevel_id() != null && !TextUtils.isEmpty(conditionBean.getLevel_id())) {
            params.put("level_id", conditionBean.getLevel_id());
        }
        params.put("page", page);
        // The condition's type_id is added whenever it is non-null, even if empty. A non-empty
        // type_id in bean then replaces it, so condition "3" and bean "5" send "5".
        if (conditionBean.getType_id() != null) {
            params.put("type_id", conditionBean.getType_id());
        }
        if (bean.getType_id() != null && !TextUtils.isEmpty(bean.getType_id())) {
            params.put("type_id", bean.getType_id());
        }


        // grade_id, province_id and subject_id follow the same rule: the bean's non-empty value
        // wins over the condition's.
        if (bean.getGrade_id() != null && !TextUtils.isEmpty(bean.getGrade_id())) {
            params.put("grade_id", bean.getGrade_id());
        }


        // The condition's province is the default when it has one. It is replaced just below when
        // bean has a non-empty province.
        if (conditionBean.getProvince_id() != null) {
            params.put("province_id", conditionBean.getProvince_id());
        }

        if (bean.getProvinceid() != null && !TextUtils.isEmpty(bean.getProvinceid())) {
            params.put("province_id", bean.getProvinceid());
        }

        if (bean.getYear() != null && !TextUtils.isEmpty(bean.getYear())) {
            params.put("year", bean.getYear());
        }

        if (bean.getSubject_id() != null && !TextUtils.isEmpty(bean.getSubject_id())) {
            params.put("subject_id", bean.getSubject_id());
        }

        // Each school's exp_code_id is followed by a comma, so ids a and b give "a,b,", and the
        // substring then drops the trailing comma to leave "a,b". The size check keeps this from
        // running on an empty list, where there would be no comma to strip.
        if (conditionBean.getSchools() != null) {
            List<ScoolsBean> schools = conditionBean.getSchools();
            StringBuilder builder = new StringBuilder();
            if (schools.size() > 0) {
                for (ScoolsBean scoolsBean : schools) {
                    builder.append(scoolsBean.getExp_code_id()).append(",");
                }
                String schoolIds = builder.toString();
                schoolIds=schoolIds.substring(0, schoolIds.length() - 1);
                params.put("school_ids", schoolIds);
            }
        }

        params.put("timestamp", System.currentTimeMillis() / 1000);
        // The reply is an envelope whose content field is AES-decrypted and then parsed as
        // PagerListBean.
        AppManagers.getHttpRequestManager().requestEncrypted(context, UrlParam.reqPagerList, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {

                CommonBean envelope = JsonUtil.parseObject(httpResponse.getResponseString(), CommonBean.class);
                String content = AesUtil.decryptFromEntity(com.garrora.tiku.common.ApiConfig.aesKey, envelope.getContent());
                PagerListBean data = JSON.parseObject(content, PagerListBean.class);
                if (isAttached()) {
                    getView().showPagerList(data);
                }
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                if (isAttached()) {

                    getView().showEmpty();
                }
            }
        });
    }

}
