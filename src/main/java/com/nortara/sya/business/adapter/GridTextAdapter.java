/*
 * Backs a grid of text chips with a list of IndustryChoiceChild options. The list is shared with
 * the caller, which flips the choice flags and then calls notifyDataSetChanged. getView reuses
 * recycled cells through a tag holder, sets each chip's text, and colours the text and border from
 * the option's flag.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.IndustryChoiceChild;

import java.util.ArrayList;
import java.util.List;

public class GridTextAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndustryChoiceChild> child_text_array = new ArrayList<IndustryChoiceChild>();

    public GridTextAdapter(Context mContext, List<IndustryChoiceChild> industryChoiceChildList) {
        this.mContext = mContext;
        // Keeps the caller's list itself in place of the initial empty one, so choices set through
        // getChild_text_array show on the next redraw.
        this.child_text_array = industryChoiceChildList;
    }

    public List<IndustryChoiceChild> getChild_text_array() {
        return child_text_array;
    }

    @Override
    public int getCount() {
        return child_text_array.size();
    }

    @Override
    public IndustryChoiceChild getItem(int i) {
        return child_text_array.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        // A new cell is inflated and given a holder only when no recycled view is offered;
        // otherwise the holder stored in its tag is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_txt, null);
            hodler = new ViewHodler();
            hodler.mTvType = (RTextView) view.findViewById(R.id.tv_item_goods_type);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        Log.i("-=======-", child_text_array.toString());
        IndustryChoiceChild industryChoiceChild = child_text_array.get(position);
        hodler.mTvType.setText(industryChoiceChild.getContent());
        int color;
        // Chosen options are drawn in new_red and all others in new_colorTextIn. Both branches set
        // a colour, so a recycled cell never keeps a stale one.
        if (industryChoiceChild.isChoce()) {
            color = mContext.getResources().getColor(R.color.new_red);
        } else {
            color = mContext.getResources().getColor(R.color.new_colorTextIn);
        }
        hodler.mTvType.setTextColor(color);
        // The same colour goes to all three border-colour arguments, so the border always matches
        // the text.
        hodler.mTvType.setBorderColor(color, color, color);
        return view;
    }

    private class ViewHodler {
        private RTextView mTvType;
    }
}
