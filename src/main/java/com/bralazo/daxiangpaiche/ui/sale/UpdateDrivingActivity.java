/*
 * Lets the user supply a vehicle licence photo and a nameplate photo, upload each one, then submit
 * both for a car and move on to UpdateCarPictureActivity. A tap on an image sets status and starts
 * a picker: the licence goes through a permission check and a camera-or-album dialog, and the
 * nameplate goes through ImagePicker. onActivityResult passes the chosen file to sendFile, which
 * compresses it, uploads it, and stores the returned value in the slot that status selects. The
 * next button calls requestCarId and then addDring. addDring refuses to post until both slots are
 * filled.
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

import androidx.appcompat.app.AlertDialog;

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
import com.bralazo.daxiangpaiche.utils.TakePictureUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 上传行驶证照和铭牌照
* */
public class UpdateDrivingActivity extends BaseTitleActivity {

    RoundImageView dringImage;
    RoundImageView nameplateImage;
    Button nextButton;
    /**
     * Requested together when the licence image is tapped; getPermissions receives the outcome for
     * all three.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Picks the slot that an upload result fills: 1 means licence, 2 means nameplate. sendFile
     * reads it when the upload response arrives, not when the upload starts.
     */
    int status = 1;
    /**
     * Holds the server's "data" string from the licence upload, not a local path; empty until that
     * upload returns code 200.
     */
    String dringPath;
    /**
     * Holds the server's "data" string from the nameplate upload, set the same way as dringPath.
     */
    String namePath;
    /**
     * Optional car id from the "carId" extra; when it is non-empty, requestCarId uses it instead
     * of the id the server returns.
     */
    String carTempId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_driving);
        // Runs before initView so carTempId is set before any click can lead to requestCarId.
        getIntentData();
        initView();
    }

    private void getIntentData(){
        carTempId = getIntent().getStringExtra("carId");
    }
    private void initView() {
        dringImage = (RoundImageView) findViewById(R.id.dring_image);
        nameplateImage = (RoundImageView) findViewById(R.id.nameplate_image);
        nextButton = (Button) findViewById(R.id.next_button);
        // Each view gets its own listener instance, all from the same factory, so one
        // onUnDoubleClick switch handles all three.
        dringImage.setOnClickListener(getUnDoubleClickListener());
        nameplateImage.setOnClickListener(getUnDoubleClickListener());
        nextButton.setOnClickListener(getUnDoubleClickListener());
    }


    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.dring_image:
                        // Setting status before the picker opens lets sendFile route the eventual
                        // upload to the licence slot.
                        status =1 ;
                        // Does not open a picker directly; the dialog appears only from the
                        // getPermissions callback.
                        requestPermissions(permissions);
                        break;
                    case R.id.nameplate_image:
                        status = 2;
                        // Single-image picker, camera allowed and video off, started with request
                        // code 1697, which onActivityResult matches to read "selectItems".
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false).
                                setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader()).start(UpdateDrivingActivity.this,1697);
                        break;

                    case R.id.next_button:
                        requestCarId();
                        break;
                }
            }
        };
    }

    private  void requestCarId(){
        // The loading indicator stays up through both requests; each exit path of this method or
        // addDring dismisses it.
        showLoad();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_CAR_ID, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取车辆id:",content);
                try{
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // Code is compared as a string, so a numeric or missing "code" field falls to
                    // the error branch; optString returns an empty string when the field is
                    // absent.
                    if (code.equals("200")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        String carId = jsonObject.getString("carId");
                        // The value is discarded, but getString throws when "pictureId" is
                        // missing, so such a response ends in the catch block and addDring is
                        // never called.
                        jsonObject.getString("pictureId");
                        // carTempId has priority: the server's carId is used only when the extra
                        // is empty.
                        if (StringFormatUtil.isStringEmpty(carTempId)){
                            addDring(carId);
                        }else {
                            addDring(carTempId);
                        }
                    }else {
                        dismissLoad();
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        // A 401 clears the stored token and opens the login screen on top of this
                        // activity. The message toast is still shown first.
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                        }
                    }

                }catch (JSONException e){
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks the licence first and then the nameplate, so with neither uploaded only the licence
     * prompt appears. Each early return dismisses the loading state that requestCarId opened.
     */
    private void addDring(final String carId){
        if (StringFormatUtil.isStringEmpty(dringPath)){
            dismissLoad();
            showMessage("请上传车辆行驶证");
            return;
        }
        if (StringFormatUtil.isStringEmpty(namePath)){
            dismissLoad();
            showMessage("请上传车辆铭牌");
            return;
        }
        // Body shape: {"drivingLicense": <licence upload data>, "nameplate": <nameplate upload
        // data>, "carId": <id>}.
        JSONObject object = new JSONObject();
        try{
            object.put("drivingLicense",dringPath);
            object.put("nameplate",namePath);
            object.put("carId",carId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.UPDATA_DRING, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("上传证件:",content);
                try{
                    // Dismissed before parsing, so the indicator closes on every success-callback
                    // path, including the catch.
                    dismissLoad();
                    JSONObject result = new JSONObject(content);
                    String code = result.optString("code");
                    if (code.equals("200")){
                        Intent intent = new Intent(UpdateDrivingActivity.this, UpdateCarPictureActivity.class);
                        // The chosen id, either carTempId or the server id, is passed to the next
                        // screen under the same "carId" key this activity reads.
                        intent.putExtra("carId",carId);
                        startActivity(intent);
                    }else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                }catch (JSONException e){
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    //申请权限回调
    @Override
    public void getPermissions(boolean hasPermissionDismiss, Map<String, Boolean> mPermissions) {
        super.getPermissions(hasPermissionDismiss, mPermissions);
        // When no permission was refused, the camera-or-album dialog opens. Otherwise the user is
        // asked to open this app's system settings page and grant the permissions there.
        if (!hasPermissionDismiss){
            buildDialog();
        }else {
            new AlertDialog.Builder(this).setMessage("请开启相机和读写权限").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name points
                    // ACTION_APPLICATION_DETAILS_SETTINGS at this app.
                    intent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }


    //拍照或相册选择弹框

    private void buildDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UpdateDrivingActivity.this,R.style.AlertDialog);
        View parentView = View.inflate(UpdateDrivingActivity.this, R.layout.dialog_camera, null);
        builder.setView(parentView);
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Button cameraButton = (Button) parentView.findViewById(R.id.camera_button);
        Button pictureButton = (Button) parentView.findViewById(R.id.picture_button);
        ImageView backImage = (ImageView) parentView.findViewById(R.id.back_image);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result is later read through TakePictureUtil.getPicturePath() in the
                // 27152 branch of onActivityResult.
                TakePictureUtil.takeCamera(UpdateDrivingActivity.this, TakePictureUtil.getCameraPath());
                dialog.dismiss();
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePictureUtil.takePicture(UpdateDrivingActivity.this);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so status keeps its value and no upload starts.
        if (resultCode ==RESULT_OK){
            switch (requestCode){
                case 27152:
                    sendFile(TakePictureUtil.getPicturePath());
                    break;
                case 27153:
                    // A content URI is turned into a file path by querying its MediaStore DATA
                    // column and reading the first row.
                    Uri uri = data.getData();
                    String[] filePaths = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(uri, filePaths,null,null,null);
                    c.moveToFirst();
                    String path = c.getString(c.getColumnIndex(filePaths[0]));
                    c.close();
                    sendFile(path);
                    break;
                case 1697:
                    ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                    // An empty selection shows a prompt and returns without uploading.
                    if (selectItems.size()==0){
                        showMessage("请选择图片");
                        return;
                    }
                    sendFile(selectItems.get(0));
                    break;
            }
        }
    }

    private void sendFile(String  path){
        showLoad();
        // The picked file is compressed with the argument 800L. The upload and the preview both
        // use the compressed file, not the original.
        final File compressFile = CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(),path,800L);
        final String finalPath = compressFile.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(compressFile.getPath());
        // The part is always labelled image/png, whatever the source format.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"),file);
        // The form field is named "file" and keeps the compressed file's name.
        builder.addFormDataPart("file",file.getName(),image);
        HttpTool.getInstance(getApplicationContext())
                .postFile(HttpUrl.UPLOAD_FILE, builder, new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException e, boolean isInterNet) {
                        dismissLoad();
                        if (isInterNet){
                            // Network errors show the message only when isInterNet is true; other
                            // failures just close the loading state.
                            showMessage("网络异常,请稍后再试");
                        }
                    }
                    @Override
                    public void onSuccess(String content) {
                        Log.e("图片上传:",content);
                        try {
                            JSONObject object = new JSONObject(content);
                            String code = object.optString("code");
                            if (code.equals("200")){
                                String data = object.optString("data");
                                // A status other than 1 or 2 stores nothing, though the loading
                                // state is still dismissed.
                                switch (status){
                                    case 1:
                                        dringPath = data;
                                        // The preview loads the local compressed file with memory
                                        // and disk caches off, so a replaced photo at the same
                                        // path is shown fresh. The licence placeholder is used on
                                        // error.
                                        Glide.with(UpdateDrivingActivity.this).load(finalPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.clxsz_pic).into(dringImage);
                                        break;
                                    case 2:
                                        namePath = data;
                                        // Same as the licence case, but for the nameplate view
                                        // with its own error image.
                                        Glide.with(UpdateDrivingActivity.this).load(finalPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.clmp_pic).into(nameplateImage);
                                        break;
                                }
                                dismissLoad();
                            }else {
                                dismissLoad();
                                String msg = object.optString("msg");
                                showMessage(msg);
                            }
                        }catch (JSONException e){
                            dismissLoad();
                            e.printStackTrace();
                        }
                    }
                });
    }






    @Override
    public void onClickLeft() {
        // The back action only closes this screen; uploaded values are not kept anywhere else by
        // this class.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("上传证件照");
        setDefaultBack();
        // An empty right title leaves no visible right action; onClickRight only defers to the
        // base class.
        setTitleRight("");
    }
}
