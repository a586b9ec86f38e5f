/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the "urls" intent extra, with
 * an "n/total" page counter and a back button. onCreate sets up an edge-to-edge window, reads the
 * extra, binds the views, and attaches PictureAdapter to a ViewPager. Each page selection updates
 * the counter through setPointStatus.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.adapter.PictureAdapter;

public class PictureDetaileActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageView backImageView;

    PictureAdapter pictureAdapter;

    TextView indexText;

    String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detaile);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags are overwritten a few lines below, so the visibility that finally applies is
        // fullscreen layout with a light status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        //全屏布局并使用浅色状态栏（深色图标）
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getIntentData();
        initView();
        setData();
    }

    private void getIntentData(){
        // The caller must supply this extra: setData reads urls.length right away, so a missing
        // array throws NullPointerException.
        urls = getIntent().getStringArrayExtra("urls");
    }

    private void initView(){
        viewPager = findViewById(R.id.view_pager);
        indexText = findViewById(R.id.index_text);
        backImageView = findViewById(R.id.back_image);

        backImageView.setOnClickListener(this);
    }

    private void setData(){
        pictureAdapter = new PictureAdapter(this);
        pictureAdapter.setData(urls);
        viewPager.setAdapter(pictureAdapter);

        // The counter starts at "1/total" because the ViewPager opens on the first page and
        // onPageSelected is not called for it.
        indexText.setText("1/"+urls.length);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //计算当前的位置 确保页码显示正确
                setPointStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setPointStatus(int position) {
        // The modulo keeps the index inside the array even if the adapter reports positions past
        // the last URL. For example, with 5 URLs, position 7 gives 2 and shows "3/5".
        final int currentItem = position % urls.length; //当前的位置

        // The loop sets the text once, when i reaches currentItem.
        for (int i = 0; i < urls.length; i++) {
            if (currentItem == i) {
                indexText.setText((currentItem+1)+"/"+urls.length);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image) {
            finish();
        }
    }
}
