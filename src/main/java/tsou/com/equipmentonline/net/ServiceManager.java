/*
 * Singleton that hands out the service interfaces, each built on the Retrofit that NetManager
 * owns. Every getter calls Retrofit.create, so each call returns a new proxy over the same client
 * and base URL.
 */
package tsou.com.equipmentonline.net;

import android.content.Context;

import retrofit2.Retrofit;

import tsou.com.equipmentonline.utils.UIUtils;

public class ServiceManager {
    private volatile static ServiceManager sInstance = null;
    private final Retrofit mRetrofit;
    private static Context sContext;
    public static ServiceManager getInstance(Context context) {
        // The context is stored, but the constructor takes its context from UIUtils.getContext(),
        // so both overloads build the same instance.
        sContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager();
                }
            }
        }
        return sInstance;
    }
    public static ServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager();
                }
            }
        }
        return sInstance;
    }

    private ServiceManager() {
        // If NetManager was already created with a custom URL, that URL is used; otherwise
        // NetManager falls back to its default.
        mRetrofit = NetManager.getInstance(UIUtils.getContext()).getRetrofit();

    }


    public HomeService getHomeService() {
        return mRetrofit.create(HomeService.class);
    }
    public WeiChatService getWeiChatService() {
        return mRetrofit.create(WeiChatService.class);
    }
    public RecomService getRecomService() {
        return mRetrofit.create(RecomService.class);
    }
    public MyService getMyService() {
        return mRetrofit.create(MyService.class);
    }
}
