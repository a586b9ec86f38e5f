/*
 * Hosts four bottom tabs (home, auction, price, user) as fragments in one container. A tab switch
 * hides every created fragment, then shows the chosen one or lazily adds it, all in one
 * transaction. On first attach it shows an agreement popup while the stored "isInit" flag reads
 * true. Otherwise it asks for storage permissions straight away. Granted permissions lead to a
 * version check that may open UpdateDialog. Confirming the popup starts home data loading, the
 * permission request, WeChat app registration and X5 initialisation. A back press first closes any
 * open auction popup window, and exiting takes a second press within two seconds.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.AuctionFragement;
import com.bralazo.daxiangpaiche.ui.home.been.VersionData;
import com.bralazo.daxiangpaiche.ui.home.dialog.UpdateDialog;
import com.bralazo.daxiangpaiche.ui.home.popwindow.AgrementPop;
import com.bralazo.daxiangpaiche.ui.price.PriceFragement;
import com.bralazo.daxiangpaiche.ui.user.UserFragement;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentActivity extends BaseActivity implements View.OnClickListener, AgrementPop.OnWebview {

    /**
     * Holds the last index passed to setTabSelection, including out-of-range values that fell back
     * to the home tab.
     */
    private int mCurrentIndex = 0;
    /**
     * Each tab fragment stays null until its tab is first selected; setTabSelection then creates
     * and adds it once, and after that only hides and shows it.
     */
    public UserFragement userFragment;
    public PriceFragement priceFragement;
    public HomeFragement homeFragment;
    public AuctionFragement auctionFragement;

    private FragmentManager fragmentManager;

    TextView homeText, auctionText, priceText, userText;
    ImageView homeImage, priceImage, auctionImage, userImage;
    AgrementPop agrementPop;
    SharedPreferences agrementSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // setSystemUiVisibility replaces rather than merges flags, so the later call leaves
        // LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN in effect, and LAYOUT_STABLE set here does not
        // persist.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置状态栏字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initView();
        // Read in onAttachedToWindow, which runs after onCreate returns, so the preferences object
        // exists by then.
        agrementSp = getSharedPreferences("agrement", Activity.MODE_PRIVATE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Default true: with no stored value, for example on a fresh install, the agreement popup
        // is shown instead of asking for permissions.
        if (agrementSp.getBoolean("isInit", true)) {
            // The popup is built once and reused if the window is attached again.
            if (agrementPop == null) {
                agrementPop = new AgrementPop(this);
            }
            // Registers this activity as the OnWebview listener, so the popup's link taps come
            // back to onResult and its confirm comes back to onConfrim.
            agrementPop.setViewView(this);
            agrementPop.show(getWindow().getDecorView());
        } else {
            // Already agreed, so permissions are requested at once; the outcome is handled in the
            // getPermissions override.
            requestPermissions(permissions);
        }

    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        homeImage = findViewById(R.id.home_image);
        userImage = findViewById(R.id.user_image);
        priceImage = findViewById(R.id.price_image);
        auctionImage = findViewById(R.id.auction_image);
        homeText = findViewById(R.id.home_text);
        userText = findViewById(R.id.user_text);
        priceText = findViewById(R.id.price_text);
        auctionText = findViewById(R.id.auction_text);
        findViewById(R.id.home_layout).setOnClickListener(this);
        findViewById(R.id.user_layout).setOnClickListener(this);
        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.auction_layout).setOnClickListener(this);
        // Starts on the home tab with page type 0, which carries no extra meaning for any tab.
        setTabSelection(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when RESULT_OK; each of the two request codes goes to the one
        // fragment that handles it, and any other code is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 27171:
                    priceFragement.onActivityResult(requestCode, resultCode, data);
                    break;
                case 27172:
                    auctionFragement.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Being static, the flag is shared by all instances of this activity rather than kept per
     * instance.
     */
    private static boolean mBackKeyPressed = false;//记录是否有首次按键

    @Override
    public void onBackPressed() {
        // A back press dismisses only the first showing popup in AuctionFragement.windowList and
        // is consumed; the exit logic runs only when none of them is showing.
        int windowSize = AuctionFragement.windowList.size();
        for (int i = 0; i < windowSize; i++) {
            if (AuctionFragement.windowList.get(i).get().isShowing()) {
                AuctionFragement.windowList.get(i).get().dismiss();
                return;
            }
        }
        // Example: a press at 0 ms shows the hint and sets the flag, a second press at 1500 ms
        // finishes the activity, and a press at 2500 ms only shows the hint again because the
        // timer has cleared the flag.
        if (!mBackKeyPressed) {
            showMessage("再按一次退出程序");//给用户提示
            //记录已经按下一次（准备退出了）
            mBackKeyPressed = true;
            //用定时器开启线程，告诉用户两秒之内再按一次就是退出。如果不按就会重置
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            };
            // Each first press creates a new Timer, and its task clears the flag from the timer's
            // background thread after 2000 ms.
            timer.schedule(task, 2000);
        } else {
            //退出应用
            finish();
        }
    }

    /**
     * index picks the tab from 0 to 3, and pageType refines it: on the auction tab 1, 2 and 3 set
     * isSole, isCooperation and isHot, and on the price tab 4 switches the page. Any other
     * pageType has no effect.
     */
    public void setTabSelection(int index, int pageType) {
        // Resets all four icons and labels to the grey unselected state, so exactly one tab is
        // highlighted afterwards.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every created fragment is hidden in the same transaction, so after commit only the
        // chosen one is visible.
        hideFragments(transaction);
        switch (index) {
            case 0:
                homeImage.setImageResource(R.mipmap.home_s);
                homeText.setTextColor(Color.parseColor("#F9422C"));
                if (homeFragment == null) {
                    homeFragment = new HomeFragement();
                    transaction.add(R.id.page_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;

            case 1:
                auctionImage.setImageResource(R.mipmap.jp_s);
                auctionText.setTextColor(Color.parseColor("#F9422C"));
                if (auctionFragement == null) {
                    auctionFragement = new AuctionFragement();
                    // The flags are set before the fragment is added, so they are already in place
                    // when its lifecycle starts after the commit.
                    switch (pageType) {
                        case 1:
                            auctionFragement.isSole = true;
                            break;
                        case 2:
                            auctionFragement.isCooperation = true;
                            break;
                        case 3:
                            auctionFragement.isHot = true;
                            break;
                    }
                    transaction.add(R.id.page_content, auctionFragement);
                } else {
                    switch (pageType) {
                        case 1:
                            auctionFragement.isSole = true;
                            break;
                        case 2:
                            auctionFragement.isCooperation = true;
                            break;
                        case 3:
                            auctionFragement.isHot = true;
                            break;
                    }
                    transaction.show(auctionFragement);
                }
                break;
            case 2:
                priceImage.setImageResource(R.mipmap.cj_s);
                priceText.setTextColor(Color.parseColor("#F9422C"));
                if (priceFragement == null) {
                    priceFragement = new PriceFragement();
                    transaction.add(R.id.page_content, priceFragement);
                } else {
                    transaction.show(priceFragement);
                }
                // setCurrentPage(1) is called for pageType 4 whether the fragment was just created
                // or is being shown again.
                if (pageType == 4) {
                    priceFragement.setCurrentPage(1);
                }
                break;
            case 3:
                userImage.setImageResource(R.mipmap.my_s);
                userText.setTextColor(Color.parseColor("#F9422C"));
                if (userFragment == null) {
                    userFragment = new UserFragement();
                    transaction.add(R.id.page_content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
            // Any index outside 0 to 3 shows the home fragment.
            default:
                homeImage.setImageResource(R.mipmap.my_s);
                homeText.setTextColor(Color.parseColor("#F9422C"));
                if (homeFragment == null) {
                    homeFragment = new HomeFragement();
                    transaction.add(R.id.page_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved. In that case the change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        // Stored even on the fallback path: index 7 shows home but records 7.
        mCurrentIndex = index;
    }

    private void clearSelection() {
        homeImage.setImageResource(R.mipmap.home_f);
        userImage.setImageResource(R.mipmap.my_f);
        auctionImage.setImageResource(R.mipmap.jp_f);
        priceImage.setImageResource(R.mipmap.cj_f);
        homeText.setTextColor(Color.parseColor("#8E8E8E"));
        userText.setTextColor(Color.parseColor("#8E8E8E"));
        auctionText.setTextColor(Color.parseColor("#8E8E8E"));
        priceText.setTextColor(Color.parseColor("#8E8E8E"));
    }


    /**
     * Only fragments that already exist are hidden; tabs never opened are still null and are
     * skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (auctionFragement != null) {
            transaction.hide(auctionFragement);
        }

        if (priceFragement != null) {
            transaction.hide(priceFragement);
        }
    }

    /**
     * Requested both right after the agreement is confirmed and on later launches from
     * onAttachedToWindow.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    public void getPermissions(boolean hasPermissionDismiss, Map<String, Boolean> mPermissions) {
        super.getPermissions(hasPermissionDismiss, mPermissions);
        // When no permission was refused the version check runs; otherwise a dialog sends the user
        // to the app's settings page instead.
        if (!hasPermissionDismiss) {
            checkVerson();
        } else {
            buildDialog("请检查读写权限是否开启");
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so only its two buttons close
     * it. Neither button retries the permission request or the version check.
     */
    private void buildDialog(String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView view2 = (TextView) view.findViewById(R.id.content_text);
        Button button = (Button) view.findViewById(R.id.confrim_button);
        Button button2 = (Button) view.findViewById(R.id.cancle_button);
        view2.setText(content);
        button.setText("确定");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming this app to open its
                // own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts {"insideVersion":1,"platform":"Android"} to CHECK_VERSON and opens UpdateDialog only
     * when the reply asks for an update.
     */
    public void checkVerson() {
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("insideVersion", 1);
            jsonArray.put("platform", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(this).post(HttpUrl.CHECK_VERSON, jsonArray.toString(), new HttpTool.onHttpCallBack() {


            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A failure is reported to the user only when isInterNet is true; otherwise it
                // passes silently.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(HomeFragmentActivity.this, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(final String content) {
                Log.e("检查版本更新:", content);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    // Three checks must all pass: code equals "200", data is present and not null,
                    // and data.is_update is true. Any other reply shows nothing.
                    if (jsonObject.optString("code").equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.getBoolean("is_update")) {
                                // Every field is read with a strict getter, so a missing or
                                // mistyped one throws JSONException into the catch below, and no
                                // dialog is shown.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("versionDate");
                                VersionData versionData = new VersionData();
                                versionData.id = jsonObject1.getInt("id");
                                versionData.platform = jsonObject1.getString("platform");
                                versionData.versionNumber = jsonObject1.getString("versionNumber");
                                versionData.status = jsonObject1.getInt("status");
                                versionData.isConstraint = jsonObject1.getInt("isConstraint");
                                versionData.description = jsonObject1.getString("description");
                                versionData.turnoverTime = jsonObject1.getString("turnoverTime");
                                versionData.link = jsonObject1.getString("link");
                                versionData.createPerson = jsonObject1.getString("createPerson");
                                versionData.insideVersionNum = jsonObject1.getInt("insideVersionNum");
                                UpdateDialog.show(HomeFragmentActivity.this, versionData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Public shortcut to the auction tab with no page type, the same as tapping its tab.
     */
    public void setTab() {
        setTabSelection(1, 0);
    }
    /**
     * Each bottom layout maps to a fixed tab index, always with page type 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auction_layout:
                setTabSelection(1, 0);
                break;
            case R.id.home_layout:
                setTabSelection(0, 0);
                break;
            case R.id.price_layout:
                setTabSelection(2, 0);
                break;
            case R.id.user_layout:
                setTabSelection(3, 0);
                break;
        }
    }

    /**
     * Called by AgrementPop: type 1 opens the service agreement and any other value opens the
     * privacy terms. Both pass the page title as "name" and the URL as "loadData" to
     * WebviewActivity.
     */
    @Override
    public void onResult(int type) {
        if (type == 1) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("name", "经销商注册使用协议");
            intent.putExtra("loadData", HttpUrl.SERVICE);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("name", "隐私条款");
            intent.putExtra("loadData", HttpUrl.PRIVACY);
            startActivity(intent);
        }
    }


    /**
     * Runs once the user accepts the agreement and starts the work held back until then.
     */
    @Override
    public void onConfrim() {

        // homeFragment is not null here, because initView already selected tab 0 and that created
        // it.
        homeFragment.requestData();
        requestPermissions(permissions);
        registerWeixinShare();
        initQb();
    }

    /**
     * The IWXAPI instance lives only inside this method; only the registerApp call has an effect
     * beyond it.
     */
    private void registerWeixinShare() {

        IWXAPI api;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Per the note below, X5 is initialised only after consent, so this runs only from onConfrim.
     */
    private void initQb() {


        //x5内核初始化在用户同意之后才加载
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            // The result is only logged: true means the X5 core loaded, and on false the system
            // core is used.
            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + b);
            }

            // Nothing is done when the core finishes initialising.
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }
}
