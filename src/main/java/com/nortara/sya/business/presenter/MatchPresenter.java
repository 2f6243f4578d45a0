/*
 * Drives the activity screens: the activity list, an activity's details, the enrollment check,
 * enrollment, the member's own list, the grade list and grade progress. Each request method builds
 * a map, runs RSAEncryption and calls commentRequest with one of the public tag constants.
 * onSuccessCallback matches the tag and casts baseView to the nested MatchView interface for that
 * screen. The five constructors each take one of those interfaces, so a presenter must only issue
 * requests whose interface its view implements; for example, a MatchListView presenter receiving
 * MATCH_DETAILS throws ClassCastException.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class MatchPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
  /**
   * These constants are routing tags and need not equal the path actually requested. For example,
   * MATCH_LIST is "/activity/list", while the request goes to "/activityv1/list". They are public
   * for outside comparison, and each must stay unique because the callback takes the first equal
   * branch.
   */
  public static final String MATCH_LIST="/activity/list";
  public static final String MATCH_DETAILS="/activity/info";
  public static final String MATCH_IS_JOIN="/userActivity/is-enroll";
  public static final String MATCH_JOIN="/match/join";
  public static final String MATCH_MY_LIST="/match/mylist";
  /**
   * This value is the only tag that equals the path its request sends, from matchMyGradesRequest.
   */
  public static final String MATCH_GRADES_LIST="/activityv1/userActivity/get-enroll-list";
  public static final String MATCH_GRADES_DEATILS_LIST="/match/gradesdetails";

  /**
   * Overload resolution uses the argument's static type. A class implementing two of these
   * interfaces therefore makes the constructor call ambiguous unless the argument is cast to one
   * of them.
   */
  public MatchPresenter(MatchView.MatchListView matchListView) {
    super(matchListView);
  }
  public MatchPresenter(MatchView.MatchDetailsView matchDetailsView) {
    super(matchDetailsView);
  }
  public MatchPresenter(MatchView.MatchMyListView matchMyListView) {
    super(matchMyListView);
  }
  public MatchPresenter(MatchView.MatchMyGradesView matchMyGradesView) {
    super(matchMyGradesView);
  }
  public MatchPresenter(MatchView.MatchMyGradesDetailsView matchMyGradesDetailsView) {
    super(matchMyGradesDetailsView);
  }

  /**
   * page and pageSize are Strings here. getMatchList sends the same path with the same tag but
   * with int values, which are boxed as Integer in the map.
   */
  public void matchListRequest(String memberid,
                               String idcode,
                               String page,
                               String pageSize,
                               boolean isHideLoading,
                               boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchListRequest("/activityv1/list", params), MATCH_LIST, isHideLoading,isHideCustomError);
  }
  /**
   * Identical to matchListRequest except for the boxed type of page and pageSize.
   */
  public void getMatchList(String memberid,
      String idcode,
      int page,
      int pageSize,
      boolean isHideLoading,
      boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchListRequest("/activityv1/list", params), MATCH_LIST, isHideLoading,isHideCustomError);
  }

  /**
   * Fetches one activity by activityId from "/activityv1/info". The result reaches
   * onMatchDetailsSuccess.
   */
  public void matchDetailsRequest(String memberid,
                                  String idcode,
                                  String activityId,
                                  boolean isHideLoading,
                                  boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("activityId", activityId);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchDetailsRequest("/activityv1/info", params), MATCH_DETAILS, isHideLoading,isHideCustomError);
  }

  /**
   * Uses apiServer.matchDetailsRequest with the "/userActivity/is-enroll" path but carries the
   * MATCH_IS_JOIN tag. Its result therefore reaches onMatchIsDrawSuccess, not
   * onMatchDetailsSuccess.
   */
  public void matchIsDrawRequest(String memberid,
                                  String idcode,
                                  String activityId,
                                  boolean isHideLoading,
                                  boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("activityId", activityId);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchDetailsRequest("/userActivity/is-enroll", params), MATCH_IS_JOIN, isHideLoading,isHideCustomError);
  }

  /**
   * Enrolls through "/activityv1/userActivity/enroll" and is tagged MATCH_JOIN, whose value is not
   * this path. activityId is sent as a String.
   */
  public void matchJoinRequest(String memberid,
                               String idcode,
                               String  activityId,
                               boolean isHideLoading,
                               boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("activityId", activityId);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchJoinRequest("/activityv1/userActivity/enroll", params), MATCH_JOIN, isHideLoading,isHideCustomError);
  }

  /**
   * type is sent as given. The second put of idcode overwrites the first with the same value, so
   * the map still holds one idcode entry.
   */
  public void matchMyListRequest(String memberid,
                                  String idcode,
                                  String type,
                                  String page,
                                  String pageSize,
                                  boolean isHideLoading,
                                  boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("idcode", idcode);
    params.put("type", type);
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.matchMyListRequest("/activityv1/userActivity/myActivity", params), MATCH_MY_LIST, isHideLoading,isHideCustomError);
  }

  /**
   * Neither this request nor matchMyGradesDetailsRequest puts the MSG_SEND_KEY_TRUE_QU_BUKEJI
   * flag, unlike the other requests in this class.
   */
  public void matchMyGradesRequest(String memberid,
                                 String idcode,
                                 String page,
                                 String pageSize,
                                 boolean isHideLoading,
                                 boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("page", page);
    params.put("pageSize", pageSize);
    RSAEncryption(params);
    commentRequest(apiServer.gradesRequest("/activityv1/userActivity/get-enroll-list", params), MATCH_GRADES_LIST, isHideLoading,isHideCustomError);
  }

  /**
   * Requests paged progress for one activity from
   * "/activityv1/userActivity/get-activity-progress", tagged MATCH_GRADES_DEATILS_LIST.
   */
  public void matchMyGradesDetailsRequest(String memberid,
                                   String idcode,
                                    String activityId,
                                   String page,
                                   String pageSize,
                                   boolean isHideLoading,
                                   boolean isHideCustomError) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("activityId", activityId);
    params.put("page", page);
    params.put("pageSize", pageSize);
    RSAEncryption(params);
    commentRequest(apiServer.gradesDetailsRequest( "/activityv1/userActivity/get-activity-progress",
        params), MATCH_GRADES_DEATILS_LIST, isHideLoading,isHideCustomError);
  }



  @Override
  public void onSuccessCallback(String type, Object object, Object request) {

    // Each branch repeats the null check, so a null type falls through all of them, and an unknown
    // tag is ignored. MATCH_DETAILS, MATCH_IS_JOIN and MATCH_JOIN all cast to MatchDetailsView, so
    // a single details view must handle all three results.
    if (StringTools.isNotNull(type) && type.equals(MATCH_LIST)) {
      ((MatchView.MatchListView) baseView).onMatchListSuccess((BaseModel) object);

    } else if(StringTools.isNotNull(type) && type.equals(MATCH_DETAILS)){
      ((MatchView.MatchDetailsView) baseView).onMatchDetailsSuccess((BaseModel) object);

    }else if(StringTools.isNotNull(type) && type.equals(MATCH_IS_JOIN)){
      ((MatchView.MatchDetailsView) baseView).onMatchIsDrawSuccess((BaseModel) object);

    }else if(StringTools.isNotNull(type) && type.equals(MATCH_JOIN)){
      ((MatchView.MatchDetailsView) baseView).onMatchJoinSuccess((BaseModel) object);

    }else if(StringTools.isNotNull(type) && type.equals(MATCH_MY_LIST)){
      ((MatchView.MatchMyListView) baseView).onMatchMyListSuccess((BaseModel) object);

    }else if(StringTools.isNotNull(type) && type.equals(MATCH_GRADES_LIST)){
      ((MatchView.MatchMyGradesView) baseView).onMatchMyGradesSuccess((BaseModel) object);

    }else if(StringTools.isNotNull(type) && type.equals(MATCH_GRADES_DEATILS_LIST)){
      ((MatchView.MatchMyGradesDetailsView) baseView).onMatchMyGradesDetailsSuccess((BaseModel) object);
    }
  }
}
