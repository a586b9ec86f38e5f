/*
 * Base for the app's screens. Each instance adds itself to a static list in onCreate and leaves it
 * in onDestroy, and that list lets any screen finish fixed groups of screens or unwind back to an
 * earlier one. It also sets up a white status bar with dark icons, a loading dialog built on first
 * use and a reused toast. requestPermissions checks what is missing, asks the system if needed,
 * and both paths end in getPermissions, which subclasses override to act on the outcome.
 */
package com.bralazo.daxiangpaiche.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.login.CodeActivity;
import com.bralazo.daxiangpaiche.ui.login.ForgetActivity;
import com.bralazo.daxiangpaiche.ui.login.ForgetSelectActivity;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.login.SettingPassWordActivity;
import com.bralazo.daxiangpaiche.ui.sale.CarBaseActivity;
import com.bralazo.daxiangpaiche.ui.sale.CarConfigActivity;
import com.bralazo.daxiangpaiche.ui.sale.NineCheckActivity;
import com.bralazo.daxiangpaiche.ui.sale.PutActivity;
import com.bralazo.daxiangpaiche.ui.sale.UpdateCarPictureActivity;
import com.bralazo.daxiangpaiche.ui.sale.UpdateDrivingActivity;
import com.bralazo.daxiangpaiche.ui.user.EditLoginPassWordActivity;
import com.bralazo.daxiangpaiche.ui.user.EditLoginSettingActivity;
import com.bralazo.daxiangpaiche.ui.user.EditSalePassWordActivity;
import com.bralazo.daxiangpaiche.ui.user.EditSaleSettingActivity;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity implements Loading.LoadUtil {
    /**
     * Built by the first showLoad call and reused after that; it stays null until then, so
     * dismissLoad does nothing before the first show.
     */
    public Dialog progressDialog;

    private Toast toast;
    private View view;
    private TextView messageText;

    /**
     * Live screens in creation order, shared by every subclass; the finish helpers and
     * BackActivity walk it.
     */
    public static List<BaseActivity> activities = new ArrayList<BaseActivity>();

    /**
     * True from onCreate or onResume until onPause.
     */
    public boolean isRunning = false;

    /**
     * Holds whatever the subclass returns from getUnDoubleClickListener, which is null unless
     * overridden.
     */
    protected UnDoubleClickListenerEx mUnDoubleClickListener;

    /**
     * 请求码
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 10000;

    /**
     * 权限列表
     */
    List<String> mPermissionList = new ArrayList<>();


    /**
     * 显示加载进度条
     */
    @Override
    public void showLoad() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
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

    /**
     * 取消进度条
     */
    @Override
    public void dismissLoad() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRunning = true;
        super.onCreate(savedInstanceState);
        // The window is set to draw its own bar backgrounds, so the white status bar colour below
        // takes effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);

        // Only children already under the content frame at this moment are adjusted; a layout set
        // later is not.
        setRootView(this, true);
        // This replaces the earlier flags and drops LAYOUT_STABLE. LIGHT_STATUS_BAR gives dark
        // icons so they stay visible on the white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mUnDoubleClickListener = getUnDoubleClickListener();

        // Registering here is what makes this screen reachable by the finish helpers and
        // BackActivity.
        activities.add(this);
    }

    /**
     * 预留给子类使用的接口,用于对于Activity常用控件进行防止快速点击,默认为空实现
     * 通过mUnDoubleClickListener替换设置在View的监听
     *
     * @return {@link UnDoubleClickListenerEx}
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return null;
    }

    private void setRootView(Activity activity, boolean fit) {
        //setContentView是设置View的根view为 android.R.id.content
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = rootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = rootView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(fit);
                ((ViewGroup) childView).setClipToPadding(fit);
            }
        }
    }

    @Override
    protected void onResume() {
        isRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    /**
     * 显示toast提示
     *
     * @param string
     */
    public void showMessage(String string) {
        // The toast and its layout are inflated once; later calls only swap the text, so rapid
        // messages reuse one toast.
        if (toast == null) {
            toast = new Toast(this);
            view = LayoutInflater.from(this).inflate(R.layout.base_toast, null);
            toast.setView(view);
            // Shown centred at the bottom, lifted 200 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            messageText = (TextView) view.findViewById(R.id.text);
            messageText.setText(string);

        } else {
            messageText.setText(string);
        }
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Removing here keeps finished screens out of the shared list.
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 权限检测方法
     */
    public void requestPermissions(String[] mPermiss) {
        // If any permission is missing, the whole array, granted ones included, goes to the system
        // under request code 10000, and the answer arrives in onRequestPermissionsResult.
        // Otherwise getPermissions runs at once with false and a null map.
        if (checkPermissions(mPermiss) > 0) {
            //去请求权限
            ActivityCompat.requestPermissions(this, mPermiss, MY_PERMISSIONS_REQUEST_CODE);
        } else {
            //权限都已经通过
            hasPermissionDismiss = false;
            getPermissions(hasPermissionDismiss, null);
        }
    }

    /**
     * 检查权限
     *
     * @param mPermiss
     * @return 大于0表示有权限未授予
     */
    private int checkPermissions(String[] mPermiss) {
        // The list is rebuilt on each check, so it holds only the permissions missing from the
        // latest array.
        mPermissionList.clear();//清空未授予的权限列表
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < mPermiss.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, mPermiss[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(mPermiss[i]);//添加还未授予的权限
            }
        }
        return mPermissionList.size();
    }

    //获取权限结果
    public static boolean hasPermissionDismiss = false;//有权限没有通过

    //请求权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Map<String, Boolean> mPermissions = new HashMap<>();
        // Reset on every result so an earlier denial does not carry over. Any other request code
        // leaves the flag false and the map empty.
        hasPermissionDismiss = false;
        if (MY_PERMISSIONS_REQUEST_CODE == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // The loop stops at the first denial, so later permissions are absent from the
                // map. Example: results granted, denied, granted give {p0: true, p1: false} and
                // the flag true. An empty result array leaves the flag false and the map empty.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //该权限未授予
                    mPermissions.put(permissions[i], false);
                    hasPermissionDismiss = true;
                    break;
                } else {
                    //该权限已授予
                    mPermissions.put(permissions[i], true);
                }
            }
        }
        getPermissions(hasPermissionDismiss, mPermissions);
    }

    /**
     * 处理申请到的权限
     *
     * @param hasPermissionDismiss true为有未通过 false为都通过
     * @param mPermissions         各权限的授予结果
     */
    public void getPermissions(boolean hasPermissionDismiss, Map<String, Boolean> mPermissions) {

    }

    /**
     * 关闭
     */
    protected void finishSettingPassWord() {
        // finish only schedules destruction, so removal in onDestroy happens after this loop, not
        // during it. The calling screen is finished too if it matches one of these types.
        for (BaseActivity activity : activities) {
            if (activity instanceof LoginActivity) {
                activity.finish();
            }

            if (activity instanceof ForgetSelectActivity) {
                activity.finish();
            }

            if (activity instanceof ForgetActivity) {
                activity.finish();
            }

            if (activity instanceof SettingPassWordActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭
     */
    protected void finishCar() {
        // Closes every open screen of the car-entry types, the caller included if it is one of
        // them.
        for (BaseActivity activity : activities) {
            if (activity instanceof UpdateDrivingActivity) {
                activity.finish();
            }

            if (activity instanceof UpdateCarPictureActivity) {
                activity.finish();
            }

            if (activity instanceof CarBaseActivity) {
                activity.finish();
            }

            if (activity instanceof CarConfigActivity) {
                activity.finish();
            }

            if (activity instanceof NineCheckActivity) {
                activity.finish();
            }

            if (activity instanceof PutActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭
     */
    protected void finishCodeLogin() {
        for (BaseActivity activity : activities) {
            if (activity instanceof LoginActivity) {
                activity.finish();
            }

            if (activity instanceof CodeActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭
     */
    protected void finishSettingSale() {
        for (BaseActivity activity : activities) {
            if (activity instanceof EditSaleSettingActivity) {
                activity.finish();
            }

            if (activity instanceof EditSalePassWordActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭
     */
    protected void finishSettingLogin() {
        for (BaseActivity activity : activities) {
            if (activity instanceof EditLoginSettingActivity) {
                activity.finish();
            }

            if (activity instanceof EditLoginPassWordActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 跳转后关闭的页面
     *
     * @param activity
     * @param targetActivity
     */
    protected void BackActivity(Class<?> activity, Class<?> targetActivity) {
        // Unwinds with newActivty false, so nothing is finished when activity is not open;
        // targetActivity is started either way.
        BackActivity(activity, false);
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        startActivity(intent);
    }

    /**
     * 不直接跳转,返回目标页面
     *
     * @param activity
     */
    protected void BackActivity(Class<?> activity) {
        BackActivity(activity, false);
    }

    /**
     * 返回目标页面,目标页面不存在且newActivty为true时新开目标页面并关闭其余页面
     *
     * @param activity
     */
    protected void BackActivity(Class<?> activity, boolean newActivty) {
        // Matching compares exact class names, so a subclass of activity does not count as a
        // match.
        boolean flag = false;
        for (BaseActivity baseActivity : activities) {
            if (baseActivity.getClass().getName().equals(activity.getName())) {
                flag = true;
                break;
            }
        }
        if (flag) {
            // Walks from the newest screen and finishes each one until it reaches the newest
            // instance of activity, which stays open. Example: [A, B, C, D] with target B finishes
            // D and C. The second reverse restores creation order.
            Collections.reverse(activities);
            for (BaseActivity baseActivity : activities) {
                if (!baseActivity.getClass().getName().equals(activity.getName())) {
                    baseActivity.finish();
                } else {
                    break;
                }
            }
            Collections.reverse(activities);
        } else {
            // The new screen is started first, then every registered screen is finished. The new
            // one is not in the list yet, because its onCreate has not run.
            if (newActivty) {
                Intent intent = new Intent(BaseActivity.this, activity);
                startActivity(intent);
                for (BaseActivity baseActivity : activities) {
                    baseActivity.finish();
                }
            }
        }
    }
}
