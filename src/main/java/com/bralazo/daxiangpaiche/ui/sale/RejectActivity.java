/*
 * Shows a car's review result. It fetches a detail record for the car id passed in the launching
 * Intent and loads sixteen photo URLs into sixteen RoundImageViews with Glide. For each photo
 * whose remark string is non-empty, it reveals that photo's marker icon and remark panel with the
 * remark text. A separate photo flow runs from a permission request through a camera-or-gallery
 * chooser dialog to onActivityResult; sendFile then compresses the image, uploads it as multipart
 * form data, keeps the returned data string in dringPath and shows the local file in dringImage.
 * The title bar's right button opens UpdateDrivingActivity with the same car id, and a 401 reply
 * clears the token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.CompressImageUtil;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.TakePictureUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on BaseTitleActivity, whose title-bar callbacks (initTitle, onClickLeft,
 * onClickRight) and permission hook getPermissions are overridden below.
 */
public class RejectActivity extends BaseTitleActivity {

    /**
     * Sixteen photo views, declared in the same order as the three groups below; the same position
     * in each group belongs to one photo slot, and requestReject fills them slot by slot.
     */
    RoundImageView dringImage,nameplateImage,zq45Image,yh45Image,zqImage,zhImage,qpzcImage,zktImage,hbxImage,fdjcImage,hpycImage,yc90Image,ybpImage,ltccImage,qbdpImage,hbdpImage;
    /**
     * Remark panels, one per photo; requestReject makes one visible only when that photo's remark
     * is non-empty, and nothing in this class hides it again.
     */
    RelativeLayout dringLayout,nameplateLayout,zq45Layout,yh45Layout,zqLayout,zhLayout,qpzcLayout,zktLayout,hbxLayout,fdjcLayout,hpycLayout,yc90Layout,ybpLayout,ltccLayout,qbdpLayout,hbdpLayout;
    /**
     * Remark texts, each set from the "...Remake" field of the matching photo in the detail reply.
     */
    TextView dringText,nameplateText,zq45Text,yh45Text,zqText,zhText,qpzcText,zktText,hbxText,fdjcText,hpycText,yc90Text,ybpText,ltccText,qbdpText,hbdpText;
    /**
     * Per-photo marker icons, made visible together with the matching remark panel.
     */
    ImageView dringWrongImage,nameplateWrongImage,zq45WrongImage,yh45WrongImage,zqWrongImage,zhWrongImage,qpzcWrongImage,zktWrongImage,hbxWrongImage,fdjcWrongImage,hpycWrongImage,yc90WrongImage,ybpWrongImage,ltccWrongImage,qbdpWrongImage,hbdpWrongImage;
    /**
     * Given the shared double-click-guarded listener in initView.
     */
    Button confrimButton;
    /**
     * Car id read from the launching Intent; it becomes the path suffix of the detail request and
     * is forwarded to UpdateDrivingActivity.
     */
    String carId;
    /**
     * Holds the data string returned by a successful upload; sendFile is the only place that
     * assigns it.
     */
    String dringPath;
    /**
     * Camera plus external storage read and write permissions, requested together when the click
     * listener sees R.id.dring_image.
     */
    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_reject);
        // carId must be read before requestReject builds its URL, and initView must run before
        // requestReject because the response callback writes into the views bound there.
        getIntentData();
        initView();
        requestReject();
    }



    private void getIntentData() {
        // There is no default value: if the extra is absent, carId is null and the string
        // concatenation in requestReject produces the path "/null".
        carId = getIntent().getStringExtra("carId");
    }

    /**
     * Binds the four per-photo view groups plus the confirm button; these fields must be bound
     * before any network callback touches them.
     */
    private void initView() {
        // Field names and ids do not always match: zq45/yh45 use left_45/right_45 ids, yc90 uses
        // yc ids and hbdp uses hpdp ids, so search by id when editing the layout.
        dringImage=(RoundImageView)findViewById(R.id.dring_image);
        nameplateImage=(RoundImageView)findViewById(R.id.nameplate_image);
        zq45Image=(RoundImageView)findViewById(R.id.left_45_image);
        yh45Image=(RoundImageView)findViewById(R.id.right_45_image);
        zqImage=(RoundImageView)findViewById(R.id.zq_image);
        zhImage=(RoundImageView)findViewById(R.id.zh_image);
        qpzcImage=(RoundImageView)findViewById(R.id.qpzc_image);
        zktImage=(RoundImageView)findViewById(R.id.zkt_image);
        hbxImage=(RoundImageView)findViewById(R.id.hbx_image);
        fdjcImage=(RoundImageView)findViewById(R.id.fdjc_image);
        hpycImage=(RoundImageView)findViewById(R.id.hpyc_image);
        yc90Image=(RoundImageView)findViewById(R.id.yc_image);
        ybpImage=(RoundImageView)findViewById(R.id.ybp_image);
        ltccImage=(RoundImageView)findViewById(R.id.ltcc_image);
        qbdpImage=(RoundImageView)findViewById(R.id.qbdp_image);
        hbdpImage=(RoundImageView)findViewById(R.id.hpdp_image);

        dringLayout=(RelativeLayout)findViewById(R.id.dring_layout);
        nameplateLayout=(RelativeLayout)findViewById(R.id.nameplate_layout);
        zq45Layout=(RelativeLayout)findViewById(R.id.left_45_layout);
        yh45Layout=(RelativeLayout)findViewById(R.id.right_45_layout);
        zqLayout=(RelativeLayout)findViewById(R.id.zq_layout);
        zhLayout=(RelativeLayout)findViewById(R.id.zh_layout);
        qpzcLayout=(RelativeLayout)findViewById(R.id.qpzc_layout);
        zktLayout=(RelativeLayout)findViewById(R.id.zkt_layout);
        hbxLayout=(RelativeLayout)findViewById(R.id.hbx_layout);
        fdjcLayout=(RelativeLayout)findViewById(R.id.fdjc_layout);
        hpycLayout=(RelativeLayout)findViewById(R.id.hpyc_layout);
        yc90Layout=(RelativeLayout)findViewById(R.id.yc_layout);
        ybpLayout=(RelativeLayout)findViewById(R.id.ybp_layout);
        ltccLayout=(RelativeLayout)findViewById(R.id.ltcc_layout);
        qbdpLayout=(RelativeLayout)findViewById(R.id.qbdp_layout);
        hbdpLayout=(RelativeLayout)findViewById(R.id.hpdp_layout);

        dringText=(TextView)findViewById(R.id.dring_text);
        nameplateText=(TextView)findViewById(R.id.nameplate_text);
        zq45Text=(TextView)findViewById(R.id.left_45_text);
        yh45Text=(TextView)findViewById(R.id.right_45_text);
        zqText=(TextView)findViewById(R.id.zq_text);
        zhText=(TextView)findViewById(R.id.zh_text);
        qpzcText=(TextView)findViewById(R.id.qpzc_text);
        zktText=(TextView)findViewById(R.id.zkt_text);
        hbxText=(TextView)findViewById(R.id.hbx_text);
        fdjcText=(TextView)findViewById(R.id.fdjc_text);
        hpycText=(TextView)findViewById(R.id.hpyc_text);
        yc90Text=(TextView)findViewById(R.id.yc_text);
        ybpText=(TextView)findViewById(R.id.ybp_text);
        ltccText=(TextView)findViewById(R.id.ltcc_text);
        qbdpText=(TextView)findViewById(R.id.qbdp_text);
        hbdpText=(TextView)findViewById(R.id.hpdp_text);

        dringWrongImage=(ImageView)findViewById(R.id.dring_wrong_image);
        nameplateWrongImage=(ImageView)findViewById(R.id.nameplate_wrong_image);
        zq45WrongImage=(ImageView)findViewById(R.id.left_45_wrong_image);
        yh45WrongImage=(ImageView)findViewById(R.id.right_45_wrong_image);
        zqWrongImage=(ImageView)findViewById(R.id.zq_wrong_image);
        zhWrongImage=(ImageView)findViewById(R.id.zh_wrong_image);
        qpzcWrongImage=(ImageView)findViewById(R.id.qpzc_wrong_image);
        zktWrongImage=(ImageView)findViewById(R.id.zkt_wrong_image);
        hbxWrongImage=(ImageView)findViewById(R.id.hbx_wrong_image);
        fdjcWrongImage=(ImageView)findViewById(R.id.fdjc_wrong_image);
        hpycWrongImage=(ImageView)findViewById(R.id.hpyc_wrong_image);
        yc90WrongImage=(ImageView)findViewById(R.id.yc_wrong_image);
        ybpWrongImage=(ImageView)findViewById(R.id.ybp_wrong_image);
        ltccWrongImage=(ImageView)findViewById(R.id.ltcc_wrong_image);
        qbdpWrongImage=(ImageView)findViewById(R.id.qbdp_wrong_image);
        hbdpWrongImage=(ImageView)findViewById(R.id.hpdp_wrong_image);

        confrimButton=(Button)findViewById(R.id.confrim_button);




        // The listener dispatches by view id; see getUnDoubleClickListener for the ids it acts on.
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * Fetches the review detail for carId with a GET and fills the sixteen photo slots from
     * data.picture in the reply; onCreate calls it once.
     */
    private void requestReject() {
        // The suffix is "/" plus carId; for example, carId "58" gives "/58", which is passed to
        // HttpTool together with the REQUEST_CHECKED_DETAILE base.
        StringBuilder url=new StringBuilder().append("/"+carId);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_CHECKED_DETAILE, url, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A toast appears only when isInterNet is true; other failures are silent and the
                // views keep their layout defaults.
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");

                }
            }

            @Override
            public void onSuccess(String content) {
                // Logs the raw reply at error level on every successful response.
                Log.e("查询审核详情:",content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // optString returns an empty string when code is missing, so such a reply
                    // takes the else branch.
                    String code=jsonObject.optString("code");
                    if (code.equals("200")){
                        // getJSONObject throws JSONException if data or data.picture is missing;
                        // control then jumps to the catch below with no view updated.
                        JSONObject dataobject=jsonObject.getJSONObject("data");
                        JSONObject object=dataobject.getJSONObject("picture");
                        // The reply can arrive after the activity is destroyed, and Glide.with on
                        // a destroyed activity throws, so the whole fill-in is skipped in that
                        // case.
                        if (!isDestroyed()){
                        // Every slot repeats one pattern: load the URL as a bitmap into the image,
                        // then read the matching ...Remake field. getString throws on a missing
                        // key, and all slots share one try block, so slots before a missing key
                        // stay filled while the later ones are left untouched.
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("drivingLicense")).into(dringImage);
                        String drivingLicenseRemake=object.getString("drivingLicenseRemake");
                        // A non-empty remark shows the marker and panel and sets the text; an
                        // empty one changes nothing. For example, a reply with only
                        // drivingLicenseRemake set shows a single panel, under the dring photo.
                        if (!StringFormatUtil.isStringEmpty(drivingLicenseRemake)){
                            dringWrongImage.setVisibility(View.VISIBLE);
                            dringLayout.setVisibility(View.VISIBLE);
                            dringText.setText(drivingLicenseRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("nameplate")).into(nameplateImage);
                        String nameplateRemake=object.getString("nameplateRemake");
                        if (!StringFormatUtil.isStringEmpty(nameplateRemake)){
                            nameplateWrongImage.setVisibility(View.VISIBLE);
                            nameplateLayout.setVisibility(View.VISIBLE);
                            nameplateText.setText(nameplateRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("leftFront")).into(zq45Image);
                        String leftFrontRemake=object.getString("leftFrontRemake");
                        if (!StringFormatUtil.isStringEmpty(leftFrontRemake)){
                            zq45WrongImage.setVisibility(View.VISIBLE);
                            zq45Layout.setVisibility(View.VISIBLE);
                            zq45Text.setText(leftFrontRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("rightBack")).into(yh45Image);
                        String rightBackRemake=object.getString("rightBackRemake");
                        if (!StringFormatUtil.isStringEmpty(rightBackRemake)){
                            yh45WrongImage.setVisibility(View.VISIBLE);
                            yh45Layout.setVisibility(View.VISIBLE);
                            yh45Text.setText(rightBackRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("front")).into(zqImage);
                        String frontRemake=object.getString("frontRemake");
                        if (!StringFormatUtil.isStringEmpty(frontRemake)){
                            zqWrongImage.setVisibility(View.VISIBLE);
                            zqLayout.setVisibility(View.VISIBLE);
                            zqText.setText(frontRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("back")).into(zhImage);
                        String backRemake=object.getString("backRemake");
                        if (!StringFormatUtil.isStringEmpty(backRemake)){
                            zhWrongImage.setVisibility(View.VISIBLE);
                            zhLayout.setVisibility(View.VISIBLE);
                            zhText.setText(backRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("frontLeft")).into(qpzcImage);
                        String frontLeftRemake=object.getString("frontLeftRemake");
                        if (!StringFormatUtil.isStringEmpty(frontLeftRemake)){
                            qpzcWrongImage.setVisibility(View.VISIBLE);
                            qpzcLayout.setVisibility(View.VISIBLE);
                            qpzcText.setText(frontLeftRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("centerControl")).into(zktImage);
                        String centerControlRemake=object.getString("centerControlRemake");
                        if (!StringFormatUtil.isStringEmpty(centerControlRemake)){
                            zktWrongImage.setVisibility(View.VISIBLE);
                            zktLayout.setVisibility(View.VISIBLE);
                            zktText.setText(centerControlRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("trunk")).into(hbxImage);
                        String trunkRemake=object.getString("trunkRemake");
                        if (!StringFormatUtil.isStringEmpty(trunkRemake)){
                            hbxWrongImage.setVisibility(View.VISIBLE);
                            hbxLayout.setVisibility(View.VISIBLE);
                            hbxText.setText(trunkRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("engineNacelle")).into(fdjcImage);
                        String engineNacelleRemake=object.getString("engineNacelleRemake");
                        if (!StringFormatUtil.isStringEmpty(engineNacelleRemake)){
                            fdjcWrongImage.setVisibility(View.VISIBLE);
                            fdjcLayout.setVisibility(View.VISIBLE);
                            fdjcText.setText(engineNacelleRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("backRight")).into(hpycImage);
                        String backRightRemake=object.getString("backRightRemake");
                        if (!StringFormatUtil.isStringEmpty(backRightRemake)){
                            hpycWrongImage.setVisibility(View.VISIBLE);
                            hpycLayout.setVisibility(View.VISIBLE);
                            hpycText.setText(backRightRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("right90")).into(yc90Image);
                        String right90Remake=object.getString("right90Remake");
                        if (!StringFormatUtil.isStringEmpty(right90Remake)){
                            yc90WrongImage.setVisibility(View.VISIBLE);
                            yc90Layout.setVisibility(View.VISIBLE);
                            yc90Text.setText(right90Remake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("instrumentBoard")).into(ybpImage);
                        String instrumentBoardRemake=object.getString("instrumentBoardRemake");
                        if (!StringFormatUtil.isStringEmpty(instrumentBoardRemake)){
                            ybpWrongImage.setVisibility(View.VISIBLE);
                            ybpLayout.setVisibility(View.VISIBLE);
                            ybpText.setText(instrumentBoardRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("tireSize")).into(ltccImage);
                        String tireSizeRemake=object.getString("tireSizeRemake");
                        if (!StringFormatUtil.isStringEmpty(tireSizeRemake)){
                            ltccWrongImage.setVisibility(View.VISIBLE);
                            ltccLayout.setVisibility(View.VISIBLE);
                            ltccText.setText(tireSizeRemake);
                        }
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("frontBottom")).into(qbdpImage);
                        String frontBottomRemake=object.getString("frontBottomRemake");
                        if (!StringFormatUtil.isStringEmpty(frontBottomRemake)){
                            qbdpWrongImage.setVisibility(View.VISIBLE);
                            qbdpLayout.setVisibility(View.VISIBLE);
                            qbdpText.setText(frontBottomRemake);
                        }
                        // Last slot; its views are bound to the hpdp_* ids in initView.
                        Glide.with(RejectActivity.this).asBitmap().load(object.getString("backBottom")).into(hbdpImage);
                        String backBottomRemake=object.getString("backBottomRemake");
                        if (!StringFormatUtil.isStringEmpty(backBottomRemake)){
                            hbdpWrongImage.setVisibility(View.VISIBLE);
                            hbdpLayout.setVisibility(View.VISIBLE);
                            hbdpText.setText(backBottomRemake);
                        }
                    }
                    }else {
                        // Any code other than 200 shows the server's msg, which is an empty string
                        // when the field is absent.
                        String msg=jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        // A 401 also drops the stored token and opens LoginActivity; this activity
                        // is not finished, so it stays on the back stack under the login screen.
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed: no toast appears, and slots already filled
                    // stay as they are.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Base-class permission hook. When hasPermissionDismiss is false it opens the photo-source
     * chooser; when true it shows a prompt offering this app's system settings page.
     */
    @Override
    public void getPermissions(boolean hasPermissionDismiss, Map<String, Boolean> mPermissions) {
        super.getPermissions(hasPermissionDismiss, mPermissions);
        if (!hasPermissionDismiss){
            buildDialog();
        }else {
            new AlertDialog.Builder(RejectActivity.this)
                    .setMessage("请开启相机和读写权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Builds a package: URI from getPackageName() so the settings intent
                            // opens this app's details page, where the user can grant the
                            // permissions by hand.
                            Uri uri=Uri.fromParts("package",getPackageName(),null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

    }

    /**
     * Shows a chooser inflated from dialog_camera with camera, gallery and back controls. The
     * dialog cannot be cancelled with back or by touching outside, so one of these three views
     * must dismiss it.
     */
    private void buildDialog() {
        // Uses the framework android.app.AlertDialog with the app's AlertDialog style, not the
        // AndroidX builder used in getPermissions.
        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(this,R.style.AlertDialog);
        View view= View.inflate(this,R.layout.dialog_camera,null);
        builder.setView(view);
        builder.setCancelable(false);
        final android.app.AlertDialog dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The controls are looked up on the inflated dialog view, not on the activity, because
        // they live in the dialog layout.
        Button cameraButton=view.findViewById(R.id.camera_button);
        Button pictureButton=view.findViewById(R.id.picture_button);
        ImageView backImage=view.findViewById(R.id.back_image);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts capture to the path from TakePictureUtil.getCameraPath();
                // onActivityResult later reads the file through TakePictureUtil.getPicturePath().
                TakePictureUtil.takeCamera(RejectActivity.this,TakePictureUtil.getCameraPath());
                dialog.dismiss();
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image's Uri comes back in the Intent that onActivityResult receives.
                TakePictureUtil.takePicture(RejectActivity.this);
                dialog.dismiss();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Routes a finished camera or gallery request to sendFile. Results other than RESULT_OK, such
     * as the user backing out, and any unlisted request code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                // camera capture
                case 27152:
                    // For this case the path comes from TakePictureUtil, not from the returned
                    // Intent.
                    String filePaths= TakePictureUtil.getPicturePath();
                    sendFile(filePaths);
                    break;
                // gallery pick
                case 27153:
                    Uri uri=data.getData();
                    // Resolves the returned content Uri to a file path by querying its MediaStore
                    // DATA column and reading the first row.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    // The cursor is closed before the upload starts.
                    cursor.close();
                    sendFile(filePath);
                    break;
            }
        }
    }

    /**
     * Compresses the chosen image and uploads it as multipart form data; on success it records the
     * returned data in dringPath and shows the compressed file in dringImage. Every callback
     * branch calls dismissLoad, so the loading indicator shown first is always hidden again.
     */
    private void sendFile(String filePaths) {
        showLoad();
        // compressImageToSD writes a compressed copy and returns it; the upload sends that copy,
        // not the file at filePaths.
        File compressFile= CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(),filePaths,800L);
        String finalPath=compressFile.getPath();
        MultipartBody.Builder partBody=new MultipartBody.Builder();
        partBody.setType(MultipartBody.FORM);
        final File file=new File(finalPath);
        // The part always declares the image/png media type. The form field is named "file" and
        // carries the compressed copy's own file name.
        RequestBody requestBody=RequestBody.create(MediaType.parse("image/png"),file);
        partBody.addFormDataPart("file",file.getName(),requestBody);
        // postFile sends the form to HttpUrl.UPLOAD_FILE; its reply comes back through the same
        // onHttpCallBack interface as the detail request.
        HttpTool.getInstance(getApplicationContext()).postFile(HttpUrl.UPLOAD_FILE, partBody, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                // As in requestReject, only failures with isInterNet true produce a message.
                if (isInterNet){
                    showMessage("网络异常,请稍后再试");

                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("图片上传:",content);
                try {
                    JSONObject object=new JSONObject(content);
                    String code=object.optString("code");
                    // Only code 200 changes state; any other code shows the server's msg and
                    // leaves dringPath and dringImage unchanged.
                    if (code.equals("200")){
                        String data=object.optString("data");
                        dringPath=data;
                        // Shows the local compressed file rather than the uploaded result. Memory
                        // and disk caching are skipped so a new file at a reused path does not
                        // come back as an older cached bitmap, and picadd_icon appears if loading
                        // fails.
                        Glide.with(RejectActivity.this).load(finalPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.picadd_icon).into(dringImage);
                        dismissLoad();
                    }else {
                        dismissLoad();
                        String msg=object.optString("msg");
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply still hides the loading indicator, but no message is
                    // shown.
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a new UnDoubleClickListenerEx on each call; initView attaches one to confrimButton.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Acts only on clicks whose view id is R.id.dring_image, by requesting the
                // permissions array; clicks from any other view match no case and do nothing.
                switch (v.getId()){
                    case R.id.dring_image:
                        requestPermissions(permissions);
                        break;
                }

            }
        };
    }

    @Override
    public void onClickLeft() {
        // The left title button closes this screen with finish().
        finish();
    }

    @Override
    public void onClickRight() {
        // Runs the base behaviour first, then opens UpdateDrivingActivity with this screen's carId
        // under the same "carId" key that getIntentData reads.
        super.onClickRight();
        Intent intent=new Intent(this, UpdateDrivingActivity.class);
        intent.putExtra("carId",carId);
        startActivity(intent);
    }

    @Override
    public void initTitle() {
        // Sets the middle title, the default back control and the right button's text;
        // onClickRight handles taps on that right button.
        setTitleMiddle("驳回详情");
        setDefaultBack();
        setTitleRight("重新提交");
    }
}
