/*
 * Shows auction labels from LableBeen as a RecyclerView of one-line items and hands the tapped
 * label to an OnResultRefresh callback. No selection state is kept here; the callback decides what
 * a tap does.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

/**
 * 拍卖标签adapter
 */

public class LableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LableBeen> lableBeenList;

    public LableAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the reference only; call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<LableBeen> lableBeenList) {
        this.lableBeenList = lableBeenList;
    }

    OnResultRefresh onResultRefresh;

    public interface OnResultRefresh {
        void refresh(LableBeen lableBeen);
    }

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is one view type, so every holder is a TitleHolder and the instanceof check in
        // onBindViewHolder always passes.
        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_auction_lable, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LableBeen lableBeen = lableBeenList.get(i);
        if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            // The callback is handed in at bind time because the static holder has no reference to
            // the adapter. This also picks up a callback set after the holder was created.
            titleHolder.bindData(lableBeen, onResultRefresh);
        }
    }

    @Override
    public int getItemCount() {
        return lableBeenList != null ? lableBeenList.size() : 0;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            itemView.setTag(false);
        }

        public void bindData(LableBeen lableBeen,
                             OnResultRefresh onResultRefresh) {
            titleText.setText(lableBeen.name);
            // Replaced on every bind so that a recycled holder reports the label it now shows, not
            // an earlier one.
            itemView.setOnClickListener(getUnDoubleClickListener(lableBeen, onResultRefresh));
        }

        public UnDoubleClickListenerEx getUnDoubleClickListener(LableBeen lableBeen, OnResultRefresh onResultRefresh) {
            return new UnDoubleClickListenerEx() {
                @Override
                public void onUnDoubleClick(View v) {
                    // With no callback registered, a tap does nothing.
                    if (onResultRefresh != null) {
                        onResultRefresh.refresh(lableBeen);
                    }
                }
            };
        }
    }
}
