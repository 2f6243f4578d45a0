package com.nortara.sya.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;

/**
 * 公共的显示UI组件的工具Util类
 */
public class PublicShowUIUtil {

    /**
     * Only static helpers, so no instances.
     */
    private PublicShowUIUtil(){}


    /**
     * 设置糖果和人民币支付的不同的类型的TextView的值，动态资源值
     * @param context
     * @param goldCoinNum  人民币金额数
     * @param candyNum  糖果数
     * @return
     */
    public static SpannableString getPayCoinOrMoneyPrice(Context context, double goldCoinNum, double candyNum){
        return getPayCoinOrMoneyPrice(context,goldCoinNum,candyNum,true);
    }

    /**
     * 设置糖果和人民币支付的不同的类型的TextView的值，动态资源值
     * @param context
     * @param goldCoinNum  人民币金额数
     * @param candyNum  糖果数
     * @return
     */
    public static SpannableString getPayCoinOrMoneyPrice(Context context, double goldCoinNum, double candyNum,boolean isPay){
        // This default also covers the case where neither amount is positive. That text is then
        // built with "0" in the method below.
        int dynamicResId = R.string.shopping_money_num;
        if(candyNum > 0 && goldCoinNum == 0){//只使用了糖果
            dynamicResId = R.string.pay_candy_num;
        }else if(goldCoinNum > 0 && candyNum == 0){//只使用了人民币
            dynamicResId = R.string.shopping_money_num;
        }else if(goldCoinNum > 0 && candyNum > 0){//使用了糖果和人民币
            dynamicResId = R.string.renminbi_candy;
        }
        return getPayCoinOrMoneyPrice(context,dynamicResId,candyNum,goldCoinNum,isPay);
    }

    /**
     * 设置糖果和人民币支付的不同的类型的TextView的值，动态资源值
     * @param context
     * @param dynamicResId  动态的资源文件的id
     * @param candyNum  糖果数
     * @param goldCoinNum  人民币金额数
     * @return
     */
    public static SpannableString getPayCoinOrMoneyPrice(Context context,int dynamicResId, double candyNum, double goldCoinNum,boolean isPay){
        String priceText = "";
        // These branches match the resource choice in the overload above. A single-currency format
        // gets one value; the mixed format gets money first, then candy. A double prints with a
        // decimal, e.g. 5 becomes "5.0".
        if(candyNum > 0 && goldCoinNum == 0){//只使用了糖果
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , candyNum+"");
        }else if(goldCoinNum > 0 && candyNum == 0){//只使用了人民币
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , goldCoinNum+"");
        }else if(goldCoinNum > 0 && candyNum > 0) {//使用了糖果和人民币
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , goldCoinNum+"",candyNum+"");
        }else{

            // Neither amount is positive, so the literal "0" is used.
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , "0");

        }
        //申明一个可以动态设置文字和图片大小的TextView控件的SpannableString对象
        SpannableString priceSpanna = new SpannableString(priceText);
        // When isPay is true, the formatted text must contain both ¥ and 糖果, because the indexOf
        // results go straight into setSpan. The span on ¥ is 9dp and the span from 糖 to 果 is 8dp.
        if(isPay){
            //动态设置相应文字内容的文字大小：¥
            priceSpanna.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9)),
                    priceText.indexOf("¥"), priceText.indexOf("¥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //动态设置相应文字内容的文字大小：糖果
            priceSpanna.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 8)),
                    priceText.indexOf("糖"), priceText.indexOf("果") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceSpanna;
    }

    /**
     * 设置总支付糖果和人民币的不同的类型的TextView的值，动态资源值
     * @param context
     * @param candyNum  糖果数
     * @param goldCoinNum  人民币金额数
     * @return
     */
    public static SpannableString getTotalPayCoinOrMoneyPrice(Context context, double candyNum, double goldCoinNum){
        return getTotalPayCoinOrMoneyPrice(context,candyNum,goldCoinNum,true);
    }

    /**
     * 设置总支付糖果和人民币的不同的类型的TextView的值，动态资源值
     * @param context
     * @param candyNum  糖果数
     * @param goldCoinNum  人民币金额数
     * @return
     */
    public static SpannableString getTotalPayCoinOrMoneyPrice(Context context, double candyNum, double goldCoinNum,boolean isPay){
        // This default is used both for candy only and when neither amount is positive.
        int dynamicResId = R.string.business_all_order_number_money;
        if(candyNum > 0 && goldCoinNum == 0){//只使用了糖果
            dynamicResId = R.string.business_all_order_number_money;
        }else if(goldCoinNum > 0 && candyNum == 0){//只使用了人民币
            dynamicResId = R.string.business_all_order_number_candy;
        }else if(goldCoinNum > 0 && candyNum > 0){//使用了糖果和人民币
            dynamicResId = R.string.business_all_order_money_candy;
        }
        return getTotalPayCoinOrMoneyPrice(context,dynamicResId,candyNum,goldCoinNum,isPay);
    }


    /**
     * 设置总支付糖果和人民币的不同的类型的TextView的值，动态资源值
     * @param context
     * @param candyNum  糖果数
     * @param goldCoinNum  人民币金额数
     * @return
     */
    public static SpannableString getTotalPayCoinOrMoneyPriceDes(Context context, double candyNum, double goldCoinNum,boolean isPay){
        // Same selection as the total method, but with the _des resources. The text is still built
        // by the shared formatter.
        int dynamicResId = R.string.business_all_order_number_money_des;
        if(candyNum > 0 && goldCoinNum == 0){//只使用了糖果
            dynamicResId = R.string.business_all_order_number_money_des;
        }else if(goldCoinNum > 0 && candyNum == 0){//只使用了人民币
            dynamicResId = R.string.business_all_order_number_candy_des;
        }else if(goldCoinNum > 0 && candyNum > 0){//使用了糖果和人民币
            dynamicResId = R.string.business_all_order_money_candy_des;
        }
        return getTotalPayCoinOrMoneyPrice(context,dynamicResId,candyNum,goldCoinNum,isPay);
    }



    /**
     * 设置总支付糖果和人民币的不同的类型的TextView的值，动态资源值
     * @param context
     * @param dynamicResId  动态的资源文件的id
     * @param candyNum  糖果数
     * @param goldCoinNum  人民币金额数
     * @return
     */
    public static SpannableString getTotalPayCoinOrMoneyPrice(Context context,int dynamicResId, double candyNum, double goldCoinNum,boolean isPay){
        String priceText = "";
        if(candyNum > 0 && goldCoinNum == 0){//只使用了糖果
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , candyNum+"");
        }else if(goldCoinNum > 0 && candyNum == 0){//只使用了人民币
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , goldCoinNum+"");
        }else if(goldCoinNum > 0 && candyNum > 0) {//使用了糖果和人民币
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , candyNum+"",goldCoinNum+"");
        }else{
            // Neither amount is positive, so candyNum itself is used. For example, 0.0 prints as
            // "0.0", while the pay variant prints "0".
            priceText = ResourceUtil.getStringResStringByReplace(context, dynamicResId , candyNum+"");
        }
        //申明一个可以动态设置文字和图片大小的TextView控件的SpannableString对象
        SpannableString priceSpanna = new SpannableString(priceText);
        if(isPay){
            //动态设置相应文字内容的文字大小：¥
            priceSpanna.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9)),
                    priceText.indexOf("¥"), priceText.indexOf("¥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //动态设置相应文字内容的文字大小：糖果
            priceSpanna.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 8)),
                    priceText.indexOf("糖"), priceText.indexOf("果") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceSpanna;
    }



    /**
     * 获取相应拼接的图片的地址
     * @param imgUrl
     * @return
     */
    public static String getCompletePictureUrl(String imgUrl) {
        if(imgUrl != null && (imgUrl.indexOf("http://") >= 0 || imgUrl.indexOf("https://") >= 0)){

        }else if(imgUrl != null){
            imgUrl =  BaseContent.getCompletePicturePrefix().concat(imgUrl);
        }

        return imgUrl;
    }


    /**
     * 获取 动态的解析的字符串文字
     * @param context
     * @param zh_int
     * @param text
     * @return
     */
    public static String getCompleteTextData(Context context, int zh_int, String text) {
        String errorMsg = ResourceUtil.getStringResStringByReplace(context, zh_int, text);
        return errorMsg;
    }

}
