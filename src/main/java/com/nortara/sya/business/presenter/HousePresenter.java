/*
 * Issues the home-screen requests, each as a fresh parameter map passed through RSAEncryption and
 * then commentRequest with a tag. They cover profile, coin unit, step and distance submission,
 * today's phone and band data, activity sign-up, messages, carousel images, tasks, products, pay
 * signing and the two home data calls. onSuccessCallback matches the tag against the fields below.
 * Only the getBaseCurrencySumbit, getBaseCurrencySumbit1, one and two tags call HouseView, so the
 * view must implement HouseView before those replies arrive.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.HouseView;

import java.util.HashMap;
import java.util.Map;

public class HousePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * Tag strings compared in onSuccessCallback; note that PersonalInformation's value differs
     * from its name, and getMyActivityAdd is used as both the request path and the tag.
     */
    public final String PersonalInformation="MyPresenterPersonalInformation";//个人信息
    public final String getBaseCurrency="getBaseCurrency";//获取基数的单位
    public final String getBaseCurrencySumbit="getBaseCurrencySumbit";//基数的一键提交
    public final String getBaseCurrencySumbit1="getBaseCurrencySumbit1";//基数的一键提交
    public final String getBaseCurrencyToDay="getBaseCurrencyToDay";//当天单元的今日手机和手环里面的数据
    public final String getMyActivityAdd = "/task/myactivityadd"; //报名接口

    private final String PositionTwoPresenter="PositionTwoPresenter";
    private final String getMsg="getMsg";
    private final String getShuffling="getShuffling";
    public final String getTaskMy="getTaskMy";
    private final String getShopping="getShopping";
    public final String getWxPay="getWxPay";
    /**
     * one and two tag the getOne and getTwo requests, whose replies go to onOneSuccess and
     * onTwoSuccess.
     */
    public final String one="one";
    public final String two="two";

    public HousePresenter(BaseView baseView) {
        super(baseView);
    }

    /*
     *获取个人信息
     */
    public void getPersonalInformation(String memberid,String idcode,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Needs only member id and device code; the reply is matched by the PersonalInformation
        // tag.
        commentRequest(apiServer.PersonalInformation("/my/myinfo", data), PersonalInformation, showLoading);
    }

    /*
    //获取基数的单位
    */
    public void getBaseCurrency(String memberid,String idcode,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Tagged getBaseCurrency and built from the same two identity fields as the profile
        // request.
        commentRequest(apiServer.getBaseCurrency("/task/getcoinunit", data), getBaseCurrency, showLoading);
    }


    /*
     *  基数的一键提交
     *  addtimes      日期
     *  mobile_steps    手机-步数
     *  mobile_distanse 手机-距离
     *  bracelet_steps  手环-步数
     *  bracelet_distanse 手环-距离
     */
    public void getBaseCurrencySumbit(String memberid,String idcode,String addtimes,String mobileSteps,String mobileDistanse,String braceletSteps,String braceletDistanse,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("addtimes", addtimes);
        data.put("mobile_steps",mobileSteps);
        data.put("mobile_distanse",mobileDistanse);
        data.put("bracelet_steps",braceletSteps);
        data.put("bracelet_distanse", braceletDistanse);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // The map keys, including the spelling distanse, are the field names sent, so renaming
        // them changes the request. This overload adds false and the fixed message 正在存入中，请稍等 after
        // showLoading.
        commentRequest(apiServer.getBaseCurrencySumbit("/task/getcoinforsteps", data), getBaseCurrencySumbit, showLoading,false,"正在存入中，请稍等");
    }
    /**
     * Same map, endpoint and extra arguments as getBaseCurrencySumbit; only the
     * getBaseCurrencySumbit1 tag differs, which routes the reply to onBaseCurrencySumbit1 instead
     * of onBaseCurrencySumbit.
     */
    public void getBaseCurrencySumbit1(String memberid,String idcode,String addtimes,String mobileSteps,String mobileDistanse,String braceletSteps,String braceletDistanse,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("addtimes", addtimes);
        data.put("mobile_steps",mobileSteps);
        data.put("mobile_distanse",mobileDistanse);
        data.put("bracelet_steps",braceletSteps);
        data.put("bracelet_distanse", braceletDistanse);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        commentRequest(apiServer.getBaseCurrencySumbit("/task/getcoinforsteps", data), getBaseCurrencySumbit1, showLoading,false,"正在存入中，请稍等");
    }

    /*
     *  当天单元的今日手机和手环里面的数据
     */
    public void getBaseCurrencyToDay(String memberid,String idcode,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Reads the current day's figures from /task/coinandsteps under the getBaseCurrencyToDay
        // tag.
        commentRequest(apiServer.getBaseCurrencyToDay("/task/coinandsteps", data), getBaseCurrencyToDay, showLoading);
    }

    /*
     *  参加活动统一接口
     */
    public void getMyActivityAdd(String memberid,String idcode,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Because getMyActivityAdd is both the path and the tag, changing that field changes the
        // endpoint and the callback match together.
        commentRequest(apiServer.myActivityAdd(getMyActivityAdd, data), getMyActivityAdd, showLoading);
    }

    /**
     * 获取消息列表
     */
    public void getMsg(String memberid,String idcode, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Tagged getMsg; only the identity fields are sent to /notice/indexlist.
        commentRequest(apiServer.getMessage("/notice/indexlist", data), getMsg, showLoading);
    }

/*
     *获取轮播图
     */
    public void getshuffling(String memberid,String idcode,String topN,String areaid,String x,String y,String cityName, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("topN", topN);
        data.put("cityName", cityName);
        data.put("areaid", areaid);
        data.put("x", x);
        data.put("y", y);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Location fields x, y, areaid and cityName are sent alongside topN exactly as received;
        // the method name is getshuffling but the tag field is getShuffling.
        commentRequest(apiServer.getshuffling("/msg/flash", data), getShuffling, showLoading);
    }

    /*
     *获取最新任务
     */
    public void getTaskMy(String memberid,String idcode, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);

        // Tagged getTaskMy, whose field is public, so callers can compare against it too.
        commentRequest(apiServer.TaskScrollMy("/task/mytasklist", data), getTaskMy, showLoading);
    }



    /**
     * 获取商品列表
     * @param memberid<会员ID>
     * @param idcode<当前手机的唯一码>
     * @param cateid<分类ID>
     * @param page<页码>
     * @param pageSize
     * @param attr<排序属性>
     * @param sort<排序方法>
     * @param sorttype<排序类型>
     */
    public void getShopping(String memberid,String idcode,String cateid,String page,String pageSize,String attr,String sort,String sorttype, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid",memberid);
        data.put("idcode",idcode);
        data.put("cateid",cateid);
        data.put("page",page);
        data.put("pageSize",pageSize);
        data.put("attr",attr);
        data.put("sort",sort);
        data.put("sorttype",sorttype);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Builds the same map and endpoint as HelpProductionPresenter.getShopping but uses this
        // class's private getShopping tag.
        commentRequest(apiServer.getShopping("/shops/goodslist", data), getShopping, showLoading);
    }

    /**
     * 购买商品
     * @param memberid<会员ID>
     * @param idcode<当前手机的唯一码>
     * @param subject<商品名称>
     * @param out_trade_no<订单号>
     *
     */
    public void getWxPay(String memberid,String idcode,String subject,String out_trade_no, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid",memberid);
        data.put("idcode",idcode);
        data.put("subject",subject);
        data.put("out_trade_no",out_trade_no);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // out_trade_no and subject come from the caller; this method builds no order number itself
        // and only forwards them to /payhtml/wxpaysign.
        commentRequest(apiServer.getPay("/payhtml/wxpaysign", data), getWxPay, showLoading);
    }


    @Override
    public void onSuccessCallback(String tag, final Object object, Object extra) {
        // Tags are compared in order with equals, and every value is distinct, so at most one
        // branch runs; a null tag throws NullPointerException, and an unknown tag is ignored.
        if (tag.equals(PersonalInformation)) {//个人信息

        }else if (tag.equals(PositionTwoPresenter)) {

        }else if (tag.equals(getShuffling)) {//轮播

        }else if (tag.equals(getBaseCurrency)) {//基数的单位

        }else if (tag.equals(getBaseCurrencySumbit)) {//基数的一键提交
            ((HouseView)baseView).onBaseCurrencySumbit((BaseModel)object);
        }else if (tag.equals(getBaseCurrencySumbit1)) {//基数的一键提交
            ((HouseView)baseView).onBaseCurrencySumbit1((BaseModel)object);
        }else if (tag.equals(getBaseCurrencyToDay)) {//今日手机和手环的数据

        }else if (tag.equals(getTaskMy)) {//得到最新任务

        }else if (tag.equals(getWxPay)) {

        }else if (tag.equals(getShopping)) {

        }else if (tag.equals(getMyActivityAdd)) {

        }else if (tag.equals(getMsg)) {//获取消息

        }else if (tag.equals(one)) {
            ((HouseView)baseView).onOneSuccess((BaseModel)object);
        }else if (tag.equals(two)) {
            ((HouseView)baseView).onTwoSuccess((BaseModel)object);
        }
    }

    /**
     * 首页数据请求
     */
    public void getOne(String memberid,String idcode,String areaid,String topN,String x,String y,String cateid,String cityName,String attr, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("areaid", areaid);
        data.put("topN", topN);
        data.put("x", x);
        data.put("y", y);
        data.put("cateid", cateid);
        data.put("cityName", cityName);
        data.put("attr", attr);
        RSAEncryption(data);
        // Sends location fields (x, y, areaid, cityName) together with the catalog fields cateid
        // and attr in one call to /msg/index_flash; the reply is tagged one and reaches
        // onOneSuccess.
        commentRequest(apiServer.One("/msg/index_flash", data), one, showLoading);
    }
    /**
     * 首页数据请求
     */
    public void getTwo(String memberid, String idcode, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        RSAEncryption(data);
        // Sends only the member id and device code to /task/index_info; the reply is tagged two
        // and reaches onTwoSuccess.
        commentRequest(apiServer.Two("/task/index_info", data), two, showLoading);
    }
}
