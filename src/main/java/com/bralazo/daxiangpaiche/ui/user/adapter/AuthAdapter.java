/*
 * Shows a list of authorised people (name, card number, phone) in a RecyclerView, each row with an
 * optional radio button used to delete it. Checking a row's radio marks the item and opens a
 * confirm dialog. Cancel clears the mark. Confirm clears it and passes the item to the registered
 * OnResultData. The isVisible flag controls whether the radio buttons are shown at all.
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
import com.bralazo.daxiangpaiche.ui.user.been.AuthBeen;

import java.util.List;

public class AuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AuthBeen> authBeenList;
    /**
     * Shared across all rows: when false, the radio buttons are hidden and deletion cannot be
     * started from the list.
     */
    boolean isVisible = false;
    OnResultData onResultData;
    public void setOnResult(OnResultData onResultData){
        this.onResultData=onResultData;
    }
    public AuthAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Only stores the list reference and does not redraw, so the caller must notify the adapter
     * after setting new data.
     */
    public void setData(List<AuthBeen> authBeenList) {
        this.authBeenList = authBeenList;
    }

    /**
     * Changes radio visibility for every row and rebinds them all.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_auth, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AuthBeen alarmBeen = authBeenList.get(position);
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).bindData(alarmBeen);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        if (authBeenList == null) {
            return 0;
        } else {
            return authBeenList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView nameText, carText, telText;
        RadioButton radioButton;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            carText = itemView.findViewById(R.id.car_text);
            telText = itemView.findViewById(R.id.tel_text);
            radioButton = itemView.findViewById(R.id.radio);
            itemView.setTag(false);
        }

        /**
         * Copies the item's fields into the row, then sets the radio state from isChecked before
         * attaching this item's listener, so the setChecked call here does not run the new
         * listener.
         */
        public void bindData(AuthBeen alarmBeen) {
            nameText.setText(alarmBeen.certifierName);
            carText.setText(alarmBeen.certifierCardNo);
            telText.setText(alarmBeen.certifierCardPhone);
            if (isVisible){
                radioButton.setVisibility(View.VISIBLE);
            }else {
                radioButton.setVisibility(View.GONE);
            }
            if (alarmBeen.isChecked){
                radioButton.setChecked(true);
            }else {
                radioButton.setChecked(false);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A check marks the item and asks for confirmation. An uncheck only clears the
                    // mark.
                    if (isChecked){
                        alarmBeen.isChecked=true;
                        buildDialog("确认删除此授权人？",alarmBeen);
                    }else {
                        alarmBeen.isChecked=false;
                    }
                }
            });
        }

    }
    /**
     * Shows a modal dialog that cannot be dismissed by back or an outside tap, so the user must
     * pick one of the two buttons, and each of them clears the item's mark and redraws.
     */
    private void buildDialog(String data, AuthBeen been) {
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
                been.isChecked=false;
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is handed to the callback only when one is registered. Without one, the
                // dialog closes and the item stays checked.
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
        void onResult(AuthBeen been);

    }

}
