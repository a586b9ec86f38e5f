/*
 * Shows a RecyclerView list of model names, one row per ModelsBeen, and reports the tapped row's
 * bean through OnResultRefresh. The caller supplies the list with setData and the callback with
 * setRefresh. On each bind, the listener in effect at that moment is captured into that row's
 * click listener.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.been.ModelsBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarModelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelsBeen> modelsBeenList;
    private Context mContext;
    /**
     * Handed to each row on bind and captured there, so a later setRefresh only reaches rows bound
     * afterwards.
     */
    OnResultRefresh onResultRefresh;

    public CarModelsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the reference as given and does not call notifyDataSetChanged, so the caller must
     * refresh the RecyclerView after replacing the list.
     */
    public void setData(List<ModelsBeen> modelsBeens) {
        this.modelsBeenList = modelsBeens;
    }

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_models_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to index here: a null list makes getItemCount return 0, so no bind happens before
        // setData.
        ModelsBeen modelsBeen = modelsBeenList.get(position);
        if (holder instanceof CarModelsAdapter.ContentHolder) {
            ((ContentHolder) holder).bindData(modelsBeen, onResultRefresh);
        }
    }

    @Override
    public int getItemCount() {
        return modelsBeenList != null ? modelsBeenList.size() : 0;
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ContentHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.title_text);
            // The row view's tag is set to false here and is not changed anywhere else in this
            // adapter.
            view.setTag(false);
        }

        public void bindData(ModelsBeen modelsBeen, OnResultRefresh onResultRefresh) {
            textView.setText(modelsBeen.modelsName);
            // A new listener is built on every bind, so a recycled row reports the bean it now
            // shows rather than the one it showed before.
            itemView.setOnClickListener(getUnDoubleClickListener(modelsBeen, onResultRefresh));
        }
    }

    /**
     * The null check runs at click time against the listener captured at bind time. If that
     * listener was null, the row stays silent even after a later setRefresh.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(ModelsBeen modelsBeen, OnResultRefresh onResultRefresh) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultRefresh != null) {
                    onResultRefresh.refresh(modelsBeen);
                }
            }
        };
    }

    public interface OnResultRefresh {
        void refresh(ModelsBeen modelsBeen);
    }
}
