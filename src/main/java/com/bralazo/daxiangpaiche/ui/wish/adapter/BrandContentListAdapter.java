/*
 * Fills one list-style block of brands inside a BrandAdapter row. It behaves like
 * BrandContentAdapter but inflates item_brand_content_b_data for each row. Each row shows name,
 * Glide-loaded logo and a check mark. A tap flips the checked flag of every entry sharing the
 * tapped brandId across all blocks of the flat list, then reports that list through
 * OnResultRefresh. Flags change in place, and showing them again depends on the callback's
 * handler.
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

public class BrandContentListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    //数据集合
    List<BrandContentBeen> brandContentBeenList;
    /**
     * The whole flat BrandAdapter list, not just this block; taps search every block in it by
     * brandId.
     */
    List<BrandBeen> brandBeenList;
    BrandAdapter.OnResultRefresh onResultRefresh;

    public BrandContentListAdapter(Context mContext) {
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
        // Returns 0 until setData gives a list, so an unfilled block draws no rows.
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
        // Only a missing convertView costs an inflate and findViewById calls. Reused rows get
        // their holder back from the tag set below.
        if (convertView == null) {
            //将layout转为View对象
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

        // The context must be an Activity because of this cast. Loading is skipped after the
        // Activity is destroyed so Glide is not started for a dead screen.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(brandContentBeen.brandLogo)
                    .into(holder.imageView);
        }
        // Both branches are needed: a reused row would otherwise keep the check mark of the brand
        // it showed earlier.
        if (brandContentBeen.ischecked) {
            holder.checkedImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkedImage.setVisibility(View.GONE);
        }

        // Bound per getView so the click acts on the brand at this position rather than on a brand
        // the reused row held before.
        convertView.setOnClickListener(getUnDoubleClickListener(brandContentBeen));

        return convertView;

    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(final BrandContentBeen brandContentBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Reads the tapped entry's current flag once and writes the opposite value to
                // every entry with the same brandId in all blocks. If a brand sits in three
                // blocks, all three end up with one shared state.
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
                // If no callback is set, the change stays in the data only, as nothing here asks
                // the list to redraw.
                if (onResultRefresh != null) {
                    onResultRefresh.refresh(brandBeenList);
                }
            }
        };
    }

}
