/*
 * Lets the user fill in the listing form for a car (six single-choice option grids plus a price)
 * and post it to the server under the car id received in the intent. Each grid has its own
 * CarPutCheckAdapter, registered with this activity and a tag from 1 to 6; onReuslt stores the
 * reported choice for that tag in one of commenBeen1 to commenBeen6. The confirm button runs
 * confrim, which checks that every choice and the price are present, builds a JSON body and posts
 * it through HttpTool. A successful reply opens a blocking dialog and starts a three-second
 * countdown, which then closes the dialog, raises SaleCarListActivity.isRefresh and calls
 * finishCar.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarPutCheckAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.CommenBeen;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.MileagePop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.PreparePop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SituationPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 车辆信息上传
 */

public class PutActivity extends BaseTitleActivity implements CarPutCheckAdapter.OnResultData{

    /**
     * Six option grids, one for each choice group; the adapter for each one is set up in setData.
     */
    NoScrollGridView aGridView;

    NoScrollGridView bGridView;

    NoScrollGridView cGridView;

    NoScrollGridView dGridView;

    NoScrollGridView eGridView;

    NoScrollGridView fGridView;

    /**
     * These three labels are not part of the form; each one opens its own pop window when tapped.
     */
    TextView aText;

    TextView bText;

    TextView cText;

    EditText priceEdit;

    Button confrimButton;

    MileagePop mileagePop;
    SituationPop situationPop;
    PreparePop preparePop;
    CarPutCheckAdapter carPutCheckAdapter;

    /**
     * Option lists backing the six grids, in the same a to f order; every entry starts unselected
     * (false).
     */
    List<CommenBeen> commenBeenLista = new ArrayList<>();
    List<CommenBeen> commenBeenListb = new ArrayList<>();
    List<CommenBeen> commenBeenListc = new ArrayList<>();
    List<CommenBeen> commenBeenListd = new ArrayList<>();
    List<CommenBeen> commenBeenListe = new ArrayList<>();
    List<CommenBeen> commenBeenListf = new ArrayList<>();

    /**
     * The choice reported for each grid tag, null until the user picks an option; confrim refuses
     * to submit while any of them is null.
     */
    CommenBeen commenBeen1,commenBeen2,commenBeen3,commenBeen4,commenBeen5,commenBeen6;

    /**
     * Read from the "carId" extra and sent as the "id" field of the upload body.
     */
    String carId;
    /**
     * Created only in buildDialog, which runs before the countdown starts, so it is already set
     * when the timer's onFinish dismisses it.
     */
    AlertDialog dialog;
    CountDownTimer countDownTimer;

    /**
     * initView must run before setData because setData attaches adapters to the grids that
     * initView looks up. The countdown is created here, so onDestroy can always cancel it, even if
     * no upload ever happened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put);
        getIntentData();
        initView();
        setData();
        setCodeTime();

    }

    private void getIntentData() {

        carId = getIntent().getStringExtra("carId");
    }

    /**
     * Builds a 3000 ms countdown with a 1000 ms tick but does not start it; buildDialog starts it
     * after a successful upload. onTick is left empty, so only the end of the countdown does
     * anything.
     */
    private void setCodeTime() {

        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // When time is up, the success dialog is closed, the list screen is flagged for
                // refresh through the static SaleCarListActivity.isRefresh, and finishCar is
                // called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();
                        countDownTimer.cancel();
                        SaleCarListActivity.isRefresh = true;
                        finishCar();
                    }
                });

            }
        };

    }

    private void initView() {

        aGridView = (NoScrollGridView) findViewById(R.id.grid_a_view);
        bGridView = (NoScrollGridView) findViewById(R.id.grid_b_view);
        cGridView = (NoScrollGridView) findViewById(R.id.grid_c_view);
        dGridView = (NoScrollGridView) findViewById(R.id.grid_d_view);
        eGridView = (NoScrollGridView) findViewById(R.id.grid_e_view);
        fGridView = (NoScrollGridView) findViewById(R.id.grid_f_view);
        aText = (TextView) findViewById(R.id.a_text);
        bText = (TextView) findViewById(R.id.b_text);
        cText = (TextView) findViewById(R.id.c_text);
        priceEdit = (EditText) findViewById(R.id.price_edit);
        confrimButton = (Button) findViewById(R.id.confrim_button);

        aText.setOnClickListener(getUnDoubleClickListener());
        bText.setOnClickListener(getUnDoubleClickListener());
        cText.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());

    }

    /**
     * A new adapter is created for each grid, so the carPutCheckAdapter field ends up holding only
     * the one for grid f. The number passed to setRefresh is the tag that onReuslt switches on, so
     * grid a fills commenBeen1, and so on through grid f and commenBeen6.
     */
    private void setData(){

        commenBeenLista.add(new CommenBeen("爆款好车",false));
        commenBeenLista.add(new CommenBeen("独家好车",false));
        commenBeenLista.add(new CommenBeen("合作好车",false));

        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenLista);
        carPutCheckAdapter.setRefresh(this,1);
        aGridView.setAdapter(carPutCheckAdapter);

        commenBeenListb.add(new CommenBeen("明拍",false));
        commenBeenListb.add(new CommenBeen("暗拍",false));
        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenListb);
        carPutCheckAdapter.setRefresh(this,2);
        bGridView.setAdapter(carPutCheckAdapter);

        commenBeenListc.add(new CommenBeen("5年以内（8万公里以内）",false));
        commenBeenListc.add(new CommenBeen("5-10年（15万公里以下）",false));
        commenBeenListc.add(new CommenBeen("10年以上或15万公里以上",false));

        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenListc);
        // Only grid c sets text size 12, since its three mileage labels are much longer than the
        // labels in the other grids.
        carPutCheckAdapter.setTextSize(12);
        carPutCheckAdapter.setRefresh(this,3);
        cGridView.setAdapter(carPutCheckAdapter);

        commenBeenListd.add(new CommenBeen("良好",false));
        commenBeenListd.add(new CommenBeen("中等",false));
        commenBeenListd.add(new CommenBeen("较差",false));

        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenListd);
        carPutCheckAdapter.setRefresh(this,4);
        dGridView.setAdapter(carPutCheckAdapter);

        commenBeenListe.add(new CommenBeen("较多",false));
        commenBeenListe.add(new CommenBeen("中等",false));
        commenBeenListe.add(new CommenBeen("较少",false));

        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenListe);
        carPutCheckAdapter.setRefresh(this,5);
        eGridView.setAdapter(carPutCheckAdapter);

        commenBeenListf.add(new CommenBeen("是",false));
        commenBeenListf.add(new CommenBeen("否",false));
        carPutCheckAdapter = new CarPutCheckAdapter(this);
        carPutCheckAdapter.setData(commenBeenListf);
        carPutCheckAdapter.setRefresh(this,6);
        fGridView.setAdapter(carPutCheckAdapter);

    }

    /**
     * Each call returns a new listener, and it branches on the id of the tapped view. Each pop
     * window is built the first time its label is tapped and reused after that.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {

                switch (view.getId()) {

                    case R.id.a_text:

                        if(mileagePop == null) {
                            mileagePop = new MileagePop(PutActivity.this);
                        }
                        mileagePop.show(view);

                        break;

                    case R.id.b_text:

                        if(situationPop == null) {
                            situationPop = new SituationPop(PutActivity.this);
                        }
                        situationPop.show(view);

                        break;

                    case R.id.c_text:

                        if(preparePop == null) {
                            preparePop = new PreparePop(PutActivity.this);
                        }
                        preparePop.show(view);

                        break;

                    case R.id.confrim_button:

                        confrim();

                        break;

                }
            }
        };
    }

    /**
     * Checks run in a fixed order (source, auction, price, then grids 3 to 6), and the first
     * missing item is the only one reported. Example: with nothing filled in, only "请选择车源" is
     * shown.
     */
    private void confrim() {

        String price = priceEdit.getText().toString().trim();

        if(commenBeen1 == null) {
            showMessage("请选择车源");
            return;
        }

        if(commenBeen2 == null) {
            showMessage("请选择拍场");
            return;
        }

        if(StringFormatUtil.isStringEmpty(price)) {
            showMessage("请输入价格");
            return;
        }

        if(commenBeen3 == null) {
            showMessage("请选择年限里程");
            return;
        }

        if(commenBeen4 == null) {
            showMessage("请选择车辆情况");
            return;
        }

        if(commenBeen5 == null) {
            showMessage("请选择整备项目");
            return;
        }

        if(commenBeen6 == null) {
            showMessage("请选择推荐");
            return;
        }

        showLoad();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("carStatus",commenBeen1.name);
            // The auction choice becomes a number: "明拍" gives 1 and "暗拍" gives 2. Any other name
            // leaves auctionType out of the body.
            if(commenBeen2.name.equals("明拍")) {
                jsonObject.put("auctionType",1);
            }else if(commenBeen2.name.equals("暗拍")) {
                jsonObject.put("auctionType",2);
            }
            // The price is parsed as a double, so "12.5" is sent as 12.5. An input such as "12a"
            // throws NumberFormatException, which hides the loader, asks for the price again and
            // stops before any request is made.
            jsonObject.put("price",Double.valueOf(price));
            jsonObject.put("ratingProcedures",commenBeen3.name);
            jsonObject.put("carCondition",commenBeen4.name);
            jsonObject.put("recordPrice",commenBeen5.name);
            // "是" is sent as 1, and every other name (here only "否") is sent as 2.
            if(commenBeen6.name.equals("是")) {
                jsonObject.put("isRecommend",1);
            }else {
                jsonObject.put("isRecommend",2);
            }
            jsonObject.put("id",carId);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            dismissLoad();
            showMessage("请输入价格");
            return;
        }
        // The loader that showLoad started is hidden on every path of the callback. On a failure,
        // a toast is shown only when isInterNet is true; otherwise the failure is silent.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.UPDATA_CAR_INFO, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {

                dismissLoad();

                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }

            }

            @Override
            public void onSuccess(String data) {

                Log.e("上传基本信息:", data);
                try {
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.optString("code");
                    // Only the string "200" counts as success. Any other code shows the server's
                    // msg as a toast, and "401" also clears the stored token and opens
                    // LoginActivity.
                    if (code.equals("200")) {

                        // throws into the catch below when the response has no detectionId
                        jsonObject.getJSONObject("data").getString("detectionId");

                        showMessage("上传成功");

                        // The success dialog and countdown open only after the detectionId lookup
                        // above has passed.
                        buildDialog();

                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);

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
     * The dialog cannot be closed with the back key or by touching outside it, so it stays up
     * until the countdown ends and dismisses it.
     */
    private void buildDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PutActivity.this, R.style.AlertDialog);
        dialogBuilder.setView(View.inflate(PutActivity.this, R.layout.dialog_success_data, null));
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        countDownTimer.start();

    }

    @Override
    public void onClickLeft() {
        finish();
    }

    /**
     * Cancels the countdown so its onFinish cannot run after the activity has been destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();

    }

    @Override
    public void initTitle() {

        setTitleMiddle("上架信息");
        setDefaultBack();
        setTitleRight("");
    }

    /**
     * Tags 1 to 6 map to commenBeen1 to commenBeen6, and any other tag is ignored. A later report
     * for the same tag replaces the earlier choice.
     */
    @Override
    public void onReuslt(CommenBeen bean, int state) {

        switch (state) {

            case 1:
                commenBeen1 = bean;
                break;
            case 2:
                commenBeen2 = bean;
                break;
            case 3:
                commenBeen3 = bean;
                break;
            case 4:
                commenBeen4 = bean;
                break;
            case 5:
                commenBeen5 = bean;
                break;
            case 6:
                commenBeen6 = bean;
                break;
        }

    }

}
