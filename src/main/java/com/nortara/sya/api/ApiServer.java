/*
 * Maps backend calls onto Retrofit so callers get each reply already decoded into a typed
 * BaseModel envelope. Every method except profilePicture sends a URL-encoded form POST to a
 * relative path. The caller supplies that path as requestModule, and the form fields come from a
 * caller-built map. Each returns an RxJava Observable that Retrofit creates. Because the path is
 * an argument, a method fixes only how the reply is decoded, not which endpoint is hit, so the
 * caller must pair each module path with the method whose BaseModel type fits that endpoint's
 * reply. Nothing is sent until the Observable is subscribed, or, for profilePicture, until its
 * Call is executed or enqueued.
 */
package com.nortara.sya.api;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.entity.ActiveEntity;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.AdvertisementEntity;
import com.nortara.sya.business.entity.AliPayParamsEntity;
import com.nortara.sya.business.entity.ApplyProgressEntity;
import com.nortara.sya.business.entity.AteamNearby;
import com.nortara.sya.business.entity.Bank;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.BecomeASalesManEntity;
import com.nortara.sya.business.entity.BusinessCircleFristPageEntity;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.entity.BusinessFlashEntity;
import com.nortara.sya.business.entity.CandyOutEntity;
import com.nortara.sya.business.entity.CandySubsidiaryEntity;
import com.nortara.sya.business.entity.CartCountEntity;
import com.nortara.sya.business.entity.CartEntity;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.ClearRealNameData;
import com.nortara.sya.business.entity.Club;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.ClubPerson;
import com.nortara.sya.business.entity.ConfirmOrderEntity;
import com.nortara.sya.business.entity.ContributionValueEntity;
import com.nortara.sya.business.entity.DeviceEntity;
import com.nortara.sya.business.entity.DrawAreaEntity;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.entity.GradesDetails;
import com.nortara.sya.business.entity.HouseBaseCurrency;
import com.nortara.sya.business.entity.HouseBaseCurrencyToDayEntity;
import com.nortara.sya.business.entity.HouseMsgEntity;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.entity.HouseShuffingEntity;
import com.nortara.sya.business.entity.HouseTwo;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.IndustryChoiceEntity;
import com.nortara.sya.business.entity.IsRealName;
import com.nortara.sya.business.entity.LoginEntity;
import com.nortara.sya.business.entity.LogisticsDetailsEntity;
import com.nortara.sya.business.entity.MatchDetailsEntity;
import com.nortara.sya.business.entity.MatchEntity;
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.entity.MembershipGradeEntity;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.entity.MyActivityAdd;
import com.nortara.sya.business.entity.MyAfterSalesDetailsEntity;
import com.nortara.sya.business.entity.MyAfterSalesServiceEntity;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.MyExtendShopEntity;
import com.nortara.sya.business.entity.MyGradesEntity;
import com.nortara.sya.business.entity.MyTeamEntity;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.OrderTotalEntity;
import com.nortara.sya.business.entity.PayEntity;
import com.nortara.sya.business.entity.PayMentOrderConfirm;
import com.nortara.sya.business.entity.PayMentOrderEntity;
import com.nortara.sya.business.entity.PayMentOrderToken;
import com.nortara.sya.business.entity.PrizeNameEntity;
import com.nortara.sya.business.entity.ProvincesEntity;
import com.nortara.sya.business.entity.RatingInformationEntity;
import com.nortara.sya.business.entity.RealNameAuthenPayType;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.RealNameFrequency;
import com.nortara.sya.business.entity.RealNameStepsEntity;
import com.nortara.sya.business.entity.RealNameToken;
import com.nortara.sya.business.entity.RegistSuccessEntity;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;
import com.nortara.sya.business.entity.SchoolBusinessVideoEntity;
import com.nortara.sya.business.entity.SettledInApplyEntity;
import com.nortara.sya.business.entity.ShopDetailEntity;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.entity.ShoppingCartEntity;
import com.nortara.sya.business.entity.SoprtsEntity;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.entity.StartEntity;
import com.nortara.sya.business.entity.StoreDetails;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayInfoEntity;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.entity.TaskScrollEntity;
import com.nortara.sya.business.entity.TeamDetail;
import com.nortara.sya.business.entity.TeamPerson;
import com.nortara.sya.business.entity.TeamRecruitingEntity;
import com.nortara.sya.business.entity.TodayStepEntity;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;
import com.nortara.sya.business.entity.TradingDetailsEntity;
import com.nortara.sya.business.entity.TradingInEntity;
import com.nortara.sya.business.entity.TransferRecordEntity;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.entity.UserAgreementEntity;
import com.nortara.sya.business.entity.VersionCodeEntity;
import com.nortara.sya.business.entity.WinningUserEntity;
import com.nortara.sya.business.entity.webEntity;
import com.nortara.sya.business.MyView.YwpAddressBean;
import com.nortara.sya.business.entity.BusCriclePayType;
import com.nortara.sya.business.entity.BusinessCircleProudctMenu;
import com.nortara.sya.business.entity.BusinessCricleFlash;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.PayMentEntiy;
import com.nortara.sya.business.entity.PayType;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.business.entity.ShoppingCart;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServer {
    /**
     * Data is declared as Object, so the converter chooses the Java shape of the payload and the
     * caller must inspect or cast it. With encoded = true the module string goes in unescaped:
     * "member/info" stays two path segments under the base URL instead of becoming
     * "member%2Finfo". A leading slash, as in "/member/info", resolves from the host root and
     * drops the base URL's own path.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Object>> getData(@Path(value = "requestModue", encoded = true) String requestModule,
                                          @FieldMap Map<String, Object> paramsMap);


    @GET
    Call<ResponseBody> profilePicture(@Url String url, @QueryMap Map<String, Object> paramsMap);


    /**
     * Decodes data into one IsRealName. A null map, key or value makes Retrofit fail while
     * building the request on subscription, before anything is sent. That IllegalArgumentException
     * reaches the subscriber's onError, so absent parameters must be left out of the map rather
     * than put in as null.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<IsRealName>> isRealName(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    /**
     * Data is decoded as a List of ActiveEntity. A reply the converter cannot fit into that type
     * becomes a conversion exception delivered to onError, not an empty list.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ActiveEntity>>>mActive(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //贡献值...
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ContributionValueEntity>>>mContributionValue(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * The declared element type is CandySubsidiaryEntity. Disposing the subscription before the
     * reply arrives cancels the underlying OkHttp call, so neither a result nor an error is
     * delivered afterwards.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<CandySubsidiaryEntity>>> CandyTrading(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //登录
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<LoginEntity>> login(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //发送验证码
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>sendCode(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //修改密码
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>updatePassword(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * The raw BaseModel leaves the payload type unchecked. Any read of its data needs an explicit
     * cast and compiles with raw-type warnings, while the request on the wire is the same as for a
     * typed variant.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>updateMobile(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //忘记密码（修改密码）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>forgetPasswrod(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //注册//regist
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>regist(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);
    /**
     * Decodes into RegistSuccessEntity. Map values become form text through their toString, so an
     * Integer 86 is sent as "86".
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RegistSuccessEntity>>registSumbit(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //个人信息
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyEntity>>PersonalInformation(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //个人信息修改
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>updateInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //我的业务选择（行业）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<IndustryChoiceEntity>>>industryChoiceRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //申请入驻/getSettledInApply
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>getSettledInApply(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //申请入驻信息/getSettledInApplyInfo
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<SettledInApplyEntity>>getSettledInApplyInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //图片上传
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ImageEntity>>sumbitImage(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>sumbitInFoImage(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //获取用户今日步数信息
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<TodayStepEntity>>memberTodaystepInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of TransferRecordEntity. The form fields are written in the map's iteration
     * order, so a HashMap gives no fixed order while a LinkedHashMap keeps insertion order.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TransferRecordEntity>>>TransferRecord(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into HouseOne. Its nested ShopListBean is also the element type getShopping decodes,
     * so changing that nested class affects both calls.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<HouseOne>>One(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into HouseTwo, a separate type from HouseOne even though the two signatures are
     * otherwise the same.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<HouseTwo>>Two(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //基数接口
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<HouseBaseCurrency>>getBaseCurrency(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //信息
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<HouseMsgEntity>>getMessage(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 消息详情
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<webEntity>>getHoustDeatil(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //任务滚动
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>TaskScroll(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Each subscription issues a separate POST with the same map, so resubscribing
     * after an error, for example through retry, sends the form again.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>Share(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes data into a single SoprtsEntity rather than a list.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<SoprtsEntity>>setpbytimeRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //轮播
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<HouseShuffingEntity>>>getshuffling(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //系统任务滚动列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TaskScrollEntity>>>taskScorllSystem(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //任务滚动
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TaskMyEntity>>>TaskScrollMy(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type WinningUserEntity, the same class old_drawWinnersRequest names by its fully
     * qualified name. Replies from either path therefore decode identically.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<WinningUserEntity>>>drawWinnersRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //商城列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ShopEntity>>>getShopList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //商城详细
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShopDetailEntity>>getShopDetail(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //获取省地址信息列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ProvincesEntity>>>getAddress(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //获取地址信息列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Address>>> addressListDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //新增或编辑地址信息
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Address>> addressSaveDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into AddressEntity, which is a different class from the Address type used by the
     * address list and save calls.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<AddressEntity>>getProvinceId(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //我的消息列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Message>>>noticeList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. A non-2xx HTTP status is delivered to onError as an HTTP exception instead of
     * being decoded into BaseModel.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>location(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RatingInformationEntity. The encoded path value is not escaped, so a module
     * string containing a space or "?" must already be percent-encoded by the caller.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RatingInformationEntity>>myidentity(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into MyActivityAdd, the same data type that zhifubaoPaySign declares.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyActivityAdd>>myActivityAdd(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //支付宝签名
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyActivityAdd>>zhifubaoPaySign(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Only one path placeholder exists, so any further path detail must already be
     * inside the requestModule string.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>candyOut(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into CandyOutEntity, a single object rather than a list.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<CandyOutEntity>>candyOutDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into HouseBaseCurrencyToDayEntity, distinct from the HouseBaseCurrency type returned
     * by getBaseCurrency.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<HouseBaseCurrencyToDayEntity>>getBaseCurrencyToDay(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    /**
     * Decodes into BaseCurrencySumbitEntity. A List value placed in the map is not expanded into
     * repeated fields: it is sent as its toString, for example "[1, 2]".
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<BaseCurrencySumbitEntity>> getBaseCurrencySumbit(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a single Bank object, not a List. A list of banks would have to be held inside Bank
     * for this signature to decode it.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Bank>> getBankList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope, and a separate method from TaskScroll because Java names are case-sensitive;
     * both build the same kind of request.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>taskscroll(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope; the method name has no effect on the URL, which comes entirely from
     * requestModule.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>renlian(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //币币交易（发布）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>sell(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //币币交易（撤消）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>coinsaleMysalecancel(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. An empty map still produces a valid POST with an empty form body.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>cancel(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Field names are the map keys as given and are percent-encoded, so they must
     * match the server's expected spelling exactly.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel>sumbitComplaint(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    /**
     * Decodes into StartEntity. Disposing the returned subscription cancels the request if it is
     * still in flight.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<StartEntity>>Advertising(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //币币交易
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TradingInEntity>>>mTradingIn(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //币币交易（详情）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<TradingDetailsEntity>>mTradingInDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //币币交易（购买）
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TradingCandyBuyEntity>>>mTradingCandyBuyPresenter(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single Message, whereas noticeList decodes a List of the same class, so each call
     * must be paired with the endpoint shape it expects.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Message>>noticeDetail(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //广告(获取系统广告)
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<AdvertisementEntity>>AdvertisingMentRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //我的队伍
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MyTeamEntity>>>myteam(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into PayEntity. A conversion failure reaches onError, so callers need an error
     * handler as well as a success path.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<PayEntity>> getPay(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //微信签名
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.PayMentEntiy>>weiXinPaySign(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into AliPayParamsEntity, a type separate from the MyActivityAdd returned by
     * zhifubaoPaySign.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<AliPayParamsEntity>> getAliPayParams(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into VersionCodeEntity. The reply is only parsed when the Observable is subscribed,
     * not when this method is called.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<VersionCodeEntity>> getVersionCode(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //用户协议
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<UserAgreementEntity>> getUserAgreement(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //消息标记
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> noticeDotype(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Using the same map instance for a second request sends whatever it holds at
     * the moment that request is built.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> authstoreClub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //队伍创建
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> teamCreat(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //上传队徽
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<UpdataImage>> teamImageUpdataFile(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //编辑队伍
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> teamEdit(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 查询队伍信息
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<TeamDetail>> teamDeatil(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //查看自己队伍详情
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<TeamDetail>> teamDeatilInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 查询周围队伍
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TeamPerson>>> peopleNearbyList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into a single TeamRecruitingEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<TeamRecruitingEntity>> getTeamRecruiting(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type AteamNearby, a different class from the TeamPerson list that peopleNearbyList
     * decodes.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<AteamNearby>>> teamAteamNearby(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);
    /**
     * Decodes a list of RealNameAuthenticationEntity, the same class old_getPayType names in full,
     * while getRealNameAuthenPayType uses RealNameAuthenPayType instead.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<RealNameAuthenticationEntity>>>getPayType(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);
    // 队伍退出
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> peopleNearbyDissolution(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 踢出小队
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> peopleNearEliminate(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Every value must be non-null, or request building fails and reports the
     * failure to onError.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> noticeAddClubOrTeam(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


    //我的申请进度
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ApplyProgressEntity>> applyProgressRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameStepsEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RealNameStepsEntity>> realNameSteps(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //俱乐部创建
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> clubCreate(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //俱乐部列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Club>>> clubList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //俱乐部编辑
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> editClub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //    俱乐部成员,审核数据
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ClubPerson>>> personListClub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into ClubDetails, the same data type declared by joinClub, deleteClubPerson,
     * deleteClub and deleteClubPersonBack.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClubDetails>> clubDetail(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //    蓝牙绑定列表
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<DeviceEntity>>> breceletBindDevicesList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of TeamPerson, the same element type peopleNearbyList uses.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<TeamPerson>>> teamMemberList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Only the path argument and the map differ between calls, so distinct requests
     * must be told apart through those values.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> breceletBindDevices(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    //  蓝牙解绑
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> breceletUnBindDevices(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type MyGradesEntity, whereas gradesDetailsRequest decodes a single GradesDetails.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MyGradesEntity>>> gradesRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of MatchEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MatchEntity>>> matchListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Declares ClubDetails as its data type, so the reply is decoded into the same class that
     * clubDetail returns.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClubDetails>> joinClub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into MatchDetailsEntity, which matchJoinRequest also declares.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MatchDetailsEntity>> matchDetailsRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Shares the MatchDetailsEntity type with matchDetailsRequest, so one subscriber type can
     * consume the reply from either call.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MatchDetailsEntity>> matchJoinRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of MatchMyEntity, separate from the MatchEntity list returned by
     * matchListRequest.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MatchMyEntity>>> matchMyListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Retrying the Observable resends the same form, so a retried call reaches the
     * server once per attempt.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> updateStatus(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 立即领取
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> receivePrizeRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type DrawPrizeUser, the same class that old_drawPrizeUserListRequest names in full.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<DrawPrizeUser>>> drawPrizeUserListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    // 获取领奖记录
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.ReceivePrizeRecord>>> receivePrizeRecordRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of DrawAreaEntity, shared with old_drawAraeListRequest.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<DrawAreaEntity>>> drawAraeListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type PrizeNameEntity, not the WinningUserEntity used by drawWinnersRequest.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<PrizeNameEntity>>> drawWinnersOtherRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Declares ClubDetails as data even though the method name suggests a delete, so the converter
     * still expects that object's shape.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClubDetails>> deleteClubPerson(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

//    商城
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<BusinessCircleFristPageEntity>> getIndexShop(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into BusinessCircleProudctDetails, the same class whose list form
     * getBusCricleProductListData returns.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<BusinessCircleProudctDetails>> getBusCricleProudctDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusinessFlashEntity, while old_getBusinessCricleFlashListData decodes
     * BusinessCricleFlash, a separate class.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<BusinessFlashEntity>>> getBusinessCricleFlashListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of BusinessCircleProudctDetails, the same element type as
     * old_getBusCricleProductListData.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<BusinessCircleProudctDetails>>> getBusCricleProductListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into SwitchingCenterPayInfoEntity, a single object, whereas switchingCenterPay
     * returns a list of a different class.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<SwitchingCenterPayInfoEntity>> switchingCenterPayInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type SwitchingCenterPayEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<SwitchingCenterPayEntity>>> switchingCenterPay(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. The reply data is not typed, so callers can only cast it.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> getDelCart(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);
    /**
     * Element type SchoolBusinessVideoEntity, while getAudio uses SchoolBusinessAudioEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<SchoolBusinessVideoEntity>>> getNewbieGuide(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of SchoolBusinessAudioEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<SchoolBusinessAudioEntity>>> getAudio(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type is the nested HouseOne.ShopListBean, so each item decodes with the same fields
     * as the shop entries inside HouseOne.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<HouseOne.ShopListBean>>> getShopping(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of RealNameAuthenPayType.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<RealNameAuthenPayType>>> getRealNameAuthenPayType(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameToken, the same data type verifiedMobile returns.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RealNameToken>> getRealNameToken(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameFrequency.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RealNameFrequency>> saveRealNameFrequency(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type MembershipGradeEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MembershipGradeEntity>>> getLevel(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * The fully qualified Address here is the same class as the imported Address, so replies
     * decode identically to addressListDatas.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.Address>>> old_addressListDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single Address of the same class used by addressSaveDatas and addressEditDatas.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.Address>> old_addressEditDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type is the imported ProvincesEntity class named in full, which getAddress also
     * uses.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.ProvincesEntity>>> old_getAddress(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Address. The placeholder allows a single module string only, so any identifiers
     * go in the map.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.Address>> old_addressAddDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of Address, as addressDefaultlistDatas also declares.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.Address>>> old_addressDefaultlistDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a list of Address, matching addressDetailDatas.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.Address>>> old_addressDetailDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a List of Address, whereas addressDelDatas expects a single Address, so the two
     * cannot be pointed at the same endpoint interchangeably.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.Address>>> old_addressDelDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Items reuse YwpAddressBean.JsonBean, a nested type from the business.MyView package.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<YwpAddressBean.JsonBean>>> old_SelectAddress(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one ShoppingCart, whereas updataShoppingList uses ShoppingCartEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShoppingCart>> old_updataShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one ShoppingCart.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShoppingCart>> old_deleteShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type ShoppingCart.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ShoppingCart>>> old_showShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. It differs from old_updataShoppingList only in leaving the data untyped.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> old_updataShoppingListS(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one ShoppingCart, while addProudctToShopping returns a raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShoppingCart>> old_addProudctToShopping(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type Order, the same class that orderList names in full.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Order>>> old_orderList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Order, the same class placeOrderList returns.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Order>> old_placeOrderList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Order, matching orderConfirmReceipt.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Order>> old_orderConfirmReceiptList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type PayType, shared with orderPayTypeList.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<PayType>>> old_orderPayTypeList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusCriclePayType, the same class that payTypeList names in full.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<BusCriclePayType>>> old_payTypeList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a list of OrderTotalEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<OrderTotalEntity>>> getOrderTotalList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into PayMentEntiy, the same imported class that weiXinPaySign names in full.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<PayMentEntiy>> old_weiXinPaySign(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameEntity, shared with sumbitZhiMa.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RealNameEntity>> old_sumbitZhiMa(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Items are ShoppingCartEntity. The old_ cart calls use ShoppingCart instead.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ShoppingCartEntity>>> showShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single ShoppingCartEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShoppingCartEntity>> updataShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one ShoppingCartEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ShoppingCartEntity>> deleteShoppingList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Disposing before completion cancels the call, so the server may or may not
     * have received the request.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> accountLogout(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope for replies whose data the caller does not need typed.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> commonlyRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusinessCircleProudctMenu.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<BusinessCircleProudctMenu>>> old_getBusCricleProductMenuListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into BusinessCircleProudctDetails, the same class getBusCricleProudctDetails uses.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.BusinessCircleProudctDetails>> old_getBusCricleProudctDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusinessCricleFlash.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<BusinessCricleFlash>>> old_getBusinessCricleFlashListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type RealNameAuthenticationEntity, identical to getPayType's.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.RealNameAuthenticationEntity>>> old_getPayType(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into OrderDetails.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<OrderDetails>> orderDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type Order.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.Order>>> orderList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type PayType.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.PayType>>> orderPayTypeList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into PayMentOrderEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<PayMentOrderEntity>> getPayMentOrderInfo(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusinessCircleProudctDetails.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.BusinessCircleProudctDetails>>> old_getBusCricleProductListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type BusCriclePayType.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.BusCriclePayType>>> payTypeList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Order.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.Order>> placeOrderList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Order.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.Order>> orderConfirmReceipt(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.RealNameEntity>> sumbitZhiMa(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type DrawPrizeUser.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.DrawPrizeUser>>> old_drawPrizeUserListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type is the fully qualified ReceivePrizeRecord, the only way that class is
     * referenced here because it is not imported.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.ReceivePrizeRecord>>> old_receivePrizeRecordRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type WinningUserEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.WinningUserEntity>>> old_drawWinnersRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> old_receivePrizeRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type DrawAreaEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.DrawAreaEntity>>> old_drawAraeListRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type PrizeNameEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<com.nortara.sya.business.entity.PrizeNameEntity>>> old_drawWinnersOtherRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into PayMentOrderToken.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<PayMentOrderToken>> getPayMentOrderToken(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into PayMentOrderConfirm.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<PayMentOrderConfirm>> payMentOrderConfirmModify(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type ShopEntity, shared with getShopList and getFavoritesShopList, so one list
     * adapter can show all three replies.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ShopEntity>>> getSearchShop(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type ShopEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<ShopEntity>>> getFavoritesShopList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> getOrderCancel(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> getMyFavoriteShop(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope, unlike old_addProudctToShopping, which types its data as ShoppingCart.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> addProudctToShopping(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type Address.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Address>>> addressDefaultlistDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single Address.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Address>> addressDelDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type Address.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<Address>>> addressDetailDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> updataShoppingListS(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type SpuEntity, whereas getSpuDetail decodes one SpuEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<SpuEntity>>> getGoodsList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one CartGoodsEntity, whereas updateCart decodes a list of the same class.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<CartGoodsEntity>> addGoodsToCart(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one Address, the same class addressSaveDatas returns.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.Address>> addressEditDatas(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single SpuEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<SpuEntity>> getSpuDetail(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into ConfirmOrderEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ConfirmOrderEntity>> confirmOrderRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type StoreDetails.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<StoreDetails>>> getStoreDetailsListData(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);
    /**
     * Element type MyAfterSalesServiceEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<MyAfterSalesServiceEntity>>> myAfterSalesServiceRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into MyAfterSalesDetailsEntity, the type shared by the after-sales start and submit
     * calls.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyAfterSalesDetailsEntity>> myAfterSalesDetailsRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into MyAfterSalesDetailsEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyAfterSalesDetailsEntity>> myAfterSalesStartRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into MyAfterSalesDetailsEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyAfterSalesDetailsEntity>> myAfterSalesDetailsSumbitRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into LogisticsDetailsEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<LogisticsDetailsEntity>> getlogisticsDetails(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);


//    获取购物车数量
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<CartCountEntity>> getCartCount(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type CartEntity, separate from the CartGoodsEntity that updateCart lists.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<CartEntity>>> getCartList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Element type CartGoodsEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<List<CartGoodsEntity>>> updateCart(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes a single MyExtendShopEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<MyExtendShopEntity>> getExtendShopList(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into BecomeASalesManEntity.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<BecomeASalesManEntity>> becomeASalesmanConditionRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Each subscription sends the form again, so subscribe once per intended request.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<com.nortara.sya.business.entity.SalerStatusEntity>> becomeASalesmanRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into ClearRealNameData.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClearRealNameData>> confirmModifyMobile(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes into RealNameToken.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<RealNameToken>> verifiedMobile(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> delbind(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Declares ClubDetails as its data type.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClubDetails>> deleteClub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Declares ClubDetails as its data type.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<ClubDetails>> deleteClubPersonBack(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Raw envelope. Text values in the map are percent-encoded into the form body by Retrofit, so
     * callers pass them unescaped.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel> feedback(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Decodes one GradesDetails.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<GradesDetails>> gradesDetailsRequest(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

    /**
     * Data is a boxed Integer. If the decoded value is null, unboxing it into an int throws
     * NullPointerException, so callers should check for null first.
     */
    @FormUrlEncoded
    @POST("{requestModue}")
    Observable<BaseModel<Integer>> isAddJlub(@Path(value = "requestModue", encoded = true) String requestModule, @FieldMap Map<String, Object> paramsMap);

}
