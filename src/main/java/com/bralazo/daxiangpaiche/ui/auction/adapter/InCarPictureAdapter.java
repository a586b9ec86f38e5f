/*
 * Pages through the photos in inImageBeenList in a ViewPager, one inflated page per image with its
 * name below it, and opens CarDetaileActivity when a photo is tapped. setData must run before the
 * pager calls getCount, because the count is read straight from inImageBeenList. The other four
 * image and text list pairs, their count values and carInfoBeen are not drawn here. They are held
 * only so a tap can forward every group at once as intent extras. mContext is cast to Activity, so
 * the adapter must be built with an Activity context.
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

public class InCarPictureAdapter extends PagerAdapter {

    /**
     * These lists and countCb, like the other groups below, are never read while drawing pages;
     * they only travel unchanged into the intent.
     */
    ArrayList<BottomImageBeen> bottomImageBeenList;
    ArrayList<BottomTextBeen> bottomTextBeenList;
    int countCb = 0;
    /**
     * Read only on a tap, for carCity and carModels, so it must be non-null by then.
     */
    CarInfoBeen carInfoBeen;

    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    int countCc = 0;

    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    int countMc = 0;

    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    int countId = 0;

    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;
    int countAc = 0;
    private Context mContext;

    public InCarPictureAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces every reference in one call. The lists are stored, not copied, and pages are not
     * rebuilt until notifyDataSetChanged runs.
     */
    public void setData(ArrayList<BottomImageBeen> bottomImageBeenList,
                        ArrayList<BottomTextBeen> bottomTextBeenList,
                        int countCb,
                        ArrayList<ConstructionImageBeen> constructionImageBeenList,
                        ArrayList<ConstructionTextBeen> constructionTextBeenList,
                        int countCc,
                        ArrayList<MechanicalImageBeen> mechanicalImageBeenList,
                        ArrayList<MechanicalTextBeen> mechanicalTextBeenList,
                        int countMc,
                        ArrayList<InImageBeen> inImageBeenList,
                        ArrayList<InTextBeen> inTextBeenList,
                        int countId,
                        ArrayList<AppearanceImageBeen> appearanceImageBeenList,
                        ArrayList<AppearanceTextBeen> appearanceTextBeenList,
                        int countAc,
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
        // Only the inImageBeenList size sets the page count: five photos there give five pages,
        // whatever the sizes of the other lists.
        return inImageBeenList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches a page to its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without a parent; the addView call below attaches it to the pager.
        View view = View.inflate(container.getContext(), R.layout.item_detaile_picture, null);
        ImageView imageView = view.findViewById(R.id.image_view);
        TextView nameText = view.findViewById(R.id.name_text);
        // Glide.with rejects an Activity that has already been destroyed, so the image load is
        // skipped then. The page and its name text are still built.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(inImageBeenList.get(position).url)
                    .into(imageView);
        }
        nameText.setText(inImageBeenList.get(position).name);
        // Every page gets a listener with the same behaviour; the tapped position is not put into
        // the intent.
        imageView.setOnClickListener(getUnDoubleClickListener());
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // removes that same view again.
        container.addView(view);
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // The listener is attached only to R.id.image_view in instantiateItem, so the
                // check passes there.
                if (v.getId() == R.id.image_view) {
                    Intent intent = new Intent(mContext, CarDetaileActivity.class);

                    // Each ArrayList goes through the Serializable overload of putExtra, so its
                    // elements must be serializable when the intent is sent.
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

                    // Needs no new-task flag because mContext is an Activity, as the cast in
                    // instantiateItem already requires.
                    mContext.startActivity(intent);
                }
            }
        };
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
