/*
 * Declares per-position CardView access, base elevation and item count for implementers.
 */
package com.nortara.sya.business.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR  = 2;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

}
