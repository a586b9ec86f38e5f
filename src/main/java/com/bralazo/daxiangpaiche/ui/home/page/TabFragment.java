/*
 * Builds one tab of the home screen's car list. It sets up a RecyclerView, loads pages of cars
 * from a server endpoint as JSON, parses each entry into a CarBeen, and resizes the host ViewPager
 * to fit the list. The refresh layout, ViewPager, scroll view and a minimum height come from the
 * constructor and are shared with the host screen. requestCar(false) reloads from page one and
 * requestCar(true) appends the next page; carPageNo and height persist between calls. A touch
 * listener on the scroll view pauses image loading while the view keeps scrolling and resumes it
 * once scrolling stops.
 */
package com.bralazo.daxiangpaiche.ui.home.page;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarDataAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.ScreenlUtil;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Backing list handed to the adapter by setData; refreshes clear it in place and load-mores
     * append to it, so the adapter's range notifications line up with its indices.
     */
    ArrayList<CarBeen> carBeenArrayList = new ArrayList<>();
    CarDataAdapter carDataAdapter;
    SmartRefreshLayout xRefreshView;
    String mTitle;
    RecyclerView carListView;
    /**
     * Page size, sent as "size" in every request and also used as the number of rows per page in
     * the height estimate.
     */
    int carPage = 15;
    /**
     * Page last requested; set back to its previous value when a request fails or the server
     * answers with a code other than 200.
     */
    int carPageNo = 1;
    /**
     * Paging values copied as strings from the response; only carTotalCount is read here, to
     * decide whether more pages exist.
     */
    String carTotalCount;
    String carPageSize;
    String carTotalPage;
    String carCurrPage;

    /**
     * Running estimate of the list height in pixels. It grows by one full page per successful
     * response and restarts when a refresh clears the list.
     */
    int height = 0;
    ViewPager viewPager;
    LinearLayout linearLayout;
    ScrollView scrollView;
    /**
     * Minimum ViewPager height from the host; the row-based estimate replaces it only when the
     * estimate is larger.
     */
    int moreHeight;
    public TabFragment() {
    }

    /**
     * The host's views are kept by reference, so the layout params changed in requestCar resize
     * the host's ViewPager directly.
     */
    public TabFragment(String title, SmartRefreshLayout xRefreshView, ViewPager viewPager, LinearLayout linearLayout, ScrollView scrollView, int height) {
        this.mTitle = title;
        this.xRefreshView = xRefreshView;
        this.moreHeight = height;
        this.viewPager = viewPager;
        this.scrollView = scrollView;
        this.linearLayout = linearLayout;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_home_item;
    }

    @Override
    protected void lazyLoad() {
        // The list and its adapter are created here rather than at construction, and the adapter
        // receives the same carBeenArrayList instance that requestCar fills.
        carListView = getContentView().findViewById(R.id.car_list_View);
        carListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 20 off-screen item views attached to their data, so scrolling back to them
        // needs no rebinding.
        carListView.setItemViewCacheSize(20);
        // 开启 RV绘制缓存
        carListView.setDrawingCacheEnabled(true);
        //开启缓存并指定 DrawingCacheQuality
        carListView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        carDataAdapter = new CarDataAdapter(getContext());
        carDataAdapter.setData(carBeenArrayList);
        carDataAdapter.setTime();
        carListView.setAdapter(carDataAdapter);
        // Change animations are turned off so that an updated row redraws in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator animator = carListView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // ACTION_UP queues a check 5 ms later, and the handler keeps checking while the scroll
        // offset moves. Returning false lets the scroll view still handle every touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Used only as the message code that tags these delayed scroll checks.
            private int touchEventId = -9983761;

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // The same offset at two checks 5 ms apart means scrolling has stopped and
                        // Glide resumes; otherwise the new offset is saved, Glide stays paused and
                        // another check is queued.
                        if (lastY == scroller.getScrollY()) {
                            Glide.with(getContext()).resumeRequests();
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                            Glide.with(getContext()).pauseRequests();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }
        });
        // Only the three titles listed below trigger a first request; any other title, or an empty
        // one, leaves the list empty until requestCar is called from elsewhere.
        if (!StringFormatUtil.isStringEmpty(mTitle)) {
            switch (mTitle) {
                case "精品车源":
                    requestCar(false);
                    break;
                case "0过户":
                    requestCar(false);
                    break;
                case "车况无损":
                    requestCar(false);
                    break;
            }
        }
    }

    /**
     * Sends "size" and "page" as strings. A load-more asks for the next page, or page 1 when the
     * list is empty, and a refresh always asks for page 1. For example, with carPageNo at 3 a
     * load-more asks for 4; if it fails, carPageNo goes back to 3, taken from lastPageNo.
     */
    public void requestCar(boolean isLoadMore) {
        final int lastPageNo = carPageNo;
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("size", "" + carPage);
            if (isLoadMore) {
                if (carBeenArrayList.size() == 0) {
                    carPageNo = 1;
                } else {
                    carPageNo++;
                }
                mJSONObject.put("page", "" + carPageNo);
            } else {
                carPageNo = 1;
                mJSONObject.put("page", "" + carPageNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callback branches end the refresh and load-more indicators first, so the pull
        // animation stops whatever the outcome.
        HttpTool.getInstance(getContext()).post(HttpUrl.HOME_SECOND_HAND, mJSONObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                xRefreshView.finishRefresh();
                xRefreshView.finishLoadMore();
                // Restores the page number, so the next load-more asks for the same page again.
                carPageNo = lastPageNo;
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("二手车商城:", response);
                try {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    JSONObject mJSONObject = new JSONObject(response);
                    String code = mJSONObject.optString("code");
                    // Only code "200" with non-null data changes the list; a 200 whose data is
                    // null leaves the rows and the page number as they are.
                    if (code.equals("200")) {
                        if (!mJSONObject.isNull("data")) {
                            // The old rows are cleared only once a good response has arrived, so a
                            // failed refresh keeps them on screen; removed is read before clear so
                            // that the removal notice covers the old count.
                            if (!isLoadMore) {
                                int removed = carBeenArrayList.size();
                                carBeenArrayList.clear();
                                carDataAdapter.notifyItemRangeRemoved(0, removed);
                                height = 0;
                            }
                            JSONObject object = mJSONObject.optJSONObject("data");
                            // getString and getDouble throw JSONException when a key is missing,
                            // which jumps to the catch at the end; in each entry only
                            // registrationTime, inspectionTime and carPoto are optional.
                            carTotalCount = object.getString("totalCount");
                            carPageSize = object.getString("pageSize");
                            carTotalPage = object.getString("totalPage");
                            carCurrPage = object.getString("currPage");
                            JSONArray mJSONArray = object.getJSONArray("list");
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                CarBeen carBeen = new CarBeen();
                                JSONObject mJSONObject1 = mJSONArray.getJSONObject(i);
                                carBeen.id = (mJSONObject1.getString("id"));
                                carBeen.carNo = (mJSONObject1.getString("carNo"));
                                carBeen.carOwnerName = (mJSONObject1.getString("carOwnerName"));
                                carBeen.carOwnerPhone = (mJSONObject1.getString("carOwnerPhone"));
                                carBeen.carStatus = (mJSONObject1.getString("carStatus"));
                                carBeen.carModels = (mJSONObject1.getString("carModels"));
                                carBeen.guidePrice = (mJSONObject1.getString("guidePrice"));
                                carBeen.carCard = (mJSONObject1.getString("carCard"));
                                carBeen.carNumber = (mJSONObject1.getString("carNumber"));
                                if (mJSONObject1.has("registrationTime")) {
                                    carBeen.registrationTime = (mJSONObject1.getString("registrationTime"));
                                }
                                carBeen.level = (mJSONObject1.getString("level"));
                                carBeen.carAge = (mJSONObject1.getString("carAge"));
                                carBeen.carCity = (mJSONObject1.getString("carCity"));
                                carBeen.mileage = (mJSONObject1.getDouble("mileage"));

                                carBeen.changeNumber = (mJSONObject1.getString("changeNumber"));
                                carBeen.color = (mJSONObject1.getString("color"));
                                carBeen.seating = (mJSONObject1.getString("seating"));
                                carBeen.deliveryTime = (mJSONObject1.getString("deliveryTime"));
                                carBeen.doorTime = (mJSONObject1.getString("doorTime"));
                                carBeen.yearInspectionTime = (mJSONObject1.getString("yearInspectionTime"));
                                carBeen.businessRisksTime = (mJSONObject1.getString("businessRisksTime"));
                                carBeen.insuranceTime = (mJSONObject1.getString("insuranceTime"));
                                carBeen.carState = (mJSONObject1.getString("carState"));
                                carBeen.registrationCertificate = (mJSONObject1.getString("registrationCertificate"));
                                carBeen.drivingLicense = (mJSONObject1.getString("drivingLicense"));
                                carBeen.accordLicense = (mJSONObject1.getString("accordLicense"));
                                carBeen.garage = (mJSONObject1.getString("garage"));

                                carBeen.detectionEmployee = (mJSONObject1.getString("detectionEmployee"));
                                carBeen.interiorColor = (mJSONObject1.getString("interiorColor"));
                                carBeen.displacement = (mJSONObject1.getString("displacement"));
                                carBeen.emissionStandards = (mJSONObject1.getString("emissionStandards"));
                                carBeen.airInlet = (mJSONObject1.getString("airInlet"));

                                carBeen.transmission = (mJSONObject1.getString("transmission"));
                                carBeen.fuel = (mJSONObject1.getString("fuel"));
                                carBeen.airbag = (mJSONObject1.getString("airbag"));
                                carBeen.abs = (mJSONObject1.getString("abs"));
                                carBeen.remoteKey = (mJSONObject1.getString("remoteKey"));
                                carBeen.mechanicalKey = (mJSONObject1.getString("mechanicalKey"));

                                carBeen.airConditioner = (mJSONObject1.getString("airConditioner"));
                                carBeen.skylight = (mJSONObject1.getString("skylight"));
                                carBeen.seat = (mJSONObject1.getString("seat"));
                                carBeen.aluminumAlloyWheel = (mJSONObject1.getString("aluminumAlloyWheel"));
                                carBeen.cruise = (mJSONObject1.getString("cruise"));

                                carBeen.navigation = (mJSONObject1.getString("navigation"));
                                carBeen.radar = (mJSONObject1.getString("radar"));
                                carBeen.avSystem = (mJSONObject1.getString("avSystem"));
                                carBeen.powerSeat = (mJSONObject1.getString("powerSeat"));
                                carBeen.memorySeat = (mJSONObject1.getString("radar"));

                                carBeen.spareWheel = (mJSONObject1.getString("spareWheel"));
                                carBeen.memorySeat = (mJSONObject1.getString("memorySeat"));
                                carBeen.driveWay = (mJSONObject1.getString("driveWay"));
                                carBeen.carDetectionId = (mJSONObject1.getString("carDetectionId"));
                                carBeen.price = (mJSONObject1.getString("price"));
                                carBeen.gznum = (mJSONObject1.getString("gznum"));
                                //车辆鉴定信息
                                if (mJSONObject1.has("inspectionTime")) {
                                    carBeen.inspectionTime = (mJSONObject1.getString("inspectionTime"));
                                }
                                carBeen.auctionTime = (mJSONObject1.getString("auctionTime"));
                                carBeen.auctionType = (mJSONObject1.getString("auctionType"));
                                carBeen.startTime = (mJSONObject1.getString("startTime"));
                                carBeen.endTime = (mJSONObject1.getString("endTime"));
                                carBeen.auctionStatus = (mJSONObject1.getString("auctionStatus"));

                                carBeen.createTime = (mJSONObject1.getString("createTime"));
                                if (mJSONObject1.has("carPoto")) {
                                    carBeen.carPoto = (mJSONObject1.getString("carPoto"));
                                }
                                carBeen.reviewStatus = (mJSONObject1.getString("reviewStatus"));
                                carBeen.browseNumber = (mJSONObject1.getString("browseNumber"));
                                carBeen.carReinspectionId = (mJSONObject1.getString("carReinspectionId"));
                                carBeen.coverPicture = (mJSONObject1.getString("coverPicture"));

                                // Countdown text to the auction end, computed once while parsing,
                                // so it reflects the time of this response.
                                carBeen.newTime = getTime(carBeen.endTime);
                                carBeenArrayList.add(carBeen);
                            }
                            // Adds 136 dp for each of carPage rows per response, converted to
                            // pixels: with carPage at 15 that is 2040 dp per page. The ViewPager
                            // then takes the larger of this total and moreHeight.
                            if (carBeenArrayList.size() > 0) {
                                // 布局
                                height += ScreenlUtil.dp2px(getActivity(), 136 * carPage);
                                if (moreHeight >= height) {
                                    ViewGroup.LayoutParams linearParams = viewPager.getLayoutParams();
                                    linearParams.height = moreHeight;
                                    viewPager.setLayoutParams(linearParams);
                                } else {
                                    ViewGroup.LayoutParams linearParams = viewPager.getLayoutParams(); // viewpager布局
                                    linearParams.height = height;
                                    viewPager.setLayoutParams(linearParams);
                                }
                            } else {
                                // With no rows at all, the ViewPager falls back to moreHeight, or
                                // to the full screen height when no positive minimum was given.
                                if (moreHeight > 0) {
                                    ViewGroup.LayoutParams linearParams = viewPager.getLayoutParams(); // viewpager布局
                                    linearParams.height = moreHeight;
                                    viewPager.setLayoutParams(linearParams);
                                } else {
                                    ViewGroup.LayoutParams linearParams = viewPager.getLayoutParams(); // viewpager布局
                                    linearParams.height = ScreenlUtil.getScreenHeight(getContext());
                                    viewPager.setLayoutParams(linearParams);
                                }
                            }
                            carDataAdapter.setData(carBeenArrayList);
                            // The new rows are the last mJSONArray.length() entries, so the insert
                            // starts at the new size minus that count: 15 rows before and 15
                            // received gives start 15, count 15.
                            carDataAdapter.notifyItemRangeInserted(carBeenArrayList.size() - mJSONArray.length(), mJSONArray.length());
                            // Compares totalCount as a string with the current row count.
                            // Load-more is switched off only when the two are equal and stays on
                            // for any other value.
                            if (carTotalCount.equals("" + carBeenArrayList.size())) {
                                xRefreshView.setNoMoreData(true);
                            } else {
                                xRefreshView.setNoMoreData(false);
                            }
                        }
                    } else {
                        // A non-200 code undoes the page change, like a network failure, and shows
                        // the server's msg text as a toast.
                        carPageNo = lastPageNo;
                        String msg = mJSONObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates every adapter row with no recycled view, measures it with unspecified size, and
     * sums the heights; returns 0 when the list has no adapter.
     */
    public int getListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        } else {
            int totalHeight = 0;

            for (int i = 0; i < listAdapter.getCount(); ++i) {
                View listItem = listAdapter.getView(i, (View) null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                totalHeight += listItem.getMeasuredHeight();
            }

            return totalHeight;
        }
    }

    /**
     * Turns an end time in yyyy-MM-dd HH:mm:ss, parsed in the default time zone, into the time
     * left as hours:mm:ss. Hours are whole hours and do not wrap at 24, while minutes and seconds
     * come from formatting the difference as a UTC instant. For 3,723,000 ms left this gives
     * "1:02:03". A time already passed gives "-00:00:00", and a string that cannot be parsed
     * returns null.
     */
    public String getTime(String endTime) {
        try {
            //获取当前时间
            long time = System.currentTimeMillis();
            //日期格式化
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(endTime);
            //计算结束时间与当前的时间差
            long differ = date.getTime() - time;
            if (differ > 0) {
                int hour = (int) (differ / (1000 * 60 * 60));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(differ);
                SimpleDateFormat sdf1 = new SimpleDateFormat("mm:ss");
                sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                return hour + ":" + sdf1.format(cal.getTime());
            } else {
                return "-00:00:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {

    }
}
