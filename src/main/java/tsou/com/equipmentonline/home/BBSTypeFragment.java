/*
 * Shows a paged, pull-to-refresh list of forum posts for one type id, with a floating button that
 * opens a popup for writing a post or recording a short video. initData builds the adapter and
 * loads the first page, and fetchData then drives every page request. mLastIndex carries the next
 * page number between requests. isAttention is shared by fetchData and fetchAttentionData and
 * tells showLoading and hideLoading whether a request is a follow action, which uses a progress
 * dialog, or a list load, which uses the swipe and load-more state. The video path first sets up
 * the recorder, then checks runtime permissions, and only then opens the recorder.
 */
package tsou.com.equipmentonline.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.adapter.BbsAdapter;
import tsou.com.equipmentonline.home.bean.BBS;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class BBSTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener, BaseView {

    private HomeService mHomeService;
    private BbsAdapter bbsAdapter;
    /**
     * Next 1-based page to request; a successful refresh sets it to 1 and completion then raises
     * it to 2.
     */
    private int mLastIndex;
    private List<BBS> bbsListAll = new ArrayList<>();
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * Forum type read from the "typeId" argument; 0 is sent to the server as an empty string.
     */
    private long mTypeId;
    /**
     * True while the latest request is a follow action, which switches loading feedback to a
     * progress dialog.
     */
    private boolean isAttention = false;
    private PopupWindow popWindow;
    private View popup_view;
    private TextView bbsPost,bbsVideo;
    private final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] permissionManifest= {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_bbs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DialogUtils.dissmissProgressDialog();
        dismissPopWindow();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // getArguments() must hold a "typeId" long; when the key is absent getLong gives 0, which
        // takes the empty-typeId branch in fetchData.
        mTypeId = getArguments().getLong("typeId");

        bbsListAll.clear();
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        bbsAdapter = new BbsAdapter(bbsListAll);
        bbsAdapter.isFirstOnly(false);
        bbsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        bbsAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(bbsAdapter);
        // Load-more, the swipe gesture and the list start disabled while the loading view is
        // shown; the first completed refresh turns all of them back on.
        bbsAdapter.setEnableLoadMore(false);
        bbsAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);

        fetchData(true);

    }

    private void fetchData(final boolean isRefresh) {
        // Saved so that a failed refresh can put the page counter back where it was.
        final int previousIndex = mLastIndex;

        // Any list request clears the follow flag, so hideLoading for this request resets the
        // swipe and load-more state instead of closing a dialog.
        isAttention = false;

        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        if (mTypeId == 0){
            fields.put("typeId", "");
        }else {
            fields.put("typeId", mTypeId);
        }
        fields.put("pageSize", 10);

        // doOnSubscribe and doAfterTerminate call showLoading and hideLoading; doAfterTerminate
        // runs after onComplete or onError, so hideLoading re-enables load-more after these
        // callbacks have finished.
        mHomeService.getBBSList(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<BBS>>() {

                    // Page from onNext, kept for onComplete; it stays null if onNext never fires.
                    private List<BBS> mBbses;

                    @Override
                    public void onError() {
                        // mLastIndex is not increased on failure, so a failed load-more asks for
                        // the same page when retried.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }

                        // A null swipeLayout means the view is already gone, so no widget is
                        // touched.
                        if (swipeLayout != null) {
                            // With nothing shown yet the error view replaces the list; otherwise
                            // the rows stay and only the load-more footer reports failure.
                            if (bbsAdapter.getData().isEmpty()) {
                                bbsAdapter.setEmptyView(errorView);
                            } else {
                                bbsAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                bbsAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<BBS> bbses) {
                        mBbses = bbses;
                        // A refresh replaces the whole list here; a load-more page is only kept
                        // and appended in onComplete.
                        if (isRefresh) {
                            bbsListAll.clear();
                            bbsListAll.addAll(mBbses);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null ) {
                            if (isRefresh) {
                                bbsAdapter.setNewData(bbsListAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                bbsAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (mBbses != null){
                                    // An empty page ends paging through loadMoreEnd; otherwise the
                                    // rows are appended and the footer is reset for the next page.
                                    if (mBbses.size() == 0){
                                        bbsAdapter.loadMoreEnd();
                                    }else {
                                        bbsAdapter.addData(mBbses);
                                        bbsAdapter.loadMoreComplete();
                                    }
                                }
                            }

                            // If there are still no rows after this load, pull-to-refresh is
                            // turned off and the no-data view is shown.
                            if (bbsAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                bbsAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when the view is gone. For example, a refresh sets 1 and
                        // requests page 1, then this makes it 2, so the next load-more requests
                        // page 2.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView(View view) {
        // The toolbar is hidden, though it still serves as the anchor for the popup.
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        // bbsAdapter must already exist here, since listeners are attached to it directly.
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        bbsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bbsAdapter.setOnItemClickListener(this);
        bbsAdapter.setOnItemChildClickListener(this);

        // The button's clicks go to this fragment's onClick, which opens the popup.
        fab.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading view is shown only when the list is empty; existing rows stay visible during
        // a refresh.
        if (bbsAdapter.getData().isEmpty()) {
            bbsAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Load-more is switched off so a page request cannot run while the refresh is in flight.
        bbsAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped once the view is destroyed and swipeLayout is null.
        if (swipeLayout != null) {
            // Pull-to-refresh stays off until this page completes or fails.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is looked up in bbsListAll, so the adapter rows must be in the same order
        // as that list.
        startActivity(new Intent(mContext,BBSDetailActivity.class).putExtra("forumId",bbsListAll.get(position).getForumId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_bbs_focus:
                fetchAttentionData(position);
                break;
            case R.id.iv_bbs_video:
                // Playback starts only when the post has at least one media entry and the first
                // entry's URL is not blank; any other case shows a toast.
                if (bbsListAll.get(position).getMediaList() != null && bbsListAll.get(position).getMediaList().size() > 0 && !StringUtil.isBland(bbsListAll.get(position).getMediaList().get(0).getMediaUrl())) {
                    startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("path", bbsListAll.get(position).getMediaList().get(0).getMediaUrl()));
                } else {
                    UIUtils.showToast(getString(R.string.video_may_null));
                }
                break;
            default:
                break;
        }
    }

    private void fetchAttentionData(final int position) {

        // Set before the request so that showLoading, called on subscribe, shows the progress
        // dialog.
        isAttention = true;

        //20：关注
        Map<String, Object> fields = new HashMap<>();
        fields.put("actionType", 20);
        //10是关注
        fields.put("result", 10);
        fields.put("sourceId", bbsListAll.get(position).getForumId());
        //40：论坛
        fields.put("sourceType", 40);

        mHomeService.getAddAction(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success the row is marked as followed in the local list and the
                        // adapter redraws every row; no reload is requested, and failure changes
                        // nothing.
                        bbsListAll.get(position).setIsFollow(10);
                        bbsAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fab:
                showPopWindow();
                break;
            default:
                break;
        }
    }

    private void showPopWindow() {
        // Any popup already open is closed first, so at most one is showing.
        dismissPopWindow();
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_bbs, null);
        bbsPost = (TextView) contentView.findViewById(R.id.tv_bbs_post);
        popup_view = contentView.findViewById(R.id.popup_bbs_view);
        bbsVideo = (TextView) contentView.findViewById(R.id.tv_bbs_video);
        bbsPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                // When ThemePostActivity returns with result code AppResult.REFRESH_OFF,
                // onActivityResult reloads the list.
                startActivityForResult(new Intent(mContext, ThemePostActivity.class), AppResult.REFRESH_OFF);
            }
        });
        // The popup's background view closes it when tapped.
        popup_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        bbsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                startRecord();
            }
        });
        showPopWindow(contentView);
    }

    private void showPopWindow(View contentView) {
        // -1 by -1 is match-parent, so the popup covers the window; with a transparent background
        // and focus set, it receives touches and the back key.
        popWindow = new PopupWindow(contentView, -1, -1);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setFocusable(true);
        popWindow.showAtLocation(toolBar, Gravity.TOP, 0, 0);
    }

    private void dismissPopWindow() {
        // popWindow is cleared only when it was showing; a popup that is already dismissed keeps
        // its reference until the next call replaces it.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    private void startRecord() {
        // The recorder's cache path and setup are done before the permission check, so they are
        // ready on either path to goRecord.
        initSmallVideo();
        permissionCheck();
    }

    /**
     * Static and stateless, so it can be called without a fragment instance.
     */
    public static void initSmallVideo() {
        // 设置视频缓存路径

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // On ZTE devices with no DCIM folder at the usual path, the cache goes to the same path
        // with /sdcard/ replaced by /sdcard-ext/; every other case uses DCIM/equipmentonline/.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim + "/equipmentonline/");
            } else {
                JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
                        "/sdcard-ext/") + "/equipmentonline/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim + "/equipmentonline/");
        }
        // 初始化拍摄
        JianXiCamera.initialize(false, null);
    }

    private void permissionCheck(){
        // Runtime permissions apply only from Android M; older versions record directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionState = true;
            // If any one of the four is missing, all four are requested again together.
            for (String permission : permissionManifest) {
                if (ContextCompat.checkSelfPermission(mActivity,permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionState = false;
                }
            }
            if (!permissionState) {
                requestPermissions(permissionManifest, PERMISSION_REQUEST_CODE);
            } else {
                goRecord();
            }
        } else {
            goRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result, as when the request is cancelled, counts as not granted; any denial
            // leaves the user on the list with no message.
            boolean allGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                goRecord();
            }
        }
    }

    private void goRecord() {
        // Records a 360 by 480, non-full-screen video of 1 to 10 seconds at no more than 20 frames
        // per second and 600000 bits per second, and takes the thumbnail at 1.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                //是否全屏。
                .fullScreen(false)
                //视频的宽高，480p
                .smallVideoWidth(360)
                .smallVideoHeight(480)
                //录制最长时间,时间变短以为着录制体积的减小
                .recordTimeMax(10 * 1000)
                //最短录制时间。。
                .recordTimeMin(1 * 1000)
                //压缩视频体积所必须设置的参数
                .maxFrameRate(20)
                .videoBitrate(600000)
                //截取缩略图的时间
                .captureThumbnailsTime(1)
                .build();
        // SendSmallVideoActivity is passed by class name as the screen the recorder hands over to.
        MediaRecorderActivity.goSmallVideoRecorder(mActivity, SendSmallVideoActivity.class.getName(), config);
    }

    @Override
    public void showLoading() {
        // List loads show nothing here because the loading view and footer already show progress;
        // any existing dialog is closed first so dialogs do not stack.
        if(isAttention) {
            DialogUtils.dissmissProgressDialog();
            DialogUtils.showProgressDialog(mContext, "");
        }
    }

    @Override
    public void hideLoading() {
        if(isAttention) {
            DialogUtils.dissmissProgressDialog();
        } else {
            if (swipeLayout != null){
                swipeLayout.setRefreshing(false);
            }
            // Runs after every list request, whether it succeeded or failed.
            bbsAdapter.setEnableLoadMore(true);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by result code, not request code, so any child that returns
        // REFRESH_OFF triggers a reload.
        switch (resultCode) {
            case AppResult.REFRESH_OFF:
                bbsAdapter.setEnableLoadMore(false);
                bbsAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
                swipeLayout.setEnabled(false);
                // The list scrolls to the top before the reload, so the first page is in view when
                // it arrives.
                UIUtils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0);
                fetchData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Public form of the REFRESH_OFF reload, with the same loading view, swipe lock, scroll to top
     * and page-1 request.
     */
    public void referseOff() {
        bbsAdapter.setEnableLoadMore(false);
        bbsAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        UIUtils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0);
        fetchData(true);
    }

}
