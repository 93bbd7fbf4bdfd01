/*
 * Declares the Retrofit endpoints as form-encoded POSTs, each returning an RxJava Observable of
 * the type its body is parsed into. All but two methods post to one relative path with an opttype
 * field and a JSON string in jdata, so the server tells operations apart by opttype rather than by
 * path; the other two post a single input field to a second path. With Retrofit's RxJava adapter
 * nothing is sent until the Observable is subscribed, for example by an ApiResponse subclass.
 */
package com.zenvorix.weixin.net.client;

import com.zenvorix.weixin.bean.ApiResult;
import com.zenvorix.weixin.net.response.AddArtVideoCommentResponse;
import com.zenvorix.weixin.net.response.AppStoreCommentResponse;
import com.zenvorix.weixin.net.response.ArtVideoDetailInfoResponse;
import com.zenvorix.weixin.net.response.ArtVideoListResponse;
import com.zenvorix.weixin.net.response.ArticleVideoTypeResponse;
import com.zenvorix.weixin.net.response.BaseResponse;
import com.zenvorix.weixin.net.response.BottomMenuDataResponse;
import com.zenvorix.weixin.net.response.ExitAppResponse;
import com.zenvorix.weixin.net.response.ExitDialogResponse;
import com.zenvorix.weixin.net.response.HuDongAdResponse;
import com.zenvorix.weixin.net.response.LoginMBResponse;
import com.zenvorix.weixin.net.response.MineInfoResponse;
import com.zenvorix.weixin.net.response.MineSTResponse;
import com.zenvorix.weixin.net.response.OtherArtShareInfoResponse;
import com.zenvorix.weixin.net.response.PermissionDialogResponse;
import com.zenvorix.weixin.net.response.ScreenAdResponse;
import com.zenvorix.weixin.net.response.SearchHotKeyResponse;
import com.zenvorix.weixin.net.response.ShareInfoResponse;
import com.zenvorix.weixin.net.response.SharePkgWxIdResponse;
import com.zenvorix.weixin.net.response.UserSignShareResponse;
import com.zenvorix.weixin.net.response.UserSignSucResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApiServices {

    /**
     * getArticleListsData, getVideoListsData and getCollectListData share path, fields and
     * ArtVideoListResponse, as does getSearchResultListData further down; only the opttype value
     * and jdata contents tell them apart, so passing the wrong opttype still compiles and still
     * parses as a list.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getArticleListsData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getVideoListsData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getCollectListData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * The declared return type controls only how the body is parsed on the client, so it must
     * match what the server returns for the opttype that is passed.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoDetailInfoResponse> getArtVideoDetailData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * Returns the generic BaseResponse rather than a dedicated type, as do saveOtherArtShareData,
     * getBindPhoneData, getVerifyCodeData and both upload calls.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> addArtVideoToCollectData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<AddArtVideoCommentResponse> addArtVideoCommentData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArticleVideoTypeResponse> getArticleVideoTitleTypeData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * getShareInfoData is overloaded: this one posts a single input field to the mobile path and
     * parses ShareInfoResponse, while the next takes opttype and jdata on the minfo path and
     * parses ApiResult; the argument count picks the overload.
     */
    @FormUrlEncoded
    @POST("mobile/call.action")
    Observable<ShareInfoResponse> getShareInfoData(@Field("input") String input);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ApiResult> getShareInfoData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * The other input-based call, also on the mobile path instead of the minfo one.
     */
    @FormUrlEncoded
    @POST("mobile/call.action")
    Observable<SharePkgWxIdResponse> getSharePkgWxIdData(@Field("input") String input);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<PermissionDialogResponse> getPermissionUserData(@Field("opttype") String opttype, @Field("jdata") String jsonData);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ExitDialogResponse> getExitDialogData(@Field("opttype") String opttype, @Field("jdata") String jsonData);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<HuDongAdResponse> getHuDongRewardData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<SearchHotKeyResponse> getSearchHotKeyData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getSearchResultListData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ScreenAdResponse> getSplashADData(@Field("opttype") String opttype, @Field("jdata") String jdata);


    /**
     * userSignShareJifeiData and userSignShareData share this path but parse into different types,
     * UserSignSucResponse and UserSignShareResponse.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<UserSignSucResponse> userSignShareJifeiData(@Field("opttype") String opttype, @Field("jdata") String jsonData);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> saveOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<OtherArtShareInfoResponse> getOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ExitAppResponse> getExitAppInfoData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> getBindPhoneData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> getVerifyCodeData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<MineInfoResponse> getMineInfoData(@Field("opttype") String opttype, @Field("jdata") String json);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<MineSTResponse> getMineSTInfoData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BottomMenuDataResponse> getBottomMenuData(@Field("opttype") String opttype, @Field("jdata") String json);


    /**
     * Both login calls post to the same path and parse into LoginMBResponse, so result handling
     * can be shared; they differ only in the opttype and jdata passed.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<LoginMBResponse> loginByWX(@Field("opttype") String opttype, @Field("jdata") String jdata);


    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<LoginMBResponse> loginByMB(@Field("opttype") String opttype,
                                          @Field("jdata") String jdata
    );

    /**
     * Declared as Observable<String>, so the body reaches the caller as text for it to parse; the
     * Retrofit instance needs a converter able to turn the body into a String.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<String> checkAppUpdate(@Field("opttype") String opttype, @Field("jdata") String jdata
    );

    /**
     * Written with a fully qualified type although UserSignShareResponse is imported; both name
     * the same class.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<com.zenvorix.weixin.net.response.UserSignShareResponse> userSignShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<AppStoreCommentResponse> appStoreCommentData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> uploadAdClickInfoData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> uploadDevInfoData(@Field("opttype") String opttype, @Field("jdata") String json);


}
