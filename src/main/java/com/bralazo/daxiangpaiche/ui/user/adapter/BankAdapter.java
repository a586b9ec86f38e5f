/*
 * Lists payment accounts (holder name, account number, bank, branch) in a RecyclerView, with an
 * optional per-row radio button for deleting an account. Checking a radio sets the account's
 * isChecked and asks for confirmation in a modal dialog. Cancel unchecks the account. Confirm
 * unchecks it and reports it through OnResultData. setVisible switches the radio buttons on or off
 * for the whole list.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.been.BankBeen;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BankBeen> bankBeenList;
    /**
     * Applies to every row at once. Hidden radios mean no deletion dialog can be opened.
     */
    boolean isVisible = false;
    OnResultData onResultData;
    public void setOnResult(OnResultData onResultData){
        this.onResultData=onResultData;
    }
    public BankAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Keeps the caller's list as is, without calling notifyDataSetChanged, so the display changes
     * only after a later notify.
     */
    public void setData(List<BankBeen> bankBeenList) {
        this.bankBeenList = bankBeenList;
    }

    /**
     * Toggles the radios and forces all rows to rebind so the change appears at once.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_bank, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BankBeen bankBeen = bankBeenList.get(position);
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).bindData(bankBeen);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until a list has been given, so an empty adapter can be attached early.
        if (bankBeenList == null) {
            return 0;
        } else {
            return bankBeenList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView nameText, carText, bankText,addressText;
        RadioButton radioButton;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            carText = itemView.findViewById(R.id.car_text);
            bankText = itemView.findViewById(R.id.bank_text);
            addressText = itemView.findViewById(R.id.address_text);
            radioButton = itemView.findViewById(R.id.radio);
            itemView.setTag(false);
        }

        /**
         * Four text fields are copied from the account. The radio's checked state is restored from
         * the model before the listener is replaced, because a recycled row may have shown another
         * account.
         */
        public void bindData(BankBeen bankBeen) {
            nameText.setText(bankBeen.name);
            carText.setText(bankBeen.bankNumber);
            bankText.setText(bankBeen.bank);
            addressText.setText(bankBeen.branch);
            if (isVisible){
                radioButton.setVisibility(View.VISIBLE);
            }else {
                radioButton.setVisibility(View.GONE);
            }
            if (bankBeen.isChecked){
                radioButton.setChecked(true);
            }else {
                radioButton.setChecked(false);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking starts the delete confirmation for this account. Unchecking just
                    // resets the model flag.
                    if (isChecked){
                        bankBeen.isChecked=true;
                        buildDialog("确认删除此付款账户？",bankBeen);
                    }else {
                        bankBeen.isChecked=false;
                    }
                }
            });
        }

    }
    /**
     * Builds the confirmation dialog from dialog_common_data with the given message. It is not
     * cancelable, so only the two buttons close it.
     */
    private void buildDialog(String data, BankBeen been) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        View view = View.inflate(mContext, R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView contentText = view.findViewById(R.id.content_text);
        Button cancleButton = view.findViewById(R.id.cancle_button);
        Button confirmButton = view.findViewById(R.id.confrim_button);
        cancleButton.setText("取消");
        confirmButton.setText("确定");
        contentText.setText(data);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and redrawing unticks the radio that opened the dialog.
                been.isChecked=false;
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account reaches the listener only if setOnResult was called earlier.
                // Otherwise the dialog just closes and the flag stays set.
                if (onResultData != null){
                    been.isChecked=false;
                    notifyDataSetChanged();
                    onResultData.onResult(been);
                }
                dialog.dismiss();
            }
        });
    }




    public interface OnResultData {
        void onResult(BankBeen been);

    }

}
