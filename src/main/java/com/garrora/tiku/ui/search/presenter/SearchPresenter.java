/*
 * Sends a search query, plus the logged-in user's location and school fields, to
 * UrlParam.reqSearch and reports the parsed list or an error back to the attached SearchView. Each
 * callback checks isAttached first, so a view that has gone away before the response arrives
 * receives nothing.
 */
package com.garrora.tiku.ui.search.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.search.view.SearchView;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.search.bean.PagerPackageBean;
import com.elbevio.core.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Called by the fragment after it has shown loading. Every path ends with the view hiding the
     * loading state, as long as the view is still attached.
     */
    public void search(String query) {
        UserBean bean= AppManagers.getLoginMgr().getUser();
        // No request is made when there is no logged-in user; the loading dialog is then closed.
        if(bean!=null ){
            HashMap<String, Object> params = new HashMap<>();
            params.put("query",query);
            // Only non-empty values are sent. For example, a user with a province id and a city id
            // but no school or grade sends query, province_id and city_id.
            if (bean.getProvince_id()!=null&&!TextUtils.isEmpty(bean.getProvince_id())){
                params.put("province_id",bean.getProvince_id());
            }
            if (bean.getCity_id()!=null&&!TextUtils.isEmpty(bean.getCity_id())){
                params.put("city_id",bean.getCity_id());
            }
            if (bean.getSchool_id()!=null&&!TextUtils.isEmpty(bean.getSchool_id())){
                params.put("school_id",bean.getSchool_id());
            }
            if (bean.getGrade_id()!=null&&!TextUtils.isEmpty(bean.getGrade_id())){
                params.put("grade_id",bean.getGrade_id());
            }
            if (bean.getArea_id()!=null&&!TextUtils.isEmpty(bean.getArea_id())){
                // area_id is checked but not added to the request
            }
            AppManagers.getHttpRequestManager()
                    .request(getContext(), UrlParam.reqSearch, null, params,new RequestComplete() {
                        @Override
                        public void onRequestComplete(HttpResponse response) {
                            // The response body is parsed as a JSON array of PagerPackageBean. A
                            // null result is reported as null, which the fragment shows as an
                            // empty result.
                            ArrayList<PagerPackageBean> packages = (ArrayList<PagerPackageBean>) JSON.parseArray(response.getResponseString(), PagerPackageBean.class);
                            if (packages!=null) {
                                //获取成功
                                if (isAttached()) {
                                    getView().showPackages(packages);
                                }
                            } else {
                                if (isAttached()) {
                                    getView().showPackages(null);
                                }
                            }
                        }

                        @Override
                        public void onRequestError(HttpResponse response) {
                            // showSearchError receives an empty string, and the fragment shows the
                            // empty state without using it.
                            if (isAttached()) {
                                getView().showSearchError("");
                            }

                        }
                    });
        } else if (isAttached()) {
            getView().hideLoading();
        }
    }
}
