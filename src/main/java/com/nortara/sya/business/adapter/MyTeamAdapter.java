/*
 * Shows one row per team member with the avatar, activity figures, nickname and a verified badge,
 * plus two actions. Tapping the avatar hands the member to the CallPhoneInface listener, but only
 * when the member's unhidemobile value is "1". Tapping the message view starts ChatTwoActivity for
 * that member. initCallPhoneInface has to be called before such an avatar tap, because the
 * listener is invoked directly.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.activity.ChatTwoActivity;
import com.nortara.sya.business.entity.MyTeamEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter extends BaseAdapter {
    /**
     * Holds copies of the caller's entries. getDataList returns this live list, so edits through
     * it need notifyDataSetChanged to appear.
     */
    List<MyTeamEntity> list = new ArrayList<>();
    Context context;

    public MyTeamAdapter(Context context, List<MyTeamEntity> list) {
        this.context = context;
        this.list.addAll(list);
    }

    public void initCallPhoneInface(CallPhoneInface callPhoneInface) {
        this.callPhoneInface = callPhoneInface;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
    public List<MyTeamEntity> getDataList() {
       return list;
    }
    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are fetched by id through the ViewHolder helper on every bind.
            convertView = View.inflate(context, R.layout.my_team_item, null);
        }
        RoundedImageView logo = (RoundedImageView) ViewHolder.get(convertView, R.id.my_team_logo);
        GlideImgManager.loadImageTwo(context, list.get(position).getLogo(), "centerCrop", logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on getUnhidemobile(), so that value must be non-null. Any value
                // other than "1" makes the tap do nothing.
                if (list.get(position).getUnhidemobile().equals("1")) {
                    callPhoneInface.onCallPhoneBaseAdapter(list.get(position));
                }
            }
        });
        ((TextView) ViewHolder.get(convertView, R.id.my_team_active)).setText(list.get(position).getActivity() + "");
        ((TextView) ViewHolder.get(convertView, R.id.my_team_number)).setText(list.get(position).getOfflineCount() + "");
        ((TextView) ViewHolder.get(convertView, R.id.my_team_all_active)).setText(list.get(position).getTeamactivity() + "");
        ((TextView) ViewHolder.get(convertView, R.id.my_team_person_id)).setText(ResourceUtil.getStringResStringByReplace(context, R.string.my_group_recommender_nickName, StringTools.isEmpty(list.get(position).getNikename()) ? "趣步用户" : list.get(position).getNikename()));
        // Below, a member without a nickname is shown with a fixed default name.
        TextView realnamecert = (TextView) ViewHolder.get(convertView, R.id.my_team_item_lay);
        // Only an isrealauth of 1 counts as verified. Any other value, 0 included, gets the grey
        // unverified badge. Both branches set the background, text and color, so a recycled row
        // never keeps the previous member's badge.
        if (list.get(position).getIsrealauth() == 1) {
            realnamecert.setBackgroundResource(R.drawable.btn_big_circle_blue_background);
            realnamecert.setText(R.string.authenticated_text);
            realnamecert.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            realnamecert.setBackgroundResource(R.drawable.btn_big_circle_grey_background);
            realnamecert.setTextColor(context.getResources().getColor(R.color.new_colorAccentShallow));
            realnamecert.setText(R.string.unauthorized_text);
        }

        ViewHolder.get(convertView, R.id.my_team_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatTwoActivity.class);
                // The chat title uses the same default name as the row when the nickname is empty.
                // targetId is the member id turned into a string.
                intent.putExtra("conv_title", StringTools.isEmpty(list.get(position).getNikename())?"趣步用户":list.get(position).getNikename());
                intent.putExtra("targetId", list.get(position).getId() + "");
                intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Set through initCallPhoneInface and null until then.
     */
    CallPhoneInface callPhoneInface;

    /**
     * The callback the hosting screen implements to act on an avatar tap for a member whose number
     * may be shown.
     */
    public interface CallPhoneInface {
        public void onCallPhoneBaseAdapter(MyTeamEntity myTeamEntity);
    }
}
