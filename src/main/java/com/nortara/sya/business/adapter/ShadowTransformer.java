/*
 * Animates the cards of a ViewPager as it scrolls, driven by positionOffset. The card being left
 * shrinks from 1.1 toward scale 1 and loses elevation, while the incoming card grows and gains it.
 * The constructor registers the object as the pager's page change listener, so onPageScrolled runs
 * on every scroll step. Cards come from the CardAdapter by index, and a null card is skipped.
 * lastOffset, kept between calls, tells forward from backward scrolling, and the pager's padding
 * switches as the offset passes 0.4.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private ViewPager viewPager;
    private CardAdapter cardAdapter;
    /**
     * When true, scroll steps also scale the cards. enableScaling changes this flag and animates
     * the current card to match.
     */
    private boolean scalingEnabled;
    /**
     * The positionOffset from the previous onPageScrolled call, starting at 0. A smaller new
     * offset is read as scrolling backwards.
     */
    private float lastOffset;
    Context context;
    public ShadowTransformer(Context context,ViewPager viewPager, CardAdapter adapter) {
        this.viewPager=viewPager;
        this.context=context;
        this.viewPager.addOnPageChangeListener(this);
        this.cardAdapter=adapter;
    }

    /**
     * Animates only when the setting actually changes. Turning it off returns the current card to
     * scale 1, and turning it on grows it to 1.1. Calling with the same value only stores it.
     */
    public void enableScaling(boolean enable) {
        if (scalingEnabled && !enable) {

            CardView currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!scalingEnabled && enable) {

            CardView currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY((float) 1.1);
                currentCard.animate().scaleX((float) 1.1);
            }
        }
        scalingEnabled = enable;
    }
    /**
     * Converts dp to pixels with the display density and truncates toward zero, so 30 dp at
     * density 1.5 gives 45.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        float realCurrentPositionOffset = positionOffset;
        int realCurrentPosition = position;
        int nextPosition = realCurrentPosition + 1;

        float baseElevation = cardAdapter.getBaseElevation();

        // Scrolling backwards swaps the roles of the current and next card
        if (lastOffset>positionOffset){
            // Example: at position 2, if the offset moves from 0.8 to 0.7, card 3 is treated as
            // current with offset 0.3 and card 2 as next.
            realCurrentPositionOffset=1-positionOffset;
            realCurrentPosition=position+1;
            nextPosition=position;
        }else {
            realCurrentPositionOffset=positionOffset;
            realCurrentPosition=position;
            nextPosition=position+1;
        }

        // Near the end of the pager the next index can pass the last card. The call then returns
        // early, and lastOffset is not updated.
        if (realCurrentPosition > cardAdapter.getCount() - 1 || nextPosition > cardAdapter.getCount() - 1) {
            return;
        }
        CardView cardView_current = cardAdapter.getCardViewAt(realCurrentPosition);

        if (cardView_current != null) {
            if (scalingEnabled) {
                // Scale runs from 1.1 at offset 0 down to 1.0 at offset 1. At offset 0.25 it is
                // 1.075, while the next card gets 1.025.
                cardView_current.setScaleX((float) (1 + 0.1 * (1 - realCurrentPositionOffset)));
                cardView_current.setScaleY((float) (1 + 0.1 * (1 - realCurrentPositionOffset)));
            }
            // Elevation runs from twice the base at offset 0 down to the base at offset 1. With
            // base 8 and offset 0.25, it is 14.
            cardView_current.setCardElevation((baseElevation + baseElevation
                    * 1f * (1 - realCurrentPositionOffset)));
        }

        CardView cardView_next = cardAdapter.getCardViewAt(nextPosition);
        if (cardView_next != null) {
            Log.e("aaa",positionOffset+"---lastOffset:"+lastOffset);
            // Uses the raw positionOffset, not the direction-adjusted one. Above 0.4 the pager
            // gets 30 dp left and 10 dp right padding; otherwise it gets 0 left and 30 dp right.
            if (positionOffset>0.4){
                viewPager.setPadding(dp2px(context,30),0,dp2px(context,10),0);
            }else {
                viewPager.setPadding(0,0,dp2px(context,30),0);
            }
            if (scalingEnabled) {
                cardView_next.setScaleX((float) (1 + 0.1 * (realCurrentPositionOffset)));
                cardView_next.setScaleY((float) (1 + 0.1 * (realCurrentPositionOffset)));
            }
            cardView_next.setCardBackgroundColor(Color.parseColor("#00000000"));
            cardView_next.setBackgroundColor(Color.parseColor("#00000000"));
            cardView_next.setCardElevation((baseElevation + baseElevation
                    * 1f * (realCurrentPositionOffset)));
        }
        // Stored only after a full pass, for the direction test on the next call.
        lastOffset=positionOffset;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {


        Log.e("aaa",state+"*****");
    }

    @Override
    public void transformPage(View page, float position) {

    }
}
