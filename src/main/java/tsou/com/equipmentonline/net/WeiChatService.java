/*
 * Declares one Retrofit call that form-posts IDs to the user-info endpoint and streams back a
 * BaseResponse holding a list of NewFriend records.
 */
package tsou.com.equipmentonline.net;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tsou.com.equipmentonline.net.base.BaseResponse;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

/**
 * description: 根据环信ID获取好友信息
 * <p/>
 * <br>
 */
public interface WeiChatService {

    /**
     * Retrofit sends each list element as its own repeated "hximId" form field.
     */
    @FormUrlEncoded
    @POST("equiponlineframework/user/app/getUserInfoByHx.app")
    Flowable<BaseResponse<List<NewFriend>>> getNewFriend(@Field("hximId") List<String> imIds);

}
