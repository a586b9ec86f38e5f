/*
 * Lists contracts as rows showing the car model and contract time, each with a detail control.
 * Tapping the detail control opens PictureDetaileActivity with the contract's pictureData under
 * the "urls" extra. The list is supplied through setData, and getItemCount treats a null list as
 * empty.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.PictureDetaileActivity;
import com.bralazo.daxiangpaiche.ui.user.been.ContractBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ContractBeen> contractBeenList;
    public ContractAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Stores the reference only. The caller must notify the adapter for the new list to be drawn.
     */
    public void setData(List<ContractBeen> contractBeenList) {
        this.contractBeenList = contractBeenList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contract, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ContractBeen contractBeen = contractBeenList.get(position);
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).bindData(contractBeen);
        }
    }


    @Override
    public int getItemCount() {
        if (contractBeenList == null) {
            return 0;
        } else {
            return contractBeenList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView nameText, timeText, detaileText;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            timeText = itemView.findViewById(R.id.time_text);
            detaileText = itemView.findViewById(R.id.detaile_text);
            itemView.setTag(false);
        }

        /**
         * A fresh click listener is attached on each bind so that a recycled row opens the
         * pictures of the contract it now shows.
         */
        public void bindData(ContractBeen contractBeen) {
            nameText.setText(contractBeen.carModels);
            timeText.setText(contractBeen.contractTime);
            detaileText.setOnClickListener(getUnDoubleClickListener(contractBeen));
        }

    }
    /**
     * Returns a double-click-filtered listener bound to one contract. It starts the detail screen
     * from mContext with that contract's pictureData.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(ContractBeen contractBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                Intent intent = new Intent(mContext, PictureDetaileActivity.class);
                intent.putExtra("urls", contractBeen.pictureData);
                mContext.startActivity(intent);
            }
        };
    }




}
