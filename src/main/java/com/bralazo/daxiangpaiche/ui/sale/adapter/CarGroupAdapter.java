/*
 * Renders a brand and series list in a RecyclerView where each CarGroupBeen is either a title row
 * showing its seriesGroup or a content row holding a non-scrolling list of car models. The bean's
 * viewType picks the row kind, with 1 meaning content. Each content row builds a CarModelAdapter
 * and gives it the group and the OnResultRefresh listener, so a tap on a model reaches refresh
 * with both the group and the chosen model.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.been.CarGroupBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.CarModelBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.List;

public class CarGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CarGroupBeen> carGroupBeenList;

    public CarGroupAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CarGroupBeen> carGroupBeenList) {
        this.carGroupBeenList = carGroupBeenList;
    }

    /**
     * Read when content rows bind; rows bound before setRefresh is called hand null to their inner
     * adapter and their taps report nothing.
     */
    OnResultRefresh onResultRefresh;
    public void setRefresh(OnResultRefresh onResultRefresh){
        this.onResultRefresh = onResultRefresh;
    }

    public interface OnResultRefresh{
        void refresh(CarGroupBeen carGroupBeen, CarModelBeen carModelBeen);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 gives a model-list row; every other value, 0 included, gives a title row.
        if (viewType == 1) {
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_model, parent, false));
        } else {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds bind from the same bean at this position; the instanceof checks route
        // it to the matching bindData.
        CarGroupBeen carGroupBeen = carGroupBeenList.get(position);

        if (holder instanceof ContentHolder) {
            ContentHolder headHolder = (ContentHolder) holder;
            headHolder.bindData(carGroupBeen,onResultRefresh);
        }

        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.bindData(carGroupBeen);
        }
    }

    @Override
    public int getItemCount() {
        return carGroupBeenList != null ? carGroupBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on setData having supplied a non-null list, since RecyclerView asks this only for
        // positions below getItemCount.
        return carGroupBeenList.get(position).viewType;
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollListView listView;
        CarModelAdapter carModelAdapter;

        public ContentHolder(View view) {
            super(view);
            listView = view.findViewById(R.id.content_list_view);
            view.setTag(false);
        }

        /**
         * A fresh CarModelAdapter is made on each bind, so a recycled holder never keeps showing
         * the models of the group it held before.
         */
        public void bindData(CarGroupBeen carGroupBeen, OnResultRefresh onResultRefresh) {
            carModelAdapter = new CarModelAdapter(itemView.getContext());
            carModelAdapter.setData(carGroupBeen.carModelBeenList,carGroupBeen);
            carModelAdapter.setRefresh(onResultRefresh);
            listView.setAdapter(carModelAdapter);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_text);
            view.setTag(false);
        }

        public void bindData(CarGroupBeen carGroupBeen) {
            titleText.setText(carGroupBeen.seriesGroup);
        }
    }
}
