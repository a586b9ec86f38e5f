/*
 * A screen for adding an authorized person, collecting name, ID number, phone, and front and back
 * ID photos. Tapping either photo sets isCard and opens the image picker with request code 1697.
 * onActivityResult passes the first picked path to sendFile, which uploads it, keeps the returned
 * URL in front or back, and previews the local file. The add button validates the fields in a
 * fixed order, then addAuth posts them with both URLs to ADD_AUTH. On code 200 the screen finishes
 * with RESULT_OK; on 401 it clears the token and opens LoginActivity.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAuthActivity extends BaseTitleActivity{

    EditText nameEdit;
    EditText carEdit;
    EditText telEdit;
    ImageView frontImage;
    ImageView backImage;
    Button addButton;

    /**
     * true targets the front photo and false the back; the flag is read when the upload response
     * arrives.
     */
    boolean isCard = true;
    /**
     * Server URLs of the uploaded photos; they stay null until an upload succeeds, and both are
     * required by the add button.
     */
    String front;
    String back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth);
        initView();
    }

    private void initView(){
        nameEdit = (EditText)findViewById(R.id.name_edit);
        carEdit= (EditText)findViewById(R.id.car_edit);
        telEdit = (EditText)findViewById(R.id.tel_edit);
        frontImage =(ImageView) findViewById(R.id.front_image);
        backImage = (ImageView)findViewById(R.id.back_image);
        addButton = (Button)findViewById(R.id.add_button);
        frontImage.setOnClickListener(getUnDoubleClickListener());
        backImage.setOnClickListener(getUnDoubleClickListener());
        addButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes or a non-OK result code are ignored. The picked paths
        // are read from the "selectItems" extra.
        if(resultCode == RESULT_OK && requestCode == 1697){
            ArrayList<String> images = data.getStringArrayListExtra("selectItems");
            // An empty selection shows a prompt, and nothing is uploaded.
            if (images.size() == 0) {
                showMessage("请选择图片");
                return;
            }
            sendFile(images.get(0));
        }
    }
    /**
     * Same upload flow as in NineCheckLayout, except that the target is chosen by isCard instead
     * of a slot number.
     */
    private void sendFile(String path) {
        showLoad();
        File file_1 = CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(), path, 800L);
        final String finalPath = file_1.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(finalPath);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), body);
        HttpTool.getInstance(getApplicationContext()).postFile(HttpUrl.UPLOAD_FILE, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInternet) {
                dismissLoad();
                if (isInternet) {
                    showMessage("网络异常,请稍后再试");
                }
            }
            @Override
            public void onSuccess(String content) {
                Log.e("身份证上传:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        String imageUrl = object.optString("data");
                        // Each branch has its own error placeholder, front1 or back1, for a failed
                        // preview load.
                        if(isCard){
                            front = imageUrl;
                            Glide.with(AddAuthActivity.this).load(finalPath).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error( R.mipmap.front1).into(frontImage);
                        }else{
                            back= imageUrl;
                            Glide.with(AddAuthActivity.this).load(finalPath).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error( R.mipmap.back1).into(backImage);
                        }
                        dismissLoad();

                    } else {
                        dismissLoad();
                        String msg = object.optString("msg");
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.front_image:
                        isCard = true;
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false)
                                .setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader())
                                .start(AddAuthActivity.this, 1697);

                        break;
                    case R.id.back_image:
                        isCard = false;
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false)
                                .setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader())
                                .start(AddAuthActivity.this, 1697);
                        break;
                    case R.id.add_button:
                        // All three values are trimmed, so input made only of spaces counts as
                        // empty.
                        String name = nameEdit.getText().toString().trim();
                        String car = carEdit.getText().toString().trim();
                        String tel = telEdit.getText().toString().trim();
                        // Checks stop at the first failure, so only one message appears at a time.
                        // With both name and phone empty, only the name prompt is shown.
                        if(StringFormatUtil.isStringEmpty(name)){
                            showMessage("请输入授权人姓名");
                            return;
                        }if(StringFormatUtil.isStringEmpty(car)){
                            showMessage("请输入授权人身份证号");
                            return;
                        }if(StringFormatUtil.isStringEmpty(tel)){
                            showMessage("请输入授权人手机号");
                            return;
                        }
                        // This only enforces a minimum length: a 10-digit entry is rejected, while
                        // 11 or more characters pass.
                        if(tel.length()<11){
                            showMessage("请输入正确的授权人手机号");
                            return;
                        }if(StringFormatUtil.isStringEmpty(front)){
                            showMessage("请上传正面照片");
                            return;
                        }
                        if(StringFormatUtil.isStringEmpty(back)){
                            showMessage("请上传反面照片");
                            return;
                        }
                        addAuth(name,car,tel);
                        break;
                }
            }
        };
    }
    public void addAuth(String name,String car,String tel){
        // Request keys expected by ADD_AUTH. A JSONException while building the object is only
        // logged, and the request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("certifierName",name);
            object.put("certifierCardNo",car);
            object.put("certifierCardPhone",tel);
            object.put("certifierCardFront",front);
            object.put("certifierCardBack",back);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No loading dialog is shown for this request, unlike the photo uploads.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.ADD_AUTH, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetWork) {
                if (isNetWork) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }
            @Override
            public void onSuccess(String content) {
                Log.e("添加授权人", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // On success the caller receives RESULT_OK with an empty Intent, and this
                    // screen closes.
                    if (code.equals("200")) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // After showing the server message, a 401 clears the stored token and
                        // opens LoginActivity; this screen is not finished.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClickLeft() {
        finish();
    }
    @Override
    public void onClickRight() {
        super.onClickRight();
    }
    @Override
    public void initTitle() {
        // Sets the fixed title and the default back button, with empty right-side text.
        setTitleMiddle("添加授权人");
        setDefaultBack();
        setTitleRight("");
    }


}
