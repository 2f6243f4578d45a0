/*
 * Lists bank names in a RecyclerView, one text row per Bank entity. Tapping a row sends the view
 * and its position to the optional click callback. A null list yields zero rows, and binding
 * returns early.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.Bank;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    private Context mCtx;
    private ArrayList<Bank> data;
    private RecycerViewItemOnclicker itemOnclicker;

    public BankAdapter(Context mCtx,ArrayList<Bank> data,RecycerViewItemOnclicker itemOnclicker) {
        this.mCtx=mCtx;
        this.data=data;
        this.itemOnclicker=itemOnclicker;
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BankViewHolder holder = null;
        View view = LayoutInflater.from(mCtx).inflate(R.layout.bank_item, viewGroup,false);
        holder = new BankViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, final int position) {
        // The guard matches getItemCount: with null data the RecyclerView requests no rows anyway.
        if (null == data) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback makes rows inert instead of throwing.
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(view, position);
                }
            }
        });
        holder.bank_item_tv.setText(data.get(position).getBankName());
    }


    /**
     * Holds only the bank name text view from bank_item.
     */
    public static class BankViewHolder extends RecyclerView.ViewHolder {

        private TextView bank_item_tv;

        public BankViewHolder(View view) {
            super(view);
            bank_item_tv = view.findViewById(R.id.bank_item_tv);
        }
    }



}
