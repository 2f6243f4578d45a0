/*
 * Shows SchoolBusinessAudioEntity items as video list rows with a logo image, a title and a
 * prefixed publish date. getView reuses convertView when one is given. It loads the logo through
 * GlideImgManager with the "centerCrop" option and formats addtime as yyyy-MM-dd.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class SchoolBusinessVideoAdapter extends BaseAdapter {
    Context context;
    /**
     * Uses the same entity type as the audio list and is held by reference. A null list makes
     * getCount report zero rows.
     */
    List<SchoolBusinessAudioEntity> list;

    public SchoolBusinessVideoAdapter(Context context, List<SchoolBusinessAudioEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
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
            convertView = View.inflate(context, R.layout.school_business_video_item, null);
        }
        ImageView school_business_video_item_logo = ViewHolder.get(convertView, R.id.school_business_video_item_logo);//logo
        // The "" prefix passes the logo on as a String whatever type getLogo returns. A null logo
        // becomes the text "null".
        GlideImgManager.loadImage(context,""+list.get(position).getLogo(),
                "centerCrop",school_business_video_item_logo);
        TextView school_business_video_item_title = ViewHolder.get(convertView, R.id.school_business_video_item_title);

        school_business_video_item_title.setText(list.get(position).getTitle());
        TextView school_business_video_item_time = ViewHolder.get(convertView, R.id.school_business_video_item_time);
        try {
            // On ParseException the error is printed, and the time text stays as it was in a
            // recycled row.
            school_business_video_item_time.setText(String.format("发布时间:%s", DateUtil.longToString(list.get(position).getAddtime(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
