/*
 * Drives a brand picker in a RecyclerView from one flat list of BrandBeen. Each row's viewType
 * picks a letter title, a grid block of brands or a list block of brands. Each content row builds
 * a fresh BrandContentAdapter or BrandContentListAdapter over its own brandContentBeenList plus
 * the whole flat list, and hands down the OnResultRefresh callback, so a tap in any block can
 * change checked flags across all blocks. setData must be called with a list before rows are
 * bound, and getScrollPosition turns a typed initial into the row index to scroll to.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BrandBeen> brandBeenList;

    public BrandAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and the nested adapters change ischecked
     * on its items in place. Nothing here calls notifyDataSetChanged, so the caller must do that
     * after setting new data.
     */
    public void setData(List<BrandBeen> cityBeans) {
        this.brandBeenList = cityBeans;
    }

    /**
     * Handed down to every nested content adapter on bind and may stay null, in which case taps
     * still change flags but no one is told.
     */
    OnResultRefresh onResultRefresh;

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A viewType of 1 gives a grid block and 2 gives a list block. Any other value gives a
        // title row that shows the initial.
        if (viewType == 1) {
            holder = new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_type_a_content, parent, false));
        } else if (viewType == 2) {
            holder = new ContentListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_type_b_content, parent, false));
        } else {
            holder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand_title, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new nested adapter is built on every bind, so a recycled holder always shows the
        // shared list's checked state as it is at bind time.
        final BrandBeen brandBeen = brandBeenList.get(position);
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
        // Each BrandBeen carries its own row type, and a value other than 1 or 2 falls through to
        // a title row in onCreateViewHolder.
        return brandBeenList.get(position).viewType;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_text);
            // Title rows are tagged Boolean true and content rows false, so item views read back
            // through getTag can be told apart.
            view.setTag(true);
        }

        public void bindData(final BrandBeen brandBeen) {
            titleText.setText(brandBeen.brandInitial);
        }
    }


    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollGridView contentGridView;
        BrandContentAdapter brandContentAdapter;

        public ContentHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_grid_view);
            view.setTag(false);
        }

        public void bindData(final BrandBeen brandBeen, List<BrandBeen> brandBeenList, OnResultRefresh onResultRefresh) {
            brandContentAdapter = new BrandContentAdapter(itemView.getContext());
            brandContentAdapter.setData(brandBeen.brandContentBeenList, brandBeenList);
            brandContentAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(brandContentAdapter);
        }
    }

    static class ContentListHolder extends RecyclerView.ViewHolder {
        NoScrollListView contentGridView;
        BrandContentListAdapter brandContentListAdapter;

        public ContentListHolder(View view) {
            super(view);
            contentGridView = view.findViewById(R.id.content_list_view);
            view.setTag(false);
        }

        public void bindData(final BrandBeen brandBeen, List<BrandBeen> brandBeenList, OnResultRefresh onResultRefresh) {
            brandContentListAdapter = new BrandContentListAdapter(itemView.getContext());
            brandContentListAdapter.setData(brandBeen.brandContentBeenList, brandBeenList);
            brandContentListAdapter.setRefresh(onResultRefresh);
            contentGridView.setAdapter(brandContentListAdapter);
        }
    }

    /**
     * Returns the first row whose brandInitial contains value and skips rows with an empty
     * initial. For rows [title A, content, title B, content] and value B, the loop returns 2. An
     * empty value, or no match, gives -1.
     */
    public int getScrollPosition(String value) {
        for (int i = 0; i < brandBeenList.size(); i++) {
            if (!StringFormatUtil.isStringEmpty(brandBeenList.get(i).brandInitial)
                    && !StringFormatUtil.isStringEmpty(value) && brandBeenList.get(i).brandInitial.contains(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called by the nested adapters with the whole flat list after a tap has changed checked
     * flags.
     */
    public interface OnResultRefresh {
        void refresh(List<BrandBeen> brandBeanList);
    }
}
