/*
 * Fills one grid block of brands inside a BrandAdapter row, where each cell shows the brand name,
 * its logo loaded through Glide, and a check mark when the brand is checked. setData takes both
 * this block's items and the flat list of all blocks. A tap toggles the brand in every block that
 * holds the same brandId and then passes the whole flat list to the OnResultRefresh callback. This
 * adapter only changes flags; redrawing is left to whoever handles the callback.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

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

public class BrandContentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    //数据集合
    List<BrandContentBeen> brandContentBeenList;
    /**
     * The flat list of all BrandAdapter rows, walked on every tap to reach matching brands in
     * other blocks.
     */
    List<BrandBeen> brandBeenList;
    BrandAdapter.OnResultRefresh onResultRefresh;

    public BrandContentAdapter(Context mContext) {
        this.mContext = mContext;
        //创建布局填充器
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<BrandContentBeen> brandBeans, List<BrandBeen> brandBeenList) {
        this.brandContentBeenList = brandBeans;
        this.brandBeenList = brandBeenList;
    }

    public void setRefresh(BrandAdapter.OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    @Override
    public int getCount() {
        // A block built before setData shows no cells.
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

    /**
     * 这里可以优化布局性能
     */
    class ViewHolder {
        CircleImageView imageView;
        TextView contentText;
        ImageView checkedImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A cell is inflated only when there is no view to recycle. A recycled view brings its
        // holder in its tag, so every field below must be set again for the new position.
        if (convertView == null) {
            //将layout转为View对象
            convertView = inflater.inflate(R.layout.item_brand_content_a_data, parent, false);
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

        // mContext is cast to Activity, so this adapter must be created with an Activity context.
        // No logo load is started once that Activity is destroyed.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(brandContentBeen.brandLogo)
                    .into(holder.imageView);
        }
        // Visibility is set in both branches because a recycled cell may still show the mark of
        // the brand it held before.
        if (brandContentBeen.ischecked) {
            holder.checkedImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkedImage.setVisibility(View.GONE);
        }

        // A new listener is set on each getView so that it closes over the brand now shown, not
        // the one the recycled view last held.
        convertView.setOnClickListener(getUnDoubleClickListener(brandContentBeen));
        return convertView;

    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(final BrandContentBeen brandContentBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // The new state comes from the tapped item and is written to every item with an
                // equal brandId in every block. A brand listed in two blocks therefore flips in
                // both, and its two marks never disagree.
                if (brandContentBeen.ischecked) {
                    for (int i = 0; i < brandBeenList.size(); i++) {
                        BrandBeen brandBeen = brandBeenList.get(i);
                        for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                            if (brandBeen.brandContentBeenList.get(j).brandId.equals(brandContentBeen.brandId)) {
                                brandBeen.brandContentBeenList.get(j).ischecked = false;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < brandBeenList.size(); i++) {
                        BrandBeen brandBeen = brandBeenList.get(i);
                        for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                            if (brandBeen.brandContentBeenList.get(j).brandId.equals(brandContentBeen.brandId)) {
                                brandBeen.brandContentBeenList.get(j).ischecked = true;
                            }
                        }
                    }
                }
                // The callback is optional. With none set, the flags change but nothing is
                // redrawn, since this adapter never calls notifyDataSetChanged.
                if (onResultRefresh != null) {
                    onResultRefresh.refresh(brandBeenList);
                }
            }
        };
    }

}
