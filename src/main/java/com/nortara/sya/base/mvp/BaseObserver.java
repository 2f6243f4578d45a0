/*
 * Base RxJava observer that turns request results and errors into BaseView updates and
 * onRequestError callbacks. onNext casts each item to BaseModel. Errcode 1 means success unless
 * the token is "1"; any other errcode is reported with code 0. onError maps exception types to the
 * numeric codes below, and each one goes through onException. There the code is replaced by
 * NETWORK_ERROR when a ping check fails, routed by onExceptions, and finally handed to the view.
 */
package com.nortara.sya.base.mvp;

import com.google.gson.JsonParseException;
import com.nortara.sya.base.ApiException;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.NetWorkUtils;
import com.nortara.sya.utils.StringTools;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public static final int PARSE_ERROR = 1008;
    public static final int CODE = 1;
    public static final int OTHER_MESSAGE = 20000;
    public static final int OTHER_EXCEPTION = 30000;
    public static final int NETWORK_ERROR = 100000;
    protected BaseView view;
    /** 未登录*/
    public static final int CONNECT_NOT_LOGIN = 1001;
    /** 连接超时 */
    public static final int CONNECT_TIMEOUT = 1005;
    /** 网络不可用 */
    public static final int CONNECT_ERROR = 1006;
    /** 未知问题 */
    public static final int BAD_NETWORK = 1007;
    /** 数据解析异常（客户端问题） */
    public static final int CLINET_PARSE_ERROR =1009;

    public BaseObserver(BaseView view) {
        super();
        this.view = view;
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T baseModel) {
        try {
            if(view!=null){
                view.hideLoading();
            }
            LogUtil.i("===============调用接口成功====================","| ");
            // Any failure in this block, including a ClassCastException when T is not a BaseModel,
            // falls to the catch below and is reported as NETWORK_ERROR.
            if (((BaseModel) baseModel).getErrcode()==CODE) {
                LogUtil.i("===============onSuccess====================","| "+baseModel.toString());
                // A null token becomes the string "null", which is not empty but also not "1", so
                // it still counts as success. Only a token of exactly "1" takes the error path.
                if (((BaseModel) baseModel).getErrcode() ==CODE&&!StringTools.isEmpty(""+((BaseModel) baseModel).getToken())&&"1".equals(((BaseModel) baseModel).getToken())){
                    if(view!=null){
                        view.onErrorCode((BaseModel)baseModel);
                    }
                    onRequestError(0,""+((BaseModel) baseModel).getErrmsg());
                }else {
                    onSuccess(baseModel);
                }
            }else {
                //接口上的错误;
                onRequestError(0,""+((BaseModel) baseModel).getErrmsg());
            }
        }catch (Exception e){
            e.printStackTrace();
            if(view!=null){
                view.hideLoading();
            }
            onException(NETWORK_ERROR,"网络不可用，请检查网络连接！");
        }

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError =============调用接口出错======================",String.format("异常信息：%s ", e.toString()));
        if( view!=null) view.hideLoading();
        /**
         * 此处连接503，504等错误的时候异常处理
         */
        if (e instanceof HttpException) { //   HTTP错误
            HttpException httpException = (HttpException) e;
            if(httpException.response()!=null){
                onException(BAD_NETWORK, "未知错误（"+httpException.code()+")");
            }else {
                onException(BAD_NETWORK, "网络不稳定，获取服务器端数据失败。请稍后再试！");
            }
        } else if (e instanceof ConnectException||e instanceof UnknownHostException) { // 连接错误
            onException(CONNECT_ERROR, "网络不稳定，连接服务失败。请稍后再试!");
        } else if (e instanceof InterruptedIOException) { //  连接超时
            onException(CONNECT_TIMEOUT, "服务比较拥堵，连接服务失败,请稍后再试!");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) { //  解析错误
            onException(CLINET_PARSE_ERROR, "数据类型异常，解析数据失败，请联系客服");
            e.printStackTrace();
        }else if (e instanceof ApiException) {
            LogUtil.e("onError ===ApiException====",String.format("异常信息：%s ", ((ApiException) e).getErrorCode()));
            switch (((ApiException) e).getErrorCode()) {
                case CONNECT_NOT_LOGIN:
                    onException(CONNECT_NOT_LOGIN, "");
                    break;
                case PARSE_ERROR:
                    onException(PARSE_ERROR,"解析数据失败");
                    break;
                case OTHER_EXCEPTION:
                    onException(OTHER_EXCEPTION, ((ApiException) e).getMessage());
                    break;
                default:
                    onException(OTHER_MESSAGE, ((ApiException) e).getMessage());
                    break;
            }
        } else {
            // A null throwable fails every instanceof test above and lands here, so it is reported
            // as OTHER_EXCEPTION.
            if(e!=null){
                onException(OTHER_MESSAGE, e.getMessage());
            }else {
                onException(OTHER_EXCEPTION, "未知错误");
            }
        }
    }


    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

    public abstract void onRequestError(int ErrorCode, String msg);

    private void onException(int code, String msg) {
        BaseModel baseModel = new BaseModel(msg,code);
        // The network check runs on every error and can override the mapped code. For example, a
        // timeout (1005) while the ping fails is reported as 100000.
        if(!NetWorkUtils.isAvailableByPing()){
            baseModel.setErrcode(NETWORK_ERROR);
            baseModel.setErrmsg(""+msg);
        }
        // Subclasses get onRequestError before the view receives the model through onErrorCode.
        onExceptions(baseModel,baseModel.getErrmsg());
        if( view!=null) view.onErrorCode(baseModel);
    }


    /**
     *  异常处理
     */
    private void onExceptions(BaseModel baseModel, String msg) {
        switch (baseModel.getErrcode()) {
            case CONNECT_ERROR:
                onRequestError(CONNECT_ERROR, msg);
                break;
            case CONNECT_TIMEOUT:
                onRequestError(CONNECT_TIMEOUT, msg);
                break;
            case BAD_NETWORK:
                onRequestError(BAD_NETWORK, msg);
                break;
            // An empty OTHER_MESSAGE is dropped, so the subclass is not called with a blank error.
            case OTHER_MESSAGE:
                if(!StringTools.isEmpty(msg)){
                    onRequestError(OTHER_MESSAGE, msg);
                }
                break;
            case NETWORK_ERROR:
                onRequestError(NETWORK_ERROR, msg);
                break;
            case PARSE_ERROR:
                onRequestError(PARSE_ERROR, msg);
                break;
            case CLINET_PARSE_ERROR:
                onRequestError(CLINET_PARSE_ERROR, msg);
                break;
            case OTHER_EXCEPTION:
                onRequestError(OTHER_EXCEPTION, msg);
                break;
            // Not-logged-in never reaches onRequestError. Only the view's onErrorCode hears about
            // it.
            case CONNECT_NOT_LOGIN:
                break;
        }
    }
}
