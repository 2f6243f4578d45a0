/*
 * Sends team requests (create, edit, detail, member list, dissolve, remove a member, nearby teams,
 * join, nearby people, logo upload) and routes each reply to the matching team view interface.
 * Each request method puts its arguments into a HashMap under server key names, calls
 * RSAEncryption on it, and hands the apiServer call to commentRequest with the endpoint path as
 * the tag. onSuccessCallback compares that tag against the same path constants and casts baseView
 * to TeamCreate, MyRanks, TeamNearby or PeopleNearby. The view given to the constructor therefore
 * decides which requests this presenter can make.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class TeamPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * Each path constant serves twice: as the endpoint passed to apiServer and as the tag that
     * onSuccessCallback matches, so changing one value changes both the URL and the routing.
     */
    public static final String TEAM_CREATE = "/team/create";
    public static final String TEAM_DEL = "/team/del";
    public static final String TEAM_DELMEMBER = "/team/delmember";
    public static final String TEAM_DETAIL = "/team/detail";
    public static final String TEAM_EDITTEAM = "/team/editteam";
    public static final String TEAM_EDITTEAMINFO = "/team/editteaminfo";
    public static final String TEAM_JIONTEAM = "/team/jointeam";
    public static final String TEAM_MENBER = "team/member";
    public static final String TEAM_MY_LOADIMG = "/my/uploadimg";
    public static final String TEAM_NEARMEMBER = "/team/nearmember";
    public static final String TEAM_NEARTEWM = "/team/nearteam";

    /**
     * Each constructor takes one view interface. A presenter built with MyRanks, for example, can
     * only take replies for TEAM_DETAIL, TEAM_MENBER, TEAM_DEL and TEAM_DELMEMBER unless that view
     * also implements the other interfaces, since other tags cast baseView to a different type and
     * throw ClassCastException.
     */
    public TeamPresenter(TeamView.MyRanks myRanks) {
        super(myRanks);
    }

    public TeamPresenter(TeamView.TeamCreate teamCreate) {
        super(teamCreate);
    }

    public TeamPresenter(TeamView.TeamNearby teamNearby) {
        super(teamNearby);
    }

    public TeamPresenter(TeamView.PeopleNearby peopleNearby) {
        super(peopleNearby);
    }

    private final String PositionTwoPresenter = "PositionTwoPresenter";
    private final String PositionTwoPresenter2 = "PositionTwoPresenter2";
    private final String PositionTwoPresenter3 = "PositionTwoPresenter3";

    private Object obj;
    /**
     * 图片上传
     * @param base64
     * @param doc
     * @param isshow
     */
    public void updataImageFile(String base64,String doc,boolean isshow){
        // Only base64 and doc go into the map; unlike the other requests in this class, no
        // memberid, idcode or flag entry is added.
        Map<String, Object> params = new HashMap<>();
        params.put("base64", base64);
        params.put("doc", doc);
        RSAEncryption(params);
        // This overload also takes false and a message string, and the upload path as tag sends
        // the reply to onTeamUpdataImageSuccess.
        commentRequest(apiServer.teamImageUpdataFile(TEAM_MY_LOADIMG, params),TEAM_MY_LOADIMG,isshow,false,"正在上传文件，请等待...");
    }

    /**
     * 创建战队
     */
    public void teamCreat(String memberId,String idCode,String name,String patternintro,String provincialId,String cityId,String districtId,String longitude,String latitude,String address,String basePath,String cityName,boolean isRefresh){
        // Arguments are renamed to server keys: patternintro becomes intro, provincialId proid,
        // districtId areaid, longitude x, latitude y and basePath logo. A longitude of "116.40",
        // for example, is sent as x = "116.40".
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("name", name);
        params.put("intro", patternintro);
        params.put("proid", provincialId);
        params.put("cityName", cityName);
        params.put("cityid",cityId);
        params.put("areaid",districtId);
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("address", address);
        params.put("logo", basePath);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamCreat(TEAM_CREATE, params),TEAM_CREATE,isRefresh,false,"正在提交数据，请等待...");
    }
    /**
     * 编辑战队
     * @param memberId
     * @param idCode
     * @param teamid
     * @param isRefresh
     */
    public void editTeamInfo(String memberId,String idCode,String teamid,boolean isRefresh){
        // Only teamid and the session pair are sent, and the reply is routed by TEAM_EDITTEAMINFO
        // to TeamCreate.onTeamGetEditSuccess, so this call needs a TeamCreate view.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("teamid", teamid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamDeatilInfo(TEAM_EDITTEAMINFO, params),TEAM_EDITTEAMINFO,isRefresh);
    }
    /**
     * 编辑创建战队
     * @param memberId
     * @param idCode
     * @param id
     * @param patternintro
     * @param provincialId
     * @param districtId
     * @param address
     * @param basePath
     * @param isRefresh
     */
    public void editCreat(String memberId,String idCode,String id,String name,String patternintro,String provincialId,String cityId,String districtId,String longitude,String latitude,String address,String basePath,String cityName,boolean isRefresh){
        // Uses the same keys as teamCreat plus id, which names the team being edited. The request
        // goes to TEAM_EDITTEAM, whose reply reaches onTeamEditSuccess rather than
        // onTeamCreateSuccess.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("name", name);
        params.put("intro", patternintro);
        params.put("proid", provincialId);
        params.put("cityid", cityId);
        params.put("cityName", cityName);
        params.put("areaid", districtId);
        params.put("id", id);
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("address", address);
        params.put("logo", basePath);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamEdit(TEAM_EDITTEAM, params),TEAM_EDITTEAM,isRefresh,false,"正在提交数据，请等待...");
    }
    /**
     * 获取我的战队详情
     * @param memberId
     * @param idCode
     * @param isRefresh
     */
    public void teamDeatil(String memberId,String idCode,boolean isRefresh,boolean isShow){
        // Only memberid, idcode and the flag are sent, with no team id, and both isRefresh and
        // isShow are passed on to commentRequest.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamDeatil(TEAM_DETAIL, params),TEAM_DETAIL,isRefresh,isShow);
    }
    /**
     * 获取战队人员列表
     __memberid__
     __idcode__
     teamid：战队ID
     page: 页码
     pageSize: 每页条数
     */

    public void teamPersonList(String memberId,String idCode,String teamId,String pageIndex,String pageSize,boolean isRefresh,boolean isShow){
        // page and pageSize stay strings, so "2" and "20" are sent as text rather than as numbers.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("teamid", teamId);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // The tag TEAM_MENBER must equal the constant checked in onSuccessCallback for the reply
        // to reach onTeamPersonSuccess.
        commentRequest(apiServer.teamMemberList(TEAM_MENBER, params),TEAM_MENBER,isRefresh,isShow);
    }


    /**
     * 解散战队
     __memberid__
     __idcode__
     teamid: 战队ID
     */
    public void teamPersonDissolution(String memberId,String idCode,String teamid,boolean isRefresh){
        // Dissolving a team sends only teamid with the session pair, through
        // apiServer.peopleNearbyDissolution, and the reply goes to
        // MyRanks.onTeamDissolutionSuccess.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("teamid", teamid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.peopleNearbyDissolution(TEAM_DEL, params),TEAM_DEL,isRefresh);
    }
    /**
     * 战队剔除人员
     __memberid__
     __idcode__
     teamid: 战队ID
     */
    public void teamPersonEliminate(String memberId,String idCode,String teamid,String funcType,boolean isRefresh){
        // heads is kept apart from params and is never passed to RSAEncryption. It holds memberid
        // and funcType, and goes to commentRequest as the last argument.
        Map<String, Object> heads = new HashMap<>();
        heads.put("memberid", memberId);
        heads.put("funcType", funcType);
        obj = heads;

        // memberid appears in both maps: once in heads and once in the params that are sent to the
        // server.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("teamid", teamid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // An empty message string is passed along with heads. The TEAM_DELMEMBER reply is the only
        // one in this class whose callback forwards interfaceType to the view.
        commentRequest(apiServer.peopleNearEliminate(TEAM_DELMEMBER, params),TEAM_DELMEMBER,isRefresh,false,"",heads);
    }

    /**
     * 附近战队列表
     __memberid__
     __idcode__
     x:经度
     y:纬度
     cityid: 城市ID
     page: 页码
     pageSize: 每页条数
     */
    public void ateamNearbyPersonList(String memberId,String idCode,String x,String y,String cityId,String pageIndex,String pageSize,String cityName,boolean isRefresh,boolean isShow){
        // The key set matches peopleNearbyList exactly; only the apiServer method, path and tag
        // differ, which sends the reply to TeamNearby instead of PeopleNearby.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("x", x);
        params.put("y", y);
        params.put("cityid", cityId);
        params.put("page", pageIndex);
        params.put("cityName", cityName);
        params.put("pageSize", pageSize);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamAteamNearby(TEAM_NEARTEWM, params),TEAM_NEARTEWM,isRefresh,isShow);
    }
    /**
     * 加入附近战队
     __memberid__
     __idcode__
     teamid: 战队ID
     cityid: 城市ID
     */
    public void joinaTeamNearbyPersonList(String memberId,String idCode,String teamId,String cityId,boolean isRefresh){
        // Joining reuses apiServer.teamAteamNearby, the same call as the nearby-team list, but
        // with the TEAM_JIONTEAM path and tag, so the reply lands in onTeamJoinNearbySuccess.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("teamid", teamId);
        params.put("cityid", cityId);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.teamAteamNearby(TEAM_JIONTEAM, params),TEAM_JIONTEAM,isRefresh);
    }


    /**
     * 附近人列表
     __memberid__
     __idcode__
     x:经度
     y:纬度
     cityid: 城市ID
     page: 页码
     pageSize: 每页条数
     */
    public void peopleNearbyList(String memberId,String idCode,String x,String y,String cityId,String pageIndex,String pageSize,String cityName,boolean isRefresh,boolean isShow){
        // Uses the same keys as ateamNearbyPersonList, and the reply is routed by TEAM_NEARMEMBER
        // to PeopleNearby.onPeopleNearbyListSuccess, so this call needs a PeopleNearby view.
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("x", x);
        params.put("y", y);
        params.put("cityid", cityId);
        params.put("page", pageIndex);
        params.put("cityName", cityName);
        params.put("pageSize", pageSize);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.peopleNearbyList(TEAM_NEARMEMBER, params),TEAM_NEARMEMBER,isRefresh,isShow);
    }


    /**
     * Branches are grouped by view type: the first four cast to TeamCreate, the next four to
     * MyRanks, the next two to TeamNearby and one to PeopleNearby. Each of these eleven checks
     * calls StringTools.isNotNull before equals, and a tag that fails it falls through to the
     * PositionTwoPresenter comparisons, which call tag.equals directly. Both PositionTwoPresenter
     * and PositionTwoPresenter2 go to PeopleNearby.onSuccess, and the PositionTwoPresenter3 branch
     * has an empty body, so that tag is matched and ignored.
     */
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        if (StringTools.isNotNull(tag) && tag.equals(TEAM_MY_LOADIMG)) {
            ((TeamView.TeamCreate) baseView).onTeamUpdataImageSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_CREATE)){
            ((TeamView.TeamCreate) baseView).onTeamCreateSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_EDITTEAM)){
            ((TeamView.TeamCreate) baseView).onTeamEditSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_EDITTEAMINFO)){
            ((TeamView.TeamCreate) baseView).onTeamGetEditSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_DETAIL)) {
            ((TeamView.MyRanks) baseView).onTeamDetailSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_MENBER)) {
            ((TeamView.MyRanks) baseView).onTeamPersonSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_DEL)) {
            ((TeamView.MyRanks) baseView).onTeamDissolutionSuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_DELMEMBER)) {
            ((TeamView.MyRanks) baseView).onTeamEliminateSuccess((BaseModel) body,interfaceType);

        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_NEARTEWM)) {
            ((TeamView.TeamNearby) baseView).onTeamNearbySuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_JIONTEAM)) {
            ((TeamView.TeamNearby) baseView).onTeamJoinNearbySuccess((BaseModel) body);
        }else if(StringTools.isNotNull(tag) && tag.equals(TEAM_NEARMEMBER)) {
            ((TeamView.PeopleNearby) baseView).onPeopleNearbyListSuccess((BaseModel) body);
        }else if (tag.equals(PositionTwoPresenter)) {
            ((TeamView.PeopleNearby) baseView).onSuccess((BaseModel) body);
        } else if (tag.equals(PositionTwoPresenter2)) {
            ((TeamView.PeopleNearby) baseView).onSuccess((BaseModel) body);
        }else if(tag.equals(PositionTwoPresenter3)){
        }

    }

}
