/*
 * Binds and unbinds bracelets and loads the list of bracelets bound to a member, reporting each
 * reply to a SearchBraceletView. Each request method fills a parameter map, passes it to
 * RSAEncryption, and issues it with its path constant doubling as the request tag.
 * onSuccessCallback matches that tag to choose the view callback. Bind and unbind first store
 * their extra object in the shared obj field and then pass the field on, so it holds whichever of
 * the two ran last.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.SearchBraceletView;

import java.util.HashMap;
import java.util.Map;

/**
 * 手环
 */
public class SearchBraceletPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * 绑定
     */
    public static final String BRACELET_BIND = "bracelet/bind";
    /**
     * 解绑
     */
    public static final String BRACELET_UNBIND = "bracelet/unbind";
    /**
     * Unlike the bind and unbind paths, this one begins with a slash; because the constant is also
     * the tag, changing it also changes which branch of onSuccessCallback matches.
     */
    public static final String BRACELET_FIND_BIND = "/bracelet/findbind";
    private Object obj;
    public SearchBraceletPresenter(SearchBraceletView baseView) {
        super(baseView);
    }
//解绑设备
    public void unBindDevices(String memberid,String idcode,String braceletid,String devicecode,Object o,boolean isShow){
        // Replaces any obj set by an earlier bind or unbind call; commentRequest below reads the
        // value back from this field.
        this.obj = o;
            Map<String, Object> map = new HashMap<>();
            map.put("memberid",memberid);
            map.put("idcode",idcode);
            map.put("braceletid",braceletid);
            map.put("devicecode",devicecode);
            map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
            RSAEncryption(map);
            commentRequest(apiServer.breceletUnBindDevices(BRACELET_UNBIND,map),BRACELET_UNBIND,isShow,true,"",obj);
        }
//绑定设备
    public void bindDevices(String memberid,String idcode,String braceletid,String name,String devicecode,Object object,boolean isShow){
        this.obj = object;
            Map<String, Object> map = new HashMap<>();
            map.put("memberid",memberid);
            map.put("idcode",idcode);
            map.put("braceletid",braceletid);
            map.put("name",name);
            map.put("devicecode",devicecode);
            RSAEncryption(map);
            commentRequest(apiServer.breceletBindDevices(BRACELET_BIND,map),BRACELET_BIND,isShow,true,"",obj);
        }
//绑定的设备列表
    public void breceletBindDevicesList(String memberid,String idcode,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        RSAEncryption(map);
        // Uses the shorter commentRequest form, with no message text or extra object, unlike bind
        // and unbind.
        commentRequest(apiServer.breceletBindDevicesList(BRACELET_FIND_BIND,map),BRACELET_FIND_BIND,isShow,true);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Bind and unbind pass interfaceType on to the view; the bound-device list result does not.
        if (tag.equals(BRACELET_BIND)){
            ((SearchBraceletView)baseView).onBindDeviceSuccess((BaseModel) body,interfaceType);
        }    else if (tag.equals(BRACELET_UNBIND)){
            ((SearchBraceletView)baseView).onUnBindDeviceSuccess((BaseModel) body,interfaceType);
        } else if (tag.equals(BRACELET_FIND_BIND)){
            ((SearchBraceletView)baseView).onBreceletBindDevicesListSuccess((BaseModel) body);
        } }
}
