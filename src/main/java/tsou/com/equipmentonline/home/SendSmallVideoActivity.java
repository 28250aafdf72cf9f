/*
 * Lets the user add a title, body text and forum module to a recorded short video and post it.
 * initData reads the video and screenshot paths from the launching intent and shows the
 * screenshot, and initView opens a failure dialog when either file check fails. commit validates
 * the inputs and hands off to fetchFileData, which uploads both files in one multipart request and
 * passes the returned URL array to fetchMessageVideo; that method posts the note and broadcasts a
 * refresh event. The fields title, context and select_model are filled by commit and
 * onActivityResult and later read by fetchMessageVideo.
 */
package tsou.com.equipmentonline.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class SendSmallVideoActivity extends BaseActivity  implements View.OnClickListener, BaseView{

    @Bind(R.id.iv_video_screenshot)
    ImageView ivVideoScreenshot;
    @Bind(R.id.et_send_content)
    EditText etSendContent;
    @Bind(R.id.et_say_something)
    EditText etSaySomething;
    @Bind(R.id.tv_small_num)
    TextView tvSmallNum;
    @Bind(R.id.tv_theme_post_select_module)
    TextView tvThemePostSelectModule;
    @Bind(R.id.ll_base)
    AutoLinearLayout llBose;
    /**
     * Local path of the recorded video, taken from the video_uri extra; it is uploaded and also
     * given to the player.
     */
    private String videoUri;
    /**
     * Local path of the thumbnail image, taken from the video_screenshot extra; it is shown in
     * ivVideoScreenshot and uploaded as the first part.
     */
    private String videoScreenshot;
    /**
     * Exit confirmation dialog; hesitate builds it on the first call and shows the same instance
     * again after that.
     */
    private AlertDialog dialog;
    private MyService mService;
    /**
     * Module picked in SelectModelActivity; it stays null until a result arrives, and commit
     * rejects both null and typeId 0.
     */
    private TypeSelect select_model;
    /**
     * Trimmed title and body captured by commit, read later when the upload callback reaches
     * fetchMessageVideo.
     */
    private String title;
    private String context;

    @Override
    protected int getLayoutId() {
        return R.layout.smallvideo_text_edit_activity;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog that showLoading left open, so it is not left over when
        // the activity is destroyed.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();

        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        videoScreenshot = intent.getStringExtra("video_screenshot");

        // Shows a placeholder drawable when the screenshot path fails FileUtils.checkFile;
        // otherwise the whole file is decoded into a bitmap.
        if (!FileUtils.checkFile(videoScreenshot)) {
            ivVideoScreenshot.setImageResource(R.drawable.app_loading_pic);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(videoScreenshot);
            ivVideoScreenshot.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode rather than requestCode, so the module result is recognised
        // by AppResult.GET_SELECT_MODEL arriving as the result code. data is read without a null
        // check, so that result must carry a select_model extra.
        switch (resultCode) {
            case AppResult.GET_SELECT_MODEL:
                select_model = data.getParcelableExtra("select_model");
                tvThemePostSelectModule.setText(select_model.getTypeName());
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        tvThemePostSelectModule.setOnClickListener(this);
        ivVideoScreenshot.setOnClickListener(this);

        // Title is limited to 20 characters; the counter turns red at the limit
        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                // Reads the field's full text rather than the callback arguments, and moves the
                // cursor to the end on every change.
                String text = etSendContent.getText().toString();
                int textLength = text.length();
                etSendContent.setSelection(etSendContent.getText().toString().length());
                // Example: pasting 25 characters gives textLength 25, so the text is cut to its
                // first 20 by setText. That call fires this watcher again with length 20, which
                // takes the else branch and puts the cursor at the end of the shortened text. The
                // counter shows 20/20 in red.
                if (textLength >= 21) {
                    etSendContent.setText(text.substring(0,20));
                    tvSmallNum.setText(etSendContent.getText().toString().length() + "/20");
                    tvSmallNum.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    tvSmallNum.setText(textLength + "/20");
                    tvSmallNum.setTextColor(getResources().getColor(R.color.modle_color));
                    // At exactly 20 characters the counter switches to the limit colour.
                    if (textLength >= 20){
                        tvSmallNum.setTextColor(getResources().getColor(R.color.red_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.send_video);
        setRightText(R.string.posting);

        // Touching the base layout hides the soft keyboard. If nothing has focus, getCurrentFocus
        // fails, the catch swallows it and the touch returns false. Otherwise the touch is
        // consumed only when hideSoftInputFromWindow returns true.
        llBose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean flag = false;
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    flag = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                return flag;
            }
        });

        // Both paths must pass FileUtils.checkFile. When either fails, the screenshot, the module
        // picker and the back button are disabled and a dialog says the post failed.
        if (FileUtils.checkFile(videoScreenshot) && FileUtils.checkFile(videoUri)) {
            File file = new File(videoScreenshot);
            File filevideo = new File(videoUri);
            if (file.getName() != null && filevideo.getName() != null) {
            } else {
                ivVideoScreenshot.setEnabled(false);
                tvThemePostSelectModule.setEnabled(false);
                mTitleBack.setEnabled(false);
                // Confirming reopens the recorder through goRecord and then closes this screen;
                // dismissing only closes it, so the user cannot stay on a post whose files are
                // missing.
                new EaseAlertDialog(this, null, "发帖失败，请重新发帖", null,
                        new EaseAlertDialog.AlertDialogUser() {
                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    goRecord();
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        }, true).show();
            }
        } else {
            ivVideoScreenshot.setEnabled(false);
            tvThemePostSelectModule.setEnabled(false);
            mTitleBack.setEnabled(false);
            new EaseAlertDialog(this, null, "发帖失败，请重新发帖", null,
                    new EaseAlertDialog.AlertDialogUser() {
                        @Override
                        public void onResult(boolean confirmed, Bundle bundle) {
                            if (confirmed) {
                                goRecord();
                                finish();
                            } else {
                                finish();
                            }
                        }
                    }, true).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The title back id leads to the exit prompt, right_text (the posting label set in
        // initView) leads to commit, and the screenshot opens the player.
        UIUtils.hideActivitySoftKeyboard(mActivity);
        switch (v.getId()) {
            case R.id.tv_theme_post_select_module:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                Intent selectIntent = new Intent(mContext, SelectModelActivity.class);
                startActivityForResult(selectIntent, AppResult.GET_SELECT_MODEL);
                break;
            case R.id.iv_title_back:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                hesitate();
                break;
            case R.id.right_text:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
            case R.id.iv_video_screenshot:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // Opens the player on the local video path, passed under the extra key path.
                startActivity(new Intent(this, VideoPlayerActivity.class)
                        .putExtra("path", videoUri));
                break;
        }
    }

    /**
     * Checks the title, then the module, then the body, and stops at the first missing item with
     * its own toast. The upload starts only when all three pass.
     */
    private void commit() {

        title = etSendContent.getText().toString().trim();
        context = etSaySomething.getText().toString().trim();
        if (StringUtil.isBland(title)) {
            UIUtils.showToast("请输入标题");
        } else if (select_model == null || select_model.getTypeId() == 0) {
            UIUtils.showToast("请选择模块");
        } else if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入内容");
        } else {
            fetchFileData();
        }
    }

    /**
     * Sends the screenshot first and the video second, both as parts named file. fetchMessageVideo
     * reads element 0 as the picture URL and element 1 as the video URL, so it depends on this
     * order.
     */
    private void fetchFileData() {
        File file = new File(videoScreenshot);
        File filevideo = new File(videoUri);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
               .addFormDataPart("file",
                       file.getName(),
                       RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .addFormDataPart("file",
                        filevideo.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), filevideo))
                .build();
        // The progress dialog appears on subscribe and is hidden after the stream ends, whether it
        // succeeds or fails, and bindToLifecycle ties the request to this activity. An empty
        // result array ends the flow without a message, and this subscriber's onError adds
        // nothing.
        mService.getUpFile(multipartBody)
                .compose(RxUtils.handleResult())
                .doOnSubscribe((disposable) -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String[]>() {
                    @Override
                    public void onNext(String[] s) {
                        if (s.length >0 ){
                            fetchMessageVideo(s);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });

    }

    /**
     * Builds the post from the fields commit captured plus the upload result, with noteType sent
     * as the constant 20. s[0] can be read safely because fetchFileData calls this only with a
     * non-empty array. mediaUrl is added only when a second, non-blank entry exists.
     */
    private void fetchMessageVideo(String[] s) {
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("title", title);
        httpParams.put("typeId",select_model.getTypeId());
        httpParams.put("content",context);
        httpParams.put("noteType",20);
        if (!StringUtil.isBland(s[0]))
              httpParams.put("firstPicUrl",s[0]);
        if (s.length > 1 && !StringUtil.isBland(s[1]))
              httpParams.put("mediaUrl",s[1]);

        mService.sendMessageVideo(httpParams).compose(RxUtils.handleResult())
                .doOnSubscribe((disposable) -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    // On success it shows a toast, posts an empty string under the tag refresh_bbs
                    // so EventBus subscribers to that tag are notified, and closes the screen.
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("发帖成功");
                        EventBus.getDefault().post("","refresh_bbs");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * Back opens the same confirmation as the title back button instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        hesitate();
    }

    /**
     * The negative button finishes the activity and deletes the directory named by the
     * output_directory intent extra; the positive button only dismisses the dialog. Because
     * setCancelable is false, the user has to choose one of the two.
     */
    private void hesitate() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            FileUtils.deleteDir(getIntent().getStringExtra("output_directory"));
                        }
                    })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false)
                    .show();
        } else {
            dialog.show();
        }
    }


    @Override
    public void showLoading() {
        // Dismisses any existing progress dialog before showing a new one, so repeated calls do
        // not stack dialogs.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext,"");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    /**
     * Opens the recorder again with 360x480 output, a recording length of 1 to 10 seconds (given
     * in milliseconds), at most 20 frames per second and a bitrate of 600000, and passes this
     * class's name to it as the screen that follows recording.
     */
    private void goRecord() {
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .smallVideoWidth(360)
                .smallVideoHeight(480)
                .recordTimeMax(1000 * 10)
                .recordTimeMin(1000 * 1)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();
        MediaRecorderActivity.goSmallVideoRecorder(mActivity, SendSmallVideoActivity.class.getName(), config);
    }
}
