/*
 * Declares the Retrofit endpoints under the equiponlineframework path.
 * ServiceManager.getHomeService turns the interface into a working proxy on NetManager's Retrofit,
 * whose base URL these relative paths are joined to. Each method is a POST, and most are
 * form-encoded: either the caller's map or the named @Field values become the request body. Every
 * call returns a Flowable of BaseResponse that RxUtils.handleResult can unwrap into data or a
 * ServerException. The HTTP request runs only when the Flowable is subscribed.
 */
package tsou.com.equipmentonline.net;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.Splash;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.home.bean.BBS;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.CompanyEquipment;
import tsou.com.equipmentonline.home.bean.CompanyProlie;
import tsou.com.equipmentonline.home.bean.Entertainment;
import tsou.com.equipmentonline.home.bean.Equipment;
import tsou.com.equipmentonline.home.bean.EquipmentDetail;
import tsou.com.equipmentonline.home.bean.EvalateAnswe;
import tsou.com.equipmentonline.home.bean.Home;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.home.bean.Study;
import tsou.com.equipmentonline.home.bean.Supplier;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.home.bean.User;
import tsou.com.equipmentonline.home.bean.UserDetail;
import tsou.com.equipmentonline.home.bean.UserPost;
import tsou.com.equipmentonline.net.base.BaseResponse;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

public interface HomeService {


    @FormUrlEncoded
    @POST("equiponlineframework/information/app/getInformationPageList.do")
    Flowable<BaseResponse<List<Home>>> getHomeList(@FieldMap Map<String, Object> map);

    @POST("equiponlineframework/user/app/queryLastLoginTime.app")
    Flowable<BaseResponse<Splash>> getLoginTime();
    @FormUrlEncoded
    @POST("equiponlineframework/equip/app/getEquipDetail.do")
    Flowable<BaseResponse<EquipmentDetail>> getEquitDetail(@FieldMap Map<String, Object> map);

    /**
     * The data is typed as Object, so Gson fills it with generic maps or primitives, and typed
     * code can only use the success or failure of the call.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/action/app/addAction.app")
    Flowable<BaseResponse<Object>> getAddAction(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/evaluate/app/addAnswer.app")
    Flowable<BaseResponse<EvalateAnswe>>  setEvaluateId(@FieldMap Map<String, Object> map);

    /**
     * The result is a single Search object, not a list; the declared shape must match the server's
     * data field, or Gson fails the call with a parse error delivered through onError.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/homesearch/app/getHomeSearchResult.do")
    Flowable<BaseResponse<Search>>  getHoemSearch(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/action/app/removeFriend.app")
    Flowable<BaseResponse<Object>>  getDeleteFriend(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/action/app/addFriend.app")
    Flowable<BaseResponse<FriendListBean>>  getAddFriend(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/unity/app/getUnityDetail.do")
    Flowable<BaseResponse<InfoAndBBS>>  getStudyDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/study/app/getStudyList.do")
    Flowable<BaseResponse<List<Study>>>  getStudyList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/product/app/getProductPageList.do")
    Flowable<BaseResponse<Supplier>>  getSupplierList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/user/app/getOtherUserSourcePageList.do")
    Flowable<BaseResponse<UserPost>>  getUserDetailTips(@FieldMap Map<String, Object> map);

    /**
     * Sends one form field, written in decimal: for example 42 becomes otherUserId=42.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/user/app/getUserDetailByOther.do")
    Flowable<BaseResponse<UserDetail>>  getUserDetail(@Field("otherUserId") long otherUserId);

    /**
     * Sends only categoryType, as an int; the list of TypeSelect entries comes back in one
     * response.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/everycategory/app/getEveryCategotyList.do")
    Flowable<BaseResponse<List<TypeSelect>>>  getTypeSelect(@Field("categoryType") int categoryType);
    @FormUrlEncoded
    @POST("equiponlineframework/userapp/regist.do")
    Flowable<BaseResponse<Object>>  getRegist(@FieldMap Map<String, Object> map);

    /**
     * This endpoint and getPwdRegCode both send only userName and differ only in path, so the
     * server picks the kind of code by endpoint, not by any parameter.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/userapp/getRegistRegCode.do")
    Flowable<BaseResponse<Object>>  getRegistRegCode(@Field("userName") String userName);

    @FormUrlEncoded
    @POST("equiponlineframework/userapp/getPasswordRegCode.do")
    Flowable<BaseResponse<Object>>  getPwdRegCode(@Field("userName") String userName);
    @FormUrlEncoded
    @POST("equiponlineframework/userapp/backePassword.do")
    Flowable<BaseResponse<Object>>  getBackPwd(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("equiponlineframework/study/app/addStudy.app")
    Flowable<BaseResponse<Object>>  getSendTips(@FieldMap Map<String, Object> map);

    /**
     * The result wraps one Equipment object, while getStudyList and getBBSList wrap a List; each
     * generic type must match what the server sends.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/equip/app/getEquipList.do")
    Flowable<BaseResponse<Equipment>>  getEquitList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/product/app/getEquipInProductPageList.do")
    Flowable<BaseResponse<List<CompanyEquipment>>>  getSupplierEquipmentList(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("equiponlineframework/evaluate/app/addEvaluate.app")
    Flowable<BaseResponse<Commit>>  setComment(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("equiponlineframework/forum/app/getForumList.do")
    Flowable<BaseResponse<List<BBS>>>  getBBSList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/userapp/login.do")
    Flowable<BaseResponse<UserInfo>>  getLogin(@FieldMap Map<String, Object> map);

    /**
     * Only companyId is sent, so any paging or filtering is left to the server.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/product/app/getProductDetail.do")
    Flowable<BaseResponse<CompanyProlie>>  getSupplierCompany(@Field("companyId") long companyId);

    @FormUrlEncoded
    @POST("equiponlineframework/user/app/getUserList.do")
    Flowable<BaseResponse<User>>  getUserList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/disport/app/getDisportPageList.do")
    Flowable<BaseResponse<List<Entertainment>>>  getEntertainmentList(@FieldMap Map<String, Object> map);
    /**
     * The response data is parsed into the NewFriend bean from the weichat bean package.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/action/app/addTempChat.app")
    Flowable<BaseResponse<NewFriend>>  addTempChat(@FieldMap Map<String, Object> map);
}
