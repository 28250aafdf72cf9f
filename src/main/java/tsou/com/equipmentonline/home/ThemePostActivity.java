/*
 * A screen for writing a themed post: the user enters a title capped at 20 characters, picks a
 * module in another activity, writes the body, and may attach up to six images from a picker. A
 * tap on the right title-bar text runs commit, which checks the inputs and then either posts
 * straight away or first uploads the images. The uploaded image URLs are joined and passed to the
 * posting call. selectImages is the same list object the grid adapter shows, so every change to it
 * is followed by notifyDataSetChanged. The module comes back through onActivityResult and is
 * stored in select_model, which commit and the posting call both read.
 */
package tsou.com.equipmentonline.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.easeui.utils.EaseCommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.ThemePostAdapter;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.runtimepermissions.PermissionsManager;
import tsou.com.equipmentonline.runtimepermissions.PermissionsResultAction;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.FileUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 主题发帖activity
 */

public class ThemePostActivity extends BaseActivity implements ThemePostAdapter.OnItemClickListener, BaseView {
    /**
     * Request code for the multi-image picker.
     */
    private static final int REQUEST_IMAGE = 18;
    /**
     * These view fields are filled by the generated ViewBinder and set back to null when it
     * unbinds.
     */
    @Bind(R.id.et_theme_post_title)
    EditText etThemePostTitle;
    @Bind(R.id.tv_theme_post_num)
    TextView tvThemePostNum;
    @Bind(R.id.tv_theme_post_select_module)
    TextView tvThemePostSelectModule;
    @Bind(R.id.tv_theme_post_posting_context)
    EditText tvThemePostPostingContext;
    @Bind(R.id.rv_theme_post)
    RecyclerView mRecyclerView;
    private ThemePostAdapter themePostAdapter;
    /**
     * The adapter is built on this same instance, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private List<String> selectImages = new ArrayList<>();
    /**
     * Captured, trimmed, by commit and read later by fetchMessageVideo, possibly after an upload
     * has finished.
     */
    private String title;//标题
    private String context;//内容
    /**
     * Stays null until a module result arrives in onActivityResult; commit refuses to post while
     * it is null or its typeId is 0.
     */
    private TypeSelect select_model;//模块
    private MyService mService;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_post;
    }


    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that may still be showing when the screen closes during a
        // request.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The grid uses three columns, and the adapter is given the shared selectImages list.
        AndroidBug5497Workaround.assistActivity(mActivity);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        themePostAdapter = new ThemePostAdapter(mContext, selectImages);
        mRecyclerView.setAdapter(themePostAdapter);
    }

    @Override
    protected void initView() {
        // The right text set here is the right_text view; its clicks reach onClick, which then
        // calls commit.
        onShowTitleBack(true);
        setTitleText(R.string.keynote);
        setRightText(getString(R.string.posting));
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvThemePostSelectModule.setOnClickListener(this);
        etThemePostTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener re-reads the whole field instead of relying on the callback
                // arguments. The text it sets runs this same callback again. Typing a 21st
                // character makes length 21, so the text is cut to its first 20 characters. That
                // nested call then sees length 20, shows "20/20" and turns the counter red.
                String s1 = etThemePostTitle.getText().toString();
                int length = s1.length();
                // Moves the cursor to the end before any cut happens.
                etThemePostTitle.setSelection(etThemePostTitle.getText().toString().length());
                if (length >= 21) {
                    etThemePostTitle.setText(s1.substring(0, 20));
                    tvThemePostNum.setText(etThemePostTitle.getText().toString().length() + "/20");
                    tvThemePostNum.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    tvThemePostNum.setText(length + "/20");
                    tvThemePostNum.setTextColor(getResources().getColor(R.color.modle_color));
                    // A title of exactly 20 characters is allowed but is still shown in red to
                    // mark that the limit has been reached.
                    if (length >= 20) {
                        tvThemePostNum.setTextColor(getResources().getColor(R.color.red_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        themePostAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_theme_post_select_module:
                // The keyboard is hidden before leaving the screen or submitting.
                UIUtils.hideActivitySoftKeyboard(mActivity);
                startActivityForResult(new Intent(mContext, SelectModelActivity.class), AppResult.GET_SELECT_MODEL);
                break;
            case R.id.right_text:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据到接口
     */
    private void commit() {
        // The checks run in a fixed order: title, then module, then content. The first one that
        // fails shows a toast and stops the submit.
        title = etThemePostTitle.getText().toString().trim();
        context = tvThemePostPostingContext.getText().toString().trim();
        if (StringUtil.isBland(title)) {
            UIUtils.showToast("请输入标题");
            return;
        }
        if (select_model == null || select_model.getTypeId() == 0) {
            UIUtils.showToast("请选择模块");
            return;
        }
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入发帖内容");
            return;
        }
        // With images, the post is only sent after the upload succeeds; without images, it is sent
        // at once with null as the media list.
        if (selectImages != null && selectImages.size() > 0) {
            fetchFileData(selectImages);
        } else {
            fetchMessageVideo(null);
        }

    }

    /**
     * 上传图片
     *
     * @param pathList
     */
    private void fetchFileData(List<String> pathList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //创建要上传的文件
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < pathList.size(); i++) {
            //有几个文件就创建几个file对象
            File file = new File(FileUtils.saveBitmap(UIUtils.getSmallBitmap(pathList.get(i)), String.valueOf(System.currentTimeMillis())));
            // Every part uses the same form name "file", so the server receives all images under
            // one field.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        //创建请求体
        RequestBody requestBody = builder.build();
        mService.getUpFile(requestBody)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(s -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                }).compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String[]>() {

                    @Override
                    public void onNext(String[] strings) {
                        // The returned URLs are joined as ",a,b", and substring(1) drops the
                        // leading comma to give "a,b". An empty array sends no post at all.
                        if (strings.length > 0) {
                            String stringsList = "";
                            for (int i = 0; i < strings.length; i++) {
                                stringsList = stringsList + "," + strings[i];
                            }
                            fetchMessageVideo(stringsList.substring(1));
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
     * 发帖接口
     *
     * @param stringsList
     */
    private void fetchMessageVideo(String stringsList) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("typeId", select_model.getTypeId());
        fields.put("content", context);
        fields.put("noteType", 10);
        // mediaUrl is added only when StringUtil.isBland finds the joined URL string not blank.
        // The null passed when there are no images therefore leaves the field out.
        if (!StringUtil.isBland(stringsList)) {
            fields.put("mediaUrl", stringsList);
        }
        mService.sendMessageVideo(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(s -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                }).compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("发帖成功");
                        // The result code lets the calling screen know a post was made before this
                        // one closes.
                        setResult(AppResult.REFRESH_OFF);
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
    public void OnAddPhotoClick(int position) {
        // Without camera permission, the click only starts a permission request; the picker does
        // not open, so the user must tap again once permission is granted.
        if (UIUtils.isHaveCameraPermission(mContext)) {
            // SD卡是否存在
            boolean sdCardExist = EaseCommonUtils.isSdcardExist();
            if (!sdCardExist) {
                UIUtils.showToast(getString(R.string.sd_card_not_exist));
                return;
            }

            // 自定义相册进入
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(true);
            // The picker allows up to six images with a camera entry. The current selection is
            // passed as origin so it comes back preselected; the cast works because selectImages
            // is always an ArrayList.
            selector.count(6);
            selector.multi();
            selector.origin((ArrayList<String>) selectImages);
            selector.start(mActivity, REQUEST_IMAGE);
        } else {
            requestPermissions();
        }
    }


    @Override
    public void OnDeletePhotoClick(int position) {
        // position must be a valid index into selectImages, since the adapter shows this same
        // list.
        selectImages.remove(position);
        themePostAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The picker returns the full selection, including images picked earlier, so
                    // the list is replaced rather than appended to.
                    selectImages.clear();
                    selectImages.addAll(data.getStringArrayListExtra("select_result"));
                    themePostAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // The module result is matched on resultCode, not requestCode. data must then carry a
        // "select_model" parcelable, whose name is shown in the module field.
        switch (resultCode) {
            case AppResult.GET_SELECT_MODEL:
                select_model = data.getParcelableExtra("select_model");
                tvThemePostSelectModule.setText(select_model.getTypeName());
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showLoading() {
        // Any open dialog is closed first, so repeated calls leave only one progress dialog.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results to PermissionsManager so the callbacks of a pending
        // requestPermissions call are resolved.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 动态加权
     */
    @TargetApi(23)
    private void requestPermissions() {
        // Requests all manifest permissions not yet granted; both callbacks are empty, so the
        // outcome triggers no further action here.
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
