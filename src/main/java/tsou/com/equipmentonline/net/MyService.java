/*
 * Declares Retrofit endpoints for bought-equipment records, file upload, the user's own details,
 * phone and password updates, sign-in, feedback and forum posts. ServiceManager.getMyService
 * creates it on the same Retrofit as the other service interfaces, so the same base URL and
 * interceptors apply.
 */
package tsou.com.equipmentonline.net;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import tsou.com.equipmentonline.home.bean.ModifyEquipment;
import tsou.com.equipmentonline.me.bean.AlreadyBought;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.me.bean.UserDetail;
import tsou.com.equipmentonline.net.base.BaseResponse;

public interface MyService {
    @FormUrlEncoded
    @POST("equiponlineframework/user/app/addBuyEquip.app")
    Flowable<BaseResponse<Object>>  getAddEquiment(@FieldMap Map<String, Object> map);

    /**
     * Multipart upload: each PartMap entry becomes one part named by its key, with its RequestBody
     * as the content, and the server's data comes back as a single string.
     */
    @Multipart
    @POST("equiponlineframework/fileoss/uploadFile.do")
    Flowable<BaseResponse<String>> getUpFile(@PartMap Map<String, RequestBody> body);
    /**
     * This overload uses the same path but posts a ready-built body as it is, sends Connection:
     * close so the connection is not reused afterwards, and expects the data as an array of
     * strings.
     */
    @Headers("Connection: close")
    @POST("equiponlineframework/fileoss/uploadFile.do")
    Flowable<BaseResponse<String[]>> getUpFile(@Body RequestBody requestBody);
    @FormUrlEncoded
    @POST("equiponlineframework/user/app/getMySourcePageList.app")
    Flowable<BaseResponse<MyCollect>> getAboutList(@FieldMap Map<String, Object> map);

    /**
     * The POST carries no fields.
     */
    @POST("equiponlineframework/user/app/getUserDetailByMyself.app")
    Flowable<BaseResponse<UserDetail>> getUserDetail();

    @FormUrlEncoded
    @POST("equiponlineframework/user/app/queryBuyEquipListPager.app")
    Flowable<BaseResponse<List<AlreadyBought>>> getAlraedyBought(@FieldMap Map<String, Object> map);

    /**
     * queryBuyEquipDetail and deleteBuyEquip both address a record by the single long id field.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/user/app/queryBuyEquipDetail.app")
    Flowable<BaseResponse<ModifyEquipment>> queryBuyEquipDetail(@Field("id") long id);


    @FormUrlEncoded
    @POST("equiponlineframework/user/app/deleteBuyEquip.app")
    Flowable<BaseResponse<Object>> deleteBuyEquip(@Field("id") long id);

    @FormUrlEncoded
    @POST("equiponlineframework/user/app/updateBuyEquip.app")
    Flowable<BaseResponse<Object>> updataEquiment(@FieldMap Map<String, Object> map);
    /**
     * This method has the same name as HomeService.getPwdRegCode but posts to sendRegCode.do, so
     * which code is requested depends on the interface used.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/userapp/sendRegCode.do")
    Flowable<BaseResponse<Object>>  getPwdRegCode(@Field("userName") String userName);

    @FormUrlEncoded
    @POST("equiponlineframework/userapp/updatePhone.app")
    Flowable<BaseResponse<Object>>  getBackRhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/userapp/updateUser.app")
    Flowable<BaseResponse<Object>>  getUpDataUserInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/action/app/addSignIn.app")
    Flowable<BaseResponse<String>>  getSignIn(@Field("userId") long userId);
    /**
     * Two separate form fields are sent, the feedback text and a system description, both as
     * strings.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/feedback/app/save.app")
    Flowable<BaseResponse<Object>>  getFeekBack(@Field("feedbackContent") String feedbackContent,@Field("systemDetail") String systemDetail);
    @FormUrlEncoded
    @POST("equiponlineframework/userapp/updatePassWord.app")
    Flowable<BaseResponse<Object>>  getBackPwd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("equiponlineframework/forum/app/addForum.app")
    Flowable<BaseResponse<Object>>  sendMessageVideo(@FieldMap Map<String, Object> map);
}
