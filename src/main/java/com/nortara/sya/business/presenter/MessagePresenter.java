/*
 * Builds parameter maps for the notice endpoints and sends each one through the inherited request
 * pipeline. Those endpoints add, list, read and answer notices. Each request method fills a
 * HashMap, passes it to RSAEncryption, and hands the apiServer call to commentRequest, using the
 * endpoint path as the tag. onSuccessCallback matches that tag against four path constants and
 * casts the shared baseView to the view interface that expects the result, so the constructor's
 * view must implement the interface for every request it triggers.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {


    /**通知列表*/
    public static final String NOTICE_LIST = "/notice/list";
    /**通知的信息*/
    public static final String NOTICE_DETAIL = "/notice/detail";
    /**邀请加入俱乐部 同意和拒绝*/
    public static final String NOTICE_DOTYPE = "/notice/dotype";

    /**申请加入俱乐部或团队*/
    public static final String NOTICE_ADD =  "/notice/add";
    public static final String NOTICE_INDEXLIST = "/notice/indexlist";


    /**
     * 邀请加入 view
     */
    public MessagePresenter(MeassageView.InvitationView view){
        // All three constructors just pass the view up. onSuccessCallback later casts baseView by
        // tag, so a presenter built with an InvitationView and then used for NOTICE_LIST throws
        // ClassCastException unless that object also implements NoticeListView.
        super(view);
    }

    /**
     * 通知列表 view
     */
    public MessagePresenter(MeassageView.NoticeListView view){
        super(view);
    }
    /**
     * 通知详情 view
     */
    public MessagePresenter(MeassageView.NoticeDetailView view){
        super(view);
    }



    /**
     * 邀请加入俱乐部/加入接口
     *
     * @param sendmemberid    发送人ID
     * @param receivememberid 接收人ID
     * @param type            类型
     * @param typeid          类型的ID
     * @param mIsShow         是否显示dialog
     */
    public void noticeAddClubOrRequest(String sendmemberid, String receivememberid,
                                       String type, String typeid,
                                       boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("sendmemberid", sendmemberid);
        map.put("receivememberid", receivememberid);
        map.put("type", type);
        map.put("typeid", typeid);
        // Of the four requests in this class, only this one also carries the
        // MSG_SEND_KEY_TRUE_QU_BUKEJI flag set to true.
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // The last argument is fixed to false here, while noticeListRequest forwards its
        // isNeedCodeView. The path constant is both the endpoint and the tag that
        // onSuccessCallback matches.
        commentRequest(apiServer.noticeAddClubOrTeam(NOTICE_ADD, map), NOTICE_ADD, mIsShow,false);
    }




    /**
     * 通知列表接口
     *
     * @param memberid 用户id
     * @param idcode   唯一loginid
     * @param type     类型
     * @param page     页数
     * @param pageSize 每页条数
     * @param mIsShow  是否显示dialog
     */
    public void noticeListRequest( String memberid, String idcode,String type, String page,
                                                 String pageSize,boolean mIsShow, boolean isNeedCodeView) {
        // page and pageSize are sent as the strings passed in, with no range check or default
        // applied here.
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", type);

        //request
        RSAEncryption(map);
        commentRequest(apiServer.noticeList(NOTICE_LIST, map), NOTICE_LIST, mIsShow, isNeedCodeView);
    }

    /**
     * 通知的详细信息
     *
     * @param memberid 用户id
     * @param idcode   唯一loginid
     * @param id       id
     */
    public void noticeDetailRequest(String memberid, String idcode,
                                                  String id, boolean mIsShow) {
        // Sends the same three keys as noticeDotypeRequest; only the path, and so the tag,
        // differs.
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("id", id);

        //request
        RSAEncryption(map);
        commentRequest(apiServer.noticeDetail(NOTICE_DETAIL, map), NOTICE_DETAIL, mIsShow,false);
    }

    /**
     * 点击同意还是拒绝对应的id
     *
     * @param memberid 用户id
     * @param idcode   唯一loginid
     * @param id       id
     */
    public void noticeDotypeRequest(String memberid, String idcode,
                                                  String id,boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("id", id);

        //request
        RSAEncryption(map);
        // The result goes to onNoticeDotypeSuccess on a NoticeDetailView, the same interface that
        // receives detail results.
        commentRequest(apiServer.noticeDotype(NOTICE_DOTYPE, map), NOTICE_DOTYPE, mIsShow, false);
    }



    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {

        // Each branch repeats the StringTools.isNotNull check before equals. A tag matching none
        // of the four constants, NOTICE_INDEXLIST included, is ignored. body is cast to BaseModel,
        // so any other response type throws ClassCastException.
        if (StringTools.isNotNull(tag)&&tag.equals(NOTICE_ADD)){
            ((MeassageView.InvitationView) baseView).onInvitationAddClubOrTeamSuccess(((BaseModel) body));
        } else if (StringTools.isNotNull(tag)&&tag.equals(NOTICE_LIST)){
            ((MeassageView.NoticeListView) baseView).onNoticeListSuccess(((BaseModel) body));
        } else if (StringTools.isNotNull(tag)&&tag.equals(NOTICE_DETAIL)) {
            ((MeassageView.NoticeDetailView) baseView).onNoticeDetailSuccess(((BaseModel) body));
        }else if (StringTools.isNotNull(tag)&&tag.equals(NOTICE_DOTYPE)) {
            ((MeassageView.NoticeDetailView) baseView).onNoticeDotypeSuccess(((BaseModel) body));
        }
    }

}
