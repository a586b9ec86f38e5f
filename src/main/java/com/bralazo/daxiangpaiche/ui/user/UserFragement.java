/*
 * Shows the signed-in user's account panel and sends taps on its entries to other screens, dialogs
 * or server requests. Each time the fragment becomes visible, through onResume or when it is
 * unhidden, it checks HttpTool for a token. With a token it posts SELECT_USER and fills in the
 * masked mobile, the balance and a role label. Without one it shows the login prompt. Taps go
 * through one id-based listener: consultant and official call requestTel, and sale-car calls
 * requestUserGoInfo, which then calls requestTel or requestCar depending on the role. The nowMoney
 * field carries the balance from the user query to the recharge tap.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.SaleCarListActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.ui.wish.WishCarListActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.CircleImageView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound once in initView, during onCreateView, and are read later by the
 * lifecycle methods and the network callbacks. They must be set before onResume runs, because
 * onResume writes to nameText, telText, headImage and priceText.
 */
public class UserFragement extends Fragment {
    TextView serviceText, telText, userText;
    CircleImageView headImage;
    TextView nameText, priceText;
    ImageView settingImage, messageImage;
    RelativeLayout rechargeLayout, withdrawalLayout;
    ImageView recordImage;

    LinearLayout followLayout, aspirationLayout, couponLayout;
    LinearLayout salecarLayout, officialLayout, consultantLayout, contractLayout;

    String nowMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        // initView has to run before the view is returned so the fields are ready for the onResume
        // that follows.
        View view = inflater.inflate(getActivity().getResources().getLayout(R.layout.activity_user_fragment), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token check picks one of two display states. The signed-in branch disables the name
        // and tel labels, so taps on them no longer reach the login case of the click listener.
        // The avatar gets a fixed drawable, since the user response never sets an image.
        if (HttpTool.hasToken()) {
            nameText.setEnabled(false);
            telText.setEnabled(false);
            headImage.setBackgroundResource(R.mipmap.head);
            requestUserInfo();
        } else {
            nameText.setText("注册/登录");
            telText.setText("点击登录 享受更多好车优惠");
            telText.setTextColor(Color.parseColor("#8E8E8E"));
            telText.setTextSize(12);

            nameText.setEnabled(true);
            telText.setEnabled(true);

            priceText.setText("0.0");
            headImage.setBackgroundResource(R.mipmap.mrtx_pic);
            telText.setBackgroundResource(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (HttpTool.hasToken()) {
                nameText.setEnabled(false);
                telText.setEnabled(false);
                headImage.setBackgroundResource(R.mipmap.head);
                requestUserInfo();
            } else {
                nameText.setText("注册/登录");
                telText.setText("点击登录 享受更多好车优惠");
                telText.setTextColor(Color.parseColor("#8E8E8E"));
                telText.setTextSize(12);

                nameText.setEnabled(true);
                telText.setEnabled(true);

                priceText.setText("0.0");
                headImage.setBackgroundResource(R.mipmap.mrtx_pic);
                telText.setBackgroundResource(0);
            }
        }
    }

    private void requestUserInfo() {
        // The body is an empty JSON object, "{}". The callback uses the response to update the
        // views directly.
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(getActivity().getApplicationContext()).post(HttpUrl.SELECT_USER, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A failure toasts only when isInterNet is true. Otherwise it is silent and the
                // views keep their current content.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("查询用户信息:", result);
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // optString turns a numeric code 200 into "200" as well. A missing code gives
                    // "", which goes to the else branch and shows the server msg.
                    String code = responseObject.optString("code");
                    if (code.equals("200")) {
                        JSONObject data = responseObject.getJSONObject("data");
                        data.getString("premisesCounty");
                        data.getString("premisesCity");
                        String tel = data.getString("mobile");
                        // nowMoney stays null until the first successful response and then keeps
                        // the last value received. Logging out, or a 401, resets only the
                        // displayed balance, and the recharge screen receives this field only
                        // while a token is held.
                        nowMoney = data.getString("nowMoney");
                        data.getString("premisesProvince");
                        data.getString("alipayAccount");
                        data.getString("username");
                        data.getString("status");
                        String role = data.getString("role");

                        // The balance string is shown exactly as received, with no number
                        // formatting.
                        priceText.setText(nowMoney);

                        if (!StringFormatUtil.isStringEmpty(tel)) {
                            // Characters 0 to 2 and 7 to 10 are kept and the middle four are
                            // masked. For example, 13812345678 becomes 138****5678, so the string
                            // needs at least 11 characters.
                            String telNum = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                            nameText.setText(telNum);

                            // unknown roles leave the label unchanged
                            int roleType;
                            // The server's role strings "1", "2" and "3" map to the ordinary-user,
                            // BD and dealer labels in the branches below.
                            switch (role) {
                                case "1":
                                    roleType = 0;
                                    break;
                                case "2":
                                    roleType = 1;
                                    break;
                                case "3":
                                    roleType = 2;
                                    break;
                                default:
                                    roleType = -1;
                                    break;
                            }

                            // All three known roles use the same grey background drawable. Only
                            // the text differs.
                            if (roleType == 0) {
                                telText.setText("普通用户");
                                telText.setBackgroundResource(R.drawable.shape_bg_9_grey);
                            } else if (roleType == 1) {
                                telText.setText("BD");
                                telText.setBackgroundResource(R.drawable.shape_bg_9_grey);
                            } else if (roleType == 2) {
                                telText.setText("车商");
                                telText.setBackgroundResource(R.drawable.shape_bg_9_grey);
                            }
                        } else {
                            nameText.setText("注册/登录");
                            telText.setText("点击登录 享受更多好车优惠");
                            // A blank mobile shows the login prompt and enables the labels, but
                            // leaves the text style set by the logged-in branch.
                            nameText.setEnabled(true);
                            telText.setEnabled(true);
                            telText.setBackgroundResource(0);
                        }
                    } else {
                        // On any non-200 code the server's msg is shown as a toast. A 401 also
                        // clears the token and resets the panel to the same signed-out state that
                        // onResume shows when there is no token.
                        String msg = responseObject.optString("msg");
                        ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            nameText.setText("注册/登录");
                            telText.setText("点击登录 享受更多好车优惠");
                            telText.setTextColor(Color.parseColor("#8E8E8E"));
                            telText.setTextSize(12);

                            nameText.setEnabled(true);
                            telText.setEnabled(true);

                            priceText.setText("0.0");
                            headImage.setBackgroundResource(R.mipmap.mrtx_pic);
                            telText.setBackgroundResource(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 请求用户信息 目的是为获取隐私号码  step1
    private void requestUserGoInfo(final View view) {
        // This sends the same SELECT_USER request as requestUserInfo, but only the role is used,
        // to decide where a sale-car tap leads. No views are updated here.
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(getActivity().getApplicationContext()).post(HttpUrl.SELECT_USER, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("查询用户信息:", result);
                try {
                    JSONObject responseObject = new JSONObject(result);
                    String code = responseObject.optString("code");
                    if (code.equals("200")) {
                        JSONObject data = responseObject.getJSONObject("data");
                        data.getString("premisesCounty");
                        data.getString("premisesCity");
                        data.getString("mobile");
                        data.getString("nowMoney");
                        data.getString("premisesProvince");
                        data.getString("alipayAccount");
                        data.getString("username");
                        data.getString("status");
                        // The value of role decides which of the two follow-up requests is sent
                        // below.
                        String role = data.getString("role"); // 判断类型

                        // 跳转
                        if (role.equals("1")) {
                            // The view passed on here is the sale-car layout. When requestTel's
                            // response arrives, its id selects the dial dialog with
                            // customerNumber.
                            requestTel(view);
                        } else {
                            // Any other role, including "2", "3" or an unknown value, goes to the
                            // bid list request instead of the phone dialog.
                            requestCar();
                        }
                    } else {
                        String msg = responseObject.optString("msg");
                        ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), msg);

                        // A 401 here clears the token and opens LoginActivity right away.
                        // requestUserInfo instead resets the panel labels in place.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取出价列表，有数据时打开卖车列表
    public void requestCar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This asks for the first page with 15 entries per page. If put fails, the exception
            // is only printed and the request goes out with whatever was added.
            jsonObject.put("size", 15);
            jsonObject.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getContext()).post(HttpUrl.REQUEST_CHECKED_LIST, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("获取出价列表:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // isNull is true when data is absent or JSON null. In that case nothing
                        // opens and no toast is shown.
                        if (!jsonObject.isNull("data")) {
                            JSONObject object = jsonObject.optJSONObject("data");
                            object.getInt("totalCount");
                            object.getInt("pageSize");
                            object.getInt("totalPage");
                            object.getInt("currPage");
                            JSONArray jsonArray = object.getJSONArray("list");

                            // The screen opens whenever data is present. An empty list still opens
                            // it, with size 0.
                            Intent intent = new Intent(getContext(), SaleCarListActivity.class);
                            // Only the number of entries is passed, not the entries. For example,
                            // a list of 7 bids gives size 7.
                            intent.putExtra("size", jsonArray.length());
                            startActivity(intent);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 请求用户信息 目的是为获取隐私号码  step2
    private void requestTel(final View view) {
        JSONObject jsonObject = new JSONObject();
        // This posts "{}" to REQUEST_TEL. The final view parameter is kept by the callback, and
        // its id picks the dialog once the numbers arrive.
        HttpTool.getInstance(getActivity().getApplicationContext()).post(HttpUrl.REQUEST_TEL, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("获取电话号码:", result);
                try {
                    JSONObject responseObject = new JSONObject(result);
                    String code = responseObject.optString("code");
                    if (code.equals("200")) {
                        JSONObject data = responseObject.getJSONObject("data");
                        // consultantNumber, accounts and customerNumber are the three values the
                        // switch below uses. Each dialog uses one of them.
                        String tel = data.getString("consultantNumber"); // 顾问号码
                        data.getString("drivingNumber");
                        String weixin = data.getString("accounts"); // 微信公众号
                        String customerNumber = data.getString("customerNumber"); // 客服电话
                        data.getString("logisticsNumber");

                        // 跳转
                        switch (view.getId()) {
                            case R.id.consultant_layout: // 购车顾问
                                buildConmmonDialog("确定拨打您的购车顾问电话？", tel);
                                break;
                            case R.id.official_layout: // 官方公众号
                                // This copies the account name to the clipboard before showing the
                                // notice, so the message's claim that it was already copied holds
                                // when it appears.
                                buildCopyDialog("公众号已复制，您可以在微信中直接粘贴搜索", weixin);
                                break;
                            case R.id.salecar_layout: // 售车咨询
                                buildConmmonDialog("拨打电话申请卖车", customerNumber);
                                break;
                        }
                    } else {
                        String msg = responseObject.optString("msg");
                        ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView(View view) {
        // Each clickable view below gets its own listener instance from getUnDoubleClickListener.
        // A view wired here without a matching case in that listener's switch does nothing on tap.
        serviceText = view.findViewById(R.id.service_text);
        userText = view.findViewById(R.id.user_text);

        headImage = view.findViewById(R.id.head_image);
        nameText = view.findViewById(R.id.name_text);
        priceText = view.findViewById(R.id.price_text);

        settingImage = view.findViewById(R.id.setting_image);
        messageImage = view.findViewById(R.id.message_image);

        rechargeLayout = view.findViewById(R.id.recharge_layout);
        withdrawalLayout = view.findViewById(R.id.withdrawal_layout);
        recordImage = view.findViewById(R.id.record_image);

        telText = view.findViewById(R.id.tel_text);

        followLayout = view.findViewById(R.id.follow_layout);
        aspirationLayout = view.findViewById(R.id.aspiration_layout);
        couponLayout = view.findViewById(R.id.coupon_layout);
        salecarLayout = view.findViewById(R.id.salecar_layout);
        officialLayout = view.findViewById(R.id.official_layout);
        consultantLayout = view.findViewById(R.id.consultant_layout);
        contractLayout = view.findViewById(R.id.contract_layout);

        // These two open login. Because onResume disables them while signed in, their taps reach
        // the listener only in the signed-out state.
        nameText.setOnClickListener(getUnDoubleClickListener());
        telText.setOnClickListener(getUnDoubleClickListener());

        followLayout.setOnClickListener(getUnDoubleClickListener());
        settingImage.setOnClickListener(getUnDoubleClickListener());

        rechargeLayout.setOnClickListener(getUnDoubleClickListener());

        recordImage.setOnClickListener(getUnDoubleClickListener());
        contractLayout.setOnClickListener(getUnDoubleClickListener());
        aspirationLayout.setOnClickListener(getUnDoubleClickListener());
        withdrawalLayout.setOnClickListener(getUnDoubleClickListener());
        couponLayout.setOnClickListener(getUnDoubleClickListener());
        consultantLayout.setOnClickListener(getUnDoubleClickListener());
        officialLayout.setOnClickListener(getUnDoubleClickListener());
        salecarLayout.setOnClickListener(getUnDoubleClickListener());

        serviceText.setOnClickListener(getUnDoubleClickListener());
        userText.setOnClickListener(getUnDoubleClickListener());
    }

    private void buildDialog(String content) {
        // This is a single-button notice dialog. setCancelable(false) blocks the back key and
        // setCanceledOnTouchOutside(false) blocks outside taps, so only the confirm button closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_common_show_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The views are looked up after show(), which works because they belong to the layout
        // inflated above and passed to setView.
        TextView contentText = view.findViewById(R.id.content_text);
        Button confrimButton = view.findViewById(R.id.confrim_button);

        contentText.setText(content);

        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void buildConmmonDialog(String content, final String tel) {
        // This is a two-button confirm dialog built like buildDialog. tel is final so the confirm
        // listener can capture it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView contentText = view.findViewById(R.id.content_text);
        Button confrimButton = view.findViewById(R.id.confrim_button);
        Button cancelButton = view.findViewById(R.id.cancle_button);

        contentText.setText(content);
        // The confirm button is relabelled to the dial text, and a tap on it hands the number to
        // callPhone and then closes the dialog.
        confrimButton.setText("拨打");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(tel);
                dialog.dismiss();
            }
        });
    }

    private void buildCopyDialog(String content, String account) {
        // ClipData.newPlainText makes a plain-text clip with the description "Label", and
        // setPrimaryClip replaces whatever was on the clipboard before.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", account));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_common_show_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView contentText = view.findViewById(R.id.content_text);
        Button confrimButton = view.findViewById(R.id.confrim_button);

        contentText.setText(content);

        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // the CALL_PHONE permission is not needed. For example, "12345" becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        // A new listener is created on each call. Every view wired in initView dispatches through
        // this one switch on its id.
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.name_text:
                    case R.id.tel_text:
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        break;
                    case R.id.service_text: // 服务协议
                        Intent service = new Intent(getContext(), WebviewActivity.class);
                        service.putExtra("name", "经销商注册使用协议");
                        service.putExtra("loadData", HttpUrl.SERVICE);
                        startActivity(service);
                        break;
                    case R.id.user_text: // 隐私条款
                        Intent user = new Intent(getContext(), WebviewActivity.class);
                        user.putExtra("name", "隐私条款");
                        user.putExtra("loadData", HttpUrl.PRIVACY);
                        startActivity(user);
                        break;
                    case R.id.follow_layout:
                        startActivity(new Intent(getContext(), FllowActivity.class));
                        break;
                    case R.id.setting_image:
                        startActivity(new Intent(getContext(), SettingActivity.class));
                        break;
                    case R.id.recharge_layout: // 充值
                        Intent recharge = new Intent(getContext(), RechargeActivity.class);
                        // The balance is sent only while a token is held. Otherwise the recharge
                        // screen receives "0.0", whatever nowMoney still holds.
                        recharge.putExtra("nowMoney", HttpTool.hasToken() ? nowMoney : "0.0");
                        startActivity(recharge);
                        break;
                    case R.id.record_image: // 交易记录
                        startActivity(new Intent(getContext(), TransactionActivity.class));
                        break;
                    case R.id.contract_layout:
                        startActivity(new Intent(getContext(), ContractActivity.class));
                        break;
                    case R.id.aspiration_layout:
                        startActivity(new Intent(getContext(), WishCarListActivity.class));
                        break;
                    case R.id.withdrawal_layout:
                        // Withdrawal and coupon both show the same notice that the feature is not
                        // available yet. No request is sent.
                        buildDialog("暂未开通此功能");
                        break;
                    case R.id.coupon_layout:
                        buildDialog("暂未开通此功能");
                        break;
                    case R.id.consultant_layout:
                    case R.id.official_layout:
                        // Consultant and official go straight to the phone-number request, without
                        // the role check that sale-car goes through.
                        requestTel(v);
                        break;
                    case R.id.salecar_layout:
                        // The sale-car tap first asks for the user's role, and that answer decides
                        // between the dial dialog and the bid list.
                        requestUserGoInfo(v);
                        break;
                }
            }
        };
    }
}
