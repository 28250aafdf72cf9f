/*
 * Splash screen that fades its image in and then decides where the user goes. If the launching
 * intent carries a link of type 1, 2 or 3, initView opens a share, forum or supplier detail screen
 * at once and ends the splash. Otherwise onStart reads the stored ticket. With no ticket, the chat
 * SDK is logged out and the login screen opens after two seconds. With a ticket, fateHttp asks the
 * server for the login time; if it matches the saved one, initHX loads chat data and routes by
 * auth status to the main or real-name screen. The fields uri, intent and ticket carry state
 * between these steps.
 */
package tsou.com.equipmentonline;

import android.content.Intent;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.mabeijianxi.smallvideorecord2.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.Splash;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.me.RealNameActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.shareHall.actvity.ShareInfoActivity;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class SplashActivity extends BaseActivity implements BaseView {

    /**
     * Login ticket read in onStart; initHX uses it to find the saved UserInfo record.
     */
    private String ticket;
    /**
     * Intent to the login screen, reused by every path that abandons the automatic login.
     */
    private Intent intent;
    private HomeService mHomeService;
    /**
     * Minimum splash time in milliseconds; initHX subtracts the time spent loading chat data from
     * it.
     */
    private static final int sleepTime = 2000;
    /**
     * Link data from the launching intent. After initView it stays non-null only for a type 1, 2
     * or 3 link that was handled, and then onStart skips the login routing.
     */
    private Uri uri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

        ImageView rootLayout = (ImageView) findViewById(R.id.splash_root);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        // Fades the image from 30% to full opacity over 1.5 seconds; the routing does not wait for
        // the fade.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1500);

        rootLayout.startAnimation(aa);
        uri = getIntent().getData();
        intent = new Intent(SplashActivity.this, LoginActivity.class);
        // A link carries id and type query parameters. Each handled type finishes the splash, so
        // Back does not return to it.
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            try {
                if ("1".equals(type)) {
                    ShareInfoActivity.launch(mActivity, id);
                    mActivity.finish();
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(mActivity, BBSDetailActivity.class);

                    // For types 2 and 3 the id must parse as a long; otherwise the catch below
                    // drops the link.
                    intent.putExtra("forumId", Long.parseLong(id));
                    startActivity(intent);
                    mActivity.finish();
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(mActivity, SupplierDetailActivity.class);

                    intent.putExtra("companyId", Long.parseLong(id));
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    // For an unknown type, clearing uri lets onStart run the normal login routing.
                    uri = null;
                }
            } catch (NumberFormatException e) {
                // A type 2 or 3 link whose id is no number opens no detail screen; the start goes
                // on as for a link of unknown type.
                uri = null;
            }


        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs only when no link was handled; a handled link has already finished this activity.
        if (uri == null) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
            ticket = (String) SPUtils.get(UIUtils.getContext(), AppConstant.TICKET, "");
            // With no ticket (as StringUtil.isBland judges it), a worker thread logs out any chat
            // SDK session, waits sleepTime and opens the login screen, so the blocking sleep stays
            // off the main thread.
            if (StringUtil.isBland(ticket)) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            //调用sdk logout 方法
                            if (AppHelper.getInstance().isLoggedIn()) {
                                AppHelper.getInstance().logout(false, null);

                            }
                            //跳转页面
                            Thread.sleep(sleepTime);

                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // A ticket exists, so the server is asked whether this login still holds.
                fateHttp();
            }
        }

    }

    /**
     * Fetches the server's login time through HomeService. RxUtils.handleResult unwraps the
     * response, and bindToLifecycle ends the subscription along with this activity's lifecycle.
     */
    private void fateHttp() {
        mHomeService.getLoginTime().compose(RxUtils.<Splash>handleResult())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Splash>() {

                    @Override
                    public void onError() {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    //调用sdk logout 方法
                                    if (AppHelper.getInstance().isLoggedIn()) {
                                        AppHelper.getInstance().logout(false, null);

                                    }
                                    //跳转页面
                                    Thread.sleep(sleepTime);

                                    startActivity(intent);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    }

                    @Override
                    public void onNext(Splash response) {
                        // Compares the locally saved login time with the server's. An exact match
                        // loads chat data through initHX. A missing saved value or any mismatch
                        // logs out the chat SDK and opens login right away, with no delay.
                        String loginTime = (String) SPUtils.get(UIUtils.getContext(), "loginTime", "");
                        if (!StringUtil.isBland(loginTime) && loginTime.equals(response.getTime())) {
                            initHX(response);
                        } else {
                            if (AppHelper.getInstance().isLoggedIn()) {
                                AppHelper.getInstance().logout(false, null);
                            }
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }


                });


    }

    /**
     * Work runs on a worker thread so that loading conversations and groups and the sleep do not
     * block the UI.
     */
    private void initHX(final Splash splash) {
        new Thread(new Runnable() {
            public void run() {

                if (AppHelper.getInstance().isLoggedIn()) {
                    // Measures the load so the whole splash lasts at least sleepTime. If loading
                    // takes 500 ms, the thread sleeps 1500 ms more; at 2500 ms it does not sleep
                    // at all.
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    long costTime = System.currentTimeMillis() - start;
                    //wait for at least 2s
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Finds the local user record by ticket; with no record, the chat session is
                    // ended and the login screen shown.
                    UserInfo userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
                    int authstatus = splash.getAuthStatus();

                    if (null == userInfo) {

                        AppHelper.getInstance().logout(false, null);
                        startActivity(intent);
                        finish();

                    } else {
                        // Stores the server's auth status in the local record before routing, so
                        // the two agree.
                        userInfo.setAuthStatus(authstatus);
                        UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
                        // Status 10 opens the main screen. Statuses 20 and 30 pass their own value
                        // to the real-name screen, and any other value, for example 0 or 50,
                        // passes 40.
                        if (authstatus == 10) {
                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

                            if(uri!=null){
                                Log.e("info","is not null");
                                mainIntent.setData(uri);
                            }else {
                                Log.e("info","is  null");
                            }
                            startActivity(mainIntent);
                            finish();
                        } else if (authstatus == 20) {

                            startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 20));
                            finish();
                        } else if (authstatus == 30) {

                            startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 30));
                            finish();
                        } else {

                            startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 40));
                            finish();
                        }

                    }
                } else {
                    try {
                        //跳转页面
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ignored) {

                    }
                    startActivity(intent);
                    finish();
                }
            }
        }).start();
    }


    /**
     * The BaseView callbacks do nothing here; the splash shows no loading state, messages or extra
     * launches.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }
}
