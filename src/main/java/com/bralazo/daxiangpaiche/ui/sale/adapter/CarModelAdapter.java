/*
 * Lists the car models of one series group inside a CarGroupAdapter content row, one fullName per
 * row. A tap reports both the tapped CarModelBeen and the group given through setData via
 * CarGroupAdapter's OnResultRefresh, so the listener learns which series the model belongs to.
 * Nothing is selected or changed here.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.been.CarGroupBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.CarModelBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarModelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    List<CarModelBeen> carModelBeenList;
    /**
     * Not used for display; it is only sent back with each tapped model.
     */
    CarGroupBeen carGroupBeen ;

    CarGroupAdapter.OnResultRefresh onResultRefresh;

    public CarModelAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRefresh(CarGroupAdapter.OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    /**
     * Both arguments come from the same CarGroupBeen when CarGroupAdapter binds; a null model list
     * yields no rows through getCount.
     */
    public void setData(List<CarModelBeen> carModelBeenList,CarGroupBeen carGroupBeen) {
        this.carModelBeenList = carModelBeenList;
        this.carGroupBeen = carGroupBeen;
    }

    @Override
    public int getCount() {
        return carModelBeenList == null ? 0 : carModelBeenList.size();
    }

    @Override
    public Object getItem(int i) {
        return carModelBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_car_model_content, viewGroup, false);
            holder = new ViewHolder();
            holder.contentText = view.findViewById(R.id.content_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CarModelBeen carModelBeen = carModelBeenList.get(i);
        holder.contentText.setText(carModelBeen.fullName);
        // The listener is replaced on each bind so a recycled row reports the model it now shows.
        view.setOnClickListener(getUnDoubleClickListener(carModelBeen));
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CarModelBeen carModelBeen){
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // With no listener set, taps on a model are ignored.
                if(onResultRefresh != null){
                    onResultRefresh.refresh(carGroupBeen,carModelBeen);
                }
            }
        };
    }


    class ViewHolder {
        TextView contentText;
    }
}
