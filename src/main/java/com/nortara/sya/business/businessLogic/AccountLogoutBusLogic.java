/*
 * Logs the current user out by blanking the in-memory userId and idCode, erasing every entry in
 * the preferences from BaseContent.getSp(), clearing the JPush alias, finishing each tracked
 * activity and logging out of JMessage, in that order, within one static call; the private
 * constructor keeps the class to static use.
 */
package com.nortara.sya.business.businessLogic;

import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.nortara.sya.App;
import com.nortara.sya.base.BaseContent;

/**
 * 帐号退出相关操作
 */
public class AccountLogoutBusLogic {
    /**
     * 约束构造函数
     */
    private AccountLogoutBusLogic() {
    }
    /**
     * 清除本地数据信息
     */
    public static void accountLogoutClearToNativeData() {
        BaseContent.userId = "";
        BaseContent.idCode = "";

        // commit() writes the cleared preferences synchronously, so they are gone from storage
        // before the push alias and the activities are touched.
        SharedPreferences.Editor edit = BaseContent.getSp().edit();
        edit.clear();
        edit.commit();

        //退出登录时将极光推送别名置空
        JPushInterface.setAliasAndTags(App.getInstance().getApplicationContext(),"",null,null);
        //关闭所有页面
        for (int i=0;i<App.getInstanceActivity().size();i++){
            // Slots in the activity list may be null; those are skipped rather than finished.
            if (App.getInstanceActivity().get(i)!=null){
                App.getInstanceActivity().get(i).finish();
            }
        }
        //登出极光聊天系统
        JMessageClient.logout();

    }

}
