/*
 * Shows a form for building or editing a wish car list, with removable chips for chosen cities,
 * plate characters and brands, plus fixed grids of car status and car age options. onCreate reads
 * earlier selections from the launching intent, builds the option lists and binds every grid to
 * its adapter. The three layouts open picker screens, and their results replace the chip lists.
 * Confirm sends the selection through addCar; when a wishId was supplied, it first deletes that
 * wish through deleteWish and re-adds only after the delete succeeds. The selection lists are
 * fields shared by the click handlers, result handling, clear and the JSON builder.
 */
package com.bralazo.daxiangpaiche.ui.wish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarAgeAdapter;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarBrandAdapter;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarLocatioinAdapter;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarNumberAdapter;
import com.bralazo.daxiangpaiche.ui.wish.adapter.LocationAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarAgeBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarLocationBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen whose title, back action and click debouncing come from BaseTitleActivity; initTitle and
 * getUnDoubleClickListener override its hooks.
 */
public class AddWishCarActivity extends BaseTitleActivity {

    /**
     * Tapping one of these three layouts opens the matching picker screen for cities, brands or
     * plate characters.
     */
    RelativeLayout locationLayout;
    RelativeLayout brandLayout;
    RelativeLayout carLayout;
    /**
     * Any of the five grids may be null-free only after initView, so setData must run after it.
     */
    NoScrollGridView locationGridView;
    NoScrollGridView brandGridView;
    NoScrollGridView carCardGridView;
    NoScrollGridView carLocationGridView;
    NoScrollGridView ageGridView;
    Button clearButton;
    Button confrimButton;

    /**
     * Earlier selections passed in as plain strings; each may be null when the launcher did not
     * send that extra, and setData checks for that before use.
     */
    ArrayList<String> carCard;
    ArrayList<String> carCity;
    ArrayList<String> carModels;
    ArrayList<String> carStatus;
    ArrayList<String> carage;
    /**
     * Non-empty when an existing wish is being edited; confirm then deletes this wish before
     * posting the new one.
     */
    String wishId;

    /**
     * Labeled entries passed in by the launcher; setData sorts each into a list by its numeric
     * key, and the list is forwarded unchanged to every picker screen.
     */
    ArrayList<LableBeen>lableBeenList;

    /**
     * Fixed status and age options; the entries are never replaced, only their checked flags
     * change, so the adapters keep the same lists for the whole screen.
     */
    List<CarLocationBeen> carLocationBeenList = new ArrayList<CarLocationBeen>();
    List<CarAgeBeen> carAgeBeenList = new ArrayList<CarAgeBeen>();

    CarAgeAdapter carAgeAdapter;
    CarLocatioinAdapter carLocatioinAdapter;
    /**
     * Chip lists for the three picked categories; onActivityResult reassigns these fields to new
     * lists, so code must read them through the field each time rather than keep a reference.
     */
    ArrayList<CityBeen> cityBeenList = new ArrayList<CityBeen>();
    ArrayList<CityContentBeen> cityContentBeenList = new ArrayList<CityContentBeen>();
    List<CarCardBeen> carCardBeenList = new ArrayList<CarCardBeen>();
    ArrayList<CarContentBeen> contentBeenArrayList = new ArrayList<CarContentBeen>();

    /**
     * Last result from the brand picker; only its checked content entries are copied into
     * brandContentBeenArrayList.
     */
    ArrayList<BrandBeen> brandBeenList = new ArrayList<BrandBeen>();
    ArrayList<BrandContentBeen> brandContentBeenArrayList = new ArrayList<BrandContentBeen>();

    LocationAdapter locationAdapter;
    CarNumberAdapter carNumberAdapter;
    CarBrandAdapter carBrandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and getIntentData must run before
        // setData, which reads the intent fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wish_car);

        getIntentData();
        initView();
        setData();
    }

    /**
     * Copies every extra into its field; missing extras leave the field null.
     */
    private void getIntentData(){
        Intent intent=getIntent();
        carage=intent.getStringArrayListExtra("carage");
        carCard=intent.getStringArrayListExtra("carCard");
        carModels=intent.getStringArrayListExtra("carModels");
        carStatus=intent.getStringArrayListExtra("carStatus");
        carCity=intent.getStringArrayListExtra("carCity");
        wishId=intent.getStringExtra("wishId");
        lableBeenList=intent.getParcelableArrayListExtra("lableBeenList");
    }

    private void initView(){
        locationLayout=findViewById(R.id.location_layout);
        brandLayout=findViewById(R.id.brand_layout);
        carLayout=findViewById(R.id.car_number_layout);
        locationGridView=findViewById(R.id.location_grid_view);
        brandGridView=findViewById(R.id.brand_grid_view);
        carCardGridView=findViewById(R.id.carcard_grid_view);
        carLocationGridView=findViewById(R.id.car_location_grid_view);
        ageGridView=findViewById(R.id.car_age_grid_view);
        clearButton=findViewById(R.id.clear_button);
        confrimButton=findViewById(R.id.confrim_button);

        // All five views share one debounced listener type, which dispatches on the view id in
        // getUnDoubleClickListener.
        locationLayout.setOnClickListener(getUnDoubleClickListener());
        brandLayout.setOnClickListener(getUnDoubleClickListener());
        carLayout.setOnClickListener(getUnDoubleClickListener());
        clearButton.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());

        // Tapping a city chip removes it from the current list and redraws; the handler reads the
        // field at click time, so it still works after onActivityResult swaps in a new list.
        locationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityContentBeen cityContentBeen=cityContentBeenList.get(position);
                cityContentBeenList.remove(cityContentBeen);
                locationAdapter.notifyDataSetChanged();
            }
        });

        // Same removal behavior for plate character chips.
        carCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarContentBeen carContentBeen=contentBeenArrayList.get(position);
                contentBeenArrayList.remove(carContentBeen);
                carNumberAdapter.notifyDataSetChanged();
            }
        });

        // Same removal behavior for brand chips.
        brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BrandContentBeen brandContentBeen=brandContentBeenArrayList.get(position);
                brandContentBeenArrayList.remove(brandContentBeen);
                carBrandAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the fixed grids, marks entries from the string extras, creates the chip lists, then
     * applies lableBeenList on top, so a value present in both sources can appear twice as a chip.
     */
    private void setData(){

        carLocationBeenList.add(new CarLocationBeen("爆款好车"));
        carLocationBeenList.add(new CarLocationBeen("独家好车"));
        carLocationBeenList.add(new CarLocationBeen("合作好车"));

        // Marks each status option whose name equals a passed string; unknown strings match
        // nothing and are ignored.
        if (carStatus!=null&&carStatus.size()>0){
            for (int i=0;i<carStatus.size();i++){
                String status=carStatus.get(i);
                for (int j=0;j<carLocationBeenList.size();j++){
                    CarLocationBeen carLocationBeen=carLocationBeenList.get(j);
                    if (status.equals(carLocationBeen.name)){
                        carLocationBeen.ischecked=true;
                    }
                }
            }
        }

        carLocatioinAdapter=new CarLocatioinAdapter(this);
        carLocatioinAdapter.setData(carLocationBeenList);
        carLocationGridView.setAdapter(carLocatioinAdapter);


        // The first age option starts checked, so with no other input isAllAge returns true and
        // confirm is accepted without any other condition.
        CarAgeBeen carAgeBeenUpLimit = new CarAgeBeen("不限");
        carAgeBeenUpLimit.ischecked=true;
        carAgeBeenList.add(carAgeBeenUpLimit);
        carAgeBeenList.add(new CarAgeBeen("3年以下"));
        carAgeBeenList.add(new CarAgeBeen("3-5年"));
        carAgeBeenList.add(new CarAgeBeen("5-8年"));
        carAgeBeenList.add(new CarAgeBeen("8-10年"));
        carAgeBeenList.add(new CarAgeBeen("10年以上"));

        // Passed ages are checked in addition to the default entry; unlike label key 7 below, this
        // path does not uncheck the default, so both stay checked.
        if (carage!=null&&carage.size()>0){
            for (int i=0;i<carage.size();i++){
                String status=carage.get(i);
                for (int j=0;j<carAgeBeenList.size();j++){
                    CarAgeBeen carAgeBeen=carAgeBeenList.get(j);
                    if (status.equals(carAgeBeen.name)){
                        carAgeBeen.ischecked=true;
                    }
                }
            }
        }
        carAgeAdapter = new CarAgeAdapter(this);
        carAgeAdapter.setData(carAgeBeenList);
        ageGridView.setAdapter(carAgeAdapter);


        // Each passed city becomes a pre-checked chip with only its name set; its id stays unset,
        // which matters to checkHas once the picker returns.
        if (carCity!=null&&carCity.size()>0){
            for (int i=0;i<carCity.size();i++){
                String name=carCity.get(i);
                CityContentBeen cityContentBeen=new CityContentBeen();
                cityContentBeen.ischecked=true;
                cityContentBeen.city=name;
                cityContentBeenList.add(cityContentBeen);
            }
        }
        // Adapters are created after their lists are filled so the first draw shows the passed
        // selections.
        locationAdapter=new LocationAdapter(this);
        locationAdapter.setData(cityContentBeenList);
        locationGridView.setAdapter(locationAdapter);


        if (carCard!=null&&carCard.size()>0){
            for (int i=0;i<carCard.size();i++){
                String name=carCard.get(i);
                CarContentBeen carContentBeen=new CarContentBeen();
                carContentBeen.isChecked=true;
                carContentBeen.plateCharacter=name;
                contentBeenArrayList.add(carContentBeen);
            }
        }
        carNumberAdapter=new CarNumberAdapter(this);
        carNumberAdapter.setData(contentBeenArrayList);
        carCardGridView.setAdapter(carNumberAdapter);


        if (carModels!=null&&carModels.size()>0){
            for (int i=0;i<carModels.size();i++){
                String name=carModels.get(i);
                BrandContentBeen brandContentBeen=new BrandContentBeen();
                brandContentBeen.ischecked=true;
                brandContentBeen.brandName=name;
                brandContentBeenArrayList.add(brandContentBeen);
            }
        }
        carBrandAdapter=new CarBrandAdapter(this);
        carBrandAdapter.setData(brandContentBeenArrayList);
        brandGridView.setAdapter(carBrandAdapter);

        // The label switch runs after all adapters exist because cases 7, 13, 14 and 15 call
        // notifyDataSetChanged on them; keys not listed are ignored.
        if (lableBeenList!=null){
            for (int i=0;i<lableBeenList.size();i++){
                LableBeen lableBeen=lableBeenList.get(i);
                switch (lableBeen.key) {
                    // Key 1 adds a checked city chip, key 3 a plate character chip and key 2 a
                    // brand chip, each built from the label name alone.
                    case 1: {
                        CityContentBeen cityContentBeen=new CityContentBeen();
                        cityContentBeen.ischecked=true;
                        cityContentBeen.city=lableBeen.name;
                        cityContentBeenList.add(cityContentBeen);
                    }
                    break;
                    case 3: {
                        CarContentBeen carContentBeen=new CarContentBeen();
                        carContentBeen.isChecked=true;
                        carContentBeen.plateCharacter=lableBeen.name;
                        contentBeenArrayList.add(carContentBeen);
                    }
                    break;
                    case 2: {
                        BrandContentBeen brandContentBeen=new BrandContentBeen();
                        brandContentBeen.ischecked=true;
                        brandContentBeen.brandName=lableBeen.name;
                        brandContentBeenArrayList.add(brandContentBeen);
                    }
                    break;
                    // Key 7 unchecks the default age entry and checks the age whose name equals
                    // the label; for example a label matching the third age option leaves only
                    // that option checked, unless another age was checked earlier.
                    case 7: {

                        for (int j=0;j<carAgeBeenList.size();j++){
                            CarAgeBeen carAgeBeen=carAgeBeenList.get(j);
                            if (carAgeBeen.name.equals("不限")){
                                carAgeBeen.ischecked=false;
                            }else {
                                if (lableBeen.name.equals(carAgeBeen.name)){
                                    carAgeBeen.ischecked=true;
                                }
                            }
                        }
                        carAgeAdapter.setData(carAgeBeenList);
                        carAgeAdapter.notifyDataSetChanged();
                    }
                    break;
                    // Keys 13, 14 and 15 do the same thing: they check the status option whose
                    // name equals the label name.
                    case 13:{
                        for (int j=0;j<carLocationBeenList.size();j++){
                            CarLocationBeen carLocationBeen=carLocationBeenList.get(j);
                            if (lableBeen.name.equals(carLocationBeen.name)){
                                carLocationBeen.ischecked=true;
                            }
                        }
                        carLocatioinAdapter.setData(carLocationBeenList);
                        carLocatioinAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 14: {
                        for (int j=0;j<carLocationBeenList.size();j++){
                            CarLocationBeen carLocationBeen=carLocationBeenList.get(j);
                            if (lableBeen.name.equals(carLocationBeen.name)){
                                carLocationBeen.ischecked=true;
                            }
                        }
                        carLocatioinAdapter.setData(carLocationBeenList);
                        carLocatioinAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 15: {

                        for (int j=0;j<carLocationBeenList.size();j++){
                            CarLocationBeen carLocationBeen=carLocationBeenList.get(j);
                            if (lableBeen.name.equals(carLocationBeen.name)){
                                carLocationBeen.ischecked=true;
                            }
                        }
                        carLocatioinAdapter.setData(carLocationBeenList);
                        carLocatioinAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1698:
                    // The picker returns grouped data; the chip list is rebuilt from scratch from
                    // the checked entries in every group, so chips removed by tapping are replaced
                    // by whatever the picker reports.
                    cityBeenList = data.getParcelableArrayListExtra("cityBeenList");
                    cityContentBeenList = new ArrayList<CityContentBeen>();
                    for (int i = 0; i < cityBeenList.size(); i++) {
                        CityBeen cityBeen = cityBeenList.get(i);
                        for (int j = 0; j < cityBeen.cityContentBeenList.size(); j++) {
                            CityContentBeen cityContentBeen = cityBeen.cityContentBeenList.get(j);
                            // checkHas runs against the list being built, so a city id checked in
                            // two groups is added once; the field must be reassigned before this
                            // loop for that to hold.
                            if (cityContentBeen.ischecked && !checkHas(cityContentBeen)) {
                                cityContentBeenList.add(cityContentBeen);
                            }
                        }
                    }
                    locationAdapter.setData(cityContentBeenList);
                    locationAdapter.notifyDataSetChanged();
                    break;
                case 1699:
                    // Plate characters are copied without any duplicate check, so the same entry
                    // checked in two groups appears twice.
                    carCardBeenList = data.getParcelableArrayListExtra("carCardBeenList");
                    contentBeenArrayList = new ArrayList<CarContentBeen>();
                    for (int i = 0; i < carCardBeenList.size(); i++) {
                        CarCardBeen carCardBeen = carCardBeenList.get(i);
                        for (int j = 0; j < carCardBeen.carContentBeenList.size(); j++) {
                            CarContentBeen carContentBeen = carCardBeen.carContentBeenList.get(j);
                            if (carContentBeen.isChecked) {
                                contentBeenArrayList.add(carContentBeen);
                            }
                        }
                    }
                    carNumberAdapter.setData(contentBeenArrayList);
                    carNumberAdapter.notifyDataSetChanged();
                    break;
                case 1700:
                    // Brands are deduplicated by brandId in the same way as cities.
                    brandBeenList = data.getParcelableArrayListExtra("brandBeenList");
                    brandContentBeenArrayList = new ArrayList<BrandContentBeen>();
                    for (int i = 0; i < brandBeenList.size(); i++) {
                        BrandBeen brandBeen = brandBeenList.get(i);
                        for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                            BrandContentBeen brandContentBeen = brandBeen.brandContentBeenList.get(j);
                            if (brandContentBeen.ischecked && !checkHas(brandContentBeen)) {
                                brandContentBeenArrayList.add(brandContentBeen);
                            }
                        }
                    }
                    carBrandAdapter.setData(brandContentBeenArrayList);
                    carBrandAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Linear search by id over the current city list; a match on the first entry returns at once,
     * and an empty list returns false.
     */
    public boolean checkHas(CityContentBeen cityContentBeen1) {
        for (int i = 0; i < cityContentBeenList.size(); i++) {
            CityContentBeen cityContentBeen = cityContentBeenList.get(i);
            if (cityContentBeen.id.equals(cityContentBeen1.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by brandId over the current brand list, used only while rebuilding it in
     * onActivityResult.
     */
    public boolean checkHas(BrandContentBeen brandContentBeen) {
        for (int i = 0; i < brandContentBeenArrayList.size(); i++) {
            BrandContentBeen brandContentBeen1 = brandContentBeenArrayList.get(i);
            if (brandContentBeen1.brandId.equals(brandContentBeen.brandId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the three chip lists in place and unchecks every status and age option, including
     * the default age, so afterwards confirm reports that no condition is chosen until the user
     * picks again.
     */
    private void clear(){
        cityContentBeenList.clear();
        locationAdapter.setData(cityContentBeenList);
        locationAdapter.notifyDataSetChanged();

        contentBeenArrayList.clear();
        carNumberAdapter.setData(contentBeenArrayList);
        carNumberAdapter.notifyDataSetChanged();

        brandContentBeenArrayList.clear();
        carBrandAdapter.setData(brandContentBeenArrayList);
        carBrandAdapter.notifyDataSetChanged();

        for (int i=0;i<carLocationBeenList.size();i++){
            CarLocationBeen carLocationBeen=carLocationBeenList.get(i);
            carLocationBeen.ischecked=false;
        }
        carLocatioinAdapter.notifyDataSetChanged();

        for (int i=0;i<carAgeBeenList.size();i++){
            CarAgeBeen carAgeBeen=carAgeBeenList.get(i);
            carAgeBeen.ischecked=false;
        }
        carAgeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // The right title slot is set to empty text, so onClickRight only defers to the base
        // class.
        setTitleMiddle("添加心愿车单");
        setDefaultBack();
        setTitleRight("");
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                Intent intent;
                switch (view.getId()){
                    case R.id.location_layout:
                        intent = new Intent(AddWishCarActivity.this, AddLocationCarActivity.class);
                        // The current chips and the original labels are sent to the picker so it
                        // can show them as already chosen.
                        intent.putExtra("cityContentBeenList", cityContentBeenList);
                        intent.putExtra("lableBeenList",lableBeenList);
                        startActivityForResult(intent, 1698);
                        break;
                    case R.id.car_number_layout:
                        intent = new Intent(AddWishCarActivity.this, AddCarNumberActivity.class);
                        intent.putExtra("contentBeenArrayList", contentBeenArrayList);
                        intent.putExtra("lableBeenList",lableBeenList);
                        startActivityForResult(intent, 1699);
                        break;
                    case R.id.brand_layout:
                        intent = new Intent(AddWishCarActivity.this, AddBrandActivity.class);
                        intent.putExtra("brandContentBeenArrayList", brandContentBeenArrayList);
                        intent.putExtra("lableBeenList",lableBeenList);
                        startActivityForResult(intent, 1700);
                        break;
                    case R.id.clear_button:
                        clear();
                        break;
                    // Checks the conditions in order: city chips, plate chips, brand chips, any
                    // checked status, any checked age. The first true one leads to the same
                    // action, so any one condition is enough; if none holds, a message is shown
                    // and nothing is sent.
                    case R.id.confrim_button:
                        if (cityContentBeenList!=null&&cityContentBeenList.size()>0){
                            showLoad();
                            // With no wishId a new wish is added directly; otherwise the old wish
                            // is deleted first and addCar runs from the delete callback, so the
                            // loading indicator stays visible across both requests.
                            if (StringFormatUtil.isStringEmpty(wishId)){
                                addCar();
                            }
                            else {
                                deleteWish(wishId);
                            }
                        }else {
                            if (contentBeenArrayList!=null&&contentBeenArrayList.size()>0){
                                showLoad();
                                if (StringFormatUtil.isStringEmpty(wishId)){
                                    addCar();
                                }
                                else {
                                    deleteWish(wishId);
                                }
                            }else {
                                if (brandContentBeenArrayList!=null&&brandContentBeenArrayList.size()>0){
                                    showLoad();
                                    if (StringFormatUtil.isStringEmpty(wishId)){
                                        addCar();
                                    }
                                    else {
                                        deleteWish(wishId);
                                    }
                                }else {
                                    if (isAllCarLocation()){
                                        showLoad();
                                        if (StringFormatUtil.isStringEmpty(wishId)){
                                            addCar();
                                        }
                                        else {
                                            deleteWish(wishId);
                                        }
                                    }else {
                                        if (isAllAge()){
                                            showLoad();
                                            if (StringFormatUtil.isStringEmpty(wishId)){
                                                addCar();
                                            }
                                            else {
                                                deleteWish(wishId);
                                            }
                                        }else {
                                            showMessage("请选择查询条件");
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * True when at least one status option is checked; an empty list returns false.
     */
    private boolean isAllCarLocation(){
        for (int i=0;i<carLocationBeenList.size();i++){
            CarLocationBeen carLocationBeen=carLocationBeenList.get(i);
            if (carLocationBeen.ischecked){
                return true;
            }
        }
        return false;
    }

    /**
     * True when any age option is checked, the default entry included, so this holds on a fresh
     * screen and fails only after clear or when no age is checked.
     */
    private boolean isAllAge(){
        for (int i=0;i<carAgeBeenList.size();i++){
            CarAgeBeen carAgeBeen=carAgeBeenList.get(i);
            if (carAgeBeen.ischecked){
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a GET with the wish id as a query string; only a "200" code continues to addCar, and
     * every other outcome hides the loading indicator itself.
     */
    public void deleteWish(String wishId){
        StringBuilder builder=new StringBuilder("?wishId="+wishId);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.DELETE_ADDWISH, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e,boolean isInternet) {
                dismissLoad();
                // A toast is shown only when the callback reports isInternet; otherwise the
                // failure is silent apart from hiding the loader.
                if (isInternet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("删除:",content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // The code is compared as text, since optString returns it as a string whether
                    // the server sent a number or a string.
                    if (code.equals("200")){
                        addCar();
                    } else {
                        dismissLoad();
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // A "401" code clears the stored token and opens the login screen after
                        // the server message is shown, leaving this screen open beneath it.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request body from the current selections and posts it; on success the screen
     * finishes with RESULT_OK so the launcher can refresh.
     */
    public void addCar(){

        JSONObject jsonObject=new JSONObject();
        try {
            // Each category becomes a JSON array of names from checked entries; an empty list
            // still produces an empty array under its key.
            if (cityContentBeenList!=null){
                JSONArray jsonArray=new JSONArray();
                for (int i=0;i<cityContentBeenList.size();i++){
                    if (cityContentBeenList.get(i).ischecked==true){
                        jsonArray.put(cityContentBeenList.get(i).city);
                    }
                }
                jsonObject.put("carCity",jsonArray);
            }
            if (contentBeenArrayList!=null){
                JSONArray jsonArray=new JSONArray();
                for (int i=0;i<contentBeenArrayList.size();i++){
                    if (contentBeenArrayList.get(i).isChecked==true){
                        jsonArray.put(contentBeenArrayList.get(i).plateCharacter);
                    }
                }
                jsonObject.put("carCard",jsonArray);
            }
            if (brandContentBeenArrayList!=null){
                JSONArray jsonArray=new JSONArray();
                for (int i=0;i<brandContentBeenArrayList.size();i++){
                    if (brandContentBeenArrayList.get(i).ischecked==true){
                        jsonArray.put(brandContentBeenArrayList.get(i).brandName);
                    }
                }
                jsonObject.put("carModels",jsonArray);
            }
            if (carLocationBeenList!=null){
                JSONArray status=new JSONArray();
                for (int i=0;i<carLocationBeenList.size();i++){
                    if (carLocationBeenList.get(i).ischecked==true){
                        status.put(carLocationBeenList.get(i).name);
                    }
                }
                jsonObject.put("carStatus",status);
            }

            if (carAgeBeenList!=null){
                JSONArray ageJson=new JSONArray();
                for (int i = 0;i<carAgeBeenList.size();i++){
                    // The default age entry is never sent, so a selection with only the default
                    // checked posts an empty carAge array.
                    if (!carAgeBeenList.get(i).name.equals("不限")&&carAgeBeenList.get(i).ischecked==true){
                        ageJson.put(carAgeBeenList.get(i).name);
                    }
                }
                jsonObject.put("carAge",ageJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.ADDWISH, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e,boolean isInternet) {
                dismissLoad();
                if (isInternet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("添加心愿车单:", content);
                try {
                    // The loader is hidden before parsing, so it is gone on every success path;
                    // the catch below hides it again harmlessly.
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")){
                        showMessage("添加成功");
                        Intent intent=new Intent();
                        // An empty result intent is enough because the launcher only needs
                        // RESULT_OK, not any data.
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // Same login redirect as in deleteWish: clear the token, then start
                        // LoginActivity while this screen stays open.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

}
