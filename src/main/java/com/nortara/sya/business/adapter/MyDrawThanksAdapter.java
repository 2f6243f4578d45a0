/*
 * Lists lottery records the user did not win, one DrawPrizeUser per row, using the
 * my_deaw_thanks_item layout. getView fills the activity image and name, wires the winners-list
 * text to open WinnersListActivity once the activity's close time has passed, and fills the no-win
 * text. The grade layout and the type text are hidden, and the fixed no-win message is shown in
 * their place. The MyDrawView callback can be set but getView never calls it.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.activity.WinnersListActivity;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 未中奖的抽奖记录
 */

public class MyDrawThanksAdapter extends BaseAdapter {

    Context context;
    List<DrawPrizeUser> list;
    private MyDrawView myDrawView;
    /**
     * 数据源
     */
    public MyDrawThanksAdapter(Context context, List<DrawPrizeUser> list)
    {
        this.context = context;
        this.list = list;

    }

    public void setMyDrawView(MyDrawView myDrawView) {
        this.myDrawView = myDrawView;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving a count of zero.
        if(list == null)
        {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(final int position){
        if(list == null)
        {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is supplied; a reused row has its
        // visibility settings reapplied below on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_deaw_thanks_item, null);
        }

        final DrawPrizeUser drawPrizeUser = list.get(position);

        RoundedImageView my_deaw_record_logo = (RoundedImageView) ViewHolder.get(convertView, R.id.my_deaw_record_logo);  //主题图片
        GlideImgManager.loadImage(context,drawPrizeUser.getActivityPhoto(),"centerCrop",my_deaw_record_logo);
        TextView my_deaw_record_name = (TextView) ViewHolder.get(convertView, R.id.my_deaw_record_name);   //活动名称
        my_deaw_record_name.setText(drawPrizeUser.getActivityName());
        TextView my_deaw_record_list = (TextView) ViewHolder.get(convertView, R.id.my_deaw_record_list);   //中奖名单
        my_deaw_record_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same close-time check as the winning-records list: a close time still in the
                // future shows a toast, otherwise the winners screen opens with the activity id as
                // a String extra.
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = df.parse(drawPrizeUser.getCloseDate());
                    Date date2 = new Date();

                    long diff = date1.getTime() - date2.getTime();

                    if (diff - 0 > 0){
                        ViewHolder.showToast(context, "暂未生成中奖者名单哦~", Toast.LENGTH_SHORT);
                    }else{
                        Intent intent = new Intent(context,WinnersListActivity.class);
                        intent.putExtra("activityId",""+drawPrizeUser.getActivityId());
                        context.startActivity(intent);
                    }
                } catch (ParseException e) {

                }

            }
        });

        // Hides the grade layout on every bind; the grade and prize texts below are still filled
        // in.
        ViewHolder.get(convertView, R.id.my_deaw_record_level_lay).setVisibility(View.GONE);
        TextView my_deaw_record_level_name = (TextView)ViewHolder.get(convertView,R.id.my_deaw_record_level_name); //等级名称
        my_deaw_record_level_name.setText(drawPrizeUser.getPrizeGrade());
        TextView my_deaw_record_value = (TextView) ViewHolder.get(convertView,R.id.my_deaw_record_value);  //何种奖品
        my_deaw_record_value.setText(drawPrizeUser.getSpoilName());
        TextView my_deaw_record_address = (TextView) ViewHolder.get(convertView,R.id.my_deaw_record_address);  //提交地址
        // Shows the type layout but hides its type text, leaving only the fixed no-win message
        // visible there.
        ViewHolder.get(convertView, R.id.my_deaw_record_type_lay).setVisibility(View.VISIBLE);
        TextView my_deaw_record_type = (TextView)ViewHolder.get(convertView,R.id.my_deaw_record_type); //展示类型
        my_deaw_record_type.setVisibility(View.GONE);
        TextView my_deaw_record_txt = (TextView)ViewHolder.get(convertView,R.id.my_deaw_record_txt); //展示文字判断
        my_deaw_record_txt.setText("很遗憾未中奖");


        return convertView;
    }

    public interface MyDrawView{
        void onMyDrawSuccess(DrawPrizeUser drawPrizeUser);
        void onMyDrawItem(DrawPrizeUser drawPrizeUser);
    }

}
