/*
 * Builds and keeps one process-wide Retrofit with Gson parsing, RxJava 2 call adapters and an
 * OkHttp client. The first getInstance call fixes the base URL and the context passed to the Chuck
 * interceptor. Later calls overwrite the static fields but return the existing instance unchanged.
 */
package tsou.com.equipmentonline.net;

import android.content.Context;
import android.text.TextUtils;

import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static NetManager sInstance = null;
    private static String sUrl;
    private Retrofit mRetrofit;
    private static Context sContext;

    private NetManager() {
        // Fall back to the default server when no base URL was given
        if (TextUtils.isEmpty(sUrl)) {
            sUrl = "http://203.0.113.10:8080/";
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(sUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * sContext is overwritten on each call but read only while the first instance builds its
     * client.
     */
    public static NetManager getInstance(Context context) {
        sContext = context;
        if (sInstance == null) {
            synchronized (NetManager.class) {
                if (sInstance == null) {
                    sInstance = new NetManager();
                }
            }
        }
        return sInstance;
    }
    public static NetManager getInstance(Context context,String url) {
        sContext = context;
        // sUrl takes effect only if this call creates the instance; once it is built, Retrofit
        // keeps its first base URL.
        sUrl = url;
        if (sInstance == null) {
            synchronized (NetManager.class) {
                if (sInstance == null) {
                    sInstance = new NetManager();
                }
            }
        }
        return sInstance;
    }

    private OkHttpClient getOkHttpClient() {
        // Application interceptors run in the order they are added: logging, then ticket, then
        // Chuck. Connect, read and write each time out after 20 seconds.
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

    public Retrofit getRetrofit() {
        return mRetrofit;
    }


}
