/*
 * Shows SchoolBusinessAudioEntity items as list rows with a title and a yyyy-MM-dd date formatted
 * from the entity's addtime. getView inflates school_business_audio_item only when no recycled
 * view is supplied, then fills both text views for the given position.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class SchoolBusinessAudioAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so the next getView reads whatever the caller's list holds
     * then. A null list makes getCount report zero rows.
     */
    List<SchoolBusinessAudioEntity> list;

    public SchoolBusinessAudioAdapter(Context context, List<SchoolBusinessAudioEntity> list) {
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
            convertView = View.inflate(context, R.layout.school_business_audio_item, null);
        }
        TextView school_business_audio_item_title = ViewHolder.get(convertView, R.id.school_business_audio_item_title);

        school_business_audio_item_title.setText(list.get(position).getTitle());
        TextView school_business_audio_item_time = ViewHolder.get(convertView, R.id.school_business_audio_item_time);
        // DateUtil.longToString declares ParseException. On failure the error is only printed, and
        // the time view keeps any text from a recycled row.
        try {
            school_business_audio_item_time.setText(DateUtil.longToString(list.get(position).getAddtime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
