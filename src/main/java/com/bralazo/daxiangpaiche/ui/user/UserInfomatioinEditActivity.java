/*
 * Lets the user edit a company's name, business licence number and licence image, then submits
 * them for verification. The starting values come from the launching Intent and are shown in the
 * views. Tapping the image opens a single-image picker, and the picked file is compressed and
 * uploaded. The `data` field holds the licence file identifier, taken from the server's reply
 * after an upload or from the last segment of the incoming picture URL. The confirm button checks
 * all three values, posts them, and on success returns RESULT_OK and closes.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfomatioinEditActivity extends BaseTitleActivity {
    EditText numberEdit,nameEdit;
    Button confrimButton;
    ImageView imageView;

    /**
     * Initial values read from the launching Intent; any of them may be null if the extra is
     * absent.
     */
    String corporateName;
    String businessLicenseNo;
    String picture;
    /**
     * Licence file identifier sent on confirm: set in setData from the picture URL, or replaced by
     * the server's "data" field after an upload. An empty value blocks confirmation.
     */
    String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infomation);
        // Order matters: the extras must be read and the views found before setData copies one
        // into the other.
        getIntentData();
        initView();
        setData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        corporateName = intent.getStringExtra("corporateName");
        businessLicenseNo = intent.getStringExtra("businessLicenseNo");
        picture = intent.getStringExtra("picture");
    }

    private void initView() {
        numberEdit = findViewById(R.id.number_edit);
        nameEdit = findViewById(R.id.name_edit);
        imageView = findViewById(R.id.infomation_image);
        confrimButton = findViewById(R.id.confrim_button);
        confrimButton.setOnClickListener(mUnDoubleClickListener);
        imageView.setOnClickListener(mUnDoubleClickListener);

    }
    /**
     * Fills the form from the Intent extras and loads the picture into the image view when the
     * activity is not destroyed.
     */
    private void setData(){
        numberEdit.setText(businessLicenseNo);
        nameEdit.setText(corporateName);
        if (!this.isDestroyed()) {
        Glide.with(this)
                .asBitmap()
                .load(picture)
                .into(imageView);
        }
        if (!StringFormatUtil.isStringEmpty(picture)) {
            String[] split = picture.split("/");
            data = split[split.length - 1];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1697 is the request code passed to ImagePicker.start, so only picker results reach the
        // upload.
        if (resultCode == RESULT_OK && requestCode == 1697) {
            // 获取返回的图片列表
            ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
            if (mImagePaths.size() == 0) {
                showMessage("请选择图片");
                return;
            }
            // The picker is limited to one image, so only the first path is uploaded.
            sendFile(mImagePaths.get(0));
        }
    }

    /**
     * Compresses the picked image with the limit argument 800, posts it as the multipart form part
     * "file", and on success stores the server's identifier in `data` and shows the local file.
     */
    private void sendFile(String url) {
        showLoad();
        //压缩图片
        File file1 = CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(), url, 800L);
        String path = file1.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(path);
        // The part is always labelled image/png, whatever the compressed file's real format.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), body);
        HttpTool.getInstance(getApplicationContext()).postFile(HttpUrl.UPLOAD_FILE, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet){
                    showMessage("网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("头像上传:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // Inside this callback `data` is the activity field, so the next confirm
                        // sends this new identifier.
                        data = object.optString("data");
                        Glide.with(UserInfomatioinEditActivity.this)
                                .load(path)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .error(R.mipmap.add)
                                .into(imageView);
                        dismissLoad();
                    } else {
                        dismissLoad();
                        String msg = object.optString("msg");
                        showMessage(msg);
                        // A 401 code clears the stored token and opens the login screen, on top of
                        // showing the server message.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e1) {
                    dismissLoad();
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the verification request. The picture is wrapped in a one-element array, so with
     * "lic.png" the body is
     * {"businessLicense":["lic.png"],"corporateName":…,"businessLicenseNo":…}.
     */
    private void editInsure(String corporateName,String businessLicenseNo,String picture){
        showLoad();
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(picture);
            object.put("businessLicense", array);
            object.put("corporateName", corporateName);
            object.put("businessLicenseNo", businessLicenseNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.AUTH, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("修改工厂信息:", content);
                try {
                    dismissLoad();
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        showMessage("认证成功");
                        Intent intent = new Intent();
                        // The caller gets RESULT_OK with an empty Intent and can use it to reload
                        // its data.
                        UserInfomatioinEditActivity.this.setResult(RESULT_OK, intent);
                        UserInfomatioinEditActivity.this.finish();
                    } else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        if (code.equals("401")) {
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
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.infomation_image:
                        ImagePicker.getInstance()
                                .setTitle("图片选择")//设置标题
                                .showCamera(true)//设置是否显示拍照按钮
                                .showImage(true)//设置是否展示图片
                                .showVideo(false)//设置是否展示视频
                                .setMaxCount(1)//设置最大选择图片数目
                                .setSingleType(false)//设置是否只能选择单一类型
                                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                                .start(UserInfomatioinEditActivity.this, 1697);
                        break;
                    case R.id.confrim_button:
                        // Both inputs are trimmed, so input made of spaces only counts as empty.
                        String name = nameEdit.getText().toString().trim();
                        String number = numberEdit.getText().toString().trim();
                        // Checks run in the order name, licence number, licence file. The first
                        // empty one shows its prompt and stops, so the request is sent only when
                        // all three are present.
                        if (StringFormatUtil.isStringEmpty(name)){
                            showMessage("请输入企业名称");
                            return;
                        }
                        if (StringFormatUtil.isStringEmpty(number)){
                            showMessage("请输入营业执照号");
                            return;
                        }
                        if (StringFormatUtil.isStringEmpty(data)){
                            showMessage("请上传营业执照");
                            return;
                        }
                        editInsure(name,number,data);
                        break;
                }
            }
        };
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
        // Sets the centre title, the default back control and an empty right-hand title.
        setTitleMiddle("身份认证");//中间标题
        setDefaultBack();//设置默认返回键
        setTitleRight("");//右边标题

    }
}
