/*
 * Backs a list of CarAuctionInfoBeen key/value pairs, one item_auction_carinfo row each, with the
 * key and value written unchanged into two text views. Rows are reused through a ViewHolder stored
 * in the view's tag, and setData replaces the list without notifying.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAuctionInfoBeen;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    List<CarAuctionInfoBeen> carAuctionInfoBeenList;

    public CarInfoAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CarAuctionInfoBeen> carAuctionInfoBeen) {
        this.carAuctionInfoBeenList = carAuctionInfoBeen;
    }

    @Override
    public int getCount() {
        // A null list, before setData, counts as empty.
        return carAuctionInfoBeenList == null ? 0 : carAuctionInfoBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws on a null list, but getCount returns 0 then, so no item is requested.
        return carAuctionInfoBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // The two text views are inflated and cached only for a new row; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_auction_carinfo, parent, false);
            holder = new ViewHolder();
            holder.keyText = view.findViewById(R.id.key_text);
            holder.valueText = view.findViewById(R.id.value_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        CarAuctionInfoBeen carAuctionInfoBeen = carAuctionInfoBeenList.get(position);

        // Both texts are set on every call, so a reused row never keeps the previous entry's key
        // or value.
        holder.keyText.setText(carAuctionInfoBeen.key);
        holder.valueText.setText(carAuctionInfoBeen.value);

        return view;
    }

    class ViewHolder {
        TextView keyText;
        TextView valueText;
    }
}
