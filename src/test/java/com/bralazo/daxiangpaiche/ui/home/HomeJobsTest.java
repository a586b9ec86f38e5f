/*
 * Drives the home-area screens through Robolectric against a local server and checks each screen
 * against what the same server returns when asked directly. Most tests first fetch their
 * expectations (post, ask, carsOnPage), then build the activity and wait for its lists or dialogs
 * to fill, so counts, prices and texts come from the server data rather than fixed values. State
 * shared across steps lives in SharedPreferences files ("agrement", "search", "http"), in
 * ShadowDialog's latest dialog and in ShadowLog. agreedHome marks the agreement as accepted and
 * grants storage before building HomeFragmentActivity, which skips the agreement popup. tap idles
 * the main looper after each click so posted work runs before the next assertion.
 */
package com.bralazo.daxiangpaiche.ui.home;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.loginAs;
import static com.bralazo.daxiangpaiche.TestSupport.post;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.home.dialog.UpdateDialog;
import com.bralazo.daxiangpaiche.ui.home.popwindow.AgrementPop;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.SaleCarListActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.ui.wish.WishCarListActivity;
import com.bralazo.daxiangpaiche.utils.LocalCacheUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.FutureTask;

/** The home area's jobs, driven through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Read and write storage together; agreedHome grants both, and
     * refusedStoragePermissionOffersTheAppSettings answers them in this order, so index 1 is the
     * write permission.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Called before every test so the server, whose port ask and the activities use, is
        // running before any screen starts a request.
        server();
    }

    /**
     * Opens one of the app's private preference files by name; tests both seed these files before
     * building a screen and read them afterwards.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A later launch: the agreement was accepted and storage allowed before. */
    private static HomeFragmentActivity agreedHome() {
        // isInit false marks the agreement as already accepted; commit writes before returning, so
        // the activity built below reads the new value.
        prefs("agrement").edit().putBoolean("isInit", false).commit();
        // Without this grant the activity asks for storage at start, the path
        // refusedStoragePermissionOffersTheAppSettings takes on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
    }

    private static void tap(View view) {
        // performClick runs the listener at once, but anything it posts to the main looper only
        // runs during the idle below.
        view.performClick();
        // 301 ms steps past the 300 ms window in which a repeated tap is ignored, so successive
        // taps in one test all register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    private static Intent next(Activity from, Class<?> type) {
        // Pops the next started intent, so each call consumes one; with none started, intent is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for that position;
        // findViewHolderForAdapterPosition returns null for an unbound row.
        list.scrollToPosition(position);
        // Idling lets the scroll's layout pass run so the holder exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // The cast fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Asks the server directly, as the logged-in user (token kept by HttpTool) if any; a body makes a POST. */
    private static JSONObject ask(String endpoint, JSONObject body) throws Exception {
        // The URL joins the server's port, the fixed /yw-fast-api/app/ prefix and the endpoint,
        // which may carry a query string such as selectCarDetails?carId=1001.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
                + "/yw-fast-api/app/" + endpoint).openConnection();
        // With no one logged in the token falls back to the empty string and the header is still
        // sent.
        connection.setRequestProperty("token", prefs("http").getString("token", ""));
        if (body != null) {
            // setDoOutput makes HttpURLConnection send a POST; with a null body the request stays
            // a GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the input's start, so next() returns the whole body
            // as one token, parsed as one JSON object.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    private static JSONArray carsOnPage(JSONObject filter) throws Exception {
        // Adds size 15 and page 1 as strings to the caller's filter object, changing it, and
        // returns data.list; tests compare the screen's car count to this page's length.
        return post("selectCar", filter.put("size", "15").put("page", "1")).getJSONObject("data").getJSONArray("list");
    }

    private static ClickableSpan link(Spanned text, int start) {
        // Walks every ClickableSpan and picks the one starting at exactly that offset; a span
        // beginning one character off does not match.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == start) {
                return span;
            }
        }
        throw new AssertionError("no link at " + start);
    }

    @Test
    public void firstRunAgreementDisagreeLinksAndAgree() throws Exception {
        // Storage is granted but the agreement flag is left unwritten, so the screen starts as a
        // first run and shows the agreement popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        HomeFragmentActivity refused = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        assertTrue(refused.agrementPop.isShowing());
        // The cancel tap must finish the activity and close the popup.
        tap(refused.agrementPop.getContentView().findViewById(R.id.cancle_button));
        assertTrue(refused.isFinishing());
        assertFalse(refused.agrementPop.isShowing());
        // Reading with default true passes when the flag is unset or true; the point is that
        // declining never wrote false.
        assertTrue(prefs("agrement").getBoolean("isInit", true));

        // A second launch after declining still finds the flag unwritten and shows the popup
        // again.
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        AgrementPop pop = home.agrementPop;
        assertTrue(pop.isShowing());
        TextView content = pop.getContentView().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Offsets 8 and 18 are where the two links start in the popup text; the asserts below
        // check each span runs to the end of its bracketed title.
        ClickableSpan service = link(text, 8), privacy = link(text, 18);
        assertEquals("《注册使用协议》", text.subSequence(8, text.getSpanEnd(service)).toString());
        assertEquals("《隐私条款》", text.subSequence(18, text.getSpanEnd(privacy)).toString());
        // onClick is called directly because a span is not a view that can be tapped.
        service.onClick(content);
        Intent web = next(home, WebviewActivity.class);
        assertEquals("经销商注册使用协议", web.getStringExtra("name"));
        assertEquals(HttpUrl.SERVICE, web.getStringExtra("loadData"));
        privacy.onClick(content);
        web = next(home, WebviewActivity.class);
        assertEquals("隐私条款", web.getStringExtra("name"));
        assertEquals(HttpUrl.PRIVACY, web.getStringExtra("loadData"));

        // Agreeing closes the popup and writes isInit false, after which the home screen starts
        // its loads.
        tap(pop.getContentView().findViewById(R.id.confrim_button));
        assertFalse(pop.isShowing());
        assertFalse(prefs("agrement").getBoolean("isInit", true));
        HomeFragement fragment = home.homeFragment;
        // Waits for all three results: the car list, the banners and the version-check answer
        // logged under the tag "检查版本更新:".
        waitFor(() -> !fragment.carBeenArrayList.isEmpty() && fragment.bannerBeenList.size() > 0
                && !ShadowLog.getLogsForTag("检查版本更新:").isEmpty());
    }

    @Test
    public void versionCheckOfTheCurrentBuildShowsNoUpdate() throws Exception {
        HomeFragmentActivity home = agreedHome();
        // agreedHome never creates the popup, so the field stays null.
        assertNull(home.agrementPop);
        waitFor(() -> !ShadowLog.getLogsForTag("检查版本更新:").isEmpty());
        // The first message logged under that tag is the server's version answer as JSON.
        JSONObject answer = new JSONObject(ShadowLog.getLogsForTag("检查版本更新:").get(0).msg);
        assertFalse(answer.getJSONObject("data").getBoolean("is_update"));
        // No update, so no dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedButAnUnsignedPackageIsNotInstalled() throws Exception {
        // The operators publish the app's own package as built (aapt, unsigned) as the next release.
        byte[] apk = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getPackageCodePath()).toPath());
        // insideVersion 0 asks as the oldest build, and the answer's versionDate holds the current
        // release, used below to build the next one and to restore it.
        JSONObject current = post("version/check_version", new JSONObject().put("insideVersion", 0).put("platform", "Android"))
                .getJSONObject("data").getJSONObject("versionDate");
        // Publishes a release one inside number above the current one, carrying the app's own
        // package bytes; the description's <b> markup must not reach the dialog text, as checked
        // below.
        server().publishVersion(current.getInt("insideVersionNum") + 1, "2.0.0", "新增<b>在线更新</b>", apk);
        // The finally block republishes the previous release so later tests see no update.
        try {
            agreedHome();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog later = ShadowDialog.getLatestDialog();
            // First launch: cancel_text dismisses the offer.
            tap(later.findViewById(R.id.cancel_text));
            assertFalse(later.isShowing());

            HomeFragmentActivity home = agreedHome();
            // Second launch: a new dialog instance appears, showing that cancelling once does not
            // stop the offer on the next start.
            waitFor(() -> ShadowDialog.getLatestDialog() != later);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
            assertEquals("v2.0.0", text(dialog.getWindow().getDecorView(), R.id.verson_text));
            // Tags are stripped from the description: "新增<b>在线更新</b>" shows as "新增在线更新".
            assertEquals("新增在线更新", text(dialog.getWindow().getDecorView(), R.id.content_text));
            tap(dialog.findViewById(R.id.update_button));
            // Once the download starts both buttons are hidden, so it can be neither restarted nor
            // cancelled.
            assertEquals(View.GONE, dialog.findViewById(R.id.update_button).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.cancel_text).getVisibility());
            ProgressBar progress = dialog.findViewById(R.id.progress_bar);
            // The test treats the progress bar turning indeterminate as the end of the download,
            // before reading the file.
            waitFor(progress::isIndeterminate);
            File file = new File(LocalCacheUtil.getTempApkName(home, "2.0.0"));
            // The file at the temp name for version 2.0.0 must match the published package byte
            // for byte.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // The package check runs on AsyncTask's serial executor: once a later task ran, it has answered;
            // an unsigned package is no same-signed build of this app, so nothing is installed.
            FutureTask<Boolean> checked = new FutureTask<>(() -> true);
            // Queued behind any task already on the serial executor, so it completes only after
            // those have run.
            AsyncTask.SERIAL_EXECUTOR.execute(checked);
            waitFor(checked::isDone);
            // Runs any main-thread callback posted by the package check before the two asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.isShowing());
            // No activity was started, so no install screen was opened.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            server().publishVersion(current.getInt("insideVersionNum"), current.getString("versionNumber"), current.getString("description"), apk);
        }
    }

    @Test
    public void refusedStoragePermissionOffersTheAppSettings() {
        // The agreement counts as accepted but storage is not granted, so the activity requests
        // the permissions at start.
        prefs("agrement").edit().putBoolean("isInit", false).commit();
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        // Answers the same request code the activity used, so its own result handler runs.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        // One grant and one denial; a single denied permission is enough to bring up the dialog.
        home.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请检查读写权限是否开启", text(dialog.getWindow().getDecorView(), R.id.content_text));
        tap(dialog.findViewById(R.id.confrim_button));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
        // No version answer was logged: the check does not run while storage is refused.
        assertTrue(ShadowLog.getLogsForTag("检查版本更新:").isEmpty());
    }

    @Test
    public void homeListShowsBannersAndCarsAndOpensItsEntries() throws Exception {
        JSONArray cars = carsOnPage(new JSONObject());
        // Both expectations are fetched before the activity starts its own requests.
        int banners = post("banner_list", new JSONObject()).getJSONArray("data").length();
        HomeFragmentActivity home = agreedHome();
        HomeFragement fragment = home.homeFragment;
        // Waits until both lists match the server's counts, not just until they are non-empty.
        waitFor(() -> fragment.carBeenArrayList.size() == cars.length() && fragment.bannerBeenList.size() == banners);
        assertEquals(banners, fragment.bannerViewPager.getAdapter().getCount());
        // One pager page and one indicator point per banner.
        assertEquals(banners, fragment.points.getChildCount());

        tap(fragment.wishLayout);
        next(home, WishCarListActivity.class);
        tap(fragment.buyLayout);
        Intent guide = next(home, WebviewActivity.class);
        assertEquals("购车指南", guide.getStringExtra("name"));
        assertEquals(HttpUrl.BUY_CAR, guide.getStringExtra("loadData"));
        tap(fragment.topSearchLayout);
        next(home, SearchActivity.class);

        JSONObject first = cars.getJSONObject(0);
        // The first car sits at adapter position 1 in the home list; position 0 holds no car row.
        View row = row(fragment.recyclerView, 1);
        // Titles read as "[city]model", e.g. "[" + carCity + "]" + carModels.
        assertEquals("[" + first.getString("carCity") + "]" + first.getString("carModels"), text(row, R.id.title_text));
        assertEquals("车辆编号：" + first.getString("carNo"), text(row, R.id.number_text));
        assertTrue(text(row, R.id.auction_text).startsWith("竞拍中 "));
        tap(row);
        Intent detail = next(home, PriceDetaileActivity.class);
        assertEquals(first.getString("id"), detail.getStringExtra("id"));
        // Defaulting to 0 means a missing extra fails the check unless the car's auctionType is
        // itself 0.
        assertEquals(first.getInt("auctionType"), detail.getIntExtra("auctionType", 0));
    }

    /** Green, yellow, red for a tag value; null for one that hides the tag. */
    private static String tagColour(String value) {
        // Maps tag values onto three colours; any value not listed maps to null, meaning the row
        // hides that tag. For example "中等" gives "#EAA60A" and a value outside the list gives
        // null.
        switch (value) {
            case "良好": case "5年以内（8万公里以内）": case "较少": return "#37C976";
            case "中等": case "5-10年（15万公里以下）": return "#EAA60A";
            case "较差": case "10年以上或15万公里以上": case "较多": return "#FF422E";
            default: return null;
        }
    }

    @Test
    public void homeRowsColourTheirTagsAndHideThePriceOfTypeTwoCars() throws Exception {
        JSONArray cars = carsOnPage(new JSONObject());
        HomeFragmentActivity home = agreedHome();
        HomeFragement fragment = home.homeFragment;
        waitFor(() -> fragment.carBeenArrayList.size() == cars.length());
        // "###.##" prints at most two decimals and no trailing zeros: a price of 125000 becomes
        // 12.5 and then "12.5万".
        DecimalFormat df = new DecimalFormat("###.##");
        // tags[t] pairs a layout id with its text id and lines up with keys[t], so tag t shows the
        // value under keys[t].
        int[][] tags = {{R.id.state_1_layout, R.id.state_1_text}, {R.id.state_2_layout, R.id.state_2_text}, {R.id.state_3_layout, R.id.state_3_text}};
        String[] keys = {"carCondition", "ratingProcedures", "recordPrice"};
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.getJSONObject(i);
            // Rows start at 1 here for the same reason as in the list test above.
            View row = row(fragment.recyclerView, i + 1);
            // auctionType is compared as the string "2"; such rows hide the price.
            boolean typeTwo = car.getString("auctionType").equals("2");
            assertEquals(typeTwo ? View.GONE : View.VISIBLE, row.findViewById(R.id.price_text).getVisibility());
            if (!typeTwo) {
                assertEquals(df.format(Float.valueOf(car.getString("price")) / 10000) + "万", text(row, R.id.price_text));
            }
            // gh_image shows only when changeNumber is "0".
            assertEquals(car.getString("changeNumber").equals("0") ? View.VISIBLE : View.GONE, row.findViewById(R.id.gh_image).getVisibility());
            assertEquals(car.getString("gznum"), text(row, R.id.follow_text));
            for (int t = 0; t < 3; t++) {
                String colour = tagColour(car.getString(keys[t]));
                // A tag whose value maps to null must be hidden; a shown tag must use its mapped
                // colour.
                assertEquals(colour == null ? View.GONE : View.VISIBLE, row.findViewById(tags[t][0]).getVisibility());
                if (colour != null) {
                    assertEquals(Color.parseColor(colour), ((TextView) row.findViewById(tags[t][1])).getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void sellACarCallsForAPlainUserAndListsTheDealersCars() throws Exception {
        // A plain user's number, not the dealer's, so the sell entry offers a phone call instead
        // of a list.
        loginAs("13900001201");
        HomeFragmentActivity home = agreedHome();
        tap(home.homeFragment.saleLayout);
        // The dialog appears only after an asynchronous step, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话申请卖车", text(dialog.getWindow().getDecorView(), R.id.content_text));
        tap(dialog.findViewById(R.id.confrim_button));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the customerNumber the server returns from getNumber.
        assertEquals("tel:" + post("getNumber", new JSONObject()).getJSONObject("data").getString("customerNumber"),
                dial.getDataString());

        // Logs in as the dealer without rebuilding the screen, so the same tile now takes the
        // dealer path.
        loginAs(TestSupport.DEALER);
        tap(home.homeFragment.saleLayout);
        // The dealer path starts its activity asynchronously, so the test waits before popping the
        // intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sale = next(home, SaleCarListActivity.class);
        // ask sends the dealer's stored token; the length of the first first_audit page must equal
        // the size extra passed to SaleCarListActivity.
        int firstPage = ask("first_audit", new JSONObject().put("size", 15).put("page", 1)).getJSONObject("data").getJSONArray("list").length();
        // A non-empty page keeps the comparison below from passing with a default of 0.
        assertTrue(firstPage > 0);
        assertEquals(firstPage, sale.getIntExtra("size", 0));
    }

    @Test
    public void sellACarWithoutLoginOpensLogin() throws Exception {
        // Clears any token left by earlier work so the sell tile sees no login.
        HttpTool.clearToken();
        HomeFragmentActivity home = agreedHome();
        tap(home.homeFragment.saleLayout);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, LoginActivity.class);
        assertEquals("请先登录", latestToast());
        // Opening login does not create a token.
        assertFalse(HttpTool.hasToken());
    }

    @Test
    public void searchKeepsHistoryAndSearchesATerm() throws Exception {
        // History is stored as comma-terminated terms, so "奔驰,大众," gives two chips in that order.
        prefs("search").edit().putString("searchList", "奔驰,大众,").commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup chips = search.findViewById(R.id.rule_grid_view);
        assertEquals(2, chips.getChildCount());
        assertEquals("大众", text(chips.getChildAt(1), R.id.name_text));

        EditText edit = search.findViewById(R.id.search_edit);
        // Surrounding spaces are trimmed before searching and before the term is appended to
        // history.
        edit.setText(" 奥迪 ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("奥迪", next(search, SearchCarListActivity.class).getStringExtra("model"));
        assertEquals("奔驰,大众,奥迪,", prefs("search").getString("searchList", null));
        assertEquals(3, chips.getChildCount());
    }

    @Test
    public void searchRanksHotBrandsAndAddsOnlyNewTermsToHistory() throws Exception {
        // The expected hot brands come from the server before the screen loads them itself.
        JSONArray hot = post("selectCarBrand", new JSONObject()).getJSONObject("data").getJSONArray("hotBrand");
        prefs("search").edit().putString("searchList", "宝马,").commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup brands = search.findViewById(R.id.like_grid_view);
        waitFor(() -> brands.getChildCount() == hot.length());
        // At least four brands are needed because index 3 is tapped below.
        assertTrue(hot.length() > 3);
        for (int i = 0; i < hot.length(); i++) {
            TextView rank = brands.getChildAt(i).findViewById(R.id.key_text);
            assertEquals(String.valueOf(i + 1), rank.getText().toString());
            // The first three ranks are red, the rest dark grey.
            assertEquals(Color.parseColor(i < 3 ? "#FF422E" : "#363A42"), rank.getCurrentTextColor());
            assertEquals(hot.getJSONObject(i).getString("brandName"), text(brands.getChildAt(i), R.id.value_text));
        }
        ViewGroup chips = search.findViewById(R.id.rule_grid_view);
        String fourth = hot.getJSONObject(3).getString("brandName");
        tap(brands.getChildAt(3));
        assertEquals(fourth, next(search, SearchCarListActivity.class).getStringExtra("model"));
        // Tapping a hot brand appends it to history after the existing "宝马,".
        assertEquals("宝马," + fourth + ",", prefs("search").getString("searchList", null));

        tap(chips.getChildAt(0));
        assertEquals("宝马", next(search, SearchCarListActivity.class).getStringExtra("model"));
        EditText edit = search.findViewById(R.id.search_edit);
        // Tapping a history chip also copies its term into the search box.
        assertEquals("宝马", edit.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("宝马", next(search, SearchCarListActivity.class).getStringExtra("model"));
        // Searching for a term already in history adds no duplicate; history and chip count stay
        // unchanged.
        assertEquals("宝马," + fourth + ",", prefs("search").getString("searchList", null));
        assertEquals(2, chips.getChildCount());

        tap(search.findViewById(R.id.delete_image));
        // delete_image clears only the search box; history is cleared separately by delete_layout.
        assertEquals("", edit.getText().toString());
        tap(search.findViewById(R.id.delete_layout));
        // Clearing history leaves an empty string, not a missing key.
        assertEquals("", prefs("search").getString("searchList", null));
        assertEquals(0, chips.getChildCount());
        tap(search.findViewById(R.id.cancel_text));
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchResultsListTheModelsCarsAndOpenThemByTheirAuctionType() throws Exception {
        // Filters by carModels given as a one-element array.
        JSONArray cars = carsOnPage(new JSONObject().put("carModels", new JSONArray().put("宝马")));
        assertTrue(cars.length() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCarListActivity.class).putExtra("model", "宝马");
        SearchCarListActivity list = Robolectric.buildActivity(SearchCarListActivity.class, intent).setup().get();
        waitFor(() -> list.carBeenList.size() == cars.length());
        DecimalFormat df = new DecimalFormat("###.##");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.getJSONObject(i);
            // This list has no leading row, so cars start at position 0.
            View row = row(list.recyclerView, i);
            assertEquals("[" + car.getString("carCity") + "]" + car.getString("carModels"), text(row, R.id.title_text));
            boolean bidding = car.getString("auctionType").equals("2");
            assertEquals(bidding ? View.GONE : View.VISIBLE, row.findViewById(R.id.price_text).getVisibility());
            if (!bidding) {
                assertEquals(df.format(Float.valueOf(car.getString("price")) / 10000) + "万", text(row, R.id.price_text));
            }
            tap(row);
            Intent detail = next(list, PriceDetaileActivity.class);
            assertEquals(car.getString("id"), detail.getStringExtra("id"));
            // The default 1 here differs from the home test's 0, so a missing extra fails for any
            // car that is not type 1.
            assertEquals(car.getInt("auctionType"), detail.getIntExtra("auctionType", 1));
        }
    }

    @Test
    public void carDetailShowsTheCarAndItsParameterScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetaileActivity.class).putExtra("goodsId", "1001");
        CarDetaileActivity detail = Robolectric.buildActivity(CarDetaileActivity.class, intent).setup().get();
        // Fetched with a GET whose query names the same car id as goodsId.
        JSONObject data = ask("selectCarDetails?carId=1001", null).getJSONObject("data");
        JSONObject car = data.getJSONObject("car"), detection = data.getJSONObject("detection");
        waitFor(() -> detail.carSettingBeenArrayList.size() > 0);
        assertEquals(car.getString("carModels"), text(detail.getWindow().getDecorView(), R.id.name_text));
        // Car 1001 has 16 pictures, and the counter starts on the first.
        assertEquals("1/16", text(detail.getWindow().getDecorView(), R.id.page_text));
        assertEquals(16, detail.bannerViewPager.getAdapter().getCount());
        assertEquals(11, detail.infoGridView.getAdapter().getCount());
        int bottom = detection.getInt("countCb"), body = detection.getInt("countCc");
        // A count above zero reads as "N项异常", e.g. countCb 3 gives "3项异常"; zero reads "无异常".
        assertEquals(bottom > 0 ? bottom + "项异常" : "无异常", detail.bottomStateRedText.getText().toString());
        assertEquals(body > 0 ? body + "项异常" : "无异常", detail.bodyStateRedText.getText().toString());
        assertEquals(detection.getJSONArray("carConstruction").length(), detail.bodyListView.getAdapter().getCount());

        tap(detail.infoButton);
        // infoButton dials the bdPhone from the car record.
        assertEquals("tel:" + car.getString("bdPhone"), shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail.moreLayout);
        Intent moreIntent = next(detail, CarMoreActivity.class);
        // Builds the more screen from the intent the detail screen started, so it gets the same
        // extras.
        CarMoreActivity more = Robolectric.buildActivity(CarMoreActivity.class, moreIntent).setup().get();
        ViewGroup base = more.findViewById(R.id.base_info_list_view), settings = more.findViewById(R.id.car_list_view);
        // 14 base rows and 22 setting rows; the checks below pick rows 1, 6, 9 and 21 by index.
        assertEquals(14, base.getChildCount());
        assertEquals(22, settings.getChildCount());
        assertEquals("车辆所属地", text(base.getChildAt(1), R.id.name_text));
        assertEquals(car.getString("carCity"), text(base.getChildAt(1), R.id.value_text));
        // Mileage gets the unit "万公里" and seating gets "座" appended to the server's value.
        assertEquals(car.getString("mileage") + "万公里", text(base.getChildAt(6), R.id.value_text));
        assertEquals(car.getString("seating") + "座", text(base.getChildAt(9), R.id.value_text));
        assertEquals("驱动方式", text(settings.getChildAt(21), R.id.name_text));
        assertEquals(car.getString("driveWay"), text(settings.getChildAt(21), R.id.value_text));
    }

    @Test
    public void carDetailOfAnUnknownCarShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetaileActivity.class).putExtra("goodsId", "9999");
        CarDetaileActivity detail = Robolectric.buildActivity(CarDetaileActivity.class, intent).setup().get();
        // For an unknown id the server's message is shown as a toast.
        waitFor(() -> "车辆不存在".equals(latestToast()));
        // Nothing is filled in: no pictures and an empty name.
        assertEquals(0, detail.pictureList.size());
        assertEquals("", detail.nameText.getText().toString());
    }
}
