/*
 * Lists problem-feedback history records, each a map of raw values, as rows with a category label,
 * a replied or not-replied status and a date. getView reads the "type", "replyid" and "addtime"
 * keys of the row's map and turns each into text. It inflates problem_feedback_item only when no
 * recycled convertView is passed in.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProblemFeedbackHistoryAdapter extends BaseAdapter{

    Context context;
    /**
     * The adapter's own copy of the records. getmDatas hands out this same list, so callers that
     * change the rows must change this list, not the one they passed in.
     */
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();


    /**
     * Copies the given entries with addAll, so later changes to the caller's list do not reach the
     * adapter. A null list throws here.
     */
    public ProblemFeedbackHistoryAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list.addAll(list);

    }
    public List<Map<String, Object>> getmDatas(){
        return list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.problem_feedback_item, null);
        }
        TextView problem_feedback_item_name = ViewHolder.get(convertView, R.id.problem_feedback_item_name);
        // Concatenating with "" turns any value into its text, so an Integer 1 and a String "1"
        // both match. A missing key gives "null", and any type outside 1 to 4 leaves the label
        // text unchanged.
        String number = list.get(position).get("type") + "";
        if (number.equals("1")) {
            problem_feedback_item_name.setText(ResourceUtil.getStringByid(context, R.string.untying));
        } else if (number.equals("2")) {
            problem_feedback_item_name.setText(ResourceUtil.getStringByid(context, R.string.thaw));
        } else if (number.equals("3")) {
            problem_feedback_item_name.setText(ResourceUtil.getStringByid(context, R.string.other_product));
        } else if (number.equals("4")) {
            problem_feedback_item_name.setText(ResourceUtil.getStringByid(context, R.string.saled_issue));
        }
        TextView problem_feedback_item_time = ViewHolder.get(convertView, R.id.problem_feedback_item_time);
        TextView problem_feedback_item_type = ViewHolder.get(convertView, R.id.problem_feedback_item_type);
        // The status depends only on whether StringTools.isEmpty judges the "replyid" text empty.
        String applyref = list.get(position).get("replyid") + "";
        if (StringTools.isEmpty(applyref)) {
            problem_feedback_item_type.setText(ResourceUtil.getStringByid(context, R.string.unrecovered_text));
        } else {
            problem_feedback_item_type.setText(ResourceUtil.getStringByid(context, R.string.recovered_text));
        }
        // A missing or non-numeric addtime makes parseLong throw. The error is printed and the
        // time view keeps its previous text.
        try {
            String addtime = list.get(position).get("addtime") + "";
            Long addTime = Long.parseLong(addtime);
            problem_feedback_item_time.setText(DateUtil.longToString(addTime, "yyyy/MM/dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
