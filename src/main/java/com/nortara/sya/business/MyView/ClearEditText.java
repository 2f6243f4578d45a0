/*
 * EditText with a clear icon on the right that appears only while the field has focus and holds
 * text. Tapping the icon empties the field. init installs the icon and registers the view as its
 * own focus and text listener. onFocusChange records focus for onTextChanged and tells an optional
 * listener, together with a linked line view, that focus changed. A horizontal shake animation is
 * also offered.
 */
package com.nortara.sya.business.MyView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.nortara.sya.R;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher
{
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }
    private View lineView;
    private ChangeStrokeColorToSizeView changeStrokeColorToSizeView;

    private Context context;
    private void init()
    {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,也可以设置为你自己的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
        {
            mClearDrawable = getResources().getDrawable(R.mipmap.delete_selector);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before the icon
        // can be drawn.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度    和  EditText的宽度
     * - 图标到控件右边的间距之间，且在图标竖直方向的范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            // With the icon shown, getTotalPaddingRight includes the icon and its padding. For
            // example, width 400, paddingRight 10 and a 48px icon give 58, so x must lie in (342,
            // 390). With the icon hidden both edges are equal, so no tap can match.
            boolean isInnerWidth = (eventX > (getWidth() - getTotalPaddingRight())) && (eventX < (getWidth() - getPaddingRight()));

            Rect rect = mClearDrawable.getBounds();
            int height = rect.height();
            // The icon is taken to be vertically centered. For example, height 100 and icon height
            // 48 give y = 26, so the tap must land in (26, 74).
            int y = (getHeight() - height)/2;
            //取竖直正中心位置的一个上下范围值(模拟比较用)
            boolean isInnerHeight = (eventY > y)&&(eventY < (y+height));

            if (isInnerWidth && isInnerHeight)
            {
                this.setText("");
            }
        }
        // The event is always passed on, so a tap on the icon still moves the cursor and focus as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Kept so that onTextChanged shows the icon only while the field has focus.
        this.hasFocus = hasFocus;
        if (hasFocus)
        {
            boolean b = getText().length() > 0;
            setClearIconVisible(b);
        } else {
            setClearIconVisible(false);
        }
        if (this.changeStrokeColorToSizeView != null) {
            changeStrokeColorToSizeView.onChangeStrokeColorToSize(this, lineView, hasFocus);
        }

    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible)
    {
        Drawable drawable = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                              int lengthAfter)
    {
        if (hasFocus)
        {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    public void setShakeAnimation(){
        this.startAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts){
        // Moves up to 10px to the right. CycleInterpolator repeats this as a sine wave counts
        // times over 1000ms, so 5 cycles take 200ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface ChangeStrokeColorToSizeView {
        void onChangeStrokeColorToSize(EditText v, View view, boolean hasFocus);
    }

    /**
     * The view passed here is handed back unchanged on each focus change, so the listener can
     * restyle it.
     */
    public void setChangeStrokeColorToSizeListener(View view, ChangeStrokeColorToSizeView changeStrokeColorToSizeView) {
        this.lineView = view;
        this.changeStrokeColorToSizeView = changeStrokeColorToSizeView;
    }

}
