/*
 * Renders one page of a four-page introduction. getInstance stores the page index in the
 * arguments, and initData reads it back, sizes the picture from the screen width, builds the
 * page-indicator dots and then fills in the title, text and image for that index. initDots must
 * run before initUIData, which restyles the dots that initDots created. Only the last page shows
 * the submit view, which opens LoginActivity and finishes the host activity.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
    private TextView  guideActivityTv;
    private  String oneTitle,one;
    private String twoTitle,two;
    private String threeTitle,three;
    private String fourTitle,four;
    private TextView guide_activity_tv_title;
    private ImageView[] dotViews;
    ImageView ivTitle;
    private View guideSumbit;
    /**
     * Only the array's length is used, for the dots: four pages give four dots.
     */
    private int[] imgs = {R.mipmap.qubu_one,R.mipmap.qubu_two,R.mipmap.qubu_three,R.mipmap.qubu_four};
    private ArrayList<ImageView> imageViews;
    private int position = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.guide_fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    /**
     * This is how the fragment is created; initData unboxes the "position" argument and would
     * throw if it were absent.
     */
    public static Fragment getInstance(int position){
        Fragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        position = (int) getArguments().get("position");
        guideActivityTv = (TextView)findViewById(R.id.guide_activity_tv);
        guide_activity_tv_title= (TextView)findViewById(R.id.guide_activity_tv_title);
        ivTitle = (ImageView)findViewById(R.id.ivTitle);
        // The image is scaled from the screen width by fixed ratios: on a screen 1080 px wide it
        // is 1080*496/720 = 744 px wide and 1080*960/720 = 1440 px high.
        float mHeight = DisplayUtils.getDevWidthPixels(mContext) * 960/720.0F;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (DisplayUtils.getDevWidthPixels(mContext) * 496/720.0F), (int) mHeight);
        ivTitle.setLayoutParams(lp);
        guideSumbit = (View)findViewById(R.id.guide_sumbit);
        guideSumbit.setOnClickListener(this);
        initDots(position);
        initUIData(position);



    }


    private  void initDots(int poistion){
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.guide_layout);
        //指示器的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewHolder.dip2px(activity,4),ViewHolder.dip2px(activity,4));
        // Unselected dots are 4 dp square and the current one is 6 dp; the margins of 10 are in
        // pixels, which is what setMargins takes.
        params.setMargins(10,0,10,0);
        // dotViews keeps the dots so that initUIData can restyle them later.
        dotViews = new ImageView[imgs.length];
        //循环添加指示器
        for (int i = 0 ;i< imgs.length;i++){
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.dotselector);
            if(i == poistion){
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewHolder.dip2px(activity,6),ViewHolder.dip2px(activity,6));
                params1.setMargins(10,0,10,0);
                imageView.setLayoutParams(params1);
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            dotViews[i] = imageView;
            linearLayout.addView(imageView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.guide_sumbit:
                // Only the last page makes this view visible; it ends the guide by opening
                // LoginActivity and closing the activity that hosts the pages.
                Intent startintent =new Intent(activity, LoginActivity.class);
                startActivity(startintent);
                activity.finish();
                break;
        }
    }

    private void initUIData(int poistion){
        oneTitle = "新版UI升级";
        one = "感受不一样的趣步风光";
        twoTitle = "人生没有白走的路";
        two = "每一步都算数";
        threeTitle = "趣步商圈";
        three = "最强商品、最优价格、扶产助销";
        fourTitle = "社交";
        four = "打破距离约束，最纯粹的趣友社交平台";
        // Indices 0 to 3 each set their own text and image, and each hides the submit view except
        // index 3. Any other index leaves the views as they were laid out.
        if (poistion == 0){
            guideActivityTv.setText(one);
            guide_activity_tv_title.setText(oneTitle);
            ivTitle.setImageResource(R.mipmap.qubu_one);
            guideSumbit.setVisibility(View.GONE);
        } else if (poistion == 1){
            guideActivityTv.setText(two);
            guide_activity_tv_title.setText(twoTitle);
            ivTitle.setImageResource(R.mipmap.qubu_two);
            guideSumbit.setVisibility(View.GONE);
        } else if (poistion ==2){
            guideActivityTv.setText(three);
            guide_activity_tv_title.setText(threeTitle);
            ivTitle.setImageResource(R.mipmap.qubu_three);
            guideSumbit.setVisibility(View.GONE);
        } else if(poistion == 3){
            guideActivityTv.setText(four);
            guide_activity_tv_title.setText(fourTitle);
            ivTitle.setImageResource(R.mipmap.qubu_four);
            guideSumbit.setVisibility(View.VISIBLE);
        }

        // Repeats the dot styling from initDots for the same index, so the current dot ends up 6
        // dp and selected and every other dot 4 dp. An index outside 0 to 3 leaves all dots small
        // and unselected.
        for (int i = 0; i < dotViews.length; i++){
            if(poistion == i){
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewHolder.dip2px(activity,6),ViewHolder.dip2px(activity,6));
                params1.setMargins(10,0,10,0);
                dotViews[i].setLayoutParams(params1);
                dotViews[i].setSelected(true);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewHolder.dip2px(activity,4),ViewHolder.dip2px(activity,4));
                params.setMargins(10,0,10,0);
                dotViews[i].setLayoutParams(params);
                dotViews[i].setSelected(false);
            }
        }
    }

}
