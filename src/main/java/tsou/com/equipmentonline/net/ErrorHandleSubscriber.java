/*
 * Base subscriber for Flowable requests. It asks for all items up front and sends every error to a
 * toast or the log before calling the subclass's no-argument onError.
 */
package tsou.com.equipmentonline.net;

import com.orhanobut.logger.Logger;

import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;

import org.reactivestreams.Subscription;

import tsou.com.equipmentonline.net.base.ServerException;
import tsou.com.equipmentonline.utils.UIUtils;

public abstract class ErrorHandleSubscriber<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(@NonNull Subscription s) {
        // An unbounded request, so the source never waits on backpressure.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof ServerException) {
            UIUtils.showToast(((ServerException) t).getShowMessage());
        } else {
            Logger.e(t, "出错");
        }
        onError();
    }

    public abstract void onError();
}
