/*
 * Feeds an endlessly repeating banner: getCount reports Integer.MAX_VALUE, and getView maps any
 * position onto the banner list with position % list.size(). Each row is an ImageView loaded
 * through GlideImgManager with center-crop. Tapping a row opens WebActivity with that banner's
 * fields as extras.
 */
package com.nortara.sya.business.MyView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 轮播图adapter
 */
@SuppressLint("InflateParams")
public class ViewFlowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<HouseOne.FlashListBean> list;
    Context context;

    /**
     * @param context 上下文
     * @param list    list
     */
    public ViewFlowAdapter(Context context, List<HouseOne.FlashListBean> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.context = context;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the banner entry.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, which is what the InflateParams lint suppression on the
            // class covers; recycled views skip this step.
            convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
        }
        ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.imgView);
        try {
            if (list != null) {
                // With 3 banners, position 7 shows entry 7 % 3 = 1, the second banner. With an
                // empty list the modulo divides by zero, and the catch below swallows the
                // exception, leaving the image unloaded.
                GlideImgManager.loadImage(context, list.get(position % list.size()).getLogo(), "centerCrop", imageView);
            }
        } catch (Exception ex) {

        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check keeps the modulo below from dividing by zero.
                if (list == null || list.isEmpty()) {
                    return;
                }
                Intent mIntent = new Intent(context, WebActivity.class);
                // The extras are title, intro as content, id, redirect url and goodstype; all
                // except title are turned into strings by concatenation.
                mIntent.putExtra("title", list.get(position % list.size()).getTitle());
                mIntent.putExtra("content", "" + list.get(position % list.size()).getIntro());
                mIntent.putExtra("id", "" + list.get(position % list.size()).getId());
                mIntent.putExtra("url", "" + list.get(position % list.size()).getRedirecturl());
                mIntent.putExtra("goodstype", list.get(position % list.size()).getGoodstype() + "");
				context.startActivity(mIntent);

            }
        });

        return convertView;
    }


    @Override
    public int getCount() {
        // 返回极大值以实现无限循环轮播
        return Integer.MAX_VALUE;
    }

}
