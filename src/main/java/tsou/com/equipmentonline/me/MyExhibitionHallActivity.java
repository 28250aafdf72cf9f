/*
 * Shows the user's exhibition photos and lets them add or remove photos, keeping the server's list
 * in step. The first URL of the loaded list goes to a header image and the rest to a two-column
 * grid; selectImages holds all of them, and requestList holds the URLs the next save sends. The
 * bottom text view is the add button, or the delete button in the choose mode toggled by the
 * title's right text. Adding runs from the picker result to fetchFileData, which uploads new local
 * files, and then to fetchUserData; deleting goes straight to fetchUserData. Each successful save
 * rebuilds the header and grid from requestList.
 */
package tsou.com.equipmentonline.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.ExhibitionHallListAdapter;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.runtimepermissions.PermissionsManager;
import tsou.com.equipmentonline.runtimepermissions.PermissionsResultAction;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.FileUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MyExhibitionHallActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,BaseView {
    @Bind(R.id.tv_exhibition_delete)
    TextView tvExhibitionDelete;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 18;
    /**
     * Every exhibit URL in display order, top image first; between a picker result and a save it
     * holds the picker's list instead.
     */
    private List<String> selectImages = new ArrayList<>();
    /**
     * Grid data shared with the adapter by reference: every exhibit but the first, so it is
     * cleared and refilled in place, never replaced.
     */
    private List<String> selectImagesAll = new ArrayList<>();
    /**
     * URLs marked in choose mode; also handed to the adapter so it can draw the marks.
     */
    private List<String> selectListDelete = new ArrayList<>();
    /**
     * Remote URLs that the next save sends comma-joined as displayUrl.
     */
    private List<String> requestList = new ArrayList<>();
    private MyService mService;
    private ExhibitionHallListAdapter exhibitionHallListAdapter;
    private View headView;
    private ImageView photoTop;
    private ImageView chooseTop;
    /**
     * Inverted flag: true while the header is not marked, so a header tap shows the mark and flips
     * it to false.
     */
    private boolean isTopChoose = true;
    private boolean isChoose = false;
    private String topImage;
    /**
     * Set by fetchFileData once any selected path needs uploading.
     */
    private boolean isHaveNewPhoto = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exhibition_hall;
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open from a request in flight when the screen goes
        // away.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        // Two images per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        exhibitionHallListAdapter = new ExhibitionHallListAdapter(selectImagesAll);
        exhibitionHallListAdapter.isFirstOnly(false);
        exhibitionHallListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        exhibitionHallListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(exhibitionHallListAdapter);
        addHeadView();
        fetchData();
    }

    private void fetchData() {
        Map<String, Object> fields = new HashMap<>();
        // The list is requested with type 20, while saves below send type 10.
        fields.put("type", 20);
        mService.getAboutList(fields)
                .compose(RxUtils.<MyCollect>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<MyCollect>bindToLifecycle(this)).subscribe(new ErrorHandleSubscriber<MyCollect>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(MyCollect myCollect) {
                // A null result or null list leaves the current views unchanged.
                if (myCollect != null && myCollect.getShowList() != null) {
                    selectImages.clear();
                    selectImagesAll.clear();
                    topImage = null;
                    // For URLs [a, b, c]: topImage is a, the grid gets b and c, and selectImages
                    // and requestList both get all three.
                    for (int i = 0; i < myCollect.getShowList().size(); i++) {
                        if (i == 0) {
                            topImage = myCollect.getShowList().get(0).getDisplayUrl();
                        } else {
                            selectImagesAll.add(myCollect.getShowList().get(i).getDisplayUrl());
                        }
                        selectImages.add(myCollect.getShowList().get(i).getDisplayUrl());
                        requestList.add(myCollect.getShowList().get(i).getDisplayUrl());
                    }
                    setTopImage();
                    exhibitionHallListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void addHeadView() {
        // Inflated against the list's parent with attachToRoot false, so layout params resolve
        // without adding it there; the adapter then holds it as a header.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_exhibition_hall_top, (ViewGroup) mRecyclerView.getParent(), false);
        photoTop = (ImageView) headView.findViewById(R.id.iv_exhibition_hall_top);
        chooseTop = (ImageView) headView.findViewById(R.id.iv_user_detail_choose);
        // The check mark stays hidden until the header is tapped in choose mode.
        chooseTop.setVisibility(View.GONE);
        exhibitionHallListAdapter.addHeaderView(headView);
        // Hidden until setTopImage finds a non-blank top URL.
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.exhibition_hall);
        setRightText(getString(R.string.choose));
        setRightTextColor(getResources().getColor(R.color.blue_color));
        // onInitClick reads this label to choose between adding and deleting, so both places must
        // use the same string resources.
        tvExhibitionDelete.setText(getString(R.string.add_photo));
    }

    private void setTopImage() {
        // A blank or null top URL, as after an empty list, hides the whole header.
        if (!StringUtil.isBland(topImage)) {
            headView.setVisibility(View.VISIBLE);
            photoTop.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadUtil.display(mContext, photoTop, topImage);
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvExhibitionDelete.setOnClickListener(this);
        exhibitionHallListAdapter.setOnItemClickListener(this);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside choose mode, header taps do nothing.
                if (isChoose) {
                    if (isTopChoose) {
                        chooseTop.setVisibility(View.VISIBLE);
                        isTopChoose = false;
                    } else {
                        chooseTop.setVisibility(View.GONE);
                        isTopChoose = true;
                    }
                    // Membership toggles along with the mark; both reset only on cancel, and a
                    // save resets the mark alone.
                    if (selectListDelete.contains(topImage)) {
                        selectListDelete.remove(topImage);
                    } else {
                        selectListDelete.add(topImage);
                    }
                }
            }
        });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_exhibition_delete:
                // The current label, not isChoose, picks the action.
                if (tvExhibitionDelete.getText().toString().trim().equals(getString(R.string.add_photo))) {
                    // Seven is also the picker's limit below, so at seven exhibits the picker is
                    // not opened.
                    if(selectImages.size()>=7){
                        UIUtils.showToast(getString(R.string.the_current_exhibits_greater_than_seven));
                        return;
                    }
                    if (UIUtils.isHaveCameraPermission(mContext)) {
                        if (!EaseCommonUtils.isSdcardExist()) {
                            UIUtils.showToast(getString(R.string.sd_card_not_exist));
                        } else {
                            MultiImageSelector selector = MultiImageSelector.create();
                            selector.showCamera(true);
                            selector.count(7);
                            selector.multi();
                            // Passing the current list preselects the existing exhibits, and the
                            // result is handled as the whole new set rather than only the
                            // additions.
                            selector.origin((ArrayList<String>) selectImages);
                            selector.start(mActivity, REQUEST_IMAGE);
                        }
                    } else {
                        // The grant callbacks are empty, so after granting the user has to tap add
                        // again.
                        requestPermissions();
                    }
                } else {
                    // In choose mode the same button deletes the marked exhibits.
                    deleteFile();
                }
                break;
            case R.id.right_text:
                // Entering choose mode only relabels; leaving it also drops all marks, the header
                // one included.
                if (!isChoose) {
                    setRightText(getString(R.string.cancel));
                    tvExhibitionDelete.setText(getString(R.string.delete));
                    isChoose = true;
                } else {
                    setRightText(getString(R.string.choose));
                    tvExhibitionDelete.setText(getString(R.string.add_photo));
                    isChoose = false;
                    selectListDelete.clear();
                    exhibitionHallListAdapter.setDelete(selectListDelete);
                    chooseTop.setVisibility(View.GONE);
                    isTopChoose = true;
                }
                break;
            default:
                break;
        }
    }

    private void deleteFile() {
        if (selectListDelete.size() == 0) {
            UIUtils.showToast("对不起，您没有要删除的展品...");
        } else {
            for (int i = 0; i < selectListDelete.size(); i++) {
                // Marked URLs are removed by value from both lists, so requestList keeps only the
                // unmarked saved URLs.
                if (selectImages.contains(selectListDelete.get(i))) {
                    selectImages.remove(selectListDelete.get(i));
                }
                if (requestList.contains(selectListDelete.get(i))) {
                    requestList.remove(selectListDelete.get(i));
                }
            }
            // With nothing left, a null list is passed, which saves an empty displayUrl.
            if (selectImages.size() == 0) {
                fetchUserData(null);
            } else {
                // Each URL gets a leading comma, then substring(1) drops the first one: [a, b]
                // gives ",a,b" and then "a,b".
                String stringsList = "";
                for (int j = 0; j < requestList.size(); j++) {
                    stringsList = stringsList + "," + requestList.get(j);
                }
                fetchUserData(stringsList.substring(1));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The picker's full selection arrives under select_result.
                    if (data.getStringArrayListExtra("select_result") != null) {
                        selectImages.clear();
                        selectImages.addAll(data.getStringArrayListExtra("select_result"));
                        // An empty selection clears the saved list as well and saves nothing.
                        if (selectImages.size() == 0) {
                            requestList.clear();
                            fetchUserData(null);
                        } else {
                            isHaveNewPhoto = false;
                            fetchFileData();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 调用接口上传文件
    private void fetchFileData() {
        File file;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Drops saved URLs that the user deselected; returns true only if something was removed.
        boolean isRemoved = requestList.retainAll(selectImages);
        for (int i = 0; i < selectImages.size(); i++) {
            // A path not among the saved URLs is treated as a new local file. Example: saved [u1,
            // u2, u3] and picked [u1, u3, p]: retainAll leaves [u1, u3] and returns true, and only
            // p is uploaded.
            if (!requestList.contains(selectImages.get(i))) {
                // Each new image is scaled down and saved under a name built from the current
                // milliseconds, then sent as a "file" part.
                file = new File(FileUtils.saveBitmap(UIUtils.getSmallBitmap(selectImages.get(i)), String.valueOf(System.currentTimeMillis())));
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                isHaveNewPhoto = true;
            }
        }
        // When every entry is already in requestList, only removed entries lead to a save.
        if (!isHaveNewPhoto && isRemoved) {
            fetchUserData(TextUtils.join(",", requestList));
        }
        // If there is neither a new file nor a removal, no request is sent.
        if (isHaveNewPhoto) {
            RequestBody requestBody = builder.build();
            mService.getUpFile(requestBody)
                    .compose(RxUtils.<String[]>handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading())
                    .compose(RxUtils.<String[]>bindToLifecycle(this)).subscribe(new ErrorHandleSubscriber<String[]>() {
                @Override
                public void onError() {
                    // On failure the picker list falls back to the still-saved URLs, so the next
                    // picker opens with those.
                    selectImages.clear();
                    selectImages.addAll(requestList);
                }

                @Override
                public void onNext(String[] strings) {
                    // Returned URLs are appended after the kept ones: in the example, a server
                    // reply of [u4] gives [u1, u3, u4] and saves "u1,u3,u4". An empty reply
                    // triggers no save, even after removals.
                    if (strings.length > 0) {
                        for (int i = 0; i < strings.length; i++) {
                            requestList.add(strings[i]);
                        }
                        String stringsList = "";
                        for (int j = 0; j < requestList.size(); j++) {
                            stringsList = stringsList + "," + requestList.get(j);
                        }
                        fetchUserData(stringsList.substring(1));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    private void fetchUserData(String stringsList) {
        Map<String, Object> fields = new HashMap<>();
        if (stringsList == null) {
            // Null becomes an empty string, the value used to clear all exhibits.
            fields.put("displayUrl", "");
        } else {
            fields.put("displayUrl", stringsList);
        }
        fields.put("type", 10);
        mService.getUpDataUserInfo(fields)
                .compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<Object>bindToLifecycle(this)).subscribe(new ErrorHandleSubscriber<Object>() {
            @Override
            public void onError() {
                // Failure resets the picker list to the URLs last kept, leaving the views
                // unchanged.
                selectImages.clear();
                selectImages.addAll(requestList);
            }

            @Override
            public void onNext(Object s) {
                // Success rebuilds every view list from requestList, splitting it into top and
                // grid the same way as fetchData, so the screen shows what was just saved.
                selectImages.clear();
                selectImagesAll.clear();
                selectImages.addAll(requestList);
                topImage = null;
                for (int i = 0; i < selectImages.size(); i++) {
                    if (i == 0) {
                        topImage = selectImages.get(i);
                    } else {
                        selectImagesAll.add(selectImages.get(i));
                    }
                }
                setTopImage();
                // Resets the header mark, but selectListDelete and choose mode stay as they are.
                chooseTop.setVisibility(View.GONE);
                isTopChoose = true;
                exhibitionHallListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isChoose) {
            // position is read as an index into selectImagesAll, the adapter's data list.
            if (selectListDelete.contains(selectImagesAll.get(position))) {
                selectListDelete.remove(selectImagesAll.get(position));
            } else {
                selectListDelete.add(selectImagesAll.get(position));
            }
            // The adapter receives the same list object each time, so it always sees the current
            // marks.
            exhibitionHallListAdapter.setDelete(selectListDelete);
        }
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
    public void showLoading() {
        // Called by each request at subscribe time and dismissed in hideLoading after the request
        // terminates.
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
        // Forwards results to the manager, which drives the callbacks registered in
        // requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Both callbacks are empty: after the dialog closes, nothing reopens the picker.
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
