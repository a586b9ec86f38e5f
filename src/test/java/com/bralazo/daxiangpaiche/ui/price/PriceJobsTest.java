/*
 * Drives the home screen's price tab under Robolectric: it logs in a seeded account, opens the
 * tab, and checks the eight order-state lists together with the rows, dialogs, popups and
 * activities they lead to. openPrice sets the shared fields controller, home and price, and tab,
 * row and most tests read those fields, so openPrice (or the same steps done inline) must run
 * first. Each header click idles the main looper and then waits for rows to be laid out. Rows are
 * found by the car name in their title, not by position.
 */
package com.bralazo.daxiangpaiche.ui.price;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.loginAs;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewTestedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The orders tab jobs, driven from the home screen's price tab against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PriceJobsTest {

    /** A second seeded dealer whose orders the cancel and pay tests may change. */
    static final String BUYER = "13800138008";
    /**
     * Entry i is the header for pager page i, and fragmentList.get(i) is that page's fragment, so
     * tab(i) only works while this order matches the layout.
     */
    static final int[] HEADERS = {R.id.state_1_layout, R.id.state_2_layout, R.id.state_3_layout, R.id.state_4_layout,
            R.id.state_5_layout, R.id.state_6_layout, R.id.state_7_layout, R.id.state_8_layout};
    /**
     * Index-aligned with HEADERS; headersListTheOrdersOfEachState reads each label's text colour
     * to tell which header is marked as current.
     */
    static final int[] HEADER_TEXTS = {R.id.state_1_text, R.id.state_2_text, R.id.state_3_text, R.id.state_4_text,
            R.id.state_5_text, R.id.state_6_text, R.id.state_7_text, R.id.state_8_text};

    /**
     * Kept only so a test can recreate the activity; openPrice is the only place that sets it.
     */
    ActivityController<HomeFragmentActivity> controller;
    HomeFragmentActivity home;
    /**
     * Read once after the tab opens, so after controller.recreate() it still refers to the
     * destroyed fragment.
     */
    PriceFragement price;

    @Before
    public void setUp() {
        // Runs before every test, so each test already has the TestSupport server when it logs in.
        server();
    }

    private static void idle() {
        // Moves the main looper clock forward by 301 ms and runs every task that becomes due, so
        // posted and short-delayed work from a click completes; it does not wait on any condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    /** The home screen with its price tab open. */
    private void openPrice(String phone) throws Exception {
        loginAs(phone);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click below.
        controller = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.price_layout).performClick();
        // priceFragement is read only after the idle, once the tab switch has run.
        idle();
        price = home.priceFragement;
    }

    /** Taps the header of that tab and waits for the rows of the tab's list. */
    private RecyclerView tab(int index) throws Exception {
        // The click comes before reading fragmentList, because the page's fragment view may not
        // exist until the pager shows that page.
        price.getView().findViewById(HEADERS[index]).performClick();
        idle();
        RecyclerView list = price.fragmentList.get(index).getView().findViewById(R.id.car_list_data_View);
        // All three checks are needed: an adapter must be set, items must be loaded, and rows must
        // be laid out, because row() searches only laid-out children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The row of the list whose title names that car. */
    private static View row(RecyclerView list, String car) {
        // Only laid-out children are scanned, not adapter items, so a car whose row is off screen
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contains() lets a title such as "[北京]奥迪 … 奥迪A4L …" match "奥迪A4L"; the first matching
            // row wins.
            if (text(row, R.id.title_text).contains(car)) {
                return row;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the showing dialog with that text in its content_text. */
    private static Dialog dialogSaying(String content) throws Exception {
        // A one-element array, because the lambda can only capture effectively final variables but
        // still has to hand the dialog out.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(R.id.content_text);
                // isShowing() skips dialogs that were dismissed earlier; if several showing
                // dialogs match, the last one in the shown list is kept.
                if (d.isShowing() && text != null && content.equals(text.getText().toString())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the latest popup window to show a view with that id, and returns it. */
    private static PopupWindow popup(int id) throws Exception {
        waitFor(() -> {
            // Only the latest popup window is checked, so an older popup that is still open is
            // never returned.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void headersListTheOrdersOfEachState() throws Exception {
        openPrice(TestSupport.DEALER);
        String[] cars = {"奥迪A4L", "宝马X1", "凯美瑞", "CR-V", "奥迪Q5L", "朗逸", "奔驰E级", "汉兰达"};
        // Goes from page 7 down to 0 so that every click changes the page, and getCurrentItem
        // proves the header drives the pager; cars[i] is a car expected on page i.
        for (int i = 7; i >= 0; i--) {
            RecyclerView list = tab(i);
            assertEquals(i, price.viewPager.getCurrentItem());
            assertNotNull(cars[i], row(list, cars[i]));
            // Exactly one label, the current page's, must be black; the other seven must be
            // #8E8E8E.
            for (int j = 0; j < 8; j++) {
                int color = ((TextView) price.getView().findViewById(HEADER_TEXTS[j])).getCurrentTextColor();
                assertEquals(i == j ? Color.BLACK : Color.parseColor("#8E8E8E"), color);
            }
        }
        // lost within the month (7) vs all lost bids (8): the bid lost 41 days ago is only in the latter
        assertNull(row(tab(6), "汉兰达"));
        RecyclerView all = tab(7);
        assertNotNull(row(all, "奔驰E级"));

        // a rotation re-creates the tabs, and the shown one lists its orders again
        controller.recreate();
        // After recreate, the field price refers to the old fragment, so the new PriceFragement is
        // taken from the new activity's fragment manager.
        PriceFragement again = (PriceFragement) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PriceFragement).findFirst().get();
        // instantiateItem returns the adapter's fragment for page 7, whether restored or new,
        // without going through the header click in tab().
        RecyclerView restored = ((Fragment) again.viewPager.getAdapter().instantiateItem(again.viewPager, 7)).getView()
                .findViewById(R.id.car_list_data_View);
        waitFor(() -> row(restored, "奔驰E级") != null);
    }

    @Test
    public void failedDealShowsItsReason() throws Exception {
        openPrice(TestSupport.DEALER);
        View row = row(tab(5), "朗逸");
        assertEquals("卖家违约", text(row, R.id.status_text));
        assertEquals("6.2万", text(row, R.id.price_text));
    }

    @Test
    public void biddingRowCountsDown() throws Exception {
        openPrice(TestSupport.DEALER);
        View row = row(tab(0), "奥迪A4L");
        assertEquals("[北京]奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", text(row, R.id.title_text));
        assertEquals("2020-06/4.20万公里/京A", text(row, R.id.content_text));
        String first = text(row, R.id.auction_text);
        // The countdown text is "竞拍中 " followed by 5 and then two two-digit fields of at most 59,
        // for example "竞拍中 5:42:07".
        assertTrue(first, first.matches("竞拍中 5:[0-5]\\d:[0-5]\\d"));
        // Advances the clock by more than a second. The row is then looked up again, because a
        // rebind may have replaced the view held in row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> !text(row(price.fragmentList.get(0).getView().findViewById(R.id.car_list_data_View), "奥迪A4L"),
                R.id.auction_text).equals(first));
    }

    @Test
    public void rowOpensTheCarDetail() throws Exception {
        openPrice(TestSupport.DEALER);
        row(tab(1), "宝马X1").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PriceDetaileActivity.class.getName(), intent.getComponent().getClassName());
        // id travels as the string "1007", while auctionType is an int that defaults to 0 when it
        // is missing.
        assertEquals("1007", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("auctionType", 0));
    }

    @Test
    public void cancelWhileThePriceIsConfirmed() throws Exception {
        loginAs(BUYER);
        home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        // Opening through bid_layout instead of price_layout lands on page 1, which the next
        // assertion checks; tab() is not used here because it would click a header.
        home.findViewById(R.id.bid_layout).performClick();
        idle();
        price = home.priceFragement;
        assertEquals(1, price.viewPager.getCurrentItem());
        RecyclerView list = price.fragmentList.get(1).getView().findViewById(R.id.car_list_data_View);
        waitFor(() -> list.getChildCount() > 0);
        row(list, "CR-V").findViewById(R.id.cancle_button).performClick();
        // The dialog text must match exactly, including the literal "**".
        Dialog dialog = dialogSaying("此时放弃收购将扣除保证金**元");
        dialog.findViewById(R.id.confrim_button).performClick();
        assertFalse(dialog.isShowing());
        View empty = price.fragmentList.get(1).getView().findViewById(R.id.noda_layout);
        // Once the order is cancelled, page 1 shows its empty view and holds no items, and the car
        // moves to page 5 with status 用户违约.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("用户违约", text(row(tab(5), "CR-V"), R.id.status_text));
    }

    @Test
    public void inspectionAgreementOpensThePaymentWhichStaysUnpaid() throws Exception {
        openPrice(BUYER);
        View row = row(tab(2), "朗逸");
        Button apply = row.findViewById(R.id.cancle_button);
        assertEquals("平台代验", apply.getText().toString());
        apply.performClick();
        // The agreement screen is started for a result. Robolectric does not run it, so the test
        // builds it from the same intent below and feeds its result back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WebviewTestedActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(27171, started.requestCode);
        assertEquals("大象拍车代验协议", started.intent.getStringExtra("name"));
        assertEquals(HttpUrl.PRICE, started.intent.getStringExtra("loadData"));

        WebviewTestedActivity agreement = Robolectric.buildActivity(WebviewTestedActivity.class, started.intent).setup().get();
        agreement.findViewById(R.id.confrim_button).performClick();
        assertTrue(agreement.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        // Delivers the agreement's result to home with the original request intent; the idle lets
        // the payment popup that follows get posted.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(agreement).getResultIntent());
        idle();

        PopupWindow pay = popup(R.id.pay_button);
        View sheet = pay.getContentView();
        assertEquals("[上海]大众 上汽大众 朗逸 2017款 1.6L 自动舒适版", text(sheet, R.id.name_text));
        assertEquals("800", text(sheet, R.id.price_text));
        // WeChat (checked first): the server makes the prepay order, WeChat itself does not answer here
        assertTrue(((RadioButton) sheet.findViewById(R.id.radio1)).isChecked());
        sheet.findViewById(R.id.pay_button).performClick();
        // The WeChat path is judged only by a log entry under the tag "微信支付:" that contains
        // prepay_id.
        waitFor(() -> !ShadowLog.getLogsForTag("微信支付:").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("微信支付:").get(0).msg.contains("prepay_id"));
        idle();
        // With no answer from WeChat, the sheet stays open and no 支付成功 toast appears.
        assertTrue(pay.isShowing());
        assertFalse("支付成功".equals(latestToast()));
        // Alipay: the payment service answers unpaid
        sheet.findViewById(R.id.alipay_layout).performClick();
        // Tapping the Alipay row moves the check from radio1 to radio2, so only one method is
        // selected.
        assertTrue(((RadioButton) sheet.findViewById(R.id.radio2)).isChecked());
        assertFalse(((RadioButton) sheet.findViewById(R.id.radio1)).isChecked());
        sheet.findViewById(R.id.pay_button).performClick();
        waitFor(() -> "支付失败".equals(latestToast()));
        // The unpaid answer leaves the order as it was, so the row still offers 平台代验.
        assertEquals("平台代验", text(row(tab(2), "朗逸"), R.id.cancle_button));
    }

    @Test
    public void awaitingPaymentRowShowsBidDealAndAmount() throws Exception {
        openPrice(TestSupport.DEALER);
        View row = row(tab(3), "CR-V");
        assertEquals("16.8万", text(row, R.id.price_text));
        assertEquals("16.8万", text(row, R.id.price_confrim_text));
        // Only the shape yyyy-MM-dd HH:mm:ss is checked, because the value depends on when the
        // data was seeded.
        assertTrue(text(row, R.id.time_text).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The same bid in two units: 16.8万 is 16.8 × 10000 = 168000元.
        assertEquals("168000元", text(row, R.id.procedures_text));
    }

    @Test
    public void successfulDealShowsProgressAndCalls() throws Exception {
        openPrice(TestSupport.DEALER);
        View row = row(tab(4), "奥迪Q5L");
        assertEquals("过户中", text(row, R.id.state_text));
        assertEquals("26.8万", text(row, R.id.procedures_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_layout).getVisibility());

        row.findViewById(R.id.go_button).performClick();
        // The progress popup is recognised by its fourth stage dot, image_dot4_view.
        PopupWindow progress = popup(R.id.image_dot4_view);
        View stages = progress.getContentView();
        assertTrue(text(stages, R.id.text_1_view).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(stages, R.id.text_2_view).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Stages 1 and 2 carry timestamps and stage 3 is still empty. Its dot uses during_icon,
        // stage 2 is drawn selected (blue) and stage 4 unselected (grey).
        assertEquals("", text(stages, R.id.text_3_view));
        assertEquals(R.mipmap.during_icon, shadowOf(stages.findViewById(R.id.image_dot3_view).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_bg_select_50_blue, shadowOf(stages.findViewById(R.id.image_dot2_view).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_bg_unselect_50_grey, shadowOf(stages.findViewById(R.id.image_dot4_view).getBackground()).getCreatedFromResId());
        stages.findViewById(R.id.back_image).performClick();
        assertFalse(progress.isShowing());

        // Each pair holds the text the dialog must show and the tel: URI the dial intent must
        // carry.
        String[][] calls = {{"拨打电话申请代驾", "tel:400-800-1002"}, {"拨打电话申请物流", "tel:400-800-1003"}};
        int[] buttons = {R.id.car_button, R.id.logic_button};
        for (int i = 0; i < 2; i++) {
            row.findViewById(buttons[i]).performClick();
            Dialog dialog = dialogSaying(calls[i][0]);
            Button dial = dialog.findViewById(R.id.confrim_button);
            assertEquals("拨打", dial.getText().toString());
            dial.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
            assertEquals(Intent.ACTION_DIAL, intent.getAction());
            assertEquals(calls[i][1], intent.getData().toString());
        }
    }

    @Test
    public void lostBidShowsTheRanking() throws Exception {
        openPrice(TestSupport.DEALER);
        View row = row(tab(6), "奔驰E级");
        assertEquals("22万", text(row, R.id.price_text));
        assertEquals("22.8万", text(row, R.id.price_confrim_text));
        row.findViewById(R.id.top_button).performClick();
        idle();
        // The popup is found by its recycler_view id, and the list is then read from its content
        // view.
        RecyclerView ranking = popup(R.id.recycler_view).getContentView().findViewById(R.id.recycler_view);
        waitFor(() -> ranking.getChildCount() == 3);
        // Ranked from high to low, 22.8万, 22.5万, 22万, so the row's own 22万 comes third and the
        // first place matches the row's price_confrim_text.
        String[][] expected = {{"郑**", "22.8万"}, {"吴**", "22.5万"}, {"李**", "22万"}};
        int[] medals = {R.mipmap.first_icon, R.mipmap.second_icon, R.mipmap.third_icon};
        for (int i = 0; i < 3; i++) {
            View rank = ranking.getChildAt(i);
            assertEquals(expected[i][0], text(rank, R.id.name_text));
            assertEquals(expected[i][1], text(rank, R.id.price_text));
            assertEquals(medals[i], shadowOf(rank.findViewById(R.id.sort_image).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void rowControlsAndBadgesFollowTheOrder() throws Exception {
        openPrice(BUYER);
        // Calling tab(2) again clicks the same header, which still returns the same list.
        Button applied = row(tab(2), "汉兰达").findViewById(R.id.cancle_button);
        assertEquals("已申请代验", applied.getText().toString());
        // An order that has already been applied for shows 已申请代验 on a disabled button, while 朗逸 on
        // the same page can still be tapped.
        assertFalse(applied.isEnabled());
        assertTrue(((Button) row(tab(2), "朗逸").findViewById(R.id.cancle_button)).isEnabled());
        View done = row(tab(4), "奔驰E级");
        assertEquals("售后结束", text(done, R.id.state_text));
        // A finished deal hides bottom_layout, whereas the 过户中 row in
        // successfulDealShowsProgressAndCalls shows it.
        assertEquals(View.GONE, done.findViewById(R.id.bottom_layout).getVisibility());
        // chips: 中等 condition and 5-10 year rating are yellow, few records green
        View chips = row(tab(2), "汉兰达");
        assertEquals(Color.parseColor("#EAA60A"), ((TextView) chips.findViewById(R.id.state_1_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#EAA60A"), ((TextView) chips.findViewById(R.id.state_2_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#37C976"), ((TextView) chips.findViewById(R.id.state_3_text)).getCurrentTextColor());
    }

    @Test
    public void emptyListShowsTheEmptyViewAndLoggedOutGoesToLogin() throws Exception {
        // This login's first page comes back empty, and no screen is started for it.
        openPrice("13900007301");
        View empty = price.fragmentList.get(0).getView().findViewById(R.id.noda_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With the token cleared, a new home screen opening the tab gets the 请先登录 toast and an
        // empty list.
        HttpTool.clearToken();
        home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        home.findViewById(R.id.price_layout).performClick();
        idle();
        View none = home.priceFragement.fragmentList.get(0).getView().findViewById(R.id.noda_layout);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", latestToast());
        boolean login = false;
        // Drains every started intent, because other screens may have been started before the
        // login one; the flag is set if any of them is LoginActivity.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            login |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
        // Being sent to login does not bring back a token.
        assertFalse(HttpTool.hasToken());
    }
}
