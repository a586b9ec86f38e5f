/*
 * Drives the login, SMS-code, password-reset and agreement screens through Robolectric against a
 * local server, checking toasts, HttpTool's token and the phone number BaseData keeps. Each flow
 * walks its screens in order: next checks the started intent's class and then builds that activity
 * from the same intent, so extras reach it. server().lastCode gives the code the server issued for
 * a number, which the tests type back in.
 */
package com.bralazo.daxiangpaiche.ui.login;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.view.inputview.VerificationCodeInputView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** The login jobs, driven through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Called before every test so the server is running before any screen sends a request.
        server();
    }

    /** Taps a view, then idles past the 300 ms in which a second tap on it is ignored. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String tel() {
        // The phone number the app keeps after a successful login.
        return BaseData.getInstance(RuntimeEnvironment.getApplication()).tel;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras to the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tel_edit, TestSupport.DEALER);
        type(login, R.id.password_edit, "abc123");
        // service_radio is the agreement consent; without it login is refused, as the next test
        // shows.
        tap(login, R.id.service_radio);
        tap(login, R.id.login_button);
        // A finishing login screen is the success signal.
        waitFor(login::isFinishing);
        assertTrue(HttpTool.hasToken());
        assertEquals(TestSupport.DEALER, tel());
    }

    @Test
    public void loginScreenChecksItsInputsInOrderAndToastsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in a fixed order: empty phone, a 10-digit phone, missing consent, a
        // digits-only password, then the server's refusal.
        tap(login, R.id.login_button);
        assertEquals("请输入手机号", latestToast());
        type(login, R.id.tel_edit, "1380013800");
        tap(login, R.id.login_button);
        assertEquals("请输入正确的手机号", latestToast());
        type(login, R.id.tel_edit, TestSupport.DEALER);
        tap(login, R.id.login_button);
        assertEquals("未同意使用协议和隐私条款", latestToast());
        tap(login, R.id.service_radio);
        type(login, R.id.password_edit, "123456");
        tap(login, R.id.login_button);
        // "123456" has no letter, so it is refused locally before any request.
        assertEquals("密码6-20位数字、字母组合", latestToast());
        type(login, R.id.password_edit, "abc999");
        tap(login, R.id.login_button);
        // A well-formed wrong password reaches the server, and the toast is its answer.
        waitFor(() -> "密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertFalse(HttpTool.hasToken());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        String phone = "13900001001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.service_radio);
        // Switches to code login: the button relabels, and the phone number then goes into
        // password_edit.
        tap(login, R.id.code_text);
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.login_button)).getText().toString());
        type(login, R.id.password_edit, phone);
        tap(login, R.id.login_button);
        CodeActivity code = next(login, CodeActivity.class);
        // The number is shown masked, keeping the first three and last four digits.
        assertEquals("+86 139****1001", ((TextView) code.findViewById(R.id.tel_text)).getText().toString());
        waitFor(() -> server().lastCode(phone) != null);

        VerificationCodeInputView boxes = code.findViewById(R.id.code_view);
        // Picks a code that differs from the issued one in its first digit, so it is surely wrong.
        String wrong = server().lastCode(phone).startsWith("0") ? "111111" : "000000";
        enter(boxes, wrong);
        waitFor(() -> latestToast() != null);
        assertFalse(HttpTool.hasToken());

        enter(boxes, server().lastCode(phone));
        waitFor(code::isFinishing);
        // A successful code login also finishes the login screen behind it.
        assertTrue(login.isFinishing());
        assertTrue(HttpTool.hasToken());
        assertEquals(phone, tel());
    }

    private static void enter(VerificationCodeInputView boxes, String digits) {
        // Clears the boxes from last to first, then fills one digit per box from the left.
        for (int i = boxes.getChildCount() - 1; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void forgottenPasswordResetEndsLoggedIn() throws Exception {
        String phone = "13900001002";
        // Logs the number in once by code before the reset flow starts.
        TestSupport.post("send_code", new JSONObject().put("type", "2").put("phone", phone));
        TestSupport.post("login_bycode", new JSONObject().put("code", server().lastCode(phone)).put("phone", phone));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.register_text);
        ForgetSelectActivity select = next(login, ForgetSelectActivity.class);
        type(select, R.id.tel_text, phone);
        tap(select, R.id.next_button);
        ForgetActivity forget = next(select, ForgetActivity.class);
        tap(forget, R.id.code_button);
        // The countdown label ending in "s重发" shows the code request was answered.
        waitFor(() -> ((TextView) forget.findViewById(R.id.code_button)).getText().toString().endsWith("s重发"));
        type(forget, R.id.code_edit, server().lastCode(phone));
        tap(forget, R.id.next_button);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        SettingPassWordActivity setting = next(forget, SettingPassWordActivity.class);
        // On this screen tel_edit and password_edit hold the new password and its repeat; a
        // mismatch is refused locally.
        type(setting, R.id.tel_edit, "new123");
        type(setting, R.id.password_edit, "new124");
        tap(setting, R.id.login_button);
        assertEquals("两次输入的密码不一致", latestToast());
        type(setting, R.id.password_edit, "new123");
        tap(setting, R.id.login_button);
        waitFor(setting::isFinishing);
        // Finishing the reset also closes every earlier screen in the chain.
        assertTrue(login.isFinishing() && select.isFinishing() && forget.isFinishing());
        assertTrue(HttpTool.hasToken());

        JSONObject again = TestSupport.post("login", new JSONObject().put("mobile", phone).put("password", "new123"));
        // The new password works for a direct login, answered with code "200".
        assertEquals("200", again.optString("code"));
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.service_text);
        Intent service = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("经销商注册使用协议", service.getStringExtra("name"));
        assertEquals(HttpUrl.SERVICE, service.getStringExtra("loadData"));
        tap(login, R.id.privacy_text);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals("隐私条款", privacy.getStringExtra("name"));
        assertEquals(HttpUrl.PRIVACY, privacy.getStringExtra("loadData"));
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        // The web page screen loads exactly the URL passed in loadData.
        assertEquals(HttpUrl.PRIVACY, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
