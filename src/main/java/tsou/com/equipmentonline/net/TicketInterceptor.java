/*
 * Adds the value stored under "ticket" through SPUtils as a "ticket" header on each outgoing
 * OkHttp request. The value is read again on every call, so a newly saved ticket takes effect on
 * the next request.
 */
package tsou.com.equipmentonline.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * description: ticket拦截器
 * <p/>
 * <br>
 */
public class TicketInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // With no ticket stored, the original request goes on unchanged and carries no empty
        // header.
        if (TextUtils.isEmpty(ticket)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request().newBuilder()
                .addHeader("ticket", ticket)
                .build();
        return chain.proceed(request);
    }
}
