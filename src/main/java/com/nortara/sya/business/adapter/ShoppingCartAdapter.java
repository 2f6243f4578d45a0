/*
 * Backs a BaseAdapter list of cart shops with a list of maps, where each map must hold a "name"
 * and a Boolean "isShow". The adapter-wide isShow flag shows or hides the check icon on every row,
 * while each map's own "isShow" value decides whether that icon is checked. Tapping the icon flips
 * the map's value in place, and getListBoolean hands the same list back so the caller can read the
 * selections.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.MyGridView;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车适配器
 *
 */
public class ShoppingCartAdapter extends BaseAdapter {

	Context context;
	/**
	 * Shared with the caller and changed in place by the check-icon clicks.
	 */
	List<Map<String, Object>> list;

	public ShoppingCartAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {

		return list.size();
	}
	/**
	 * Only read in getView, so a change made through setShow appears on rows drawn after the list
	 * refreshes.
	 */
	boolean isShow=false;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a null convertView inflates a new one.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_cart_item,
					null);
		}
		TextView name = ViewHolder.get(convertView, R.id.shopping_cart_name);
		name.setText(list.get(position).get("name")+"");
		MyGridView shoppingCartGrvData = ViewHolder.get(convertView,
				R.id.shopping_cart_gridview);
		List<HashMap<String, Object>> shoppingCartGrvDataList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> mMap = new HashMap<String, Object>();
			shoppingCartGrvDataList.add(mMap);
		}
		ImageView shoppingCartMore = ViewHolder.get(convertView,
				R.id.shopping_cart_more);
		final ImageView shoppingCartCheck = ViewHolder.get(convertView,
				R.id.shopping_cart_check);
		if (isShow) {
			shoppingCartCheck.setVisibility(View.VISIBLE);
		}else {
			shoppingCartCheck.setVisibility(View.GONE);
		}
		// The value is unboxed directly, so a map without a Boolean under "isShow" throws a
		// NullPointerException here.
		if ((boolean) list.get(position).get("isShow")) {
			shoppingCartCheck.setImageResource(R.mipmap.yellow_checked);
		}else {
			shoppingCartCheck.setImageResource(R.mipmap.yellow_unchecked);
		}
		shoppingCartCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the flipped value back into the map and swaps the icon at once, without
				// redrawing the list.
				if ((boolean) list.get(position).get("isShow")) {
					list.get(position).put("isShow", false);
					shoppingCartCheck.setImageResource(R.mipmap.yellow_unchecked);
				}else {
					list.get(position).put("isShow", true);
					shoppingCartCheck.setImageResource(R.mipmap.yellow_checked);
				}
			}
		});
	
		return convertView;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * Returns the live list rather than a copy, so it carries every selection the clicks wrote.
	 */
	public List<Map<String, Object>> getListBoolean() {
		return list;
	}
}
