/*
 * Robolectric tests that drive the account tab and the screens it opens (settings, phone change,
 * certification, passwords, certifiers, pay accounts, recharge, transactions, contracts and
 * followed cars) by tapping their views. They then compare what the screens show with replies
 * fetched from the test server through the app's own HttpTool. Each test logs in through
 * TestSupport, builds an activity and reaches later screens with next(), which consumes the intent
 * the previous screen started. waitFor polls until the asynchronous replies have landed. Tests
 * share process-wide state: the token stored by HttpTool, BaseData, ShadowLog's captured logs, the
 * latest toast and the latest dialog. Tests that need data of their own use distinct phone numbers
 * so one test's writes do not leak into another's checks.
 */
package com.bralazo.daxiangpaiche.ui.user;

import static com.bralazo.daxiangpaiche.TestSupport.DEALER;
import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.loginAs;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static com.bralazo.daxiangpaiche.TestSupport.whileGatewayFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.SaleCarListActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.ui.wish.WishCarListActivity;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The account tab and its screens, driven through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Calls server() before every test; it is the same accessor the helpers later use to read sent
     * SMS codes through lastCode.
     */
    @Before
    public void setUp() {
        server();
    }

    // ---- helpers ----

    private static void tap(View view) {
        // performClick runs the click listener synchronously. The main looper's clock is then
        // moved on by 301 ms, just past 300 ms, so work the listener posted with a short delay
        // also runs before the test checks anything.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    /**
     * Looks the view up in the activity's content. A wrong id gives a null view and a
     * NullPointerException inside tap.
     */
    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Sets the text directly, with no key events, so only the EditText's text watchers see the
     * change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Casts to TextView, so the id may also name a Button or an EditText; toString turns a styled
     * or editable text into a plain string for assertEquals.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started screen
     * can be taken only once. A missing intent fails with a NullPointerException. setup() carries
     * the new activity through create, start, resume and visible, using the very intent the app
     * built so its extras reach the screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Robolectric keeps the last dialog created even after it is dismissed, so callers that wait
     * for a new one save the previous reference and compare identities.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads BaseActivity's public progressDialog; a null field and a hidden dialog both count as
     * loaded.
     */
    private static void loaded(BaseActivity activity) throws Exception {
        waitFor(() -> activity.progressDialog == null || !activity.progressDialog.isShowing());
    }

    /** Asks the server through the app's own client, with the app's token. */
    private static JSONObject call(String url, String postBody) throws Exception {
        String[] out = new String[1];
        HttpTool.onHttpCallBack back = new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A transport failure becomes a small JSON object with code "failure", so the
                // final JSONObject parse still succeeds and callers fail on their own field
                // lookups instead.
                out[0] = "{\"code\":\"failure\"}";
            }

            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }
        };
        // The shared HttpTool instance sends the token that loginAs saved, so the reply matches
        // what the logged-in screens receive.
        HttpTool tool = HttpTool.getInstance(RuntimeEnvironment.getApplication());
        // A null body selects GET with an empty query builder; any other value, even "{}", is sent
        // as a POST body.
        if (postBody == null) tool.get(url, new StringBuilder(), back);
        else tool.post(url, postBody, back);
        waitFor(() -> out[0] != null);
        return new JSONObject(out[0]);
    }

    /** Taps the view that opens the image picker and answers it with a real picture file. */
    private static void pick(BaseActivity activity, int id) throws Exception {
        tap(activity, id);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1697, request.requestCode);
        // System.nanoTime makes the name unique within the cache directory, for example
        // pick123456789.jpg.
        File file = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        // A real 64 by 48 JPEG filled with one colour is written, so the screen's upload sends an
        // actual image file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> items = new ArrayList<>();
        items.add(file.getPath());
        // The picker's reply carries the chosen paths as the string list extra "selectItems",
        // which is the list the screen reads.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", items));
        // Waits for the upload's loading dialog to close before the test goes on.
        loaded(activity);
    }

    /** Sends an SMS code from the screen, checks the countdown and enters the code. */
    private static void code(Activity screen, String phone) throws Exception {
        type(screen, R.id.tel_edit, phone);
        tap(screen, R.id.code_button);
        waitFor(() -> text(screen, R.id.code_button).endsWith("s重发"));
        type(screen, R.id.code_edit, server().lastCode(phone));
    }

    /**
     * Tapping the tab's layout shows the fragment; the test then reads the fragment's view through
     * the activity's public userFragment field.
     */
    private static View userTab(HomeFragmentActivity home) {
        tap(home, R.id.user_layout);
        return home.userFragment.getView();
    }

    /** Opens the settings and waits for its three replies (company, real name, user). */
    private static SettingActivity settings() throws Exception {
        String[] tags = {"查询企业认证:", "查询用户认证:", "查询用户信息:"};
        int[] before = new int[tags.length];
        for (int i = 0; i < tags.length; i++) before[i] = ShadowLog.getLogsForTag(tags[i]).size();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> {
            for (int i = 0; i < tags.length; i++) if (ShadowLog.getLogsForTag(tags[i]).size() == before[i]) return false;
            return true;
        });
        return setting;
    }

    /**
     * The view is measured at exactly 720 px wide and at most 4000 px high, then laid out. This
     * makes the RecyclerView bind its rows, so findViewHolderForAdapterPosition can find them.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView view = activity.findViewById(R.id.recycler_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        return view;
    }

    /**
     * Only rows that list() laid out have holders; any other position yields null and a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // ---- J1-J4: the account tab ----

    @Test
    public void userTabHeaderLoggedOutThenLoggedIn() throws Exception {
        // Built with no token, so the header shows the logged-out texts and a zero balance.
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        assertEquals("注册/登录", text(tab, R.id.name_text));
        assertEquals("点击登录 享受更多好车优惠", text(tab, R.id.tel_text));
        assertEquals("0.0", text(tab, R.id.price_text));
        // While logged out, tapping the phone line goes to the login screen.
        tap(tab.findViewById(R.id.tel_text));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // After login the test switches to the home tab and back, so the user tab loads again and
        // shows the new session.
        loginAs(DEALER);
        tap(home, R.id.home_layout);
        View header = userTab(home);
        // The masked phone number appears only after the user reply, so it is awaited rather than
        // asserted.
        waitFor(() -> text(header, R.id.name_text).equals("138****8000"));
        assertEquals("车商", text(header, R.id.tel_text));
        // The balance label must equal the server's nowMoney string character for character.
        assertEquals(call(HttpUrl.SELECT_USER, "{}").getJSONObject("data").getString("nowMoney"), text(header, R.id.price_text));
        // The name line is disabled once logged in, so tapping it no longer opens login.
        assertFalse(header.findViewById(R.id.name_text).isEnabled());
    }

    @Test
    public void userTabEntriesOpenTheirScreens() throws Exception {
        loginAs(DEALER);
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        waitFor(() -> text(tab, R.id.name_text).contains("****"));
        // ids[i] and screens[i] pair up by index, so both arrays must keep the same order and
        // length.
        int[] ids = {R.id.follow_layout, R.id.setting_image, R.id.record_image, R.id.contract_layout, R.id.aspiration_layout};
        Class<?>[] screens = {FllowActivity.class, SettingActivity.class, TransactionActivity.class, ContractActivity.class, WishCarListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(tab.findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The recharge entry also passes the balance shown in the header as the "nowMoney" extra.
        tap(tab.findViewById(R.id.recharge_layout));
        Intent recharge = shadowOf(home).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(text(tab, R.id.price_text), recharge.getStringExtra("nowMoney"));

        // Both document links open the web view; "name" is the page title and "loadData" the
        // address.
        tap(tab.findViewById(R.id.service_text));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("经销商注册使用协议", page.getStringExtra("name"));
        assertEquals(HttpUrl.SERVICE, page.getStringExtra("loadData"));
        tap(tab.findViewById(R.id.user_text));
        page = shadowOf(home).getNextStartedActivity();
        assertEquals("隐私条款", page.getStringExtra("name"));
        assertEquals(HttpUrl.PRIVACY, page.getStringExtra("loadData"));

        // Withdrawal and coupon show a "not yet available" notice; confirming closes it, and
        // nothing is started.
        for (int id : new int[]{R.id.withdrawal_layout, R.id.coupon_layout}) {
            tap(tab.findViewById(id));
            Dialog notice = dialog();
            assertEquals("暂未开通此功能", text(notice.getWindow().getDecorView(), R.id.content_text));
            tap(notice.findViewById(R.id.confrim_button));
            assertFalse(notice.isShowing());
        }
    }

    @Test
    public void consultantDialAndOfficialAccountCopy() throws Exception {
        loginAs(DEALER);
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        // The numbers come from REQUEST_TEL, so the dial intent and the clipboard are checked
        // against the server's values.
        JSONObject numbers = call(HttpUrl.REQUEST_TEL, "{}").getJSONObject("data");

        // Capture the current dialog so the wait below recognises the new one by identity.
        Dialog before = dialog();
        tap(tab.findViewById(R.id.consultant_layout));
        // The dialog appears only after an asynchronous step, so the test waits for it.
        waitFor(() -> dialog() != before && dialog().isShowing());
        Dialog dial = dialog();
        assertEquals("确定拨打您的购车顾问电话？", text(dial.getWindow().getDecorView(), R.id.content_text));
        Button call = dial.findViewById(R.id.confrim_button);
        assertEquals("拨打", call.getText().toString());
        tap(call);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number filled in; no call is placed.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + numbers.getString("consultantNumber"), intent.getData().toString());

        // The official-account entry copies the account name to the clipboard and then shows a
        // notice.
        tap(tab.findViewById(R.id.official_layout));
        waitFor(() -> dialog() != dial && dialog().isShowing());
        assertEquals("公众号已复制，您可以在微信中直接粘贴搜索", text(dialog().getWindow().getDecorView(), R.id.content_text));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(numbers.getString("accounts"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sellCarFromUserTabOpensTheDealersListings() throws Exception {
        loginAs(DEALER);
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        tap(tab.findViewById(R.id.salecar_layout));
        // The listings screen is started only after the server's reply, so the test waits for a
        // started intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SaleCarListActivity.class.getName(), intent.getComponent().getClassName());
        // First page of 15 items; the "size" extra must equal how many listings that page
        // returned, and the page must not be empty.
        JSONArray first = call(HttpUrl.REQUEST_CHECKED_LIST, "{\"size\":15,\"page\":1}").getJSONObject("data").getJSONArray("list");
        assertTrue(first.length() > 0);
        assertEquals(first.length(), intent.getIntExtra("size", -1));
    }

    @Test
    public void sellCarForAPlainUserOffersTheServiceLine() throws Exception {
        loginAs("13900003101");
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        Dialog before = dialog();
        tap(tab.findViewById(R.id.salecar_layout));
        waitFor(() -> dialog() != before && dialog().isShowing());
        assertEquals("拨打电话申请卖车", text(dialog().getWindow().getDecorView(), R.id.content_text));
        tap(dialog().findViewById(R.id.confrim_button));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The dial target is the server's customerNumber, not the consultantNumber used in the
        // test above.
        assertEquals("tel:" + call(HttpUrl.REQUEST_TEL, "{}").getJSONObject("data").getString("customerNumber"), intent.getData().toString());
    }

    @Test
    public void headerFallsBackToLoggedOutWhenTheServerRefusesTheToken() throws Exception {
        HttpTool.saveToken("stale-token");
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        waitFor(() -> "请先登录".equals(latestToast()));
        assertFalse(HttpTool.hasToken());
        assertEquals("注册/登录", text(tab, R.id.name_text));
        assertEquals("0.0", text(tab, R.id.price_text));
        // The name line becomes tappable again, matching the logged-out state.
        assertTrue(tab.findViewById(R.id.name_text).isEnabled());
    }

    // ---- J5-J9: settings ----

    @Test
    public void settingsShowCertificationAndLocation() throws Exception {
        // The dealer is certified in both ways, so both rows read as certified and their entries
        // are disabled.
        loginAs(DEALER);
        SettingActivity dealer = settings();
        assertEquals("已认证", text(dealer, R.id.name_text));
        assertFalse(dealer.findViewById(R.id.name_layout).isEnabled());
        assertEquals("已认证", text(dealer, R.id.enterprise_text));
        JSONObject user = call(HttpUrl.SELECT_USER, "{}").getJSONObject("data");
        // The location is province, city and county joined by single spaces; once set, its row is
        // locked.
        assertEquals(user.getString("premisesProvince") + " " + user.getString("premisesCity") + " " + user.getString("premisesCounty"),
                text(dealer, R.id.location_text));
        assertFalse(dealer.findViewById(R.id.location_layout).isEnabled());

        // A new number has nothing certified, so every row stays enabled.
        loginAs("13900003102");
        SettingActivity fresh = settings();
        assertEquals("未认证", text(fresh, R.id.name_text));
        assertTrue(fresh.findViewById(R.id.name_layout).isEnabled());
        assertEquals("未认证", text(fresh, R.id.enterprise_text));
        assertTrue(fresh.findViewById(R.id.location_layout).isEnabled());
    }

    @Test
    public void settingsLocationIsPickedOnce() throws Exception {
        // Confirming the picker without moving it saves its initial choice, which the test expects
        // to be 四川省 成都市 武侯区.
        loginAs("13900003103");
        SettingActivity setting = settings();
        tap(setting, R.id.location_layout);
        Dialog picker = dialog();
        assertTrue(picker.isShowing());
        // The picker's confirm button is found by its label in the dialog's view tree.
        tap(findText((ViewGroup) picker.getWindow().getDecorView(), "确定"));
        waitFor(() -> "选择所在地成功".equals(latestToast()));
        assertEquals("四川省 成都市 武侯区", text(setting, R.id.location_text));

        // A fresh settings screen reads the location back from the server and locks the row, so it
        // can be picked only once.
        SettingActivity again = settings();
        assertEquals("四川省 成都市 武侯区", text(again, R.id.location_text));
        assertFalse(again.findViewById(R.id.location_layout).isEnabled());
    }

    /**
     * Depth-first search that returns the first TextView, Button included, whose text equals the
     * label exactly, or null when none matches.
     */
    private static View findText(ViewGroup root, String label) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) return child;
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsLogOut() throws Exception {
        // Logging out finishes the screen at once and starts nothing; the token and the stored
        // phone number are cleared.
        loginAs("13900003104");
        SettingActivity setting = settings();
        tap(setting, R.id.out_login_button);
        assertTrue(setting.isFinishing());
        assertFalse(HttpTool.hasToken());
        assertEquals("", BaseData.getInstance(setting).tel);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void settingsDeleteAccount() throws Exception {
        loginAs("13900003105");
        SettingActivity setting = settings();
        tap(setting, R.id.account_layout);
        waitFor(setting::isFinishing);
        assertEquals("注销成功", latestToast());
        assertFalse(HttpTool.hasToken());
        assertEquals("", BaseData.getInstance(setting).tel);
        // Logging in with the same number again works, and the role and user-auth values are read
        // back from the server.
        loginAs("13900003105");
        assertEquals("1", call(HttpUrl.SELECT_USER, "{}").getJSONObject("data").getString("role"));
        // The user-auth query is a GET, so call gets a null body.
        assertEquals("0", call(HttpUrl.SELECT_USER_AUTH, null).getString("data"));
    }

    @Test
    public void settingsOpenTheDocuments() throws Exception {
        loginAs(DEALER);
        SettingActivity setting = settings();
        int[] rows = {R.id.service_layout, R.id.privacy_layout, R.id.about_layout};
        String[] names = {"经销商注册使用协议", "隐私条款", "关于我们"};
        String[] pages = {HttpUrl.SERVICE, HttpUrl.PRIVACY, HttpUrl.ABOUT};
        for (int i = 0; i < rows.length; i++) {
            tap(setting, rows[i]);
            Intent intent = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("name"));
            assertEquals(pages[i], intent.getStringExtra("loadData"));
        }
    }

    // ---- J10: phone number ----

    @Test
    public void changePhoneWithCode() throws Exception {
        // The phone screen shows the current number; the code is sent to the new number, which the
        // server must then hold as mobile.
        loginAs("13900003106");
        SettingActivity setting = settings();
        tap(setting, R.id.tel_layout);
        TelActivity tel = next(setting, TelActivity.class);
        assertEquals("13900003106", text(tel, R.id.tel_text));
        code(tel, "13900003107");
        tap(tel, R.id.confrim_button);
        waitFor(tel::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals("13900003107", call(HttpUrl.SELECT_USER, "{}").getJSONObject("data").getString("mobile"));
    }

    @Test
    public void changePhoneRefusesShortTakenAndWrongInput() throws Exception {
        loginAs("13900003108");
        TelActivity tel = Robolectric.buildActivity(TelActivity.class).setup().get();
        type(tel, R.id.tel_edit, "1390000310");
        tap(tel, R.id.code_button);
        assertEquals("请输入正确的手机号", latestToast());
        // The dealer's number is already registered, so the server refuses the send and the button
        // keeps its "获取验证码" label with no countdown.
        type(tel, R.id.tel_edit, DEALER);
        tap(tel, R.id.code_button);
        waitFor(() -> "该手机号已被注册".equals(latestToast()));
        assertEquals("获取验证码", text(tel, R.id.code_button));

        code(tel, "13900003109");
        String right = server().lastCode("13900003109");
        // Enter a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(tel, R.id.code_edit, right.equals("000000") ? "111111" : "000000");
        tap(tel, R.id.confrim_button);
        waitFor(() -> "验证码错误".equals(latestToast()));
        // Wait for the loading dialog to close so the check on isFinishing comes after the reply
        // has been handled.
        loaded(tel);
        assertFalse(tel.isFinishing());
        assertEquals("13900003108", call(HttpUrl.SELECT_USER, "{}").getJSONObject("data").getString("mobile"));
    }

    // ---- J11-J12: certification ----

    @Test
    public void companyCertificationWithLicenceUpload() throws Exception {
        loginAs("13900003110");
        SettingActivity setting = settings();
        tap(setting, R.id.enterprise_layout);
        UserInfomatioinEditActivity edit = next(setting, UserInfomatioinEditActivity.class);
        type(edit, R.id.name_edit, "成都车行有限公司");
        type(edit, R.id.number_edit, "91510100MA61XYZ12Q");
        tap(edit, R.id.confrim_button);
        assertEquals("请上传营业执照", latestToast());
        whileGatewayFails("upload_file", () -> pick(edit, R.id.infomation_image)); // the loading view closes
        pick(edit, R.id.infomation_image);
        tap(edit, R.id.confrim_button);
        waitFor(edit::isFinishing);
        assertEquals("认证成功", latestToast());
        // The form returns RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The server must store exactly the name and licence number typed.
        JSONObject corporate = call(HttpUrl.SELECT_AUTH, null).getJSONObject("data");
        assertEquals("成都车行有限公司", corporate.getString("corporateName"));
        assertEquals("91510100MA61XYZ12Q", corporate.getString("businessLicenseNo"));
        assertEquals("已认证", text(settings(), R.id.enterprise_text));
    }

    @Test
    public void companyCertificationResentWithoutUploadKeepsTheStoredLicence() throws Exception {
        loginAs(DEALER);
        String licence = call(HttpUrl.SELECT_AUTH, null).getJSONObject("data").getJSONArray("picture").getString(0);
        SettingActivity setting = settings();
        tap(setting, R.id.enterprise_layout);
        UserInfomatioinEditActivity edit = next(setting, UserInfomatioinEditActivity.class);
        JSONObject before = call(HttpUrl.SELECT_AUTH, null).getJSONObject("data");
        // The form is prefilled from the server's stored certification.
        assertEquals(before.getString("corporateName"), text(edit, R.id.name_edit));
        assertEquals(before.getString("businessLicenseNo"), text(edit, R.id.number_edit));
        tap(edit, R.id.confrim_button);
        waitFor(edit::isFinishing);
        assertEquals(licence, call(HttpUrl.SELECT_AUTH, null).getJSONObject("data").getJSONArray("picture").getString(0));
    }

    @Test
    public void realNameCertificationWithIdPhotos() throws Exception {
        loginAs("13900003111");
        SettingActivity setting = settings();
        tap(setting, R.id.name_layout);
        CardActivity card = next(setting, CardActivity.class);
        pick(card, R.id.card_image);
        pick(card, R.id.bank_image);
        tap(card, R.id.confrim_button);
        assertEquals("请输入真实姓名", latestToast());
        type(card, R.id.name_edit, "张伟");
        type(card, R.id.card_number_edit, "510104199002021234");
        tap(card, R.id.confrim_button);
        waitFor(card::isFinishing);
        assertEquals("实名认证成功", latestToast());

        SettingActivity after = settings();
        assertEquals("已认证", text(after, R.id.name_text));
        assertFalse(after.findViewById(R.id.name_layout).isEnabled());
    }

    // ---- J13-J17: passwords ----

    @Test
    public void tradePasswordIsSetFirstThenChanged() throws Exception {
        String phone = "13900003112";
        loginAs(phone);
        SettingActivity setting = settings();
        tap(setting, R.id.password_layout);
        EditPasswordActivity passwords = next(setting, EditPasswordActivity.class);
        tap(passwords, R.id.sale_password_layout);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("您还没有设置交易密码，请先去设置交易密码", text(dialog().getWindow().getDecorView(), R.id.content_text));
        tap(dialog().findViewById(R.id.confrim_button));
        SettingSaleActivity set = next(passwords, SettingSaleActivity.class);
        type(set, R.id.first_password_edit, "123456");
        type(set, R.id.second_password_edit, "123456");
        tap(set, R.id.confrim_button);
        waitFor(set::isFinishing);
        assertEquals("设置交易密码成功", latestToast());

        // Now that a password exists, the same entry starts the code-check screen. This depends on
        // a server reply, hence the wait.
        tap(passwords, R.id.sale_password_layout);
        waitFor(() -> shadowOf(passwords).peekNextStartedActivity() != null);
        EditSalePassWordActivity verify = next(passwords, EditSalePassWordActivity.class);
        code(verify, phone);
        tap(verify, R.id.confrim_button);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // A correct code leads on to the change screen.
        EditSaleSettingActivity change = next(verify, EditSaleSettingActivity.class);
        type(change, R.id.first_password_edit, "654321");
        type(change, R.id.second_password_edit, "654321");
        tap(change, R.id.confrim_button);
        waitFor(change::isFinishing);
        assertEquals("修改交易密码成功", latestToast());
        // Finishing the change also finishes the code-check screen, while the password menu stays
        // open.
        assertTrue(verify.isFinishing());
        assertFalse(passwords.isFinishing());
    }

    @Test
    public void loginPasswordIsSetFirstThenChanged() throws Exception {
        String phone = "13900003113";
        loginAs(phone);
        EditPasswordActivity passwords = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        tap(passwords, R.id.login_password_layout);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("您还没有设置登录密码，请先去设置登录密码", text(dialog().getWindow().getDecorView(), R.id.content_text));
        tap(dialog().findViewById(R.id.confrim_button));
        SettingLoginActivity set = next(passwords, SettingLoginActivity.class);
        type(set, R.id.first_password_edit, "abc123");
        type(set, R.id.second_password_edit, "abc123");
        tap(set, R.id.confrim_button);
        waitFor(set::isFinishing);
        assertEquals("设置登录密码成功", latestToast());

        tap(passwords, R.id.login_password_layout);
        waitFor(() -> shadowOf(passwords).peekNextStartedActivity() != null);
        EditLoginPassWordActivity verify = next(passwords, EditLoginPassWordActivity.class);
        code(verify, phone);
        tap(verify, R.id.confrim_button);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        EditLoginSettingActivity change = next(verify, EditLoginSettingActivity.class);
        type(change, R.id.first_password_edit, "xyz789");
        type(change, R.id.second_password_edit, "xyz789");
        tap(change, R.id.confrim_button);
        waitFor(change::isFinishing);
        assertEquals("修改登录密码成功", latestToast());
        assertTrue(verify.isFinishing());
        // The server accepts a login with the new password, which proves the change was stored.
        JSONObject login = com.bralazo.daxiangpaiche.TestSupport.post("login", new JSONObject().put("mobile", phone).put("password", "xyz789"));
        assertEquals("200", login.optString("code"));
    }

    @Test
    public void passwordFormsCheckTheirEntriesAndShowTheServersRefusal() throws Exception {
        loginAs("13900003114");
        SettingSaleActivity sale = Robolectric.buildActivity(SettingSaleActivity.class).setup().get();
        tap(sale, R.id.confrim_button);
        assertEquals("请输入交易密码", latestToast());
        type(sale, R.id.first_password_edit, "12345");
        tap(sale, R.id.confrim_button);
        assertEquals("请输入6位数字交易密码", latestToast());
        type(sale, R.id.first_password_edit, " 123456 ");
        type(sale, R.id.second_password_edit, "123457");
        tap(sale, R.id.confrim_button);
        assertEquals("两次输入的交易密码不一致", latestToast());
        // "abcdef" gets past the local checks shown here and is refused by the server, whose
        // message appears and keeps the form open.
        type(sale, R.id.first_password_edit, "abcdef");
        type(sale, R.id.second_password_edit, "abcdef");
        tap(sale, R.id.confrim_button);
        waitFor(() -> "交易密码为6位数字".equals(latestToast()));
        assertFalse(sale.isFinishing());

        // The login-password form has its own mismatch message.
        SettingLoginActivity login = Robolectric.buildActivity(SettingLoginActivity.class).setup().get();
        type(login, R.id.first_password_edit, "abc123");
        type(login, R.id.second_password_edit, "abc124");
        tap(login, R.id.confrim_button);
        assertEquals("两次输入的登录密码不一致", latestToast());

        // The code-check screen refuses a number other than the account's own, after a reply, and
        // the button keeps its label.
        EditSalePassWordActivity verify = Robolectric.buildActivity(EditSalePassWordActivity.class).setup().get();
        type(verify, R.id.tel_edit, DEALER);
        tap(verify, R.id.code_button);
        waitFor(() -> "手机号与当前账号不一致".equals(latestToast()));
        assertEquals("获取验证码", text(verify, R.id.code_button));
    }

    // ---- J18-J19: certifiers and pay accounts ----

    @Test
    public void certifiersAreAddedAndDeleted() throws Exception {
        loginAs("13900003115");
        SettingActivity setting = settings();
        tap(setting, R.id.peple_layout);
        AuthActivity auth = next(setting, AuthActivity.class);
        waitFor(() -> auth.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);

        tap(auth, R.id.confrim_button);
        // The add screen is opened for a result with request code 1703. Robolectric does not
        // launch it, so the test builds it from that intent.
        ShadowActivity.IntentForResult open = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(1703, open.requestCode);
        AddAuthActivity add = Robolectric.buildActivity(AddAuthActivity.class, open.intent).setup().get();
        type(add, R.id.name_edit, "赵敏");
        type(add, R.id.car_edit, "510104199203031234");
        type(add, R.id.tel_edit, "13600003115");
        tap(add, R.id.add_button);
        // The front photo is required before anything is sent.
        assertEquals("请上传正面照片", latestToast());
        whileGatewayFails("upload_file", () -> pick(add, R.id.front_image)); // the loading view closes
        pick(add, R.id.front_image);
        pick(add, R.id.back_image);
        tap(add, R.id.add_button);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's result is handed back by hand; the list then reloads and the empty view
        // hides.
        shadowOf(auth).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> auth.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        View row = row(list(auth), 0);
        assertEquals("赵敏", text(row, R.id.name_text));
        assertEquals("13600003115", text(row, R.id.tel_text));

        // The title's right button switches the list into delete mode, which shows a radio on each
        // row.
        tap(auth, R.id.title_right);
        RadioButton radio = row(list(auth), 0).findViewById(R.id.radio);
        assertEquals(View.VISIBLE, radio.getVisibility());
        // Checking the radio asks for confirmation at once; confirming deletes the row on the
        // server, whose total count is then 0.
        radio.setChecked(true);
        assertEquals("确认删除此授权人？", text(dialog().getWindow().getDecorView(), R.id.content_text));
        tap(dialog().findViewById(R.id.confrim_button));
        waitFor(() -> auth.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, call(HttpUrl.REQUEST_AUTH, "{\"size\":\"15\",\"page\":\"1\"}").getJSONObject("data").getInt("totalCount"));
    }

    /** Drags the refresh layout by dy (down is positive) with a finger, as a user pulls a list. */
    private static void pull(SmartRefreshLayout layout, int dy) {
        int x = layout.getWidth() / 2, y = dy > 0 ? 10 : layout.getHeight() - 10;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y + dy * step / 20f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 340, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Runs the main looper's clock on until the condition holds, so the layout's animations play. */
    private static void animateUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    @Test
    public void pullingAListDownReloadsItAndUpAppendsTheNextPage() throws Exception {
        loginAs("13900003117");
        String certifier = "{\"certifierName\":\"钱%d\",\"certifierCardNo\":\"510104199203031234\",\"certifierCardPhone\":\"136000031%02d\"}";
        for (int i = 0; i < 10; i++) call(HttpUrl.ADD_AUTH, String.format(certifier, i, i));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        RecyclerView list = auth.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = auth.findViewById(R.id.xrefresh_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // With 20 stored, a pull down reloads only the first page, so the count becomes 15, not
        // 20.
        for (int i = 10; i < 20; i++) call(HttpUrl.ADD_AUTH, String.format(certifier, i, i));
        pull(refresh, refresh.getHeight());
        animateUntil(() -> list.getAdapter().getItemCount() == 15 && refresh.getState() == RefreshState.None);

        // The list is scrolled to its last row so the upward pull loads more. The next page adds
        // the remaining 5, giving 20.
        list.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, -refresh.getHeight());
        animateUntil(() -> list.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 19 is the last one added: i = 19 gives the name 钱19.
        assertEquals("钱19", text(list.findViewHolderForAdapterPosition(19).itemView, R.id.name_text));
    }

    @Test
    public void payAccountsAreAddedAndDeleted() throws Exception {
        loginAs("13900003116");
        SettingActivity setting = settings();
        tap(setting, R.id.pay_account_layout);
        PayAccountActivity accounts = next(setting, PayAccountActivity.class);
        waitFor(() -> accounts.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);

        tap(accounts, R.id.confrim_button);
        ShadowActivity.IntentForResult open = shadowOf(accounts).getNextStartedActivityForResult();
        assertEquals(1703, open.requestCode);
        AddPayAccountActivity add = Robolectric.buildActivity(AddPayAccountActivity.class, open.intent).setup().get();
        type(add, R.id.name_edit, "孙丽");
        type(add, R.id.car_edit, "6222020200998877665");
        type(add, R.id.bank_edit, "中国建设银行");
        tap(add, R.id.add_button);
        // Name, card and bank are filled, so the first check left to fail is the branch name.
        assertEquals("请输入支行名称", latestToast());
        type(add, R.id.branch_edit, "成都高新支行");
        tap(add, R.id.add_button);
        waitFor(add::isFinishing);
        // Here the add screen's own result code and intent are passed back unchanged.
        shadowOf(accounts).receiveResult(open.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> accounts.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        View row = row(list(accounts), 0);
        assertEquals("孙丽", text(row, R.id.name_text));
        assertEquals("6222020200998877665", text(row, R.id.car_text));

        tap(accounts, R.id.title_right);
        RadioButton radio = row(list(accounts), 0).findViewById(R.id.radio);
        assertEquals(View.VISIBLE, radio.getVisibility());
        radio.setChecked(true);
        assertEquals("确认删除此付款账户？", text(dialog().getWindow().getDecorView(), R.id.content_text));
        tap(dialog().findViewById(R.id.confrim_button));
        waitFor(() -> accounts.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
        // The bank list reply holds its accounts directly as the data array, which must now be
        // empty.
        assertEquals(0, call(HttpUrl.REQUEST_BANK, "{}").getJSONArray("data").length());
    }

    @Test
    public void addPayAccountShowsTheServersRefusal() throws Exception {
        loginAs("13900003117");
        AddPayAccountActivity add = Robolectric.buildActivity(AddPayAccountActivity.class).setup().get();
        tap(add, R.id.add_button);
        assertEquals("请输入开户姓名", latestToast());
        type(add, R.id.name_edit, "孙丽");
        type(add, R.id.car_edit, "6222-0202");
        type(add, R.id.bank_edit, "中国建设银行");
        type(add, R.id.branch_edit, "成都高新支行");
        tap(add, R.id.add_button);
        // A malformed card number passes the local checks and is refused by the server, whose
        // message is shown.
        waitFor(() -> "请输入正确的银行卡号".equals(latestToast()));
        assertFalse(add.isFinishing());
    }

    // ---- J20: recharge ----

    @Test
    public void rechargeIsLeftUnpaid() throws Exception {
        loginAs("13900003118");
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        View tab = userTab(home);
        waitFor(() -> text(tab, R.id.name_text).contains("****"));
        tap(tab.findViewById(R.id.recharge_layout));
        RechargeActivity recharge = next(home, RechargeActivity.class);
        assertEquals("0.00", text(recharge, R.id.price_text));

        GridView grid = recharge.findViewById(R.id.grid_view);
        // The grid's second cell is the 200元 option; tapping it turns its label red (#FF422E).
        View amount = grid.getChildAt(1);
        assertEquals("200元", text(amount, R.id.content_text));
        tap(amount);
        assertEquals(Color.parseColor("#FF422E"), ((TextView) grid.getChildAt(1).findViewById(R.id.content_text)).getCurrentTextColor());

        // Choosing radio2 unchecks radio1. The pay request made with it is logged under the Alipay
        // tag, and in this test the payment ends with the "支付失败" toast.
        tap(recharge, R.id.radio2);
        assertFalse(((RadioButton) recharge.findViewById(R.id.radio1)).isChecked());
        tap(recharge, R.id.pay_button);
        waitFor(() -> "支付失败".equals(latestToast()));
        assertFalse(recharge.isFinishing());
        // The first log under that tag holds the server's reply, whose data is a URL-encoded order
        // string. Decoded, it must carry total_amount 200.00 from the chosen option.
        String order = new JSONObject(ShadowLog.getLogsForTag("支付宝支付:").get(0).msg).getString("data");
        assertTrue(java.net.URLDecoder.decode(order, "UTF-8").contains("\"total_amount\":\"200.00\""));

        // With radio1 the reply is logged under the WeChat tag and must carry a non-empty
        // prepay_id.
        tap(recharge, R.id.radio1);
        assertFalse(((RadioButton) recharge.findViewById(R.id.radio2)).isChecked());
        tap(recharge, R.id.pay_button);
        waitFor(() -> ShadowLog.getLogsForTag("微信支付:").size() > 0);
        JSONObject reply = new JSONObject(ShadowLog.getLogsForTag("微信支付:").get(0).msg);
        assertEquals("200", reply.optString("code"));
        assertFalse(reply.getJSONObject("data").getString("prepay_id").isEmpty());
        assertFalse(recharge.isFinishing());
        // No payment is completed, so the balance stays 0.00.
        assertEquals("0.00", call(HttpUrl.SELECT_USER, "{}").getJSONObject("data").getString("nowMoney"));
    }

    // ---- J21-J23: lists ----

    @Test
    public void transactionsAreGroupedByMonth() throws Exception {
        loginAs(DEALER);
        TransactionActivity records = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // The empty view hides once the dealer's records arrive.
        waitFor(() -> records.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        JSONArray groups = call(HttpUrl.REQUEST_TARNSACTION, "{\"size\":\"15\",\"page\":\"1\"}").getJSONObject("data").getJSONArray("list");
        RecyclerView list = list(records);
        // Each month group takes two adapter items, a title row and a row holding that month's
        // list. For example, 3 groups give 6 items.
        assertEquals(groups.length() * 2, list.getAdapter().getItemCount());
        assertEquals(groups.getJSONObject(0).getString("time"), text(row(list, 0), R.id.title_text));
        ListView rows = row(list, 1).findViewById(R.id.content_list_view);
        JSONArray values = groups.getJSONObject(0).getJSONArray("value");
        assertEquals(values.length(), rows.getAdapter().getCount());
        // Labels are indexed by transactionType from 1 to 4; index 0 is unused.
        String[] labels = {"", "充值金额", "代扣车费", "提现金额", "扣款金额"};
        for (int i = 0; i < values.length(); i++) {
            JSONObject value = values.getJSONObject(i);
            // getView with a null convertView inflates each line directly, so the check does not
            // depend on the inner ListView's layout.
            View line = rows.getAdapter().getView(i, null, rows);
            int type = Integer.parseInt(value.getString("transactionType"));
            assertEquals(labels[type], text(line, R.id.status_text));
            // Type 1 is shown with "+" in dark grey, every other type with "-" in red. For
            // example, type 2 with price 500 reads 代扣车费 and -500.
            assertEquals((type == 1 ? "+" : "-") + value.getString("price"), text(line, R.id.price_text));
            assertEquals(Color.parseColor(type == 1 ? "#363A42" : "#FF422E"), ((TextView) line.findViewById(R.id.price_text)).getCurrentTextColor());
            assertEquals(value.getString("createTime"), text(line, R.id.time_text));
        }
    }

    @Test
    public void contractsOpenThePictureViewer() throws Exception {
        loginAs(DEALER);
        ContractActivity contracts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        waitFor(() -> contracts.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        // The first contract of the first page is compared with the first row.
        JSONObject first = call(HttpUrl.REQUEST_CONTRACT, "{\"size\":\"15\",\"page\":\"1\"}").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        View row = row(list(contracts), 0);
        assertEquals(first.getString("carModels"), text(row, R.id.name_text));
        assertEquals(first.getString("contractTime"), text(row, R.id.time_text));
        tap(row.findViewById(R.id.detaile_text));
        Intent intent = shadowOf(contracts).getNextStartedActivity();
        assertEquals(PictureDetaileActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets every contract picture address, in server order, as the "urls" string
        // array.
        String[] urls = intent.getStringArrayExtra("urls");
        assertEquals(first.getJSONArray("contract").length(), urls.length);
        assertEquals(first.getJSONArray("contract").getString(0), urls[0]);

        PictureDetaileActivity viewer = Robolectric.buildActivity(PictureDetaileActivity.class, intent).setup().get();
        // The index label is 1-based, current over total; moving to the last page shows
        // total/total.
        assertEquals("1/" + urls.length, text(viewer, R.id.index_text));
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(urls.length - 1);
        assertEquals(urls.length + "/" + urls.length, text(viewer, R.id.index_text));
        tap(viewer, R.id.back_image);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void followedCarsOpenTheirAuction() throws Exception {
        loginAs(DEALER);
        FllowActivity follows = Robolectric.buildActivity(FllowActivity.class).setup().get();
        waitFor(() -> follows.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        JSONArray cars = call(HttpUrl.FOLLOW_LIST, null).getJSONArray("data");
        RecyclerView list = list(follows);
        assertEquals(cars.length(), list.getAdapter().getItemCount());
        JSONObject car = cars.getJSONObject(0);
        View row = row(list, 0);
        // The title is the city in square brackets followed by the model.
        assertEquals("[" + car.getString("carCity") + "]" + car.getString("carModels"), text(row, R.id.title_text));
        assertEquals("车辆编号：" + car.getString("carNo"), text(row, R.id.number_text));
        assertEquals(car.getString("gznum"), text(row, R.id.follow_text));
        tap(row);
        Intent intent = shadowOf(follows).getNextStartedActivity();
        assertEquals(PriceDetaileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(car.getString("id"), intent.getStringExtra("id"));
        // auctionType arrives as a string from the server but is passed on as an int extra.
        assertEquals(Integer.parseInt(car.getString("auctionType")), intent.getIntExtra("auctionType", -1));
    }

    @Test
    public void emptyListsShowTheirEmptyStateAndFollowsLeadToTheAuctionTab() throws Exception {
        loginAs("13900003119");
        Class<?>[] screens = {TransactionActivity.class, ContractActivity.class, FllowActivity.class};
        Activity last = null;
        for (Class<?> screen : screens) {
            // asSubclass lets buildActivity accept the Class<?> entries.
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            waitFor(() -> activity.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            // After the loop, last holds the follow screen, the final entry in the list.
            last = activity;
        }
        // The home activity is built before the tap so the auction tab has a home screen to
        // switch.
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        tap(last, R.id.go_layout);
        // Idling lets the posted tab switch run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last.isFinishing());
        assertTrue(home.auctionFragement != null && home.auctionFragement.isVisible());
        // The auction tab's label turns #F9422C when that tab is selected.
        assertEquals(Color.parseColor("#F9422C"), ((TextView) home.findViewById(R.id.auction_layout).findViewById(R.id.auction_text)).getCurrentTextColor());
    }
}
