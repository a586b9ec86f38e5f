/*
 * Shows a bottom popup of four tappable radar rows, each with a check image, and returns the
 * chosen labels as one string. The visibility of each image and the matching dataN field are kept
 * in step by onClick. Row 1 toggles on its own, while rows 2, 3 and 4 exclude each other. Confirm
 * joins the non-empty labels in row order and refuses an empty result with a toast. The wheelView
 * field is looked up but never loaded or styled here. show() and dismiss() switch the host
 * Activity's status bar color.
 */
package com.bralazo.daxiangpaiche.ui.sale.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.wx.wheelview.widget.WheelView;

public class SelectRadarPop extends PopupWindow implements View.OnClickListener{

    Context mContext;

    WheelView wheelView;

    RelativeLayout select1Layout;

    RelativeLayout select2Layout;

    RelativeLayout select3Layout;

    RelativeLayout select4Layout;

    ImageView image1View;

    ImageView image2View;

    ImageView image3View;

    ImageView image4View;

    /**
     * Each dataN holds its row's label while that row's image is VISIBLE, and "" when it is GONE.
     * Confirm builds its result from these fields only.
     */
    String data1="";

    String data2="";

    String data3="";

    String data4="";

    OnResultRadarData onResultData;

    Window win;

    public SelectRadarPop(Activity context){
        super(context);
        mContext=context;
        View view= View.inflate(context, R.layout.view_select_radar,null);
        win=context.getWindow();
        // Resizes the host activity window to MATCH_PARENT as a side effect, and sizes the popup
        // the same way.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        ColorDrawable colorDrawable=new ColorDrawable(0x00000000);//这里设置透明背景后外面才能点击
        this.setBackgroundDrawable(colorDrawable);
        setContentView(view);
        setFocusable(true);//设置弹出窗体可点击
        setOutsideTouchable(true);//设置窗体外触摸事件消失
        setAnimationStyle(R.style.anim_slide_begin_bottom);//为弹出框设置动画
        wheelView=(WheelView)view.findViewById(R.id.wheelView);
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);
        
        // All four rows share this as their click listener, so onClick tells them apart by view
        // id.
        select1Layout=(RelativeLayout)view.findViewById(R.id.select1_layout);
        select2Layout=(RelativeLayout)view.findViewById(R.id.select2_layout);
        select3Layout=(RelativeLayout)view.findViewById(R.id.select3_layout);
        select4Layout=(RelativeLayout)view.findViewById(R.id.select4_layout);
        select1Layout.setOnClickListener(this);
        select2Layout.setOnClickListener(this);
        select3Layout.setOnClickListener(this);
        select4Layout.setOnClickListener(this);
        // The initial check state comes from the layout's visibility. onClick treats VISIBLE as
        // selected and anything else as not selected.
        image1View=(ImageView)view.findViewById(R.id.image1_view);
        image2View=(ImageView)view.findViewById(R.id.image2_view);
        image3View=(ImageView)view.findViewById(R.id.image3_view);
        image4View=(ImageView)view.findViewById(R.id.image4_view);
        

    }

    public void setOnResultData(OnResultRadarData resultData){
        this.onResultData=resultData;
    }




    @Override
    public void onClick(View view) {
        // Cancel just closes. Confirm with no callback set skips validation entirely and closes.
        switch (view.getId()){
            //取消
            case R.id.cancel_text:
                dismiss();
                break;

            //确定
            case R.id.confrim_text:
                if (null!=onResultData){
                    // Appends each chosen label with a trailing "、". For example, rows 1 and 3
                    // give "倒车影像、后雷达、".
                    StringBuilder stringBuilder=new StringBuilder();
                    if (data1!=""){
                        stringBuilder.append(data1+"、");
                    }
                    if (data2!=""){
                        stringBuilder.append(data2+"、");
                    }
                    if (data3!=""){
                        stringBuilder.append(data3+"、");
                    }
                    if (data4!=""){
                        stringBuilder.append(data4+"、");
                    }
                    String end="";
                    // Drops the final character, which is always the last "、". The example becomes
                    // "倒车影像、后雷达". An empty builder leaves end as "".
                    if (stringBuilder.toString().length()>0){
                        end=stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
                    }
                    // Returning here skips dismiss(), so the user stays in the popup to choose.
                    if (StringFormatUtil.isStringEmpty(end)){
                        // 未选择时保持弹窗打开
                        ToastUtil.getInstance().showToast(mContext,"请选择雷达");
                        return;
                    }
                    onResultData.OnResultRadar(end);
                }
                dismiss();
                break;
            case R.id.select1_layout:
                // Row 1 only flips itself and never clears another row, so it can be combined with
                // any one of rows 2 to 4.
                if(image1View.getVisibility()==View.VISIBLE){
                    image1View.setVisibility(View.GONE);
                    data1="";
                }else{
                    image1View.setVisibility(View.VISIBLE);
                    data1="倒车影像";
                }
                break;
            case R.id.select2_layout:
                // Turning row 2 on clears rows 3 and 4. Turning it off clears only itself, which
                // can leave no row selected.
                if(image2View.getVisibility()==View.VISIBLE){
                    image2View.setVisibility(View.GONE);
                    data2="";
                }else{
                    image2View.setVisibility(View.VISIBLE);
                    data2="全车雷达";
                    image4View.setVisibility(View.GONE);
                    data4="";
                    image3View.setVisibility(View.GONE);
                    data3="";
                }
                break;
            case R.id.select3_layout:
                // Selecting row 3 turns off rows 2 and 4, the same exclusion rule as row 2.
                if(image3View.getVisibility()==View.VISIBLE){
                    image3View.setVisibility(View.GONE);
                    data3="";
                }else{
                    image3View.setVisibility(View.VISIBLE);
                    data3="后雷达";
                    image2View.setVisibility(View.GONE);
                    data2="";
                    image4View.setVisibility(View.GONE);
                    data4="";
                }
                break;
            case R.id.select4_layout:
                // Selecting row 4 turns off rows 2 and 3. Row 1 is left as it was.
                if(image4View.getVisibility()==View.VISIBLE){
                    image4View.setVisibility(View.GONE);
                    data4="";
                }else{
                    image4View.setVisibility(View.VISIBLE);
                    data4="无雷达";
                    image3View.setVisibility(View.GONE);
                    data3="";
                    image2View.setVisibility(View.GONE);
                    data2="";
                }
                break;
            default:
                break;


        }
    }


    /**
     * 返回雷达选项
     */

    public interface OnResultRadarData{
        /**
         * Receives a non-empty "、"-separated list of the selected labels in row order 1 to 4.
         */
        void OnResultRadar(String value);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Sets the status bar back to white after the shadow applied in show().
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }


    public void show(View view){
        // A repeated show() while visible does nothing, so the row selections and bar color stay
        // as they are.
        if (!isShowing()){
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }
}
