/*
 * Turns club screen actions into server requests and routes the replies back to the screen. Each
 * request method copies its arguments into a HashMap, passes the map through RSAEncryption,
 * resolves a path to a URI with ModuelUrlType, and hands the apiServer call to commentRequest with
 * a string tag. When a request succeeds, onSuccessCallback receives that tag and picks the
 * ClubView callback to run. The tag, not the URL, decides the route, so each request and its
 * callback branch must use the same constant. Every reply is cast from the view given to the
 * constructor.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ClubView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constructor accepts one ClubView interface, but onSuccessCallback casts baseView to
 * whichever interface the reply's tag belongs to. A presenter should therefore only issue requests
 * whose replies go to an interface its view implements. For example, one built from a ClubListView
 * that calls clubCreat gets a ClassCastException when the create reply is cast to ClubCreateView,
 * unless the same object implements both.
 */
public class ClubPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public static final String CLUB_NEARCLUB = "/club/nearclub";             //附近俱乐部列表
    public static final String CLUB_MY_LOADIMG = "/my/uploadimg";             //上传图片
    public static final String CLUB_MY_LOADIMG_MORE = "/my/uploadimg_more";             //上传图片
    public static final String CLUB_CREATE = "/club/create";                  //创建俱乐部
    public static final String CLUB_DETAIL = "/club/detail";                  //获取俱乐部详情
    public static final String CLUB_JOINCLUB = "/clubjoinclub";               //加入俱乐部
    public static final String CLUB_CHECKCLUBMEMBER = "/club/checkclubmember";  //验证是否添加 俱乐部
    public static final String CLUB_EDITCLUB = "/club/editclub";              //编辑俱乐部
    public static final String CLUB_DEL = "/club/del";              //删除俱乐部
    public static final String CLUB_MENBERLIST = "/club/memberlist";              //俱乐部成员列表
    public static final String CLIUB_DELMEMBER = "/club/delmember";              //删除俱乐部成员
    /**
     * This value is only a tag. clubPerson1DelRequest calls the CLIUB_DELMEMBER endpoint but
     * labels the reply with this value, so it reaches the details view instead of the member list
     * view.
     */
    public static final String CLIUB_DELMEMBER_BACK = "/club/delmember_back";
    public static final String CLUB_AUTHSTORE = "/club/authstore";              //申请认证
    public static final String CLUB_ADDARTICLE = "/club/addarticle";              //添加文章
    public static final String CLUEDELARTICLE = "/club/delarticle";              //删除文章
    public static final String CLUB_ARTICLELIST = "/club/articlelist";              //获取文章列表
    public static final String CLUB_MYARTICLELIST = "/club/myarticlelist";              //获取个人文章列表
    public static final String CLUB_ARTICLEDETAIL = "/club/articledetail";              //获取文章详情



    /**
     * Tag for the getAddress reply; onSuccessCallback matches it to send the region data to
     * ClubListView.onSuccess.
     */
    private final String PositionTwoPresenter = "PositionTwoPresenter";
    public ClubPresenter(ClubView.ClubListView clubListView) {
        super(clubListView);
    }

    public ClubPresenter(ClubView.ClubCreateView clubCreateView) {
        super(clubCreateView);
    }

    public ClubPresenter(ClubView.ClubDetailsView clubDetailsView) {
        super(clubDetailsView);
    }

    public ClubPresenter(ClubView.ClubPersonView clubPersonView) {
        super(clubPersonView);
    }

    public ClubPresenter(ClubView.ClubAuthenticationCreate clubView) {
        super(clubView);
    }

    /**
     * Requests nearby clubs around the coordinates x and y, with page and pageSize for paging. It
     * is the only request here that passes true as the fourth argument of commentRequest; the
     * others pass false or use the shorter form.
     */
    public void clubListRequest(String name,String memberid,String idcode,int page,int pageSize,double x,double y,String cityid,String cityName,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("name",name);
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("page",page);
        map.put("pageSize",pageSize);
        map.put("x",x);
        map.put("y",y);
        map.put("cityid",cityid);
        map.put("cityName",cityName);
        // Flag entry that goes into the map with the parameters before RSAEncryption. The image
        // uploads are the only requests in this class that leave it out.
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);

        commentRequest(apiServer.clubList(ModuelUrlType.getModuelUrlTypeURI(CLUB_NEARCLUB, ModuelUrlType.DEFAILT_MODULE), map), CLUB_NEARCLUB,show,true);
    }

    /**
     * Uploads one base64 image under the given doc type. Its reply is tagged CLUB_MY_LOADIMG and
     * goes to ClubCreateView.onClubUpdataImageSuccess, and the loading text is a fixed message.
     */
    public void updataImageFile(String imageFile, String type,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("base64", imageFile);
        map.put("doc", type);
        RSAEncryption(map);
        commentRequest(apiServer.teamImageUpdataFile(ModuelUrlType.getModuelUrlTypeURI(CLUB_MY_LOADIMG, ModuelUrlType.DEFAILT_MODULE), map),CLUB_MY_LOADIMG,show, false,"正在上传图片，请等待...");
    }
    /**
     * Shorthand for the positioned upload with position 1, so the loading text names the first
     * picture.
     */
    public void updataImageFile(String imageFile, String type, Object mTag,boolean show){
        updataImageFile( imageFile,  type,  mTag, 1, show);


    }
    /**
     * Uses the same endpoint as the single upload, but the reply is tagged CLUB_MY_LOADIMG_MORE
     * and carries mTag back to ClubAuthenticationCreate.onClubUpdataImageSuccess, so the screen
     * can tell which picture finished. position only feeds the loading text: position 3 gives
     * "正在上传第3张图片，请等待...".
     */
    public void updataImageFile(String imageFile, String type, Object mTag,int position,boolean show){
        Map map = new HashMap<>();
        map.put("base64", imageFile);
        map.put("doc", type);
        RSAEncryption(map);
        commentRequest(apiServer.teamImageUpdataFile(ModuelUrlType.getModuelUrlTypeURI(CLUB_MY_LOADIMG, ModuelUrlType.DEFAILT_MODULE), map),CLUB_MY_LOADIMG_MORE,show, false, "正在上传第" + position + "张图片，请等待...", mTag);
    }

    /**
     * Creates a club. Unlike clubListRequest, x and y arrive as strings and go into the map
     * unchanged, and clubname is sent under the key name.
     */
    public void clubCreat(String memberid,String idcode,String clubname,String proid,String cityid
            ,String areaid,String intro,String logo,String x ,String y ,String cityName,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("name",clubname);
        map.put("intro",intro);
        map.put("proid",proid);
        map.put("cityid",cityid);
        map.put("areaid",areaid);
        map.put("cityName",cityName);
        map.put("x",x);
        map.put("y",y);
        map.put("logo",logo);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.clubCreate(ModuelUrlType.getModuelUrlTypeURI(CLUB_CREATE, ModuelUrlType.DEFAILT_MODULE), map), CLUB_CREATE,show,false,"正在提交数据，请等待...");
    }

    public void clubDetailsRequest(String memberid,String idcode,String clubid,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("clubid",clubid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.clubDetail(ModuelUrlType.getModuelUrlTypeURI(CLUB_DETAIL, ModuelUrlType.DEFAILT_MODULE), map), CLUB_DETAIL,show, false);
    }
    /**
     * Asks whether the member already belongs to clubid; the reply goes to
     * ClubDetailsView.onIsAddClubSuccess.
     */
    public void isAddClubRequest(String memberid,String idcode,String clubid,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("clubid",clubid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.isAddJlub(ModuelUrlType.getModuelUrlTypeURI(CLUB_CHECKCLUBMEMBER, ModuelUrlType.DEFAILT_MODULE), map), CLUB_CHECKCLUBMEMBER,show,false);
    }
    public void joinClubRequest(String memberid,String idcode,String clubid,String cityid,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("clubid",clubid);
        map.put("cityid",cityid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // The URL comes from the literal path, while the reply is tagged CLUB_JOINCLUB, the value
        // onSuccessCallback compares against. Keep the tag and that branch in step if either
        // changes.
        commentRequest(apiServer.joinClub(ModuelUrlType.getModuelUrlTypeURI("/club/joinclub", ModuelUrlType.DEFAILT_MODULE), map), CLUB_JOINCLUB,show,false);
    }
    /**
     * Edits the name, intro and logo of clubid. The reply goes to
     * ClubCreateView.onEditClubSuccess, so the create screen handles both creating and editing.
     */
    public void editClubRequest(String memberid,String idcode,String clubid,String clubName,String intro
            ,String logo,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("clubid",clubid);
        map.put("name",clubName);
        map.put("intro",intro);
        map.put("logo",logo);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.editClub(ModuelUrlType.getModuelUrlTypeURI(CLUB_EDITCLUB, ModuelUrlType.DEFAILT_MODULE), map), CLUB_EDITCLUB,show,false);
    }
    /**
     * Deletes clubid for the member; the reply goes to ClubDetailsView.onDeleteClubSuccess.
     */
    public void deleteClubRequest(String memberid,String idcode,String clubid,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("clubid",clubid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.deleteClub(CLUB_DEL, map), CLUB_DEL,show,false);
    }
    /**
     * Here page and pageSize are strings, unlike in clubListRequest. The reply goes to
     * ClubPersonView.onClubPersonListSuccess.
     */
    public void clubPersonListRequest(String clubid,String name,String page,String pageSize,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize",pageSize);
        map.put("page",page);
        map.put("clubid",clubid);
        map.put("name",name);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.personListClub(ModuelUrlType.getModuelUrlTypeURI(CLUB_MENBERLIST, ModuelUrlType.DEFAILT_MODULE), map), CLUB_MENBERLIST,show,false);
    }
    /**
     * memberids is sent as a single string; the reply goes to
     * ClubPersonView.onDelClubPersonSuccess.
     */
    public void clubPersonDelRequest(String clubid,String memberids,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("clubid",clubid);
        map.put("memberids",memberids);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.deleteClubPerson(ModuelUrlType.getModuelUrlTypeURI(CLIUB_DELMEMBER, ModuelUrlType.DEFAILT_MODULE), map), CLIUB_DELMEMBER,show,false);
    }
    /**
     * Sends the same member removal as clubPersonDelRequest to the same endpoint. It tags the
     * reply CLIUB_DELMEMBER_BACK, so the reply goes to ClubDetailsView.onDelClubPersonBackSuccess
     * instead of the member list view.
     */
    public void clubPerson1DelRequest(String clubid,String memberids,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("clubid",clubid);
        map.put("memberids",memberids);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.deleteClubPersonBack(ModuelUrlType.getModuelUrlTypeURI(CLIUB_DELMEMBER, ModuelUrlType.DEFAILT_MODULE), map), CLIUB_DELMEMBER_BACK,show,false);
    }
    /**
     * Loads region data for areaid through the regionArea path and tags the reply with
     * PositionTwoPresenter, which the callback sends to ClubListView.
     */
    public void getAddress(String areaid,boolean showLoading) {//获取区域
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);

        commentRequest(apiServer.getProvinceId(ModuelUrlType.getModuelUrlTypeURI("/member/regionArea", ModuelUrlType.DEFAILT_MODULE), map), PositionTwoPresenter, showLoading);
    }
    /**
     * Submits certification for club id. The lower-case arguments go out under camel-case keys
     * such as authLicense, and photos is a single string. The reply goes to
     * ClubAuthenticationCreate.onClubCreateSuccess.
     */
    public void authstoreClubRequest(String memberid,String idcode,String id,String authlicense,String authname
            ,String authcard,String authtel,String authaddress,String photos,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("id",id);
        map.put("authLicense",authlicense);
        map.put("authName",authname);
        map.put("authCard",authcard);
        map.put("authTel",authtel);
        map.put("authAddress",authaddress);
        map.put("photos",photos);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.authstoreClub(ModuelUrlType.getModuelUrlTypeURI(CLUB_AUTHSTORE, ModuelUrlType.DEFAILT_MODULE), map), CLUB_AUTHSTORE,show,false);
    }

    /**
     * Compares tag against each constant in turn and casts result to BaseModel before calling the
     * view. A tag that matches no branch is ignored. Only the CLUB_MY_LOADIMG_MORE branch passes
     * mTag on.
     */
    @Override
    public void onSuccessCallback(String tag, Object result, Object mTag) {
        if (StringTools.isNotNull(tag) && tag.equals(CLUB_NEARCLUB)){
            ((ClubView.ClubListView) baseView).onClubListSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_MY_LOADIMG)){
            ((ClubView.ClubCreateView) baseView).onClubUpdataImageSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_CREATE)){
            ((ClubView.ClubCreateView) baseView).onClubCreateSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_EDITCLUB)){
            ((ClubView.ClubCreateView) baseView).onEditClubSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_DETAIL)){
            ((ClubView.ClubDetailsView) baseView).onClubDetailsSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_DEL)){
            ((ClubView.ClubDetailsView) baseView).onDeleteClubSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_JOINCLUB)){
            ((ClubView.ClubDetailsView) baseView).onJoinClubSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_CHECKCLUBMEMBER)){
            ((ClubView.ClubDetailsView) baseView).onIsAddClubSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLIUB_DELMEMBER_BACK)){
            ((ClubView.ClubDetailsView) baseView).onDelClubPersonBackSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_MENBERLIST)){
            ((ClubView.ClubPersonView) baseView).onClubPersonListSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLIUB_DELMEMBER)){
            ((ClubView.ClubPersonView) baseView).onDelClubPersonSuccess((BaseModel) result);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_MY_LOADIMG_MORE)){
            ((ClubView.ClubAuthenticationCreate) baseView).onClubUpdataImageSuccess((BaseModel) result,mTag);
        }else if(StringTools.isNotNull(tag) && tag.equals(CLUB_AUTHSTORE)){
            ((ClubView.ClubAuthenticationCreate) baseView).onClubCreateSuccess((BaseModel) result);
        }else if(tag.equals(PositionTwoPresenter)){
            ((ClubView.ClubListView) baseView).onSuccess((BaseModel) result);
        }

    }

}
