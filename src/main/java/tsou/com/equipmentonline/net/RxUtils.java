/*
 * Supplies RxJava 2 transformers that are composed onto Retrofit Flowables. handleResult unwraps a
 * BaseResponse into its data or a ServerException, running upstream on io and delivering on the
 * main thread. applySchedulers adds the view's loading indicator and lifecycle binding, and
 * io_main only switches threads.
 */
package tsou.com.equipmentonline.net;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.net.base.BaseResponse;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.net.base.ServerException;

public class RxUtils {

    /**
     * Flowable变换, 线程切换
     *
     * @return 切换线程后的Flowable
     */
    public static <T> FlowableTransformer<BaseResponse<T>, T> handleResult() {
        // flatMap turns each response into a one-item Flowable of its data or an error Flowable,
        // so subscribers get data in onNext and server failures in onError.
        return upstream -> upstream
                .flatMap(new Function<BaseResponse<T>, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(@NonNull BaseResponse<T> result) throws Exception {
                        if (result.success()) {
                            return createData(result.data);
                        } else {
                            // showMessage fills both the first and the third constructor
                            // arguments, with status between them.
                            return Flowable.error(new ServerException(result.showMessage, result.status, result.showMessage));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 生成Flowable
     *
     * @param t   传入的泛型数据
     * @param <T> 泛型类
     * @return Flowable对象
     */
    private static <T> Flowable<T> createData(final T t) {
        // Emits the value once, then completes. Flowable.create requires a backpressure strategy,
        // and BUFFER only ever holds this one item.
        return Flowable.create(e -> {
            try {
                e.onNext(t);
                e.onComplete();
            } catch (Exception exception) {
                e.onError(exception);
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Runs upstream on the io thread, shows the view's loading state while subscribed
     * and hides it when the stream terminates; bound to the view's lifecycle.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers(BaseView view) {
        // The first subscribeOn puts the source subscription on io. The later subscribeOn(main)
        // governs the doOnSubscribe above it, so showLoading runs on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.hideLoading();
                    }
                })
                .compose(bindToLifecycle(view));
    }

    /**
     * 将LifecycleProvider与Rxjava进行绑定,生命周期与Activity,Fragment保持一致.
     *
     * @param view BaseView({@link tsou.com.equipmentonline.base.BaseActivity,tsou.com.equipmentonline.base.BaseFragment})
     * @return
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(BaseView view) {
        // Only BaseActivity and BaseFragment are accepted; any other BaseView, including null,
        // throws IllegalArgumentException when the chain is assembled.
        if (view instanceof BaseActivity) {
            return ((BaseActivity) view).bindToLifecycle();
        } else if (view instanceof BaseFragment) {
            return ((BaseFragment) view).bindToLifecycle();
        } else {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
    }


    /**
     * Thread switch only: there is no response unwrapping, loading indicator or lifecycle binding.
     */
    public static <T> FlowableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
