/*
 * Acts as a TextWatcher for a numeric EditText, and only afterTextChanged does any work. An empty
 * field is reset to Min. A value above Max, or a digit string too long for a long, is replaced
 * with Max and a toast shows the limit. The cursor is then moved to the end. Values below Min are
 * not changed.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nortara.sya.utils.keyboard.ToastUtil;

public class TextInputLimtMaxMinListener implements TextWatcher {

    /**
     * These defaults are always overwritten by the constructor.
     */
    private long Max = Integer.MAX_VALUE;
    private long Min =  1;
    private EditText et;
    private Context ctx;
    //最小值和最大值一致，没有意义了，所以最大值比最小值大1
    public TextInputLimtMaxMinListener(long max, long min, EditText et,Context ctx) {
        this.Max = max;
        this.Min = min;
        this.et = et;
        this.ctx = ctx;
        // For example, max 5 and min 5 give Max 6.
        if(this.Max <= Min){
            Max = Min + 1;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {



    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.e("输入框",s.toString());
        if (s.length()<0){
            // setText calls this watcher again; the new text is a plain number, so the next pass
            // leaves it alone.
            et.setText(String.format("%s",Min));
        }else if (s.length()>0){
            // Text that is not a number is left as it is. A digit string outside the long range
            // is above Max and is replaced with Max.
            long value;
            try {
                value = Long.parseLong(s.toString());
            } catch (NumberFormatException e) {
                if (TextUtils.isDigitsOnly(s)) {
                    ToastUtil.shortToast(ctx,String.format("最大输入值为%s",Max));
                    et.setText(String.format("%s",Max));
                }
                // Returns before the cursor move below, so non-numeric text keeps the cursor where
                // it was.
                return;
            }
            if (value > Max){
                ToastUtil.shortToast(ctx,String.format("最大输入值为%s",Max));
                // This setText also calls the watcher again. The new text equals Max, which is not
                // greater than Max, so that pass changes nothing.
                et.setText(String.format("%s",Max));
            }
        }else{
            et.setText(String.format("%s",Min));
        }

        //恢复edittext光标到结尾
        et.setSelection(et.getText().toString().length());
    }

    public long getMax() {
        return Max;
    }

    public void setMax(long max) {
        if(Max <= Min){
            Max = Min + 1;
        }
        Max = max;
    }

    public long getMin() {
        return Min;
    }

    public void setMin(long min) {
        Min = min;
    }
}
