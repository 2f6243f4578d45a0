/*
 * Lists the user's winning lottery records in a ListView-style BaseAdapter, one row per
 * DrawPrizeUser. getView reuses or inflates a row, fills image, names, grade, prize and claim
 * deadline, and wires two clicks. The winners-list text compares the activity close time to now
 * and either shows a toast or opens WinnersListActivity. The claim button's label comes from the
 * spoil type and its behaviour from the take status; only take status 1 reaches the MyDrawView
 * callback, which must be set through setMyDrawView first.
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
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的中奖记录
 */

public class MyDrawRecordAdapter extends BaseAdapter {

    Context context;
    List<DrawPrizeUser> list;
    /**
     * Receiver for claim clicks; it stays null until setMyDrawView is called, and getView's
     * status-1 listener calls it without a check.
     */
    private MyDrawView myDrawView;
    /**
     * 数据源
     */
    public MyDrawRecordAdapter(Context context, List<DrawPrizeUser> list)
    {
        this.context = context;
        this.list = list;

    }

    public List<DrawPrizeUser> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing here tells the list view to redraw, so a refresh has to be
     * triggered separately.
     */
    public void setList(List<DrawPrizeUser> list) {
        this.list = list;
    }

    public void setMyDrawView(MyDrawView myDrawView) {
        this.myDrawView = myDrawView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the listeners, colours and visibility set during its previous
        // binding, which is why later steps reset some of them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_deaw_record_item, null);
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
                // The close date must match yyyy-MM-dd HH:mm:ss; if parsing throws ParseException
                // the click is silently ignored.
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = df.parse(drawPrizeUser.getCloseDate());
                    Date date2 = new Date();

                    // Positive when the close time is still in the future, zero or negative once
                    // it has passed.
                    long diff = date1.getTime() - date2.getTime();

                    // For a close time 5000 ms ahead, diff is 5000 and the toast says the winners
                    // list is not yet generated; at or after the close time the winners screen
                    // opens instead.
                    if (diff - 0 > 0){
                        ViewHolder.showToast(context, "暂未生成中奖者名单哦~", Toast.LENGTH_SHORT);
                    }else{
                        Intent intent = new Intent(context,WinnersListActivity.class);
                        // The activity id is concatenated onto an empty string so the extra is
                        // always passed as a String.
                        intent.putExtra("activityId",""+drawPrizeUser.getActivityId());
                        context.startActivity(intent);
                    }
                } catch (ParseException e) {

                }

            }
        });
        TextView my_deaw_record_stutas = (TextView) ViewHolder.get(convertView,R.id.my_cut_off_time); //领取截止时间
        // When StringTools.isEmpty reports no deadline, the label shows only its prefix rather
        // than the word null.
        my_deaw_record_stutas.setText("领奖截止时间："+(StringTools.isEmpty(drawPrizeUser.getTakeEndDate()) ? "" : drawPrizeUser.getTakeEndDate()));

        TextView my_deaw_record_level_name = (TextView)ViewHolder.get(convertView,R.id.my_deaw_record_level_name); //等级名称
        my_deaw_record_level_name.setText(drawPrizeUser.getPrizeGrade());
        TextView my_deaw_record_value = (TextView) ViewHolder.get(convertView,R.id.my_deaw_record_value);  //何种奖品
        my_deaw_record_value.setText(drawPrizeUser.getSpoilName());

        TextView my_deaw_record_address = (TextView) ViewHolder.get(convertView,R.id.my_deaw_record_address);  //提交地址
        // Reset to visible on every bind because spoil type 4 hides the button and the row may be
        // reused for another type.
        my_deaw_record_address.setVisibility(View.VISIBLE);
        // Spoil types 1 to 4 choose the button text; any other value keeps whatever text the
        // reused row already had.
        if (drawPrizeUser.getSpoilType().equals("1")){
            my_deaw_record_address.setText("提交地址");
        }else if (drawPrizeUser.getSpoilType().equals("2")){
            my_deaw_record_address.setText("存入钱包");
        }else if (drawPrizeUser.getSpoilType().equals("3")){
            my_deaw_record_address.setText("提交号码");
        }else if (drawPrizeUser.getSpoilType().equals("4")){
            my_deaw_record_address.setText("提交账号");
            my_deaw_record_address.setVisibility(View.GONE);
        }
        // Clears a listener left over from a recycled row, so only take status 1 rows respond to
        // taps.
        my_deaw_record_address.setOnClickListener(null);
        if (drawPrizeUser.getTakeStatus() == 1){
            my_deaw_record_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDrawView.onMyDrawSuccess(drawPrizeUser);
                }
            });
        }else if (drawPrizeUser.getTakeStatus() == 3){
            my_deaw_record_address.setTextColor(context.getResources().getColor(R.color.colorTextIn));
            my_deaw_record_address.setBackground(context.getResources().getDrawable(R.drawable.textview_bg_match_gray_share));
            my_deaw_record_address.setText("已过期");
        }else{
            my_deaw_record_address.setTextColor(context.getResources().getColor(R.color.colorTextIn));
            my_deaw_record_address.setBackground(context.getResources().getDrawable(R.drawable.textview_bg_match_gray_share));
            my_deaw_record_address.setText("已提交");
        }

        return convertView;
    }

    /**
     * Callbacks for the hosting screen; this adapter only ever calls onMyDrawSuccess.
     */
    public interface MyDrawView{
        void onMyDrawSuccess(DrawPrizeUser drawPrizeUser);
        void onMyDrawItem(DrawPrizeUser drawPrizeUser);
    }

}
