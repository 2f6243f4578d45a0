/*
 * Issues two requests for MainView: an article list request to "article/list" with an empty map,
 * and a version query to "/my/sysver". Results are routed by tag to onMainSuccess or
 * onGetVersionCodeSuccess.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.viewinterface.MainView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter<P extends BasePresenter> extends BaseDataPresenter<MainView> {
  private final String interfaceName_Main = "MianView_onMainSuccess";
  private final String getVersionCode = "getVersionCode";

  public MainPresenter(MainView mainView) {
    super(mainView);
  }

  /**
   * The map stays empty, and RSAEncryption is not called on it. commentRequest receives only two
   * arguments here, so no loading flag is passed.
   */
  public void commentAdd() {
    Map<String, Object> params = new HashMap<>();
    commentRequest(apiServer.getBusinessCricleFlashListData("article/list", params), interfaceName_Main);

  }

  /**
   * type is sent as given, and off is forwarded as the third commentRequest argument.
   */
  public void getVersionCode(String memberid,String idcode,String type,boolean off) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("type", type);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);

    commentRequest(apiServer.getVersionCode("/my/sysver", params), getVersionCode,off);
  }


  @Override
  public void onSuccessCallback(String type, Object object, Object request) {
    // The first branch checks for null before calling equals, and the second calls equals on the
    // constant. A null type therefore matches neither branch and throws nothing.
    if (StringTools.isNotNull(type) && type.equals(interfaceName_Main)) {
      ((MainView) baseView).onMainSuccess((BaseModel) object);
    } else if (getVersionCode.equals(type)) {
      ((MainView) baseView).onGetVersionCodeSuccess((BaseModel) object);
    }
  }
}
