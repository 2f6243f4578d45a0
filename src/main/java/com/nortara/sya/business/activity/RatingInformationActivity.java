/*
 * Shows which ranks a member holds, from a RatingInformationEntity passed as a serializable extra.
 * initData finds the views itself rather than through the shared title setup, derives a star label
 * from the star level, and for each held rank swaps the icon to its checked drawable and darkens
 * the label text. A missing extra leaves the layout at its default, unchecked look.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.RatingInformationEntity;

public class RatingInformationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.rating_information_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        String[] permissions = new String[0];
        return permissions;
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    /**
     * Left empty, because initData finds and fills the title and back view directly.
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        centerTitle=(TextView) findViewById(R.id.centerTitle);
        active_comeback=(ImageView)findViewById(R.id.active_comeback);
        // The back view's clicks reach onClick, which finishes the screen.
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getString(R.string.leve_info));
        //等级信息实体
        RatingInformationEntity ratingInformationEntity=(RatingInformationEntity)getIntent().getSerializableExtra("ratingInformationEntity");
        ImageView circle_main_iv=(ImageView)findViewById(R.id.rating_information_circle_iv);
        TextView circle_main_tv=(TextView)findViewById(R.id.rating_information_circle_tv);

        ImageView rating_information_star_talent_iv= (ImageView)findViewById(R.id.rating_information_star_talent_iv);
        TextView rating_information_star_talent_tv=(TextView)findViewById(R.id.rating_information_star_talent_tv);
        TextView rating_information_star_talent_tv_top=(TextView)findViewById(R.id.rating_information_star_talent_tv_top);
        ImageView merchants_iv=(ImageView)findViewById(R.id.rating_information_merchants_iv);
        TextView merchants_tv=(TextView)findViewById(R.id.rating_information_merchants_tv);
        ImageView city_partner_iv=(ImageView)findViewById(R.id.rating_information_city_partner_iv);
        TextView city_partner_tv=(TextView)findViewById(R.id.rating_information_city_partner_tv);

        if(ratingInformationEntity!=null){
            // One try block covers the star parse and all the rank checks, so an exception in any
            // of them logs the trace and skips every update after it.
            try{
                String startalent="";
                // Built before the null check, but parsed only when the level is not null.
                String starlevel_str=""+ratingInformationEntity.getStarlevel();
                double starlevel;
                if(ratingInformationEntity.getStarlevel()!=null){
                    starlevel = Double.parseDouble(starlevel_str);
                    // The ranges do not overlap, so at most one label is appended. Example: 2.5
                    // fails the first two tests and matches the range from 2 to 3, giving "2星达人 ",
                    // while 0.3 matches none.
                    if(starlevel>=0.5&&starlevel<1){
                        startalent=startalent+"小小达人 ";
                    }
                    if(starlevel>=1&&starlevel<2){
                        startalent=startalent+"1星达人 ";
                    }
                    if(starlevel>=2&&starlevel<3){
                        startalent=startalent+"2星达人 ";
                    }
                    if(starlevel>=3&&starlevel<4){
                        startalent=startalent+"3星达人 ";
                    }
                    // Any level of 4 or more gets the top label.
                    if(starlevel>=4){
                        startalent=startalent+"4星达人 ";
                    }
                }
                // Trimming drops the label's trailing space; an empty label keeps the unchecked
                // icon and the top text visible.
                if(!startalent.trim().equals("")){
                    rating_information_star_talent_iv.setImageResource(R.drawable.star_talent_check);
                    rating_information_star_talent_tv.setText(startalent);
                    rating_information_star_talent_tv_top.setVisibility(View.GONE);
                    rating_information_star_talent_tv.setTextColor(getResources().getColor(R.color.black333333));
                }

                // Only the value 1 counts as held; any other value keeps the default icon and
                // colour.
                if(ratingInformationEntity.getIsclub()==1){//是否圈主
                    circle_main_iv.setImageResource(R.drawable.circle_main_check);
                    circle_main_tv.setTextColor(getResources().getColor(R.color.black333333));
                }
                if(ratingInformationEntity.getIscityagent()==1){//是否城市合伙人
                    city_partner_iv.setImageResource(R.drawable.city_partner_check);
                    city_partner_tv.setTextColor(getResources().getColor(R.color.black333333));
                }

                // Same rule for the merchant rank: only 1 switches to the checked look.
                if(ratingInformationEntity.getIsshops()==1){
                    merchants_iv.setImageResource(R.drawable.merchants_check);
                    merchants_tv.setTextColor(getResources().getColor(R.color.black333333));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback://返回键
                finish();
                break;
        }
    }

    /**
     * No presenter, because all data comes from the Intent.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
