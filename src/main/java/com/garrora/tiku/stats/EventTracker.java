/*
 * Sends analytics events through SensorsDataHelper from static methods, each building a fresh
 * ArrayMap of named properties and passing it with a fixed event name, or sending a bare event
 * when there are no properties. Login-related events read the current user id from the login
 * manager at call time, and trackUserProfile reads the cached user bean to set profile properties
 * rather than an event. init registers super properties, which the analytics library attaches to
 * events sent after it. No state is held in the class, so every call stands on its own.
 */
package com.garrora.tiku.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.SensorsDataHelper;
import com.garrora.tiku.ui.account.bean.UserBean;

public class EventTracker {
    /**
     * Bare event: only the fixed name is sent, with no properties.
     */
    public static void trackCityDetailView() {
        SensorsDataHelper.trackEvent("CityDetail");
    }

    public static void trackAppInstall(Context context) {
        SensorsDataHelper.trackAppInstall(context);
    }

    /**
     * Delegates to the helper to enable tracking inside the given WebView; it has to be called for
     * each WebView whose page events should be reported.
     */
    public static void trackWebView(WebView webView) {
        SensorsDataHelper.enableWebViewTrack(webView);
    }

    public static void trackPaperCategoryClick(String title) {
        // A new map per call, so properties of one event never carry into another; the keys are
        // the property names the analytics side receives.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("paper_type", title);
        SensorsDataHelper.trackEventWithProps("PaperCategoryClick", arrayMap);
    }

    public static void trackPackageClick(String packageId, String packageName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("package_id", packageId);
        arrayMap.put("package_name", packageName);
        SensorsDataHelper.trackEventWithProps("PackageClick", arrayMap);
    }

    public static void trackChapterClick(String chapterType, String chapterId, String chapterName) {
        // All three values are put as given, with no emptiness check, unlike paper_type in
        // trackPaperClick.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("chapter_type", chapterType);
        arrayMap.put("chapter_id", chapterId);
        arrayMap.put("chapter_name", chapterName);
        SensorsDataHelper.trackEventWithProps("ChapterClick", arrayMap);
    }

    /**
     * byCode selects the verification-code label, false the password label, the same mapping
     * trackLoginResult uses.
     */
    public static void trackLoginButtonClick(boolean byCode) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("login_method", byCode ? "验证码" : "密码");
        SensorsDataHelper.trackEventWithProps("LoginButtonClick", arrayMap);
    }

    /**
     * forLogin chooses between the two service_type labels, firstSend between the first-send and
     * resend labels.
     */
    public static void trackGetCode(boolean forLogin, boolean firstSend) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Both properties are always present; each boolean only picks which fixed label is sent.
        arrayMap.put("service_type", forLogin ? "登录注册" : "找回密码");
        arrayMap.put("get_type", firstSend ? "首次发送" : "重新发送");
        SensorsDataHelper.trackEventWithProps("GetCode", arrayMap);
    }

    /**
     * On success the id comes from the login manager and fail_reason is an empty string; on
     * failure the id is the literal "0" and failReason is sent as the reason.
     */
    public static void trackLoginResult(boolean success, boolean byCode, String failReason) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // is_success is put as a Boolean object, not as text, so its property type differs from
        // the string fields.
        arrayMap.put("is_success", success);
        arrayMap.put("login_method", byCode ? "验证码" : "密码");
        if (success) {
            // Read from the login manager when this runs, so it should be called only after login
            // has stored the user, or the id sent is whatever the manager held before.
            arrayMap.put("login_user_id", AppManagers.getLoginMgr().getUserId());
            // Both branches set both keys, so every LoginResult event carries the same property
            // set.
            arrayMap.put("fail_reason", "");
        } else {
            arrayMap.put("login_user_id", "0");
            arrayMap.put("fail_reason", failReason);
        }
        SensorsDataHelper.trackEventWithProps("LoginResult", arrayMap);
    }

    public static void trackGradeDetailView() {
        SensorsDataHelper.trackEvent("GradeDetail");
    }

    public static void trackSelectCity(String cityName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("city_name", cityName);
        SensorsDataHelper.trackEventWithProps("SelectCity", arrayMap);
    }

    public static void trackSubjectClick(String subjectId, String subjectName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("subject_id", subjectId);
        arrayMap.put("subject_name", subjectName);
        SensorsDataHelper.trackEventWithProps("SubjectClick", arrayMap);
    }

    public static void trackPaperClick(String paperType, String paperId, String paperName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // paper_type is left out entirely for a null or empty value rather than sent empty;
        // paper_id and paper_name are put in every case.
        if (!TextUtils.isEmpty(paperType)) {
            arrayMap.put("paper_type", paperType);
        }
        arrayMap.put("paper_id", paperId);
        arrayMap.put("paper_name", paperName);
        SensorsDataHelper.trackEventWithProps("PaperClick", arrayMap);
    }

    public static void trackUserProfile() {
        // Without a logged-in user bean no profile call is made at all.
        UserBean user = AppManagers.getLoginMgr().getUserBean();
        if (user != null) {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("phone_number", user.getPhone());
            // city is set only when a province name exists and is formatted as "province/city"; an
            // empty city becomes a fixed placeholder label, e.g. province "P" with no city gives
            // "P/" followed by that label.
            if (!TextUtils.isEmpty(user.getProvince_name())) {
                String city_name = user.getCity_name();
                if (TextUtils.isEmpty(city_name)) {
                    city_name = "市辖区";
                } else {
                    city_name = user.getCity_name();
                }
                arrayMap.put("city", String.format("%s/%s", user.getProvince_name(), city_name));
            }
            // grade and school are each left out when empty, so the profile only updates the
            // fields the user actually has.
            if (!TextUtils.isEmpty(user.getGrade_name())) {
                arrayMap.put("grade", user.getGrade_name());
            }
            if (!TextUtils.isEmpty(user.getSchool_name())) {
                arrayMap.put("school", user.getSchool_name());
            }
            // Sets user profile properties rather than sending an event.
            SensorsDataHelper.setUserProfile(arrayMap);
        }
    }

    public static void trackSelectGrade(String gradeName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("grade_name", gradeName);
        SensorsDataHelper.trackEventWithProps("SelectGrade", arrayMap);
    }

    public static void trackRegisterButtonClick() {
        SensorsDataHelper.trackEvent("RegisterButtonClick");
    }

    public static void trackSelectSchool(String schoolName) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("school_name", schoolName);
        SensorsDataHelper.trackEventWithProps("SelectSchool", arrayMap);
    }

    public static void trackSchoolDetailView() {
        SensorsDataHelper.trackEvent("SchoolDetail");
    }

    public static void init() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // A non-empty id is registered on its own first; the same map then gets platform_type and
        // is registered again, so id "42" gives {login_user_id=42} then {login_user_id=42,
        // platform_type=Android}, while an empty id registers only platform_type.
        String userId = AppManagers.getLoginMgr().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            arrayMap.put("login_user_id", userId);
            SensorsDataHelper.registerSuperProperties(arrayMap);
        }
        arrayMap.put("platform_type", "Android");
        SensorsDataHelper.registerSuperProperties(arrayMap);
    }

    public static void trackTryButtonClick() {
        SensorsDataHelper.trackEvent("TryButtonClick");
    }
}
