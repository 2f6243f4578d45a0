/*
 * Lists points of interest as rows showing each one's name and address, and marks one row as
 * checked by showing its check image and hiding it on the others. The checked row is kept as an
 * index that starts at 0 and moves only through setCheck.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class PositioningAdapter extends BaseAdapter {

    Context context;
    List<PoiInfo> list;
    /**
     * Index of the checked row; because it starts at 0, the first row shows as checked before
     * setCheck is ever called.
     */
    int position=0;

    public PositioningAdapter(Context context, List<PoiInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null)
            return null;
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Only stores the index; the rows show the change once getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setCheck(int position){
        this.position=position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.positionint_item, null);
        }

        ((TextView)ViewHolder.get(convertView, R.id.positionint_name)).setText(list.get(position).name+"");
        ((TextView)ViewHolder.get(convertView, R.id.positionint_address)).setText(list.get(position).address+"");
        ImageView checkImage=ViewHolder.get(convertView,R.id.positionint_check);
        // Compares the field with the parameter of the same name, so only the row at the stored
        // index shows the image; the else branch is needed because a recycled row may still have
        // it visible.
        if(this.position==position){
            checkImage.setVisibility(View.VISIBLE);
        }else{
            checkImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
