package com.bralazo.daxiangpaiche.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.daxiangpaiche.R;

public class ToastUtil {
    public static ToastUtil toastUtil;

    private Toast toast;
    private View view;
    private TextView messageText;

    /**
     * Lazily creates one shared instance; this is not synchronized.
     */
    public static ToastUtil getInstance() {
        if (toastUtil != null) {
            return toastUtil;
        } else {
            toastUtil = new ToastUtil();
            return toastUtil;
        }
    }

    /**
     * show toast
     *
     * @param msg toast 标题
     */
    public void showToast(Context context, String msg) {
        // The Toast and its view are built once from the application context of the first non-null
        // context, and later calls only change the text. A null first context shows nothing, and
        // the next call tries again.
        if (toast == null) {
            if (context != null) {
                toast = new Toast(context.getApplicationContext());
                //动态填充布局文件
                view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.base_toast, null);
                //设置toast显示的View视图对象
                toast.setView(view);
                // Aligned to the bottom, 200 px up from the edge.
                toast.setGravity(Gravity.BOTTOM, 0, 200);// setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
                //得到TextView对象并显示TextView
                messageText = (TextView) this.view.findViewById(R.id.text);
                messageText.setText(msg);
                toast.show();
            }
        } else {
            messageText.setText(msg);
            toast.show();
        }
    }
}
