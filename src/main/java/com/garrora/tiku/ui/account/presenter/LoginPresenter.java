/*
 * Runs phone login, password setup and recovery, and SMS code sending for an AccountView, using
 * the ServiceLocator account service and the app's HTTP request manager. A password or SMS-code
 * login returns a code, which exchangeCodeForToken trades for a token. fetchUserInfo then loads
 * the profile, and navigateAfterLogin picks the next screen from the province, city and grade ids.
 * The shared state is the UserBean cached by the login manager: the navigation branches save into
 * it, and mergeCachedUser and updateUserProfile read it back. Password changes run
 * checkPhoneForPassword, which opens SetPaswordActivity with the returned tag, and then
 * submitPasswordChange.
 */
package com.garrora.tiku.ui.account.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.ActivityNavigator;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.activity.CompleteInfoActivity;
import com.garrora.tiku.ui.account.bean.Token;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.mine.activity.SetPaswordActivity;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.DeviceIdUtil;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<AccountView> {

    /**
     * 获取个人资料
     * @param phoneNum
     */
    public void fetchUserInfo(String phoneNum,CommonBean commonBean){
        // The profile request sends only client_id. In this presenter it is called only after
        // updateToken has accepted the newly exchanged token.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("client_id", "YOUR_CLIENT_ID");
        AppManagers.getHttpRequestManager().request(context, UrlParam.reqUserInfo, null, requestMap,
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // fastjson fills UserBean through its snake_case setters, so response keys
                        // such as province_id land in the matching fields.
                        UserBean userBean = JSON.parseObject(response.getResponseString(), UserBean.class);
                        // A non-empty login phone replaces the phone in the response; a null or
                        // empty one keeps the server's value.
                        if(!TextUtils.isEmpty(phoneNum)){
                            userBean.setPhone(phoneNum);
                        }
                        // When the view is already detached, the parsed profile is dropped:
                        // nothing is navigated and nothing is saved to the login manager.
                        if(isAttached()){
                            navigateAfterLogin(userBean,commonBean);
                        }
                    }

                    // A failed profile request reaches the view only while it is attached.
                    @Override
                    public void onRequestError(HttpResponse response) {
                        if(isAttached()){
                            getView().showError(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Routes on the fresh profile's province, city and grade ids. Example: a null province_id goes
     * to goCompleteInfo. Province "11", city "0" and grade "3" go to navigateWithCachedProfile.
     * Three non-null ids, none of them "0", go to navigateToMain. Both tracking calls run after
     * whichever branch was taken.
     */
    private void navigateAfterLogin(UserBean userBean,CommonBean commonBean){
        if(userBean.getProvince_id()==null || userBean.getCity_id()==null || userBean.getGrade_id()==null){
            // The same bean is saved and shown, because no cached profile is read on this path.
            goCompleteInfo(userBean,userBean);
        }else if(userBean.getProvince_id().equals("0")||
                userBean.getCity_id().equals("0")||
                userBean.getGrade_id().equals("0")){
            navigateWithCachedProfile(userBean, commonBean);
        }else{
            navigateToMain(userBean, commonBean);
        }

        EventTracker.trackLoginResult(true, true, "");
        EventTracker.trackUserProfile();
    }

    /**
     * Saves the first bean as the cached profile, shows the second on the view, then opens
     * CompleteInfoActivity. context must be an Activity for the cast. Callers pass either the
     * server bean twice, or the server bean with the cached one.
     */
    private void goCompleteInfo(UserBean userBean, UserBean bean){
        AppManagers.getLoginMgr().saveUserBean(userBean);
        getView().showUserInfo(bean);
        CompleteInfoActivity.start((Activity)context);
    }

    /**
     * Reached when the server sent "0" for province, city or grade, so the cached profile decides
     * the outcome. If the cache has no usable province or grade, the server bean is saved over it
     * and the user must complete their info. City is not checked here.
     */
    private void navigateWithCachedProfile(UserBean userBean, CommonBean commonBean){
        UserBean bean = AppManagers.getLoginMgr().getUserBean();
        if(bean==null||TextUtils.isEmpty(bean.getProvince_id())||TextUtils.isEmpty(bean.getGrade_id())){
           goCompleteInfo(userBean,bean);
            return;
        }
        if(bean.getProvince_id().equals("0")||bean.getGrade_id().equals("0")){
            goCompleteInfo(userBean,bean);
            return;
        }
        // mergeCachedUser needs the checks above to have passed, because it calls equals directly
        // on the cached province and grade ids.
        mergeCachedUser(userBean);

        // The view gets the cached bean read at the top, not the merged server bean that
        // mergeCachedUser has by now saved over the cache.
        if(isAttached()){
            getView().showUserInfo(bean);
            getView().hideLoading();
        }
        // With a CommonBean that names a target, resume that activity. Otherwise only register the
        // event subscriber.
        if(commonBean!=null&&commonBean.getaClass()!=null){
            ActivityNavigator.startActivityWithBean(context,commonBean.getaClass(),commonBean);
        }else{
            new DefaultEventSubscriber().register();
        }
    }

    /**
     * Copies nine cached fields onto the server bean when they are non-empty: grade, province,
     * city and school ids and names, plus stage id. Term, area and the rest are left untouched.
     * Example: server province "0" and cached province "11" give province "11". The merged bean is
     * then saved and sent to the server.
     */
    private void mergeCachedUser(UserBean bean){
        UserBean cacheBean = AppManagers.getLoginMgr().getUserBean();
        // Returns without saving or sending when the cache is missing or its province or grade is
        // "0", so those placeholders are never copied back.
        if(cacheBean==null||cacheBean.getProvince_id().equals("0") || cacheBean.getGrade_id().equals("0")){
            return;
        }

        if(!TextUtils.isEmpty(cacheBean.getGrade_id())){
            bean.setGrade_id(cacheBean.getGrade_id());
        }
        if(!TextUtils.isEmpty(cacheBean.getGrade_name())){
            bean.setGrade_name(cacheBean.getGrade_name());
        }
        if(!TextUtils.isEmpty(cacheBean.getProvince_name())){
            bean.setProvince_name(cacheBean.getProvince_name());
        }
        if(!TextUtils.isEmpty(cacheBean.getSchool_name())){
            bean.setSchool_name(cacheBean.getSchool_name());
        }
        if(!TextUtils.isEmpty(cacheBean.getCity_name())){
            bean.setCity_name(cacheBean.getCity_name());
        }
        if(!TextUtils.isEmpty(cacheBean.getSchool_id())){
            bean.setSchool_id(cacheBean.getSchool_id());
        }
        if(!TextUtils.isEmpty(cacheBean.getProvince_id())){
            bean.setProvince_id(cacheBean.getProvince_id());
        }
        if(!TextUtils.isEmpty(cacheBean.getCity_id())){
            bean.setCity_id(cacheBean.getCity_id());
        }
        if(!TextUtils.isEmpty(cacheBean.getStage_id())){
            bean.setStage_id(cacheBean.getStage_id());
        }

        // The save must come first, because updateUserProfile builds its request from the bean it
        // reads back through getUserBean.
        AppManagers.getLoginMgr().saveUserBean(bean);
        updateUserProfile();
    }

    private void navigateToMain(UserBean userBean, CommonBean commonBean){
        // Only a null stage_id takes the default "2"; an empty string is kept as it is.
        if(userBean.getStage_id()==null){
            userBean.setStage_id("2");
        }
        AppManagers.getLoginMgr().saveUserBean(userBean);

        getView().showUserInfo(userBean);
        // A target class in commonBean opens that activity. A null commonBean, or one with no
        // target, opens MainActivity with the flag true. Every branch registers a new
        // DefaultEventSubscriber.
        if(commonBean!=null){
            if(commonBean.getaClass()!=null){
                ActivityNavigator.startActivityWithBean(context,commonBean.getaClass(),commonBean);
                new DefaultEventSubscriber().register();
            }else{
                MainActivity.startWithFlags(context,true);
                new DefaultEventSubscriber().register();
            }
        }else {
            MainActivity.startWithFlags(context,true);
            new DefaultEventSubscriber().register();
        }
        // Loading is hidden only after navigation has started, and only while the view is
        // attached.
        if(isAttached()){
            getView().hideLoading();
        }

    }

    /**
     * Second login step: trades the code from the account service for a token, sending the client
     * and device ids with it.
     */
    private void exchangeCodeForToken(String code, String phoneNum, CommonBean commonBean){
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("code", code);
        requestMap.put("client_id", "YOUR_CLIENT_ID");
        requestMap.put("device_id", DeviceIdUtil.getDeviceId());

        LogUtils.debug("=====code");
        AppManagers.getHttpRequestManager().request(context, UrlParam.reqCodeToken, null, requestMap,
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        LogUtils.debug("=====token");
                        Token token = JSON.parseObject(response.getResponseString(),Token.class);
                        // The profile is fetched only when updateToken returns true. On false the
                        // flow stops here, and the view gets no error.
                        if(ServiceLocator.getClientInfo().updateToken(token.getToken())){
                            fetchUserInfo(phoneNum,commonBean);
                        }
                    }

                    @Override
                    public void onRequestError(HttpResponse response) {
                        if(isAttached()){
                            getView().showError(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 更新用户个人信息
     */
    public void updateUserProfile(){
        // Builds the update from the cached profile. City, province, school, grade and term are
        // each sent only when non-empty, and a null cache sends an empty map.
        HashMap<String, Object> requestMap = new HashMap<>();
        UserBean userBean = AppManagers.getLoginMgr().getUserBean();
        if(userBean!=null){
            if(!TextUtils.isEmpty(userBean.getCity_id())){
                requestMap.put("city_id",userBean.getCity_id());
            }
            if(!TextUtils.isEmpty(userBean.getProvince_id())){
                requestMap.put("province_id",userBean.getProvince_id());
            }
            if(!TextUtils.isEmpty(userBean.getSchool_id())){
                requestMap.put("school_id",userBean.getSchool_id());
            }
            if(!TextUtils.isEmpty(userBean.getGrade_id())){
                requestMap.put("grade_id",userBean.getGrade_id());
            }
            if(!TextUtils.isEmpty(userBean.getTerm())){
                requestMap.put("term",userBean.getTerm());
            }
        }

        AppManagers.getHttpRequestManager().request(context, UrlParam.reqUpdata, null, requestMap,
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {

                        // Success registers another subscriber and tracks the login result again.
                        // On the mergeCachedUser path this tracking follows the tracking already
                        // done in navigateAfterLogin.
                        new DefaultEventSubscriber().register();
                        EventTracker.trackLoginResult(true, true, "");
                        EventTracker.trackUserProfile();
                    }

                    @Override
                    public void onRequestError(HttpResponse response) {
                        // A failed update only calls isAttached(): nothing is shown, and the
                        // cached profile stays as saved.
                        isAttached();
                    }
                });
    }

    /**
     * 密码登录/注册
     */
    public void loginByPassword(Activity activity, final String phone, String pwd,CommonBean commonBean){

        TalAccReq.LoginByPwdReq req = new TalAccReq.LoginByPwdReq(phone,pwd);

        // Both login methods hand resp.code and the typed phone to exchangeCodeForToken, so they
        // share every step from the token exchange onward.
        ServiceLocator.getAccountService().loginByPwd(activity, req, 0, 0, new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                // The service message goes to a toast in every case. The view gets an empty error
                // string, and only while it is attached.
                ToastUtils.show(error.getMsg());
                if(isAttached()){
                    getView().showError("");
                }
            }

            @Override
            public void onSuccess(TalAccResp.TokenResp resp) {
                exchangeCodeForToken(resp.code,phone,commonBean);
            }
        });
    }

    /**
     * 验证是否注册过
     * @param phone
     * @param smsCode
     * @param type
     */
    public void checkPhoneForPassword(final Activity activity, final String phone, final String smsCode, final String type, final CommonBean commonBean){
        // codeType stays null for any other type, null included, and is passed on as null.
        String codeType = null;
        // Example: "UPDATE_PASSWORD" gives code type "6", and "FORGET_PASSWORD" gives "4".
        if("SET_PASSWORD".equals(type)||"UPDATE_PASSWORD".equals(type)){
            codeType = "6";
        }else if("FORGET_PASSWORD".equals(type)){
            codeType = "4";
        }

        LogUtils.debug("===pwd=="+"checkPassword"+type);
        TalAccReq.CheckPhoneReq req = new TalAccReq.CheckPhoneReq("86",phone,codeType,smsCode);
        //检测是否注册过
        ServiceLocator.getAccountService().checkPhone(req, new ApiCallback<TalAccResp.CheckPhoneResp>() {
            @Override
            public void onError(TalAccErrorMsg error) {
                ToastUtils.show(error.getMsg());
            }

            @Override
            public void onSuccess(TalAccResp.CheckPhoneResp resp) {

                // commonBean must not be null, since all three setters run on it. The returned tag
                // is stored as its common data before SetPaswordActivity starts with the bean.
                commonBean.setPhone(phone);
                commonBean.setType(type);
                commonBean.setCommonData(resp.tag);
                SetPaswordActivity.start(activity,commonBean);

            }
        });
    }

    /**
     * 设置或找回密码校验验证码
     * @param activity
     * @param password
     * @param tag
     * @param phone
     * @param type
     */
    public void submitPasswordChange(final Activity activity, String password, String tag, String phone, String type){
        // SET_PASSWORD and UPDATE_PASSWORD send an empty phone; FORGET_PASSWORD sends the
        // phone. Any other type does nothing. Both successes set result 30000 and finish,
        // so the caller can match that code.
        if("SET_PASSWORD".equals(type)||"UPDATE_PASSWORD".equals(type)){
            // The request's third argument is "2" here and "1" in the FORGET_PASSWORD branch; the
            // password, tag and "86" values are passed the same way in both.
            TalAccReq.SetPasswordReq req = new TalAccReq.SetPasswordReq(password,tag,"2","86","");
            ServiceLocator.getAccountService().setPassword(req, new ApiCallback<TalAccResp.StringResp>() {
                @Override
                public void onError(TalAccErrorMsg error) {
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onSuccess(TalAccResp.StringResp resp) {
                    ToastUtils.show("设置密码成功");
                    activity.setResult(30000);
                    activity.finish();
                }
            });
        }else if("FORGET_PASSWORD".equals(type)){
            TalAccReq.SetPasswordReq req = new TalAccReq.SetPasswordReq(password,tag,"1","86",phone);
            //设置密码
            ServiceLocator.getAccountService().setPassword(req, new ApiCallback<TalAccResp.StringResp>() {
                @Override
                public void onError(TalAccErrorMsg error) {
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onSuccess(TalAccResp.StringResp resp) {
                    ToastUtils.show("找回密码成功");
                    activity.setResult(30000);
                    activity.finish();
                }
            });
        }
    }

    /**
     * 发送验证码
     * @param phone
     */
    public void sendLoginSmsCode(String phone){
        // Sends the login SMS. Success calls the view's onSmsCodeSent; a failure shows its message.
        TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq("86",phone,"0");
        // The final request value is "0" for login, where the password flows use "6" or "4".
        ServiceLocator.getAccountService().sendSmsCode(req, new ApiCallback<TalAccResp.StringResp>() {
            @Override
            public void onError(TalAccErrorMsg error) {
                // A failure only toasts; no view callback runs.
                super.onError(error);
                ToastUtils.show(error.getMsg());
            }

            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                if(isAttached()){
                    getView().onSmsCodeSent();
                }
            }
        });
    }
    /**
     * 发送手机验证码
     * @param phone
     * @param type
     */
    public void sendSmsCodeForPassword(String phone, String type){
        // Code types match checkPhoneForPassword for the same type. Each success calls the view's
        // onSmsCodeSent, and an unknown type sends nothing.
        if(type.equals("SET_PASSWORD")){
            // type is the receiver of equals, so a null type throws NullPointerException before
            // any request is sent.
            TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq("86",phone, "6");
            //设置密码
            ServiceLocator.getAccountService().sendSmsCode(req, new ApiCallback<TalAccResp.StringResp>() {
                @Override
                public void onError(TalAccErrorMsg error) {
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onSuccess(TalAccResp.StringResp resp) {
                    if(isAttached()){
                        getView().onSmsCodeSent();
                    }
                }
            });

        }else if(type.equals("FORGET_PASSWORD")){
            TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq("86",phone, "4");
            ServiceLocator.getAccountService().sendSmsCode(req, new ApiCallback<TalAccResp.StringResp>() {
                @Override
                public void onError(TalAccErrorMsg error) {
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onSuccess(TalAccResp.StringResp resp) {
                    if(isAttached()){
                        getView().onSmsCodeSent();
                    }
                }
            });

        }else if(type.equals("UPDATE_PASSWORD")){
            // UPDATE_PASSWORD sends the same request as SET_PASSWORD, with type "6".
            TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq("86",phone, "6");
            ServiceLocator.getAccountService().sendSmsCode(req, new ApiCallback<TalAccResp.StringResp>() {
                @Override
                public void onError(TalAccErrorMsg error) {
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onSuccess(TalAccResp.StringResp resp) {
                    if(isAttached()){
                        getView().onSmsCodeSent();
                    }
                }
            });
        }
    }

    /**
     * 验证码登录/注册
     * @param phone
     * @param code
     */
    public void loginBySmsCode(final String phone, String code, Activity activity, CommonBean commonBean){

        TalAccReq.LoginByCodeReq req = new TalAccReq.LoginByCodeReq("86",phone,code);

        ServiceLocator.getAccountService().loginByCode(activity, req, 0, 0, new ApiCallback<TalAccResp.TokenResp>() {

            @Override
            public void onError(TalAccErrorMsg error) {
                // The view error and the toast both sit inside the attachment check, so a detached
                // view gets no toast either. loginByPassword, by contrast, always toasts.
                if(isAttached()){
                    getView().showError(error.getMsg());
                    ToastUtils.show(error.getMsg());
                }
            }

            @Override
            public void onSuccess(TalAccResp.TokenResp resp) {
                exchangeCodeForToken(resp.code,phone,commonBean);
            }
        });
    }
}
