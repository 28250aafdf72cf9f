/*
 * Retrofit interface whose one POST call fetches the recommendation list, emitted once through an
 * RxJava Flowable.
 */
package tsou.com.equipmentonline.net;

import io.reactivex.Flowable;

import retrofit2.http.POST;

import tsou.com.equipmentonline.net.base.BaseResponse;
import tsou.com.equipmentonline.recommend.bean.Recommend;

public interface RecomService {

    /**
     * Sends no parameters or body; the path resolves against the Retrofit base URL.
     */
    @POST("equiponlineframework/recommend/app/getRecommendList.do")
    Flowable<BaseResponse<Recommend>> getBBSList();
}
