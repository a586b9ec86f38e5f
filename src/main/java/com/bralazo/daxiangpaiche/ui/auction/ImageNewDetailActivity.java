/*
 * Shows a full-screen, swipeable pager of images. The image strings and the starting index come
 * from the Intent, and a counter shows the page number. The steps run in this order: read the
 * Intent, bind views and the counter, then attach the adapter and jump to the starting page. The
 * counter is 1-based, so starting at index 0 of five images shows "1/5".
 */
package com.bralazo.daxiangpaiche.ui.auction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.ui.auction.adapter.DetaileAdapter;

import java.util.List;

public class ImageNewDetailActivity extends BaseActivity {

    List<String> bannerBeenList;
    DetaileAdapter detaileAdapter;
    ViewPager viewPager;
    ImageView backImage;
    TextView  pageText;
    /**
     * Index of the first image shown, defaulting to 0 when the Intent has no "position" extra.
     */
    int position ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_new_detail);
        getIntentData();
        initView();
        setData();
    }

    private void getIntentData() {

        Intent intent = getIntent();
        bannerBeenList = intent.getStringArrayListExtra("bannerBeenList");
        position = intent.getIntExtra("position",0);
    }
    private void initView() {
        backImage = findViewById(R.id.back_image);
        viewPager =  findViewById(R.id.view_pager);
        pageText =  findViewById(R.id.page_text);
        // The counter text is set here as well, because selecting index 0 on a fresh pager fires
        // no onPageSelected.
        pageText.setText(position+1 +"/"+bannerBeenList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selectedPosition) {
                // For example, swiping to index 2 of 5 shows "3/5".
                pageText.setText(selectedPosition+1 +"/"+bannerBeenList.size());
            }

            @Override
            public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setData(){
        detaileAdapter = new DetaileAdapter(this);
        detaileAdapter.setData(bannerBeenList);
        viewPager.setAdapter(detaileAdapter);
        // Runs after setAdapter so that the index refers to pages that already exist.
        viewPager.setCurrentItem(position);
    }
}
