/*
 * Runs real-name verification: the user uploads two photos and submits a name and an ID number.
 * Tapping either image opens a one-image picker with request code 1697 and sets isCard to say
 * which slot is being filled. onActivityResult passes the picked path to sendFile. sendFile
 * compresses the image, uploads it as multipart form data, stores the server's returned data in
 * card or bank, and shows the compressed file as a preview. The confirm button checks the name and
 * number and posts them with the stored card and bank values to HttpUrl.SAVE_USER_AUTH; a "200"
 * reply closes the screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.annotation.SuppressLint;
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

public class CardActivity extends BaseTitleActivity {

    ImageView cardImage;
    ImageView bankImage;
    EditText nameEdit;
    EditText cardNumberEdit;
    Button confrimButton;
    /**
     * Says which slot the next upload fills: true for cardImage/card, false for bankImage/bank. It
     * is set when an image is tapped and read when the upload reply arrives.
     */
    boolean isCard = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        initView();
    }

    private void initView() {
        cardImage = findViewById(R.id.card_image);
        bankImage = findViewById(R.id.bank_image);
        nameEdit = findViewById(R.id.name_edit);
        cardNumberEdit = findViewById(R.id.card_number_edit);
        confrimButton = findViewById(R.id.confrim_button);

        // All three views share one listener, so each tap is handled by view id.
        cardImage.setOnClickListener(mUnDoubleClickListener);
        bankImage.setOnClickListener(mUnDoubleClickListener);
        confrimButton.setOnClickListener(mUnDoubleClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1697) {
                // The picker returns its chosen paths under the "selectItems" extra.
                ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                if (selectItems.size() == 0) {
                    showMessage("请选择图片");
                    return;
                }
                // Only the first path is used, and the picker is opened with a maximum of one
                // image.
                String path = selectItems.get(0);
                sendFile(path);
            }
        }

    }

    private void sendFile(String path) {
        // The loading view is shown before compression, and every branch of the upload callback
        // dismisses it.
        showLoad();
        // The compressed file's path is used both for the upload and, on success, for the preview,
        // so what is shown is what was sent.
        String finalPath = CompressImageUtil.getInstance().compressImageToSD(getApplicationContext(), path, 800L).getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        File f = new File(finalPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), f);
        // The image is sent as the form field "file", using the compressed file's own name and an
        // image/png content type.
        builder.addFormDataPart("file", f.getName(), requestBody);

        HttpTool.getInstance(getApplicationContext()).postFile(HttpUrl.UPLOAD_FILE, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    showMessage("网络异常,请稍后再试");
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String content) {
                Log.e("身份证上传:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // The reply's data string is kept and later sent by addCard as cardFront
                        // or cardBack; the server's message is shown on any other code.
                        String data = object.optString("data");
                        if (isCard) {
                            card = data;
                            // Memory and disk caching are both off, so the preview is read from
                            // the file each time and not from an earlier cached image.
                            Glide.with(CardActivity.this).load(finalPath)
                                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.mipmap.front1).into(cardImage);
                        } else {
                            bank = data;
                            Glide.with(CardActivity.this).load(finalPath)
                                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.mipmap.back1).into(bankImage);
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

    /**
     * Values returned by the two uploads. Each stays null until its upload succeeds, and
     * org.json's put with a null value removes the key, so addCard leaves out any image that was
     * not uploaded.
     */
    String card;
    String bank;

    private void addCard(String name, String number) {
        showLoad();
        JSONObject object = new JSONObject();
        try {
            object.put("cardName", name);
            object.put("cardNo", number);
            object.put("cardFront", card);
            object.put("cardBack", bank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.SAVE_USER_AUTH, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String content) {
                Log.e("实名认证:", content);
                try {
                    // The loading view is dismissed as soon as any reply arrives, before it is
                    // parsed.
                    dismissLoad();
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // A success shows a message and closes the screen without setting a result
                        // for the caller.
                        showMessage("实名认证成功");
                        finish();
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
                int id = v.getId();
                if (id == R.id.card_image) {
                    // isCard must be set before the picker starts, because both images use the
                    // same request code and only this flag tells the results apart.
                    isCard = true;
                    ImagePicker.getInstance()
                            .setTitle("图片选择")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(1)//设置最大选择图片数目
                            .setSingleType(false)
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .start(CardActivity.this, 1697);
                } else if (id == R.id.bank_image) {
                    isCard = false;
                    ImagePicker.getInstance()
                            .setTitle("图片选择")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(1)//设置最大选择图片数目
                            .setSingleType(false)
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .start(CardActivity.this, 1697);
                } else if (id == R.id.confrim_button) {
                    String name = nameEdit.getText().toString().trim();
                    String number = cardNumberEdit.getText().toString().trim();
                    // The name is checked before the ID number, and the first empty one stops the
                    // submit with its own prompt; the upload values are sent as they are.
                    if (StringFormatUtil.isStringEmpty(name)) {
                        showMessage("请输入真实姓名");
                        return;
                    }
                    if (StringFormatUtil.isStringEmpty(number)) {
                        showMessage("请输入身份证号");
                        return;
                    }
                    addCard(name, number);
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
        setTitleMiddle("实名认证");
        setDefaultBack();
        setTitleRight("");
    }
}
