/*
 * Runs the real-name form. initData reads the extras and loads the stored user by the saved
 * ticket. initView fills the form from that user and applies the status, and clicks then pick and
 * upload photos or send the form. Each photo is shrunk, saved to a file and uploaded on its own,
 * and the URL returned replaces facePhoto or otherPhoto, so commit sends URLs rather than files.
 * After a successful send, the status becomes waiting, the stored user is updated and a refresh
 * event is posted, which locks the form.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.hyphenate.EMCallBack;
import io.reactivex.android.schedulers.AndroidSchedulers;
import me.nereo.multi_image_selector.MultiImageSelector;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.FileUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * Real-name authentication: shows the audit status (extra "authstatus": 10 passed, 20 refused,
 * 30 waiting, 40 not submitted) and, while it is refused or not submitted, sends the real name,
 * the identity number and the two identity photos with the user update. Opened from login or
 * the splash ("isNeedLogin" true, the default), it signs out and hands "name" and "pwd" back to
 * the login screen when it closes.
 */
public class RealNameActivity extends BaseActivity implements BaseView {

    /**
     * These request codes tell onActivityResult which of the two photos a picker result belongs
     * to. The two values must stay different.
     */
    private static final int REQUEST_FACE_PHOTO = 0x21;
    private static final int REQUEST_OTHER_PHOTO = 0x22;

    private TextView tvStatus;
    private EditText etName;
    private EditText etIdentityNumber;
    private ImageView ivFacePhoto;
    private ImageView ivOtherPhoto;
    private TextView tvCommit;

    private MyService mService;
    private UserInfo userInfo;
    private int authStatus;
    private boolean isNeedLogin;
    private String name;
    private String pwd;
    /**
     * Both start empty so that commit's blank check rejects a form until each photo has been
     * uploaded. They hold server URLs, not local paths.
     */
    private String facePhoto = "";
    private String otherPhoto = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        // A missing extra means 40, so the form opens unlocked as not submitted.
        authStatus = getIntent().getIntExtra("authstatus", 40);
        isNeedLogin = getIntent().getBooleanExtra("isNeedLogin", true);
        name = getIntent().getStringExtra("name");
        pwd = getIntent().getStringExtra("pwd");
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // Without a saved ticket, userInfo stays null. The form then starts empty, and a
        // successful send updates nothing locally.
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText("实名认证");
        tvStatus = (TextView) findViewById(R.id.tv_real_name_status);
        etName = (EditText) findViewById(R.id.et_real_name);
        etIdentityNumber = (EditText) findViewById(R.id.et_real_name_identity_number);
        ivFacePhoto = (ImageView) findViewById(R.id.iv_real_name_face_photo);
        ivOtherPhoto = (ImageView) findViewById(R.id.iv_real_name_other_photo);
        tvCommit = (TextView) findViewById(R.id.tv_real_name_commit);
        if (userInfo != null) {
            etName.setText(userInfo.getName());
            etIdentityNumber.setText(userInfo.getIdentityNumber());
            // A null photo becomes "" so the blank check in commit still works and the field is
            // never null.
            facePhoto = userInfo.getFacePhoto() == null ? "" : userInfo.getFacePhoto();
            otherPhoto = userInfo.getOtherPhoto() == null ? "" : userInfo.getOtherPhoto();
            ImageLoadUtil.display(mContext, ivFacePhoto, facePhoto);
            ImageLoadUtil.display(mContext, ivOtherPhoto, otherPhoto);
        }
        showStatus();
    }

    @Override
    protected void initListener() {
        ivFacePhoto.setOnClickListener(this);
        ivOtherPhoto.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /**
     * Labels the status as the personal data screen does; only a refused or unsent
     * authentication can be sent again.
     */
    private void showStatus() {
        switch (authStatus) {
            case 10:
                tvStatus.setText("审核通过");
                break;
            case 20:
                tvStatus.setText("审核未通过");
                break;
            case 30:
                tvStatus.setText("待审核");
                break;
            default:
                tvStatus.setText("未认证");
                break;
        }
        // Only 10 and 30 lock the form. For example, 20 and 40 stay editable, and so does an
        // unknown value such as 0, which is labelled 未认证. When locked, the commit button is hidden
        // rather than disabled.
        boolean editable = authStatus != 10 && authStatus != 30;
        etName.setEnabled(editable);
        etIdentityNumber.setEnabled(editable);
        ivFacePhoto.setEnabled(editable);
        ivOtherPhoto.setEnabled(editable);
        tvCommit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back arrow goes through close just like the hardware back key, so both
            // paths sign out when needed.
            case R.id.iv_title_back:
                close();
                break;
            case R.id.iv_real_name_face_photo:
                pickPhoto(REQUEST_FACE_PHOTO);
                break;
            case R.id.iv_real_name_other_photo:
                pickPhoto(REQUEST_OTHER_PHOTO);
                break;
            case R.id.tv_real_name_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void pickPhoto(int requestCode) {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(true);
        // Single selection, so the result list holds at most one path and onActivityResult takes
        // the first.
        selector.single();
        selector.start(this, requestCode);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * From login or the splash the user may not enter the app yet: sign out and go back to the
     * login screen with the typed phone and password.
     */
    private void close() {
        // Opened from inside the app, the screen just closes without signing out.
        if (!isNeedLogin) {
            finish();
            return;
        }
        // The login screen opens only once the sign-out is done: before that it would still find
        // the user logged in and forward to the main screen.
        AppHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread is used because the callback is not guaranteed to run on the main
                // thread. The typed name and password are handed back so the login form is
                // refilled.
                runOnUiThread(() -> {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("name", name).putExtra("pwd", pwd));
                    finish();
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // If sign-out fails, only a toast appears and the screen stays open, so the user
                // can press back again.
                runOnUiThread(() -> UIUtils.showToast(mContext, "退出登录失败"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result does nothing, and the previous photo stays.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // "select_result" is the key under which the image selector returns the chosen paths.
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        if (paths != null && paths.size() > 0 && (requestCode == REQUEST_FACE_PHOTO || requestCode == REQUEST_OTHER_PHOTO)) {
            upload(paths.get(0), requestCode == REQUEST_FACE_PHOTO);
        }
    }

    private void upload(String path, final boolean isFace) {
        // The picture is shrunk first and saved under a name from the current time in
        // milliseconds, so each upload writes a new file.
        File file = new File(FileUtils.saveBitmap(UIUtils.getSmallBitmap(path), String.valueOf(System.currentTimeMillis())));
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // RxUtils.handleResult unwraps the server reply. The loading dialog opens on subscribe and
        // closes after success or error. bindToLifecycle ties the request to this activity.
        mService.getUpFile(requestBody)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String[]>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(String[] urls) {
                        // An empty URL array leaves the earlier URL and picture unchanged.
                        if (urls.length > 0) {
                            if (isFace) {
                                facePhoto = urls[0];
                                ImageLoadUtil.display(mContext, ivFacePhoto, facePhoto);
                            } else {
                                otherPhoto = urls[0];
                                ImageLoadUtil.display(mContext, ivOtherPhoto, otherPhoto);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void commit() {
        // Trimming makes a name or number of only spaces fail the blank check.
        final String realName = etName.getText().toString().trim();
        final String identityNumber = etIdentityNumber.getText().toString().trim();
        if (StringUtil.isBland(realName)) {
            UIUtils.showToast("请输入真实姓名");
            return;
        }
        if (StringUtil.isBland(identityNumber)) {
            UIUtils.showToast("请输入身份证号");
            return;
        }
        // Both photos are required: one uploaded photo is not enough.
        if (StringUtil.isBland(facePhoto) || StringUtil.isBland(otherPhoto)) {
            UIUtils.showToast("请上传身份证照片");
            return;
        }
        // These four keys are the fields sent with the user update. The photos go as the URLs from
        // upload.
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", realName);
        fields.put("identityNumber", identityNumber);
        fields.put("facePhoto", facePhoto);
        fields.put("otherPhoto", otherPhoto);
        mService.getUpDataUserInfo(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(Object result) {
                        // Set locally to 30 (waiting) so that showStatus locks the form at once,
                        // without reloading.
                        authStatus = 30;
                        // The local record is saved and the refresh_my_data event is posted only
                        // when a user was loaded from the ticket. The status still changes on
                        // screen either way.
                        if (userInfo != null) {
                            userInfo.setName(realName);
                            userInfo.setIdentityNumber(identityNumber);
                            userInfo.setFacePhoto(facePhoto);
                            userInfo.setOtherPhoto(otherPhoto);
                            userInfo.setAuthStatus(authStatus);
                            UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
                            // The event carries an empty string. Only its tag, refresh_my_data,
                            // tells listeners what to do.
                            EventBus.getDefault().post("", "refresh_my_data");
                        }
                        showStatus();
                        UIUtils.showToast("提交成功，请等待审核");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showLoading() {
        // Any open dialog is dismissed before a new one is shown, so a second request made while
        // one is open leaves a single dialog.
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
}
