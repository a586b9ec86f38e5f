/*
 * Shows a full-screen filter popup for a car auction list. It holds grids of option groups: three
 * graded groups, car age, mileage, body type, emission standard, fuel and gearbox. Each group
 * starts with a checked "不限" entry at index 0, followed by unchecked choices. Each grid's adapter
 * reports the user's toggles back through a refresh callback, and that callback replaces the
 * matching list field here, so the option lists are the shared state for the grids, reset, refresh
 * and the confirm handler. Confirm turns the checked flags into single picks and filtered lists
 * for an OnResultData listener, then dismisses. Clear puts every group back on "不限", and
 * refresh(LableBeen) unchecks one option by name.
 */
package com.bralazo.daxiangpaiche.ui.auction.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarAgeAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarleverAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.DischargeAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.FuelAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.KilometreAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.LeverAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.NumberAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.PriceAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.ProceduresAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.TransmissionAdapter;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAgeBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.CarLeverBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.DischargeBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.FuelBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.LeverBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.NumberBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.PriceBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ProceduresBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.TransmissionBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.kilometreBeen;
import com.bralazo.daxiangpaiche.view.NedScrollView;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.RangeBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the clear and confirm buttons. It must be built with an
 * Activity, because the constructor also rewrites that activity's window attributes.
 */
public class SelectPop extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the confirmed filter. The first three arguments are single picks and may be a "不限"
     * entry. The six lists hold only checked entries other than "不限", so a list is empty when that
     * group is left unrestricted.
     */
    public interface OnResultData {
        void onResult(CarLeverBeen carLeverBeenData, ProceduresBeen proceduresBeenData,
                      PriceBeen priceBeenData, List<CarAgeBeen> carAgeBeenList,
                      List<kilometreBeen> kilometreBeenList, List<LeverBeen> leverBeenList,
                      List<DischargeBeen> dischargeBeenList, List<FuelBeen> fuelBeenList,
                      List<TransmissionBeen> transmissionBeenList);
    }

    /**
     * Stays null until setOnResult is called; while it is null, confirm only dismisses the popup
     * and gathers nothing.
     */
    OnResultData onResultData;


    /**
     * Replaces any earlier listener; only one listener is kept.
     */
    public void setOnResult(OnResultData onResultData) {
        this.onResultData = onResultData;
    }


    /**
     * The first three fields are the single picks last sent to the listener. They persist across
     * confirms, so a group with nothing checked reports its previous pick, or null before the
     * first confirm.
     */
    CarLeverBeen carLeverBeenData;
    ProceduresBeen proceduresBeenData;
    PriceBeen priceBeenData;
    LeverBeen leverBeenData;
    FuelBeen fuelBeenData;
    TransmissionBeen transmissionBeenData;
    DischargeBeen dischargeBeenData;
    NumberBeen numberBeenData;
    String kilometre;
    String carAge;
    String frequency;
    String price;
    /**
     * Option lists for the adapter-backed groups. refresh() relies on "不限" being at index 0, while
     * reset() and confirm find it by name; both hold as long as the seeding order in the
     * constructor is kept.
     */
    List<CarLeverBeen> carLeverBeenList = new ArrayList<>();
    List<ProceduresBeen> proceduresBeenList = new ArrayList<>();
    List<PriceBeen> priceBeenList = new ArrayList<>();
    List<LeverBeen> leverBeenList = new ArrayList<>();
    /**
     * The select* lists are reusable output buffers. Confirm clears and refills them, and passes
     * the same instances to the listener, so a receiver that keeps a reference sees the contents
     * change on the next confirm.
     */
    List<LeverBeen> selectLeverBeenList = new ArrayList<>();
    List<DischargeBeen> dischargeBeenList = new ArrayList<>();
    List<DischargeBeen> selectDischargeBeenList = new ArrayList<>();
    List<FuelBeen> fuelBeenList = new ArrayList<>();
    List<FuelBeen> selectFuelBeenList = new ArrayList<>();
    List<TransmissionBeen> transmissionBeenList = new ArrayList<>();
    List<TransmissionBeen> selectTransmissionBeenList = new ArrayList<>();
    List<NumberBeen> numberBeenList = new ArrayList<>();

    Context mContext;
    NedScrollView scrollView;
    //        车龄
    RangeBarView carAgeBar;
    //    公里数
    RangeBarView kilometreBar;
    //    价格
    RangeBarView priceBar;
    //    车次
    RangeBarView frequencyBar;
    NoScrollGridView carGridView;
    NoScrollGridView proceduresGridView;
    //    起车频率
    NoScrollGridView priceGridView;
    //    车型
    NoScrollGridView leverGridView;
    //    排放标准
    NoScrollGridView dischargeGridView;
    //    燃料
    NoScrollGridView fuelGridView;
    //    变速箱
    NoScrollGridView transmissionGridView;
    //    排量
    NoScrollGridView numberGridView;
    //    车龄
    NoScrollGridView carAgeGridView;
    //    公里数
    NoScrollGridView kilometreGridView;
    //  清除 确认
    Button clearButton;
    Button confrimButton;


    /**
     * 车龄 0,3,3,5,5,8,8,10，>10, 不限
     */
    PriceAdapter priceAdapter;
    CarAgeAdapter carAgeAdapter;
    List<CarAgeBeen> carAgeBeenList = new ArrayList<>();
    /**
     * Car-age output buffer, filled only on confirm.
     */
    List<CarAgeBeen> selectCarAgeBeenList = new ArrayList<>();

    /**
     * 公里数  0,5,5,10,10,20,20,+, 不限
     */

    KilometreAdapter kilometreAdapter;
    List<kilometreBeen> kilometreBeenList = new ArrayList<>();
    /**
     * Mileage output buffer, filled only on confirm; its option list above uses the same
     * seed-then-callback pattern as every other group.
     */
    List<kilometreBeen> selectKilometreBeenList = new ArrayList<>();


    LeverAdapter leverAdapter;

    DischargeAdapter dischargeAdapter;

    FuelAdapter fuelAdapter;

    TransmissionAdapter transmissionAdapter;

    CarleverAdapter carleverAdapter;

    ProceduresAdapter proceduresAdapter;

    NumberAdapter numberAdapter;


    /**
     * Inflates the layout, binds the range bars, grids and buttons, then builds each option group.
     * For every group the list is seeded before setData, so each adapter starts with "不限" checked.
     */
    public SelectPop(Activity context) {
        super(context);


        mContext = context;
        final View view = View.inflate(context, R.layout.item_auction_select, null);

        // Changes the host activity's own window attributes, not only the popup's, setting both
        // dimensions to fill the parent.
        win = context.getWindow(); // 得到窗口．
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.height = WindowManager.LayoutParams.FILL_PARENT;//
        wl.width = WindowManager.LayoutParams.FILL_PARENT;

        win.setAttributes(wl);
        // FILL_PARENT is -1, the same value as MATCH_PARENT, so the popup starts out matching its
        // window in both directions; showAsDropDown later overrides the height on API 24 and up.
        setWidth(wl.width);
        setHeight(wl.height);

        // Not focusable, so the activity keeps focus and key events while the popup is open; the
        // next line lets touches outside the popup close it.
        setFocusable(false);
        // 设置点击外面关闭pop
        setOutsideTouchable(true);
        // Alpha-zero colour, so the popup has a background drawable that draws nothing and the
        // content layout alone sets the look.
        setBackgroundDrawable(new ColorDrawable(0x00));
        setContentView(view);

        // This listener sees only touches that reach the root content view, meaning no child
        // consumed them. Touches on empty parts of the layout therefore close the popup, while
        // grid cells and buttons handle their own.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returns false so the touch is not marked as consumed after dismissing.
                return false;
            }
        });


//        车龄
        carAgeBar = (RangeBarView) view.findViewById(R.id.car_age_bar);
//    公里数
        kilometreBar = (RangeBarView) view.findViewById(R.id.car_kilometre_bar);
//    价格
        priceBar = (RangeBarView) view.findViewById(R.id.car_price_bar);
//    车次
        frequencyBar = (RangeBarView) view.findViewById(R.id.car_frequency_bar);

        scrollView = view.findViewById(R.id.scoller_view);
        carGridView = (NoScrollGridView) view.findViewById(R.id.card_grid_view);
        proceduresGridView = (NoScrollGridView) view.findViewById(R.id.procedures_grid_view);
//    起车频率
        priceGridView = (NoScrollGridView) view.findViewById(R.id.price_grid_view);
//    车型
        leverGridView = (NoScrollGridView) view.findViewById(R.id.car_lever_grid_view);
//    排放标准
        dischargeGridView = (NoScrollGridView) view.findViewById(R.id.discharge_grid_view);
//    燃料
        fuelGridView = (NoScrollGridView) view.findViewById(R.id.fuel_grid_view);
//    变速箱
        transmissionGridView = (NoScrollGridView) view.findViewById(R.id.transmission_grid_view);
//    排量
        numberGridView = (NoScrollGridView) view.findViewById(R.id.number_grid_view);
//     车龄
        carAgeGridView = (NoScrollGridView) view.findViewById(R.id.car_age_grid_view);
//    公里数
        kilometreGridView = (NoScrollGridView) view.findViewById(R.id.kilometre_grid_view);
//  清除 确认
        clearButton = (Button) view.findViewById(R.id.clear_button);
        confrimButton = (Button) view.findViewById(R.id.confrim_button);
        // Both buttons go to onClick, which chooses the action by view id.
        clearButton.setOnClickListener(this);
        confrimButton.setOnClickListener(this);

//        数据源
        carLeverBeenList.add(new CarLeverBeen("不限", true));
        // Group construction pattern: seed the list, create the adapter, hand it the list, and
        // register a callback that writes the adapter's reported list back into the field, then
        // attach the adapter to its grid.
        carLeverBeenList.add(new CarLeverBeen("5年以内（8万公里以内）", false));
        carLeverBeenList.add(new CarLeverBeen("5-10年（15万公里以内）", false));
        carLeverBeenList.add(new CarLeverBeen("10年以上或15万公里以上", false));
        carleverAdapter = new CarleverAdapter(mContext);
        carleverAdapter.setData(carLeverBeenList);
        // After this assignment, refresh, reset and confirm all read whichever list instance the
        // adapter last reported, not necessarily the one seeded above.
        carleverAdapter.setRefresh(new CarleverAdapter.OnResultData() {
            @Override
            public void onResult(List<CarLeverBeen> carLeverBeenList) {
                SelectPop.this.carLeverBeenList = carLeverBeenList;
            }
        });
        carGridView.setAdapter(carleverAdapter);
        proceduresBeenList.add(new ProceduresBeen("不限", true));
        // Procedures group: four entries, with "不限" first.
        proceduresBeenList.add(new ProceduresBeen("良好", false));
        proceduresBeenList.add(new ProceduresBeen("中等", false));
        proceduresBeenList.add(new ProceduresBeen("较差", false));
        proceduresAdapter = new ProceduresAdapter(mContext);
        proceduresAdapter.setData(proceduresBeenList);
        proceduresAdapter.setRefresh(new ProceduresAdapter.OnResultData() {
            @Override
            public void onResult(List<ProceduresBeen> proceduresBeenList) {
                SelectPop.this.proceduresBeenList = proceduresBeenList;
            }
        });
        proceduresGridView.setAdapter(proceduresAdapter);
        //    起车频率
        // 数据源
        priceBeenList.add(new PriceBeen("不限", true));
        // Group labelled frequency in the layout comments but held in the price types; same
        // four-entry pattern.
        priceBeenList.add(new PriceBeen("较多", false));
        priceBeenList.add(new PriceBeen("中等", false));
        priceBeenList.add(new PriceBeen("较少", false));
        priceAdapter = new PriceAdapter(mContext);
        priceAdapter.setData(priceBeenList);
        priceAdapter.setRefresh(new PriceAdapter.OnResultData() {
            @Override
            public void onResult(List<PriceBeen> priceBeenList) {
                SelectPop.this.priceBeenList = priceBeenList;
            }
        });
        priceGridView.setAdapter(priceAdapter);
        //    车龄
//        数据源
        carAgeBeenList.add(new CarAgeBeen("不限", true));
        // Car-age group: six entries, with "不限" first.
        carAgeBeenList.add(new CarAgeBeen("3年以下", false));
        carAgeBeenList.add(new CarAgeBeen("3-5年", false));
        carAgeBeenList.add(new CarAgeBeen("5-8年", false));
        carAgeBeenList.add(new CarAgeBeen("8-10年", false));
        carAgeBeenList.add(new CarAgeBeen("10年以上", false));
        carAgeAdapter = new CarAgeAdapter(mContext);
        carAgeAdapter.setData(carAgeBeenList);
        carAgeAdapter.setRefresh(new CarAgeAdapter.OnResultData() {
            @Override
            public void onResult(List<CarAgeBeen> carAgeBeenList) {
                SelectPop.this.carAgeBeenList = carAgeBeenList;
            }
        });
        carAgeGridView.setAdapter(carAgeAdapter);

        //公里数
//        数据源
        kilometreBeenList.add(new kilometreBeen("不限", true));
        // Mileage group: five entries, with "不限" first.
        kilometreBeenList.add(new kilometreBeen("5万公里以内", false));
        kilometreBeenList.add(new kilometreBeen("5-10万公里", false));
        kilometreBeenList.add(new kilometreBeen("10-20万公里", false));
        kilometreBeenList.add(new kilometreBeen("20万公里以上", false));
        kilometreAdapter = new KilometreAdapter(mContext);
        kilometreAdapter.setData(kilometreBeenList);
        kilometreAdapter.setRefresh(new KilometreAdapter.OnResultData() {
            @Override
            public void onResult(List<kilometreBeen> kilometreBeenList) {
                SelectPop.this.kilometreBeenList = kilometreBeenList;
            }
        });
        kilometreGridView.setAdapter(kilometreAdapter);
        //    车型
//        数据源
        leverBeenList.add(new LeverBeen("不限", true));
        // Body-type group: twelve entries, with "不限" first.
        leverBeenList.add(new LeverBeen("小型车", false));
        leverBeenList.add(new LeverBeen("紧凑型车", false));
        leverBeenList.add(new LeverBeen("中型车", false));
        leverBeenList.add(new LeverBeen("中大型车", false));
        leverBeenList.add(new LeverBeen("大型车", false));
        leverBeenList.add(new LeverBeen("小型SUV", false));
        leverBeenList.add(new LeverBeen("中型SUV", false));
        leverBeenList.add(new LeverBeen("中大型SUV", false));
        leverBeenList.add(new LeverBeen("大型SUV", false));
        leverBeenList.add(new LeverBeen("MPV", false));
        leverBeenList.add(new LeverBeen("跑车", false));
        leverAdapter = new LeverAdapter(mContext);
        leverAdapter.setData(leverBeenList);
        leverAdapter.setRefresh(new LeverAdapter.OnResultData() {
            @Override
            public void onResult(List<LeverBeen> leverBeenList) {
                SelectPop.this.leverBeenList = leverBeenList;
            }
        });
        leverGridView.setAdapter(leverAdapter);
        //    排放标准
//        数据源
        dischargeBeenList.add(new DischargeBeen("不限", true));
        // Emission-standard group: seven entries, with "不限" first.
        dischargeBeenList.add(new DischargeBeen("国1", false));
        dischargeBeenList.add(new DischargeBeen("国2", false));
        dischargeBeenList.add(new DischargeBeen("国3", false));
        dischargeBeenList.add(new DischargeBeen("国4", false));
        dischargeBeenList.add(new DischargeBeen("国5", false));
        dischargeBeenList.add(new DischargeBeen("国6", false));
        dischargeAdapter = new DischargeAdapter(mContext);
        dischargeAdapter.setData(dischargeBeenList);
        dischargeAdapter.setRefresh(new DischargeAdapter.OnResultData() {
            @Override
            public void onResult(List<DischargeBeen> dischargeBeenList) {
                SelectPop.this.dischargeBeenList = dischargeBeenList;
            }
        });
        dischargeGridView.setAdapter(dischargeAdapter);
        //    燃料
//        数据源
        fuelBeenList.add(new FuelBeen("不限", true));
        // Fuel group: seven entries, with "不限" first.
        fuelBeenList.add(new FuelBeen("汽油", false));
        fuelBeenList.add(new FuelBeen("柴油", false));
        fuelBeenList.add(new FuelBeen("油电混合", false));
        fuelBeenList.add(new FuelBeen("油气混合", false));
        fuelBeenList.add(new FuelBeen("电动", false));
        fuelBeenList.add(new FuelBeen("氢动", false));
        fuelAdapter = new FuelAdapter(mContext);
        fuelAdapter.setData(fuelBeenList);
        fuelAdapter.setRefresh(new FuelAdapter.OnResultData() {
            @Override
            public void onResult(List<FuelBeen> fuelBeenList) {
                SelectPop.this.fuelBeenList = fuelBeenList;
            }
        });
        fuelGridView.setAdapter(fuelAdapter);
        //    变速箱
//        数据源
        transmissionBeenList.add(new TransmissionBeen("不限", true));
        // Gearbox group: four entries, with "不限" first.
        transmissionBeenList.add(new TransmissionBeen("手动", false));
        transmissionBeenList.add(new TransmissionBeen("自动", false));
        transmissionBeenList.add(new TransmissionBeen("手自一体", false));
        transmissionAdapter = new TransmissionAdapter(mContext);
        transmissionAdapter.setData(transmissionBeenList);
        transmissionAdapter.setRefresh(new TransmissionAdapter.OnResultData() {
            @Override
            public void onResult(List<TransmissionBeen> transmissionBeenList) {
                SelectPop.this.transmissionBeenList = transmissionBeenList;
            }
        });
        transmissionGridView.setAdapter(transmissionAdapter);


    }

    /**
     * For each of the nine adapter-backed groups, unchecks every entry whose name equals
     * lableBeen.name, re-checks index 0 if nothing is left checked, then redraws. Names match
     * across all groups, so a name present in two groups is cleared in both. For example, if only
     * "小型车" is checked among body types, passing that name leaves none checked, so "不限" becomes
     * checked again. lableBeen must be non-null; a null name matches nothing.
     */
    public void refresh(LableBeen lableBeen) {
        for (int i = 0; i < carAgeBeenList.size(); i++)
            if (carAgeBeenList.get(i).name.equals(lableBeen.name))
                carAgeBeenList.get(i).isChecked = false;
        // The fallback uses get(0), so the list must not be empty; index 0 is "不限" as seeded. If
        // the removed name is "不限" and another entry stays checked, "不限" stays unchecked.
        if (!isAge(carAgeBeenList))
            carAgeBeenList.get(0).isChecked = true;
        // Hands the updated list back to the adapter and triggers a redraw so the grid shows the
        // new checked state.
        carAgeAdapter.setData(carAgeBeenList);
        carAgeAdapter.notifyDataSetChanged();

        for (int i = 0; i < kilometreBeenList.size(); i++)
            if (kilometreBeenList.get(i).name.equals(lableBeen.name))
                kilometreBeenList.get(i).isChecked = false;
        if (!iskilometre(kilometreBeenList))
            kilometreBeenList.get(0).isChecked = true;
        kilometreAdapter.setData(kilometreBeenList);
        kilometreAdapter.notifyDataSetChanged();

        for (int i = 0; i < carLeverBeenList.size(); i++)
            if (carLeverBeenList.get(i).name.equals(lableBeen.name))
                carLeverBeenList.get(i).isChecked = false;
        if (!isCarLever(carLeverBeenList))
            carLeverBeenList.get(0).isChecked = true;
        carleverAdapter.setData(carLeverBeenList);
        carleverAdapter.notifyDataSetChanged();

        for (int i = 0; i < proceduresBeenList.size(); i++)
            if (proceduresBeenList.get(i).name.equals(lableBeen.name))
                proceduresBeenList.get(i).isChecked = false;
        if (!isProcedures(proceduresBeenList))
            proceduresBeenList.get(0).isChecked = true;
        proceduresAdapter.setData(proceduresBeenList);
        proceduresAdapter.notifyDataSetChanged();

        for (int i = 0; i < priceBeenList.size(); i++)
            if (priceBeenList.get(i).name.equals(lableBeen.name))
                priceBeenList.get(i).isChecked = false;
        if (!isPrice(priceBeenList))
            priceBeenList.get(0).isChecked = true;
        priceAdapter.setData(priceBeenList);
        priceAdapter.notifyDataSetChanged();

        for (int i = 0; i < leverBeenList.size(); i++)
            if (leverBeenList.get(i).name.equals(lableBeen.name))
                leverBeenList.get(i).isChecked = false;
        if (!isLever(leverBeenList))
            leverBeenList.get(0).isChecked = true;
        leverAdapter.setData(leverBeenList);
        leverAdapter.notifyDataSetChanged();

        for (int i = 0; i < dischargeBeenList.size(); i++)
            if (dischargeBeenList.get(i).name.equals(lableBeen.name))
                dischargeBeenList.get(i).isChecked = false;
        if (!isDischarge(dischargeBeenList))
            dischargeBeenList.get(0).isChecked = true;
        dischargeAdapter.setData(dischargeBeenList);
        dischargeAdapter.notifyDataSetChanged();

        for (int i = 0; i < fuelBeenList.size(); i++)
            if (fuelBeenList.get(i).name.equals(lableBeen.name))
                fuelBeenList.get(i).isChecked = false;
        if (!isFuel(fuelBeenList))
            fuelBeenList.get(0).isChecked = true;
        fuelAdapter.setData(fuelBeenList);
        fuelAdapter.notifyDataSetChanged();

        for (int i = 0; i < transmissionBeenList.size(); i++)
            if (transmissionBeenList.get(i).name.equals(lableBeen.name))
                transmissionBeenList.get(i).isChecked = false;
        if (!isTransmission(transmissionBeenList))
            transmissionBeenList.get(0).isChecked = true;
        transmissionAdapter.setData(transmissionBeenList);
        transmissionAdapter.notifyDataSetChanged();


    }

    /**
     * Returns true at the first checked entry and false for an empty list. The eight methods below
     * do the same scan, one per item type, and refresh() uses them to decide when to fall back to
     * index 0.
     */
    public boolean isAge(List<CarAgeBeen> carAgeBeenList) {
        for (int i = 0; i < carAgeBeenList.size(); i++)
            if (carAgeBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean iskilometre(List<kilometreBeen> kilometreBeenList) {
        for (int i = 0; i < kilometreBeenList.size(); i++)
            if (kilometreBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isCarLever(List<CarLeverBeen> carLeverBeenList) {
        for (int i = 0; i < carLeverBeenList.size(); i++)
            if (carLeverBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isProcedures(List<ProceduresBeen> proceduresBeenList) {
        for (int i = 0; i < proceduresBeenList.size(); i++)
            if (proceduresBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isPrice(List<PriceBeen> priceBeenList) {
        for (int i = 0; i < priceBeenList.size(); i++)
            if (priceBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isLever(List<LeverBeen> leverBeenList) {
        for (int i = 0; i < leverBeenList.size(); i++)
            if (leverBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isDischarge(List<DischargeBeen> dischargeBeenList) {
        for (int i = 0; i < dischargeBeenList.size(); i++)
            if (dischargeBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isFuel(List<FuelBeen> fuelBeenList) {
        for (int i = 0; i < fuelBeenList.size(); i++)
            if (fuelBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    public boolean isTransmission(List<TransmissionBeen> transmissionBeenList) {
        for (int i = 0; i < transmissionBeenList.size(); i++)
            if (transmissionBeenList.get(i).isChecked) {
                return true;
            }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clear only resets the checked state; the popup stays open and the listener is not
            // called.
            case R.id.clear_button:
                reset();
                break;
            case R.id.confrim_button:
                // Without a listener nothing is gathered, but the popup still dismisses below.
                if (onResultData != null) {


                    // Each multi-choice buffer is rebuilt from the checked entries, skipping "不限"
                    // by name and keeping list order. For example, with fuel "汽油" and "柴油"
                    // checked, the fuel buffer holds those two entries; with only "不限" checked, it
                    // is empty.
                    selectCarAgeBeenList.clear();
                    for (int i = 0; i < carAgeBeenList.size(); i++) {
                        if (carAgeBeenList.get(i).isChecked && !carAgeBeenList.get(i).name.equals("不限")) {
                            selectCarAgeBeenList.add(carAgeBeenList.get(i));
                        }
                    }

                    selectKilometreBeenList.clear();
                    for (int i = 0; i < kilometreBeenList.size(); i++) {
                        if (kilometreBeenList.get(i).isChecked && !kilometreBeenList.get(i).name.equals("不限")) {
                            selectKilometreBeenList.add(kilometreBeenList.get(i));
                        }
                    }

                    selectLeverBeenList.clear();
                    for (int i = 0; i < leverBeenList.size(); i++) {
                        if (leverBeenList.get(i).isChecked && !leverBeenList.get(i).name.equals("不限")) {
                            selectLeverBeenList.add(leverBeenList.get(i));
                        }
                    }

                    selectDischargeBeenList.clear();
                    for (int i = 0; i < dischargeBeenList.size(); i++) {
                        if (dischargeBeenList.get(i).isChecked && !dischargeBeenList.get(i).name.equals("不限")) {
                            selectDischargeBeenList.add(dischargeBeenList.get(i));
                        }
                    }

                    selectFuelBeenList.clear();
                    for (int i = 0; i < fuelBeenList.size(); i++) {
                        if (fuelBeenList.get(i).isChecked && !fuelBeenList.get(i).name.equals("不限")) {
                            selectFuelBeenList.add(fuelBeenList.get(i));
                        }
                    }

                    selectTransmissionBeenList.clear();
                    for (int i = 0; i < transmissionBeenList.size(); i++) {
                        if (transmissionBeenList.get(i).isChecked && !transmissionBeenList.get(i).name.equals("不限")) {
                            selectTransmissionBeenList.add(transmissionBeenList.get(i));
                        }
                    }

                    // Single-pick groups: the loop overwrites on every checked entry, so the last
                    // checked entry in list order wins, and "不限" itself can be the result. If
                    // nothing is checked, the field keeps its earlier value.
                    for (int i = 0; i < carLeverBeenList.size(); i++) {
                        if (carLeverBeenList.get(i).isChecked) {
                            carLeverBeenData = carLeverBeenList.get(i);
                        }
                    }
                    for (int i = 0; i < proceduresBeenList.size(); i++) {
                        if (proceduresBeenList.get(i).isChecked) {
                            proceduresBeenData = proceduresBeenList.get(i);
                        }
                    }
                    for (int i = 0; i < priceBeenList.size(); i++) {
                        if (priceBeenList.get(i).isChecked) {
                            priceBeenData = priceBeenList.get(i);
                        }
                    }
                    // The buffers passed here are the shared instances described at their
                    // declaration.
                    onResultData.onResult(carLeverBeenData, proceduresBeenData, priceBeenData,
                            selectCarAgeBeenList, selectKilometreBeenList, selectLeverBeenList,
                            selectDischargeBeenList, selectFuelBeenList, selectTransmissionBeenList);
                }
                // Dismisses on every confirm, whether or not a listener was set.
                dismiss();
                break;
        }
    }

    /**
     * Sets isChecked to true on entries named "不限" and false on all others in each of the nine
     * groups, then redraws every grid. It matches by name rather than position, so it works even
     * if "不限" were moved.
     */
    public void reset() {
        for (int i = 0; i < carAgeBeenList.size(); i++) {
            // A list with no "不限" entry would end up with nothing checked.
            if (carAgeBeenList.get(i).name.equals("不限")) carAgeBeenList.get(i).isChecked = true;
            else carAgeBeenList.get(i).isChecked = false;
        }
        carAgeAdapter.setData(carAgeBeenList);
        carAgeAdapter.notifyDataSetChanged();

        for (int i = 0; i < kilometreBeenList.size(); i++) {
            if (kilometreBeenList.get(i).name.equals("不限"))
                kilometreBeenList.get(i).isChecked = true;
            else kilometreBeenList.get(i).isChecked = false;
        }
        kilometreAdapter.setData(kilometreBeenList);
        kilometreAdapter.notifyDataSetChanged();

        for (int i = 0; i < carLeverBeenList.size(); i++) {
            if (carLeverBeenList.get(i).name.equals("不限"))
                carLeverBeenList.get(i).isChecked = true;
            else carLeverBeenList.get(i).isChecked = false;
        }
        carleverAdapter.setData(carLeverBeenList);
        carleverAdapter.notifyDataSetChanged();

        for (int i = 0; i < proceduresBeenList.size(); i++) {
            if (proceduresBeenList.get(i).name.equals("不限"))
                proceduresBeenList.get(i).isChecked = true;
            else proceduresBeenList.get(i).isChecked = false;
        }
        proceduresAdapter.setData(proceduresBeenList);
        proceduresAdapter.notifyDataSetChanged();

        for (int i = 0; i < priceBeenList.size(); i++) {
            if (priceBeenList.get(i).name.equals("不限")) priceBeenList.get(i).isChecked = true;
            else priceBeenList.get(i).isChecked = false;
        }
        priceAdapter.setData(priceBeenList);
        priceAdapter.notifyDataSetChanged();

        for (int i = 0; i < leverBeenList.size(); i++) {
            if (leverBeenList.get(i).name.equals("不限")) leverBeenList.get(i).isChecked = true;
            else leverBeenList.get(i).isChecked = false;
        }
        leverAdapter.setData(leverBeenList);
        leverAdapter.notifyDataSetChanged();

        for (int i = 0; i < dischargeBeenList.size(); i++) {
            if (dischargeBeenList.get(i).name.equals("不限")) dischargeBeenList.get(i).isChecked = true;
            else dischargeBeenList.get(i).isChecked = false;
        }
        dischargeAdapter.setData(dischargeBeenList);
        dischargeAdapter.notifyDataSetChanged();

        for (int i = 0; i < fuelBeenList.size(); i++) {
            if (fuelBeenList.get(i).name.equals("不限")) fuelBeenList.get(i).isChecked = true;
            else fuelBeenList.get(i).isChecked = false;
        }
        fuelAdapter.setData(fuelBeenList);
        fuelAdapter.notifyDataSetChanged();

        for (int i = 0; i < transmissionBeenList.size(); i++) {
            if (transmissionBeenList.get(i).name.equals("不限"))
                transmissionBeenList.get(i).isChecked = true;
            else transmissionBeenList.get(i).isChecked = false;
        }
        transmissionAdapter.setData(transmissionBeenList);
        transmissionAdapter.notifyDataSetChanged();
    }


    /**
     * Guard so a second tap on the anchor while the popup is open does not try to show it again.
     */
    public void show(View view) {

        if (!isShowing()) {
            showAsDropDown(view);
        }

    }

    /**
     * The host activity's window, captured and modified in the constructor.
     */
    Window win;

    /**
     * Overrides the one-argument form, so show() and any other caller pass through the height
     * adjustment below.
     */
    @Override
    public void showAsDropDown(View parent) {

        // On API 24 and up, the height is fixed to the screen height minus 360 pixels. For
        // example, a 1920-pixel-tall display gives 1560. Below API 24, the FILL_PARENT height from
        // the constructor is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - 360;
            setHeight(h);
        }

        // Zero offsets place the popup directly below the anchor, aligned to its left edge.
        super.showAsDropDown(parent,0,0);
    }
}
