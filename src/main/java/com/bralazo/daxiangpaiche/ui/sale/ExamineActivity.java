/*
 * Shows a read-only detail screen for one car under review: it takes a car id from the launching
 * Intent, binds the layout's image and text views, then sends one GET request whose JSON reply
 * fills them. onCreate fixes the order: the id must be read and the views bound before the
 * request, because the response callback writes into those fields. Photo URLs from a "picture"
 * object go through Glide into sixteen round image views, text comes from a "car" object, and the
 * price is shown scaled down by ten thousand. A reply code of 401 clears the stored token and
 * opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseTitleActivity and overrides its title hooks (initTitle, onClickLeft, onClickRight)
 * to configure and handle the shared title bar.
 */
public class ExamineActivity extends BaseTitleActivity {

    /**
     * Text views filled from the "car" object in onSuccess; most copy one string, while
     * numberText, fieldText and priceText are built from or derived from the values.
     */
    TextView guidePriceText;
    TextView addressText;
    TextView modelText;
    TextView numberText;
    TextView insuranceText;
    TextView outColorText;
    TextView inColorText;
    TextView displacementText;
    TextView sourceText;
    TextView fieldText;
    TextView priceText;
    TextView stateText;
    TextView functionText;
    TextView seatText;
    TextView leavelText;
    TextView dischargeText;
    TextView accordText;
    TextView wealthyTimeText;
    TextView factoryTimeText;
    TextView millegeText;
    TextView yearlyText;
    TextView businessText;
    TextView transferText;
    TextView registerText;
    TextView dringText;
    TextView inletText;
    TextView transmissionText;
    TextView fuelText;
    TextView gasbagText;
    TextView absText;
    TextView remoteText;
    TextView mechanicsText;
    TextView airText;
    TextView skayText;
    TextView chairText;
    TextView hubText;
    TextView cruiseText;
    TextView navagationText;
    TextView radarText;
    TextView videoText;
    TextView electricText;
    TextView memoryText;
    TextView spareText;
    TextView spareFunctionText;


    /**
     * Image views that each receive exactly one URL from the "picture" object in onSuccess.
     */
    RoundImageView dringImage;
    RoundImageView nameplateImage;
    RoundImageView zqImage;
    RoundImageView zhImage;
    RoundImageView qpzcImage;
    RoundImageView zktImage;
    RoundImageView hbxImage;
    RoundImageView fdjcImage;
    RoundImageView hpycImage;
    RoundImageView ybpImage;
    RoundImageView yc90Image;
    RoundImageView ltccImage;
    RoundImageView qbdpImage;
    RoundImageView hbdpImage;
    RoundImageView zq45Image;
    RoundImageView yh45Image;

    /**
     * Set once in getIntentData and used only to build the request path; it is null when the
     * Intent lacks the "carId" extra.
     */
    String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since findViewById searches it.
        setContentView(R.layout.activity_examine);
        getIntentData();
        initView();
        // Runs last so the asynchronous callback finds every view field already bound.
        requestExamine();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and Java string concatenation in
        // requestExamine then yields "/null".
        carId = intent.getStringExtra("carId");
    }

    /**
     * Several field names differ from their ids: leavelText binds lever_text, yc90Image binds
     * yc_image, hbdpImage binds hpdp_image, and zq45Image/yh45Image bind
     * left_45_image/right_45_image.
     */
    private void initView() {
        dringImage = findViewById(R.id.dring_image);
        nameplateImage = findViewById(R.id.nameplate_image);
        zq45Image = findViewById(R.id.left_45_image);
        yh45Image = findViewById(R.id.right_45_image);
        zqImage = findViewById(R.id.zq_image);
        zhImage = findViewById(R.id.zh_image);
        qpzcImage = findViewById(R.id.qpzc_image);
        zktImage = findViewById(R.id.zkt_image);
        hbxImage = findViewById(R.id.hbx_image);
        fdjcImage = findViewById(R.id.fdjc_image);
        hpycImage = findViewById(R.id.hpyc_image);
        yc90Image = findViewById(R.id.yc_image);
        ybpImage = findViewById(R.id.ybp_image);
        ltccImage = findViewById(R.id.ltcc_image);
        qbdpImage = findViewById(R.id.qbdp_image);
        hbdpImage = findViewById(R.id.hpdp_image);


        guidePriceText = findViewById(R.id.guide_price_text);
        addressText = findViewById(R.id.address_text);
        modelText = findViewById(R.id.model_text);
        numberText = findViewById(R.id.number_text);
        insuranceText = findViewById(R.id.insurance_text);
        outColorText = findViewById(R.id.out_color_text);
        inColorText = findViewById(R.id.in_color_text);
        displacementText = findViewById(R.id.displacement_text);
        sourceText = findViewById(R.id.source_text);
        fieldText = findViewById(R.id.field_text);
        priceText = findViewById(R.id.price_text);

        stateText = findViewById(R.id.state_text);
        functionText = findViewById(R.id.function_text);
        seatText = findViewById(R.id.seat_text);
        leavelText = findViewById(R.id.lever_text);
        dischargeText = findViewById(R.id.discharge_text);
        accordText = findViewById(R.id.accord_text);
        wealthyTimeText = findViewById(R.id.wealthy_text);
        factoryTimeText = findViewById(R.id.factory_text);
        millegeText = findViewById(R.id.mileage_text);
        yearlyText = findViewById(R.id.yearly_text);
        businessText = findViewById(R.id.business_text);
        transferText = findViewById(R.id.transfer_text);
        registerText = findViewById(R.id.register_text);
        dringText = findViewById(R.id.dring_text);
        inletText = findViewById(R.id.inlet_text);
        transmissionText = findViewById(R.id.transmission_text);
        fuelText = findViewById(R.id.fuel_text);
        gasbagText = findViewById(R.id.gasbag_text);
        absText = findViewById(R.id.abs_text);
        remoteText = findViewById(R.id.remote_text);
        mechanicsText = findViewById(R.id.mechanics_text);
        airText = findViewById(R.id.air_text);
        skayText = findViewById(R.id.skay_text);
        chairText = findViewById(R.id.chair_text);
        hubText = findViewById(R.id.hub_text);
        cruiseText = findViewById(R.id.cruise_text);
        navagationText = findViewById(R.id.navagation_text);
        radarText = findViewById(R.id.radar_text);
        videoText = findViewById(R.id.video_text);
        electricText = findViewById(R.id.electric_text);
        memoryText = findViewById(R.id.memory_text);
        spareText = findViewById(R.id.spare_text);
        spareFunctionText = findViewById(R.id.spare_function_text);
    }

    /**
     * The path segment is appended to REQUEST_CHECKED_DETAILE and passed as a StringBuilder; for
     * carId "58" the appended part is "/58".
     */
    private void requestExamine() {
        String params = "/" + carId;
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_CHECKED_DETAILE, new StringBuilder().append(params), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Only failures flagged as network-related show a toast; any other failure passes
                // silently.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                // Logs the whole response body at error level under a fixed tag.
                Log.e("查询审核详情:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // Only the string "200" counts as success; every other code, including a
                    // missing one (optString gives ""), takes the else branch.
                    if (code.equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        // getJSONObject throws JSONException when "data" or "picture" is missing,
                        // which jumps to the catch and skips both the images and every text field.
                        JSONObject image = data.getJSONObject("picture");
                        // Glide rejects loads for a destroyed activity, so the images are skipped
                        // once the screen is gone; the text fields below are still set.
                        if (!isDestroyed()) {
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("drivingLicense")).into(dringImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("nameplate")).into(nameplateImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("leftFront")).into(zq45Image);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("rightBack")).into(yh45Image);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("front")).into(zqImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("back")).into(zhImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("frontLeft")).into(qpzcImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("centerControl")).into(zktImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("trunk")).into(hbxImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("engineNacelle")).into(fdjcImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("backRight")).into(hpycImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("right90")).into(yc90Image);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("instrumentBoard")).into(ybpImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("tireSize")).into(ltccImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("frontBottom")).into(qbdpImage);
                            Glide.with(ExamineActivity.this).asBitmap().load(image.getString("backBottom")).into(hbdpImage);
                        }
                        // Each getString throws JSONException on a missing key, so one absent
                        // field leaves it and every later field unset while earlier ones keep
                        // their new text.
                        JSONObject car = data.getJSONObject("car");
                        guidePriceText.setText(car.getString("guidePrice"));
                        addressText.setText(car.getString("carCity"));
                        modelText.setText(car.getString("carModels"));
                        // The displayed plate is the two parts joined with no separator.
                        numberText.setText(car.getString("carCard")+car.getString("carNumber"));
                        insuranceText.setText(car.getString("insuranceTime"));
                        outColorText.setText(car.getString("color"));
                        inColorText.setText(car.getString("interiorColor"));
                        displacementText.setText(car.getString("displacement"));
                        sourceText.setText(car.getString("carStatus"));
                        stateText.setText(car.getString("carState"));
                        // useNature is the one optional text field; when absent functionText keeps
                        // its layout text instead of aborting the parse.
                        if (car.has("useNature")){
                            functionText.setText(car.getString("useNature"));
                        }
                        seatText.setText(car.getString("seating"));
                        leavelText.setText(car.getString("level"));
                        dischargeText.setText(car.getString("emissionStandards"));
                        accordText.setText(car.getString("accordLicense"));
                        wealthyTimeText.setText(car.getString("doorTime"));
                        factoryTimeText.setText(car.getString("deliveryTime"));
                        millegeText.setText(car.getString("mileage"));
                        yearlyText.setText(car.getString("yearInspectionTime"));
                        businessText.setText(car.getString("businessRisksTime"));
                        transferText.setText(car.getString("changeNumber"));
                        registerText.setText(car.getString("registrationCertificate"));
                        dringText.setText(car.getString("drivingLicense"));
                        inletText.setText(car.getString("airInlet"));
                        transmissionText.setText(car.getString("transmission"));
                        fuelText.setText(car.getString("fuel"));
                        gasbagText.setText(car.getString("airbag"));
                        absText.setText(car.getString("abs"));
                        remoteText.setText(car.getString("remoteKey"));
                        mechanicsText.setText(car.getString("mechanicalKey"));
                        airText.setText(car.getString("airConditioner"));
                        skayText.setText(car.getString("skylight"));
                        chairText.setText(car.getString("seat"));
                        hubText.setText(car.getString("aluminumAlloyWheel"));
                        cruiseText.setText(car.getString("cruise"));
                        navagationText.setText(car.getString("navigation"));
                        radarText.setText(car.getString("radar"));
                        videoText.setText(car.getString("avSystem"));
                        electricText.setText(car.getString("powerSeat"));
                        memoryText.setText(car.getString("memorySeat"));
                        spareText.setText(car.getString("spareWheel"));
                        spareFunctionText.setText(car.getString("driveWay"));
                        // An auctionType of 1 labels the car as an open auction (明拍); any other
                        // value labels it a sealed auction (暗拍).
                        if (car.getInt("auctionType")==1){
                            fieldText.setText("明拍");
                        }else {
                            fieldText.setText("暗拍");
                        }
                        // The price arrives as a string and is displayed in units of ten thousand
                        // with the 万 suffix.
                        String price = car.getString("price");
                        // "###.##" keeps at most two decimals and drops trailing zeros, rounding
                        // half-even by default.
                        DecimalFormat df = new DecimalFormat("###.##");
                        float fPrice = Float.valueOf(price).floatValue();
                        // Example: price "125000" gives 12.5 and shows "12.5万"; "100000" shows
                        // "10万"; "123456" gives 12.3456 and shows "12.35万".
                        String s = df.format(fPrice/10000f);
                        priceText.setText(s+"万");

                    }else {
                        // The server's message is toasted for every non-200 code, even an empty
                        // one.
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")) {
                            // The token is cleared before the login screen starts; this activity
                            // is not finished and stays on the back stack.
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, so the screen stays as far as it was filled
                    // when the exception hit.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClickLeft() {
        // The left title button closes the screen.
        finish();
    }

    @Override
    public void onClickRight() {
        // No behavior of its own; the right title action is left to the base class.
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // The middle title reads "审核详情" (review details), and the right title is set to an empty
        // string so no right-hand label shows.
        setTitleMiddle("审核详情");
        setDefaultBack();
        setTitleRight("");
    }
}
