/*
 * Shows transactions grouped by time in a RecyclerView with two row kinds, chosen by each item's
 * viewType. Title rows show a group's time. Content rows hold a NoScrollListView filled by a
 * TransactionAdapter over that group's TransactinBeen list. Headers and content are separate
 * entries in one flat list, so their order in the list is their order on screen.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.been.TransactinTimeBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.List;

public class TransactionTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TransactinTimeBeen> transactinTimeBeenList;

    public TransactionTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TransactinTimeBeen> transactinTimeBeens) {
        this.transactinTimeBeenList = transactinTimeBeens;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 builds a content row; every other value, 0 included, builds a title row.
        if (viewType == 1)
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_transaction_content, parent, false));
        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_transation_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks pick the binder that matches the holder built for this item's
        // viewType.
        TransactinTimeBeen transactinTimeBeen = transactinTimeBeenList.get(position);
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bindData(transactinTimeBeen);
        }
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindData(transactinTimeBeen);
        }
    }


    @Override
    public int getItemCount() {
        return transactinTimeBeenList != null ? transactinTimeBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own viewType field decides its row kind. getItemCount guards against null,
        // so the list is non-null whenever this is called.
        return transactinTimeBeenList.get(position).viewType;
    }


    static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            // Title rows carry tag true and content rows carry tag false, so code that holds only
            // the itemView can tell the two kinds apart.
            itemView.setTag(true);
        }

        public void bindData(TransactinTimeBeen transactinTimeBeen) {
            titleText.setText(transactinTimeBeen.time);
        }

    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        NoScrollListView contentListView;
        TransactionAdapter transactionAdapter;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentListView = itemView.findViewById(R.id.content_list_view);
            itemView.setTag(false);
        }

        public void bindData(TransactinTimeBeen transactinTimeBeen) {
            // A fresh TransactionAdapter is built on every bind, so a recycled content row never
            // shows the previous group's transactions.
            transactionAdapter = new TransactionAdapter(itemView.getContext());
            transactionAdapter.setData(transactinTimeBeen.transactinBeenList);
            contentListView.setAdapter(transactionAdapter);
        }

    }
}
