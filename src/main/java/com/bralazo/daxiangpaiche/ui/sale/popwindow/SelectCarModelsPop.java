/*
 * Shows a full-screen list of car models in a RecyclerView that slides in from the right, and
 * returns the picked model to an OnResultRefresh listener. setData supplies the list and listener,
 * and it registers this popup as the adapter's refresh callback. When the adapter reports a
 * choice, refresh closes the popup and passes the model on. show tints the status bar with the
 * shadow color, and dismiss sets it to white.
 */
package com.bralazo.daxiangpaiche.ui.sale.popwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarModelsAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.ModelsBeen;

import java.util.List;

public class SelectCarModelsPop extends PopupWindow implements View.OnClickListener, CarModelsAdapter.OnResultRefresh {

    Context mContext;
    Window win;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    CarModelsAdapter carModelsAdapter;
    OnResultRefresh onResultRefresh;

    public SelectCarModelsPop(Activity context) {
        super(context);
        mContext = context;
        // No animation style is set; showAtLocation supplies the slide-in by animating
        // translationX instead.
        View view = View.inflate(context, R.layout.activity_select_carmodels, null);
        win = context.getWindow();
        // Writes MATCH_PARENT into the host activity's window attributes, and they stay that way
        // after the popup closes.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);

        recyclerView = view.findViewById(R.id.drawer_recycler_view);

    }

    /**
     * Must be called before show, since the RecyclerView gets its layout manager and adapter only
     * here. Each call builds a new adapter, and the latest listener replaces the earlier one.
     */
    public void setData(List<ModelsBeen> modelsBeenList, DrawerLayout drawerLayout, OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
        this.drawerLayout = drawerLayout;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        carModelsAdapter = new CarModelsAdapter(mContext);
        carModelsAdapter.setData(modelsBeenList);
        // Routes the adapter's choice to refresh below.
        carModelsAdapter.setRefresh(this);
        recyclerView.setAdapter(carModelsAdapter);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The window is shown first so the content view is attached before its translation is
        // animated.
        super.showAtLocation(parent, gravity, x, y);

        // Starts one screen width to the right and animates to 0 over 500 ms, so the content enters
        // from the right edge.
        ObjectAnimator translations = ObjectAnimator.ofFloat(getContentView(), "translationX",
                mContext.getResources().getDisplayMetrics().widthPixels, 0);
        translations.setDuration(500);
        translations.start();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Repeated calls while open are ignored, so the slide animation does not restart.
     */
    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            // Anchored to the right and bottom edges, matching the slide in from the right.
            showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called by the adapter with the chosen model. When no listener is set, the popup stays open
     * and the choice is dropped; otherwise it closes before the listener runs.
     */
    @Override
    public void refresh(ModelsBeen modelsBeen) {
        if (onResultRefresh != null) {
            this.dismiss();
            onResultRefresh.refresh(modelsBeen);
        }
    }



    /**
     * Takes the ModelsBeen the user chose from the list.
     */
    public interface OnResultRefresh {
        void refresh(ModelsBeen modelsBeen);
    }
}
