/*
 * Offers a bottom sheet that shares the car set through setData in one of two ways, both through
 * the WeChat open SDK: as a mini program card sent to a chat session, or as a webpage card posted
 * to the timeline. Each option first checks that the client app is installed. A background thread
 * then downloads the cover picture, shrinks it to a 150 by 150 JPEG thumbnail and sends the
 * request, while the popup closes at once on the UI thread. setData must run before a share tap,
 * because the thread reads carInfoBeen. show and dismiss darken and restore the host window's
 * status bar, and onResp turns a send-message response into a success or failure toast.
 */
package com.bralazo.daxiangpaiche.ui.auction.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarInfoBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SharePop extends PopupWindow implements View.OnClickListener, IWXAPIEventHandler {
    Context mContext;
    LinearLayout frendLayout;
    LinearLayout cicleLayout;
    ImageView closeImage;
    Window win;
    /**
     * The car being shared; the worker threads read it after the popup has already been dismissed.
     */
    CarInfoBeen carInfoBeen;

    public SharePop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.view_share, null);
        win = context.getWindow();
        WindowManager.LayoutParams attributes = win.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置侧面长度
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(attributes);
        setWidth(attributes.width);
        setHeight(attributes.height);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);
        frendLayout = view.findViewById(R.id.weixin_friend_layout);
        cicleLayout = view.findViewById(R.id.weixin_circle_layout);
        closeImage = view.findViewById(R.id.close_image);
        frendLayout.setOnClickListener(this);
        cicleLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public void setData(CarInfoBeen been) {
        carInfoBeen = been;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.weixin_friend_layout:
                final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtil.getInstance().showToast(mContext, "您还没有安装微信");
                    return;
                }
                // The cover image is downloaded over the network, so the download and the send run
                // on a plain background thread instead of the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        try {
                            URL url = new URL(carInfoBeen.coverPicture);
                            try (InputStream in = url.openStream()) {
                                bmp = BitmapFactory.decodeStream(in);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A failed download or an image that cannot be decoded ends the thread
                        // without a word: no share request is sent and no message is shown.
                        if (bmp == null) {
                            return;
                        }
                        // The original bitmap is recycled once the 150 by 150 copy exists; the
                        // aspect ratio is not kept, so an 800 by 600 cover becomes a square
                        // thumbnail.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        final ByteArrayOutputStream output = new ByteArrayOutputStream();
                        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);//设置jpg的压缩质量
                        byte[] result = output.toByteArray();// 就是要转成字节数组才能存到相应的对象里
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "http://www.carshare.example/"; // 兼容低版本的网页链接
                        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = "MINI_PROGRAM_ID";     // 小程序原始id
                        // The mini program page opens with the car id as a query parameter; id 42
                        // gives /pages/details/details?id=42.
                        miniProgramObj.path = "/pages/details/details?id=" + carInfoBeen.id;            //小程序页面路径
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        // The title is the car city in brackets followed by the model, so city X
                        // with model Y gives [X]Y.
                        msg.title = "[" + carInfoBeen.carCity + "]" + carInfoBeen.carModels;                    // 小程序消息title
                        msg.description = carInfoBeen.carModels;               // 小程序消息desc
                        msg.thumbData = result;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction tag carries a miniProgram prefix, which tells this
                        // request type apart from the timeline's bare timestamp.
                        req.transaction = buildTransaction("miniProgram");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                }).start();

                // Dismissal does not wait for the thread, so the sheet closes even if the share
                // fails later.
                dismiss();
                break;
            case R.id.weixin_circle_layout:
                final IWXAPI weixinapi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");
                if (!weixinapi.isWXAppInstalled()) {
                    ToastUtil.getInstance().showToast(mContext, "您还没有安装微信");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The timeline option sends a webpage card rather than a mini program
                        // card, and it uses a bare timestamp as its transaction.
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "http://www.carshare.example/";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "[" + carInfoBeen.carCity + "]" + carInfoBeen.carModels;
                        msg.description = carInfoBeen.carModels;
                        Bitmap bmp = null;
                        try {
                            URL url = new URL(carInfoBeen.coverPicture);
                            try (InputStream in = url.openStream()) {
                                bmp = BitmapFactory.decodeStream(in);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bmp == null) {
                            return;
                        }
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);//设置jpg的压缩质量
                        byte[] result = output.toByteArray();// 就是要转成字节数组才能存到相应的对象里
                        msg.thumbData = result;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        weixinapi.sendReq(req);
                    }
                }).start();
                dismiss();
                break;
        }
    }

    // 生成带类型前缀的请求标识
    private String buildTransaction(final String type) {
        // With a type, the current millisecond count is appended to it, so miniProgram with 12345
        // gives miniProgram12345; a null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    public void show(View parent) {
        if (!isShowing()) {
            // The status bar is darkened only when the sheet is not already showing; dismiss
            // restores it to transparent.
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Toasts appear only for send-message responses; every other response type is ignored,
        // whether it succeeded or not.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                ToastUtil.getInstance().showToast(mContext, "分享成功");
            }
        } else {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                ToastUtil.getInstance().showToast(mContext, "分享失败");
            }
        }
    }
}
