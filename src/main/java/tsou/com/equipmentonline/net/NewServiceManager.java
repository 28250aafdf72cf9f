/*
 * Keeps a second process-wide Retrofit whose base URL comes from the api.new.base.url system
 * property, falling back to Api.NEW_BASE_URL. It uses the same Gson, RxJava 2 and OkHttp setup as
 * NetManager, and callers reach it through getInstance(context).getmRetrofit().
 */
package tsou.com.equipmentonline.net;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewServiceManager {
    private volatile static NewServiceManager sInstance = null;
    private final Retrofit mRetrofit;
    private static Context sContext;
    public static NewServiceManager getInstance(Context context) {
        // The application context is stored, not the one passed in; it is read only when the first
        // instance builds the Chuck interceptor.
        sContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new NewServiceManager();
                }
            }
        }
        return sInstance;
    }

    private NewServiceManager() {
        // The property is read once, at construction, so setting it later does not change the
        // built Retrofit.
        String url = System.getProperty("api.new.base.url", Api.NEW_BASE_URL);
                mRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();

    }


    private OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new TicketInterceptor())
                .addInterceptor(new ChuckInterceptor(sContext))
                .build();
        return okHttpClient;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

}
