/*
 * Loads a paged list of auction cars for one tab and shows it in a RecyclerView with
 * pull-to-refresh and load-more. lazyLoad builds the view and adapter, maps the tab title to an
 * auction type and sends the first request. After that the refresh and load-more listeners call
 * requestCar, which posts a JSON filter of type, page, size and selected labels, then parses the
 * reply into CarBeen rows. The page counter, the row list and the last label list are shared by
 * all requests: a refresh starts again at page 1 and replaces the rows, load-more appends, and
 * most failures put the page back. requestCar can be called from outside before the view exists,
 * and then it only stores the labels for lazyLoad.
 */
package com.bralazo.daxiangpaiche.ui.auction.page;

import static com.bralazo.daxiangpaiche.ui.auction.AuctionFragement.arrayFor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarDataAdapter;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Set to 1 or 2 from the title in lazyLoad and sent as auctionType. The adapter gets this
     * value again after every successful reply, once the title has set it.
     */
    int auctionType = 1;
    RecyclerView carListView;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout noDataLayout;
    /**
     * Rows asked for per page. The end of the list is detected from the reply's totalCount, not
     * from this value.
     */
    int size = 15;
    /**
     * One-based page number of the latest request. Load-more raises it, a refresh sets it to 1,
     * and failures roll it back.
     */
    int page = 1;
    CarDataAdapter carDataAdapter;
    /**
     * The same list instance is handed to the adapter on every reply. It is cleared only by a
     * successful refresh and grows with each load-more.
     */
    List<CarBeen> carBeenList = new ArrayList<>();//可变数组
    /**
     * The labels from the last requestCar call, reused by pull-to-refresh and load-more so the
     * filters stay in place across pulls.
     */
    List<LableBeen> lableBeenList = new ArrayList<>();
    String mTitle;
    /**
     * Optional filter bar from the caller. It is shown only while labels exist and may be null.
     */
    RelativeLayout selectViewLayout;

    /**
     * The system uses this constructor when it re-creates the tab; the title then comes from the
     * saved arguments.
     */
    public TabFragment() {
    }

    public TabFragment(String title) {
        this.mTitle = title;
        // The title is kept in the arguments too, so a tab that the system re-creates after a
        // rotation or a process restore gets it back in lazyLoad.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        setArguments(bundle);
    }


    @Override
    protected int setContentView() {
        return R.layout.item_auction;
    }

    @Override
    protected void lazyLoad() {
        View view = getContentView();

        carListView = (RecyclerView) view.findViewById(R.id.car_list_View);
        noDataLayout = view.findViewById(R.id.noda_layout);//没有数据时候的布局
        smartRefreshLayout = view.findViewById(R.id.xrefresh_view);//下拉上拉刷新
        // A vertical linear layout, so the cars show as a single scrolling column.
        carListView.setLayoutManager(new LinearLayoutManager(getContext()));
        carDataAdapter = new CarDataAdapter(getContext());
        carDataAdapter.setData(carBeenList, auctionType);
        carDataAdapter.setTime();
        carListView.setAdapter(carDataAdapter);
        RecyclerView.ItemAnimator animator = carListView.getItemAnimator();
        // With change animations off, rows that are rebound after notifyDataSetChanged are redrawn
        // in place without the default cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator)
                    .setSupportsChangeAnimations(false);
        }
        // Any title other than these two makes no first request, and the list stays empty until
        // the user pulls.
        mTitle = getArguments().getString("title");
        // A switch on a null String throws NullPointerException, so the arguments must always
        // carry a title.
        switch (mTitle) {
            case "一口价":
                auctionType = 1;
                // The first request is a refresh, so it asks for page 1 and sends any labels
                // stored by an earlier requestCar call.
                requestCar(false, lableBeenList, selectViewLayout);
                break;
            case "无底价":
                auctionType = 2;
                requestCar(false, lableBeenList, selectViewLayout);
                break;
        }
        // Pull-to-refresh reloads page 1 with the stored labels and replaces the rows once the
        // reply succeeds.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCar(false, lableBeenList, selectViewLayout);
            }
        });
        // Load-more asks for the next page with the same labels and appends its rows.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestCar(true, lableBeenList, selectViewLayout);
            }
        });
    }

    /**
     * isLoadMore chooses append or replace. The labels and filter bar replace the stored ones on
     * every call, null included, so passing null clears the filters for later pulls.
     */
    public void requestCar(boolean isLoadMore, List<LableBeen> lableBeenList1, RelativeLayout selectViewLayout1) {
        // Snapshot taken before the page changes, used to roll back on failure. For example, page
        // 3 becomes 4 for load-more, and a failed reply sets it back to 3.
        final int lastPage = page;
        lableBeenList = lableBeenList1;
        selectViewLayout = selectViewLayout1;
        // Not loaded yet (a preset tag from the home screen): lazyLoad sends these labels.
        if (smartRefreshLayout == null) {
            // The labels are already stored, so the first request in lazyLoad sends them.
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // All three numbers are sent as strings, for example "1", "15" and "1", not as JSON
            // numbers.
            jsonObject.put("auctionType", auctionType + "");
            jsonObject.put("size", size + "");
            if (isLoadMore) {
                // Load-more on an empty list asks for page 1 rather than page 2, for example after
                // the first request failed and left no rows.
                if (carBeenList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                jsonObject.put("page", page + "");
            } else {
                // The rows are cleared only when the reply succeeds, so the old ones stay visible
                // while the refresh is pending.
                page = 1;
                jsonObject.put("page", page + "");
            }

            // One array is shared by keys 13, 14 and 15, so all of them land in a single carStatus
            // array. For example, labels X with key 13 and Y with key 15 give carStatus [X, Y].
            JSONArray jsonArray1 = new JSONArray();

            // The bar is shown only when at least one label is set, and a null or empty list hides
            // it.
            if (lableBeenList != null && lableBeenList.size() > 0) {
                if (selectViewLayout != null) {
                    selectViewLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectViewLayout != null) {
                    selectViewLayout.setVisibility(View.GONE);
                }
            }

            if (lableBeenList != null) {
                for (int i = 0; i < lableBeenList.size(); i++) {
                    LableBeen lableBeen = lableBeenList.get(i);
                    // Keys 1 to 12 each map to one field holding an array. Labels with the same key
                    // append to that field's array, so they are sent together.
                    switch (lableBeen.key) {
                        case 1://城市
                            JSONArray carCity = arrayFor(jsonObject, "carCity");
                            carCity.put(lableBeen.name);
                            jsonObject.put("carCity", carCity);
                            break;
                        case 2://车型
                            JSONArray carModels = arrayFor(jsonObject, "carModels");
                            carModels.put(lableBeen.name);
                            jsonObject.put("carModels", carModels);
                            break;
                        case 3:
                            JSONArray carCard = arrayFor(jsonObject, "carCard");
                            carCard.put(lableBeen.name);
                            jsonObject.put("carCard", carCard);
                            break;
                        case 4:
                            JSONArray ratingProcedures = arrayFor(jsonObject, "ratingProcedures");
                            ratingProcedures.put(lableBeen.name);
                            jsonObject.put("ratingProcedures", ratingProcedures);
                            break;
                        case 5://车况
                            JSONArray carCondition = arrayFor(jsonObject, "carCondition");
                            carCondition.put(lableBeen.name);
                            jsonObject.put("carCondition", carCondition);
                            break;
                        case 6:
                            JSONArray recordPrice = arrayFor(jsonObject, "recordPrice");
                            recordPrice.put(lableBeen.name);
                            jsonObject.put("recordPrice", recordPrice);
                            break;
                        case 7://使用年限
                            JSONArray carAge = arrayFor(jsonObject, "carAge");
                            carAge.put(lableBeen.name);
                            jsonObject.put("carAge", carAge);
                            break;
                        case 8://公里数
                            JSONArray mileage = arrayFor(jsonObject, "mileage");
                            mileage.put(lableBeen.name);
                            jsonObject.put("mileage", mileage);
                            break;
                        case 9://等级
                            JSONArray level = arrayFor(jsonObject, "level");
                            level.put(lableBeen.name);
                            jsonObject.put("level", level);
                            break;
                        case 10://排放标准
                            JSONArray emissionStandards = arrayFor(jsonObject, "emissionStandards");
                            emissionStandards.put(lableBeen.name);
                            jsonObject.put("emissionStandards", emissionStandards);
                            break;
                        case 11://燃油
                            JSONArray fuel = arrayFor(jsonObject, "fuel");
                            fuel.put(lableBeen.name);
                            jsonObject.put("fuel", fuel);
                            break;
                        case 12://变速器
                            JSONArray transmission = arrayFor(jsonObject, "transmission");
                            transmission.put(lableBeen.name);
                            jsonObject.put("transmission", transmission);
                            break;
                        case 13:
                            jsonArray1.put(lableBeen.name);
                            jsonObject.put("carStatus", jsonArray1);
                            break;
                        case 14:
                            jsonArray1.put(lableBeen.name);
                            jsonObject.put("carStatus", jsonArray1);
                            break;
                        case 15:
                            jsonArray1.put(lableBeen.name);
                            jsonObject.put("carStatus", jsonArray1);
                            break;

                    }
                }
            }
        } catch (JSONException e) {
            // After a JSONException the request is still sent with whatever fields were put before
            // the error.
            e.printStackTrace();
        }
        // Both callbacks end the refresh and load-more spinners first, so neither spinner stays
        // open whichever kind of request this was.
        HttpTool.getInstance(getContext()).post(HttpUrl.HOME_SECOND_HAND, jsonObject.toString()
                , new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException e, boolean userNet) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Restores the page from before this request, so the next load-more asks
                        // again for the page that failed.
                        page = lastPage;
                        // The toast appears only when the callback's userNet flag is true;
                        // otherwise the failure is silent apart from the page rollback.
                        if (userNet) {
                            ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.e("二手车商城:", data);
                        try {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject json = new JSONObject(data);
                            //请求成功
                            if (json.optString("code").equals("200")) {
                                // A success with null data leaves the rows, the page and the
                                // placeholder as they were, even for a refresh.
                                if (!json.isNull("data")) {
                                    if (!isLoadMore) {
                                        carBeenList.clear();
                                    }
                                    JSONObject jsonObject1 = json.optJSONObject("data");
                                    // getInt and getString throw JSONException when a key is
                                    // missing. The catch below then stops parsing, and rows added
                                    // before the error stay in the list without reaching the
                                    // adapter.
                                    int totalCount = jsonObject1.getInt("totalCount");
                                    int pageSize = jsonObject1.getInt("pageSize");
                                    int totalPage = jsonObject1.getInt("totalPage");
                                    int currPage = jsonObject1.getInt("currPage");
                                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CarBeen carBeen = new CarBeen();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        carBeen.id = jsonObject.getString("id");
                                        carBeen.carNo = jsonObject.getString("carNo");
                                        carBeen.carOwnerName = jsonObject.getString("carOwnerName");
                                        carBeen.carOwnerPhone = jsonObject.getString("carOwnerPhone");
                                        carBeen.carStatus = jsonObject.getString("carStatus");
                                        carBeen.carModels = jsonObject.getString("carModels");
                                        carBeen.guidePrice = jsonObject.getString("guidePrice");
                                        carBeen.carCard = jsonObject.getString("carCard");
                                        carBeen.carNumber = jsonObject.getString("carNumber");

                                        // Only registrationTime, inspectionTime and carPoto are
                                        // checked with has and treated as optional; every other
                                        // field must be present in each item.
                                        if (jsonObject.has("registrationTime"))
                                            carBeen.registrationTime = jsonObject.getString("registrationTime");
                                        carBeen.level = jsonObject.getString("level");
                                        carBeen.carAge = jsonObject.getString("carAge");
                                        carBeen.carCity = jsonObject.getString("carCity");
                                        // mileage is read as a number, while every other field is
                                        // kept as a string.
                                        carBeen.mileage = jsonObject.getDouble("mileage");
                                        carBeen.changeNumber = jsonObject.getString("changeNumber");
                                        carBeen.color = jsonObject.getString("color");
                                        carBeen.seating = jsonObject.getString("seating");

                                        carBeen.deliveryTime = jsonObject.getString("deliveryTime");
                                        carBeen.doorTime = jsonObject.getString("doorTime");
                                        carBeen.yearInspectionTime = jsonObject.getString("yearInspectionTime");
                                        carBeen.businessRisksTime = jsonObject.getString("businessRisksTime");
                                        carBeen.insuranceTime = jsonObject.getString("insuranceTime");

                                        carBeen.carState = jsonObject.getString("carState");
                                        carBeen.registrationCertificate = jsonObject.getString("registrationCertificate");
                                        carBeen.drivingLicense = jsonObject.getString("drivingLicense");
                                        carBeen.accordLicense = jsonObject.getString("accordLicense");
                                        carBeen.garage = jsonObject.getString("garage");
                                        carBeen.detectionEmployee = jsonObject.getString("detectionEmployee");


                                        carBeen.interiorColor = jsonObject.getString("interiorColor");
                                        carBeen.displacement = jsonObject.getString("displacement");
                                        carBeen.emissionStandards = jsonObject.getString("emissionStandards");
                                        carBeen.airInlet = jsonObject.getString("airInlet");
                                        carBeen.transmission = jsonObject.getString("transmission");
                                        carBeen.fuel = jsonObject.getString("fuel");

                                        carBeen.airbag = jsonObject.getString("airbag");
                                        carBeen.abs = jsonObject.getString("abs");
                                        carBeen.remoteKey = jsonObject.getString("remoteKey");
                                        carBeen.mechanicalKey = jsonObject.getString("mechanicalKey");
                                        carBeen.airConditioner = jsonObject.getString("airConditioner");
                                        carBeen.skylight = jsonObject.getString("skylight");
                                        carBeen.seat = jsonObject.getString("seat");
                                        carBeen.aluminumAlloyWheel = jsonObject.getString("aluminumAlloyWheel");
                                        carBeen.cruise = jsonObject.getString("cruise");
                                        carBeen.navigation = jsonObject.getString("navigation");
                                        carBeen.radar = jsonObject.getString("radar");
                                        carBeen.avSystem = jsonObject.getString("avSystem");
                                        carBeen.powerSeat = jsonObject.getString("powerSeat");
                                        carBeen.memorySeat = jsonObject.getString("radar");
                                        carBeen.spareWheel = jsonObject.getString("spareWheel");
                                        carBeen.memorySeat = jsonObject.getString("memorySeat");
                                        carBeen.driveWay = jsonObject.getString("driveWay");

                                        carBeen.carDetectionId = jsonObject.getString("carDetectionId");
                                        if (jsonObject.has("inspectionTime"))
                                            carBeen.inspectionTime = jsonObject.getString("inspectionTime");

                                        carBeen.auctionTime = jsonObject.getString("auctionTime");
                                        carBeen.auctionType = jsonObject.getString("auctionType");
                                        carBeen.startTime = jsonObject.getString("startTime");
                                        carBeen.endTime = jsonObject.getString("endTime");
                                        carBeen.auctionStatus = jsonObject.getString("auctionStatus");
                                        carBeen.createTime = jsonObject.getString("createTime");
                                        if (jsonObject.has("carPoto"))
                                            carBeen.carPoto = jsonObject.getString("carPoto");
                                        carBeen.reviewStatus = jsonObject.getString("reviewStatus");
                                        carBeen.browseNumber = jsonObject.getString("browseNumber");
                                        carBeen.carReinspectionId = jsonObject.getString("carReinspectionId");

                                        carBeen.coverPicture = jsonObject.getString("coverPicture");
                                        carBeen.price = jsonObject.getString("price");
                                        carBeen.carCondition = jsonObject.getString("carCondition");
                                        carBeen.ratingProcedures = jsonObject.getString("ratingProcedures");
                                        carBeen.recordPrice = jsonObject.getString("recordPrice");
                                        // The countdown text is worked out once, when the row is
                                        // parsed, from the device clock; a later refresh computes
                                        // it again.
                                        carBeen.newTime = getTime(carBeen.endTime);
                                        carBeen.gznum = jsonObject.getString("gznum");
                                        carBeenList.add(carBeen);
                                    }

                                    // The same list is passed again together with the current
                                    // auctionType, and notifyDataSetChanged rebinds every row.
                                    carDataAdapter.setData(carBeenList, auctionType);
                                    carDataAdapter.notifyDataSetChanged();
                                    // The empty placeholder shows whenever the combined list has
                                    // no rows, including a refresh that returned an empty page.
                                    if (carBeenList.size() > 0) {
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Load-more is turned off once the loaded rows reach
                                    // totalCount. For example, with totalCount 32 and size 15,
                                    // pages 1 and 2 give 30 rows so more stay available, and page
                                    // 3 brings the count to 32 and stops it.
                                    if (totalCount <= carBeenList.size()) {
                                        smartRefreshLayout.setNoMoreData(true);//是否全部加载完毕
                                    } else {
                                        smartRefreshLayout.setNoMoreData(false);//是否全部加载完毕
                                    }
                                }
                                //请求失败
                            } else {
                                // On a non-200 code the page goes back to its value before the
                                // request, and the server's msg is shown as a toast.
                                page = lastPage;
                                String message = json.optString("msg");
                                ToastUtil.getInstance().showToast(getContext(), message);
                            }
                        } catch (JSONException e) {
                            // A parse error ends both spinners but does not roll back the page, so
                            // the next load-more moves past the page that failed to parse.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Time left until endTime as "h:mm:ss", or "-00:00:00" once it has passed
    public String getTime(String endTime) {
        try {
            long nowTime = System.currentTimeMillis();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long endTh = inputFormat.parse(endTime).getTime();
            long leftTime = endTh - nowTime;
            if (leftTime > 0) {
                int hh = (int) (leftTime / (60 * 60 * 1000));
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(leftTime);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                // Formatting in UTC treats leftTime as a duration from the epoch, so the local
                // offset cannot shift the minutes and seconds.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String endData = sdf.format(endCalendar.getTime());
                String newTime = hh + ":" + endData;
                return newTime;
            } else {
                String newTime = "-00:00:00";
                return newTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when endTime fails to parse, so the row's countdown text is then null.
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
