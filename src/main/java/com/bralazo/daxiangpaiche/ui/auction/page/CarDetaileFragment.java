/*
 * Shows one section of a vehicle inspection report, chosen by a title string: a strip of item
 * names, the selected item's value text, and a swipeable pager of that item's photos with a
 * "current/total" counter. The full constructor puts the title, five pairs of text and image
 * lists, and five counts into both the fields and the arguments bundle, and lazyLoad reads them
 * all back from the bundle before drawing anything. The title selects one of five switch branches.
 * Each branch builds the name strip from its text list and fills the shared appList with the URLs
 * of image entries whose name equals the selected item's name. Clicking a name refills appList,
 * sends the pager back to its first photo and moves the white highlight to that name.
 */
package com.bralazo.daxiangpaiche.ui.auction.page;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarAppDetailePictureAdapter;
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
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on name rows are handled by anonymous listeners created in lazyLoad, one per row, rather
 * than by the onClick method of this class.
 */
public class CarDetaileFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Holds one inflated row per text entry of the active section, in list order. The click
     * handlers walk its children to clear the highlight, so it should hold only those rows.
     */
    LinearLayout linearLayout;
    HorizontalScrollView scrollView;
    /**
     * Its adapter is set again on every selection, so the pages are rebuilt from appList each
     * time.
     */
    ViewPager viewPager;
    /**
     * Created once per lazyLoad, while the first row is built, and reused by every row's click
     * handler. A click needs an existing row, and row 0 creates the adapter before any listener
     * can fire, so the handlers never see this as null.
     */
    CarAppDetailePictureAdapter carAppDetailePictureAdapter;
    /**
     * URLs for the currently selected item. The first fill, every click handler and the page
     * counter all share it, and it is cleared before each refill so photos of two items are never
     * mixed.
     */
    List<String> appList = new ArrayList<>();
    /**
     * valueText shows the selected entry's value; pageText shows the position over the total, e.g.
     * "2/5" on the second of five photos.
     */
    TextView valueText, pageText;
    /**
     * Must equal one of the five case labels in lazyLoad exactly. Any other value draws nothing,
     * because the switch has no default branch.
     */
    String mTitle;

    //    车身底盘
    ArrayList<BottomImageBeen> bottomImageBeenList;
    /**
     * Text and image lists in each section are paired by the name field: an item's photos are the
     * image entries whose name equals that text entry's name.
     */
    ArrayList<BottomTextBeen> bottomTextBeenList;
    int countCb;
    //    车身结构
    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    int countCc;
    //    机械部件
    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    int countMc;
    //    内饰检查
    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    int countId;
    //    外观部件
    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;
    int countAc;

    /**
     * A fragment made with this constructor has no arguments of its own, so whoever creates it
     * this way must supply arguments holding at least a title before lazyLoad runs.
     */
    public CarDetaileFragment() {
    }

    /**
     * The lint check for fragments that take constructor arguments is suppressed. Everything this
     * fragment shows arrives through these parameters and is also put into the arguments, so a
     * page that the system re-creates after a rotation or a process restore gets it back.
     */
    @SuppressLint("ValidFragment")
    public CarDetaileFragment(String title,
                              //        车身底盘
                              ArrayList<BottomImageBeen> bottomImageBeenList,
                              ArrayList<BottomTextBeen> bottomTextBeenList,
                              int countCb,
                              //    车身结构
                              ArrayList<ConstructionImageBeen> constructionImageBeenList,
                              ArrayList<ConstructionTextBeen> constructionTextBeenList,
                              int countCc,
                              //     机械部件
                              ArrayList<MechanicalImageBeen> mechanicalImageBeenList,
                              ArrayList<MechanicalTextBeen> mechanicalTextBeenList,
                              int countMc,
                              //     内饰检查
                              ArrayList<InImageBeen> inImageBeenList,
                              ArrayList<InTextBeen> inTextBeenList,
                              int countId,
                              //      外观部件
                              ArrayList<AppearanceImageBeen> appearanceImageBeenList,
                              ArrayList<AppearanceTextBeen> appearanceTextBeenList,
                              int countAc
    ) {
        // The fields are set here, but lazyLoad overwrites each of them from the bundle, so a
        // freshly built page and a re-created one render from the same data.
        this.mTitle = title;
//        车身底盘
        this.bottomImageBeenList = bottomImageBeenList;
        this.bottomTextBeenList = bottomTextBeenList;
        this.countCb = countCb;
//        车身结构
        this.constructionImageBeenList = constructionImageBeenList;
        this.constructionTextBeenList = constructionTextBeenList;
        this.countCc = countCc;
//      机械部件
        this.mechanicalImageBeenList = mechanicalImageBeenList;
        this.mechanicalTextBeenList = mechanicalTextBeenList;
        this.countMc = countMc;
//        内饰检查
        this.inImageBeenList = inImageBeenList;
        this.inTextBeenList = inTextBeenList;
        this.countId = countId;
//        外观部件
        this.appearanceImageBeenList = appearanceImageBeenList;
        this.appearanceTextBeenList = appearanceTextBeenList;
        this.countAc = countAc;
        // Every key here must match the getParcelableArrayList or getInt key in lazyLoad exactly.
        // A missing list key reads back as null, which makes that section draw nothing, and a
        // missing count key reads back as 0.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // putParcelableArrayList takes an ArrayList<? extends Parcelable>, so each element type
        // passed here has to implement Parcelable for this to compile.
        bundle.putParcelableArrayList("bottomImageBeenList", bottomImageBeenList);
        bundle.putParcelableArrayList("bottomTextBeenList", bottomTextBeenList);
        bundle.putParcelableArrayList("constructionImageBeenList", constructionImageBeenList);
        bundle.putParcelableArrayList("constructionTextBeenList", constructionTextBeenList);
        bundle.putParcelableArrayList("mechanicalImageBeenList", mechanicalImageBeenList);
        bundle.putParcelableArrayList("mechanicalTextBeenList", mechanicalTextBeenList);
        bundle.putParcelableArrayList("inImageBeenList", inImageBeenList);
        bundle.putParcelableArrayList("inTextBeenList", inTextBeenList);
        bundle.putParcelableArrayList("appearanceImageBeenList", appearanceImageBeenList);
        bundle.putParcelableArrayList("appearanceTextBeenList", appearanceTextBeenList);
        bundle.putInt("countCb", countCb);
        bundle.putInt("countCc", countCc);
        bundle.putInt("countMc", countMc);
        bundle.putInt("countId", countId);
        bundle.putInt("countAc", countAc);
        // setArguments is refused once the fragment's state has been saved. Calling it in the
        // constructor, before the fragment is added anywhere, stays clear of that.
        setArguments(bundle);
    }

    /**
     * Layout resource for the base class. lazyLoad looks up the ids layout, scrollView,
     * view_pager, value_text and page_text in it, so each of them must exist there.
     */
    @Override
    protected int setContentView() {
        return R.layout.item_car_detaile;
    }

    @Override
    protected void lazyLoad() {
        // findViewById returns null for an id that is missing from the layout, and the first later
        // call on that view would then throw.
        View view = getContentView();
        linearLayout = view.findViewById(R.id.layout);
        scrollView = view.findViewById(R.id.scrollView);
        viewPager = view.findViewById(R.id.view_pager);
        valueText = view.findViewById(R.id.value_text);
        pageText = view.findViewById(R.id.page_text);
        // lazyLoad throws here if no arguments were set. Otherwise all state below is taken from
        // this bundle, not from the fields.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        bottomImageBeenList = bundle.getParcelableArrayList("bottomImageBeenList");
        bottomTextBeenList = bundle.getParcelableArrayList("bottomTextBeenList");
        constructionImageBeenList = bundle.getParcelableArrayList("constructionImageBeenList");
        constructionTextBeenList = bundle.getParcelableArrayList("constructionTextBeenList");
        mechanicalImageBeenList = bundle.getParcelableArrayList("mechanicalImageBeenList");
        mechanicalTextBeenList = bundle.getParcelableArrayList("mechanicalTextBeenList");
        inImageBeenList = bundle.getParcelableArrayList("inImageBeenList");
        inTextBeenList = bundle.getParcelableArrayList("inTextBeenList");
        appearanceImageBeenList = bundle.getParcelableArrayList("appearanceImageBeenList");
        appearanceTextBeenList = bundle.getParcelableArrayList("appearanceTextBeenList");
        countCb = bundle.getInt("countCb");
        countCc = bundle.getInt("countCc");
        countMc = bundle.getInt("countMc");
        countId = bundle.getInt("countId");
        countAc = bundle.getInt("countAc");

        // A switch on a String compares with equals, so the title must match a label character for
        // character, and a null title throws NullPointerException here. All five branches follow
        // one pattern, each over its own pair of lists.
        switch (mTitle) {
//            车身底盘
            case "车身底盘":
                // Only the text list is checked for null. The image list is read as soon as the
                // text list has an entry, so it must be non-null whenever its text list is
                // non-empty.
                if (bottomTextBeenList != null) {
                    // The strip and appList are cleared first, so a second lazyLoad rebuilds the
                    // section instead of appending a second set of rows and photos.
                    linearLayout.removeAllViews();
                    appList.clear();
                    for (int i = 0; i < bottomTextBeenList.size(); i++) {
                        // With a null parent the row root's layout_ attributes are not applied;
                        // the addView call below gives the row the default layout params generated
                        // by linearLayout.
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                        View inflateView = inflate.findViewById(R.id.view);
                        TextView inflateText = inflate.findViewById(R.id.text);

                        // The displayed name is also the lookup key for clicks. Only the displayed
                        // side is trimmed, so an entry name with leading or trailing spaces never
                        // matches a click.
                        inflateText.setText(bottomTextBeenList.get(i).name);

                        // The row's view with id view is hidden only on the last row. With three
                        // names, rows 0 and 1 keep it, and row 2 hides it because i + 1 == 3.
                        if ((i + 1) == bottomTextBeenList.size()) {
                            inflateView.setVisibility(View.GONE);
                        }
                        // Row 0 starts out selected: it is drawn white, its value fills valueText,
                        // and its photos seed appList before any click.
                        if (i == 0) {
                            inflateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            valueText.setText(bottomTextBeenList.get(i).value);
                            //                            查询对应图片
                            for (int n = 0; n < bottomImageBeenList.size(); n++) {
                                if (bottomImageBeenList.get(n).name.equals(bottomTextBeenList.get(i).name)) {
                                    appList.add(bottomImageBeenList.get(n).url);
                                }
                            }

                            carAppDetailePictureAdapter = new CarAppDetailePictureAdapter(getContext());
                            carAppDetailePictureAdapter.setData(appList);
                            // setData receives the shared appList. The click handlers refill that
                            // same list and then call setData again with it.
                            viewPager.setAdapter(carAppDetailePictureAdapter);
                        } else {
                            // Grey marks an unselected name and white marks the selected one. The
                            // click handler uses the same two colours.
                            inflateText.setTextColor(Color.parseColor("#8E8E8E"));
                        }
                        linearLayout.addView(inflate);

                        // Each listener finds its entry by the text of the view that was clicked,
                        // not by index, so it does not need to capture i.
                        inflateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView v = (TextView) view;
                                appList.clear();
                                // Every text entry is checked, not just the first one that
                                // matches. With names [A, B, A], valueText ends with the second
                                // A's value, and the A photos are appended twice, e.g. two A
                                // images give four URLs.
                                for (int n = 0; n < bottomTextBeenList.size(); n++) {
                                    if (bottomTextBeenList.get(n).name.equals(v.getText().toString().trim())) {
                                        valueText.setText(bottomTextBeenList.get(n).value);
                                        //                    查询对应图片
                                        for (int j = 0; j < bottomImageBeenList.size(); j++) {
                                            if (bottomImageBeenList.get(j).name.equals(bottomTextBeenList.get(n).name)) {
                                                appList.add(bottomImageBeenList.get(j).url);
                                            }
                                        }
                                    }
                                }
                                // Setting the same adapter again after setData makes the ViewPager
                                // drop its old pages and build new ones. setCurrentItem(0) and the
                                // "1/n" text then put the view and the counter back at the first
                                // photo.
                                carAppDetailePictureAdapter.setData(appList);
                                viewPager.setAdapter(carAppDetailePictureAdapter);
                                viewPager.setCurrentItem(0);
                                // The click path changes the counter's text only; its visibility
                                // stays as the first load left it.
                                pageText.setText("1/" + appList.size());

                                // Every highlight is cleared by walking each row's direct
                                // children. This relies on each inflated row's root being a
                                // LinearLayout with the name TextView as a direct child; any other
                                // row keeps its old colour.
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View childAt = linearLayout.getChildAt(j);
                                    if (childAt instanceof LinearLayout) {
                                        LinearLayout childLayout = (LinearLayout) childAt;
                                        for (int k = 0; k < childLayout.getChildCount(); k++) {
                                            View childTextAt = childLayout.getChildAt(k);
                                            if (childTextAt instanceof TextView) {
                                                TextView childText = (TextView) childTextAt;
                                                childText.setTextColor(Color.parseColor("#8E8E8E"));
                                            }
                                        }
                                    }
                                }
                                // The clicked name is painted after the reset, so it ends up as
                                // the only white name.
                                v.setTextColor(Color.parseColor("#FFFFFFFF"));
                            }
                        });
                    }
                    // The counter is made visible only when the first item has at least one photo,
                    // and no code in this class hides it again.
                    if (appList.size() > 0) {
                        pageText.setVisibility(View.VISIBLE);
                    }
                    // For n photos this shows "1/n", e.g. "1/3" for three photos.
                    pageText.setText("1/" + appList.size());

                    // addOnPageChangeListener adds to the pager's listeners; it does not replace
                    // listeners registered by an earlier run of this branch.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // position counts from zero, so swiping to the third of five photos
                            // gives position 2 and shows "3/5". The size is read on each call, so
                            // the total follows later refills.
                            pageText.setText((position + 1) + "/" + appList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                break;
//            车身结构
            case "车身结构":
                // Body-structure branch: the same steps as the chassis branch, over the
                // construction lists.
                if (constructionTextBeenList != null) {
                    linearLayout.removeAllViews();
                    appList.clear();
                    // An empty text list gives no rows and no adapter. appList stays empty,
                    // pageText is set to "1/0", and the visibility step below is skipped.
                    for (int i = 0; i < constructionTextBeenList.size(); i++) {
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                        View inflateView = inflate.findViewById(R.id.view);
                        TextView inflateText = inflate.findViewById(R.id.text);

                        inflateText.setText(constructionTextBeenList.get(i).name);

                        // With a single entry, i = 0 is both first and last, so that row starts
                        // selected and also hides its id view.
                        if ((i + 1) == constructionTextBeenList.size()) {
                            inflateView.setVisibility(View.GONE);
                        }
                        if (i == 0) {
                            inflateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            valueText.setText(constructionTextBeenList.get(i).value);
                            //                            查询对应图片
                            for (int n = 0; n < constructionImageBeenList.size(); n++) {
                                // Example: image names [Door, Roof, Door] with Door as the first
                                // text name add URLs 0 and 2, in that order, and the counter reads
                                // "1/2".
                                if (constructionImageBeenList.get(n).name.equals(constructionTextBeenList.get(i).name)) {
                                    appList.add(constructionImageBeenList.get(n).url);
                                }
                            }

                            // Each lazyLoad run makes a new adapter, which replaces the one an
                            // earlier run put on the pager.
                            carAppDetailePictureAdapter = new CarAppDetailePictureAdapter(getContext());
                            carAppDetailePictureAdapter.setData(appList);
                            viewPager.setAdapter(carAppDetailePictureAdapter);
                        } else {
                            inflateText.setTextColor(Color.parseColor("#8E8E8E"));
                        }
                        linearLayout.addView(inflate);

                        inflateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cast holds because this listener is set only on inflateText,
                                // which is a TextView.
                                TextView v = (TextView) view;
                                appList.clear();
                                for (int n = 0; n < constructionTextBeenList.size(); n++) {
                                    // equals is called on each entry's name, so every text entry
                                    // name must be non-null for the click to complete.
                                    if (constructionTextBeenList.get(n).name.equals(v.getText().toString().trim())) {
                                        valueText.setText(constructionTextBeenList.get(n).value);
                                        //                    查询对应图片
                                        for (int j = 0; j < constructionImageBeenList.size(); j++) {
                                            if (constructionImageBeenList.get(j).name.equals(constructionTextBeenList.get(n).name)) {
                                                appList.add(constructionImageBeenList.get(j).url);
                                            }
                                        }
                                    }
                                }
                                carAppDetailePictureAdapter.setData(appList);
                                viewPager.setAdapter(carAppDetailePictureAdapter);
                                viewPager.setCurrentItem(0);
                                // Even when the clicked item has no photos, this still sets the
                                // counter text, to "1/0".
                                pageText.setText("1/" + appList.size());

                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View childAt = linearLayout.getChildAt(j);
                                    if (childAt instanceof LinearLayout) {
                                        LinearLayout childLayout = (LinearLayout) childAt;
                                        for (int k = 0; k < childLayout.getChildCount(); k++) {
                                            View childTextAt = childLayout.getChildAt(k);
                                            if (childTextAt instanceof TextView) {
                                                TextView childText = (TextView) childTextAt;
                                                childText.setTextColor(Color.parseColor("#8E8E8E"));
                                            }
                                        }
                                    }
                                }
                                // The clicked view is reached through the listener's argument, so
                                // exactly the row that was tapped becomes white.
                                v.setTextColor(Color.parseColor("#FFFFFFFF"));
                            }
                        });
                    }
                    // The check reads appList after the loop, so only the photos of row 0 decide
                    // whether the counter becomes visible.
                    if (appList.size() > 0) {
                        pageText.setVisibility(View.VISIBLE);
                    }
                    pageText.setText("1/" + appList.size());

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The listener reads the field appList at call time, so it reports the
                            // list as the most recent click left it.
                            pageText.setText((position + 1) + "/" + appList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                break;
//            机械部件
            case "机械部件":
                // Mechanical-parts branch, following the same steps over the mechanical lists.
                if (mechanicalTextBeenList != null) {
                    linearLayout.removeAllViews();
                    appList.clear();
                    for (int i = 0; i < mechanicalTextBeenList.size(); i++) {
                        // getContext() returns null when the fragment is not attached, so lazyLoad
                        // must run while the fragment is attached.
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                        View inflateView = inflate.findViewById(R.id.view);
                        TextView inflateText = inflate.findViewById(R.id.text);

                        inflateText.setText(mechanicalTextBeenList.get(i).name);

                        if ((i + 1) == mechanicalTextBeenList.size()) {
                            inflateView.setVisibility(View.GONE);
                        }
                        if (i == 0) {
                            inflateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            // The value text is taken from entry 0 alone; image entries have no
                            // say in it.
                            valueText.setText(mechanicalTextBeenList.get(i).value);
                            //                            查询对应图片
                            for (int n = 0; n < mechanicalImageBeenList.size(); n++) {
                                // Names are compared with equals, so the match is case-sensitive
                                // and exact. No trimming is done on this first-load path.
                                if (mechanicalImageBeenList.get(n).name.equals(mechanicalTextBeenList.get(i).name)) {
                                    appList.add(mechanicalImageBeenList.get(n).url);
                                }
                            }

                            carAppDetailePictureAdapter = new CarAppDetailePictureAdapter(getContext());
                            carAppDetailePictureAdapter.setData(appList);
                            viewPager.setAdapter(carAppDetailePictureAdapter);
                        } else {
                            inflateText.setTextColor(Color.parseColor("#8E8E8E"));
                        }
                        linearLayout.addView(inflate);

                        inflateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView v = (TextView) view;
                                appList.clear();
                                for (int n = 0; n < mechanicalTextBeenList.size(); n++) {
                                    // The clicked text is trimmed here, but the entry name is not.
                                    // A name padded with spaces still shows on its row, yet
                                    // clicking it finds no entry.
                                    if (mechanicalTextBeenList.get(n).name.equals(v.getText().toString().trim())) {
                                        valueText.setText(mechanicalTextBeenList.get(n).value);
                                        //                    查询对应图片
                                        for (int j = 0; j < mechanicalImageBeenList.size(); j++) {
                                            if (mechanicalImageBeenList.get(j).name.equals(mechanicalTextBeenList.get(n).name)) {
                                                appList.add(mechanicalImageBeenList.get(j).url);
                                            }
                                        }
                                    }
                                }
                                // If no entry matched, appList is left empty, the pager gets no
                                // pages and valueText keeps its previous text.
                                carAppDetailePictureAdapter.setData(appList);
                                viewPager.setAdapter(carAppDetailePictureAdapter);
                                viewPager.setCurrentItem(0);
                                pageText.setText("1/" + appList.size());

                                // A child that is not a LinearLayout is skipped, not recoloured,
                                // so any other kind of view added to linearLayout is left
                                // untouched.
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View childAt = linearLayout.getChildAt(j);
                                    if (childAt instanceof LinearLayout) {
                                        LinearLayout childLayout = (LinearLayout) childAt;
                                        for (int k = 0; k < childLayout.getChildCount(); k++) {
                                            View childTextAt = childLayout.getChildAt(k);
                                            if (childTextAt instanceof TextView) {
                                                TextView childText = (TextView) childTextAt;
                                                childText.setTextColor(Color.parseColor("#8E8E8E"));
                                            }
                                        }
                                    }
                                }
                                v.setTextColor(Color.parseColor("#FFFFFFFF"));
                            }
                        });
                    }
                    // In a run with data, the counter is made visible here when the first item has
                    // at least one photo.
                    if (appList.size() > 0) {
                        pageText.setVisibility(View.VISIBLE);
                    }
                    pageText.setText("1/" + appList.size());

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Shows "1/n" again when the pager returns to the first page, e.g.
                            // "1/4" for four photos.
                            pageText.setText((position + 1) + "/" + appList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                break;
//            内饰检查
            case "内饰检测":
                // The case label decides which title reaches this branch, so the title must equal
                // that label exactly for interior data to appear.
                if (inTextBeenList != null) {
                    linearLayout.removeAllViews();
                    appList.clear();
                    for (int i = 0; i < inTextBeenList.size(); i++) {
                        // Rows are inflated fresh on each run, so listeners from an earlier run go
                        // away together with the removed views.
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                        View inflateView = inflate.findViewById(R.id.view);
                        TextView inflateText = inflate.findViewById(R.id.text);

                        inflateText.setText(inTextBeenList.get(i).name);

                        if ((i + 1) == inTextBeenList.size()) {
                            inflateView.setVisibility(View.GONE);
                        }
                        // The selected state comes only from the colour; no field records which
                        // row is selected, and clicks rebuild everything from the text.
                        if (i == 0) {
                            inflateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            valueText.setText(inTextBeenList.get(i).value);
                            //                            查询对应图片
                            for (int n = 0; n < inImageBeenList.size(); n++) {
                                // The image entries are scanned once for the first row. Later
                                // selections rescan them in the click handler.
                                if (inImageBeenList.get(n).name.equals(inTextBeenList.get(i).name)) {
                                    appList.add(inImageBeenList.get(n).url);
                                }
                            }

                            carAppDetailePictureAdapter = new CarAppDetailePictureAdapter(getContext());
                            carAppDetailePictureAdapter.setData(appList);
                            viewPager.setAdapter(carAppDetailePictureAdapter);
                        } else {
                            inflateText.setTextColor(Color.parseColor("#8E8E8E"));
                        }
                        linearLayout.addView(inflate);

                        inflateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView v = (TextView) view;
                                appList.clear();
                                for (int n = 0; n < inTextBeenList.size(); n++) {
                                    // The match is done on visible text, so two entries with equal
                                    // names cannot be told apart; both of them feed valueText and
                                    // appList.
                                    if (inTextBeenList.get(n).name.equals(v.getText().toString().trim())) {
                                        valueText.setText(inTextBeenList.get(n).value);
                                        //                    查询对应图片
                                        for (int j = 0; j < inImageBeenList.size(); j++) {
                                            if (inImageBeenList.get(j).name.equals(inTextBeenList.get(n).name)) {
                                                appList.add(inImageBeenList.get(j).url);
                                            }
                                        }
                                    }
                                }
                                // The adapter built for row 0 is reused here. A click can only
                                // come after that construction, because row 0 is built first.
                                carAppDetailePictureAdapter.setData(appList);
                                viewPager.setAdapter(carAppDetailePictureAdapter);
                                viewPager.setCurrentItem(0);
                                pageText.setText("1/" + appList.size());

                                // Every row is greyed before one is made white, which costs one
                                // pass over all rows per click.
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View childAt = linearLayout.getChildAt(j);
                                    if (childAt instanceof LinearLayout) {
                                        LinearLayout childLayout = (LinearLayout) childAt;
                                        for (int k = 0; k < childLayout.getChildCount(); k++) {
                                            View childTextAt = childLayout.getChildAt(k);
                                            if (childTextAt instanceof TextView) {
                                                TextView childText = (TextView) childTextAt;
                                                childText.setTextColor(Color.parseColor("#8E8E8E"));
                                            }
                                        }
                                    }
                                }
                                // White marks the selected name; the reset above has just turned
                                // every other name grey.
                                v.setTextColor(Color.parseColor("#FFFFFFFF"));
                            }
                        });
                    }
                    // Only the first item's photos are checked here; items that are clicked later
                    // do not change the counter's visibility.
                    if (appList.size() > 0) {
                        pageText.setVisibility(View.VISIBLE);
                    }
                    pageText.setText("1/" + appList.size());

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // With two photos, swiping to the last page gives position 1 and shows
                            // "2/2".
                            pageText.setText((position + 1) + "/" + appList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                break;
//            外观部件
            case "外观部件":
                // Appearance-parts branch, the last of the five, following the same steps over the
                // appearance lists.
                if (appearanceTextBeenList != null) {
                    linearLayout.removeAllViews();
                    appList.clear();

                    // Rows are added in text-list order, so the order of the strip matches the
                    // order of the entries received.
                    for (int i = 0; i < appearanceTextBeenList.size(); i++) {
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                        View inflateView = inflate.findViewById(R.id.view);
                        TextView inflateText = inflate.findViewById(R.id.text);

                        inflateText.setText(appearanceTextBeenList.get(i).name);

                        // For a list of size s, only the row with i = s - 1 hides its id view.
                        // With s = 5, that is row 4.
                        if ((i + 1) == appearanceTextBeenList.size()) {
                            inflateView.setVisibility(View.GONE);
                        }
                        // Row 0 sets valueText and seeds appList. Every other row is only drawn
                        // grey.
                        if (i == 0) {
                            inflateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            valueText.setText(appearanceTextBeenList.get(i).value);
//                            查询对应图片
                            for (int n = 0; n < appearanceImageBeenList.size(); n++) {
                                // Example: three image entries all named Hood, with Hood as the
                                // first text name, give appList three URLs and the counter "1/3".
                                if (appearanceImageBeenList.get(n).name.equals(appearanceTextBeenList.get(i).name)) {
                                    appList.add(appearanceImageBeenList.get(n).url);
                                }
                            }

                            // The adapter is built after appList is filled, and setData receives
                            // that already filled list.
                            carAppDetailePictureAdapter = new CarAppDetailePictureAdapter(getContext());
                            carAppDetailePictureAdapter.setData(appList);
                            viewPager.setAdapter(carAppDetailePictureAdapter);
                        } else {
                            inflateText.setTextColor(Color.parseColor("#8E8E8E"));
                        }
                        linearLayout.addView(inflate);

                        inflateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView v = (TextView) view;
                                appList.clear();
                                // Clicking the name that is already selected rebuilds the same
                                // list and sends the pager back to the first photo.
                                for (int n = 0; n < appearanceTextBeenList.size(); n++) {
                                    if (appearanceTextBeenList.get(n).name.equals(v.getText().toString().trim())) {
                                        valueText.setText(appearanceTextBeenList.get(n).value);
//                    查询对应图片
                                        for (int j = 0; j < appearanceImageBeenList.size(); j++) {
                                            if (appearanceImageBeenList.get(j).name.equals(appearanceTextBeenList.get(n).name)) {
                                                appList.add(appearanceImageBeenList.get(j).url);
                                            }
                                        }
                                    }
                                }
                                // appList was cleared at the start of the click, so setData
                                // receives only the photos of the newly clicked name.
                                carAppDetailePictureAdapter.setData(appList);
                                viewPager.setAdapter(carAppDetailePictureAdapter);
                                viewPager.setCurrentItem(0);
                                pageText.setText("1/" + appList.size());

                                // The walk covers the rows of this section only, because
                                // linearLayout was cleared before they were added.
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View childAt = linearLayout.getChildAt(j);
                                    if (childAt instanceof LinearLayout) {
                                        LinearLayout childLayout = (LinearLayout) childAt;
                                        for (int k = 0; k < childLayout.getChildCount(); k++) {
                                            View childTextAt = childLayout.getChildAt(k);
                                            if (childTextAt instanceof TextView) {
                                                TextView childText = (TextView) childTextAt;
                                                childText.setTextColor(Color.parseColor("#8E8E8E"));
                                            }
                                        }
                                    }
                                }
                                v.setTextColor(Color.parseColor("#FFFFFFFF"));
                            }
                        });
                    }
                    // The visibility step runs once per lazyLoad, after all rows and their
                    // listeners have been set up.
                    if (appList.size() > 0) {
                        pageText.setVisibility(View.VISIBLE);
                    }
                    pageText.setText("1/" + appList.size());

                    // This listener is added after the adapter has been set, and it updates only
                    // the counter text.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Adds one to the zero-based position, e.g. position 0 of 3 shows
                            // "1/3".
                            pageText.setText((position + 1) + "/" + appList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                // A title that matches no case reaches this point with nothing drawn and no
                // listeners added.
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }


}
