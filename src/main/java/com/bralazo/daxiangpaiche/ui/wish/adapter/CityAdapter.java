/*
 * A RecyclerView adapter for a city picker list made of two row kinds: letter title rows, and
 * content rows that each hold a non-scrolling grid of city options. Each bean's viewType chooses
 * its row kind. Content rows pass the full list and the OnResultRefresh callback down to their
 * inner CityContentAdapter. The inner grid can therefore update selections across all groups and
 * report the whole list back to the owner.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;

    private List<CityBeen> cityBeenList;
    /**
     * Handed down to every inner grid adapter on bind; set it before binding, or the grids get
     * null.
     */
    OnResultRefresh onResultRefresh;

    public CityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<CityBeen> cityBeenList) {
        this.cityBeenList = cityBeenList;
    }

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only viewType 1 builds a content row; any other value builds a title row.
        if (viewType == 1) {
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_content, viewGroup, false));
        } else {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_title, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityBeen cityBeen = cityBeenList.get(position);
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bindData(cityBeen, cityBeenList, onResultRefresh);
        }
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindData(cityBeen);
        }
    }

    @Override
    public int getItemCount() {
        return cityBeenList != null ? cityBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean, so each bean's viewType must match the fields
        // that its row kind reads.
        return cityBeenList.get(position).viewType;
    }


    static class ContentHolder extends RecyclerView.ViewHolder {

        NoScrollGridView contentGridView;
        CityContentAdapter cityContentAdapter;

        public ContentHolder(View itemView) {
            super(itemView);
            contentGridView = itemView.findViewById(R.id.content_grid_view);
            itemView.setTag(false);
        }

        public void bindData(CityBeen cityBeen, List<CityBeen> cityBeenList, OnResultRefresh onResultRefresh) {
            // A new inner adapter is built on every bind, so a recycled row never shows the
            // previous group's options.
            cityContentAdapter = new CityContentAdapter(itemView.getContext());
            // Passes this group's options plus the full list, so the inner adapter can reach other
            // groups' beans.
            cityContentAdapter.setData(cityBeen.cityContentBeenList,cityBeenList);
            cityContentAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(cityContentAdapter);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            itemView.setTag(true);
        }

        public void bindData(CityBeen cityBeen) {
            // Title rows show only the group's initial.
            titleText.setText(cityBeen.initial);
        }
    }

    /**
     * Receives the full city list after a selection change, so the owner can rebuild or read the
     * selection.
     */
    public interface OnResultRefresh {
        public void refresh(List<CityBeen> cityBeenList);
    }
}
