/*
 * Loads one inspection section's check items from the server, shows one NineCheckLayout per item,
 * and returns the filled-in items to the caller. onCreate reads the section title and id from the
 * intent and builds the view. requestDection maps the title to a path segment, parses the reply
 * into nineChekBeenList1, and adds a child layout in the same order. Image picks come back through
 * onActivityResult and go to the child chosen by the static position. Confirm checks that every
 * damaged item has a photo, copies the items that have notes or images into a result intent, and
 * finishes. Back and the title's left button ask for confirmation before leaving without a result.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.sale.been.CommenBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.NineChekBeen;
import com.bralazo.daxiangpaiche.ui.sale.view.NineCheckLayout;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonCheckActivity extends BaseTitleActivity {
    Button confrimButton;
    LinearLayout linearLayout;
    String detectionId,title;
    /**
     * Every item parsed from the reply, in reply order. Index i here matches the NineCheckLayout
     * added for that item, and the confirm handler reads this list.
     */
    ArrayList<NineChekBeen> nineChekBeenList1 = new ArrayList<>();
    ScrollView scrollView;
    /**
     * Static, so it is shared by every instance of this activity. It starts at -1 until
     * setPosition is called, and onActivityResult uses it to pick the child that receives an
     * image.
     */
    public static int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads title before the view is built and the request is sent, because requestDection
        // switches on it and initTitle displays it.
        getIntentData();
        setContentView(R.layout.activity_common_check);
        initView();
        requestDection();
    }

    private void initView() {
        linearLayout = findViewById(R.id.linear_layout1);
        confrimButton = findViewById(R.id.confrim_button);
        scrollView = findViewById(R.id.scoller_view);
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (v.getId() == R.id.confrim_button) {
                    // Builds a new result list rather than returning nineChekBeenList1, so only
                    // items that carry content are sent back.
                    ArrayList<NineChekBeen> nineChekBeenList = new ArrayList<>();
                    for (int i = 0; i < nineChekBeenList1.size(); i++) {
                        NineChekBeen nineChekBeen = new NineChekBeen();
                        NineChekBeen nineChekBeen2 = nineChekBeenList1.get(i);
                        for (int j = 0; j < nineChekBeen2.commenBeenList.size(); j++) {
                            CommenBeen commenBeen = nineChekBeen2.commenBeenList.get(j);
                            // If any option other than 正常 is checked on an item that has no image
                            // in any of its three slots, the whole confirm stops with a message.
                            // For example, one item marked as scratched with no photo blocks the
                            // result for all items.
                            if (!commenBeen.name.equals("正常")&&commenBeen.isChecked) {
                                    if (StringFormatUtil.isStringEmpty(nineChekBeen2.image1)&&StringFormatUtil.isStringEmpty(nineChekBeen2.image2)&&StringFormatUtil.isStringEmpty(nineChekBeen2.image3)){
                                        showMessage("请上传受损图片");
                                        return;
                                    }
                                }
                            }
                            // An item is returned only if it has note text or at least one image.
                            // An item with only option choices and no note or image is left out of
                            // the result.
                            if (!StringFormatUtil.isStringEmpty(nineChekBeen2.edit) || !StringFormatUtil.isStringEmpty(nineChekBeen2.image1) || !StringFormatUtil.isStringEmpty(nineChekBeen2.image2)|| !StringFormatUtil.isStringEmpty(nineChekBeen2.image3) ) {
                                nineChekBeen.title = nineChekBeen2.title;
                                nineChekBeen.edit = nineChekBeen2.edit;
                                nineChekBeen.id = nineChekBeen2.id;
                                nineChekBeen.subType = nineChekBeen2.subType;
                                nineChekBeen.itemArr = nineChekBeen2.itemArr;
                                nineChekBeen.image1 = nineChekBeen2.image1;
                                nineChekBeen.image2 = nineChekBeen2.image2;
                                nineChekBeen.image3 = nineChekBeen2.image3;
                                // The option list is shared, not copied, so the returned bean
                                // points at the same CommenBeen objects the layouts edited.
                                nineChekBeen.commenBeenList = nineChekBeen2.commenBeenList;
                                nineChekBeenList.add(nineChekBeen);
                            }
                        }
                        Intent intent = new Intent();
                        // Returns the filtered list under the key "nineChekBeenList" with
                        // RESULT_OK and closes the screen.
                        intent.putExtra("nineChekBeenList",nineChekBeenList);
                        setResult(RESULT_OK,intent);
                        finish();
                }
            }
        };
    }

    public void requestDection(){
        StringBuilder stringBuilder = new StringBuilder();
        // Maps the section title to a path segment. For example, "车顶" appends "/10", so the
        // request goes to SELECT_DECTION with "/10". A title not listed appends nothing.
        switch (title){
            case "左前车身":
                stringBuilder.append("/1");
                break;
            case "左后车身":
                stringBuilder.append("/2");
                break;
            case "右前车身":
                stringBuilder.append("/3");
                break;
            case "右后车身":
                stringBuilder.append("/4");
                break;
            case "履历核对":
                stringBuilder.append("/7");
                break;
            case "内部功能检测":
                stringBuilder.append("/6");
                break;
            case "前部":
                stringBuilder.append("/5");
                break;
            case "车顶":
                stringBuilder.append("/10");
                break;
            case "后部区域":
                stringBuilder.append("/9");
                break;
            case "举升检查":
                stringBuilder.append("/8");
                break;
            default:
                break;
        }
        HttpTool httpsUtil = HttpTool.getInstance(getApplicationContext());
        httpsUtil.get(HttpUrl.SELECT_DECTION, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e,boolean isInternet) {
                if (isInternet){
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("99项检测:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Any code other than "200" only shows the server message, and no items are
                    // added.
                    if (code.equals("200")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NineChekBeen nineChekBeen = new NineChekBeen();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            nineChekBeen.id = jsonObject1.getString("id");
                            nineChekBeen.title = jsonObject1.getString("checkItem");
                            nineChekBeen.itemArr = jsonObject1.getString("itemArr");
                            nineChekBeen.subType = jsonObject1.getString("subType");
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("checkContent");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                String str = jsonArray1.getString(j);
                                CommenBeen commenBeen;
                                // Only the option 正常 starts checked, so a freshly loaded item
                                // passes the damage-photo check on confirm until another option is
                                // checked.
                                if (str.equals("正常")){
                                    commenBeen = new CommenBeen(str,true);
                                }else {
                                    commenBeen = new CommenBeen(str,false);
                                }
                                nineChekBeen.commenBeenList.add(commenBeen);
                            }
                            nineChekBeenList1.add(nineChekBeen);
                            // Each item gets its own layout, given its index i and the scroll
                            // view. Children are appended in the same order as nineChekBeenList1,
                            // and onActivityResult relies on that order when it looks up a child
                            // by index.
                            NineCheckLayout nineCheckLayout = new NineCheckLayout(CommonCheckActivity.this);
                            nineCheckLayout.setData(nineChekBeen,title,i,scrollView);
                            linearLayout.addView(nineCheckLayout);
                        }
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop. Items already added stay both in the list and
                    // on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records which child layout should receive the next picked image. Because the field is
     * static, the last value set by any instance wins.
     */
    public void setPosition(int position){
        CommonCheckActivity.position = position;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        detectionId = intent.getStringExtra("detectionId");
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the same confirmation dialog as the title's
        // left button.
        buildConmmonDialog("信息尚未保存，确定返回？");
    }

    private void buildConmmonDialog(String content) {
        AlertDialog.Builder builder=new AlertDialog.Builder(CommonCheckActivity.this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);//必须返回才能退出
        final AlertDialog dialog = builder.create();
        // Together with setCancelable(false), this keeps the dialog open until one of its two
        // buttons is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView contentText = view.findViewById(R.id.content_text);
        Button conrimButton = view.findViewById(R.id.confrim_button);
        Button cancleButton = view.findViewById(R.id.cancle_button);
        contentText.setText(content);
        cancleButton.setText("取消");
        conrimButton.setText("确定");
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        conrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Finishing here sets no result, so the caller gets RESULT_CANCELED and none of
                // the entered data.
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1697 is handled here.
        if (resultCode == RESULT_OK && requestCode == 1697) {
            ArrayList<String> mChosedImg = data.getStringArrayListExtra("selectItems");
            if (mChosedImg.size() == 0) {
                showMessage("请选择图片");
                return;
            }
            // Only the first selected path is used. It is sent to the child at the static
            // position, so setPosition must have stored a valid child index before this result
            // arrives.
            String path = mChosedImg.get(0);
            NineCheckLayout nineCheckLayout = (NineCheckLayout) linearLayout.getChildAt(position);
            nineCheckLayout.sendFile(path);
        }
    }

    @Override
    public void onClickLeft() {
        buildConmmonDialog("信息尚未保存，确定返回？");
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // The middle title is the section name read from the intent in getIntentData.
        setTitleMiddle(title);
        setDefaultBack();
        setTitleRight("");
    }
}
