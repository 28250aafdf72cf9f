/*
 * Runs a screen that lists the signed-in user's uploaded and collected videos and lets them pick,
 * name, classify and upload a new video. initView resolves the user from the stored ticket, and
 * this must succeed before either list loads, since the requests send that user's id. An upload
 * goes through checkInfo, then a token request, then compression and upload on a background
 * thread, then a save request that records the stored key, after which the form is cleared and
 * both lists are reloaded. The picked path, chosen category id and category list are shared
 * between the click handlers and these callbacks.
 */
package tsou.com.equipmentonline.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.qqtheme.framework.picker.SinglePicker;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.Log;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tsou.com.equipmentonline.EquipmentApplication;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.base.BaseBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.QiniuBean;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.video.adapter.VideoListAdapter;

/**
 * 我的视频
 */
public class MyVideoActivity extends BaseActivity {

    @Bind(R.id.tv_activity_video_my_collect_more)
    TextView tvCollectMore;
    @Bind(R.id.tv_activity_video_my_upload_more)
    TextView tvUpload;
    @Bind(R.id.rv_activity_video_my_collect)
    RecyclerView rvCollect;
    @Bind(R.id.rv_activity_video_my_upload)
    RecyclerView rvUpload;
    @Bind(R.id.iv_title_back)
    ImageView ivBack;
    @Bind(R.id.iv_activity_video_my_getVideo)
    ImageView ivGetVideo;
    @Bind(R.id.iv_activity_video_my_deleteVideo)
    ImageView ivDeleteVideo;
    @Bind(R.id.et_activity_my_videoName)
    EditText etVideoName;
    @Bind(R.id.tv_activity_video_my_videoType)
    TextView tvVideoType;
    @Bind(R.id.tv_activity_video_my_upload)
    TextView tvUploadVideo;
    /**
     * Local path of the picked video; it is null before any pick and empty after clearInfo, and
     * checkInfo treats both as no video chosen.
     */
    private String path;
    private int REQUEST_VIDEO_CODE = 60086;
    private VideoListAdapter uploadAdapter;
    private VideoListAdapter collectAdapter;
    private VideoService videoService;
    /**
     * Category names in the same order as result, so a picker index doubles as an index into
     * result.
     */
    private ArrayList<String> types = new ArrayList<>();
    private SinglePicker<String> stringSinglePicker;
    /**
     * Categories from the server, kept so that a picked index can be turned into its id.
     */
    private List<VideoService.VideoType.ResultBean> result;
    /**
     * Category id sent with the save request; it stays 0 until a category is picked and keeps its
     * old value after clearInfo, which only resets the label.
     */
    private int typeID;
    private UserInfo userInfo;
    /**
     * Backing lists shared with the adapters; the init methods clear them and the callbacks append
     * to them, and the adapters show the changes after notifyDataSetChanged.
     */
    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> uploadVideoList = new ArrayList<>();
    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> collectVideoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_my;
    }

    @Override
    protected void initView() {
        setTitleText("我的视频");
        ivBack.setOnClickListener(v -> finish());
        // The service must exist before the init calls below, which send all their requests
        // through it.
        videoService = NewServiceManager.getInstance(this).getmRetrofit().create(VideoService.class);
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            // Looks up the locally stored user that matches the ticket; with a blank ticket
            // userInfo stays null and the check below closes the screen.
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        // Without a stored user this screen can neither load nor send anything, so it closes.
        if (userInfo == null) {
            UIUtils.showToast("加载失败");
            finish();
            return;
        }
        // The two list loaders send userInfo's id at once, and the upload flow needs it later, so
        // all three wait for the check above.
        initUpload();
        initCollect();
        initUploadVideo();
    }

    /**
     * 上传视频
     */
    private void initUploadVideo() {
        // Opens the gallery for a single video; CHOOSE_REQUEST is the request code matched in
        // onActivityResult.
        ivGetVideo.setOnClickListener(v -> PictureSelector.create(MyVideoActivity.this).openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .previewVideo(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST));

        // Removing the pick also wipes the typed name and the category label, so the whole form
        // starts over.
        ivDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInfo();
            }
        });
        // Categories are fetched once here; until the response arrives, or if it fails, the picker
        // stays null and the category label cannot be changed.
        getVideoType();
        tvVideoType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringSinglePicker != null) {
                    stringSinglePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
                        @Override
                        public void onItemPicked(int index, String item) {
                            tvVideoType.setText(item);
                            // index comes from the picker built over types, whose order matches
                            // result, so index 2 picks the third category and its id.
                            typeID = result.get(index).getId();
                        }
                    });
                    stringSinglePicker.show();
                }
            }
        });
        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInfo shows its own toast on failure, so nothing is requested unless a
                // video, a name and a category are all present.
                if (checkInfo()) {
                    getToken();
                }
            }
        });
    }

    /**
     * Compresses the picked video to H.264 with automatic variable bit rate at 15 frames per
     * second, capturing a thumbnail at time 1, and returns the compressed file's path.
     * startCompress hands back its result directly, so this blocks its caller until compression
     * ends; doUploadVideo calls it from a worker thread.
     */
    private String yasuo() {
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        final LocalMediaConfig config = buidler
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode())
                .setFramerate(15)
                .build();
        OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
        String videoPath = onlyCompressOverBean.getVideoPath();
        return videoPath;
    }

    /**
     * 获取token
     */
    private void getToken() {
        // The progress dialog stays up across the token request, compression, upload and save;
        // every failure path and the save result hide it.
        showLoading();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // Name is the user id followed by a 14-digit timestamp down to the second, so user 42
        // gives "42" plus 14 digits. The upload stores the file under "abc_" plus this name, and
        // the save request records that key.
        final String name = userInfo.getUserId() + simpleDateFormat.format(date);
        videoService.getToken(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<ShareHall.TokenBean>() {
                    @Override
                    public void onError() {
                        hideLoading();
                        UIUtils.showToast("获取Token失败");
                    }

                    @Override
                    public void onNext(ShareHall.TokenBean tokenBean) {
                        //上传
                        String uploadToken = tokenBean.getUploadToken();
                        // Compression and upload run on a new thread because yasuo blocks until
                        // the file is compressed, and this subscriber runs on the main thread.
                        new Thread(() -> doUploadVideo(uploadToken, name)).start();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void doUploadVideo(String uploadToken, String name) {
        UploadManager uploadManager = EquipmentApplication.newUploadManager();
        // The compressed file, not the picked one, is uploaded under the key "abc_" plus name
        // using the token from getToken; the trailing null passes no extra upload options.
        uploadManager.put(new File(yasuo()), "abc_" + name, uploadToken,
                (key, info, res) -> {
                    if (info.isOK()) {
                        Log.i("qiniu", "Upload Success" + key);
                        // Gson turns the response object into JSON and reads it back as QiniuBean,
                        // whose nameValuePairs part holds the stored key that the save request
                        // needs.
                        QiniuBean qiniuBean = new Gson().fromJson(new Gson().toJson(res), QiniuBean.class);
                        qiniuBean.getNameValuePairs().getKey();
                        doSaveVideo(qiniuBean.getNameValuePairs().getKey());
                    } else {
                        hideLoading();
                        UIUtils.showToast("上传失败");
                        Log.i("qiniu", "Upload Fail");
                    }
                    // Logged after either outcome, once the branch above has already acted.
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                }, null);

    }

    private void doSaveVideo(String videoKey) {
        // Saves the record with the typed name, the chosen category id, the stored key, the user
        // id and the fixed label 视频.
        videoService.postVideoUpload(etVideoName.getText().toString(), typeID, videoKey, userInfo.getUserId(), "视频")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseBean>() {
                    @Override
                    public void onError() {
                        hideLoading();
                        UIUtils.showToast("网络异常");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        hideLoading();
                        // Clearing the form after a saved upload leaves path empty, so a second
                        // tap on upload is stopped by checkInfo until a new video is picked.
                        clearInfo();
                    }

                    @Override
                    public void onComplete() {
                        // The lists reload only when the save stream completes; after an error
                        // neither list is refreshed.
                        initCollect();
                        initUpload();
                    }
                });
    }

    private void getVideoType() {
        videoService.getVideoTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoType>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(VideoService.VideoType videoType) {
                        // result replaces any earlier list while types only grows, so the two stay
                        // aligned only because this runs once per screen.
                        result = videoType.getResult();
                        for (VideoService.VideoType.ResultBean bean : result) {
                            types.add(bean.getCategory_name());
                        }
                        // The picker is built only at this point, which is why the category click
                        // checks it for null.
                        stringSinglePicker = new SinglePicker<>(mActivity, types);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and request codes other than CHOOSE_REQUEST leave the form as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // The gallery allows at most one selection, so the first item is the picked
                    // video.
                    LocalMedia media = localMedias.get(0);
                    android.util.Log.e("info", media.getPath());
                    path = media.getPath();
                    // getVideoBitmap returns null when the file cannot be read, which leaves the
                    // image view without a bitmap instead of failing.
                    ivGetVideo.setImageBitmap(getVideoBitmap(path));
                    ivDeleteVideo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Resets the form to its unpicked state; the label text here must equal the one checkInfo
     * compares against, or a cleared form would pass the category check.
     */
    private void clearInfo() {
        path = "";
        ivDeleteVideo.setVisibility(View.GONE);
        Picasso.with(this).load(R.mipmap.icon_add_video).into(ivGetVideo);
        etVideoName.setText("");
        tvVideoType.setText("请选择类别");
    }

    /**
     * Checks video, then name, then category, and shows a toast for the first one missing; for
     * example, a picked video with an empty name returns false with the name prompt and never
     * looks at the category.
     */
    private boolean checkInfo() {
        boolean can = false;
        if (path == null || path.equals("")) {
            UIUtils.showToast("请选择视频");
        } else {
            if (etVideoName.getText().toString().equals("")) {
                UIUtils.showToast("请输入视频名称");
            } else {
                if (tvVideoType.getText().toString().equals("请选择类别")) {
                    UIUtils.showToast("请选择类别");
                } else {
                    can = true;
                }

            }
        }
        return can;

    }

    private Bitmap getVideoBitmap(String path) {
        android.util.Log.e("Icon", "path:" + path);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // With no time given, the retriever picks the frame itself; any failure in setting the
            // source or reading the frame yields null.
            return media.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // release() declares IOException from API 29 on.
            try { media.release(); } catch (java.io.IOException ignored) { }
        }
    }


    /**
     * Loads the user's uploads, requested with arguments 1 and 4, into a two-column grid. The list
     * is cleared and a new adapter built first, so a reload after saving shows fresh rows instead
     * of adding them to the old ones.
     */
    private void initUpload() {
        uploadVideoList.clear();
        uploadAdapter = new VideoListAdapter(uploadVideoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvUpload.setLayoutManager(gridLayoutManager);
        rvUpload.setAdapter(uploadAdapter);
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.launch(MyVideoActivity.this, 0);
            }
        });
        videoService.httpGetUploadVod(1, 4, userInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        UIUtils.showToast("加载失败");
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        // Responses with any code other than 200 are ignored and leave the grid
                        // empty.
                        if (videoList.getCode() == 200) {
                            uploadVideoList.addAll(videoList.getResult().getRows());
                            uploadAdapter.notifyDataSetChanged();
                            // The more link is disabled while no uploads exist, so MoreActivity
                            // opens with 0 only when there is something to show.
                            if (uploadVideoList.size() == 0) {
                                tvUpload.setClickable(false);
                            } else {
                                tvUpload.setClickable(true);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // position indexes the same list the adapter shows, so the tapped card's id is the one
        // VideoInfoActivity opens.
        uploadAdapter.setOnItemClickListener((adapter, view, position) -> VideoInfoActivity.launch(mActivity,uploadVideoList.get(position).getId()));
    }

    /**
     * Does for collected videos what initUpload does for uploads, passing 1 instead of 0 to
     * MoreActivity.
     */
    private void initCollect() {
        collectVideoList.clear();
        collectAdapter = new VideoListAdapter(collectVideoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvCollect.setLayoutManager(gridLayoutManager);
        rvCollect.setAdapter(collectAdapter);
        tvCollectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.launch(MyVideoActivity.this, 1);
            }
        });
        videoService.httpGetCollectVod(1, 4, userInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        UIUtils.showToast("加载失败");
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        if (videoList.getCode() == 200) {
                            collectVideoList.addAll(videoList.getResult().getRows());
                            collectAdapter.notifyDataSetChanged();
                            if (collectVideoList.size() == 0) {
                                tvCollectMore.setClickable(false);
                            } else {
                                tvCollectMore.setClickable(true);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        collectAdapter.setOnItemClickListener((adapter, view, position) -> VideoInfoActivity.launch(mActivity,collectVideoList.get(position).getId()));
    }

    public void showLoading() {
        // Any dialog still open is dismissed first, so the dialog showing the upload message is
        // the one the user sees.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "正在上传，请耐心等待");
    }

    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

}
