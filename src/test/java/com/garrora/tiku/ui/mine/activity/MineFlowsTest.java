/*
 * Drives the profile, school-selection and settings screens under Robolectric against the local
 * servers, and checks the outcome both on screen and in the user record the API server returns.
 * Most tests first log in a fresh phone through the code-login screen. They then act on real views
 * through pick, confirm and await, which idle the main looper until a condition holds, because
 * server answers arrive on other threads. A screen opened by a click is built from the intent the
 * previous screen started, so each step follows the app's own navigation.
 */
package com.garrora.tiku.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;
import com.garrora.tiku.ui.account.activity.CodeLoginActivity;
import com.garrora.tiku.ui.account.activity.CompleteInfoActivity;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.tiku.ui.account.activity.PasswordLoginActivity;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.mine.adapter.MineSchoolSelectAdapter;
import com.garrora.tiku.ui.mine.bean.AreaBean;
import com.garrora.tiku.ui.mine.bean.SchoolBean;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.garrora.user.fusion.account.ServiceLocator;
import com.elbevio.core.utils.file.CacheFileUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import local.server.AccountServer;
import local.server.LocalServers;

/**
 * The profile and settings jobs, driven through the real screens against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFlowsTest {

    /**
     * Appended as the last four digits of each phone logIn makes, so logins in the same run get
     * different numbers even within one millisecond window; being static, it keeps counting across
     * the tests of the class.
     */
    private static int phones;

    @Before
    public void startServers() {
        // Runs before every test, including those that never log in, so each one finds the API and
        // account servers available.
        LocalServers.ensureStarted();
    }

    @Test
    public void gradeAreaAndSchoolChangesAreSavedOnTheServer() throws Exception {
        // A login comes first so that the profile screen and serverUser both have a signed-in user
        // and token.
        logIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Option 1 of the grade picker; the assertions below show the server then holds grade_id
        // "8" for it.
        pick(info.rl_grade, 1);
        pick(info.rl_area, 1);
        // Waiting for the stored city id means the area pick has landed locally before the school
        // list is opened.
        await(() -> "440100".equals(AppManagers.getLoginMgr().getUser().getCity_id()));
        info.rl_school.performClick();
        // The school list is built from the intent the profile screen started, not from a
        // hand-made one.
        SchoolSelectActivity select = Robolectric.buildActivity(SchoolSelectActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Rows exist only once the school request has answered and the list has laid out.
        await(() -> select.rv.getChildCount() > 0);
        select.rv.getChildAt(0).performClick();
        // Tapping a school closes the list, so a finished screen means the choice was handled
        // before the server is queried.
        await(select::isFinishing);

        // Worked through: grade option 1 gives "8", area option 1 gives province "440000", and the
        // first school row is "s3".
        JSONObject user = serverUser();
        assertEquals("8", user.getString("grade_id"));
        assertEquals("440000", user.getString("province_id"));
        assertEquals("s3", user.getString("school_id"));
    }

    @Test
    public void searchAndRefreshAfterPickingACityReturnThatCitysSchools() throws Exception {
        // Opened for province 110000 and city 110100, where two schools arrive; picking city
        // option 1 then narrows the list to one.
        SchoolSelectActivity select = schoolsOf("110000", "110100");
        await(() -> schools(select).size() == 2);
        pick(select.tv_sub_type, 1);
        await(() -> schools(select).size() == 1);
        // awaitSchools empties the list first, so what it returns comes from the refresh and not
        // from the earlier load; the refresh must keep to the picked city.
        assertEquals(Arrays.asList("s3"), awaitSchools(select, select::onRefresh));

        select.mEditText.setText("中学");
        // The IME search action runs the query, which must also keep to the picked city and return
        // only s3.
        assertEquals(Arrays.asList("s3"), awaitSchools(select, () -> select.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
    }

    @Test
    public void aPasswordSetInSettingsLogsInAfterALogout_theServerGetsTheGradeAndAreaKeptOnTheDevice() throws Exception {
        // The phone is kept so that the password login later in the test can use it.
        String phone = logIn();
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        // Option 0 in both pickers; right after the complete-info screen the server still reports
        // grade_id "0", so the choices are only held on the device at that point.
        pick(info.findViewById(R.id.rr_grade), 0);
        pick(info.findViewById(R.id.rr_area), 0);
        info.findViewById(R.id.btn_experence).performClick();
        assertEquals("0", serverUser().getString("grade_id"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits until the password row reads the set-password string, so the settings screen's own
        // status load has finished before the row is tapped.
        await(() -> settings.getString(R.string.set_password).equals(settings.tv_pas.getText().toString()));
        settings.rl_pwd.performClick();
        SetPaswordActivity set = Robolectric.buildActivity(SetPaswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Both fields must hold the same password before the set button is pressed.
        set.passwordLinearLayout.getEditText().setText("pass2024");
        set.passwordLinearLayoutsure.getEditText().setText("pass2024");
        set.set_pwd_bt.performClick();
        await(set::isFinishing);
        // Logging out shows a confirm dialog; confirm presses its OK, and the entry screen is
        // built from the intent that follows.
        settings.rl_login_out.performClick();
        confirm();
        LoginRegistActivity entry = Robolectric.buildActivity(LoginRegistActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Runs the entry screen's pending main-looper work, one second ahead, before its login
        // button is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        entry.findViewById(R.id.login_bt).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The entry screen's login button leads to the password login, not the code login.
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class, next).setup().get();
        ((BaseInputLinearLayout) login.findViewById(R.id.bll_et_phone)).getEditText().setText(phone);
        ((BaseInputLinearLayout) login.findViewById(R.id.register_pw_cus_ll)).getEditText().setText("pass2024");
        login.findViewById(R.id.login_bt).performClick();
        // the screen closes onto home, which is still beneath
        await(login::isFinishing);

        // Only after this second login does the server hold the values picked on the device: grade
        // "7" and city "110100".
        JSONObject user = serverUser();
        assertEquals("7", user.getString("grade_id"));
        assertEquals("110100", user.getString("city_id"));
    }

    @Test
    public void theSchoolRowOpensTheListBeforeTheSchoolsHaveLoaded() {
        // The saved user has a grade and a province but no city id.
        UserBean user = new UserBean();
        user.setGrade_id("7");
        user.setGrade_name("七年级");
        user.setProvince_id("110000");
        user.setProvince_name("北京市");
        user.setCity_name("北京市");
        AppManagers.getLoginMgr().saveUser(user);
        // no idling after create: the school list has not come back yet
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class).create().get();
        // onClick is called directly; the row must open the school list even though its data has
        // not arrived.
        complete.onClick(complete.findViewById(R.id.rr_school));
        assertEquals(SchoolSelectActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        // The profile screen is checked the same way, with create only and no idling.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).create().get();
        info.onClick(info.rl_school);
        assertEquals(SchoolSelectActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProvinceWithoutCitiesShowsItsPlaceholderCity() {
        // The list opens as usual; the province loaded afterwards has a name but no cities set.
        SchoolSelectActivity select = schoolsOf("110000", "110100");
        AreaBean province = new AreaBean();
        province.setName("北京市");
        select.onAreaListLoaded(Arrays.asList(province));
        // Opening the picker and submitting without a change must fill the row with the province
        // and a placeholder city, joined by a hyphen.
        select.onClick(select.tv_sub_type);
        shownWith(R.id.core_picker_submit).findViewById(R.id.core_picker_submit).performClick();
        assertEquals("北京市-市辖区", select.tv_sub_type.getText().toString());
    }

    @Test
    public void schoolsPageOnAtTheEndOfTheList() throws Exception {
        // City 440300 has more schools than fit on one page, so the first load stops at 20.
        SchoolSelectActivity select = schoolsOf("440000", "440300");
        await(() -> schools(select).size() == 20);
        // Each try scrolls to the last row, which asks for the next page, until more than 20 rows
        // are held.
        await(() -> {
            select.rv.scrollToPosition(select.rv.getAdapter().getItemCount() - 1);
            return schools(select).size() > 20;
        });
        // 21 distinct code ids show that the second page added a school not already on the first.
        assertEquals(21, schools(select).stream().map(SchoolBean.DataBean::getCode_id).distinct().count());
    }

    @Test
    public void cacheSizeShowsAndClears() throws Exception {
        // A 4096-byte file in the cache directory makes the computed size non-zero.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin").toPath(), new byte[4096]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label must match what CacheFileUtils reports for the same directories, not just show
        // any text.
        await(() -> CacheFileUtils.getTotalCacheSize().equals(settings.tv_cache.getText().toString()));
        assertNotEquals("0K", settings.tv_cache.getText().toString());
        settings.rr_cache.performClick();
        confirm();
        // After the confirmed clear, the label drops to "0K".
        await(() -> "0K".equals(settings.tv_cache.getText().toString()));
    }

    @Test
    public void logoutReturnsToTheEntryScreen() throws Exception {
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rl_login_out.performClick();
        confirm();
        assertEquals(LoginRegistActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The settings screen sets result code 30000 on logout, and the login manager no longer
        // reports a user.
        assertEquals(30000, shadowOf(settings).getResultCode());
        assertFalse(AppManagers.getLoginMgr().isLogin());
    }

    @Test
    public void updateCheckSaysAlreadyLatestWhenTheServerOffersThisVersion() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version label shows "v1.0.0" before any check is made.
        assertEquals("v1.0.0", settings.tvNewVersion.getText().toString());
        settings.rlNewVersion.performClick();
        // The local server offers that same version, so the check ends in the already-latest toast
        // rather than an update dialog.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void scannedQrCodeOpensItsPage() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.sv_preview);
        // Firing surfaceCreated on every callback the fake holder has collected lets the screen
        // open its camera, as a real surface would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The QR code is drawn at the camera's preview size so that each pixel of it maps to one
        // byte of the frame.
        Camera.Size size = scan.camera.getParameters().getPreviewSize();
        String url = ApiConfig.h5BaseUrl + "paper/1";
        // The payload is JSON with a paper id and a page url; the url is what the opened page must
        // carry.
        BitMatrix code = new QRCodeWriter().encode("{\"paper_id\":\"1\",\"url\":\"" + url + "\"}", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame takes width times height luminance bytes plus half as many again for
        // chroma, e.g. 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Only the luminance plane is filled: byte i is pixel (i % width, i / width), 0 for a
            // dark module and 255 for a light one.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        // Delivering the frame to the preview callback makes the screen decode it, open the web
        // page and finish itself.
        shadowOf(scan.camera).invokePreviewCallback(frame);

        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }

    /** Logs a new phone in through the code-login screen and returns the phone. */
    private static String logIn() throws InterruptedException {
        // The phone is "138" + the last four digits of the clock + the counter, e.g. a clock
        // ending 1234 with counter 0 gives 13812340000.
        String phone = String.format("138%04d%04d", (int) (System.currentTimeMillis() % 10000), phones++);
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((BaseInputLinearLayout) login.findViewById(R.id.id_et_phone)).getEditText().setText(phone);
        VerifyCodeLinearLayout code = login.findViewById(R.id.cus_login_ll_v_code);
        // Asking for a code makes the account server record it, and the test reads it back from
        // there instead of waiting for a text.
        code.getGetVerifyCodeBT().performClick();
        await(() -> AccountServer.lastSmsCode(phone) != null);
        code.getVerifyCodeET().setText(AccountServer.lastSmsCode(phone));
        login.findViewById(R.id.login_bt).performClick();
        // Login ends when the login manager reports a signed-in user, not when the screen closes.
        await(AppManagers.getLoginMgr()::isLogin);
        return phone;
    }

    /** The signed-in user as the API server holds it. */
    private static JSONObject serverUser() throws Exception {
        // A plain connection is used instead of the app's request manager, sending the client's
        // token in the "token" header.
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlParam.reqUserInfo.getFinalUrl()).openConnection();
        connection.setRequestProperty("token", ServiceLocator.getClientInfo().getToken());
        try (InputStream in = connection.getInputStream()) {
            // Returns the "data" object of the reply; an error status makes getInputStream throw,
            // which fails the test.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** The school list opened for a province and city, as the profile screen opens it. */
    private static SchoolSelectActivity schoolsOf(String provinceId, String cityId) {
        // The bean carries only the two ids, under the same extra key the profile screen uses.
        SchoolBean area = new SchoolBean();
        area.setProvenceId(provinceId);
        area.setCityId(cityId);
        return Robolectric.buildActivity(SchoolSelectActivity.class, new Intent().putExtra("ACTIVITY_DATA", area)).setup().get();
    }

    private static List<SchoolBean.DataBean> schools(SchoolSelectActivity select) {
        // getData is the adapter's list, so its size follows the rows that have arrived.
        return ((MineSchoolSelectAdapter) select.rv.getAdapter()).getData();
    }

    /** Empties the list, runs the action and returns the code ids of the schools that then arrive. */
    private static List<String> awaitSchools(SchoolSelectActivity select, Runnable action) throws InterruptedException {
        ((MineSchoolSelectAdapter) select.rv.getAdapter()).setNewData(new ArrayList<>());
        // The list was emptied first, so the non-empty wait below ends only on this action's
        // answer.
        action.run();
        await(() -> !schools(select).isEmpty());
        // The ids are copied into a new list, so later loads do not change what is returned.
        List<String> ids = new ArrayList<>();
        schools(select).forEach(school -> ids.add(school.getCode_id()));
        return ids;
    }

    /** Opens the picker behind the view once its list has loaded, and confirms the given option. */
    private static void pick(View opener, int option) throws InterruptedException {
        // Clears the record of shown dialogs, so shownWith cannot return the picker from an
        // earlier pick.
        ShadowDialog.reset();
        await(() -> {
            // The click repeats on each try because the picker appears only once its options have
            // loaded.
            opener.performClick();
            ShadowLooper.idleMainLooper();
            return shownWith(R.id.core_picker_options1) != null;
        });
        Dialog picker = shownWith(R.id.core_picker_options1);
        ((NumberPicker) picker.findViewById(R.id.core_picker_options1)).setValue(option);
        picker.findViewById(R.id.core_picker_submit).performClick();
    }

    /**
     * The showing dialog holding this view, or null: another screen's delayed update check may
     * show its own dialog meanwhile.
     */
    private static Dialog shownWith(int id) {
        // Dialogs that have been dismissed stay in the shown record, so isShowing filters them
        // out; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Presses OK in the confirm dialog that is showing. */
    private static void confirm() {
        // Idling first shows the dialog the tap caused; idling after runs whatever the OK press
        // queued, and with no such dialog shownWith returns null and the call throws.
        ShadowLooper.idleMainLooper();
        shownWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper until the condition holds; server answers arrive on other threads. The
     * clock moves on at each try, so a repeated click is not taken for a double click.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of wall-clock time; each failed check sleeps 50 ms so that other
        // threads can answer, then idles the looper one second ahead.
        long end = System.currentTimeMillis() + 10000;
        for (ShadowLooper.idleMainLooper(); !condition.getAsBoolean(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)) {
            // The deadline is checked only after a failed check, so a condition already true never
            // times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
