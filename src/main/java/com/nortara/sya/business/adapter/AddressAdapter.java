/*
 * Lists saved addresses in a RecyclerView, one address_item row each. A row shows the name and
 * mobile number, a default badge and a checked or unchecked icon. Its edit, delete and select
 * controls all report to the one RecycerViewItemOnclicker with the tapped view and the row
 * position. The listener must therefore tell the three actions apart by view id.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private ArrayList<Address> data;
    private RecycerViewItemOnclicker itemOnclicker;
    private Context mContext;
    /**
     * The list is kept by reference, not copied; the listener may be null, and then taps do
     * nothing.
     */
    public AddressAdapter(Context context, ArrayList<Address> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext=context;
        this.itemOnclicker=itemOnclicker;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
        AddressViewHolder addressViewHolder=new AddressViewHolder(inflate);
        return addressViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {
        if (holder==null){
            return;
        }
        holder.consigneeTv.setText(data.get(position).getName());
        holder.phoneTv.setText(data.get(position).getMobile());
        // Only isdefault equal to 1 shows the badge; any other value sets GONE, so the badge takes
        // no space.
        holder.defaultAddrTv.setVisibility(data.get(position).getIsdefault()==1?View.VISIBLE:View.GONE);
        // The icon follows the entity's isChoce flag; the adapter itself never changes that flag.
        holder.selectAddrIv.setImageResource(data.get(position).isChoce()?R.mipmap.yellow_checked:R.mipmap.yellow_unchecked);
        // Each listener captures the position from this bind, so the list must be rebound through
        // a notify call after changes for the reported position to match.
        holder.editAddrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(view,position);
                }
            }
        });
        holder.delAddrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(view,position);
                }
            }
        });
        holder.selectAddrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return data==null?0:data.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder{
        private TextView consigneeTv;
        private TextView phoneTv;
        private TextView defaultAddrTv;
        private TextView editAddrTv;
        private TextView delAddrTv;
        private ImageView selectAddrIv;

        /**
         * Looks up the six child views once per inflated row, so binding does no repeated
         * searches.
         */
        public AddressViewHolder(View adress_list_rv_item) {
            super(adress_list_rv_item);
            consigneeTv = (TextView) adress_list_rv_item.findViewById(R.id.consigneeTv);
            phoneTv = (TextView) adress_list_rv_item.findViewById(R.id.phoneTv);
            defaultAddrTv = (TextView) adress_list_rv_item.findViewById(R.id.defaultAddrTv);
            editAddrTv = (TextView) adress_list_rv_item.findViewById(R.id.editAddrTv);
            delAddrTv = (TextView) adress_list_rv_item.findViewById(R.id.delAddrTv);
            selectAddrIv = (ImageView) adress_list_rv_item.findViewById(R.id.selectAddrIv);
        }
    }
}
