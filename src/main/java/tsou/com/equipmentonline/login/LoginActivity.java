/*
 * Drives the login screen. It checks the phone and password typed in and posts them, with the
 * password encrypted, to the home service. On a user result it stores the ticket, the user row and
 * the friend list locally, then signs into the EMClient chat SDK with the chat id and password the
 * server returned. The returned status then sends the user to MainActivity or to RealNameActivity.
 * A user who is already logged in is forwarded to MainActivity before the layout is set. The
 * forgot-password and registration screens can send a phone and password back through
 * onActivityResult to refill the form.
 */
package tsou.com.equipmentonline.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.MainActivity;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.db.DemoDBManager;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.me.RealNameActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.runtimepermissions.PermissionsManager;
import tsou.com.equipmentonline.runtimepermissions.PermissionsResultAction;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.ThreadUtils;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements BaseView {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.tv_registered)
    TextView tvRegistered;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Credentials read in initData from the "name" and "pwd" extras of the launching intent;
     * initView copies them into the form only when both are non-blank.
     */
    private String name, pwd;
    /**
     * Set in initData; login() calls getLogin on it, so it has to be set before any login attempt.
     */
    private HomeService mHomeService;
    // 自动登录标识符
    private boolean autoLogin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动登录
        if (autoLogin) {
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // A stored login skips this screen: MainActivity is started with the launching intent's
        // data Uri passed on unchanged, when there is one, and this activity finishes.
        if (AppHelper.getInstance().isLoggedIn()) {
            autoLogin = true;
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            Uri uri = getIntent().getData();
            if (uri != null) {
                intent.setData(uri);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        name = getIntent().getStringExtra("name");
        pwd = getIntent().getStringExtra("pwd");
        // Runs on every creation; PermissionsManager decides which of the manifest's permissions
        // still have to be asked for.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open from the server or chat login before the activity
        // is torn down.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Both values must be non-blank; for example a name with an empty pwd leaves both fields
        // untouched.
        if(!StringUtil.isBland(name) && !StringUtil.isBland(pwd)) {
            etPhone.setText(name);
            etPassword.setText(pwd);
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Touching the scroll area hides the keyboard. When nothing has focus,
                    // getCurrentFocus returns null, and the exception is caught and reported as
                    // false. A true result, meaning the keyboard was hidden, consumes that touch.
                    return imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvForgetPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRegistered.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone text empties the password, including setText calls made
                // in code, so a changed number never keeps an old password.
                etPassword.setText(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 密码监听回车键
        etPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Either the IME Done action or a hardware Enter key-down starts the login;
                // returning true consumes the event, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_password:
                // Both child screens are started with AppResult.GO_REGISTERED as the request code;
                // onActivityResult matches on the result code.
                startActivityForResult(new Intent(mContext, ForgetPasswordActivity.class), AppResult.GO_REGISTERED);
                break;
            case R.id.tv_registered:
                startActivityForResult(new Intent(mContext, RegisteredActivity.class), AppResult.GO_REGISTERED);
                break;
        }
    }

    /**
     * 用户登录
     */
    public void login() {
        //隐藏键盘
        UIUtils.hideActivitySoftKeyboard(mActivity);
        // The checks run in order, and each failure returns before any request is sent. No network
        // shows a toast, and a phone that fails StringUtil.checkPhone simply returns. An empty
        // trimmed password shows a toast, so a password of "  " trims to "" and stops there.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        final String currentUsername = etPhone.getText().toString().trim();
        final String currentPassword = etPassword.getText().toString().trim();
        //检查手机号码
        if (!StringUtil.checkPhone(currentUsername)) {
            return;
        }
        //检查密码是否为空
        if (TextUtils.isEmpty(currentPassword)) {
            UIUtils.showToast(getString(R.string.Password_cannot_be_empty));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // 登录
        map.put("userName", currentUsername);
        // Only the encrypted form of the password goes into the request map; the plain text stays
        // in the field, where loginChat later reads it again.
        map.put("passWord", StringUtil.encrypt(currentPassword));
        // 类型
        map.put("type", 2);
        // handleResult turns the raw response into UserInfo items. The progress dialog opens on
        // subscribe and closes after success or error through doAfterTerminate. bindToLifecycle
        // ties the subscription to this activity's lifecycle.
        mHomeService.getLogin(map)
                // 后台callback处理
                .compose(RxUtils.<UserInfo>handleResult())
                .doOnSubscribe(disposable -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<UserInfo>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<UserInfo>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null user is ignored, so nothing is stored and no chat login follows.
                        if(userInfo != null) {
                            saveDataInDb(userInfo);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 保存数据到数据库
     */
    private void saveDataInDb(UserInfo userInfo) {
        // 登录成功存储ticket
        SPUtils.put(UIUtils.getContext(), "ticket", userInfo.getTicket());
        // The ticket is written on the calling thread before any table work. The table rewrites
        // run on a short background thread, and loginChat is posted back to the UI thread because
        // it shows a dialog and starts activities.
        ThreadUtils.runOnShortBackThread(new Runnable() {
            @Override
            public void run() {
                // 清空用户表数据
                UserInfoDaoOpe.deleteAllData(UIUtils.getContext());
                // 存储用户数据到用户表中
                UserInfoDaoOpe.insertData(UIUtils.getContext(), userInfo);
                // 清空好友列表
                FriendListDaoOpe.deleteAllData(UIUtils.getContext());
                // 添加新用户
                FriendListBean bean = new FriendListBean();
                // After the friend table is emptied, the logged-in user is stored in it as a row
                // with isFriend set to 0. The friends from the response are added only when that
                // list is non-null and non-empty.
                bean.setHeadUrl(userInfo.getHeadUrl());
                bean.setUserId(userInfo.getUserId());
                bean.setPhone(userInfo.getPhone());
                bean.setNickName(userInfo.getNickName());
                bean.setIsFriend(0);
                bean.setHximId(userInfo.getHximId());
                FriendListDaoOpe.insertData(UIUtils.getContext(), bean);
                if (userInfo.getFriendList() != null && userInfo.getFriendList().size() > 0) {
                    FriendListDaoOpe.insertData(UIUtils.getContext(), userInfo.getFriendList());
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        loginChat(userInfo.getHximId(), userInfo.getHxpassWord(), userInfo.getAuthStatus(), userInfo.getLoginTime());
                    }
                });
            }
        });
    }

    /**
     * 登录环信框架
     */
    private void loginChat(String hximId, String hxpassWord, final int status, final String loginTime) {
        final String currentUsername = hximId;
        final String currentPassword = hxpassWord;
        // A blank chat id or chat password ends the flow without a dialog or message, and the user
        // stays on this screen.
        if (StringUtil.isBland(currentUsername) || StringUtil.isBland(currentPassword)) {
            return;
        }
        DialogUtils.dissmissProgressDialog();
        // Dismissing before showing keeps only one progress dialog on screen even if an earlier
        // one is still open; showLoading uses the same pair.
        DialogUtils.showProgressDialog(mContext, "");
        // After logout，the DemoDB may still be accessed due to async callback, so the DemoDB will be re-opened again.
        // close it before login to make sure DemoDB not overlap
        DemoDBManager.getInstance().closeDB();

        // reset current user name before login
        AppHelper.getInstance().setCurrentUserName(currentUsername);

        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                //第一次登录或者之前logout后再登录，加载所有本地群和回话
                //manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups();
                // Local groups and conversations are loaded before anything else in the success
                // path, so they are ready before the next screen starts.
                EMClient.getInstance().chatManager().loadAllConversations();
                // The dialog is closed only while this activity is not finishing and a dialog is
                // actually showing.
                if (!isFinishing() && DialogUtils.isShow()) {
                    DialogUtils.dissmissProgressDialog();
                }
                // 登录成功,更新用户信息
                AppHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // 保存登录时间
                SPUtils.put(UIUtils.getContext(), "loginTime", loginTime);
                // The status returned with the user picks the destination. 10 opens MainActivity
                // with the original data Uri. 20 and 30 open RealNameActivity with that same
                // value, and any other value is sent as 40. RealNameActivity also receives the
                // trimmed phone and password still in the form, and finishAllActivity closes the
                // screens behind it.
                if (status == 10) {
                    // 进入主页面
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        intent.setData(uri);
                    }
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                } else if (status == 20) {
                    startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 20)
                            .putExtra("name", etPhone.getText().toString().trim()).putExtra("pwd", etPassword.getText().toString().trim()));
                    finishAllActivity();
                } else if (status == 30) {
                    startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 30)
                            .putExtra("name", etPhone.getText().toString().trim()).putExtra("pwd", etPassword.getText().toString().trim()));
                    finishAllActivity();
                } else {
                    startActivity(new Intent(mContext, RealNameActivity.class).putExtra("authstatus", 40)
                            .putExtra("name", etPhone.getText().toString().trim()).putExtra("pwd", etPassword.getText().toString().trim()));
                    finishAllActivity();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // The error path is posted to the UI thread because it dismisses the dialog and
                // shows toasts. Each listed EMError code maps to its own message, and any other
                // code gets the generic failure message.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtils.dissmissProgressDialog();
                        switch (code) {
                            case EMError.NETWORK_ERROR:
                                UIUtils.showToast("网络异常,稍后请重新登录");
                                break;
                            case EMError.USER_AUTHENTICATION_FAILED:
                                UIUtils.showToast("账号或密码错误，稍后请重新登录 ");
                                break;
                            case EMError.USER_NOT_FOUND:
                                UIUtils.showToast("此用户不存在");
                                break;
                            case EMError.USER_REMOVED:
                                UIUtils.showToast("账户被删除 ");
                                break;
                            case EMError.SERVER_NOT_REACHABLE:
                                UIUtils.showToast("无法访问到服务器 ,稍后请重新登录");
                                break;
                            case EMError.SERVER_TIMEOUT:
                                UIUtils.showToast("等待服务器响应超时 ,稍后请重新登录");
                                break;
                            case EMError.SERVER_BUSY:
                                UIUtils.showToast("服务器繁忙 ,稍后请重新登录");
                                break;
                            default:
                                UIUtils.showToast("登录失败，稍后请重新登录 ");
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of AppResult.GO_REGISTERED refills the form, taking the "phone" and
        // "pwd" extras from the returned intent; every other result leaves the fields as they are.
        switch (resultCode) {
            case AppResult.GO_REGISTERED:
                // 手机
                String phone = data.getStringExtra("phone");
                // 密码
                String pwd = data.getStringExtra("pwd");
                // The phone has to be set first: the watcher from initListener empties the
                // password on every phone change, so setting the password first would wipe it.
                etPhone.setText(phone);
                etPassword.setText(pwd);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // Used by the login request chain when it subscribes; dismissing first prevents two
        // progress dialogs from stacking.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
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


    /* **************************************************************************
        动态权限管理
     */

    /**
     * 请求所有权限的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the grant results to PermissionsManager, which reports them to the action
        // registered in requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 申请权限
     */
    @TargetApi(23)
    private void requestPermissions() {
        // Asks in one request for every permission declared in the manifest that has not yet been
        // granted; @TargetApi(23) marks this runtime-permission call.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

}
