/*
 * Sends the school-picker screen's server requests. It searches a paged school list, loads the
 * area list and saves the user's grade, province/city or school choice. The query calls fill a
 * parameter map, add a seconds-based timestamp and pass the map through
 * SignatureUtils.buildSignedParams. They send both the signed result and the raw map to the HTTP
 * manager. The update call passes null instead of signed parameters and no timestamp. Replies are
 * parsed with fastjson and reach SchoolAreaView only while it is attached; error callbacks show
 * nothing.
 */
package com.garrora.tiku.ui.mine.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.mine.view.SchoolAreaView;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.elbevio.core.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class SelectSchoolPresenter extends BasePresenter<SchoolAreaView> {

    /**
     * Searches schools one page at a time. pager_index is passed through unchanged and each page
     * holds at most 20 entries.
     */
    public void searchSchools(String province_id, String city_id, String keywords, int pager_index) {
        HashMap<String, Object> listParamas = new HashMap<>();
        // A null or empty keyword leaves the key out entirely, so no keywords parameter is sent.
        if (keywords != null && !TextUtils.isEmpty(keywords)) {
            listParamas.put("keywords", keywords);
        }
        listParamas.put("page", pager_index);
        listParamas.put("province_id", province_id);
        listParamas.put("city_id", city_id);
        listParamas.put("page_size", 20);
        // Converts milliseconds to whole seconds by integer division; for example 5,999 ms becomes
        // 5.
        listParamas.put("timestamp", System.currentTimeMillis() / 1000L);
        SignatureUtils signatureUtils = SignatureUtils.getInstance();
        // Signing happens after every key is in the map, so the signed parameters are built from
        // the full set of values.
        HashMap<String, String> resultParams = signatureUtils.buildSignedParams(listParamas);
        AppManagers.getHttpRequestManager().query(context,
                UrlParam.reqSchools,
                resultParams,
                listParamas, new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // A null parse result is skipped, so the view only ever receives a
                        // non-null SchoolBean.
                        SchoolBean schoolBean = JSON.parseObject(response.getResponseString(), SchoolBean.class);
                        if (schoolBean != null && isAttached()) {
                            getView().onSchoolLoaded(schoolBean);
                        }
                    }

                    @Override
                    public void onRequestError(HttpResponse response) {
                        if (isAttached()) {
                        }
                    }
                });
    }

    /**
     * type picks which field is sent and saved, and must not be null because equals is called on
     * it. An unrecognised type sends an empty map, yet on success it still saves the unchanged
     * user and notifies the view.
     */
    public void updateUserInfo(String type, final String value, String cityId, final String name, final String cityName) {
        HashMap<String, Object> listParamas = new HashMap<>();
        if (type.equals("USER_GRADE")) {
            listParamas.put("grade_id", value);
        } else if (type.equals("USER_PROVINCE")) {
            listParamas.put("province_id", value);
            // The city is optional; without it only province_id is sent.
            if (cityId != null && !TextUtils.isEmpty(cityId)) {
                listParamas.put("city_id", cityId);
            }
        } else if (type.equals("USER_SCHOOL")) {
            listParamas.put("school_id", value);
        }
        AppManagers.getHttpRequestManager().update(context,
                UrlParam.reqUpdata,
                null,
                listParamas,
                new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // On success the locally stored user is patched with the values that were
                        // sent, not with data read from the response, and is then saved back.
                        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
                        if (type.equals("USER_GRADE")) {
                            userBean.setGrade_id(value);
                            userBean.setGrade_name(name);
                        } else if (type.equals("USER_PROVINCE")) {
                            userBean.setProvince_id(value);
                            userBean.setProvince_name(name);
                            // The city fields are written only when a city id was given. cityName
                            // is stored as passed, even if empty.
                            if (cityId != null && !TextUtils.isEmpty(cityId)) {
                                userBean.setCity_id(cityId);
                                userBean.setCity_name(cityName);
                            }
                        } else if (type.equals("USER_SCHOOL")) {
                            userBean.setSchool_id(value);
                            userBean.setSchool_name(name);
                        }
                        AppManagers.getLoginMgr().saveUserInfo(userBean);
                        if (isAttached()) {
                            // Passing type back lets the view tell which field changed.
                            getView().onUserInfoUpdated(type);
                        }
                    }

                    @Override
                    public void onRequestError(HttpResponse response) {
                        if (isAttached()) {
                        }
                    }
                });
    }

    /**
     * Requests the area list with only a signed timestamp.
     */
    public void loadAreas() {
        HashMap<String, Object> listParamas = new HashMap<>();
        listParamas.put("timestamp", System.currentTimeMillis() / 1000L);
        SignatureUtils signatureUtils = SignatureUtils.getInstance();
        HashMap<String, String> resultParams = signatureUtils.buildSignedParams(listParamas);
        AppManagers.getHttpRequestManager().query(context,
                UrlParam.reqArea,
                resultParams,
                listParamas, new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // parseArray yields a raw List of AreaBean; a null result is not
                        // forwarded.
                        List areas = JSON.parseArray(response.getResponseString(), AreaBean.class);
                        if (areas != null && isAttached()) {
                            getView().onAreaListLoaded(areas);//到页面去绘制数据
                        }
                    }

                    @Override
                    public void onRequestError(HttpResponse response) {
                        if (isAttached()) {
                        }
                    }
                });
    }
}
