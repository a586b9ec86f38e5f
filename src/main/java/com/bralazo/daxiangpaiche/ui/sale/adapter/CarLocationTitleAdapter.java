/*
 * Builds an alphabetical city picker in a RecyclerView where each CityBeen is either a letter
 * header or a grid of the cities under that letter. getItemViewType reads the bean's viewType, 1
 * giving a grid row and anything else a header showing the bean's initial. Grid rows create a
 * CarLocationAdapter from the bean's cityContentBeenList and hand it this adapter's
 * OnResultRefresh, so a city tap goes from the grid cell directly to the listener set here.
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
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;

import java.util.List;

public class CarLocationTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CityBeen> cityBeenList;

    public CarLocationTitleAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CityBeen> cityBeenList) {
        this.cityBeenList = cityBeenList;
    }

    /**
     * Read during binding; grid rows bound before setRefresh keep a null listener and their cells
     * stay inert.
     */
    OnResultRefresh onResultRefresh;

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    public interface OnResultRefresh {
        /**
         * Called with the single city entry the user tapped inside any grid row.
         */
        void refresh(CityContentBeen cityContentBeen);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 builds a city grid row; every other value builds a letter header.
        if (viewType == 1) {
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_content, parent, false));
        } else {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityBeen cityBeen = cityBeenList.get(position);

        if (holder instanceof ContentHolder) {
            ContentHolder headHolder = (ContentHolder) holder;
            headHolder.bindData(cityBeen,cityBeenList, onResultRefresh);
        }

        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.bindData(cityBeen);
        }
    }

    @Override
    public int getItemCount() {
        return cityBeenList != null ? cityBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on setData having supplied a non-null list, since RecyclerView asks this only for
        // positions below getItemCount.
        return cityBeenList.get(position).viewType;
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollGridView contentGridView;
        CarLocationAdapter carLocatioinAdapter;

        public ContentHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_grid_view);
            view.setTag(false);
        }

        /**
         * A new inner adapter per bind keeps a recycled grid row from showing the cities of the
         * letter it held before; the full city list is passed along with this row's own entries.
         */
        public void bindData(CityBeen cityBeen, List<CityBeen> cityBeenList,OnResultRefresh onResultRefresh) {
            carLocatioinAdapter = new CarLocationAdapter(itemView.getContext());
            carLocatioinAdapter.setData(cityBeen.cityContentBeenList,cityBeenList);
            carLocatioinAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(carLocatioinAdapter);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_text);
            // Header roots are tagged true while grid-row roots are tagged false, so the tag alone
            // separates the two row kinds.
            view.setTag(true);
        }

        public void bindData(CityBeen cityBeen) {
            titleText.setText(cityBeen.initial);
        }
    }
}
