/*
 * Shows one ViewPager page per appearance image, each inflated page holding the image loaded
 * through Glide and its name as a caption. The page count comes from the appearance image list, so
 * setData must run before the pager asks for getCount. The adapter also keeps five inspection
 * groups (bottom, construction, mechanical, interior and appearance), each an image list, a text
 * list and a count, plus the car info. Tapping the image on any page packs all of them into one
 * Intent for CarDetaileActivity. Each page object is the inflated view itself, which is what
 * isViewFromObject and destroyItem rely on.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AppCarPictureAdapter extends PagerAdapter {

    /**
     * Cast to Activity in instantiateItem and used to start the detail screen, so it has to be an
     * Activity context.
     */
    private Context mContext;
    ArrayList<BottomImageBeen> bottomImageBeenList;
    ArrayList<BottomTextBeen> bottomTextBeenList;
    /**
     * The count fields are never read here; they are only forwarded unchanged as Intent extras.
     */
    int countCb;
    CarInfoBeen carInfoBeen;
    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    int countCc;
    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    int countMc;
    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    int countId;
    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;
    int countAc;

    public AppCarPictureAdapter(Context context) {
        mContext = context;
    }


    /**
     * Stores the caller's list references as they are, so later changes to those lists show up in
     * the pages and the Intent. Nothing here notifies the pager, so a caller replacing data on an
     * attached pager has to call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<BottomImageBeen> bottomImageBeenList, ArrayList<BottomTextBeen> bottomTextBeenList, int countCb, ArrayList<ConstructionImageBeen> constructionImageBeenList, ArrayList<ConstructionTextBeen> constructionTextBeenList, int countCc, ArrayList<MechanicalImageBeen> mechanicalImageBeenList, ArrayList<MechanicalTextBeen> mechanicalTextBeenList, int countMc, ArrayList<InImageBeen> inImageBeenList, ArrayList<InTextBeen> inTextBeenList, int countId, ArrayList<AppearanceImageBeen> appearanceImageBeenList, ArrayList<AppearanceTextBeen> appearanceTextBeenList, int countAc, CarInfoBeen carInfoBeen) {
        this.bottomImageBeenList = bottomImageBeenList;
        this.bottomTextBeenList = bottomTextBeenList;
        this.countCb = countCb;
        this.carInfoBeen=carInfoBeen;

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
        // Only the appearance images decide the page count; for example, 5 appearance images and
        // an empty bottom list still give 5 pages. A null list, as before setData, throws here.
        return appearanceImageBeenList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without a parent, then attached to the container below so the pager owns it.
        View view = View.inflate(container.getContext(), R.layout.item_detaile_picture, null);

        ImageView imageView = view.findViewById(R.id.image_view);
        TextView name_text = view.findViewById(R.id.name_text);
        // Glide.with throws on a destroyed Activity, so the image load is skipped then, while the
        // caption is still set.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(appearanceImageBeenList.get(position).url)
                    .into(imageView);
        }

        name_text.setText(appearanceImageBeenList.get(position).name);

        // The listener does not capture the position, so every page opens the same detail screen
        // with the full data set.
        imageView.setOnClickListener(getUnDoubleClickListener());
        container.addView(view);
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Only a click on the image view id does anything; any other view id falls through
                // the switch.
                switch (v.getId()) {
                    case R.id.image_view: {
                        Intent intent = new Intent(mContext, CarDetaileActivity.class);
                        //底部状况
                        intent.putExtra("bottomImageBeenList", bottomImageBeenList);
                        intent.putExtra("bottomTextBeenList", bottomTextBeenList);
                        intent.putExtra("countCb", countCb);

                        //车辆信息
                        intent.putExtra("carCity", carInfoBeen.carCity);
                        intent.putExtra("carModels", carInfoBeen.carModels);

                        //结构状况
                        intent.putExtra("constructionImageBeenList", constructionImageBeenList);
                        intent.putExtra("constructionTextBeenList", constructionTextBeenList);
                        intent.putExtra("countCc", countCc);

                        //机械状况
                        intent.putExtra("mechanicalImageBeenList", mechanicalImageBeenList);
                        intent.putExtra("mechanicalTextBeenList", mechanicalTextBeenList);
                        intent.putExtra("countMc", countMc);

                        //内饰状况
                        intent.putExtra("inImageBeenList", inImageBeenList);
                        intent.putExtra("inTextBeenList", inTextBeenList);
                        intent.putExtra("countId", countId);

                        //外观状况
                        intent.putExtra("appearanceImageBeenList", appearanceImageBeenList);
                        intent.putExtra("appearanceTextBeenList", appearanceTextBeenList);
                        intent.putExtra("countAc", countAc);

                        mContext.startActivity(intent);
                        break;
                    }

                }

            }

        };
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }
}
