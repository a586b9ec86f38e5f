/*
 * Collects fourteen vehicle photos for the car named by the carId extra, uploads each one as soon
 * as it is picked, and then submits the returned server references in one JSON request. Tapping a
 * photo slot stores its number (1 to 14) in status and opens the image picker with request code
 * 1697. onActivityResult takes the first chosen image and passes it to sendFile, which compresses
 * it and posts it as a multipart form. On a 200 code, sendFile stores the server's data string in
 * that slot's path field and previews the local file in the slot's view. The next button runs
 * addCarPicture, which refuses to submit until all fourteen path fields are non-empty, and on
 * success opens CarBaseActivity with the same carId.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.CompressImageUtil;
import com.bralazo.daxiangpaiche.utils.GlideLoader;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传车照
 */
public class UpdateCarPictureActivity extends BaseTitleActivity {
    /**
     * Views for the fourteen photo slots. Each is bound in initView, and a click on it sets a
     * distinct status value. sendFile writes the preview back into the view that matches that
     * value.
     */
    RoundImageView zq45Image;
    RoundImageView yh45Image;
    RoundImageView zqImage;
    RoundImageView zhImage;
    RoundImageView qpzcImage;
    RoundImageView zktImage;
    RoundImageView hbxImage;
    RoundImageView hpycImage;
    RoundImageView ybpImage;
    RoundImageView yc90Image;
    RoundImageView ltccImage;
    RoundImageView qbdpImage;
    RoundImageView hbdpImage;
    RoundImageView fdjcImage;
    Button nextButton;

    /**
     * Server-side references for each slot, taken from the upload response's data field rather
     * than the local file path. Each stays null until that slot's upload returns code 200, and
     * addCarPicture sends them under fixed JSON keys, for example leftFront for zq45Path.
     */
    String zq45Path;
    String yh45Path;
    String zqPath;
    String zhPath;
    String qpzcPath;
    String zktPath;
    String hbxPath;
    String fdjcPath;
    String hpycPath;
    String yc90Path;
    String ybpPath;
    String ltccPath;
    String qbdpPath;
    String hbdpPath;

    /**
     * Car identifier taken from the launching intent; it is sent along with the photo set and
     * forwarded to CarBaseActivity.
     */
    String carId;

    /**
     * Slot number of the most recent tap, 1 to 14 in the order of the switch in
     * getUnDoubleClickListener. It starts at 1 and is read only when an upload response arrives,
     * so the result goes to whichever slot was tapped last by that moment.
     */
    int status = 1;//图片上传位置状态标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_car_picture);
        // getIntentData runs before initView so carId is already set before any listener can fire.
        getIntentData();
        initView();
    }

    //获取传过来的参数
    private void getIntentData() {
        // getStringExtra returns null when the intent carries no carId extra. JSONObject.put with
        // a null value then leaves the carId key out of the submitted request.
        carId = getIntent().getStringExtra("carId");
    }

    /**
     * 初始化view
     */
    private void initView() {
        zq45Image = findViewById(R.id.left_45_image);
        yh45Image = findViewById(R.id.right_45_image);
        zqImage = findViewById(R.id.zq_image);
        zhImage = findViewById(R.id.zh_image);
        qpzcImage = findViewById(R.id.qpzc_image);
        zktImage = findViewById(R.id.zkt_image);
        hbxImage = findViewById(R.id.hbx_image);
        fdjcImage= findViewById(R.id.fdjc_image);
        hpycImage = findViewById(R.id.hpyc_image);
        yc90Image = findViewById(R.id.yc_image);
        ybpImage = findViewById(R.id.ybp_image);
        ltccImage = findViewById(R.id.ltcc_image);
        qbdpImage = findViewById(R.id.qbdp_image);
        hbdpImage = findViewById(R.id.hpdp_image);
        nextButton = findViewById(R.id.next_button);

        // Every slot and the next button get their own listener instance, but all of them run the
        // same switch keyed on the clicked view's id.
        zq45Image.setOnClickListener(getUnDoubleClickListener());
        yh45Image.setOnClickListener(getUnDoubleClickListener());
        zqImage.setOnClickListener(getUnDoubleClickListener());
        zhImage.setOnClickListener(getUnDoubleClickListener());
        qpzcImage.setOnClickListener(getUnDoubleClickListener());
        zktImage.setOnClickListener(getUnDoubleClickListener());
        hbxImage.setOnClickListener(getUnDoubleClickListener());
        fdjcImage.setOnClickListener(getUnDoubleClickListener());
        hpycImage.setOnClickListener(getUnDoubleClickListener());
        yc90Image.setOnClickListener(getUnDoubleClickListener());
        ybpImage.setOnClickListener(getUnDoubleClickListener());
        ltccImage.setOnClickListener(getUnDoubleClickListener());
        qbdpImage.setOnClickListener(getUnDoubleClickListener());
        hbdpImage.setOnClickListener(getUnDoubleClickListener());
        nextButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        // Returns a fresh listener on every call. Each image case sets status before calling
        // tackPicture, because the picker result comes back through onActivityResult and sendFile
        // can only tell which slot to fill by reading status.
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()){
                    case R.id.left_45_image:
                        status = 1;
                        tackPicture();
                        break;
                    case R.id.right_45_image:
                        status = 2;
                        tackPicture();
                        break;
                    case R.id.zq_image:
                        status = 3;
                        tackPicture();
                        break;
                    case R.id.zh_image:
                        status = 4;
                        tackPicture();
                        break;
                    case R.id.qpzc_image:
                        status = 5;
                        tackPicture();
                        break;
                    case R.id.zkt_image:
                        status = 6;
                        tackPicture();
                        break;
                    case R.id.hbx_image:
                        status = 7;
                        tackPicture();
                        break;
                    case R.id.fdjc_image:
                        status = 8;
                        tackPicture();
                        break;
                    case R.id.hpyc_image:
                        status = 9;
                        tackPicture();
                        break;
                    case R.id.yc_image:
                        status = 10;
                        tackPicture();
                        break;
                    case R.id.ybp_image:
                        status = 11;
                        tackPicture();
                        break;
                    case R.id.ltcc_image:
                        status = 12;
                        tackPicture();
                        break;
                    case R.id.qbdp_image:
                        status = 13;
                        tackPicture();
                        break;
                    case R.id.hpdp_image:
                        status = 14;
                        tackPicture();
                        break;
                    // The next button leaves status untouched; it only validates and submits the
                    // paths collected so far.
                    case R.id.next_button:
                        addCarPicture();
                        break;
                }
            }
        };
    }

    /**
     * 提交车照
     */
    private void addCarPicture() {
        // Checks run in the same order as slot numbers 1 to 14 and stop at the first empty path,
        // so the user sees one missing-photo message per tap. StringFormatUtil.isStringEmpty
        // decides what counts as empty.
        if (StringFormatUtil.isStringEmpty(zq45Path)){
            showMessage("请上传车辆左前45");
            return;
        }
        if (StringFormatUtil.isStringEmpty(yh45Path)){
            showMessage("请上传车辆右后45");
            return;
        }
        if (StringFormatUtil.isStringEmpty(zqPath)){
            showMessage("请上传车辆正前");
            return;
        }
        if (StringFormatUtil.isStringEmpty(zhPath)){
            showMessage("请上传车辆正后");
            return;
        }
        if (StringFormatUtil.isStringEmpty(qpzcPath)){
            showMessage("请上传车辆前排左侧");
            return;
        }
        if (StringFormatUtil.isStringEmpty(zktPath)){
            showMessage("请上传车辆中控台");
            return;
        }
        if (StringFormatUtil.isStringEmpty(hbxPath)){
            showMessage("请上传车辆后备箱");
            return;
        }
        if (StringFormatUtil.isStringEmpty(fdjcPath)){
            showMessage("请上传车辆发动机舱");
            return;
        }
        if (StringFormatUtil.isStringEmpty(hpycPath)){
            showMessage("请上传车辆后排右侧");
            return;
        }
        if (StringFormatUtil.isStringEmpty(yc90Path)){
            showMessage("请上传车辆右侧90度");
            return;
        }
        if (StringFormatUtil.isStringEmpty(ybpPath)){
            showMessage("请上传车辆仪表盘");
            return;
        }
        if (StringFormatUtil.isStringEmpty(ltccPath)){
            showMessage("请上传车辆轮胎尺寸");
            return;
        }
        if (StringFormatUtil.isStringEmpty(qbdpPath)){
            showMessage("请上传车辆前部底盘");
            return;
        }
        if (StringFormatUtil.isStringEmpty(hbdpPath)){
            showMessage("请上传车辆后部底盘");
            return;
        }
        // The loader shown here is dismissed in the failure callback and in both branches of the
        // success callback, including when the response JSON fails to parse.
        showLoad();
        // The keys are the server's field names, each fed by one path field: for example, yh45Path
        // is sent as rightBack and fdjcPath as engineNacelle.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("leftFront",zq45Path);
            jsonObject.put("rightBack",yh45Path);
            jsonObject.put("front",zqPath);
            jsonObject.put("back",zhPath);
            jsonObject.put("frontLeft",qpzcPath);
            jsonObject.put("centerControl",zktPath);
            jsonObject.put("trunk",hbxPath);
            jsonObject.put("engineNacelle",fdjcPath);
            jsonObject.put("backRight",hpycPath);
            jsonObject.put("right90",yc90Path);
            jsonObject.put("instrumentBoard",ybpPath);
            jsonObject.put("tireSize",ltccPath);
            jsonObject.put("frontBottom",qbdpPath);
            jsonObject.put("backBottom",hbdpPath);
            jsonObject.put("carId",carId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of the object above, posted to HttpUrl.UPDATA_CAR_PICTURE. The
        // callbacks choose where to navigate from the response's code field.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.UPDATA_CAR_PICTURE, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                // The toast appears only when isInterNet is true; otherwise the failure just hides
                // the loader.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }

            }

            @Override
            public void onSuccess(String result) {
                // The raw response is logged at error level under this tag before it is parsed.
                Log.e("上传证件:",result);
                try {
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // The code is compared as a string. A numeric 200 in the response still
                    // matches because optString converts it to "200", while a missing code gives
                    // an empty string and falls into the else branch.
                    if (code.equals("200")) {
                        // On success CarBaseActivity is started with the same carId. This activity
                        // is not finished, so it remains on the back stack.
                        Intent intent = new Intent(UpdateCarPictureActivity.this, CarBaseActivity.class);
                        intent.putExtra("carId",carId);
                        startActivity(intent);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // For 401 the server's msg is shown first, then HttpTool.clearToken is
                        // called and LoginActivity is opened.
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 1697, the code passed to the picker in
        // tackPicture, is handled. A cancelled pick returns without starting an upload, so the
        // tapped slot keeps its earlier path and preview.
        if (resultCode == RESULT_OK && requestCode == 1697) {
            //获取选择器返回的数据
            ArrayList<String> images = data.getStringArrayListExtra("selectItems");
            // An empty selection shows a prompt and uploads nothing. Only the first entry is used,
            // which matches setMaxCount(1) in tackPicture.
            if(images.size() == 0){
                showMessage("请选择图片");
                return;
            }
                String picPath = images.get(0);
                sendFile(picPath);
        }
    }

    /**
     * 上传图片
     *
     */
    private void sendFile(final String path) {
        // The loader is shown before compression starts, so it also covers the compression time on
        // this thread.
        showLoad();
        // The picked file is compressed through CompressImageUtil with the argument 800L. The
        // compressed file's path is the one uploaded and later previewed, and it is held in a
        // final local so the callback can capture it.
        File imgFile = CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(),path,800L);
        final String finalPath = imgFile.getPath();

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        File file = new File(finalPath);
        // The part is named file and always labelled image/png, whatever the actual format of the
        // compressed file.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        requestBody.addFormDataPart("file", file.getName(), body);

        // The multipart form is posted to HttpUrl.UPLOAD_FILE. Only a response with code 200
        // changes any slot.
        HttpTool.getInstance(getApplicationContext()).postFile(HttpUrl.UPLOAD_FILE, requestBody, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    showMessage("网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("图片上传:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // data is stored unchanged as the slot's reference. If it is absent,
                        // optString gives an empty string, and addCarPicture would still treat
                        // that slot as missing.
                        String data = jsonObject.optString("data");
                        // status selects both the path field and the view. For example, after a
                        // tap on the view with id yc_image, status is 10, so data goes to yc90Path
                        // and the preview loads into yc90Image.
                        switch (status) {
                            case 1:
                                zq45Path = data;
                                // The preview loads the local compressed file with memory and disk
                                // caching turned off, so Glide reads the file each time instead of
                                // reusing a cached bitmap for that path. If loading fails, the
                                // slot shows its placeholder drawable.
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.zq45_pic)
                                        .into(zq45Image);
                                break;
                            case 2:
                                yh45Path = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.yh45_pic)
                                        .into(yh45Image);
                                break;
                            case 3:
                                zqPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.zq45_pic)
                                        .into(zqImage);
                                break;
                            case 4:
                                zhPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.zh_pic)
                                        .into(zhImage);
                                break;
                            case 5:
                                qpzcPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.qpzc_pic)
                                        .into(qpzcImage);
                                break;
                            case 6:
                                zktPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.zkt_pic)
                                        .into(zktImage);
                                break;
                            case 7:
                                hbxPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.hbx_pic)
                                        .into(hbxImage);
                                break;
                            case 8:
                                fdjcPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.fdjc_pic)
                                        .into(fdjcImage);
                                break;
                            case 9:
                                hpycPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.hpyc_pic)
                                        .into(hpycImage);
                                break;
                            case 10:
                                yc90Path = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.yc90_pic)
                                        .into(yc90Image);
                                break;
                            case 11:
                                ybpPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.ybp_pic)
                                        .into(ybpImage);
                                break;
                            case 12:
                                ltccPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.ltcc_pic)
                                        .into(ltccImage);
                                break;
                            case 13:
                                qbdpPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.qbdp_pic)
                                        .into(qbdpImage);
                                break;
                            case 14:
                                hbdpPath = data;
                                Glide.with(UpdateCarPictureActivity.this)
                                        .load(finalPath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.hbdp_pic)
                                        .into(hbdpImage);
                                break;


                        }
                        // The loader is hidden only after the preview load has been requested for
                        // the matched slot.
                        dismissLoad();

                    } else {
                        // A non-200 code leaves the slot's previous path and preview unchanged and
                        // shows the server's msg.
                        dismissLoad();
                        String msg = jsonObject.optString("msg");
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    // A parse failure only hides the loader and prints the stack trace; no slot is
                    // updated and no message reaches the user.
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the single-image picker with the camera shown and video hidden. The request code 1697
     * must match the check in onActivityResult, or the chosen image is never uploaded.
     */
    private void tackPicture() {
        ImagePicker.getInstance()
                .setTitle("图片选择")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(false)//设置是否只能选择单一类型
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 1697);
    }

    @Override
    public void onClickLeft() {
        // The title-bar back action just finishes. The uploaded references live only in this
        // activity's fields and are lost with it.
        finish();
    }

    @Override
    public void onClickRight() {
        // The right title action only defers to the base class; initTitle sets its text to an
        // empty string.
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // Sets the middle title text, installs the base class's default back handling, and clears
        // the right-hand title text.
        setTitleMiddle("上传车照");
        setDefaultBack();
        setTitleRight("");
    }
}
