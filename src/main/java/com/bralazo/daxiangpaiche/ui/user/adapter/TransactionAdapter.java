/*
 * Lists account transactions, one row per TransactinBeen. getView recycles rows through a
 * ViewHolder stored in the view's tag. It then picks the payment icon from payType, and the label,
 * sign and price colour from transactionType, and finally shows createTime. Both type fields are
 * matched as strings: payType "1" to "3" and transactionType "1" to "4".
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.been.TransactinBeen;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount treats null as empty, but getItem and getView need a list.
     */
    List<TransactinBeen> transactinBeenList;

    public TransactionAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<TransactinBeen> transactinBeenList) {
        this.transactinBeenList = transactinBeenList;
    }

    @Override
    public int getCount() {
        return transactinBeenList != null ? transactinBeenList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return transactinBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row whose four views are looked up once. A recycled row
        // gets them back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_transaction, parent, false);
            holder = new ViewHolder();
            holder.payImage = convertView.findViewById(R.id.pay_image);
            holder.statusText = convertView.findViewById(R.id.status_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            holder.priceText = convertView.findViewById(R.id.price_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransactinBeen transactinBeen = transactinBeenList.get(position);
        // Codes "1", "2" and "3" each pick an icon. Any other code leaves the icon the recycled
        // row already had, and a null payType throws in the string switch.
        switch (transactinBeen.payType) {
            case "1":
                holder.payImage.setBackgroundResource(R.mipmap.bigwxzf_icon);
                break;
            case "2":
                holder.payImage.setBackgroundResource(R.mipmap.bigalipay_icon);
                break;
            case "3":
                holder.payImage.setBackgroundResource(R.mipmap.wykk_icon);
                break;

        }
        // Only type "1" shows as a credit, with "+" and dark text. Types "2", "3" and "4" all show
        // "-" in red: type "3" with price "50" reads "提现金额" and "-50". Any other code keeps the
        // label and price text left on the recycled row.
        switch (transactinBeen.transactionType) {
            case "1":
                holder.statusText.setText("充值金额");
                holder.priceText.setText("+" + transactinBeen.price);
                holder.priceText.setTextColor(Color.parseColor("#363A42"));
                break;
            case "2":
                holder.statusText.setText("代扣车费");
                holder.priceText.setText("-" + transactinBeen.price);
                holder.priceText.setTextColor(Color.parseColor("#FF422E"));
                break;
            case "3":
                holder.statusText.setText("提现金额");
                holder.priceText.setText("-" + transactinBeen.price);
                holder.priceText.setTextColor(Color.parseColor("#FF422E"));
                break;
            case "4":
                holder.statusText.setText("扣款金额");
                holder.priceText.setText("-" + transactinBeen.price);
                holder.priceText.setTextColor(Color.parseColor("#FF422E"));
                break;
        }
        // createTime is shown exactly as stored, with no formatting.
        holder.timeText.setText(transactinBeen.createTime);
        return convertView;
    }

    class ViewHolder {
        ImageView payImage;
        TextView statusText;
        TextView timeText;
        TextView priceText;
    }
}
