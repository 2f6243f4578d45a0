/*
 * A ListView that loads more rows when scrolling stops at the bottom, showing a footer while a
 * listener fetches data. initView must run first to add the footer and register the list as its
 * own scroll listener. onScroll records positions, onScrollStateChanged starts a load at the
 * bottom, and loadComplete clears the flag and restores item clicks. Any attached popup is
 * dismissed on scroll or touch.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortara.sya.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	boolean isLoading = false;  //是否正在加载
	View footView;
	ILoadListener iLoadListener;
	Context context;
	/**
	 * Set by onScroll: last is one past the final visible position, so it equals totalCount
	 * exactly when the last row is on screen.
	 */
	int last;
	int totalCount;
	boolean b_gun=false;
	public MyListView(Context context) {
		super(context);
		this.context=context;
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);

		if (this.footView == null) {
			this.isLoading = false;
			footView = inflater.inflate(R.layout.foot_layout, null);
			addFooterView(footView);
		}

		this.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		last = firstVisibleItem + visibleItemCount;
		totalCount = totalItemCount;
		if (popu != null)
		popu.dismiss();
	}
	private float xLast;
	private float yLast;
	private float xDistance;
	private float yDistance;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (popu != null)
		popu.dismiss();
		float curX;
		float curY;
		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				curX = ev.getX();
				curY = ev.getY();
				// Distances add up from ACTION_DOWN; moves of 10 px sideways and 3 px down give 10
				// > 3, so the gesture is not intercepted and stays with the children.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				if (xDistance > yDistance) {
					return false;
				}
		}
		return super.onInterceptTouchEvent(ev);

}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (popu != null)
		popu.dismiss();

		// Example: firstVisibleItem 15 with 6 visible items out of 21 gives last 21, so loading
		// may start once scrolling is idle.
		if (totalCount == last) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				System.out.println(isLoading+"isLoading");
				if (isLoading == false&&footView!=null) {
					isLoading = true;
					footView.setVisibility(View.VISIBLE);
					// Clicks are disabled during a load; the listener field still holds the
					// earlier listener, which loadComplete restores.
					this.setOnItemClickListener(null);
					iLoadListener.onLoad();
				}
			}
		}
	}
	PopupWindow popu;
	public void setPopupwindow(PopupWindow popu){
		this.popu=popu;
	}

	/**
	 * 删除FootView
	 */
	public void remoView() {
		if(this.footView!=null){
			// With footView null, onScrollStateChanged starts no more loads until initView adds a
			// new footer.
			isLoading=true;
		removeFooterView(footView);
		footView=null;
		}
	}


	/**
	 * 定义加载更多接口
	 */
	public interface ILoadListener {
		public void onLoad();
	}

	/**
	 * 设置加载更多监听
	 */
	public void setLoadListener(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	/**
	 * 当前加载完成，记得调这个方法，否则不能记载下一次
	 */
	public void loadComplete() {
		isLoading = false;
		if(footView!=null)
		footView.findViewById(R.id.foot_layout).setVisibility(View.GONE);
		this.setOnScrollListener(this);
		this.setOnItemClickListener(listener);
	}
	public AdapterView.OnItemClickListener listener=null;

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		// A null listener reaches the list but is not stored, so clearing clicks during a load
		// keeps the old listener.
		if(listener!=null){
			this.listener=listener;
		}
	}

	public void setGun(boolean b){
		b_gun=b;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMeasureSpec_custom;
		if(b_gun) {
			// When b_gun is set, the height is measured AT_MOST a very large size, so the list
			// takes the full height of all its rows.
			heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
