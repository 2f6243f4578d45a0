/*
 * Callback contract taking an Android View and an int position; it does not extend BaseView.
 */
package com.nortara.sya.business.viewinterface;

import android.view.View;

public interface RecycerViewItemOnclicker {
    void onRvItemOnclicker(View view, int position);
}
