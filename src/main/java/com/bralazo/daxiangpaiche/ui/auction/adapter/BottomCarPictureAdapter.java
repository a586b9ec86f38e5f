/*
 * Shows a car's chassis photos as ViewPager pages, each an image with its caption, and opens the
 * car detail screen when a page image is tapped. setData stores five sections: chassis (车源底盘),
 * body frame (车身骨架), electromechanical (机电系统), interior (车内设施) and appearance (外观细节). Each section
 * has an image list, a text list and a viewed-count, and setData also stores the car info. Only
 * the chassis image list decides how many pages exist and what they show; everything else is only
 * forwarded as intent extras on a tap. setData must run before the pager queries the adapter,
 * because getCount reads the chassis image list without a null check.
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

public class BottomCarPictureAdapter extends PagerAdapter {

    /**
     * Used for Glide, for building and starting the intent, and cast to Activity in
     * instantiateItem, so it has to be an Activity rather than an application context.
     */
    private Context mContext;
    ArrayList<BottomImageBeen> bottomImageBeenList;
    ArrayList<BottomTextBeen> bottomTextBeenList;
    int countCb;//车源底盘-详情图片查看数量
    CarInfoBeen carInfoBeen;

    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    int countCc;//车身骨架-详情图片查看数量


    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    int countMc;//机电系统-详情图片查看数量

    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    int countId;//车内设施-详情图片查看数量

    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;
    int countAc;//外观细节-详情图片查看数量

    public BottomCarPictureAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only stores references and does not call notifyDataSetChanged, so replacing data on an
     * already attached pager needs that refresh from the caller. The five counts are not used
     * here; they are passed through unchanged to the detail screen.
     */
    public void setData(ArrayList<BottomImageBeen> bottomImageBeenList, ArrayList<BottomTextBeen> bottomTextBeenList, int countCb,
                        ArrayList<ConstructionImageBeen> constructionImageBeenList, ArrayList<ConstructionTextBeen> constructionTextBeenList,
                        int countCc, ArrayList<MechanicalImageBeen> mechanicalImageBeenList, ArrayList<MechanicalTextBeen> mechanicalTextBeenList,
                        int countMc, ArrayList<InImageBeen> inImageBeenList, ArrayList<InTextBeen> inTextBeenList, int countId,
                        ArrayList<AppearanceImageBeen> appearanceImageBeenList, ArrayList<AppearanceTextBeen> appearanceTextBeenList, int countAc, CarInfoBeen carInfoBeen) {
        this.bottomImageBeenList = bottomImageBeenList;
        this.bottomTextBeenList = bottomTextBeenList;
        this.countCb = countCb;
        this.carInfoBeen = carInfoBeen;

        this.constructionImageBeenList = constructionImageBeenList;
        this.constructionTextBeenList = constructionTextBeenList;
        this.countCc = countCc;

        this.mechanicalImageBeenList = mechanicalImageBeenList;
        this.mechanicalTextBeenList = mechanicalTextBeenList;
        this.countMc = countMc;

        this.inImageBeenList = inImageBeenList;
        this.inTextBeenList = inTextBeenList;
        this.countId = countId;

        this.appearanceImageBeenList = appearanceImageBeenList;
        this.appearanceTextBeenList = appearanceTextBeenList;
        this.countAc = countAc;

    }

    @Override
    public int getCount() {
        // Example: with 6 chassis images the pager has 6 pages, however many entries the other
        // four sections hold.
        return bottomImageBeenList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without a parent and attached by hand below, because a PagerAdapter's
        // instantiateItem is itself responsible for adding the page to the container.
        View inflate = View.inflate(container.getContext(), R.layout.item_detaile_picture, null);
        ImageView imageView = inflate.findViewById(R.id.image_view);
        TextView textView = inflate.findViewById(R.id.name_text);

        // The image load is skipped once the activity is destroyed, since Glide.with rejects a
        // destroyed Activity. The caption below is still set.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext).asBitmap().load(bottomImageBeenList.get(position).url).into(imageView);
        }
        textView.setText(bottomImageBeenList.get(position).name);

        // A new listener per page that does not capture position, so every page opens the same
        // detail screen with the same extras.
        imageView.setOnClickListener(getUnDoubleClickListener());

        // The inflated view is also returned as the page key; isViewFromObject matches it by
        // identity and destroyItem removes it.
        container.addView(inflate);

        return inflate;
    }

    /**
     * Builds the tap handler for a page image. Only R.id.image_view is handled in the switch; a
     * view with any other id does nothing.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.image_view:
                        Intent intent = new Intent(mContext, CarDetaileActivity.class);
                        // An ArrayList argument resolves to putExtra(String, Serializable), so
                        // each list is serialized into the intent. The key strings must match what
                        // CarDetaileActivity reads.
                        intent.putExtra("bottomImageBeenList", bottomImageBeenList);
                        intent.putExtra("bottomTextBeenList", bottomTextBeenList);
                        intent.putExtra("countCb", countCb);
                        // carInfoBeen must be non-null at tap time, since its city and model are
                        // read here.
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
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
