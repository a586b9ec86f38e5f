/*
 * Drives the seller's listing flow one screen at a time under Robolectric: licence and nameplate
 * upload, the fourteen car photos, base information, configuration, the nine-section inspection
 * with a remark, and the listing terms, plus brand picking, the audit list and its detail screens.
 * Setup that is not under test (login, company certification, a draft car, entered details) goes
 * straight to the app endpoints through api(). api() is also used to read back what a screen
 * stored. A screen's result is handed to the screen that asked for it by hand with receiveResult.
 * The tests after the "rules" marker tap submit repeatedly and expect one toast per missing input,
 * in the screen's own order.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import static com.bralazo.daxiangpaiche.TestSupport.latestToast;
import static com.bralazo.daxiangpaiche.TestSupport.waitFor;
import static com.bralazo.daxiangpaiche.TestSupport.whileGatewayFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.TestSupport;
import com.bralazo.daxiangpaiche.TestSupport.Step;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.been.CarStatusBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.NineChekBeen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** The seller's listing jobs, each driven on its screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SaleJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so the server is in place before any login or api() call.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // isRefresh is static, so without this reset a value set by submitTheListingTermsForAudit
        // or listReloadsItsTabWhenASubmissionBringsItBack would carry into the next test.
        SaleCarListActivity.isRefresh = false;
    }

    // ---- helpers ----

    private static void idle() {
        // Moves the main looper clock forward by 301 ms and runs whatever becomes due, so work
        // posted by a tap has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    private static void tap(View view) {
        // performClick returns false when no click listener is attached, so a tap on the wrong
        // view fails the test here instead of later.
        assertTrue(view.performClick());
        idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Unlike tap, typing does not idle the looper; the screen reads the text only when submit is
     * tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are name/value pairs, so start(X, "carId", "1") puts carId = "1"; an odd count
        // throws on the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls check started
        // screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitStarted(Activity from) throws Exception {
        // peek does not remove the intent, so started() can still read and check it afterwards.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Confirms the bottom sheet (wheel pickers) shown last. */
    private static void confirmPop() {
        // Only the latest popup is used, so the sheet opened by the tap just before must be the
        // one showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView().findViewById(R.id.confrim_text));
    }

    /** Taps the view showing that text in the dialog shown last (date and city pickers). */
    private static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is searched through its decor view, because pickers build their views at
        // runtime rather than under known ids.
        tap(find(dialog.getWindow().getDecorView(), label));
    }

    private static View find(View view, String label) {
        // Depth-first: returns the first TextView whose text equals the label, or null; tapping a
        // null result throws inside tap().
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A real picture file, as the camera or the gallery leaves one. */
    private static String photo(String path) throws IOException {
        // With a null path a new temp .jpg is made in the app cache; otherwise the given path is
        // written over.
        File file = path != null ? new File(path) : File.createTempFile("car", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // A 64×48 blue JPEG at quality 90, so uploads carry real image bytes that decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** A picture in the device's gallery (MediaStore), as the gallery app hands it back. */
    private static Uri galleryPhoto() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "licence.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The row is inserted into the emulated MediaStore, and its DATA column then gives the
        // path where the picture is written, so the returned uri leads to a real file.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The parent folders of the DATA path are created first, since they need not exist
            // yet.
            file.getParentFile().mkdirs();
            photo(file.getPath());
        }
        return uri;
    }

    /** Taps a photo slot and answers the image picker with a new picture; waits for its upload. */
    private static void pickPhoto(Activity activity, View slot) throws Exception {
        tap(slot);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The slot starts the image picker library's activity by class name; its answer lists file
        // paths under selectItems.
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(photo(null)))));
        // The latest dialog is the loading view shown while uploading, so once it closes the
        // upload has ended.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** An app endpoint called with the app's client and the saved token (setup and checks only). */
    private static JSONObject api(String endpoint, JSONObject body) throws Exception {
        // Keeps REQUEST_CAR_ID up to and including its last '/', so every endpoint name is joined
        // to the same prefix the app uses.
        String base = HttpUrl.REQUEST_CAR_ID.substring(0, HttpUrl.REQUEST_CAR_ID.lastIndexOf('/') + 1);
        JSONObject[] reply = new JSONObject[1];
        // Posting through the app's HttpTool sends the token saved by loginAs, just as the screens
        // do.
        HttpTool.getInstance(RuntimeEnvironment.getApplication()).post(base + endpoint, body.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A failed request or a reply that is not JSON raises AssertionError from the
                // callback instead of quietly leaving reply unset.
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    reply[0] = new JSONObject(content);
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The reply is held in a one-element array because the anonymous callback can only write
        // to a captured final variable.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Certifies the logged-in user's company, which lets it sell. */
    private static void certify(String phone) throws Exception {
        // The licence number is made distinct per phone from phone.substring(7): "13900007102"
        // gives "7102". The reply's code must be "200".
        assertEquals("200", api("save_auth", new JSONObject().put("corporateName", "测试二手车行")
                .put("businessLicenseNo", "91110105MA01TEST" + phone.substring(7)).put("businessLicense", new JSONArray().put("license.png")))
                .getString("code"));
    }

    /** Logs a new certified dealer in and makes a draft car through upload_car. */
    private static String draft(String phone) throws Exception {
        TestSupport.loginAs(phone);
        certify(phone);
        // upload_car with an empty body answers with data.carId, the id of a new draft car.
        return api("upload_car", new JSONObject()).getJSONObject("data").getString("carId");
    }

    /** The extras the base-information screen hands to the configuration screen. */
    private static Intent baseInformation(String carId) {
        // Carries the same extras that enterBaseInformation sees CarBaseActivity hand on, so the
        // configuration screen can start without the base screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarConfigActivity.class);
        String[] extras = {"model", "奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", "insure", "2026-06-01", "numbertext", "川 A",
                "numberedit", "12345", "location", "成都", "function", "非运营", "seat", "5", "age", "3.5", "leavel", "中型车",
                "discharge", "国6", "accord", "是", "wealthy", "2021-06-01", "factoryTime", "2021-05-01", "mileage", "4.2",
                "guidePrice", "29.8", "yearly", "2026-06-01", "business", "2026-06-01", "transfer", "1", "register", "有",
                "dring", "有", "name", "王先生", "tel", "13900001111", "depot", "成都检测中心", "testing", "刘工", "carId", carId};
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // Two car states, with only 正常 checked; enterConfigurationAndCreateTheInspection later
        // finds 正常 stored as carState.
        ArrayList<CarStatusBeen> states = new ArrayList<>();
        states.add(new CarStatusBeen("正常", true));
        states.add(new CarStatusBeen("抵押车", false));
        return intent.putExtra("carStatusBeenList", states);
    }

    /** A draft whose details are entered (upload_car_message): {carId, detectionId}. */
    private static String[] configured(String phone) throws Exception {
        String carId = draft(phone);
        // Enters model, city and displacement directly. The reply carries the detectionId that
        // NineCheckActivity needs along with carId.
        JSONObject reply = api("upload_car_message", new JSONObject().put("carModels", "奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型")
                .put("carCity", "成都").put("displacement", "2.0T").put("id", Long.valueOf(carId)));
        return new String[]{carId, reply.getJSONObject("data").getString("detectionId")};
    }

    private static JSONObject detail(String carId) throws Exception {
        // first_audit_by_id/<carId> returns data with the picture and car sections the tests read.
        return api("first_audit_by_id/" + carId, new JSONObject()).getJSONObject("data");
    }

    /** The rows of a car list tab, by car number. */
    private static View row(RecyclerView list, String carNo) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the whole text, including the full-width colon, so "DX200" does not match
            // "DX2002".
            if (text(list.getChildAt(i), R.id.content_text).equals("车辆编号：" + carNo)) return list.getChildAt(i);
        }
        return null;
    }

    private static RecyclerView tab(SaleCarListActivity activity, int index) {
        // getView() is null until the page's fragment has been created, so callers wait for it
        // before using tabs they have just opened.
        return activity.fragmentList.get(index).getView().findViewById(R.id.car_list_data_View);
    }

    // ---- jobs ----

    @Test
    public void myCarsUnderAuditListByStatusAndOpenTheirDetail() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        // The size extra decides the layout shown: with 3 data_layout is visible, and with 0
        // (listReloadsItsTabWhenASubmissionBringsItBack) no_data_layout is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleCarListActivity.class).putExtra("size", 3);
        ActivityController<SaleCarListActivity> controller = Robolectric.buildActivity(SaleCarListActivity.class, intent).setup();
        SaleCarListActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_layout).getVisibility());
        // The first page lists cars of every status, so its three seeded cars show 已驳回, 待审核 and
        // 已通过.
        waitFor(() -> tab(list, 0).getChildCount() >= 3);
        View rejected = row(tab(list, 0), "DX2002");
        assertEquals("[北京]本田 东风本田 思域 2018款 220TURBO CVT豪华版", text(rejected, R.id.title_text));
        assertEquals("已驳回", text(rejected, R.id.state_text));
        assertEquals("待审核", text(row(tab(list, 0), "DX2003"), R.id.state_text));
        assertEquals("已通过", text(row(tab(list, 0), "DX2001"), R.id.state_text));

        // state_3_layout opens page 2, whose rows must all be 已驳回.
        tap(list, R.id.state_3_layout);
        waitFor(() -> list.fragmentList.get(2).getView() != null && tab(list, 2).getChildCount() > 0);
        RecyclerView rejectedTab = tab(list, 2);
        for (int i = 0; i < rejectedTab.getChildCount(); i++) assertEquals("已驳回", text(rejectedTab.getChildAt(i), R.id.state_text));
        tap(row(rejectedTab, "DX2002"));
        // The screen opened depends on status: a rejected car opens RejectActivity and a pending
        // one opens ExamineActivity, each with its carId.
        assertEquals("2002", started(list, RejectActivity.class).getStringExtra("carId"));

        tap(list, R.id.state_1_layout);
        tap(row(tab(list, 0), "DX2003"));
        assertEquals("2003", started(list, ExamineActivity.class).getStringExtra("carId"));
        // update_button starts a new listing at the licence step.
        tap(list, R.id.update_button);
        started(list, UpdateDrivingActivity.class);

        // a rotation re-creates the tabs, and the shown one lists its cars again
        controller.recreate();
        ViewPager pager = controller.get().viewPager;
        // After recreate, page 0's fragment comes from the new activity's adapter, and its list
        // must fill again.
        RecyclerView restored = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.car_list_data_View);
        waitFor(() -> restored.getChildCount() >= 3);
    }

    @Test
    public void uploadLicenceAndNameplate() throws Exception {
        // The draft's id is kept only to show that the next step does not reuse it: carId below
        // must differ.
        String first = draft("13900007102");
        UpdateDrivingActivity driving = start(UpdateDrivingActivity.class);
        // The activity's own permission list is granted and external storage mounted before the
        // tap, so neither is missing when the slot asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(driving.permissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(driving, R.id.dring_image);
        // The gallery choice sends ACTION_PICK, and the answer is a MediaStore uri rather than a
        // file path.
        tapInDialog("从相册选择");
        Intent gallery = shadowOf(driving).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(driving).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The nameplate goes through the image picker library instead, so both ways of supplying a
        // photo are used.
        pickPhoto(driving, driving.findViewById(R.id.nameplate_image));

        tap(driving, R.id.next_button);
        waitStarted(driving);
        String carId = started(driving, UpdateCarPictureActivity.class).getStringExtra("carId");
        assertFalse(carId.equals(first));
        // Both pictures must be stored as uploaded files under /images/up/.
        JSONObject picture = detail(carId).getJSONObject("picture");
        assertTrue(picture.getString("drivingLicense").contains("/images/up/"));
        assertTrue(picture.getString("nameplate").contains("/images/up/"));
    }

    @Test
    public void uploadFourteenCarPhotos() throws Exception {
        String carId = draft("13900007103");
        UpdateCarPictureActivity pictures = start(UpdateCarPictureActivity.class, "carId", carId);
        int[] slots = {R.id.left_45_image, R.id.right_45_image, R.id.zq_image, R.id.zh_image, R.id.qpzc_image, R.id.zkt_image,
                R.id.hbx_image, R.id.fdjc_image, R.id.hpyc_image, R.id.yc_image, R.id.ybp_image, R.id.ltcc_image, R.id.qbdp_image, R.id.hpdp_image};
        // upload_file fails once during the first pick, to show that the loading view still
        // closes; then all fourteen slots are picked, including the first one again.
        whileGatewayFails("upload_file", () -> pickPhoto(pictures, pictures.findViewById(slots[0]))); // the loading view closes
        for (int slot : slots) pickPhoto(pictures, pictures.findViewById(slot));
        tap(pictures, R.id.next_button);
        waitStarted(pictures);
        assertEquals(carId, started(pictures, CarBaseActivity.class).getStringExtra("carId"));
        JSONObject picture = detail(carId).getJSONObject("picture");
        // Fourteen distinct stored values show that each slot got its own uploaded file and none
        // was written over.
        java.util.Set<String> stored = new java.util.HashSet<>();
        // Server field names in the same order as the slots above.
        for (String key : new String[]{"leftFront", "rightBack", "front", "back", "frontLeft", "centerControl", "trunk",
                "engineNacelle", "backRight", "right90", "instrumentBoard", "tireSize", "frontBottom", "backBottom"}) {
            assertTrue(key, picture.getString(key).contains("/images/up/"));
            stored.add(picture.getString(key));
        }
        assertEquals(14, stored.size());
    }

    @Test
    public void enterBaseInformation() throws Exception {
        String carId = draft("13900007104");
        CarBaseActivity base = start(CarBaseActivity.class, "carId", carId);
        tap(base, R.id.model_layout);
        // The brand screen is started for a result, answered here with a car string as
        // SelectBrandActivity would send it.
        ShadowActivity.IntentForResult brand = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(SelectBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        shadowOf(base).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("car", "奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型"));
        // Each date picker is confirmed unchanged, so it keeps its starting date; insure and
        // business are then expected to equal today's date.
        for (int date : new int[]{R.id.insure_layout, R.id.wealthy_time_layout, R.id.factory_time_layout, R.id.yearly_layout, R.id.business_layout}) {
            tap(base, date);
            tapInDialog("确定");
        }
        tap(base, R.id.location_layout);
        tapInDialog("确定");
        // Each sheet is confirmed with its first value; the values expected later (京 A, 非运营, 不限,
        // 是, 有) are those first values.
        for (int sheet : new int[]{R.id.number_text, R.id.function_layout, R.id.leavel_layout, R.id.discharge_layout,
                R.id.accord_layout, R.id.register_layout, R.id.dring_layout}) {
            tap(base, sheet);
            confirmPop();
        }
        type(base, R.id.number_edit, "12345");
        type(base, R.id.seat_edit, "5");
        type(base, R.id.age_edit, "3.5");
        type(base, R.id.mileage_edit, "4.2");
        type(base, R.id.guide_price_edit, "29.8");
        type(base, R.id.transfer_edit, "1");
        type(base, R.id.name_edit, "王先生");
        type(base, R.id.tel_edit, "13900001111");
        type(base, R.id.depot_edit, "成都检测中心");
        type(base, R.id.testing_edit, "刘工");
        ViewGroup states = base.findViewById(R.id.grid_view);
        // Child 5 is 抵押车, as the check on chosen.get(5) shows; ticking it clears 正常 at child 0.
        tap(states.getChildAt(5));

        tap(base, R.id.next_button);
        Intent config = started(base, CarConfigActivity.class);
        // Formatted the same way as the date pickers' default, so it equals the value sent for the
        // dates left unchanged.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", config.getStringExtra("model"));
        assertEquals("京 A", config.getStringExtra("numbertext"));
        assertEquals("成都", config.getStringExtra("location"));
        assertEquals(today, config.getStringExtra("insure"));
        assertEquals(today, config.getStringExtra("business"));
        assertEquals("非运营", config.getStringExtra("function"));
        assertEquals("不限", config.getStringExtra("leavel"));
        assertEquals("是", config.getStringExtra("accord"));
        assertEquals("有", config.getStringExtra("register"));
        assertEquals("有", config.getStringExtra("dring"));
        assertEquals("13900001111", config.getStringExtra("tel"));
        assertEquals(carId, config.getStringExtra("carId"));
        ArrayList<CarStatusBeen> chosen = config.getParcelableArrayListExtra("carStatusBeenList");
        assertFalse(chosen.get(0).isChecked);
        assertTrue(chosen.get(5).isChecked && chosen.get(5).name.equals("抵押车"));
    }

    @Test
    public void enterConfigurationAndCreateTheInspection() throws Exception {
        String carId = draft("13900007105");
        CarConfigActivity config = Robolectric.buildActivity(CarConfigActivity.class, baseInformation(carId)).setup().get();
        type(config, R.id.out_color_edit, "白色");
        type(config, R.id.displacement_edit, "2.0T");
        type(config, R.id.gasbag_edit, "6");
        type(config, R.id.remote_edit, "2");
        type(config, R.id.mechanics_edit, "1");
        type(config, R.id.electric_edit, "2");
        // Fifteen sheets confirmed with their first values; the stored 深色, 自然吸气, 前驱 and 有 below
        // are those values.
        for (int sheet : new int[]{R.id.in_color_layout, R.id.inlet_layout, R.id.transmission_layout, R.id.fuel_layout, R.id.abs_layout,
                R.id.air_layout, R.id.skay_layout, R.id.chair_layout, R.id.hub_layout, R.id.cruise_layout, R.id.navagation_layout,
                R.id.video_layout, R.id.memory_layout, R.id.spare_layout, R.id.spare_function_layout}) {
            tap(config, sheet);
            confirmPop();
        }
        tap(config, R.id.radar_layout);
        View radar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Options 1 to 3 are ticked, and the joined text 倒车影像、后雷达 is checked below, both on screen
        // and as stored.
        tap(radar.findViewById(R.id.select1_layout));
        tap(radar.findViewById(R.id.select2_layout));
        tap(radar.findViewById(R.id.select3_layout));
        confirmPop();
        assertEquals("倒车影像、后雷达", text(config, R.id.radar_text));

        tap(config, R.id.next_button);
        waitStarted(config);
        Intent nine = started(config, NineCheckActivity.class);
        assertEquals(carId, nine.getStringExtra("carId"));
        // detectionId comes from the server reply to the configuration submit, so an empty value
        // means that step did not run.
        assertFalse(nine.getStringExtra("detectionId").isEmpty());
        JSONObject car = detail(carId).getJSONObject("car");
        assertEquals("奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", car.getString("carModels"));
        assertEquals("深色", car.getString("interiorColor"));
        assertEquals("自然吸气", car.getString("airInlet"));
        assertEquals("倒车影像、后雷达", car.getString("radar"));
        assertEquals("前驱", car.getString("driveWay"));
        assertEquals("有", car.getString("spareWheel"));
        // carState comes from the states list given by baseInformation, in which 正常 is the checked
        // entry.
        assertEquals("正常", car.getString("carState"));
    }

    @Test
    public void inspectTheNineSectionsWithARemark() throws Exception {
        // car[0] is the carId and car[1] the detectionId.
        String[] car = configured("13900007107");
        NineCheckActivity nine = start(NineCheckActivity.class, "detectionId", car[1], "carId", car[0]);
        // Ten sections. Each one starts CommonCheckActivity, which the test builds from the
        // request and whose result it hands back with receiveResult.
        int[] sections = {R.id.left_front_layout, R.id.left_after_layout, R.id.after_layout, R.id.right_after_layout,
                R.id.right_front_layout, R.id.roof_layout, R.id.front_layout, R.id.in_layout, R.id.rise_layout, R.id.resume_layout};
        String firstItem = null;
        for (int section : sections) {
            tap(nine, section);
            Intent request = shadowOf(nine).getNextStartedActivity();
            CommonCheckActivity check = Robolectric.buildActivity(CommonCheckActivity.class, request).setup().get();
            ViewGroup items = check.findViewById(R.id.linear_layout1);
            waitFor(() -> items.getChildCount() > 0);
            // Only the first item of the first section is filled in; every other section is
            // confirmed unchanged.
            if (section == R.id.left_front_layout) {
                View item = items.getChildAt(0);
                firstItem = text(item, R.id.title_text);
                // Option 1 plus the note 轻微 gives the stored content ["划痕","轻微"], so option 1 is
                // 划痕.
                tap(((ViewGroup) item.findViewById(R.id.grid_view)).getChildAt(1));
                ((EditText) item.findViewById(R.id.edit)).setText("轻微");
                // One upload fails first and then one succeeds; the stored image array has length
                // 1, so only the successful photo is kept.
                whileGatewayFails("upload_file", () -> pickPhoto(check, item.findViewById(R.id.image_1_view))); // the loading view closes
                pickPhoto(check, item.findViewById(R.id.image_1_view));
            }
            tap(check, R.id.confrim_button);
            shadowOf(nine).receiveResult(request, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        }
        assertEquals("已录入", text(nine, R.id.left_front_text));
        assertEquals("已录入", text(nine, R.id.resume_text));
        tap(nine, R.id.next_button);
        // Every section shows 已录入, yet next is still refused until the remark is entered.
        assertEquals("还有数据未录入", latestToast());
        tap(nine, R.id.comment_layout);
        Intent request = shadowOf(nine).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, request).setup().get();
        type(remark, R.id.remark_edit, "左前轻微划痕，其余正常");
        tap(remark, R.id.confrim_button);
        shadowOf(nine).receiveResult(request, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());

        tap(nine, R.id.next_button);
        waitStarted(nine);
        assertEquals(car[0], started(nine, PutActivity.class).getStringExtra("carId"));
        // selectCarDetails reads back the detection, with the remark as report.
        JSONObject detection = api("selectCarDetails", new JSONObject().put("carId", car[0])).getJSONObject("data").getJSONObject("detection");
        assertEquals("左前轻微划痕，其余正常", detection.getString("report"));
        JSONArray body = detection.getJSONArray("carConstruction");
        // Only the item that was filled in is stored; sections confirmed unchanged add nothing to
        // carConstruction.
        assertEquals(1, body.length());
        assertEquals(firstItem, body.getJSONObject(0).getString("checkName"));
        assertEquals("[\"划痕\",\"轻微\"]", body.getJSONObject(0).getJSONArray("content").toString());
        assertEquals(1, body.getJSONObject(0).getJSONArray("image").length());
    }

    @Test
    public void submitTheListingTermsForAudit() throws Exception {
        String[] car = configured("13900007108");
        // An earlier step is left open so the test can show that the submit finishes it along with
        // PutActivity.
        UpdateDrivingActivity earlierStep = start(UpdateDrivingActivity.class);
        PutActivity put = start(PutActivity.class, "carId", car[0]);
        // Each pair is a choice grid and the index of the option tapped in it.
        int[][] choices = {{R.id.grid_a_view, 0}, {R.id.grid_b_view, 1}, {R.id.grid_c_view, 0}, {R.id.grid_d_view, 0},
                {R.id.grid_e_view, 2}, {R.id.grid_f_view, 0}};
        for (int[] choice : choices) tap(((ViewGroup) put.findViewById(choice[0])).getChildAt(choice[1]));
        type(put, R.id.price_edit, "86000");
        tap(put, R.id.confrim_button);
        waitFor(() -> "上传成功".equals(latestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog still shows after the 上传成功 toast and is gone once three seconds have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The flag tells the car list to reload when it comes back, as
        // listReloadsItsTabWhenASubmissionBringsItBack shows.
        assertTrue(SaleCarListActivity.isRefresh);
        assertTrue(put.isFinishing() && earlierStep.isFinishing());

        // First page of 15 from first_audit: the newest entry is this car, and reviewStatus is
        // "1".
        JSONObject listed = api("first_audit", new JSONObject().put("size", 15).put("page", 1)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(car[0], listed.getString("carId"));
        assertEquals("1", listed.getString("reviewStatus"));
        JSONObject terms = detail(car[0]).getJSONObject("car");
        // What the server stored for the taps above and the price 86000.
        assertEquals("爆款好车", terms.getString("carStatus"));
        assertEquals("2", terms.getString("auctionType"));
        assertEquals("86000", terms.getString("price"));
        assertEquals("较少", terms.getString("recordPrice"));
        assertEquals("1", terms.getString("isRecommend"));
    }

    @Test
    public void pickBrandSeriesAndModel() throws Exception {
        SelectBrandActivity brands = start(SelectBrandActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.brand_grid_view);
        // More than two children means at least the 热门品牌 title row and the hot-brand grid are laid
        // out.
        waitFor(() -> brandList.getChildCount() > 2);
        assertEquals("热门品牌", text(brandList.getChildAt(0), R.id.title_text));
        ViewGroup hot = brandList.getChildAt(1).findViewById(R.id.content_grid_view);
        assertEquals("奥迪", text(hot.getChildAt(0), R.id.content_text));
        // Tapping a brand opens the series drawer, with the maker's title at row 0 and its series
        // at row 1.
        tap(hot.getChildAt(0));

        RecyclerView series = brands.findViewById(R.id.drawer_recycler_view);
        waitFor(() -> series.getChildCount() > 1);
        assertEquals("一汽-大众奥迪", text(series.getChildAt(0), R.id.title_text));
        ViewGroup seriesRows = series.getChildAt(1).findViewById(R.id.content_list_view);
        assertEquals("奥迪A4L", text(seriesRows.getChildAt(0), R.id.content_text));
        tap(seriesRows.getChildAt(0));

        View modelPanel = brands.findViewById(R.id.model_layout);
        RecyclerView models = brands.findViewById(R.id.drawer1_recycler_view);
        waitFor(() -> modelPanel.getVisibility() == View.VISIBLE && models.getChildCount() > 1);
        // Picking a model finishes with RESULT_OK, and car joins brand, maker and model with
        // spaces.
        tap(models.getChildAt(0));
        assertTrue(brands.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertEquals("奥迪 一汽-大众奥迪 奥迪A4L 2019款 40 TFSI 时尚型", shadowOf(brands).getResultIntent().getStringExtra("car"));
    }

    @Test
    public void auditDetailShowsTheCar() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        ExamineActivity examine = start(ExamineActivity.class, "carId", "2001");
        // The price text fills only once the detail has loaded, so the other fields are read after
        // it.
        waitFor(() -> text(examine, R.id.price_text).length() > 0);
        assertEquals("大众 上汽大众 帕萨特 2019款 330TSI 精英版", text(examine, R.id.model_text));
        assertEquals("明拍", text(examine, R.id.field_text));
        assertEquals("11.8万", text(examine, R.id.price_text));
        assertEquals("灰色", text(examine, R.id.out_color_text));
        assertEquals("京Q1A2B3", text(examine, R.id.number_text));
    }

    @Test
    public void rejectionShowsTheRemarksAndResubmitsThatCar() throws Exception {
        TestSupport.loginAs(TestSupport.DEALER);
        RejectActivity reject = start(RejectActivity.class, "carId", "2002");
        // Filled remark text shows the detail has loaded.
        waitFor(() -> text(reject, R.id.dring_text).length() > 0);
        assertEquals("行驶证照片模糊，请重新上传", text(reject, R.id.dring_text));
        assertEquals(View.VISIBLE, reject.findViewById(R.id.dring_layout).getVisibility());
        assertEquals(View.VISIBLE, reject.findViewById(R.id.left_45_wrong_image).getVisibility());
        assertEquals("左前45°照片角度不正确", text(reject, R.id.left_45_text));
        // isShown is false when the view or one of its parents is not visible, so sections without
        // remarks stay hidden.
        assertFalse(reject.findViewById(R.id.nameplate_layout).isShown());
        assertFalse(reject.findViewById(R.id.hpdp_wrong_image).isShown());

        // title_right resubmits the same car, 2002, from the licence step.
        tap(reject, R.id.title_right);
        assertEquals("2002", started(reject, UpdateDrivingActivity.class).getStringExtra("carId"));
    }

    // ---- rules the flow rests on ----

    /** Before each step, the submit button names the input that step fills. */
    private static void assertAsksInOrder(Activity activity, int submit, Object... toastThenStep) throws Exception {
        // Arguments alternate between the expected toast and the Step that supplies that input.
        // Each round taps submit, checks the toast, then runs the Step, so the pairs must follow
        // the screen's own checking order.
        for (int i = 0; i < toastThenStep.length; i += 2) {
            tap(activity, submit);
            assertEquals(toastThenStep[i], latestToast());
            ((Step) toastThenStep[i + 1]).run();
        }
    }

    /**
     * Opens the sheet and confirms its first value.
     */
    private static Step pop(Activity activity, int id) {
        return () -> {
            tap(activity, id);
            confirmPop();
        };
    }

    /**
     * Opens the date or city dialog and accepts it unchanged with 确定.
     */
    private static Step dialog(Activity activity, int id) {
        return () -> {
            tap(activity, id);
            tapInDialog("确定");
        };
    }

    /**
     * Only types, with no tap; the next round's submit reads the text.
     */
    private static Step edit(Activity activity, int id, String value) {
        return () -> type(activity, id, value);
    }

    @Test
    public void baseInformationAsksForEachMissingInputInOrder() throws Exception {
        CarBaseActivity base = start(CarBaseActivity.class, "carId", "1");
        // The model is supplied by answering the brand request directly. A name of two spaces is
        // refused with the same toast, so blank text counts as missing.
        assertAsksInOrder(base, R.id.next_button,
                "请选择品牌车型", (Step) () -> {
                    tap(base, R.id.model_layout);
                    shadowOf(base).receiveResult(shadowOf(base).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("car", "宝马 华晨宝马 宝马X1 2018款"));
                },
                "请选择交强险有效期", dialog(base, R.id.insure_layout),
                "请选择车牌", pop(base, R.id.number_text),
                "请输入车牌号", edit(base, R.id.number_edit, "A12345"),
                "请选择车辆所属地", dialog(base, R.id.location_layout),
                "请选择使用性质", pop(base, R.id.function_layout),
                "请输入座位数", edit(base, R.id.seat_edit, "5"),
                "请输入车龄", edit(base, R.id.age_edit, "2"),
                "请选择车辆级别", pop(base, R.id.leavel_layout),
                "请选择排放标准", pop(base, R.id.discharge_layout),
                "请选择行驶本照片与车辆是否符合", pop(base, R.id.accord_layout),
                "请选择上户日期", dialog(base, R.id.wealthy_time_layout),
                "请选择出厂时间", dialog(base, R.id.factory_time_layout),
                "请输入里程数", edit(base, R.id.mileage_edit, "3"),
                "请输入新车指导价", edit(base, R.id.guide_price_edit, "30"),
                "请选择年检日期", dialog(base, R.id.yearly_layout),
                "请选择商业险有效日期", dialog(base, R.id.business_layout),
                "请输入过户次数", edit(base, R.id.transfer_edit, "0"),
                "请选择登记证书", pop(base, R.id.register_layout),
                "请选择行驶证", pop(base, R.id.dring_layout),
                "请输入车主称呼", edit(base, R.id.name_edit, "  "),
                "请输入车主称呼", edit(base, R.id.name_edit, "赵先生"),
                "请输入联系电话", edit(base, R.id.tel_edit, "13900002222"),
                "请输入维修厂", edit(base, R.id.depot_edit, "检测站"),
                "请输入检测评估人员", edit(base, R.id.testing_edit, "陈工"));
        // The model picked through the faked result is shown on the screen.
        assertEquals("宝马 华晨宝马 宝马X1 2018款", text(base, R.id.model_text));

        // "正常" is exclusive, and comes back when every other state is cleared.
        ViewGroup states = base.findViewById(R.id.grid_view);
        // Ticking 4 clears 正常, ticking 6 adds to it, and unticking 4 leaves 6 alone; unticking 6
        // later leaves nothing, so 正常 comes back.
        tap(states.getChildAt(4));
        tap(states.getChildAt(6));
        tap(states.getChildAt(4));
        tap(base, R.id.next_button);
        // Each accepted submit starts a new CarConfigActivity intent, which started() consumes
        // before the next one.
        ArrayList<CarStatusBeen> chosen = started(base, CarConfigActivity.class).getParcelableArrayListExtra("carStatusBeenList");
        assertFalse(chosen.get(0).isChecked || chosen.get(4).isChecked);
        assertTrue(chosen.get(6).isChecked);
        tap(states.getChildAt(6));
        tap(base, R.id.next_button);
        chosen = started(base, CarConfigActivity.class).getParcelableArrayListExtra("carStatusBeenList");
        assertTrue(chosen.get(0).isChecked && !chosen.get(6).isChecked);
    }

    @Test
    public void configurationAsksForEachMissingInputInOrder() throws Exception {
        CarConfigActivity config = Robolectric.buildActivity(CarConfigActivity.class, baseInformation("1")).setup().get();
        // Confirming the radar sheet with nothing ticked repeats 请选择雷达; option 4 gives 无雷达.
        assertAsksInOrder(config, R.id.next_button,
                "请输入外观颜色", edit(config, R.id.out_color_edit, "黑色"),
                "请选择内饰颜色", pop(config, R.id.in_color_layout),
                "请输入排量", edit(config, R.id.displacement_edit, "1.5T"),
                "请选择进气形式", pop(config, R.id.inlet_layout),
                "请选择变速箱", pop(config, R.id.transmission_layout),
                "请选择燃料", pop(config, R.id.fuel_layout),
                "请输入气囊个数", edit(config, R.id.gasbag_edit, "4"),
                "请选择是否有ABS", pop(config, R.id.abs_layout),
                "请输入遥控钥匙个数", edit(config, R.id.remote_edit, "2"),
                "请输入机械钥匙个数", edit(config, R.id.mechanics_edit, "0"),
                "请选择空调类型", pop(config, R.id.air_layout),
                "请选择天窗类型", pop(config, R.id.skay_layout),
                "请选择座椅", pop(config, R.id.chair_layout),
                "请选择是否有铝合金轮毂", pop(config, R.id.hub_layout),
                "请选择是否有巡航", pop(config, R.id.cruise_layout),
                "请选择是否有导航", pop(config, R.id.navagation_layout),
                "请选择雷达", (Step) () -> {
                    tap(config, R.id.radar_layout);
                    confirmPop();
                    assertEquals("请选择雷达", latestToast());
                    View radar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                    tap(radar.findViewById(R.id.select4_layout));
                    confirmPop();
                },
                "请选择影音系统", pop(config, R.id.video_layout),
                "请输入电动座椅个数", edit(config, R.id.electric_edit, "0"),
                "请选择记忆座椅", pop(config, R.id.memory_layout),
                "请选择备胎", pop(config, R.id.spare_layout),
                "请选择驱动方式", pop(config, R.id.spare_function_layout));
        // The shared yes/no sheet writes into the row that opened it.
        assertEquals("有", text(config, R.id.abs_text));
        assertEquals("有", text(config, R.id.spare_text));
        assertEquals("无雷达", text(config, R.id.radar_text));
        assertEquals("前驱", text(config, R.id.spare_function_text));
    }

    @Test
    public void listingTermsAskForEachMissingChoiceInOrder() throws Exception {
        PutActivity put = start(PutActivity.class, "carId", "1");
        // The order is 车源, 拍场 and price, then the remaining grids from c to f.
        assertAsksInOrder(put, R.id.confrim_button,
                "请选择车源", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_a_view)).getChildAt(2)),
                "请选择拍场", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_b_view)).getChildAt(0)),
                "请输入价格", edit(put, R.id.price_edit, "120000"),
                "请选择年限里程", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_c_view)).getChildAt(1)),
                "请选择车辆情况", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_d_view)).getChildAt(1)),
                "请选择整备项目", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_e_view)).getChildAt(1)),
                "请选择推荐", (Step) () -> tap(((ViewGroup) put.findViewById(R.id.grid_f_view)).getChildAt(1)));
        // Single choice: the last tap in a group is the one kept.
        ViewGroup source = put.findViewById(R.id.grid_a_view);
        // Tapping option 0 after option 2 moves the red colour from 2 to 0 and returns 2 to grey.
        tap(source.getChildAt(0));
        assertEquals(Color.parseColor("#FF422E"), ((TextView) source.getChildAt(0).findViewById(R.id.content_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#464646"), ((TextView) source.getChildAt(2).findViewById(R.id.content_text)).getCurrentTextColor());
        // a price that is no number is asked for again
        type(put, R.id.price_edit, ".");
        // "." parses to no number, so the price is asked for again.
        tap(put, R.id.confrim_button);
        assertEquals("请输入价格", latestToast());
    }

    @Test
    public void licenceStepNeedsACertifiedSellerThenTheLicenceBeforeTheNameplate() throws Exception {
        // A fresh login whose company is not certified yet.
        TestSupport.loginAs("13900007111");
        UpdateDrivingActivity driving = start(UpdateDrivingActivity.class);
        tap(driving, R.id.next_button);
        // This check waits for the toast instead of reading it at once, since the certification
        // answer has to come from the server.
        waitFor(() -> "请先完成企业认证后再卖车".equals(latestToast()));
        certify("13900007111");
        tap(driving, R.id.next_button);
        waitFor(() -> "请上传车辆行驶证".equals(latestToast()));
        // A nameplate alone does not satisfy the step: the licence is still asked for and no next
        // screen starts.
        pickPhoto(driving, driving.findViewById(R.id.nameplate_image));
        tap(driving, R.id.next_button);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请上传车辆行驶证", latestToast());
        assertNull(shadowOf(driving).getNextStartedActivity());
    }

    @Test
    public void carPhotosAreAskedForSlotBySlot() throws Exception {
        // The first check happens before any login or upload, since it only looks at the empty
        // slot.
        UpdateCarPictureActivity pictures = start(UpdateCarPictureActivity.class, "carId", "1");
        tap(pictures, R.id.next_button);
        assertEquals("请上传车辆左前45", latestToast());
        // Logged in before the first pick so the upload is sent with a token.
        TestSupport.loginAs("13900007112");
        pickPhoto(pictures, pictures.findViewById(R.id.left_45_image));
        tap(pictures, R.id.next_button);
        assertEquals("请上传车辆右后45", latestToast());
        // Filling a later slot (zq_image) does not skip the missing right-rear one, which is still
        // asked for.
        pickPhoto(pictures, pictures.findViewById(R.id.zq_image));
        tap(pictures, R.id.next_button);
        assertEquals("请上传车辆右后45", latestToast());
        assertNull(shadowOf(pictures).getNextStartedActivity());
    }

    @Test
    public void inspectionItemsNeedAPhotoOfDamageAndKeepNormalExclusive() throws Exception {
        // The title extra selects which item list the check screen shows.
        CommonCheckActivity check = start(CommonCheckActivity.class, "title", "内部功能检测", "detectionId", "1");
        ViewGroup items = check.findViewById(R.id.linear_layout1);
        waitFor(() -> items.getChildCount() > 1);
        View first = items.getChildAt(0), second = items.getChildAt(1);
        ViewGroup options = first.findViewById(R.id.grid_view);
        assertEquals("正常", text(options.getChildAt(0), R.id.content_text));
        assertEquals("故障", text(options.getChildAt(1), R.id.content_text));
        // Each item's photo area stays hidden while only 正常 is selected.
        assertEquals(View.GONE, first.findViewById(R.id.linear_layout1).getVisibility());

        // Ticking options 1 and 2 clears 正常 (its text turns grey) and shows the photo area.
        tap(options.getChildAt(1));
        tap(options.getChildAt(2));
        assertEquals(View.VISIBLE, first.findViewById(R.id.linear_layout1).getVisibility());
        assertEquals(Color.parseColor("#464646"), ((TextView) options.getChildAt(0).findViewById(R.id.content_text)).getCurrentTextColor());
        // A fault without a damage photo is refused, and the screen stays open.
        tap(check, R.id.confrim_button);
        assertEquals("请上传受损图片", latestToast());
        assertFalse(check.isFinishing());

        // Unticking both faults brings 正常 back in red and hides the photo area again.
        tap(options.getChildAt(1));
        tap(options.getChildAt(2));
        assertEquals(Color.parseColor("#FF422E"), ((TextView) options.getChildAt(0).findViewById(R.id.content_text)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.linear_layout1).getVisibility());
        ((EditText) second.findViewById(R.id.edit)).setText("喇叭声音小");
        // A note alone also opens the second item's photo area.
        assertEquals(View.VISIBLE, second.findViewById(R.id.linear_layout1).getVisibility());
        // The result holds only the second item, the one with a note; the first item, back at 正常,
        // is left out.
        tap(check, R.id.confrim_button);
        ArrayList<NineChekBeen> kept = shadowOf(check).getResultIntent().getParcelableArrayListExtra("nineChekBeenList");
        assertEquals(1, kept.size());
        assertEquals("喇叭声音小", kept.get(0).edit);
        assertEquals(text(second, R.id.title_text), kept.get(0).title);

        RemarkActivity remark = start(RemarkActivity.class);
        // A remark of spaces only counts as empty.
        type(remark, R.id.remark_edit, "   ");
        tap(remark, R.id.confrim_button);
        assertEquals("请填写备注", latestToast());
        assertFalse(remark.isFinishing());
    }

    @Test
    public void backClosesTheOpenPickerOrPanelFirst() throws Exception {
        CarBaseActivity base = start(CarBaseActivity.class, "carId", "1");
        tap(base, R.id.yearly_layout);
        // The first back only closes the open date picker; the second back finishes the screen.
        base.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());

        SelectBrandActivity brands = start(SelectBrandActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.brand_grid_view);
        waitFor(() -> brandList.getChildCount() > 2);
        tap(((ViewGroup) brandList.getChildAt(1).findViewById(R.id.content_grid_view)).getChildAt(1));
        RecyclerView series = brands.findViewById(R.id.drawer_recycler_view);
        waitFor(() -> series.getChildCount() > 1);
        tap(((ViewGroup) series.getChildAt(1).findViewById(R.id.content_list_view)).getChildAt(0));
        View modelPanel = brands.findViewById(R.id.model_layout);
        waitFor(() -> modelPanel.getVisibility() == View.VISIBLE);
        // Back first hides the model panel; the second back still leaves the screen open, and only
        // the third finishes it.
        brands.onBackPressed();
        assertEquals(View.GONE, modelPanel.getVisibility());
        assertFalse(brands.isFinishing());
        brands.onBackPressed();
        assertFalse(brands.isFinishing());
        brands.onBackPressed();
        assertTrue(brands.isFinishing());
    }

    @Test
    public void carListLoadsMoreAndSendsAnExpiredLoginToLogin() throws Exception {
        TestSupport.loginAs("13900007113");
        certify("13900007113");
        // Sixteen cars, one more than a page of 15, each given a model and then listing terms, the
        // second time with the id as a string.
        for (int i = 0; i < 16; i++) {
            String carId = api("upload_car", new JSONObject()).getJSONObject("data").getString("carId");
            api("upload_car_message", new JSONObject().put("carModels", "宝马 华晨宝马 宝马3系 " + i).put("id", Long.valueOf(carId)));
            assertEquals("200", api("upload_car_message", new JSONObject().put("carStatus", "独家好车").put("auctionType", 1)
                    .put("price", 90000).put("id", carId)).getString("code"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleCarListActivity.class).putExtra("size", 15);
        SaleCarListActivity list = Robolectric.buildActivity(SaleCarListActivity.class, intent).setup().get();
        // The first page holds 15. requestCar(true) brings in the 16th, and requestCar(false)
        // reloads down to the first 15 again.
        waitFor(() -> tab(list, 0).getAdapter().getItemCount() == 15);
        list.fragmentList.get(0).requestCar(true);
        waitFor(() -> tab(list, 0).getAdapter().getItemCount() == 16);
        list.fragmentList.get(0).requestCar(false);
        waitFor(() -> tab(list, 0).getAdapter().getItemCount() == 15);

        // With the token gone, opening page 1 gets 请先登录 and starts LoginActivity.
        HttpTool.clearToken();
        tap(list, R.id.state_2_layout);
        waitFor(() -> "请先登录".equals(latestToast()));
        started(list, LoginActivity.class);
    }

    @Test
    public void listReloadsItsTabWhenASubmissionBringsItBack() throws Exception {
        String[] car = configured("13900007114");
        // size 0 makes the list show no_data_layout, whose button starts a new listing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleCarListActivity.class).putExtra("size", 0);
        ActivityController<SaleCarListActivity> controller = Robolectric.buildActivity(SaleCarListActivity.class, intent).setup();
        SaleCarListActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
        tap(list, R.id.confrim_button);
        started(list, UpdateDrivingActivity.class);
        // Pausing and stopping the list stands for leaving it for the next screen.
        controller.pause().stop();

        // Listing terms are set through the API while the list is stopped, so the car appears on
        // the list.
        assertEquals("200", api("upload_car_message", new JSONObject().put("carStatus", "独家好车").put("auctionType", 1)
                .put("price", 90000).put("id", car[0])).getString("code"));
        // With isRefresh set before restart, coming back reloads page 0, which now shows the one
        // car.
        SaleCarListActivity.isRefresh = true;
        controller.restart().resume();
        waitFor(() -> list.fragmentList.get(0).getView() != null && tab(list, 0).getChildCount() == 1);
    }
}
