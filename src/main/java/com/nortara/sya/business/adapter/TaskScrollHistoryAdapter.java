/*
 * Shows TaskMyEntity records as rows of task details. Each row has the name, a background chosen
 * by task type, steps, activity, coin price, coin amount, the start-to-end period and a serial
 * number. Rows are inflated from one layout and reused when the list view hands back an old row.
 * Fields inside a row are found through ViewHolder.get.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class TaskScrollHistoryAdapter extends BaseAdapter {
    Context context;
    List<TaskMyEntity> list ;
    public TaskScrollHistoryAdapter(Context context,List<TaskMyEntity> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        if(list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if(list == null)
            return null;
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        if(list == null)
            return 0;
        return list.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view=View.inflate(context, R.layout.task_my_item,null);
        }
        // getView is only called for positions below getCount, so this guard holds whenever a row
        // is actually requested.
        if(list != null && list.size() > 0){

           TextView taskMyName = ViewHolder.get(view,R.id.task_my_name);
           taskMyName.setText(list.get(i).getName());
            View bgLay = ViewHolder.get(view,R.id.task_my_item_bg_lay);
            // Type codes map to backgrounds: 1 six, 2 one, 3 two, 4 ten, 5 three, 9 seven, 10
            // night, 11 four, 12 five. Any other code, such as 6 or 0, falls back to
            // task_scroll_one, the same background as type 2.
            if(list.get(i).getType() == 1){
                bgLay.setBackgroundResource(R.drawable.task_scroll_six);
            }else if(list.get(i).getType() == 2){
                bgLay.setBackgroundResource(R.drawable.task_scroll_one);
            }else if(list.get(i).getType() == 3){
                bgLay.setBackgroundResource(R.drawable.task_scroll_two);
            }else if(list.get(i).getType() == 5){
                bgLay.setBackgroundResource(R.drawable.task_scroll_three);
            }else if(list.get(i).getType() == 11){
                bgLay.setBackgroundResource(R.drawable.task_scroll_four);
            }else if(list.get(i).getType() == 12){
                bgLay.setBackgroundResource(R.drawable.task_scroll_five);
            }else if(list.get(i).getType() == 9){
                bgLay.setBackgroundResource(R.drawable.task_scroll_seven);
            }else if(list.get(i).getType() == 10){
                bgLay.setBackgroundResource(R.drawable.task_scroll_night);
            }else if(list.get(i).getType() == 4){
                bgLay.setBackgroundResource(R.drawable.task_scroll_ten);
            }else{
                bgLay.setBackgroundResource(R.drawable.task_scroll_one);
            }

           TextView taskMyTotal = ViewHolder.get(view,R.id.task_my_total);
            // Steps get the 步 suffix, so 8000 becomes "8000步". The other numeric fields below only
            // have "" appended to turn them into strings.
            taskMyTotal.setText(list.get(i).getSteps()+"步");

           TextView taskMyActive = ViewHolder.get(view,R.id.task_my_active);
            taskMyActive.setText(list.get(i).getActivity()+"");

           TextView taskMyExchange = ViewHolder.get(view,R.id.task_my_exchange);
            taskMyExchange.setText(list.get(i).getCoinprice()+"");

           TextView taskMyCandy = ViewHolder.get(view,R.id.task_my_candy);
            taskMyCandy.setText(list.get(i).getCoinget()+"");

           TextView taskMyCycle = ViewHolder.get(view,R.id.task_my_cycle);

            try {
                // Start and end times go through DateUtil.longToString with the same full
                // date-time pattern and are joined by a single hyphen.
                taskMyCycle.setText(DateUtil.longToString(list.get(i).getBegintime(),"yyyy-MM-dd HH:mm:ss")+"-"+DateUtil.longToString(list.get(i).getEndtime(),"yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                // If formatting throws ParseException the text is not set, so a reused row keeps
                // the period text it showed before.
                e.printStackTrace();
            }

           TextView taskMySerialNumber = ViewHolder.get(view,R.id.task_my_serial_number);
            taskMySerialNumber.setText(list.get(i).getNo()+"");
        }
        return view;
    }
}
