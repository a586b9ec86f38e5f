/*
 * Pages through one car's construction photos, each page showing the image and its name, and opens
 * the full detail screen when a photo is tapped. setData must run before the pager asks for pages.
 * It stores five groups of image lists, text lists and counts, plus the car info. Only the
 * construction image list drives the pages; the other groups are carried along and packed into the
 * Intent that starts CarDetaileActivity. The context must be an Activity, since it is cast for the
 * destroyed check and used to start that screen.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.CarDetaileActivity;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalTextBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarInfoBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;

/**
 * 车辆图片详情的ViewPager
 */

public class ConstructionCarPictureAdapter extends PagerAdapter {

    /**
     * Cast to Activity in instantiateItem and used to start the detail screen, so it must be an
     * Activity.
     */
    private Context mContext;

    //底盘详情
    ArrayList<BottomImageBeen> bottomImageBeenList;
    //文字配置
    ArrayList<BottomTextBeen> bottomTextBeenList;
    //文字配置数量
    int countCb;
    //车辆信息
    CarInfoBeen carInfoBeen;
    //车辆详情图片信息
    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    int countCc;
    //机械详情
    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    int countMc;
    //内饰
    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    int countId;
    //外观
    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;
    int countAc;

    public ConstructionCarPictureAdapter(Context context) {
        mContext = context;
    }

    //车辆详情表单界面数据
    public void setData(ArrayList<BottomImageBeen> bottomImageBeenList, ArrayList<BottomTextBeen> bottomTextBeenList, int countCb, ArrayList<ConstructionImageBeen> constructionImageBeenList, ArrayList<ConstructionTextBeen> constructionTextBeenList, int countCc, ArrayList<MechanicalImageBeen> mechanicalImageBeenList, ArrayList<MechanicalTextBeen> mechanicalTextBeenList, int countMc, ArrayList<InImageBeen> inImageBeenList, ArrayList<InTextBeen> inTextBeenList, int countId, ArrayList<AppearanceImageBeen> appearanceImageBeenList, ArrayList<AppearanceTextBeen> appearanceTextBeenList, int countAc, CarInfoBeen carInfoBeen) {
        //底盘详情
        this.bottomImageBeenList = bottomImageBeenList;
        // References are stored as given, so later changes to these lists by the caller show up in
        // the pages and in the extras sent on click.
        this.bottomTextBeenList = bottomTextBeenList;
        // Counts are passed through to the detail screen as they are; nothing here checks them
        // against the size of their lists.
        this.countCb = countCb;
        this.carInfoBeen = carInfoBeen;
        //车辆详情
        this.constructionImageBeenList = constructionImageBeenList;
        this.constructionTextBeenList = constructionTextBeenList;
        this.countCc = countCc;
        //机械详情
        this.mechanicalImageBeenList = mechanicalImageBeenList;
        this.mechanicalTextBeenList = mechanicalTextBeenList;
        this.countMc = countMc;
        //内饰详情
        this.inImageBeenList = inImageBeenList;
        this.inTextBeenList = inTextBeenList;
        this.countId = countId;
        //外观详情
        this.appearanceImageBeenList = appearanceImageBeenList;
        this.appearanceTextBeenList = appearanceTextBeenList;
        this.countAc = countAc;
    }

    @Override
    public int getCount() {
        // The page count comes from the construction image list alone, so setData must have run
        // first; an empty list gives an empty pager.
        return constructionImageBeenList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent, so the view is added to the container by hand below, as a
        // PagerAdapter page must be.
        View view = View.inflate(container.getContext(), R.layout.item_detaile_picture, null);
        ImageView imageView = view.findViewById(R.id.image_view);
        TextView nameText = view.findViewById(R.id.name_text);
        // Glide will not load into a destroyed Activity, so the image is skipped then while the
        // name is still set.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext).asBitmap().load(constructionImageBeenList.get(position).url).into(imageView);
        }
        nameText.setText(constructionImageBeenList.get(position).name);

        // The listener does not depend on position, so tapping any photo sends the same extras.
        imageView.setOnClickListener(getUnDoubleClickListener());
        // The page view is added here and returned as the key; destroyItem removes it and
        // isViewFromObject matches against it.
        container.addView(view);
        return view;
    }

    /**
     * Puts every group's lists and counts, plus the car's city and model, into the Intent under
     * fixed string keys, so any reader must use the same names. ArrayList extras go through the
     * Serializable overload, so their element classes must be serializable for the start to
     * succeed.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // Only the image view gets this listener, and the switch keeps clicks from other
                // ids from starting the screen.
                switch (view.getId()) {
                    case R.id.image_view:
                        Intent intent = new Intent(mContext, CarDetaileActivity.class);
                        intent.putExtra("bottomImageBeenList", bottomImageBeenList);
                        intent.putExtra("bottomTextBeenList", bottomTextBeenList);
                        intent.putExtra("countCb", countCb);
                        intent.putExtra("carCity", carInfoBeen.carCity);
                        intent.putExtra("carModels", carInfoBeen.carModels);
                        intent.putExtra("constructionImageBeenList", constructionImageBeenList);
                        intent.putExtra("constructionTextBeenList", constructionTextBeenList);
                        intent.putExtra("countCc", countCc);
                        intent.putExtra("mechanicalImageBeenList", mechanicalImageBeenList);
                        intent.putExtra("mechanicalTextBeenList", mechanicalTextBeenList);
                        intent.putExtra("countMc", countMc);
                        intent.putExtra("inImageBeenList", inImageBeenList);
                        intent.putExtra("inTextBeenList", inTextBeenList);
                        intent.putExtra("countId", countId);
                        intent.putExtra("appearanceImageBeenList", appearanceImageBeenList);
                        intent.putExtra("appearanceTextBeenList", appearanceTextBeenList);
                        intent.putExtra("countAc", countAc);
                        mContext.startActivity(intent);
                        break;
                }
            }
        };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView(((View) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
