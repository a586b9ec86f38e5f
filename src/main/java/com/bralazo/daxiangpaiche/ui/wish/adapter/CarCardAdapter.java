/*
 * Lays out grouped card choices in a RecyclerView from one flat list of CarCardBeen, where each
 * item's viewType picks a title row or a grid of items. Each grid row gets a new
 * CarCardContentAdapter fed with that row's carContentBeenList, the whole flat list and the
 * onRefresh callback, whose refresh takes no arguments. setData must be given a list before rows
 * are bound.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;

import java.util.List;

public class CarCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CarCardBeen> carCardBeenList;

    public CarCardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself, and no redraw is triggered here.
     */
    public void setData(List<CarCardBeen> cityBeans) {
        this.carCardBeenList = cityBeans;
    }

    public void setRefresh(onRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    /**
     * Passed unchanged to every grid row on bind, and may be null.
     */
    onRefresh onRefresh;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A viewType of 1 gives a grid row; every other value gives a title row showing title.
        if (viewType == 1) {
            holder = new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_content, parent, false));
        } else {
            holder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_title, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid rows get a fresh inner adapter on every bind, so a recycled holder reflects the
        // current list.
        final CarCardBeen carCardBeen = carCardBeenList.get(position);
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bindData(carCardBeen, carCardBeenList, onRefresh);
        }
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindData(carCardBeen);
        }
    }

    @Override
    public int getItemCount() {
        return carCardBeenList != null ? carCardBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is read from the item itself, so each CarCardBeen must carry 1 for a grid
        // row or another value for a title.
        return carCardBeenList.get(position).viewType;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_text);
            // Titles carry tag true and grid rows false, which can be read later through getTag.
            view.setTag(true);
        }

        public void bindData(final CarCardBeen carCardBeen) {
            titleText.setText(carCardBeen.title);
        }
    }

    /**
     * Has no arguments, unlike BrandAdapter's callback, so the listener must read any changed
     * state from its own copy of the list.
     */
    public interface onRefresh {
        void refresh();
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollGridView contentGridView;
        CarCardContentAdapter carCardContentAdapter;

        public ContentHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_grid_view);
            view.setTag(false);
        }

        public void bindData(final CarCardBeen carCardBeen, List<CarCardBeen> carCardBeenList, onRefresh onRefresh) {
            carCardContentAdapter = new CarCardContentAdapter(itemView.getContext());
            carCardContentAdapter.setData(carCardBeen.carContentBeenList, carCardBeenList);
            carCardContentAdapter.setRefresh(onRefresh);
            contentGridView.setAdapter(carCardContentAdapter);
        }
    }

}
