/*
 * Pages through mechanical photos of a car in a ViewPager, one page per MechanicalImageBeen
 * showing its image and name. setData keeps five groups, each made of an image list, a text list
 * and a count, plus a CarInfoBeen. Only the mechanical image list drives the pages; the other
 * groups are there so that tapping any photo opens CarDetaileActivity with every group attached as
 * Intent extras. setData must be called before the adapter is attached, and mContext must be an
 * Activity.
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

public class MechanicalCarPictureAdapter extends PagerAdapter {
    /**
     * Cast to Activity when images are loaded, so it has to be an Activity.
     */
    private Context mContext;
    ArrayList<BottomImageBeen> bottomImageBeenList;
    ArrayList<BottomTextBeen> bottomTextBeenList;
    /**
     * The count fields are never read here; they only pass through unchanged to the detail screen.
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

    public MechanicalCarPictureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores references only and triggers no redraw, so the caller has to call
     * notifyDataSetChanged if the data changes after the adapter is attached.
     */
    public void setData(ArrayList<BottomImageBeen> bottomImageBeenList, ArrayList<BottomTextBeen> bottomTextBeenList, int countCb,
                        ArrayList<ConstructionImageBeen> constructionImageBeenList, ArrayList<ConstructionTextBeen> constructionTextBeenList, int countCc,
                        ArrayList<MechanicalImageBeen> mechanicalImageBeenList, ArrayList<MechanicalTextBeen> mechanicalTextBeenList, int countMc,
                        ArrayList<InImageBeen> inImageBeenList, ArrayList<InTextBeen> inTextBeenList, int countId,
                        ArrayList<AppearanceImageBeen> appearanceImageBeenList, ArrayList<AppearanceTextBeen> appearanceTextBeenList, int countAc,
                        CarInfoBeen carInfoBeen) {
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
        // The page count follows the mechanical image list only; the other lists may have any
        // length.
        return mechanicalImageBeenList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // the match test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without a parent and then added to the container by hand below, which is what
        // PagerAdapter expects instantiateItem to do.
        final View itemView = View.inflate(container.getContext(), R.layout.item_detaile_picture, null);
        ImageView imageView = itemView.findViewById(R.id.image_view);
        TextView nameText = itemView.findViewById(R.id.name_text);


        // Skips the Glide load once the Activity is destroyed, because Glide.with rejects a
        // destroyed Activity; the name text is still set either way.
        if (!((Activity) mContext).isDestroyed()) Glide.with(mContext).asBitmap()
                .load(mechanicalImageBeenList.get(position).url).into(imageView);
        nameText.setText(mechanicalImageBeenList.get(position).name);
        //事件监听
        imageView.setOnClickListener(getUnDoubleClickListener());
        container.addView(itemView);
        return itemView;
    }

    /**
     * Every page gets a new listener of the same kind. It carries no position, so a tap sends the
     * same extras whichever page it came from.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Only image_view is given this listener, so the single case is the one that
                // fires.
                switch (v.getId()) {
                    case R.id.image_view:
                        Intent intent = new Intent(mContext, CarDetaileActivity.class);
                        // Each ArrayList goes through the Serializable overload of putExtra, so
                        // its elements have to be serializable when the Intent is sent. The detail
                        // screen reads each value back by these keys.
                        intent.putExtra("bottomImageBeenList", bottomImageBeenList);
                        intent.putExtra("bottomTextBeenList", bottomTextBeenList);
                        intent.putExtra("countCb", countCb);
                        // carInfoBeen must be non-null by the time of a tap, because its city and
                        // model fields are read here.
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
        return unDoubleClickListener;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
