/*
 * Loads the two lists shown on the paper home screen for the logged-in user's profile: recommended
 * papers and paper types. Both methods stop without a request when no user info is available, copy
 * only the non-empty profile fields into the parameters, and add a timestamp in seconds. The
 * recommendation call picks its endpoint path by login state and receives an envelope whose
 * content field is AES-decrypted before parsing. The type list goes out through the plain request
 * with a signature header that the method computes itself.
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
import com.garrora.tiku.mvp.PagerHomeView;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.pager.bean.PagerRecommendBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;
import com.garrora.user.fusion.util.HashUtil;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.JsonUtil;
import com.elbevio.core.utils.UrlSignUtil;
import com.elbevio.core.utils.log.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class PagerFragmentPresenter extends BasePresenter<PagerHomeView> {

    /**
     * page is sent as given, with no range check. Empty profile fields are left out rather than
     * sent as blanks.
     */
    public void loadRecommendPapers(int page) {
        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        if (userBean == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // subject_id is fixed at 2 for every call, whatever the profile holds.
        params.put("subject_id", 2);
        params.put("page", page);
        if (userBean.getGrade_id() != null && !TextUtils.isEmpty(userBean.getGrade_id())) {
            params.put("grade_id", userBean.getGrade_id());
        }

        if (userBean.getSchool_id() != null && !TextUtils.isEmpty(userBean.getXkw_school_id())) {
            params.put("school_id", userBean.getXkw_school_id());
        }
        if (userBean.getProvince_id() != null && !TextUtils.isEmpty(userBean.getProvince_id())) {
            params.put("province_id", userBean.getProvince_id());
        }

        if (!TextUtils.isEmpty(userBean.getCity_id())) {
            params.put("city_id", userBean.getCity_id());
        }

        params.put("timestamp", System.currentTimeMillis() / 1000);

        // users who are not logged in get the temporary recommendation endpoint
        if (!AppManagers.getLoginMgr().isLoggedIn()) {
            UrlParam.reqPagerRecommend.resetSpliceUrl("/api/papers/recommend/tmp");
        } else {
            UrlParam.reqPagerRecommend.resetSpliceUrl("/api/papers/recommend");
        }
        // Both branches above rewrite the path on the shared reqPagerRecommend object, so it must
        // be set right before this request; any other code using that object sees whichever path
        // was set last.
        AppManagers.getHttpRequestManager().requestEncrypted(getContext(), UrlParam.reqPagerRecommend, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                // The body is a CommonBean envelope. Its content is decrypted with the app's AES
                // key, and only the resulting text is parsed as PagerRecommendBean.
                CommonBean envelope = JsonUtil.parseObject(httpResponse.getResponseString(), CommonBean.class);
                String content = AesUtil.decryptFromEntity(com.garrora.tiku.common.ApiConfig.aesKey, envelope.getContent());
                PagerRecommendBean data = JSON.parseObject(content, PagerRecommendBean.class);
                if (isAttached()) {
                    getView().showRecommend(data);
                }
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                isAttached();
            }
        });
    }

    public void loadHomeList() {
        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
        if (userBean == null) {
            return;
        }
        // Unlike the recommendation request, no page or subject is sent here.
        HashMap<String,Object> params=new HashMap<>();
        if (userBean.getGrade_id() != null && !TextUtils.isEmpty(userBean.getGrade_id())) {
            params.put("grade_id", userBean.getGrade_id());
        }

        if (userBean.getSchool_id() != null && !TextUtils.isEmpty(userBean.getSchool_id())) {
            params.put("school_id", userBean.getSchool_id());
        }
        if (userBean.getStage_id() != null && !TextUtils.isEmpty(userBean.getStage_id())) {
            params.put("stage_id", userBean.getStage_id());
        }
        if (userBean.getProvince_id() != null && !TextUtils.isEmpty(userBean.getProvince_id())) {
            params.put("province_id", userBean.getProvince_id());
        }

        if (userBean.getCity_id() != null && !TextUtils.isEmpty(userBean.getCity_id())) {
            params.put("city_id", userBean.getCity_id());
        }

        params.put("timestamp", System.currentTimeMillis() / 1000);

        // signature header: hash of the encoded query string followed by the shared secret
        String paramStr = UrlSignUtil.buildQueryString(params);
        paramStr = URLEncoder.encode(paramStr) + com.garrora.tiku.common.ApiConfig.signSecret;



        HashMap<String,String> headerParams=new HashMap<>();
        headerParams.put("signature",HashUtil.hash(paramStr));
        // The signature travels as a header map, in the argument slot where the other requests
        // pass the output of buildSignedParams.
        AppManagers.getHttpRequestManager().request(getContext(), UrlParam.reqPagerHomeList,headerParams, params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                String responseString = httpResponse.getResponseString();
                LogUtils.log("gybbb"+responseString);
                // The response is a plain JSON array, not an encrypted envelope like the
                // recommendation response.
                List<PagerTypeBean> data = JSON.parseArray(responseString, PagerTypeBean.class);
                if (isAttached()) {
                    getView().showPagerTypes(data);
                }
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                isAttached();
            }
        });
    }

}
