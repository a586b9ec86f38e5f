/*
 * Drives the auction screens end to end under Robolectric against the shared test server: the
 * auction tab's two list pages and its filter pops, a car's detail page, bidding, following,
 * sharing and the pages that open from the detail. Page 0 of the tab lists auction type 1 (open
 * price) and page 1 lists type 2 (sealed). Server data is shared and changed across tests by bids
 * and follows, so prices and counts are read back from the server through car() instead of being
 * fixed, and each test that follows or bids logs in its own user. Helpers lay lists out tall
 * before searching them, because only rows that fit are created.
 */
package com.bralazo.daxiangpaiche.ui.auction;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAuctionInfoBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;
import com.bralazo.daxiangpaiche.ui.home.SearchActivity;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.CardActivity;
import com.bralazo.daxiangpaiche.ui.user.RechargeActivity;
import com.bralazo.daxiangpaiche.ui.user.UserInfomatioinEditActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.ui.wish.AddWishCarActivity;
import com.bralazo.daxiangpaiche.utils.ChineseNumberUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The auction jobs, driven through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {

    @Before
    public void setUp() {
        // Starts the server once and sets the server property before any activity reads it.
        server();
    }

    /** Taps a view, then idles past the 300 ms in which a second tap on it is ignored. */
    private static void tap(View view) throws Exception {
        // Advancing 301 ms both runs the work the click posted and moves the clock past the ignore
        // window, so the next tap in the same test counts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    private static AuctionFragement openAuctionTab(HomeFragmentActivity home) throws Exception {
        tap(home.findViewById(R.id.auction_layout));
        return home.auctionFragement;
    }

    /** Lays a list out tall enough to hold all its rows. */
    private static <T extends View> T tall(T view) {
        // An exact 1080 by 8000 px measure and layout lets a RecyclerView, ListView or GridView
        // create views for all its rows; at a smaller size rows further down would not exist as
        // children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** The view showing that text, or null. */
    private static TextView text(View root, String text) {
        // Depth-first search in child order for a full, exact text match; the first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list laid out tall that shows that text. */
    private static View row(View list, String text) {
        View view = text(tall(list), text);
        // Climbs to the list's direct child, that is the row's item view. The text must be
        // present, or the walk fails on null.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row or cell that shows that text in a list laid out tall. */
    private static void tapText(View list, String text) throws Exception {
        View view = text(tall(list), text);
        // Climbs from the text to the nearest view with a click listener, so a label inside a row
        // is tapped through the row's own handler.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The cars' ids shown on the pager's page. */
    private static List<String> cars(AuctionFragement auction, int page) {
        // The number text reads, for example, "车辆编号：DX1002", which gives "1002" once the prefix is
        // removed.
        RecyclerView list = tall(auction.fragmentList.get(page).getView().<RecyclerView>findViewById(R.id.car_list_View));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String number = ((TextView) list.getChildAt(i).findViewById(R.id.number_text)).getText().toString();
            ids.add(number.replace("车辆编号：DX", ""));
        }
        return ids;
    }

    @Test
    public void browseBothAuctionTypes() throws Exception {
        ActivityController<HomeFragmentActivity> controller = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
        HomeFragmentActivity home = controller.get();
        AuctionFragement auction = openAuctionTab(home);
        // Opening the tab shows page 1 (sealed) first; its view and rows arrive asynchronously.
        waitFor(() -> auction.fragmentList.get(1).getView() != null && !cars(auction, 1).isEmpty());
        // Sealed cars in server order.
        assertEquals(Arrays.asList("1002", "1004"), cars(auction, 1));
        // 无底价: no price; no transfer yet, so the badge shows; the countdown ticks
        View sealed = row(auction.fragmentList.get(1).getView().findViewById(R.id.car_list_View), "车辆编号：DX1002");
        assertEquals("[上海]宝马 华晨宝马 宝马3系 2018款 320Li 时尚型", ((TextView) sealed.findViewById(R.id.title_text)).getText().toString());
        assertEquals("2020-06 / 6.8万公里 / 沪A", ((TextView) sealed.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.GONE, sealed.findViewById(R.id.price_text).getVisibility());
        assertEquals(View.VISIBLE, sealed.findViewById(R.id.gh_image).getVisibility());
        assertEquals(R.mipmap.djhcjb_icon, icon(sealed.findViewById(R.id.state_image)));
        // The countdown is checked only for its hours:mm:ss shape, since its value moves.
        assertTrue(((TextView) sealed.findViewById(R.id.auction_text)).getText().toString().matches("竞拍中 \\d+:\\d\\d:\\d\\d"));

        // The first state button switches to page 0: its text turns black and the other turns
        // grey.
        tap(auction.getView().findViewById(R.id.state_1_layout));
        assertEquals(Color.parseColor("#000000"), auction.state1Text.getCurrentTextColor());
        assertEquals(Color.parseColor("#8E8E8E"), auction.state2Text.getCurrentTextColor());
        expectCars(auction, "1001", "1003", "1005", "1006", "2001");
        View open = row(auction.fragmentList.get(0).getView().findViewById(R.id.car_list_View), "车辆编号：DX1005");
        // The list shows the price in 万 with the unit; for example a price of 128000 becomes
        // "12.8万".
        assertEquals(wan(car("1005").getJSONObject("car").getString("price")) + "万",
                ((TextView) open.findViewById(R.id.price_text)).getText().toString());
        assertEquals(View.GONE, open.findViewById(R.id.gh_image).getVisibility());

        // a rotation re-creates the tabs, and the shown one lists its cars again
        controller.recreate();
        // After recreation the fragment manager restores the tab fragment, which is found by type;
        // instantiateItem returns the page fragment already restored for page 0.
        AuctionFragement again = (AuctionFragement) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuctionFragement).findFirst().get();
        View tab = ((Fragment) again.viewPager.getAdapter().instantiateItem(again.viewPager, 0)).getView();
        // Five rows, the same count as the full open-price list before recreation.
        waitFor(() -> tall(tab.<RecyclerView>findViewById(R.id.car_list_View)).getChildCount() == 5);
    }

    private static List<String> chips(AuctionFragement auction) {
        // Filter chips are read from the chip row in adapter order.
        RecyclerView row = tall(auction.lableRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return names;
    }

    /** Waits until the 一口价 page shows just those cars (none: the no-data view). */
    private static void expectCars(AuctionFragement auction, String... ids) throws Exception {
        List<String> want = Arrays.asList(ids);
        // If the wait times out, the assertion in finally throws instead and its message lists the
        // cars that are shown.
        try {
            waitFor(() -> cars(auction, 0).equals(want));
        } finally {
            assertEquals(want, cars(auction, 0)); // names the cars shown when the wait times out
        }
        View none = auction.fragmentList.get(0).getView().findViewById(R.id.noda_layout);
        // The no-data view shows only when the list is empty.
        assertEquals(ids.length == 0 ? View.VISIBLE : View.GONE, none.getVisibility());
    }

    @Test
    public void filterTheList() throws Exception {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        AuctionFragement auction = openAuctionTab(home);
        View tab = auction.getView();
        tap(tab.findViewById(R.id.state_1_layout));
        expectCars(auction, "1001", "1003", "1005", "1006", "2001");
        // With no filter set, the chip bar is hidden.
        assertEquals(View.GONE, auction.selectViewLayout.getVisibility());

        tap(tab.findViewById(R.id.loaction_layout));
        assertTrue(auction.locationPop.isShowing());
        View cities = auction.locationPop.getContentView().findViewById(R.id.recycler_view);
        // Cities load asynchronously into the pop, so the test waits for the one it taps.
        waitFor(() -> text(tall(cities), "广州") != null);
        tapText(cities, "广州");
        tap(auction.locationPop.getContentView().findViewById(R.id.confrim_button));
        assertFalse(auction.locationPop.isShowing());
        // Only car 1003 is in that city, and the chosen city becomes the single chip.
        expectCars(auction, "1003");
        assertEquals(Arrays.asList("广州"), chips(auction));
        assertEquals(View.VISIBLE, auction.selectViewLayout.getVisibility());

        // a chip taken away unchecks its city in the pop
        tapText(auction.lableRecyclerView, "广州");
        // Removing the last chip reloads the full list and hides the chip bar.
        expectCars(auction, "1001", "1003", "1005", "1006", "2001");
        assertTrue(chips(auction).isEmpty());
        assertEquals(View.GONE, auction.selectViewLayout.getVisibility());
        // Reopening the pop and confirming without checking anything adds no chip, which shows the
        // city was unchecked when its chip was removed.
        tap(tab.findViewById(R.id.loaction_layout));
        tap(auction.locationPop.getContentView().findViewById(R.id.confrim_button));
        assertTrue(chips(auction).isEmpty());
        // two cities are sent together
        tap(tab.findViewById(R.id.loaction_layout));
        tapText(cities, "广州");
        tapText(cities, "杭州");
        tap(auction.locationPop.getContentView().findViewById(R.id.confrim_button));
        // Cities combine as a union: each city's car shows.
        expectCars(auction, "1003", "1005");
        // Both chips are removed so the plate filter starts from a clean list.
        tapText(auction.lableRecyclerView, "广州");
        tapText(auction.lableRecyclerView, "杭州");

        tap(tab.findViewById(R.id.carcard_layout));
        View plates = auction.carCardPop.getContentView().findViewById(R.id.car_card_recyclerView);
        waitFor(() -> text(tall(plates), "粤") != null);
        tapText(plates, "粤");
        tap(auction.carCardPop.getContentView().findViewById(R.id.confrim_button));
        // Plate 粤 leaves cars 1003 and 1006.
        expectCars(auction, "1003", "1006");

        // opening one pop closes the other
        tap(tab.findViewById(R.id.brand_layout));
        tap(tab.findViewById(R.id.sort_layout));
        assertTrue(auction.sortPop.isShowing());
        assertFalse(auction.brandPop.isShowing());
        // Tapping the brand button while the sort pop is open closes the sort pop.
        tap(tab.findViewById(R.id.brand_layout));
        assertFalse(auction.sortPop.isShowing());
        View brands = auction.brandPop.getContentView().findViewById(R.id.brand_grid_view);
        waitFor(() -> text(tall(brands), "奔驰") != null);
        tapText(brands, "奔驰");
        tap(auction.brandPop.getContentView().findViewById(R.id.confrim_button));
        // Filters of different kinds intersect: plate 粤 and brand 奔驰 leave only 1006, and the
        // chips keep the order in which they were added.
        expectCars(auction, "1006");
        assertEquals(Arrays.asList("粤", "奔驰"), chips(auction));

        tap(tab.findViewById(R.id.select_layout));
        View more = auction.selectPop.getContentView();
        tapText(more.findViewById(R.id.procedures_grid_view), "较差");
        tap(more.findViewById(R.id.confrim_button));
        // Adding the 较差 condition leaves no car, so the no-data view is expected.
        expectCars(auction);
        assertEquals(Arrays.asList("粤", "奔驰", "较差"), chips(auction));

        // The clear button drops every filter and chip at once.
        tap(auction.clearText);
        expectCars(auction, "1001", "1003", "1005", "1006", "2001");
        assertTrue(chips(auction).isEmpty());

        // The cooperation button toggles: the first tap adds the 合作好车 chip and its filter, the
        // second removes both.
        tap(tab.findViewById(R.id.cooperation_layout));
        expectCars(auction, "1003", "1005");
        assertEquals(Arrays.asList("合作好车"), chips(auction));
        tap(tab.findViewById(R.id.cooperation_layout));
        assertEquals(Arrays.asList(), chips(auction));
        expectCars(auction, "1001", "1003", "1005", "1006", "2001");
    }

    /** The tab is created with a preset tag before its pages exist: the page loads once, with the
     * tag and its own auction type (it used to also ask early, as type 1, and could show those). */
    @Test
    public void homeQuickButtonOpensTheTabFiltered() throws Exception {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        // The home quick button switches to the auction tab with its tag already set.
        tap(home.homeFragment.getView().findViewById(R.id.hot_image));
        AuctionFragement auction = home.auctionFragement;
        assertTrue(auction.isVisible());
        waitFor(() -> auction.fragmentList.get(1).getView() != null && !cars(auction, 1).isEmpty());
        TestSupport.post("selectCar", new JSONObject()); // a round trip after which an early answer is in
        // Runs the callbacks of any answers that arrived during the round trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("独家好车"), chips(auction));
        // With the tag applied, only 1002 remains on the sealed page.
        assertEquals(Arrays.asList("1002"), cars(auction, 1));
    }

    // ---- the car's auction detail ----

    private static PriceDetaileActivity detail(String id, int type) throws Exception {
        // The detail page reads the car id and auction type from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceDetaileActivity.class)
                .putExtra("id", id).putExtra("auctionType", type);
        PriceDetaileActivity detail = Robolectric.buildActivity(PriceDetaileActivity.class, intent).setup().get();
        // Ready once settings and car data are in and the countdown has started counting.
        waitFor(() -> !detail.carSettingBeenArrayList.isEmpty() && !detail.carBeenList.isEmpty()
                && ((TextView) detail.findViewById(R.id.end_time_text)).getText().toString().startsWith("距结束："));
        return detail;
    }

    /** The car as the server has it now (bids move the price). */
    private static JSONObject car(String id) throws Exception {
        return TestSupport.post("selectCarDetails", new JSONObject().put("carId", id)).getJSONObject("data");
    }

    /**
     * Converts a yuan string to the 万 figure the screens show: "128000" moves to 12.8000, and
     * stripping the zeros gives "12.8".
     */
    private static String wan(String yuan) {
        return new BigDecimal(yuan).movePointLeft(4).stripTrailingZeros().toPlainString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the view's background drawable was created from, so it works only for
     * backgrounds set from a resource.
     */
    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The dialog last shown, once it is showing. */
    private static Dialog dialog() throws Exception {
        // Waits until the latest dialog exists and is showing, since dialogs open after server
        // answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Consumes the next recorded start, so successive calls take successive intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openACarFromTheListAndComeBack() throws Exception {
        // A new phone number means a new user with no follows yet.
        TestSupport.loginAs("13900007101");
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        AuctionFragement auction = openAuctionTab(home);
        waitFor(() -> auction.fragmentList.get(1).getView() != null && cars(auction, 1).contains("1004"));
        RecyclerView sealed = auction.fragmentList.get(1).getView().findViewById(R.id.car_list_View);
        tapText(sealed, "车辆编号：DX1004");
        Intent intent = started(home, PriceDetaileActivity.class);
        assertEquals("1004", intent.getStringExtra("id"));
        // A sealed car opens with a plain start, carrying type 2.
        assertEquals(2, intent.getIntExtra("auctionType", 0));

        // an open-price car comes back with a result that reloads the list: the follow shows
        tap(auction.getView().findViewById(R.id.state_1_layout));
        waitFor(() -> cars(auction, 0).contains("1003"));
        RecyclerView open = auction.fragmentList.get(0).getView().findViewById(R.id.car_list_View);
        // The follow count before the follow, read from the row.
        String follows = ((TextView) row(open, "车辆编号：DX1003").findViewById(R.id.follow_text)).getText().toString();
        tapText(open, "车辆编号：DX1003");
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        // An open-price car opens for a result under this request code, and with type 1.
        assertEquals(27172, forResult.requestCode);
        assertEquals(1, forResult.intent.getIntExtra("auctionType", 0));
        PriceDetaileActivity detail = Robolectric.buildActivity(PriceDetaileActivity.class, forResult.intent).setup().get();
        // Waits for follow to move off 2 before tapping, and for 1 afterwards, so the tap and the
        // back press act on loaded state.
        waitFor(() -> detail.follow != 2);
        tap(detail.findViewById(R.id.follow_image));
        waitFor(() -> detail.follow == 1);
        tap(detail.findViewById(R.id.back_image));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Handing the result back to the home screen reloads the list, so the row's follow count
        // rises by one.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        String more = String.valueOf(Integer.parseInt(follows) + 1);
        waitFor(() -> more.equals(((TextView) row(open, "车辆编号：DX1003").findViewById(R.id.follow_text)).getText().toString()));
    }

    /** Posts to the server as the logged-in user (setup only). */
    private static JSONObject asUser(String endpoint, JSONObject body) throws Exception {
        // Same as TestSupport.post, but sends the token saved in the "http" preferences, or an
        // empty string when there is none.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
                + "/yw-fast-api/app/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("http", 0).getString("token", ""));
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    @Test
    public void readAnOpenPriceCar() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        PriceDetaileActivity detail = detail("1005", 1);
        JSONObject car = car("1005").getJSONObject("car");
        assertEquals("[杭州]丰田 一汽丰田 卡罗拉 2016款 1.2T S-CVT GL", text(detail, R.id.name_text));
        // The detail shows the price in 万 without the unit, unlike the list.
        assertEquals(wan(car.getString("price")), text(detail, R.id.price_text));
        assertEquals("新车指导价: " + wan(car.getString("guidePrice")) + "万", text(detail, R.id.guide_price_text));
        assertEquals("(ID：DX1005)", text(detail, R.id.car_no_text));
        assertEquals("12.60万公里", text(detail, R.id.kilometre_text));
        assertEquals("国5", text(detail, R.id.discharge_text));
        // The first of 14 pictures.
        assertEquals("1/14", text(detail, R.id.page_text));
        assertTrue(text(detail, R.id.end_time_text).matches("距结束：\\d+时\\d\\d分\\d\\d秒"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.peple_number_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.peple_layout).getVisibility());
        assertEquals("当前参拍人数：" + car.getString("browseNumber"), text(detail, R.id.peple_number_text));
        // 较差 / 5-10年 / 较多: red, yellow, red tags, and the 合作 badge
        assertEquals(Color.parseColor("#FF422E"), ((TextView) detail.findViewById(R.id.state_1_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#EAA60A"), ((TextView) detail.findViewById(R.id.state_2_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF422E"), ((TextView) detail.findViewById(R.id.state_3_text)).getCurrentTextColor());
        assertEquals(R.mipmap.hzhcjb_icon, icon(detail.findViewById(R.id.state_image)));
        assertEquals(10, ((GridView) detail.findViewById(R.id.car_info_grid_view)).getAdapter().getCount());
        // The sixth of ten info items holds the displacement.
        assertEquals("1.2L", ((CarAuctionInfoBeen) ((GridView) detail.findViewById(R.id.car_info_grid_view)).getAdapter().getItem(5)).value);
        assertEquals("车况良好，无重大事故、火烧、泡水痕迹", text(detail, R.id.describle_text));
        // one mechanical and one interior finding; the other sections are clean
        assertEquals("1项", text(detail, R.id.mechanical_text));
        assertEquals("1项", text(detail, R.id.in_text));
        assertEquals("无异常", text(detail, R.id.bottom_text));
        assertEquals("无异常", text(detail, R.id.app_text));
        assertEquals(R.mipmap.wrong_icon, icon(detail.findViewById(R.id.mechanical_image)));
        View findings = detail.findViewById(R.id.mechanical_content_layout);
        assertEquals(View.GONE, findings.getVisibility());
        // Tapping the section header toggles its findings, and the close text reads 收起 while they
        // are open.
        tap(detail.findViewById(R.id.mechanical_layout));
        assertEquals(View.VISIBLE, findings.getVisibility());
        assertEquals("收起", text(detail, R.id.mechanical_close_text));
        assertEquals("1/2", text(detail, R.id.mechanical_text_view));
        tap(detail.findViewById(R.id.mechanical_layout));
        assertEquals(View.GONE, findings.getVisibility());
        // six guesses from the other cars in auction
        assertEquals(6, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the compact top bar shows once the page is scrolled down
        View top = detail.findViewById(R.id.top_layout);
        View page = detail.findViewById(R.id.scoller_view);
        // The compact top bar is hidden at the top of the page and shows at a scroll of 600 px.
        page.scrollTo(0, 0);
        assertEquals(View.GONE, top.getVisibility());
        page.scrollTo(0, 600);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("[杭州]丰田 一汽丰田 卡罗拉 2016款 1.2T S-CVT GL", text(detail, R.id.name_text1));
        // Leaving by back press, like the back button, sets RESULT_OK.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void readASealedBidCar() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        PriceDetaileActivity detail = detail("1002", 2);
        JSONObject data = car("1002");
        // A sealed car hides the price and shows the bidder count instead.
        assertEquals(View.GONE, detail.findViewById(R.id.price_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.peple_number_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.peple_layout).getVisibility());
        // The bidder count and the list rows both come from the server's userList length.
        assertEquals("当前出价人数：" + data.getJSONArray("userList").length(), text(detail, R.id.peple_text_view));
        assertEquals(data.getJSONArray("userList").length(), ((ListView) detail.findViewById(R.id.list_view)).getAdapter().getCount());
        assertTrue(text(detail, R.id.end_time_text1).startsWith("距竞拍结束："));
        // no transfer yet: the title ends with the badge
        waitFor(() -> ((TextView) detail.findViewById(R.id.name_text)).getText() instanceof Spanned);
        Spanned title = (Spanned) ((TextView) detail.findViewById(R.id.name_text)).getText();
        assertTrue(title.toString().startsWith("[上海]宝马"));
        assertEquals(1, title.getSpans(0, title.length(), ImageSpan.class).length);
        // the dealer follows this car
        waitFor(() -> detail.follow == 1);
        assertEquals(R.mipmap.biggz_f1, icon(detail.findViewById(R.id.follow_image)));
        assertEquals(R.mipmap.biggz_f1, icon(detail.findViewById(R.id.follow_image1)));
    }

    @Test
    public void followAndUnfollow() throws Exception {
        TestSupport.loginAs("13900007102");
        PriceDetaileActivity detail = detail("1005", 1);
        // A fresh user does not follow, and the two follow buttons use different unfilled icons.
        waitFor(() -> detail.follow == 0);
        assertEquals(R.mipmap.biggz_f, icon(detail.findViewById(R.id.follow_image)));
        assertEquals(R.mipmap.blankgz_f, icon(detail.findViewById(R.id.follow_image1)));
        tap(detail.findViewById(R.id.follow_image));
        waitFor(() -> "关注成功".equals(latestToast()));
        assertEquals(R.mipmap.biggz_f1, icon(detail.findViewById(R.id.follow_image)));
        assertEquals(R.mipmap.biggz_f1, icon(detail.findViewById(R.id.follow_image1)));

        // A new detail page loads follow = 1 from the server; tapping the other follow button
        // unfollows.
        PriceDetaileActivity again = detail("1005", 1);
        waitFor(() -> again.follow == 1);
        tap(again.findViewById(R.id.follow_image1));
        waitFor(() -> "取消关注成功".equals(latestToast()));
        assertEquals(R.mipmap.biggz_f, icon(again.findViewById(R.id.follow_image)));
        assertEquals(R.mipmap.blankgz_f, icon(again.findViewById(R.id.follow_image1)));
        // The server confirms the unfollow with 0.
        assertEquals(0, asUser("findAttention", new JSONObject().put("carId", "1005")).getInt("data"));
    }

    @Test
    public void shareToWeChat() throws Exception {
        // No login is needed to share.
        PriceDetaileActivity detail = detail("1003", 1);
        tap(detail.findViewById(R.id.share_image));
        assertTrue(detail.sharePop.isShowing());
        // The status bar takes the shadow color while the share pop is open and turns transparent
        // again after it closes.
        assertEquals(ContextCompat.getColor(detail, R.color.shadow), detail.getWindow().getStatusBarColor());
        tap(detail.sharePop.getContentView().findViewById(R.id.weixin_friend_layout));
        // No WeChat app is installed under Robolectric, so sharing stops with this toast.
        assertEquals("您还没有安装微信", latestToast());
        tap(detail.sharePop.getContentView().findViewById(R.id.close_image));
        assertFalse(detail.sharePop.isShowing());
        assertEquals(ContextCompat.getColor(detail, R.color.transparent), detail.getWindow().getStatusBarColor());
    }

    @Test
    public void callCustomerService() throws Exception {
        PriceDetaileActivity detail = detail("1003", 1);
        tap(detail.findViewById(R.id.call_phone_layout));
        Dialog call = dialog();
        assertEquals("拨打电话联系客服", ((TextView) call.findViewById(R.id.content_text)).getText().toString());
        Button dial = call.findViewById(R.id.confrim_button);
        assertEquals("拨打", dial.getText().toString());
        // Dialing starts an ACTION_DIAL intent with the service number and closes the dialog.
        tap(dial);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:400-800-1000", intent.getDataString());
        assertFalse(call.isShowing());
    }

    @Test
    public void bidAtTheOpenPrice() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        PriceDetaileActivity detail = detail("1006", 1);
        // The current price is read from the server because earlier bids may have moved it.
        String price = car("1006").getJSONObject("car").getString("price");
        tap(detail.findViewById(R.id.confrim_button));
        Dialog bid = dialog();
        // The bid dialog opens filled with the current price and its amount in Chinese characters.
        assertEquals(price, ((EditText) bid.findViewById(R.id.price_edit)).getText().toString());
        assertEquals(ChineseNumberUtil.getChineseNumber(price), ((TextView) bid.findViewById(R.id.chinise_text)).getText().toString());
        tap(bid.findViewById(R.id.question_text));
        Intent notes = started(detail, WebviewActivity.class);
        assertEquals("竞价注意事项", notes.getStringExtra("name"));
        assertEquals(HttpUrl.PRICE, notes.getStringExtra("loadData"));
        // A raise of 1000 yuan, for example 150000 to 151000.
        String raised = String.valueOf(Long.parseLong(price) + 1000);
        ((EditText) bid.findViewById(R.id.price_edit)).setText(raised);
        tap(bid.findViewById(R.id.confrim_button));
        waitFor(() -> !bid.isShowing());
        assertEquals("出价成功", latestToast());
        assertEquals(raised, car("1006").getJSONObject("car").getString("price"));
        // After a successful bid the bid button is disabled.
        assertFalse(detail.findViewById(R.id.confrim_button).isEnabled());
        JSONArray bidders = car("1006").getJSONArray("userList");
        // The server returns the top bidder with the name masked.
        assertEquals("李**", bidders.getJSONObject(0).getString("firstname"));

        // the top bidder can't outbid himself: the server's refusal shows and the dialog stays
        PriceDetaileActivity again = detail("1006", 1);
        tap(again.findViewById(R.id.confrim_button));
        Dialog second = dialog();
        // A new detail page opens its own dialog instance.
        assertTrue(second != bid);
        tap(second.findViewById(R.id.confrim_button));
        waitFor(() -> "您已是当前最高出价".equals(latestToast()));
        assertTrue(second.isShowing());
        // After a refusal both the dialog and the bid button stay usable.
        assertTrue(again.findViewById(R.id.confrim_button).isEnabled());
    }

    @Test
    public void bidSealed() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        PriceDetaileActivity detail = detail("1004", 2);
        tap(detail.findViewById(R.id.confrim_button));
        Dialog bid = dialog();
        // The previous bid with its label removed.
        String last = ((TextView) bid.findViewById(R.id.up_price_text)).getText().toString().replace("上次出价：", "");
        EditText price = bid.findViewById(R.id.price_edit);
        TextView chinese = bid.findViewById(R.id.chinise_text);
        // An empty amount is refused before anything is sent.
        tap(bid.findViewById(R.id.confrim_button));
        assertEquals("请输入出价金额", latestToast());
        price.setText("1000");
        assertEquals(ChineseNumberUtil.getChineseNumber("1000"), chinese.getText().toString());
        tap(bid.findViewById(R.id.confrim_button));
        // An amount below the start price is refused by the server, and the dialog stays open.
        waitFor(() -> "出价不能低于起拍价186000元".equals(latestToast()));
        assertTrue(bid.isShowing());
        // Deleting clears the amount, and the Chinese text falls back to 零圆整.
        tap(bid.findViewById(R.id.delete_image));
        assertEquals("零圆整", chinese.getText().toString());
        // The bid must clear both the start price and the previous bid: with a previous bid of
        // 190000 it is 191000, with none lower than 185000 it is 186000.
        String mine = String.valueOf(Math.max(186000, Long.parseLong(last) + 1000));
        price.setText(mine);
        tap(bid.findViewById(R.id.confrim_button));
        waitFor(() -> !bid.isShowing());
        assertEquals("出价成功", latestToast());

        PriceDetaileActivity again = detail("1004", 2);
        tap(again.findViewById(R.id.confrim_button));
        // A later dialog shows the user's own last bid.
        assertEquals("上次出价：" + mine, ((TextView) dialog().findViewById(R.id.up_price_text)).getText().toString());
    }

    @Test
    public void biddingAsksForLoginThenIdentityThenCompanyThenDeposit() throws Exception {
        // Without a login the bid tap goes to LoginActivity, recorded on the application, with a
        // toast.
        PriceDetaileActivity detail = detail("1003", 1);
        View bid = detail.findViewById(R.id.confrim_button);
        tap(bid);
        Intent[] login = new Intent[1];
        waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertEquals("请先登录", latestToast());
        assertFalse(HttpTool.hasToken());

        TestSupport.loginAs("13900007103");
        // Each row holds the dialog text, its button label and the screen it opens. After each
        // step the server is updated through asUser, so the next tap passes that check and reaches
        // the next one: identity, then company, then deposit.
        String[][] steps = {
                {"您还未完善个人信息请完善个人信息", "实名", CardActivity.class.getName()},
                {"您还未完善公司信息请完善公司信息", "实名", UserInfomatioinEditActivity.class.getName()},
                {"您的保证金余额不足无法出价请先去充值保证金", "充值", RechargeActivity.class.getName()}};
        for (int i = 0; i < steps.length; i++) {
            String[] step = steps[i];
            tap(bid);
            // The text is matched too, since the previous step's dialog may still be the latest
            // one.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && step[0].equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString()));
            Dialog ask = ShadowDialog.getLatestDialog();
            Button go = ask.findViewById(R.id.confrim_button);
            assertEquals(step[1], go.getText().toString());
            tap(go);
            assertFalse(ask.isShowing());
            assertEquals(step[2], shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            // Saving the identity and then the company data lets the next tap move on to the next
            // check.
            if (i == 0) {
                asUser("user/save_auth_from_wechat", new JSONObject().put("cardName", "赵六").put("cardNo", "110101199001017103"));
            } else if (i == 1) {
                asUser("save_auth", new JSONObject().put("corporateName", "测试车行").put("businessLicenseNo", "91110000MA0TEST03")
                        .put("businessLicense", new JSONArray().put("license.png")));
            }
        }
    }

    @Test
    public void readTheRules() throws Exception {
        PriceDetaileActivity open = detail("1003", 1);
        tap(open.findViewById(R.id.judge_layout));
        Intent judge = started(open, WebviewActivity.class);
        assertEquals("评判标准", judge.getStringExtra("name"));
        assertEquals(HttpUrl.JUDGE, judge.getStringExtra("loadData"));
        tap(open.findViewById(R.id.rule_layout));
        Intent rules = started(open, WebviewActivity.class);
        assertEquals("规则详情", rules.getStringExtra("name"));
        // The rule image URL is encoded, so it is decoded before checking which file it names.
        assertTrue(URLDecoder.decode(rules.getStringExtra("loadData"), "UTF-8").endsWith("/明拍.png"));
        PriceDetaileActivity sealed = detail("1002", 2);
        tap(sealed.findViewById(R.id.rule_layout));
        assertTrue(URLDecoder.decode(started(sealed, WebviewActivity.class).getStringExtra("loadData"), "UTF-8").endsWith("/暗拍.png"));
    }

    @Test
    public void seeBaseInfoAndConfiguration() throws Exception {
        PriceDetaileActivity detail = detail("1005", 1);
        tap(detail.findViewById(R.id.base_layout));
        Intent intent = started(detail, CarBaseActivity.class);
        ActivityController<CarBaseActivity> controller = Robolectric.buildActivity(CarBaseActivity.class, intent).setup();
        CarBaseActivity base = controller.get();
        ViewPager pager = base.findViewById(R.id.view_pager);
        ListView info = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.list_view);
        // Nineteen base rows; the mileage here shows as 12.6万公里, while the detail page shows
        // 12.60万公里.
        assertEquals(19, info.getAdapter().getCount());
        assertEquals("里程数", text(tall(info), "里程数").getText().toString());
        assertEquals("12.6万公里", ((TextView) row(info, "里程数").findViewById(R.id.value_text)).getText().toString());
        assertEquals("杭州", ((TextView) row(info, "车辆所属地").findViewById(R.id.value_text)).getText().toString());
        tap(base.findViewById(R.id.state_2_layout));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#000000"), ((TextView) base.findViewById(R.id.state_2_text)).getCurrentTextColor());
        ListView settings = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.list_view);
        // Twenty-two configuration rows on the second page.
        assertEquals(22, settings.getAdapter().getCount());
        assertEquals("红色", ((TextView) row(settings, "外观颜色").findViewById(R.id.value_text)).getText().toString());
        // a rotation re-creates the pages, which keep their rows
        controller.recreate();
        ViewPager again = controller.get().findViewById(R.id.view_pager);
        assertEquals(22, ((ListView) ((Fragment) again.getAdapter().instantiateItem(again, 1)).getView().findViewById(R.id.list_view)).getAdapter().getCount());
        tap(controller.get().findViewById(R.id.back_image));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void seeInspectionDetailsAndHelp() throws Exception {
        PriceDetaileActivity detail = detail("1005", 1);
        tap(detail.findViewById(R.id.mechanical_check_layout));
        // The inspection button opens a pop titled with its section.
        assertTrue(detail.carPop.isShowing());
        assertEquals("机械部件", ((TextView) detail.carPop.getContentView().findViewById(R.id.title_text)).getText().toString());
        tap(detail.carPop.getContentView().findViewById(R.id.back_image));
        assertFalse(detail.carPop.isShowing());

        tap(detail.findViewById(R.id.mechanical_layout));
        ViewPager pictures = detail.findViewById(R.id.mechanical_view_pager);
        tall(pictures);
        // Tapping a finding's picture opens the inspection screen.
        tap(pictures.getChildAt(0).findViewById(R.id.image_view));
        Intent intent = started(detail, CarDetaileActivity.class);
        ActivityController<CarDetaileActivity> controller = Robolectric.buildActivity(CarDetaileActivity.class, intent).setup();
        CarDetaileActivity inspection = controller.get();
        assertEquals("[杭州]丰田 一汽丰田 卡罗拉 2016款 1.2T S-CVT GL", text(inspection, R.id.title_text));
        // The tab titles carry each section's finding count.
        assertEquals("机械部件（1)", text(inspection, R.id.state_3_text));
        assertEquals("内饰检测（1)", text(inspection, R.id.state_4_text));
        ViewPager pager = inspection.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        tap(inspection.findViewById(R.id.state_3_layout));
        // The mechanical tab is page 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        waitFor(() -> text(page, "更换") != null);
        // The page lists the first finding's part and a 1/2 picture counter.
        assertEquals("前保险杠", ((TextView) ((ViewGroup) page.findViewById(R.id.layout)).getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("1/2", ((TextView) page.findViewById(R.id.page_text)).getText().toString());
        // a rotation re-creates the pages, which keep their items
        controller.recreate();
        ViewPager again = controller.get().findViewById(R.id.view_pager);
        View restored = ((Fragment) again.getAdapter().instantiateItem(again, 2)).getView();
        waitFor(() -> text(restored, "更换") != null);
        tap(controller.get().findViewById(R.id.back_image));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void seePicturesFullScreen() throws Exception {
        PriceDetaileActivity detail = detail("1003", 1);
        ViewPager banner = detail.findViewById(R.id.banner_viewpager);
        tall(banner);
        tap(banner.getChildAt(0).findViewById(R.id.head_image));
        Intent intent = started(detail, ImageNewDetailActivity.class);
        // All 14 picture URLs are passed to the viewer.
        assertEquals(14, intent.getStringArrayListExtra("bannerBeenList").size());
        ImageNewDetailActivity pictures = Robolectric.buildActivity(ImageNewDetailActivity.class, intent).setup().get();
        assertEquals("1/14", text(pictures, R.id.page_text));
        ((ViewPager) pictures.findViewById(R.id.view_pager)).setCurrentItem(5);
        assertEquals("6/14", text(pictures, R.id.page_text));
        ViewPager pager = tall(pictures.<ViewPager>findViewById(R.id.view_pager));
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge matches the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // Tapping the shown picture closes the viewer.
        tap(shown.findViewById(R.id.head_image));
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void sortPopOpensAndCloses() throws Exception {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        AuctionFragement auction = openAuctionTab(home);
        waitFor(() -> auction.fragmentList.get(1).getView() != null && !cars(auction, 1).isEmpty());
        List<String> shown = cars(auction, 1);
        tap(auction.getView().findViewById(R.id.sort_layout));
        assertTrue(auction.sortPop.isShowing());
        // While the sort pop is open its text is red and its icon is spread_s.
        assertEquals(Color.parseColor("#FF422E"), auction.sortText.getCurrentTextColor());
        assertEquals(R.mipmap.spread_s, icon(auction.sortImage));
        // A touch at (10, 900) lands outside the pop's content, which dismisses it.
        auction.sortPop.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 900, 0));
        assertFalse(auction.sortPop.isShowing());
        assertEquals(Color.parseColor("#464646"), auction.sortText.getCurrentTextColor());
        assertEquals(R.mipmap.xsj_icon, icon(auction.sortImage));
        // Dismissing the pop without a choice leaves the list as it was.
        assertEquals(shown, cars(auction, 1));
    }

    @Test
    public void searchAndSaveTheFiltersAsAWish() throws Exception {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        AuctionFragement auction = openAuctionTab(home);
        tap(auction.getView().findViewById(R.id.search_image));
        started(home, SearchActivity.class);

        // The hot button adds the 爆款好车 filter, which the wish button then passes along.
        tap(auction.getView().findViewById(R.id.hot_layout));
        tap(auction.getView().findViewById(R.id.wish_layout));
        ShadowActivity.IntentForResult wish = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AddWishCarActivity.class.getName(), wish.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, since a start made from a fragment carries extra
        // upper bits in the request code.
        assertEquals(1701, wish.requestCode & 0xffff);
        ArrayList<LableBeen> labels = wish.intent.getParcelableArrayListExtra("lableBeenList");
        assertEquals(1, labels.size());
        // The hot filter is sent as label key 13.
        assertEquals(13, labels.get(0).key);
        assertEquals("爆款好车", labels.get(0).name);
        AddWishCarActivity add = Robolectric.buildActivity(AddWishCarActivity.class, wish.intent).setup().get();
        assertFalse(add.isFinishing());
    }
}
