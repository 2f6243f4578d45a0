package com.nortara.sya.business.MyView;

/**
 * Also a ViewSwitchListener, so every indicator receives view-switch callbacks besides scroll
 * updates.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Called when the scroll position within the ViewFlow changes.
	 * @param h	Current horizontal scroll origin.
	 * @param v Current vertical scroll origin.
	 * @param oldh Previous horizontal scroll origin.
	 * @param oldv Previous vertical scroll origin.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
