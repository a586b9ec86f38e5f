/*
 * List rows for one block of brands, used by SelectBrandAdapter's list holder where the grid
 * variant is not. Each row shows a BrandContentBeen's name and a logo that Glide loads as a bitmap
 * into a CircleImageView. A tap forwards the bean to the shared
 * SelectBrandAdapter.OnResultRefresh. The outer holder creates a new instance on every bind,
 * passing this block's brands, the full outer list and the callback.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.CircleImageView;

import java.util.List;

public class SelectBrandContentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One inflater per adapter, taken from the Activity context.
     */
    private LayoutInflater inflater;
    List<BrandContentBeen> brandContentBeenList;
    List<BrandBeen> brandBeenList;
    SelectBrandAdapter.OnResultRefresh onResultRefresh;

    public SelectBrandContentListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps both references as given, without notifying; the outer holder sets the adapter on the
     * list view immediately afterwards.
     */
    public void setData(List<BrandContentBeen> brandContentBeens, List<BrandBeen> brandBeens) {
        this.brandContentBeenList = brandContentBeens;
        this.brandBeenList = brandBeens;
    }

    public void setRefresh(SelectBrandAdapter.OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public int getCount() {
        return brandContentBeenList == null ? 0 : brandContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandContentBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // List-row layout, the counterpart of the "a" layout used by the grid variant.
            convertView = inflater.inflate(R.layout.item_brand_content_b_data, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.imageView = convertView.findViewById(R.id.image_view);
            holder.checkedImage = convertView.findViewById(R.id.checked_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandContentBeen brandContentBeen = brandContentBeenList.get(position);
        holder.contentText.setText(brandContentBeen.brandName);
        // Requires an Activity context because of this cast. Loading is skipped after the Activity
        // is destroyed, since Glide.with refuses a destroyed Activity, and the row keeps its
        // previous image.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(brandContentBeen.brandLogo)
                    .into(holder.imageView);
        }
        // The listener is rebuilt each time so that a reused row reports its current bean.
        convertView.setOnClickListener(getUnDoubleClickListener(brandContentBeen));
        return convertView;
    }

    class ViewHolder {
        CircleImageView imageView;
        TextView contentText;
        ImageView checkedImage;
    }

    /**
     * The null check reads the field at click time, so a callback set after rows were drawn still
     * receives taps. Taps are ignored while it is null.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(BrandContentBeen brandContentBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultRefresh != null) {
                    onResultRefresh.refresh(brandContentBeen);
                }
            }
        };
    }
}
