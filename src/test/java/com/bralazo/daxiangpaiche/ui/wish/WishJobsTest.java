/*
 * Drives the wish-list screens under Robolectric and checks both what they show and what the local
 * server stores. The screen helpers start activities, click views, advance the main looper and
 * walk view trees by text. The server helpers post JSON to the app's endpoints with the token the
 * app saved, so a test can seed wishes before opening a screen and read them back after
 * confirming. A test that moves between screens takes the intent a screen started for a result,
 * launches that activity itself, acts, and then hands the result back with back(), and those steps
 * must run in that order. A chip counts as chosen only when its text color equals RED.
 */
package com.bralazo.daxiangpaiche.ui.wish;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.loginAs;
import static com.bralazo.daxiangpaiche.TestSupport.server;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.been.WishBeen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The wish jobs (心愿车单), driven through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest {

    /**
     * Text color of a chosen chip. chosen, noneChosen and anyChosen compare exact ARGB ints
     * against it, so a change to the screens' selected color has to be copied here.
     */
    private static final int RED = Color.parseColor("#FF422E");

    @Before
    public void setUp() {
        // Called before every test; call() later builds its URL from server().port().
        server();
    }

    // ---- screen helpers ----

    private static void idle() {
        // Advances the main looper by 301 ms of virtual time, running posted and delayed work due
        // in that window. Every screen action ends here, so delayed UI updates have run before an
        // assertion reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    private static void tap(View view) {
        // performClick runs the click listener synchronously; idle() then lets any work that
        // listener posted run.
        view.performClick();
        idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the tests look them up.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent the screen started for a result, checked for its target and request code. */
    private static Intent opened(Activity from, Class<?> type, int requestCode) {
        // Takes the next start-for-result the shadow recorded. If the screen started nothing, this
        // is null and the next line throws, which fails the test.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity to, Intent started, Activity finished) {
        // The picker or editor must already have called finish. Its recorded result code and data
        // then go to the caller's onActivityResult with the request code stored in started.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static void texts(View view, String text, List<TextView> out) {
        // A null text matches every TextView, which chips() and noneChosen() rely on; subclasses
        // of TextView such as buttons match too.
        if (view instanceof TextView && (text == null || text.equals(((TextView) view).getText().toString()))) {
            out.add((TextView) view);
        }
        // Depth-first, parent before children, so the result order follows the tree order that the
        // chip-list assertions compare against.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /** Every shown text view under root with exactly that text (all texts if null), in tree order. */
    private static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        texts(root, text, out);
        return out;
    }

    /** The grid or list cell that shows that text, the nth such cell under root. */
    private static View cell(View root, String text, int n) {
        // Throws IndexOutOfBoundsException when fewer than n+1 views show the text. Otherwise it
        // climbs from the text view to the ancestor whose parent is an AdapterView, so a tap lands
        // on the whole cell and not only on its label.
        View view = texts(root, text).get(n);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<String> chips(View grid) {
        List<String> out = new ArrayList<>();
        for (TextView text : texts(grid, null)) {
            out.add(text.getText().toString());
        }
        return out;
    }

    /** Whether every cell showing that text is drawn as chosen (red text). */
    private static boolean chosen(View root, String text) {
        List<TextView> views = texts(root, text);
        // An empty match fails the test here instead of giving a vacuous true.
        assertFalse(text + " not shown", views.isEmpty());
        boolean all = true;
        for (TextView view : views) {
            // &= keeps checking every match, so one copy in any other color makes the whole answer
            // false.
            all &= view.getCurrentTextColor() == RED;
        }
        return all;
    }

    private static boolean noneChosen(View root) {
        // Also returns true when root shows no text at all.
        for (TextView view : texts(root, null)) {
            if (view.getCurrentTextColor() == RED) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyChosen(View root, String text) {
        for (TextView view : texts(root, text)) {
            if (view.getCurrentTextColor() == RED) {
                return true;
            }
        }
        return false;
    }

    /** Taps a chip of the wish screen's grids (the grid's own item click). */
    private static void tapChip(AdapterView<?> grid, String text) {
        View chip = cell(grid, text, 0);
        // Fires the grid's item click for the cell instead of clicking the cell view. The position
        // adds the first visible position because indexOfChild counts only attached children; e.g.
        // first visible 0 and the chip as third child give position 2.
        grid.performItemClick(chip, grid.getFirstVisiblePosition() + grid.indexOfChild(chip), 0);
        idle();
    }

    private static boolean checked(View root, String brand, int n) {
        // Reads the check mark of the nth cell showing that brand. Only VISIBLE counts, so
        // INVISIBLE and GONE both read as unchecked.
        return cell(root, brand, n).findViewById(R.id.checked_image).getVisibility() == View.VISIBLE;
    }

    private static Intent list(String key, String... values) {
        // Builds a launch intent with one string-list extra; e.g. list("carCity", "北京") gives
        // carCity = [北京], the form these tests use to prefill a screen.
        return new Intent().putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(values)));
    }

    /** The list row whose condition chips hold that text, scrolled into view. */
    private static View row(RecyclerView list, String chip) {
        View row = rowOrNull(list, chip);
        if (row == null) {
            // Fails with the missing chip text in the message instead of returning null.
            throw new AssertionError("no row with " + chip);
        }
        return row;
    }

    private static View rowOrNull(RecyclerView list, String chip) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls to each position in turn because findViewByPosition returns only rows that
            // are laid out. Rows whose chip grid lacks the text are skipped, and the first match
            // wins.
            list.scrollToPosition(i);
            idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (!texts(row.findViewById(R.id.lable_grid_view), chip).isEmpty()) {
                return row;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Fails with ClassCastException if the view is not a TextView, and with
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- server helpers (the logged-in user's token, as the app sends it) ----

    private static JSONObject call(String endpoint, JSONObject body) throws Exception {
        // Posts to /yw-fast-api/app/<endpoint> on the local server at the port server() reports.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
                + "/yw-fast-api/app/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Sends the token stored under "token" in the "http" preferences, or empty when there is
        // none, so the server sees the same user as the screens after loginAs.
        connection.setRequestProperty("token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("http", Context.MODE_PRIVATE).getString("token", ""));
        // Because doOutput is set, getting the output stream makes HttpURLConnection send a POST.
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole response as one token. A non-2xx status makes
            // getInputStream throw, which fails the test.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** The user's wishes as the server keeps them, newest first: userWish objects. */
    private static List<JSONObject> myWishes() throws Exception {
        // Reads only page 1 with size 15, and each list entry wraps its wish under userWish.
        JSONArray list = call("selectUserWish", new JSONObject().put("page", "1").put("size", "15"))
                .getJSONObject("data").getJSONArray("list");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            out.add(list.getJSONObject(i).getJSONObject("userWish"));
        }
        return out;
    }

    private static String addWish(String key, String value) throws Exception {
        JSONObject body = new JSONObject();
        // Sends all five condition arrays, empty except the one named by key; e.g.
        // addWish("carCity", "上海") posts carCity [上海] and the other four as [].
        for (String k : new String[]{"carCity", "carCard", "carModels", "carStatus", "carAge"}) {
            body.put(k, new JSONArray());
        }
        body.getJSONArray(key).put(value);
        // Returns the id the server assigned, taken from data.wishId.
        return call("addUserWish", body).getJSONObject("data").getString("wishId");
    }

    private static void assertWish(JSONObject wish, String city, String card, String models, String status, String age) {
        // The server returns each condition as the text of a JSON array, so expectations are
        // strings such as ["上海"] or [] and not arrays.
        assertEquals(city, wish.getString("carCity"));
        assertEquals(card, wish.getString("carCard"));
        assertEquals(models, wish.getString("carModels"));
        assertEquals(status, wish.getString("carStatus"));
        assertEquals(age, wish.getString("carAge"));
    }

    private static WishCarListActivity openList(int rows) throws Exception {
        WishCarListActivity list = start(WishCarListActivity.class, new Intent());
        RecyclerView view = list.findViewById(R.id.car_list_view);
        // Waits until the adapter holds exactly rows rows, then idles so the first rows are bound
        // before row() scrolls through them.
        waitFor(() -> view.getAdapter().getItemCount() == rows);
        idle();
        return list;
    }

    // ---- J1: see my wish lists ----

    @Test
    public void myWishListShowsEachWishWithItsFirstMatchingCar() throws Exception {
        loginAs(TestSupport.DEALER);
        // Uses the shared dealer account. The expected row count comes from the server first, so
        // the screen is compared with whatever that account holds.
        int count = myWishes().size();
        WishCarListActivity list = openList(count);
        RecyclerView rows = list.findViewById(R.id.car_list_view);
        assertEquals(View.GONE, list.findViewById(R.id.noda_layout).getVisibility());

        // Rows are found by a chip text because their order is not asserted. The 北京 wish shows its
        // brand chip before its city chip.
        View audi = row(rows, "北京");
        assertEquals(Arrays.asList("奥迪", "北京"), chips(audi.findViewById(R.id.lable_grid_view)));
        assertEquals("1", text(audi, R.id.car_number_text));
        assertEquals(View.VISIBLE, audi.findViewById(R.id.bottom_view).getVisibility());
        assertEquals("[北京]奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", text(audi, R.id.title_text));
        assertEquals("车辆编号：DX1001", text(audi, R.id.number_text));
        // Requires 竞拍中 followed by a countdown in h:mm:ss form with any number of hours, so the
        // remaining time itself is not pinned.
        assertTrue(text(audi, R.id.auction_text).matches("竞拍中 \\d+:\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("3年以下", "粤", "独家好车"),
                chips(row(rows, "粤").findViewById(R.id.lable_grid_view)));

        tap(list.findViewById(R.id.add_button));
        opened(list, AddWishCarActivity.class, 1701);
        tap(row(rows, "北京"));
        // The parcelled WishBeen carries the row's chip names and its first matching car, whose id
        // 1001 matches the number DX1001 shown above.
        WishBeen shown = opened(list, CarListActivity.class, 1702).getParcelableExtra("wishBeen");
        assertEquals(Arrays.asList("奥迪", "北京"), shown.names);
        assertEquals("1001", shown.wishCarBeenList.get(0).id);
    }

    @Test
    public void aLoggedOutUserIsToldToLogInAndSentToLogin() throws Exception {
        // With no token stored, the list must toast 请先登录, start LoginActivity and stay empty.
        HttpTool.clearToken();
        WishCarListActivity list = start(WishCarListActivity.class, new Intent());
        waitFor(() -> "请先登录".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.car_list_view)).getAdapter().getItemCount());
    }

    // ---- J2 (+ J3 with wishId): edit or delete a wish ----

    @Test
    public void editReplacesTheWishAndDeleteRemovesIt() throws Exception {
        // Each test from here logs in with its own number, and its counts assume only the wishes
        // it creates.
        loginAs("13900007101");
        String shanghai = addWish("carCity", "上海");
        addWish("carModels", "宝马");
        WishCarListActivity list = openList(2);
        RecyclerView rows = list.findViewById(R.id.car_list_view);
        // Delete controls start hidden. Tapping title_right turns on edit mode, and its first text
        // then reads 取消.
        assertEquals(View.GONE, row(rows, "上海").findViewById(R.id.delete_layout).getVisibility());
        tap(list.findViewById(R.id.title_right));
        assertEquals("取消", texts(list.findViewById(R.id.title_right), null).get(0).getText().toString());

        tap(row(rows, "上海").findViewById(R.id.edit_layout));
        // The edit button passes the wish's id as wishId under request 1701. Confirming replaces
        // that wish: the server still holds two, and the edited one comes first with a new id and
        // the added 爆款好车 status.
        Intent started = opened(list, AddWishCarActivity.class, 1701);
        assertEquals(shanghai, started.getStringExtra("wishId"));
        AddWishCarActivity edit = start(AddWishCarActivity.class, started);
        assertEquals(Arrays.asList("上海"), chips(edit.findViewById(R.id.location_grid_view)));
        tap(cell(edit.findViewById(R.id.car_location_grid_view), "爆款好车", 0));
        tap(edit.findViewById(R.id.confrim_button));
        waitFor(edit::isFinishing);
        assertEquals("添加成功", latestToast());
        List<JSONObject> wishes = myWishes();
        assertEquals(2, wishes.size());
        assertNotEquals(shanghai, wishes.get(0).getString("wishId"));
        assertWish(wishes.get(0), "[\"上海\"]", "[]", "[]", "[\"爆款好车\"]", "[]");

        back(list, started, edit);
        // The rows shown before the result still hold the old wish, so the test waits for a 爆款好车
        // row before it deletes anything.
        waitFor(() -> rowOrNull(rows, "爆款好车") != null);
        // Deletes run one at a time, each awaited through the adapter count. The last one leaves
        // noda_layout visible and the server list empty.
        tap(row(rows, "宝马").findViewById(R.id.delete_layout));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", latestToast());
        tap(row(rows, "上海").findViewById(R.id.delete_layout));
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noda_layout).getVisibility());
        assertTrue(myWishes().isEmpty());
    }

    // ---- J3: create a wish ----

    @Test
    public void createAWishFromTheChosenStatusAndAge() throws Exception {
        loginAs("13900007102");
        AddWishCarActivity add = start(AddWishCarActivity.class, new Intent());
        View ages = add.findViewById(R.id.car_age_grid_view);
        // The default age chip is 不限, and choosing a specific age turns it off. The saved wish
        // then holds only the chosen age and status, with empty city, plate and brand arrays.
        assertTrue(chosen(ages, "不限"));
        tap(cell(ages, "3-5年", 0));
        assertFalse(chosen(ages, "不限"));
        tap(cell(add.findViewById(R.id.car_location_grid_view), "独家好车", 0));
        tap(add.findViewById(R.id.confrim_button));
        waitFor(add::isFinishing);
        assertEquals("添加成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertWish(myWishes().get(0), "[]", "[]", "[]", "[\"独家好车\"]", "[\"3-5年\"]");
    }

    @Test
    public void confirmTakesTheNoLimitDefaultButNotAClearedScreen() throws Exception {
        loginAs("13900007103");
        // Prefilling a city and then clearing empties the city chips and leaves no age chosen, not
        // even 不限. Confirming that state is refused with 请选择查询条件, the screen stays open and
        // nothing is saved.
        AddWishCarActivity cleared = start(AddWishCarActivity.class, list("carCity", "北京"));
        tap(cleared.findViewById(R.id.clear_button));
        assertTrue(chips(cleared.findViewById(R.id.location_grid_view)).isEmpty());
        assertTrue(noneChosen(cleared.findViewById(R.id.car_age_grid_view)));
        tap(cleared.findViewById(R.id.confrim_button));
        assertEquals("请选择查询条件", latestToast());
        assertFalse(cleared.isFinishing());
        assertTrue(myWishes().isEmpty());

        // An untouched screen, unlike a cleared one, still has 不限 chosen and confirms into a wish
        // whose five arrays are all empty.
        AddWishCarActivity untouched = start(AddWishCarActivity.class, new Intent());
        tap(untouched.findViewById(R.id.confrim_button));
        waitFor(untouched::isFinishing);
        assertWish(myWishes().get(0), "[]", "[]", "[]", "[]", "[]");
    }

    @Test
    public void ageChoicesKeepNoLimitExclusive() {
        // No login: this test only taps chips and never confirms.
        AddWishCarActivity add = start(AddWishCarActivity.class, new Intent());
        View ages = add.findViewById(R.id.car_age_grid_view);
        // Choosing the four bounded ages one after another leaves 不限 off and 8-10年 on. Adding
        // 10年以上 then turns every specific age off and 不限 back on, so choosing all five ranges
        // collapses into no limit.
        for (String age : new String[]{"3年以下", "3-5年", "5-8年", "8-10年"}) {
            tap(cell(ages, age, 0));
        }
        assertFalse(chosen(ages, "不限"));
        assertTrue(chosen(ages, "8-10年"));
        tap(cell(ages, "10年以上", 0));
        assertTrue(chosen(ages, "不限"));
        assertFalse(anyChosen(ages, "3年以下") || anyChosen(ages, "10年以上"));
        // Tapping 5-8年 twice chooses it and then unchooses it. With nothing specific left, 不限 is
        // chosen again.
        tap(cell(ages, "5-8年", 0));
        tap(cell(ages, "5-8年", 0));
        assertTrue(chosen(ages, "不限"));
        assertFalse(anyChosen(ages, "5-8年"));
    }

    @Test
    public void auctionFilterLabelsPrefillTheWishAndAChipTapRemovesIt() throws Exception {
        loginAs("13900007104");
        // The assertions below show where each label type goes: type 1 to cities, 2 to brands, 3
        // to plates, 7 to ages and 14 to status. The type 5 mileage label appears in no grid that
        // is checked.
        ArrayList<LableBeen> labels = new ArrayList<>(Arrays.asList(new LableBeen(1, "北京"), new LableBeen(1, "上海"),
                new LableBeen(2, "宝马"), new LableBeen(3, "沪"), new LableBeen(7, "3-5年"), new LableBeen(14, "合作好车"),
                new LableBeen(5, "5万公里以内")));
        AddWishCarActivity add = start(AddWishCarActivity.class, new Intent().putParcelableArrayListExtra("lableBeenList", labels));
        AdapterView<?> cities = add.findViewById(R.id.location_grid_view);
        assertEquals(Arrays.asList("北京", "上海"), chips(cities));
        assertEquals(Arrays.asList("宝马"), chips(add.findViewById(R.id.brand_grid_view)));
        assertEquals(Arrays.asList("沪"), chips(add.findViewById(R.id.carcard_grid_view)));
        View ages = add.findViewById(R.id.car_age_grid_view);
        assertTrue(chosen(ages, "3-5年") && !chosen(ages, "不限"));
        assertTrue(chosen(add.findViewById(R.id.car_location_grid_view), "合作好车"));
        // Tapping a city chip through the grid's item click removes it, so the saved wish keeps
        // only 上海 as its city.
        tapChip(cities, "北京");
        assertEquals(Arrays.asList("上海"), chips(cities));
        tap(add.findViewById(R.id.confrim_button));
        waitFor(add::isFinishing);
        assertWish(myWishes().get(0), "[\"上海\"]", "[\"沪\"]", "[\"宝马\"]", "[\"合作好车\"]", "[\"3-5年\"]");
    }

    @Test
    public void replacingAWishGoneMeanwhileIsRefusedAndAddsNothing() throws Exception {
        loginAs("13900007105");
        String id = addWish("carCity", "北京");
        // The wish is deleted on the server before the editor opens with its id. Confirming must
        // then fail with 心愿不存在, keep the editor open and add no new wish.
        call("delectUserWish", new JSONObject().put("wishId", id));
        AddWishCarActivity edit = start(AddWishCarActivity.class, list("carCity", "北京").putExtra("wishId", id));
        tap(edit.findViewById(R.id.confrim_button));
        waitFor(() -> "心愿不存在".equals(latestToast()));
        assertFalse(edit.isFinishing());
        assertTrue(myWishes().isEmpty());
    }

    // ---- J4a-c: pick cities, plate prefixes and brands ----

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void pickCities() throws Exception {
        AddWishCarActivity add = start(AddWishCarActivity.class, list("carCity", "北京"));
        tap(add.findViewById(R.id.location_layout));
        Intent started = opened(add, AddLocationCarActivity.class, 1698);
        AddLocationCarActivity picker = start(AddLocationCarActivity.class, started);
        RecyclerView cities = picker.findViewById(R.id.city_grid_view);
        // Once loaded, 上海 appears twice, and so does 北京: once under the single 热门城市 header and
        // once in the full list. Choosing either copy marks both, and tapping the second 北京 copy
        // unchooses it everywhere.
        waitFor(() -> texts(cities, "上海").size() == 2);
        assertEquals(1, texts(cities, "热门城市").size());
        assertTrue(chosen(cities, "北京"));
        tap(cell(cities, "上海", 0));
        assertTrue(chosen(cities, "上海"));
        tap(cell(cities, "北京", 1));
        assertFalse(anyChosen(cities, "北京"));
        tap(cell(cities, "武汉", 0));
        tap(picker.findViewById(R.id.confrim_button));
        back(add, started, picker);
        // The picker's result replaces the editor's city chips, so the prefilled 北京 is gone and
        // 上海, 武汉 remain.
        assertEquals(Arrays.asList("上海", "武汉"), chips(add.findViewById(R.id.location_grid_view)));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void pickPlatePrefixes() throws Exception {
        AddWishCarActivity add = start(AddWishCarActivity.class, list("carCard", "京"));
        tap(add.findViewById(R.id.car_number_layout));
        Intent started = opened(add, AddCarNumberActivity.class, 1699);
        AddCarNumberActivity picker = start(AddCarNumberActivity.class, started);
        RecyclerView plates = picker.findViewById(R.id.car_card_recyclerView);
        waitFor(() -> !texts(plates, "川").isEmpty());
        // 全国车辆 heads the plate list exactly once. Choosing 不限 drops the prefilled 京, and choosing
        // specific prefixes turns 不限 off again.
        assertEquals(1, texts(plates, "全国车辆").size());
        assertTrue(chosen(plates, "京"));
        tap(cell(plates, "不限", 0));
        assertTrue(chosen(plates, "不限") && !chosen(plates, "京"));
        tap(cell(plates, "川", 0));
        tap(cell(plates, "粤", 0));
        assertFalse(chosen(plates, "不限"));
        tap(picker.findViewById(R.id.confrim_button));
        back(add, started, picker);
        // The editor lists 粤 before 川 although 川 was tapped first, so this order is not the tap
        // order.
        assertEquals(Arrays.asList("粤", "川"), chips(add.findViewById(R.id.carcard_grid_view)));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void pickBrands() throws Exception {
        AddWishCarActivity add = start(AddWishCarActivity.class, list("carModels", "奥迪"));
        tap(add.findViewById(R.id.brand_layout));
        Intent started = opened(add, AddBrandActivity.class, 1700);
        AddBrandActivity picker = start(AddBrandActivity.class, started);
        RecyclerView brands = picker.findViewById(R.id.brand_grid_view);
        // Each brand appears twice, and the check mark follows the brand in both copies, so
        // tapping either copy toggles it.
        waitFor(() -> texts(brands, "宝马").size() == 2);
        assertTrue(checked(brands, "奥迪", 0) && checked(brands, "奥迪", 1));
        tap(cell(brands, "宝马", 1));
        assertTrue(checked(brands, "宝马", 0));
        tap(cell(brands, "奥迪", 0));
        assertFalse(checked(brands, "奥迪", 1));
        tap(cell(brands, "丰田", 0));
        tap(picker.findViewById(R.id.confrim_button));
        back(add, started, picker);
        // The result replaces the editor's brand chips: the prefilled 奥迪 was unchecked, and 宝马 and
        // 丰田 remain.
        assertEquals(Arrays.asList("宝马", "丰田"), chips(add.findViewById(R.id.brand_grid_view)));
    }

    private static void touch(View bar, int row) {
        // Splits the bar's height into 27 equal bands and presses at the middle of band row; e.g.
        // a 270 px bar and row 2 give y = 2.5 × 270 / 27 = 25.
        float y = (row + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up at the same instant and point, at the bar's horizontal center,
        // then idles so the resulting scroll has run.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void letterBarScrollsToThatLettersBrands() throws Exception {
        AddBrandActivity picker = start(AddBrandActivity.class, new Intent());
        RecyclerView brands = picker.findViewById(R.id.brand_grid_view);
        waitFor(() -> brands.getAdapter().getItemCount() > 0);
        idle();
        LinearLayoutManager layout = (LinearLayoutManager) brands.getLayoutManager();
        View bar = picker.findViewById(R.id.letter_view);
        // Band 2 must bring the B header to the top of the list. Band 3 must leave the first
        // visible position unchanged, and band 0 returns to the first item.
        touch(bar, 2);
        int b = layout.findFirstVisibleItemPosition();
        assertEquals("B", ((TextView) layout.findViewByPosition(b).findViewById(R.id.title_text)).getText().toString());
        touch(bar, 3);
        assertEquals(b, layout.findFirstVisibleItemPosition());
        touch(bar, 0);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    // ---- J5: all cars of one wish ----

    @Test
    public void oneWishShowsAllItsCarsAndOpensACar() throws Exception {
        loginAs(TestSupport.DEALER);
        WishCarListActivity list = openList(myWishes().size());
        RecyclerView rows = list.findViewById(R.id.car_list_view);
        // The dealer's 粤 wish opens CarListActivity under request 1702, showing the same chips as
        // its row and exactly one car.
        tap(row(rows, "粤"));
        Intent started = opened(list, CarListActivity.class, 1702);
        CarListActivity wish = start(CarListActivity.class, started);
        assertEquals(Arrays.asList("3年以下", "粤", "独家好车"), chips(wish.findViewById(R.id.grid_view)));
        RecyclerView cars = wish.findViewById(R.id.recycler_view);
        assertEquals(1, cars.getAdapter().getItemCount());
        View car = cars.getChildAt(0);
        assertEquals("[深圳]奔驰 北京奔驰 奔驰C级 2021款 C 260 L", text(car, R.id.title_text));
        assertTrue(text(car, R.id.auction_text).matches("竞拍中 \\d+:\\d\\d:\\d\\d"));
        // Tapping the car opens PriceDetaileActivity under request 27172, with the car id as the
        // string 1006 and auctionType as the int 1.
        tap(car);
        Intent detail = opened(wish, PriceDetaileActivity.class, 27172);
        assertEquals("1006", detail.getStringExtra("id"));
        assertEquals(1, detail.getExtras().get("auctionType"));

        // title_right on the wish screen finishes it. Once its result is handed back, the list is
        // in edit mode, shown by 取消 and the visible delete control.
        tap(wish.findViewById(R.id.title_right));
        back(list, started, wish);
        assertEquals("取消", texts(list.findViewById(R.id.title_right), null).get(0).getText().toString());
        assertEquals(View.VISIBLE, row(rows, "粤").findViewById(R.id.delete_layout).getVisibility());
    }
}
