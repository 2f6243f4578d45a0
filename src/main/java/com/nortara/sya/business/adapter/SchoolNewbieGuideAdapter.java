/*
 * Shows SchoolBusinessVideoEntity items as newbie-guide rows with a title and a prefixed publish
 * date in yyyy-MM-dd form. Rows reuse convertView when it is supplied and inflate
 * school_newbie_guide_item otherwise.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.SchoolBusinessVideoEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class SchoolNewbieGuideAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied. A null list makes getCount report zero and getItem return
     * null.
     */
    List<SchoolBusinessVideoEntity> list;

    public SchoolNewbieGuideAdapter(Context context, List<SchoolBusinessVideoEntity> list) {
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
            convertView = View.inflate(context, R.layout.school_newbie_guide_item, null);
        }
        TextView title_tv = ViewHolder.get(convertView, R.id.school_newbie_guide_title);

        // The "" prefix makes a null title show as the text "null".
        title_tv.setText("" + list.get(position).getTitle());
        TextView school_newbie_guide_item_time = ViewHolder.get(convertView, R.id.school_newbie_guide_item_time);
        try {
            // A ParseException from the date conversion is printed, and the time text is left as
            // it was.
            school_newbie_guide_item_time.setText(String.format("发布时间%s", DateUtil.longToString(list.get(position).getAddtime(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView school_newbie_guide_item_name = ViewHolder.get(convertView, R.id.school_newbie_guide_item_name);

        return convertView;
    }
}
