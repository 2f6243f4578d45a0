/*
 * Drives the after-sales screens: listing refunds, loading one, starting, submitting or cancelling
 * a refund, uploading an image and sending an express number. Every request method fills a
 * HashMap, runs RSAEncryption on it, and passes the apiServer call to commentRequest tagged with
 * the bare path. Most URLs are resolved through ModuelUrlType with BUSINESS_CIRCLE_MODULE, while
 * the image upload uses the raw path. onSuccessCallback turns the tag into an index, then the
 * index into a call on MyAfterSalesServiceView for the list or MyAfterSalesDetailsView for every
 * other result, casting the one shared baseView each time.
 */
package com.nortara.sya.business.presenter;

import android.graphics.Bitmap;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.MyAfterSalesView;

import java.util.HashMap;
import java.util.Map;

public class MyAfterSalesPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {


    /**
     * Accepts any BaseView. The list result needs a MyAfterSalesServiceView and every other result
     * a MyAfterSalesDetailsView, so one view object used for both kinds of request must implement
     * both.
     */
    public MyAfterSalesPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * 获取售后服务
     * @param memberid
     * @param idcode
     * @param page
     * @param pageSize
     * @param mIsShow
     */
    public void myAfterSalesServiceRequest(String memberid, String idcode,
                                           String page, String pageSize,
                                           boolean mIsShow, boolean isNeedCodeView) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        // Only the list and detail requests add the MSG_SEND_KEY_TRUE_QU_BUKEJI flag; the start,
        // submit, upload, cancel and express-number maps omit it.
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // The tag stays the bare "/my/refundList" while the URL is resolved through ModuelUrlType.
        // The switch in onSuccessCallback matches the bare string, so both must change together.
        commentRequest(apiServer.myAfterSalesServiceRequest(ModuelUrlType.getModuelUrlTypeURI("/my/refundList", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/refundList", mIsShow, isNeedCodeView);
    }


    /**
     * 售后详情
     *
     * @param memberid
     * @param idcode
     * @param id
     * @param mIsShow
     */
    public void myAfterSalesDetailsRequest(String memberid, String idcode,
                                           String id, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("id", id);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.myAfterSalesDetailsRequest(ModuelUrlType.getModuelUrlTypeURI("/my/refundDetail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/refundDetail", mIsShow, true);
    }

    /**
     * 点击开始售后
     *
     * @param memberid
     * @param idcode
     * @param id
     * @param mIsShow
     */
    public void myAfterSalesStartRequest(String memberid, String idcode,
                                         String id, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        // The id argument is sent under the key orderId here and in the submit and cancel
        // requests, whereas the detail request sends it as id.
        map.put("orderId", id);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.myAfterSalesStartRequest(ModuelUrlType.getModuelUrlTypeURI("/my/startRefund", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/startRefund", mIsShow, true);
    }

    /**
     * 提交售后
     *
     * @param memberid
     * @param idcode
     * @param id
     * @param mIsShow
     */
    public void myAfterSalesDetailsSumbitRequest(String memberid, String idcode,
                                                 String id, String description, String refundId,
                                                 String image, String expressId, String expressName, String expressNo, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("orderId", id);
        map.put("description", description);
        map.put("refundId", refundId);
        map.put("image", image);
        map.put("expressId", expressId);
        map.put("expressName", expressName);
        map.put("expressNo", expressNo);
        //request
        RSAEncryption(map);
        // Uses the three-argument commentRequest, so unlike the list and detail calls no fourth
        // flag is passed.
        commentRequest(apiServer.myAfterSalesDetailsSumbitRequest(ModuelUrlType.getModuelUrlTypeURI("/my/submitRefund", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/submitRefund", mIsShow);
    }


    /**
     * 上传图片
     *
     * @param base64Image 图片base64
     * @param doc         文件类型 图片
     * @param bitmap      压缩图
     * @param mShow       是否显示DIALOG
     */
    public void updataImageFile(String base64Image, String doc,
                                Bitmap bitmap, boolean mShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("base64", base64Image);
        map.put("doc", doc);
        //request
        RSAEncryption(map);
        // The only call here that uses the six-argument commentRequest, which also takes a
        // progress message and the compressed bitmap.
        commentRequest(apiServer.teamImageUpdataFile("/my/uploadimg", map), "/my/uploadimg", mShow, false,  "正在上传图片，请等待...", bitmap);
    }

    /**
     * 取消售后
     *
     * @param memberid
     * @param idcode
     * @param id
     * @param mIsShow
     */
    public void myAfterSaleCancelRequest(String memberid, String idcode,
                                                       String id, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("orderId", id);
        //request
        RSAEncryption(map);
        // Goes through apiServer.myAfterSalesDetailsSumbitRequest like the submit request; only
        // the resolved path and the tag tell the two apart.
        commentRequest(apiServer.myAfterSalesDetailsSumbitRequest(ModuelUrlType.getModuelUrlTypeURI("/my/cancelRefund", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/cancelRefund", mIsShow);
    }


    /**
     * 提交快递单号
     *
     * @param orderId
     * @param expno
     * @param mIsShow
     */
    public void myAfterSaleApplyRefundRequest(String expno, String orderId,
                                              boolean mIsShow) {
        // Unlike the other requests, this map has no memberid or idcode, only the express number
        // and the order id.
        Map<String, Object> map = new HashMap<>();
        map.put("expressNo", expno);
        map.put("orderId", orderId);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.myAfterSalesDetailsSumbitRequest(ModuelUrlType.getModuelUrlTypeURI("/my/setExpressNo", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/setExpressNo", mIsShow);
    }


    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        int mItemId;
        // A null tag throws NullPointerException in the String switch.
        switch (tag) {
            case "/my/refundList":
                //售后服务
                mItemId = 0;
                break;
            case "/my/refundDetail":
                //售后详情
                mItemId = 1;
                break;
            case "/my/submitRefund":
                //售后详情 提交
                mItemId = 2;
                break;
            case "/my/startRefund":
                //点击开始售后
                mItemId = 3;
                break;
            case "/my/uploadimg":
                //图片上传
                mItemId = 4;
                break;
            case "/my/cancelRefund":
                //取消售后
                mItemId = 5;
                break;
            case "/my/setExpressNo":
                //提交快递单号
                mItemId = 6;
                break;

            default:
                mItemId = -1;
                break;
        }
        // Several tags share a callback. refundDetail and startRefund both reach
        // onMyAfterSalesDetailsSuccess, and submitRefund and setExpressNo both reach
        // onMyAfterSalesDetailsSumbitSuccess, so the view cannot tell those pairs apart from the
        // callback alone.
        switch (mItemId) {
            case 0:
                ((MyAfterSalesView.MyAfterSalesServiceView) baseView).onMyAfterSalesServiceSuccess(((BaseModel) body));
                break;
            case 1:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterSalesDetailsSuccess(((BaseModel) body));
                break;
            case 2:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterSalesDetailsSumbitSuccess(((BaseModel) body));
                break;
            case 3:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterSalesDetailsSuccess(((BaseModel) body));
                break;
            // interfaceType is forwarded with the body only for the upload result; every other
            // case drops it.
            case 4:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterUpdataImageSumbitSuccess(((BaseModel) body), interfaceType);
                break;
            case 5:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterSalesCancelSuccess(((BaseModel) body));
                break;
            case 6:
                ((MyAfterSalesView.MyAfterSalesDetailsView) baseView).onMyAfterSalesDetailsSumbitSuccess(((BaseModel) body));
                break;

            default:
                break;
        }
    }
}
