/*
 * A compound view for one inspection item that shows the bound item's title, a grid of options fed
 * by CarCheckAdapter, a remark field and three photo slots. setData must run before the view is
 * used, because it binds the NineChekBeen that the view then writes into: the remark text goes to
 * edit and uploaded photo URLs go to image1–image3. The extra section linearLayout is re-evaluated
 * from two paths, the remark TextWatcher and the adapter callback onReuslt. It is shown when the
 * remark is non-blank or when the first checked option is not "正常". Tapping a photo slot records
 * the slot in type and opens the image picker, and sendFile later uploads the chosen image into
 * that slot.
 */
package com.bralazo.daxiangpaiche.ui.sale.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.sale.CommonCheckActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarCheckAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.CommenBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.NineChekBeen;
import com.bralazo.daxiangpaiche.utils.CompressImageUtil;
import com.bralazo.daxiangpaiche.utils.GlideLoader;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NineCheckLayout extends RelativeLayout implements CarCheckAdapter.OnResultData{

    /**
     * Child views found in initView. linearLayout is the section whose visibility follows the
     * option and remark state.
     */
    TextView titleText;
    NoScrollGridView gridView;
    EditText editText;
    ImageView image1View;
    ImageView image2View;
    ImageView image3View;
    LinearLayout linearLayout;

    Context context;
    CarCheckAdapter carCheckAdapter;
    protected UnDoubleClickListenerEx mUnDoubleClickListener;


    /**
     * Bound in setData and mutated in place: edit, image1, image2 and image3 are written by this
     * view.
     */
    NineChekBeen nineChekBeen;
    ScrollView scrollView;


    /**
     * Index of this item, copied into CommonCheckActivity.position when a photo slot is tapped.
     */
    int position;
    public NineCheckLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NineCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NineCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // With this view passed as root, the layout is attached to this RelativeLayout and the
        // returned view is this same object.
        View view = inflate(getContext(), R.layout.item_nine_check, this);
        // One listener instance serves all three photo slots and tells them apart by view id.
        mUnDoubleClickListener = getUnDoubleClickListener();
        titleText = (TextView)view.findViewById(R.id.title_text);
        gridView = (NoScrollGridView)view.findViewById(R.id.grid_view);
        editText = (EditText)view.findViewById(R.id.edit);
        image1View = (ImageView)view.findViewById(R.id.image_1_view);
        image2View = (ImageView)view.findViewById(R.id.image_2_view);
        image3View = (ImageView)view.findViewById(R.id.image_3_view);
        linearLayout = (LinearLayout)view.findViewById(R.id.linear_layout1);

        image1View.setOnClickListener(mUnDoubleClickListener);
        image2View.setOnClickListener(mUnDoubleClickListener);
        image3View.setOnClickListener(mUnDoubleClickListener);

    }

    /**
     * Each call builds a fresh CarCheckAdapter over the bean's option list and hooks its result
     * callback to onReuslt.
     */
    public void setData(final NineChekBeen nineChekBeen, String title, int position,ScrollView scrollView){
        this.nineChekBeen = nineChekBeen;
        this.position = position;
        this.scrollView = scrollView;

        titleText.setText(nineChekBeen.title);
        carCheckAdapter = new CarCheckAdapter(context);
        carCheckAdapter.setData(nineChekBeen.commenBeenList);
        carCheckAdapter.setRefresh(this::onReuslt);
        carCheckAdapter.setScollerData(null);
        gridView.setAdapter(carCheckAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored, but visibility uses the trimmed text, so a remark of "
                // " is treated as blank. In that case the section hides unless an abnormal option
                // is checked.
                nineChekBeen.edit= s.toString();
                if(s.toString().trim().length()>0){
                    linearLayout.setVisibility(VISIBLE);
                }else{
                    if(isChecked(nineChekBeen.commenBeenList)){
                        linearLayout.setVisibility(VISIBLE);
                    }else{
                        linearLayout.setVisibility(GONE);
                    }
                }
            }
        });

    }
    // True when the first checked item is anything other than "正常".
    private boolean isChecked(List<CommenBeen> commenBeenList){
        // An empty list, or one with nothing checked, yields false.
        boolean isCheck = false;
        for (int i=0;i<commenBeenList.size();i++){
            if(commenBeenList.get(i).isChecked){
                if(commenBeenList.get(i).name.equals("正常")){
                    isCheck= false;
                }else{
                    isCheck= true;
                }
                break;
            }
        }
        return isCheck;
    }

    /**
     * Photo slot chosen by the last tap: 1, 2 or 3. It is read when the upload response arrives,
     * not when sendFile starts.
     */
    int type = 1;
    /**
     * Compresses the image at path, posts it as multipart form field "file" to UPLOAD_FILE, and on
     * code "200" stores the returned data URL in the slot selected by type. A loading dialog stays
     * up from the start until every response path dismisses it.
     */
    public void sendFile(String path) {
        showLoad();
        File file_1 = CompressImageUtil.getInstance().compressImageToSD(context,path, 800L);
        // The compressed file's path is used both for the upload body and for the local preview
        // below.
        final String finalPath = file_1.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(finalPath);
        // The media type is image/png for every upload, whatever the source format.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), body);
        HttpTool.getInstance(context).postFile(HttpUrl.UPLOAD_FILE, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e,boolean isInternet) {
                dismissLoad();
                // When isInternet is false, the dialog is closed and no message is shown.
                if (isInternet) {
                    ToastUtil.getInstance().showToast(context, "网络异常,请稍后再试");
                }
            }
            @Override
            public void onSuccess(String content) {
                Log.e("图片上传:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // The code is compared as a string. optString returns "" for a missing key, so
                    // a response without "code" takes the else branch.
                    if (code.equals("200")) {
                        String imageUrl = object.optString("data");
                        switch (type){
                            case 1:
                                nineChekBeen.image1 = imageUrl;
                                // The preview shows the local compressed file, not the server URL.
                                // Skipping the memory and disk caches makes Glide decode the file
                                // each time. On a load error the add-icon placeholder is shown.
                                Glide.with(context).load(finalPath).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error( R.mipmap.picadd_icon).into(image1View);
                                break;
                            case 2:
                                nineChekBeen.image2 = imageUrl;
                                Glide.with(context).load(finalPath).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error( R.mipmap.picadd_icon).into(image2View);
                                break;
                            case 3:
                                nineChekBeen.image3 = imageUrl;
                                Glide.with(context).load(finalPath).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error( R.mipmap.picadd_icon).into(image3View);
                                break;
                        }
                        dismissLoad();
                    } else {
                        dismissLoad();
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(context, msg);
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    ToastUtil.getInstance().showToast(context, "图片上传失败,请稍后再试");
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onReuslt(List<CommenBeen> commenBeenList,String scoller) {
        // A non-empty scoller additionally scrolls the page to the bottom. In both branches
        // visibility depends on the options and on whether the remark text is non-blank.
        if(StringFormatUtil.isStringEmpty(scoller)){
            if(isChecked(commenBeenList) || editText.getText().toString().trim().length()>0){
                linearLayout.setVisibility(VISIBLE);
            }else{
                linearLayout.setVisibility(GONE);
            }
        }else{
            // new Handler() binds to the calling thread's looper. Posting delays fullScroll to a
            // later message, after the visibility change below has been applied.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            if(isChecked(commenBeenList) || editText.getText().toString().trim().length()>0){
                linearLayout.setVisibility(VISIBLE);
            }else{
                linearLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * Created lazily on the first showLoad and reused on later calls.
     */
    Dialog progressDialog;
    public void showLoad() {
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.dialog_location);
            // The back key can close the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("请稍后");
        }
        progressDialog.show();
    }

    public void dismissLoad() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Each branch sets the slot, publishes this item's position, then opens a
                // single-image picker with camera enabled.
                switch (v.getId()) {
                    case R.id.image_1_view:
                        type = 1;
                        // This is a static field, so it is shared by every NineCheckLayout; the
                        // most recently tapped item's position wins.
                        CommonCheckActivity.position = position;
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false)
                                .setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader())
                                .start((Activity) context, 1697);
                        break;
                    case R.id.image_2_view:
                        type = 2;
                        CommonCheckActivity.position = position;
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false)
                                .setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader())
                                .start((Activity) context, 1697);
                        break;
                    case R.id.image_3_view:
                        type = 3;
                        CommonCheckActivity.position = position;
                        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false)
                                .setMaxCount(1).setSingleType(false).setImageLoader(new GlideLoader())
                                .start((Activity) context, 1697);
                        break;
                }
            }
        };
    }

}
