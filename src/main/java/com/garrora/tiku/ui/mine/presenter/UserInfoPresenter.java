/*
 * Sends the user-info screen's server requests. It loads areas, grades and schools for pickers and
 * saves a chosen grade, region or school. Each load call builds a parameter map with a
 * seconds-based timestamp, signs it with SignatureUtils and queries the server. loadSchools
 * narrows its query by the province and city of the stored logged-in user. updateUserInfo sends an
 * unsigned map. On success it patches the stored UserBean with the submitted values and tells
 * SchoolGradeView which type changed. All view calls are guarded by isAttached, and error
 * callbacks show nothing.
 */
package com.garrora.tiku.ui.mine.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.mine.view.SchoolGradeView;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.pager.bean.GradeBean;
import com.elbevio.core.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class UserInfoPresenter extends BasePresenter<SchoolGradeView> {


    /**
     * Extends the grade update with stageId and term. term is sent to the server with the grade,
     * while stageId is only written to the stored user. type must be non-null, and an unrecognised
     * type sends an empty map.
     */
    public void updateUserInfo(String type, final String value, String cityId, final String name, final String cityName, final String stageId, final String term) {
        HashMap<String, Object> listParamas = new HashMap<>();
        if (type.equals("USER_GRADE")) {
            listParamas.put("grade_id", value);
            // term is optional and is omitted from the request when null or empty.
            if (term != null && !TextUtils.isEmpty(term)) {
                listParamas.put("term", term);
            }
        } else if (type.equals("USER_PROVINCE")) {
            listParamas.put("province_id", value);
            // city_id goes along only when a city was chosen; otherwise only province_id is sent.
            if (cityId != null && !TextUtils.isEmpty(cityId)) {
                listParamas.put("city_id", cityId);
            }
        } else if (type.equals("USER_SCHOOL")) {
            listParamas.put("school_id", value);
        }
        // The update passes null in place of signed parameters and sends no timestamp.
        AppManagers.getHttpRequestManager().update(context,
                UrlParam.reqUpdata,
                null,
                listParamas,
                new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // Writes the submitted values into the stored user instead of reading them
                        // from the response.
                        UserBean userBean = AppManagers.getLoginMgr().getUserInfo();
                        if (type.equals("USER_GRADE")) {
                            userBean.setGrade_id(value);
                            // Empty stageId or term keep the earlier stored values. The grade id
                            // and name are always overwritten.
                            if (!TextUtils.isEmpty(stageId))
                                userBean.setStage_id(stageId);
                            if (!TextUtils.isEmpty(term))
                                userBean.setTerm(term);
                            userBean.setGrade_name(name);
                        } else if (type.equals("USER_PROVINCE")) {
                            userBean.setProvince_id(value);
                            userBean.setProvince_name(name);
                            // City id and name change together, and only when a city id was
                            // supplied.
                            if (cityId != null && !TextUtils.isEmpty(cityId)) {
                                userBean.setCity_id(cityId);
                                userBean.setCity_name(cityName);
                            }
                        } else if (type.equals("USER_SCHOOL")) {
                            userBean.setSchool_id(value);
                            userBean.setSchool_name(name);
                        }
                        // Saves before notifying the view, so a view that rereads the user sees
                        // the new values.
                        AppManagers.getLoginMgr().saveUserInfo(userBean);
                        if (isAttached()) {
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
     * Requests the area list with only a signed timestamp; a null parse result is not forwarded.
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
                        List areas = JSON.parseArray(response.getResponseString(), AreaBean.class);
                        if (areas != null && isAttached()) {
                            getView().onAreaListLoaded(areas);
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
     * Requests the grade list with only a signed timestamp.
     */
    public void loadGrades() {
        HashMap<String, Object> listParamas = new HashMap<>();
        listParamas.put("timestamp", System.currentTimeMillis() / 1000L);
        SignatureUtils signatureUtils = SignatureUtils.getInstance();
        HashMap<String, String> resultParams = signatureUtils.buildSignedParams(listParamas);
        AppManagers.getHttpRequestManager().query(context,
                UrlParam.reqGrade,
                resultParams,
                listParamas, new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        List grades = JSON.parseArray(response.getResponseString(), GradeBean.class);
                        // There is no null check here, unlike the other loads, so whatever
                        // parseArray returns, null included, reaches onGradeListLoaded.
                        if (isAttached()) {
                            getView().onGradeListLoaded(grades);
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
     * Loads schools filtered by the stored user's region, with no page or keyword parameters.
     */
    public void loadSchools() {
        UserBean authBean = AppManagers.getLoginMgr().getUserInfo();
        HashMap<String, Object> listParamas = new HashMap<>();
        // With no stored user, or empty province and city ids, only the timestamp is sent, so the
        // query is unfiltered.
        if (authBean != null) {
            if (!TextUtils.isEmpty(authBean.getProvince_id())) {
                // Each id is added only when non-empty, so a user with a province but no city
                // sends province_id alone.
                listParamas.put("province_id", AppManagers.getLoginMgr().getUserInfo().getProvince_id());
            }
            if (!TextUtils.isEmpty(authBean.getCity_id())) {
                listParamas.put("city_id", AppManagers.getLoginMgr().getUserInfo().getCity_id());
            }
        }
        listParamas.put("timestamp", System.currentTimeMillis() / 1000L);
        SignatureUtils signatureUtils = SignatureUtils.getInstance();
        HashMap<String, String> resultParams = signatureUtils.buildSignedParams(listParamas);
        AppManagers.getHttpRequestManager().query(context,
                UrlParam.reqSchools,
                resultParams,
                listParamas, new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // Parsed as a single SchoolBean object; a null result is not forwarded.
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

}
