/*
 * Backs one grid of city cells, showing each CityContentBeen's city name. CarLocationTitleAdapter
 * creates one per content row and passes its OnResultRefresh, so tapping a cell hands that
 * CityContentBeen straight to the listener registered on the outer adapter. No selection state is
 * kept or changed here.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarLocationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    List<CityContentBeen> cityContentBeenList;
    List<CityBeen> cityBeenList;

    /**
     * Typed with CarLocationTitleAdapter's interface so the outer and inner adapters share one
     * callback; while it is null, cell taps are ignored.
     */
    CarLocationTitleAdapter.OnResultRefresh onResultRefresh;

    public CarLocationAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRefresh(CarLocationTitleAdapter.OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    /**
     * Only cityContentBeenList decides the cells; a null list gives an empty grid through
     * getCount.
     */
    public void setData(List<CityContentBeen> cityContentBeenList,List<CityBeen> cityBeenList) {
        this.cityContentBeenList = cityContentBeenList;
        this.cityBeenList =cityBeenList;
    }

    @Override
    public int getCount() {
        return cityContentBeenList == null ? 0 : cityContentBeenList.size();
    }

    @Override
    public Object getItem(int i) {
        return cityContentBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_city_content_data, viewGroup, false);
            holder = new ViewHolder();
            holder.contentText = view.findViewById(R.id.content_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CityContentBeen cityContentBeen = cityContentBeenList.get(i);
        holder.contentText.setText(cityContentBeen.city);
        // GridView reuses cell views, so the listener is replaced each time to capture the city
        // now displayed.
        view.setOnClickListener(getUnDoubleClickListener(cityContentBeen));
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CityContentBeen cityContentBeen){
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                if(onResultRefresh != null){
                    onResultRefresh.refresh(cityContentBeen);
                }
            }
        };
    }


    class ViewHolder {
        TextView contentText;
    }
}
