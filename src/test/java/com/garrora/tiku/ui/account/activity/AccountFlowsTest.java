/*
 * Runs the login, registration and profile flows through the real activities against the local
 * account and API servers. Each test checks which screen a flow starts next and what ends up
 * stored. A test builds an activity with Robolectric, types into its fields, taps with tap, and
 * reads the next screen with nextStarted or awaitNextStarted. Answers come from other threads, so
 * await idles the main looper and sleeps until a condition holds or ten seconds pass. SMS codes
 * are read back from AccountServer, and newPhone gives each test a fresh number so accounts never
 * collide.
 */
package com.garrora.tiku.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.core.preference.PreferenceHelper;
import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.widget.PasswordLinearLayout;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.mine.activity.SchoolSelectActivity;
import com.garrora.tiku.ui.mine.activity.SetPaswordActivity;
import com.garrora.user.fusion.accmerge.DeviceVerifyDialog;
import com.garrora.user.fusion.accmerge.SecurityVerifyDialog;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.sso.TalAccProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import local.server.AccountServer;
import local.server.LocalServers;

/**
 * The login and registration jobs, driven through the real screens against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * Appended to each new phone number; static, so it keeps rising across every test in the run.
     */
    private static int phones;

    @Before
    public void startServers() {
        // Every flow talks to the local servers, so they must be up before any screen is built.
        LocalServers.ensureStarted();
    }

    @Test
    public void newPhoneLogsInByCodeFillsInInfoAndReachesHome() {
        String phone = newPhone();
        // Building the screen from the login's own intent keeps whatever the login put in it.
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, loginByCode(phone)).setup().get();

        // Grade option 1 and the first area; the assertions below expect these to store grade 8
        // and city 110100.
        pick(info, info.rr_grade, 1);
        pick(info, info.rr_area, 0);
        tap(info.rr_school);
        // The same intent is needed later to hand the selection back.
        Intent school = nextStarted(info);
        SchoolSelectActivity select = Robolectric.buildActivity(SchoolSelectActivity.class, school).setup().get();
        RecyclerView schools = select.findViewById(R.id.rv);
        // The school list comes from the server, so rows appear only after its answer arrives.
        await(() -> schools.getChildCount() > 0);
        tap(schools.getChildAt(0));
        await(select::isFinishing);
        // The two activities were built separately, so the selection's result code and intent are
        // delivered to the info screen by hand.
        shadowOf(info).receiveResult(school, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        tap(info.btn_experence);

        assertEquals(MainActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        UserBean user = AppManagers.getLoginMgr().getUser();
        assertEquals(phone, user.getPhone());
        assertEquals("8", user.getGrade_id());
        assertEquals("110100", user.getCity_id());
        assertEquals("s1", user.getSchool_id());

        // signed out and in again: no complete info, and the server gets the profile from the device
        AppManagers.getLoginMgr().logout();
        CodeLoginActivity again = codeLogin(phone);
        await(again::isFinishing);
        // Null: the login screen only finished and started no other screen.
        assertEquals(null, nextStarted(again));
        // so a device without it goes straight home
        PreferenceHelper.getInstance().remove("LOGIN_USER_KEY");
        assertEquals(MainActivity.class.getName(), awaitNextStarted(codeLogin(phone)).getComponent().getClassName());
        // The grade and city come from the server, as the stored user was removed before this
        // login.
        assertEquals("8", AppManagers.getLoginMgr().getUser().getGrade_id());
        assertEquals("110100", AppManagers.getLoginMgr().getUser().getCity_id());
    }

    @Test
    public void forgottenPasswordIsSetAndThenLogsIn() {
        String phone = newPhone();
        // A code login first creates the account that the forgotten-password flow works on.
        loginByCode(phone);
        CommonBean bean = new CommonBean();
        // The mode is passed as a CommonBean here; the next test passes it as a plain string.
        bean.setType("FORGET_PASSWORD");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("ACTIVITY_DATA", bean)).setup().get();
        forget.mNameLL.getEditText().setText(phone);
        tap(forget.mVerifyCodeCusLL.getGetVerifyCodeBT());
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this phone.
        await(() -> AccountServer.lastSmsCode(phone) != null);
        forget.mVerifyCodeCusLL.getVerifyCodeET().setText(AccountServer.lastSmsCode(phone));
        tap(forget.login_bt);
        // The new password is typed into both fields, which must match.
        SetPaswordActivity set = Robolectric.buildActivity(SetPaswordActivity.class, awaitNextStarted(forget)).setup().get();
        ((PasswordLinearLayout) set.findViewById(R.id.passwordLinearLayout)).getEditText().setText("abc12345");
        ((PasswordLinearLayout) set.findViewById(R.id.passwordLinearLayoutsure)).getEditText().setText("abc12345");
        tap(set.findViewById(R.id.login_bt));
        await(set::isFinishing);

        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.bll_et_phone.getEditText().setText(phone);
        login.register_pw_cus_ll.getEditText().setText("abc12345");
        tap(login.login_bt);
        // The new password works, and the account still lacks profile info, so login leads to
        // CompleteInfoActivity.
        assertEquals(CompleteInfoActivity.class.getName(), awaitNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theForgetScreenTakesItsModeAsAStringOrOpensWithoutOne() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("ACTIVITY_DATA", "FORGET_PASSWORD")).setup().get();
        // The string form of the mode is accepted and sets the text of tv_code.
        assertEquals("找回密码", forget.tv_code.getText().toString());

        // Without any ACTIVITY_DATA the screen still opens, and a wrong code still reaches the
        // server and shows its error.
        ForgetPasswordActivity none = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        none.mNameLL.getEditText().setText(newPhone());
        none.mVerifyCodeCusLL.getVerifyCodeET().setText("000000");
        tap(none.login_bt);
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aProfileThatFailsToLoadEndsTheLoading() {
        // Clears any client session left by earlier tests before the screen is built.
        ServiceLocator.getClientInfo().logout(0);
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.showLoading();
        // An empty id makes the profile fetch fail; the loading shown above must still be taken
        // down.
        login.presenter.fetchUserInfo("", null);
        // The loading is a fragment, so an empty fragment list means it has been removed.
        await(() -> login.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aBadPhoneCodeOrPasswordShowsItsErrorAndGoesNoFurther() {
        String phone = newPhone();
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        // Seven digits are not a valid phone, so no code is requested and the button stays usable.
        code.mNameLL.getEditText().setText("1390000");
        tap(code.mVerifyCodeCusLL.getGetVerifyCodeBT());
        assertEquals("请输入合理手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(code.mVerifyCodeCusLL.canGetVerifyCode());

        code.mNameLL.getEditText().setText(phone);
        code.mVerifyCodeCusLL.getVerifyCodeET().setText("000000");
        tap(code.login_bt);
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        password.bll_et_phone.getEditText().setText(phone);
        password.register_pw_cus_ll.getEditText().setText("abc12345");
        tap(password.login_bt);
        await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed password login neither finishes the screen nor starts another.
        assertTrue(!password.isFinishing() && nextStarted(password) == null);
    }

    @Test
    public void tryingWithoutLoginReachesHomeAfterCompleteInfo() {
        LoginRegistActivity entry = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        tap(entry.tv_custom_mode);
        Intent next = nextStarted(entry);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());

        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        // Submitting before grade and area are picked shows the checkcommonInfo toast.
        tap(info.btn_experence);
        assertEquals(info.getString(R.string.checkcommonInfo), ShadowToast.getTextOfLatestToast());
        pick(info, info.rr_grade, 0);
        pick(info, info.rr_area, 0);
        tap(info.btn_experence);
        assertEquals(MainActivity.class.getName(), nextStarted(info).getComponent().getClassName());
    }

    @Test
    public void aCodeLoginFromTheEntryScreenReachesTheAnalyticsServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The local analytics server prints each event it receives, so System.out is captured and
        // searched for the events.
        System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            LoginRegistActivity entry = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
            tap(entry.register_bt);
            assertEquals(CodeLoginActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
            loginByCode(newPhone());
            // the SDK sends what it has stored at its flush interval
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            await(() -> log.toString(StandardCharsets.UTF_8).contains("LoginResult"));
        } finally {
            // Restores the real output even when a wait times out, so later tests still print
            // normally.
            System.setOut(out);
        }
        String sent = log.toString(StandardCharsets.UTF_8);
        // Each event must appear as the server's log line: the event name followed by its
        // properties.
        for (String event : new String[] {"track RegisterButtonClick", "track GetCode", "track LoginButtonClick", "track LoginResult"}) {
            assertTrue(sent, sent.contains("[analytics server] " + event + " {"));
        }
    }

    @Test
    public void aPhoneSignedInElsewhereGetsTheDeviceCheck_aWrongCodeIsClearedTheRightOneGoesOn() throws Exception {
        String phone = newPhone();
        // An active session on another device is what makes this login ask for the device check.
        signInElsewhere(phone);
        CodeLoginActivity login = codeLogin(phone);
        Dialog check = awaitDialog(DeviceVerifyDialog.class);
        EditText field = check.findViewById(R.id.et_page_merge_check_code);
        int width = field.getWidth();
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is what the text and hint
        // need.
        field.measure(0, 0);
        assertTrue("the code field has room for its hint", width >= field.getMeasuredWidth());
        tap(check.findViewById(R.id.tv_page_merge_check_get_code));
        await(() -> AccountServer.lastSmsCode(phone) != null);
        String sms = AccountServer.lastSmsCode(phone);
        // Any code other than the real one: 111111 if the server happened to send 000000.
        field.setText(sms.equals("000000") ? "111111" : "000000");
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must empty the field for another try.
        assertEquals("", field.getText().toString());

        field.setText(sms);
        await(() -> {
            // Advancing the main looper's clock lets delayed work posted by the dialog run, which
            // plain idling would not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !check.isShowing();
        });
        // The right code finishes the login, and a new phone still lacks profile info.
        assertEquals(CompleteInfoActivity.class.getName(), awaitNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void threeWrongPasswordsAskForTheSecurityCheck_cancelledItLeavesNoSession() throws Exception {
        String phone = newPhone();
        signInElsewhere(phone);
        // Signed out locally so the password attempts start without a client session.
        ServiceLocator.getClientInfo().logout(0);
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        password.bll_et_phone.getEditText().setText(phone);
        password.register_pw_cus_ll.getEditText().setText("abc12345");
        // The account was made by code only, so this password fails each time.
        for (int i = 0; i < 3; i++) {
            // Resetting the toasts each round makes each wait see this attempt's error, not the
            // previous one.
            ShadowToast.reset();
            tap(password.login_bt);
            await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A code login after the failures opens SecurityVerifyDialog.
        codeLogin(phone);
        tap(awaitDialog(SecurityVerifyDialog.class).findViewById(R.id.tv_page_merge_check_cancel));

        await(() -> "cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(1, ServiceLocator.getClientInfo().getStatus());
        Cursor shared = Robolectric.setupContentProvider(TalAccProvider.class).query(Uri.EMPTY, null, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals("", shared.getString(0));
    }

    /** Clicks once pending main-looper work (the click debouncer's reset among it) has run. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Idling after the click runs whatever the click posted, so callers see its immediate
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, skipping the permission requests. */
    public static Intent nextStarted(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Logs in by code and returns the next screen. */
    private static Intent loginByCode(String phone) {
        Intent next = awaitNextStarted(codeLogin(phone));
        // Any screen other than CompleteInfoActivity fails here, since the phones passed in have
        // no profile yet.
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Gets a code for the phone on the code-login screen (the countdown runs once it is sent) and taps login. */
    private static CodeLoginActivity codeLogin(String phone) {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.mNameLL.getEditText().setText(phone);
        tap(login.mVerifyCodeCusLL.getGetVerifyCodeBT());
        // Once this holds, lastSmsCode below reads the code for this request instead of null.
        await(() -> !login.mVerifyCodeCusLL.canGetVerifyCode());
        login.mVerifyCodeCusLL.getVerifyCodeET().setText(AccountServer.lastSmsCode(phone));
        tap(login.login_bt);
        return login;
    }

    /** Signs the phone in on another device: by code, straight at the sign-in stand-in. */
    private static void signInElsewhere(String phone) throws Exception {
        // Uses the account server's SMS login directly over HTTP, so the server records a session
        // for the phone that no screen of this app knows of.
        post("login/sms/send", "phone=" + phone);
        post("login/sms", "phone=" + phone + "&sms_code=" + AccountServer.lastSmsCode(phone));
    }

    private static void post(String path, String form) throws Exception {
        // setDoOutput makes this a POST of the form to the account URL under v1/app/.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.accountUrl + "v1/app/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and throws on an HTTP error status, so only a
        // successful answer reaches the code-0 check.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    /** The check dialog of the given kind once the login answer has opened it. */
    private static Dialog awaitDialog(Class<? extends Dialog> kind) {
        AtomicReference<Dialog> shown = new AtomicReference<>();
        await(() -> {
            // Only a showing dialog of the requested class counts; dialogs that were shown and
            // closed earlier stay in Robolectric's list.
            ShadowDialog.getShownDialogs().stream().filter(d -> kind.isInstance(d) && d.isShowing()).findFirst().ifPresent(shown::set);
            return shown.get() != null;
        });
        return shown.get();
    }

    /** Opens the picker behind the row once its list has loaded, and confirms the given option. */
    private static void pick(Activity activity, View row, int option) {
        AtomicReference<Dialog> shown = new AtomicReference<>();
        await(() -> {
            // Each round clears the dialog list and taps again, since the picker opens only once
            // the row's options have loaded.
            ShadowDialog.reset();
            tap(row);
            shown.set(ShadowDialog.getLatestDialog());
            // another screen's delayed update check may show its own dialog meanwhile
            return shown.get() != null && shown.get().isShowing() && shown.get().findViewById(R.id.core_picker_options1) != null;
        });
        ((NumberPicker) shown.get().findViewById(R.id.core_picker_options1)).setValue(option);
        tap(shown.get().findViewById(R.id.core_picker_submit));
    }

    private static Intent awaitNextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> {
            next.set(nextStarted(activity));
            return next.get() != null;
        });
        return next.get();
    }

    /** Idles the main looper until the condition holds; network answers arrive from other threads. */
    public static void await(BooleanSupplier condition) {
        // Ten-second limit; idling first lets a condition already met after pending work return at
        // once.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String newPhone() {
        // 139, the last four digits of the current milliseconds, then the counter padded to four:
        // millis ending 0042 with counter 5 give 13900420005. Past 9999 the counter makes the
        // number longer than eleven digits.
        return String.format("139%04d%04d", (int) (System.currentTimeMillis() % 10000), phones++);
    }
}
