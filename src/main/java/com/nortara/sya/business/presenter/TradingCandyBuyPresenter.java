/*
 * Loads the member's sale listings from /coinsale/coinmysalelist and cancels a listing through
 * /coinsale/mysalecancel, passing results to a TradingCandyBuyView. Each request fills a map,
 * calls RSAEncryption and sends it through commentRequest under a tag. onSuccessCallback sends
 * both list tags to onSuccess and the cancel tag to onCoinsaleMysaleCancel.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;
import com.nortara.sya.business.viewinterface.TradingCandyBuyView;

import java.util.HashMap;
import java.util.Map;

public class TradingCandyBuyPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public TradingCandyBuyPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * The two list tags separate type 1 and type 2 requests, though the callback treats them
     * alike.
     */
    public final String TradingCandyBuy = "TradingCandyBuyPresenter";
    public final String TradingCandyBuy2 = "TradingCandyBuyPresenter2";
    /**
     * This tag is also the cancel endpoint path, written again as a literal in
     * onTradingCandyBuyCancel.
     */
    public final String CoinsaleMysalecancel = "/coinsale/mysalecancel";
    private Object obj;
    /**
     * 购买页面的数据
     * @param memberId
     * @param idCode
     * @param page
     * @param pageSize
     * @param type
     */
    public void onTradingCandyBuy(String memberId,String idCode,String page,String pageSize,String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("beginprice", "");
        params.put("endprice", "");
        params.put("beginnums", "");
        params.put("endnums", "");
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // type selects the tag: "1" gives TradingCandyBuy and "2" gives TradingCandyBuy2, both on
        // the same endpoint. Any other value, such as "3", builds the map and passes it through
        // RSAEncryption but sends nothing. A null type throws NullPointerException here, after
        // RSAEncryption has run.
        if(type.equals("1")){
            commentRequest(apiServer.mTradingCandyBuyPresenter("/coinsale/coinmysalelist", params), TradingCandyBuy);
        }else if(type.equals("2")){
            commentRequest(apiServer.mTradingCandyBuyPresenter("/coinsale/coinmysalelist", params), TradingCandyBuy2);
        }

    }

    /**
     * 取消出糖
     * @param memberId
     * @param idCode
     * @param coinsaleId
     */
    public void onTradingCandyBuyCancel(String memberId,String idCode,String coinsaleId,TradingCandyBuyEntity tradingCandyBuyEntity) {
        obj =tradingCandyBuyEntity;
        Map<String, Object> params = new HashMap<>();
        // The coinsaleId argument is sent under the key coinmysaleid.
        params.put("coinmysaleid", coinsaleId);
        params.put("idcode", idCode);
        params.put("memberid", memberId);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // Uses the three-argument commentRequest with true, and the tag has the same text as the
        // path literal.
        commentRequest(apiServer.coinsaleMysalecancel("/coinsale/mysalecancel", params), CoinsaleMysalecancel,true);

    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Only the cancel branch passes interfaceType on to the view, together with the body.
        if (tag.equals(TradingCandyBuy)) {
            ((TradingCandyBuyView)baseView).onSuccess((BaseModel)body);
        }else if(tag.equals(TradingCandyBuy2)){
            ((TradingCandyBuyView)baseView).onSuccess((BaseModel)body);
        }else if(tag.equals(CoinsaleMysalecancel)){
            ((TradingCandyBuyView)baseView).onCoinsaleMysaleCancel((BaseModel)body,interfaceType);
        }
    }
}
