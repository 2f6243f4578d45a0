/*
 * Lists club members from a list of string-keyed maps, one row per map, and offers a selection
 * mode for marking members. While isShow is set, each row shows a check icon. Clicking it flips
 * that row map's "isShow" value between "true" and "false". Because the marks live in the data
 * rather than in the recycled views, they survive scrolling. Only the first row gets the extra
 * marker image.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;
import java.util.Map;

public class ClubMembersAdapter extends BaseAdapter{
    Context context;
    List<Map<String,Object>> list;
    /**
     * Selection-mode flag, read in getView. A change shows only when rows are bound again, for
     * example after notifyDataSetChanged.
     */
    public boolean isShow=false;
    public ClubMembersAdapter(Context context,List<Map<String,Object>> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView.
        if(list==null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if(list==null)
            return null;
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=View.inflate(context, R.layout.club_member_item,null);
        }
        // Each row map is read for "name", and in selection mode for "isShow". A missing "name"
        // appears as the text "null" through string concatenation.
        final Map<String,Object> map=list.get(position);

        RoundedImageView logo=ViewHolder.get(view, R.id.club_membern_item_logo);
        ImageView itemGender=ViewHolder.get(view,R.id.club_member_item_gender);
        TextView itemName=ViewHolder.get(view,R.id.club_member_name);
        String name=""+map.get("name");
        itemName.setText(name);
        TextView itemLevel=ViewHolder.get(view,R.id.club_member_level);
        TextView itemActive=ViewHolder.get(view,R.id.club_member_item_active);

        final ImageView clubMemberDelete=ViewHolder.get(view,R.id.club_member_delete);

        ImageView clubMemberManImage=ViewHolder.get(view,R.id.club_member_man);
        // Position 0 is the only row with the marker. The else branch hides it again when a view
        // from position 0 is reused for another row.
        if(position == 0){
            clubMemberManImage.setVisibility(View.VISIBLE);
        }else{
            clubMemberManImage.setVisibility(View.GONE);
        }

        if(isShow){
            clubMemberDelete.setVisibility(View.VISIBLE);
            // Compares against the string "false". Any other value, including "true", shows the
            // checked icon.
            if(map.get("isShow").equals("false")){
                clubMemberDelete.setImageResource(R.drawable.club_member_no);
            }else{
                clubMemberDelete.setImageResource(R.drawable.club_member_check);
            }
            // A new listener is set on every bind, so a reused icon toggles the map of the row it
            // now shows. The listener updates the icon directly instead of waiting for a rebind.
            clubMemberDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(map.get("isShow").equals("false")){
                        clubMemberDelete.setImageResource(R.drawable.club_member_check);
                        map.put("isShow","true");
                    }else{
                        clubMemberDelete.setImageResource(R.drawable.club_member_no);
                        map.put("isShow","false");
                    }
                }
            });
        }else{
            // INVISIBLE, unlike GONE, keeps the icon's space, so rows are laid out the same in
            // both modes.
            clubMemberDelete.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
