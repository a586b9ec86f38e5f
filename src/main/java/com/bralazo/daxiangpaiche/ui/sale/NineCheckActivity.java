/*
 * Collects a vehicle inspection across ten section screens plus a remark screen, then uploads it
 * as one JSON request. Each section row opens CommonCheckActivity (or RemarkActivity for the
 * remark) with startActivityForResult under its own request code. onActivityResult stores the
 * returned list in listMap under an index 0–9 and the remark text in remark, and marks the index
 * 0–10 in maps. The next button submits only once maps holds all eleven indices; add() then
 * flattens listMap and the remark into a detection array and posts it with the detectionId. A 200
 * reply opens PutActivity with the carId; a 401 clears the token and opens login.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.been.NineChekBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
  添加车辆检测
 */
public class NineCheckActivity extends BaseTitleActivity {
    /**
     * Intent extras are read before the views are bound, and the click handlers read detectionId
     * and carId only later, so both fields are set before any user action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_check);
        getIntentData();
        initView();
    }

    /**
     * Either extra is null when the launching Intent lacks it; nothing here checks them before
     * they are forwarded to the section screens and into the upload body.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        detectionId = intent.getStringExtra("detectionId");
        carId = intent.getStringExtra("carId");
    }

    /**
     * Eleven clickable rows, one per section plus the remark row; their ids are what the click
     * switch dispatches on.
     */
    RelativeLayout leftFrontLayout;
    RelativeLayout leftAfterLayout;
    RelativeLayout afterLayout;
    RelativeLayout rightAfterLayout;
    RelativeLayout rightFrontLayout;
    RelativeLayout rooflayout;
    RelativeLayout frontLayout;
    RelativeLayout inLayout;
    RelativeLayout riseLayuot;  //举升检查
    RelativeLayout resumeLayout;
    RelativeLayout commentLayout;

    /**
     * Status labels, one per row, switched to green entered text when that row's result comes
     * back.
     */
    TextView leftFrontText;
    TextView leftAfterText;
    TextView afterText;
    TextView rightAfterText;
    TextView rightFrontText;
    TextView roofText;
    TextView frontText;
    TextView inText;
    TextView riseText;
    TextView resumeText;
    TextView commentText;
    Button nextButton;

    /**
     * Only the keys matter: indices 0–9 for sections and 10 for the remark, each stored with an
     * empty value, so re-entering a section overwrites its key and the size counts distinct rows
     * done, reaching 11 only when all are entered.
     */
    Map<Integer, String> maps = new HashMap<>();                               //记录已录入的检测项
    /**
     * Keyed by the same 0–9 section index as maps; the remark is kept separately in remark rather
     * than here.
     */
    Map<Integer, ArrayList<NineChekBeen>> listMap = new HashMap<>();            // 存储每个检测项数据 列表
    /**
     * Text returned by RemarkActivity; it stays null until that screen answers, and add() sends a
     * remark entry only when it is non-empty.
     */
    String remark;

    /**
     * detectionId is passed to each section screen and into the upload body; carId is only
     * forwarded to PutActivity after a successful upload.
     */
    String detectionId;
    String carId;

    /**
     * Builds a new listener on every call, so initView hands each of the twelve views its own
     * instance; all of them share this one switch on the clicked view id.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    // Each section case starts the same check screen, differing only in the title
                    // extra and the request code; onActivityResult relies on each code being
                    // distinct to know which section answered.
                    case R.id.left_front_layout:
                        //左前车身
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "左前车身");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a12);
                        break;
                    case R.id.left_after_layout:
                        //左后车身
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "左后车身");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a13);
                        break;
                    case R.id.after_layout:
                        //后部区域
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "后部区域");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a14);
                        break;
                    case R.id.right_after_layout:
                        //右后车身
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "右后车身");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a15);
                        break;
                    case R.id.right_front_layout:
                        //右前车身
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "右前车身");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a16);
                        break;
                    case R.id.roof_layout:
                        //车顶
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "车顶");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a17);
                        break;
                    case R.id.front_layout:
                        //前部
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "前部");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a18);
                        break;
                    case R.id.in_layout:
                        //内部功能检测
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "内部功能检测");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a19);
                        break;
                    case R.id.rise_layout:
                        //举升检查
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "举升检查");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a20);
                        break;
                    case R.id.resume_layout:
                        //履历核对
                        intent = new Intent(NineCheckActivity.this, CommonCheckActivity.class);
                        intent.putExtra("title", "履历核对");
                        intent.putExtra("detectionId", detectionId);
                        startActivityForResult(intent, 0x6a21);
                        break;
                    // The remark screen gets no title or detectionId, and its reply is read as a
                    // plain string extra rather than a list.
                    case R.id.comment_layout:
                        //备注
                        intent = new Intent(NineCheckActivity.this, RemarkActivity.class);
                        startActivityForResult(intent, 0x6a22);
                        break;
                    // Eleven entries means every index 0–10 is present. Example: all ten sections
                    // entered but no remark gives size 10, so the message is shown and nothing is
                    // sent.
                    case R.id.next_button:         //添加车检
                        if (maps.size() < 11) {
                            showMessage("还有数据未录入");
                            return;
                        }
                        add();
                        break;
                }
            }
        };
    }


    //提交检测数据
    private void add() {
        // The loading indicator is shown before the body is built; each callback path below
        // dismisses it.
        showLoad();
        JSONObject json = new JSONObject();
        try {
            json.put("detectionId", detectionId);
            JSONArray array = new JSONArray();
            // Every item from every section is flattened into one array; the section index itself
            // is not sent, each item carries its own subType, and HashMap does not guarantee
            // iteration in index order.
            for (Map.Entry<Integer, ArrayList<NineChekBeen>> entry : listMap.entrySet()) {        //每部分检测项
                ArrayList<NineChekBeen> commonCheckBeens = entry.getValue();
                for (int i = 0; i < commonCheckBeens.size(); i++) {   //每条检测项
                    JSONObject item = new JSONObject();
                    NineChekBeen commonCheckBeen = entry.getValue().get(i);
                    item.put("id", commonCheckBeen.id);
                    item.put("itemArr", commonCheckBeen.itemArr);
                    item.put("checkName", commonCheckBeen.title);
                    item.put("subType", commonCheckBeen.subType);
                    // Only non-empty image slots are added, in slot order, so an item with image1
                    // and image3 set yields a two-element array.
                    JSONArray imageArr = new JSONArray();
                    if (!StringFormatUtil.isStringEmpty(commonCheckBeen.image1)) {
                        imageArr.put(commonCheckBeen.image1);
                    }
                    if (!StringFormatUtil.isStringEmpty(commonCheckBeen.image2)) {
                        imageArr.put(commonCheckBeen.image2);
                    }
                    if (!StringFormatUtil.isStringEmpty(commonCheckBeen.image3)) {
                        imageArr.put(commonCheckBeen.image3);
                    }
                    item.put("image", imageArr);
                    JSONArray content = new JSONArray();
                    // Only checked options are sent, by name. The free-text edit is added right
                    // after each checked option, so two checked options with edit "x" give [name1,
                    // x, name2, x]; with none checked the edit is not sent.
                    for (int j = 0; j < commonCheckBeen.commenBeenList.size(); j++) {         //每条检测项的选项
                        if (commonCheckBeen.commenBeenList.get(j).isChecked) {
                            content.put(commonCheckBeen.commenBeenList.get(j).name);
                            if (!StringFormatUtil.isStringEmpty(commonCheckBeen.edit)) {
                                content.put(commonCheckBeen.edit);
                            }
                        }
                    }
                    item.put("content", content);
                    array.put(item);
                }
            }

            // The remark rides in the same array as an extra item with id 0, subType 11 and
            // itemArr 0, added only when the text is non-empty, although the remark row counts
            // toward the eleven entries either way.
            if (!StringFormatUtil.isStringEmpty(remark)) {

                JSONObject object = new JSONObject();
                object.put("id", 0);
                object.put("subType", 11);
                object.put("itemArr", 0);
                JSONArray array1 = new JSONArray();
                array1.put(remark);
                object.put("content", array1);
                object.put("image", new JSONArray());
                object.put("checkName", "备注");
                array.put(object);
            }
            json.put("detection", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response arrives through the callback; this method returns right after issuing the
        // request.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.ADD_CHECKED, json.toString(), new HttpTool.onHttpCallBack() {
            // The toast appears only when the failure is flagged with isInterNet true; otherwise
            // the load is dismissed without a message.
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("上传检测:", content);
                try {
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(content);
                    // The code is compared as a string; optString gives an empty string for a
                    // missing field, which falls into the error branch.
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // On success PutActivity is started with the carId; this activity is not
                        // finished and stays on the back stack.
                        Intent intent = new Intent(NineCheckActivity.this, PutActivity.class);
                        intent.putExtra("carId", carId);
                        startActivity(intent);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // A 401 shows the server message, then clears the stored token and opens
                        // LoginActivity.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored, so a row stays unentered until its screen returns
        // RESULT_OK; data is then read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Each section case maps its request code to a fixed index 0–9, stores the list in
                // listMap, marks the same index in maps and turns the label green; returning again
                // from a section replaces its earlier list.
                case 0x6a12:  //左前车身
                    ArrayList<NineChekBeen> beens = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(0, beens);
                    leftFrontText.setText("已录入");
                    leftFrontText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(0, "");
                    break;
                case 0x6a13:  //左后车身
                    ArrayList<NineChekBeen> beens1 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(1, beens1);
                    leftAfterText.setText("已录入");
                    leftAfterText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(1, "");
                    break;
                case 0x6a14:  //后部区域
                    ArrayList<NineChekBeen> beens2 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(2, beens2);
                    afterText.setText("已录入");
                    afterText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(2, "");
                    break;
                case 0x6a15:  //右后车身
                    ArrayList<NineChekBeen> beens3 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(3, beens3);
                    rightAfterText.setText("已录入");
                    rightAfterText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(3, "");
                    break;
                case 0x6a16:  //右前车身
                    ArrayList<NineChekBeen> beens4 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(4, beens4);
                    rightFrontText.setText("已录入");
                    rightFrontText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(4, "");
                    break;
                case 0x6a17:  //车顶
                    ArrayList<NineChekBeen> beens5 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(5, beens5);
                    roofText.setText("已录入");
                    roofText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(5, "");
                    break;
                case 0x6a18:  //前部
                    ArrayList<NineChekBeen> beens6 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(6, beens6);
                    frontText.setText("已录入");
                    frontText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(6, "");
                    break;
                case 0x6a19:  //内部功能检测
                    ArrayList<NineChekBeen> beens7 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(7, beens7);
                    inText.setText("已录入");
                    inText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(7, "");
                    break;
                case 0x6a20:  //举升检查
                    ArrayList<NineChekBeen> beens8 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(8, beens8);
                    riseText.setText("已录入");
                    riseText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(8, "");
                    break;

                case 0x6a21:  //履历核对
                    ArrayList<NineChekBeen> beens10 = data.getParcelableArrayListExtra("nineChekBeenList");
                    listMap.put(9, beens10);
                    resumeText.setText("已录入");
                    resumeText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(9, "");
                    break;
                // The remark sets index 10 in maps whatever text came back, so an empty remark
                // still counts as entered.
                case 0x6a22:  //备注
                    remark = data.getStringExtra("remark");
                    commentText.setText("已录入");
                    commentText.setTextColor(Color.parseColor("#37C976"));
                    maps.put(10, "");
                    break;
            }
        }
    }

    /**
     * Must run after setContentView in onCreate, since every lookup reads the inflated
     * activity_nine_check layout.
     */
    private void initView() {
        leftFrontLayout = (RelativeLayout) findViewById(R.id.left_front_layout);   //左前车身
        leftAfterLayout = (RelativeLayout) findViewById(R.id.left_after_layout);   //左后车身
        afterLayout = (RelativeLayout) findViewById(R.id.after_layout);       //后部区域
        rightAfterLayout = (RelativeLayout) findViewById(R.id.right_after_layout);  //右后车身
        rightFrontLayout = (RelativeLayout) findViewById(R.id.right_front_layout); //右前车身
        rooflayout = (RelativeLayout) findViewById(R.id.roof_layout);         //车顶
        frontLayout = (RelativeLayout) findViewById(R.id.front_layout);        //前部
        inLayout = (RelativeLayout) findViewById(R.id.in_layout);           //内部功能检测
        riseLayuot = (RelativeLayout) findViewById(R.id.rise_layout);
        resumeLayout = (RelativeLayout) findViewById(R.id.resume_layout);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);

        leftFrontText = (TextView) findViewById(R.id.left_front_text);
        leftAfterText = (TextView) findViewById(R.id.left_after_text);
        afterText = (TextView) findViewById(R.id.after_text);
        rightAfterText = (TextView) findViewById(R.id.right_after_text);
        rightFrontText = (TextView) findViewById(R.id.right_front_text);
        roofText = (TextView) findViewById(R.id.roof_text);
        frontText = (TextView) findViewById(R.id.front_text);
        inText = (TextView) findViewById(R.id.in_text);
        riseText = (TextView) findViewById(R.id.rise_text);
        resumeText = (TextView) findViewById(R.id.resume_text);
        commentText = (TextView) findViewById(R.id.comment_text);

        nextButton = (Button) findViewById(R.id.next_button);

        // All twelve views route their clicks through the one switch in getUnDoubleClickListener.
        leftFrontLayout.setOnClickListener(getUnDoubleClickListener());
        leftAfterLayout.setOnClickListener(getUnDoubleClickListener());
        afterLayout.setOnClickListener(getUnDoubleClickListener());
        rightAfterLayout.setOnClickListener(getUnDoubleClickListener());
        rightFrontLayout.setOnClickListener(getUnDoubleClickListener());
        rooflayout.setOnClickListener(getUnDoubleClickListener());
        frontLayout.setOnClickListener(getUnDoubleClickListener());
        inLayout.setOnClickListener(getUnDoubleClickListener());
        riseLayuot.setOnClickListener(getUnDoubleClickListener());
        resumeLayout.setOnClickListener(getUnDoubleClickListener());
        commentLayout.setOnClickListener(getUnDoubleClickListener());
        nextButton.setOnClickListener(getUnDoubleClickListener());

    }


    /**
     * The left title action just closes the screen; entered data held only in the fields is
     * discarded with it.
     */
    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    /**
     * Sets the fixed title text, the default back action and an empty right title.
     */
    @Override
    public void initTitle() {
        setTitleMiddle("99项检测");
        setDefaultBack();
        setTitleRight("");
    }

}
