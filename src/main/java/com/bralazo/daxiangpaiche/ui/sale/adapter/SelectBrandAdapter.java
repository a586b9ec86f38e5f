/*
 * Sectioned brand picker for a RecyclerView. Each BrandBeen is either an initial-letter title row
 * or a block of brands, and its viewType chooses the layout. A block row holds an inner adapter,
 * either a grid (SelectBrandContentAdapter) or a list (SelectBrandContentListAdapter). That
 * adapter is rebuilt on every bind from the bean's brandContentBeenList and given this adapter's
 * OnResultRefresh, so a brand tap in any block arrives as one refresh call. getScrollPosition maps
 * an initial to the position of the first matching row, so the caller can scroll there.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.List;

public class SelectBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BrandBeen> brandBeenList;
    private Context mContext;
    /**
     * Copied into each inner adapter when its block is bound, so a later setRefresh reaches only
     * blocks bound after that call.
     */
    OnResultRefresh onResultRefresh;

    public SelectBrandAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BrandBeen> brandBeens) {
        this.brandBeenList = brandBeens;
    }

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 gives a grid block and 2 gives a list block. Any other value, 0 included,
        // falls through to a title row.
        if (viewType == 1) {
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_type_a_content, parent, false));
        } else if (viewType == 2) {
            return new ContentListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_type_b_content, parent, false));
        }
        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The three instanceof checks are independent, but each holder class matches exactly one
        // of them.
        BrandBeen brandBeen = brandBeenList.get(position);
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bindData(brandBeen, brandBeenList, onResultRefresh);
        }
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindData(brandBeen);
        }
        if (holder instanceof ContentListHolder) {
            ((ContentListHolder) holder).bindData(brandBeen, brandBeenList, onResultRefresh);
        }
    }

    @Override
    public int getItemCount() {
        return brandBeenList != null ? brandBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout comes from the data. RecyclerView asks only for positions below getItemCount,
        // so the list is non-null here.
        return brandBeenList.get(position).viewType;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_text);
            // Title rows are tagged true, while both block holders tag their views false.
            view.setTag(true);
        }

        public void bindData(BrandBeen brandBeen) {
            titleText.setText(brandBeen.brandInitial);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollGridView contentGridView;
        SelectBrandContentAdapter brandContentAdapter;

        public ContentHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_grid_view);
            view.setTag(false);
        }

        public void bindData(BrandBeen brandBeen, List<BrandBeen> brandBeenList, OnResultRefresh onResultRefresh) {
            // A fresh inner adapter is built per bind, so a recycled holder shows the brands of
            // its new position instead of the old ones.
            brandContentAdapter = new SelectBrandContentAdapter(itemView.getContext());
            // The block's own brands are passed together with the full outer list.
            brandContentAdapter.setData(brandBeen.brandContentBeenList, brandBeenList);
            brandContentAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(brandContentAdapter);
        }
    }

    static class ContentListHolder extends RecyclerView.ViewHolder {
        NoScrollListView contentGridView;
        SelectBrandContentListAdapter brandContentListAdapter;

        public ContentListHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_list_view);
            view.setTag(false);
        }

        public void bindData(BrandBeen brandBeen, List<BrandBeen> brandBeenList, OnResultRefresh onResultRefresh) {
            // Same flow as the grid block, but the brands are shown in a NoScrollListView using
            // the list-style inner adapter.
            brandContentListAdapter = new SelectBrandContentListAdapter(itemView.getContext());
            brandContentListAdapter.setData(brandBeen.brandContentBeenList, brandBeenList);
            brandContentListAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(brandContentListAdapter);
        }
    }

    /**
     * Receives the tapped brand from either kind of inner adapter.
     */
    public interface OnResultRefresh {
        void refresh(BrandContentBeen data);
    }

    /**
     * Scans from the top and returns the first index whose brandInitial contains initials. It
     * returns -1 when nothing matches or initials is empty. For example, rows ["A", block, "B",
     * block] with "B" give 2. Because contains is used, "B" would also match a title "AB".
     */
    public int getScrollPosition(String initials) {
        int result = -1;
        for (int i = 0; i < brandBeenList.size(); i++) {
            // Rows whose initial isStringEmpty reports as empty are never matched.
            if (!StringFormatUtil.isStringEmpty(brandBeenList.get(i).brandInitial)
                    && !StringFormatUtil.isStringEmpty(initials)) {
                if (brandBeenList.get(i).brandInitial.contains(initials)) {
                    result = i;
                    // Stopping here keeps the earliest match.
                    break;
                }
            }
        }
        return result;
    }
}
