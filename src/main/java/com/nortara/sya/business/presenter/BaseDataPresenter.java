/*
 * Gives presenters one way to build request parameters and one way to run a network call. A
 * subclass fills a map and passes it through RSAEncryption, which adds paging, idcode, an optional
 * token, appVer and appType. It then gets an Observable from apiServer and hands it to
 * commentRequest with a string key. commentRequest shows and hides the loading view around the
 * call. On success it calls the subclass's onSuccessCallback with that same key, and on failure it
 * calls the view's showError directly, so request and dispatch must use identical key strings.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.App;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseObserver;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.StringTools;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 接口主控类
 * 为每个接口封装对外公开的接口方法
 */
public abstract class BaseDataPresenter<V extends BaseView> extends BasePresenter<BaseView> {


    public BaseDataPresenter(BaseView view) {
        super(view);
    }


    /**
     * 设置通用参数:分页
     *
     * @param map
     */
    private void setPage(Map<String, Object> map) {
        // Only absent values are filled, so a page or pageSize the caller already put is kept, and
        // the defaults are the strings "1" and "10". RSAEncryption always calls this, so every
        // request carries paging fields even when the endpoint is not paged.
        if (!StringTools.isNotNull(map.get("page"))) {
            map.put("page", "1");
        }
        if (!StringTools.isNotNull(map.get("pageSize"))) {
            map.put("pageSize", "10");
        }
    }

    /**
     * Each shorter overload fills one default and delegates down the chain: no loading view, no
     * network error message to the UI, an empty loading message and an empty interfaceType.
     */
    public void commentRequest(Observable<?> apiObservable,
                               final String interfaceName) {
        commentRequest(apiObservable, interfaceName, false);
    }

    public void commentRequest(Observable<?> apiObservable,
                               final String interfaceName, final boolean isShowLoading) {
        commentRequest(apiObservable, interfaceName, isShowLoading, false);
    }

    public void commentRequest(Observable<?> apiObservable,
                               final String interfaceName, final boolean isShowLoading,
                               final boolean isShowNetWorkToUI) {
        commentRequest(apiObservable, interfaceName, isShowLoading, isShowNetWorkToUI, "");
    }

    public void commentRequest(Observable<?> apiObservable,
                               final String interfaceName, final boolean isShowLoading,
                               final boolean isShowNetWorkToUI, String msg) {
        commentRequest(apiObservable, interfaceName, isShowLoading, isShowNetWorkToUI, msg, "");
    }

    /**
     * 这是网络请求方法
     *
     * @param apiObservable
     * @param interfaceName
     * @param isShowLoading
     * @param isShowNetWorkToUI
     * @param msg
     * @param interfaceType     区分接口详细类型,收到接口返回数据时原样传给onSuccessCallback
     */
    public void commentRequest(Observable<?> apiObservable,
                               final String interfaceName, final boolean isShowLoading,
                               final boolean isShowNetWorkToUI, String msg, Object interfaceType) {
        // Loading is shown only when requested and a view is attached. When StringTools.isNotEmpty
        // rejects msg, the no-argument showLoading is used.
        if (isShowLoading && null != baseView) {
            if (StringTools.isNotEmpty(msg))
                baseView.showLoading(msg);
            else
                baseView.showLoading();
        }
        addDisposable(apiObservable,
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(Object baseModel) {
                        // Each callback first checks baseView, so while it is null a reply neither
                        // hides loading nor is dispatched.
                        if (null != BaseDataPresenter.this.baseView) {
                            // hide gets the same flag that decided whether loading was shown, so
                            // it only hides what this request showed, and it runs before dispatch.
                            hide(isShowLoading);
                            onSuccessCallback(interfaceName, baseModel, interfaceType);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (null != BaseDataPresenter.this.baseView) {
                            hide(isShowLoading);
                            BaseDataPresenter.this.baseView.showError(errorMsg, interfaceName);
                        }
                    }

                    @Override
                    public void onRequestError(int code, String errorMsg) {
                        if (null != BaseDataPresenter.this.baseView) {
                            hide(isShowLoading);
                            BaseDataPresenter.this.baseView.showError(code, errorMsg, interfaceName);
                            // Only request errors with isShowNetWorkToUI set also reach
                            // onRequestErrorMsg; onError never does.
                            if (isShowNetWorkToUI) {
                                BaseDataPresenter.this.baseView.onRequestErrorMsg(errorMsg);
                            }
                        }
                    }
                });
    }

    public void hide(boolean isShowLoading) {
        if (isShowLoading && null != baseView) {
            baseView.hideLoading();

        }
    }

    /**
     * Receives the interfaceName given to commentRequest and the interfaceType passed through
     * unchanged. Subclasses switch on the name to pick a view method.
     */
    public abstract void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType);

    /**
     * Sets isMake to true, so the token step runs.
     */
    public Map<String, Object> RSAEncryption(Map<String, Object> map) {
        return RSAEncryption(map, true);
    }

    /**
     * 设置通用参数
     *
     * @param map
     * @return
     */
    public Map<String, Object> RSAEncryption(Map<String, Object> map, boolean isMake) {
        return RSAEncryption(map, isMake, false);
    }

    public Map<String, Object> RSAEncryption(Map<String, Object> map, boolean isMake, boolean isParamsClear) {
        return RSAEncryption(map, isMake, false, 0);
    }

    /**
     * 设置通用参数
     *
     * @param map
     * @param isMake 是否附带token
     * @return
     */
    public Map<String, Object> RSAEncryption(Map<String, Object> map, boolean isMake, boolean isParamsClear, int salestype) {
        //公共参数
        setPage(map);//分页参数
        setIDCode(map);
        if (isMake) {
            setToken(map);
        }
        // appVer and appType are put without a check, overwriting any caller values.
        map.put("appVer", AppUtil.getVersionName(App.getInstance())); //APP版本号
        map.put("appType", "android"); //设备类型
        return map;
    }

    /**
     * 设置通用参数:idcode
     *
     * @param map
     */
    private void setIDCode(Map<String, Object> map) {
        // An idcode the caller put first wins; BaseContent supplies one only when it is absent.
        if (!StringTools.isNotNull(map.get("idcode"))) {
            //取用户标识
            map.put("idcode", BaseContent.getIdCode());
        }
    }

    /**
     * 设置通用参数:token
     *
     * @param map
     */
    private void setToken(Map<String, Object> map) {
        // A caller-supplied token is kept; otherwise the stored login token from BaseContent is
        // used.
        if (!StringTools.isNotNull(map.get("token"))) {
            //取登录令牌
            map.put("token", BaseContent.getToken());
        }
    }

}
