/*
 * Shows one video: it plays the video and shows its title, uploader, time and like, collect and
 * comment counts. The signed-in user can like, collect and comment, and two tabs switch between a
 * paged comment list and a paged grid of the uploader's other videos. initView resolves the user
 * from the stored ticket and wires the like, collect, comment, tab and list handlers. onStart then
 * calls getVideoInfo, whose reply fills the header, starts the player, stores the uploader id and
 * loads the first page of both lists. Every server call goes through videoService on an io thread,
 * and its result is handled on the main thread. The video id, user, page counters and like and
 * collect flags are shared by these handlers, and the uploader id that the video grid needs is set
 * only once getVideoInfo succeeds.
 */
package tsou.com.equipmentonline.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mabeijianxi.smallvideorecord2.Log;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.base.BaseBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.video.adapter.VideoInfoCommentAdapter;
import tsou.com.equipmentonline.video.adapter.VideoListAdapter;

/**
 * The bound view fields below are filled by VideoInfoActivity$$ViewBinder and must stay
 * non-private so that it can assign them.
 */
public class VideoInfoActivity extends BaseActivity {
    @Bind(R.id.videoPlayer_activity_videoInfo)
    StandardGSYVideoPlayer videoPlayer;
    @Bind(R.id.tv_activity_videoInfo_videoName)
    TextView tvName;
    @Bind(R.id.tv_activity_videoInfo_videoOwner)
    TextView tvOwner;
    @Bind(R.id.tv_activity_videoInfo_time)
    TextView tvTime;
    @Bind(R.id.tv_activity_videoInfo_zan)
    TextView tvZanSum;
    @Bind(R.id.tv_activity_videoInfo_collection)
    TextView tvCollectionSum;
    @Bind(R.id.tv_activity_videoInfo_comment)
    TextView tvCommentSum;
    @Bind(R.id.iv_activity_videoInfo_zan)
    ImageView ivZan;
    @Bind(R.id.iv_activity_videoInfo_collect)
    ImageView ivCollect;
    @Bind(R.id.tv_activity_videoInfo_showComment)
    TextView tvShowComment;
    @Bind(R.id.view_activity_videoInfo_showCommentLine)
    View viewShowCommentLine;
    @Bind(R.id.tv_activity_videoInfo_showVideo)
    TextView tvShowVideo;
    @Bind(R.id.view_activity_videoInfo_showVideoLine)
    View viewShowVideoLine;
    @Bind(R.id.swipe_refresh_activity_videoInfo_comment)
    SwipeRefreshLayout srlComment;
    @Bind(R.id.rv_activity_videoInfo_comment)
    RecyclerView rvComment;
    @Bind(R.id.swipe_refresh_activity_videoInfo_video)
    SwipeRefreshLayout srlVideo;
    @Bind(R.id.rv_activity_videoInfo_video)
    RecyclerView rvVideo;
    @Bind(R.id.et_info_detail_input)
    EditText etComment;
    @Bind(R.id.rl_info_detail_chat)
    View btnSendComment;

    private OrientationUtils orientationUtils;//旋转屏幕工具类
    private int zan_sum;//喜欢数量
    private int collection_sum;//收藏数量
    private int comment_sum;//评论数量
    /**
     * Read from the launch intent in getVideoInfo, and 0 when the extra is missing; every like,
     * collect, comment and comment-list request sends it.
     */
    private int id;//视频id

    /**
     * isCollect and isZan decide whether a tap sends the add or the cancel request. They flip only
     * after a reply with code 200, and getVideoInfo sets them true from its status list.
     */
    boolean isCollect = false;//是否收藏
    boolean isZan = false;//是否喜欢

    private VideoService videoService;
    private UserInfo userInfo;

    /**
     * Held by the comment adapter after initCommentList; a refresh clears and refills this same
     * list, and load-more appends through the adapter.
     */
    private ArrayList<VideoService.CommentBean.ResultBean.RowsBean> commentBeans = new ArrayList<>();
    private VideoInfoCommentAdapter commentAdapter;
    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> videoBeans = new ArrayList<>();
    private VideoListAdapter videoListAdapter;

    /**
     * The last page requested for each list, counted from 1; getComment and getUserVideo move
     * these counters and restore them on error.
     */
    int commentPage = 1;
    int videoPage = 1;

    /**
     * The uploader id as a string, set from the video info reply and parsed with Long.parseLong
     * when the uploader's videos are requested.
     */
    private String user_id;
    int screenOrientationLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    /**
     * Starts this screen for one video; the id travels under the key "ID", which getVideoInfo
     * reads back.
     */
    public static final void launch(Activity activity, int videoId) {
        Intent intent = new Intent(activity, VideoInfoActivity.class);
        intent.putExtra("ID", videoId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_info;
    }

    @Override
    protected void initView() {
        // Created first because every handler wired below, and getVideoInfo, sends its requests
        // through this service.
        videoService = NewServiceManager.getInstance(this).getmRetrofit().create(VideoService.class);
        // The ticket saved in SPUtils under "ticket" selects the stored user record; when
        // StringUtil.isBland reports it blank, the lookup is skipped and userInfo stays null.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        // Without a stored user this screen can neither load nor send anything, so it closes.
        if (userInfo == null) {
            UIUtils.showToast("加载失败");
            finish();
            return;
        }
        // These setup calls only attach adapters and listeners; no data is loaded until onStart
        // calls getVideoInfo.
        initZan();
        initCollection();
        initUserVideo();
        initChangeBtn();
        initCommentList();
        initComment();
    }

    private void initComment() {
        // The send area is a plain View, so any tap on it runs doComment.
        btnSendComment.setOnClickListener(v -> {
            doComment();
        });
    }

    /**
     * Sends the trimmed text of the input as a comment on the current video; blank text shows a
     * prompt and sends nothing.
     */
    private void doComment() {
        String context = etComment.getText().toString().trim();
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
        } else {
            // The video id is sent as a string here, while the other requests take it as an int.
            videoService.httpComment(userInfo.getUserId(), String.valueOf(id), context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandleSubscriber<BaseBean>(){

                        @Override
                        public void onError() {
                            UIUtils.showToast("评论失败");
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Only code 200 counts as posted: the comment list is reloaded from
                            // page 1 so the new comment appears, and the input is cleared.
                            // Otherwise the text stays in the box for another try.
                            if (baseBean.getCode() == 200) {
                                getComment(false);
                                etComment.setText("");
                            } else {
                                UIUtils.showToast("评论失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Comment list with pull-to-refresh and load-more, kept exclusive by turning one off while the
     * other runs; getComment turns both back on when its request ends.
     */
    private void initCommentList() {
        commentAdapter = new VideoInfoCommentAdapter(commentBeans);
        rvComment.setAdapter(commentAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(manager);
        // Load-more is turned off first, so a page-1 reload and an appending load cannot overlap.
        srlComment.setOnRefreshListener(() -> {
            commentAdapter.setEnableLoadMore(false);
            getComment(false);
        });

        commentAdapter.setOnLoadMoreListener(() -> {
            // Skips the load once unbind has cleared the bound views.
            if (srlComment != null) {
                srlComment.setEnabled(false);
                getComment(true);
            }
        });
    }

    /**
     * Loads one page of 10 comments for video id: isMore asks for the next page and appends it,
     * otherwise page 1 replaces the list. Example: with commentPage 3, a load-more requests page
     * 4. If that fails, onError puts commentPage back to 3; if page 4 comes back empty,
     * loadMoreEnd is called and commentPage stays at 4.
     */
    private void getComment(boolean isMore) {
        final int previousPage = commentPage;
        if (isMore) {
            commentPage ++;
        } else {
            commentPage = 1;
        }
        videoService.httpGetComment(commentPage, 10, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.CommentBean>(){
                    @Override
                    public void onError() {
                        // Restores the counter so the next attempt asks for the same page again.
                        commentPage = previousPage;
                        // srlComment is null once the views are unbound, and then no UI is
                        // touched; otherwise the spinner stops and both refresh and load-more are
                        // allowed again.
                        if (srlComment != null) {
                            commentAdapter.loadMoreFail();
                            srlComment.setRefreshing(false);
                            srlComment.setEnabled(true);
                            commentAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.CommentBean commentBean) {
                        VideoService.CommentBean.ResultBean result = commentBean.getResult();
                        // A refresh keeps the list object the adapter already holds, clearing and
                        // refilling it before handing it back with setNewData.
                        if (!isMore) {
                            commentBeans.clear();
                            commentBeans.addAll(result.getRows());
                            commentAdapter.setNewData(commentBeans);
                            srlComment.setRefreshing(false);
                            commentAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty page marks the end of the list in the adapter instead of
                            // adding rows.
                            if (result.getRows().size() == 0) {
                                commentAdapter.loadMoreEnd();
                            } else {
                                commentAdapter.addData(result.getRows());
                                commentAdapter.loadMoreComplete();
                            }
                        }
                        // Covers the load-more path, where the spinner may still be showing, and
                        // re-enables the swipe that the load-more listener turned off.
                        if (srlComment.isRefreshing()) {
                            srlComment.setRefreshing(false);
                        }
                        srlComment.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Two-column grid of the uploader's videos, wired like the comment list: refresh and load-more
     * exclude each other until getUserVideo finishes.
     */
    private void initUserVideo() {
        videoListAdapter = new VideoListAdapter(videoBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvVideo.setLayoutManager(gridLayoutManager);
        rvVideo.setAdapter(videoListAdapter);
        srlVideo.setOnRefreshListener(() -> {
            videoListAdapter.setEnableLoadMore(false);
            getUserVideo(false);
        });
        videoListAdapter.setOnLoadMoreListener(() -> {
            if (srlVideo != null) {
                srlVideo.setEnabled(false);
                getUserVideo(true);
            }
        });

        videoListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // GSYVideoManager.instance() is shared by all players, so the current playback is
            // released before the new screen starts its own.
            GSYVideoManager.instance().releaseMediaPlayer();
            // Opens the tapped video in a new copy of this screen and closes this one, so
            // following videos from screen to screen does not stack them up.
            VideoInfoActivity.launch(this, videoBeans.get(position).getId());
            finish();
        });

    }

    /**
     * Same paging rules as getComment with 10 videos a page, but keyed by the uploader id. user_id
     * must be set before this runs, because Long.parseLong throws NumberFormatException when it is
     * null or not a number.
     */
    private void getUserVideo(boolean isMore) {
        final int previousPage = videoPage;
        if (isMore) {
            videoPage ++;
        } else {
            videoPage = 1;
        }
        videoService.httpGetUploadVod(videoPage, 10, Long.parseLong(user_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        videoPage = previousPage;
                        if (srlVideo != null) {
                            videoListAdapter.loadMoreFail();
                            srlVideo.setRefreshing(false);
                            srlVideo.setEnabled(true);
                            videoListAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        VideoService.VideoList.ResultBean result = videoList.getResult();
                        if (!isMore) {
                            videoBeans.clear();
                            videoBeans.addAll(result.getRows());
                            videoListAdapter.setNewData(videoBeans);
                            srlVideo.setRefreshing(false);
                            videoListAdapter.setEnableLoadMore(true);
                        } else {
                            if (result.getRows().size() == 0) {
                                videoListAdapter.loadMoreEnd();
                            } else {
                                videoListAdapter.addData(result.getRows());
                                videoListAdapter.loadMoreComplete();
                            }
                        }
                        if (srlVideo.isRefreshing()) {
                            srlVideo.setRefreshing(false);
                        }
                        srlVideo.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The two tabs are driven by the underline under the comment tab: its visibility tells which
     * tab is selected, so tapping the tab that is already selected changes nothing.
     */
    private void initChangeBtn() {
        tvShowComment.setOnClickListener(v -> {
            // Selecting comments makes the comment label blue with its underline visible and the
            // video label grey, shows the comment list and removes the video grid from the layout.
            if (viewShowCommentLine.getVisibility() != View.VISIBLE) {
                viewShowCommentLine.setVisibility(View.VISIBLE);
                tvShowComment.setTextColor(mContext.getResources().getColor(R.color.blue_color));
                tvShowVideo.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
                viewShowVideoLine.setVisibility(View.INVISIBLE);
                srlComment.setVisibility(View.VISIBLE);
                srlVideo.setVisibility(View.GONE);
            }
        });

        tvShowVideo.setOnClickListener(v -> {
            // Mirror of the comment tab: it swaps the colours and underlines, shows the video grid
            // and removes the comment list from the layout.
            if (viewShowCommentLine.getVisibility() != View.INVISIBLE) {
                viewShowCommentLine.setVisibility(View.INVISIBLE);
                tvShowComment.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
                tvShowVideo.setTextColor(mContext.getResources().getColor(R.color.blue_color));
                viewShowVideoLine.setVisibility(View.VISIBLE);
                srlComment.setVisibility(View.GONE);
                srlVideo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One button toggles the like: isZan picks the cancel or add request. The icon and the flag
     * change only when the server answers code 200, so a failed call leaves both as they were.
     */
    private void initZan() {
        ivZan.setOnClickListener(v -> {
            if(isZan){
                videoService.httpGetCancelZan(id, userInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandleSubscriber<BaseBean>() {
                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getCode() == 200) {
                                    Picasso.with(mContext).load(R.mipmap.icon_no_recommend).into(ivZan);
                                    isZan = false;
                                } else {
                                    Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                videoService.httpGetZan(id, userInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandleSubscriber<BaseBean>() {
                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                //喜欢成功的回调
                                if (baseBean.getCode() == 200) {
                                    Picasso.with(mContext).load(R.mipmap.icon_recommend).into(ivZan);
                                    isZan = true;
                                } else {
                                    Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Works like the like toggle, using isCollect and the collect requests, and sets the icon
     * directly through setImageDrawable.
     */
    private void initCollection() {
        ivCollect.setOnClickListener(v -> {
            if(isCollect){
                videoService.httpGetCancelCollection(id, userInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandleSubscriber<BaseBean>() {
                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getCode() == 200) {
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
                                    isCollect = false;
                                } else {
                                    Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                videoService.httpGetCollection(id, userInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandleSubscriber<BaseBean>() {
                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getCode() == 200) {
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collect));
                                    isCollect = true;
                                } else {
                                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Runs each time the screen comes to the front, so returning to it reloads the video info,
     * restarts the player and reloads both lists from page 1.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getVideoInfo();
    }

    public void getVideoInfo(){
        // Read here rather than in initView, so id is only valid after the first onStart; a
        // missing extra gives 0.
        id = getIntent().getIntExtra("ID", 0);
        // onError does nothing, so a failed load leaves the header empty, the player not set up
        // and both lists unloaded.
        videoService.httpGetVideoInfo(id, userInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoInfo>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(VideoService.VideoInfo videoInfo) {
                        Log.e("info", new Gson().toJson(videoInfo.getResult()));
                        // Only a reply with code 200 fills the screen; any other code is ignored,
                        // just like an error.
                        if (videoInfo.getCode() == 200) {
                            VideoService.VideoInfo.ResultBean result = videoInfo.getResult();
                            //初始化播放器
                            initVideoPlayer(
                                    result.getInfo().getVideo_url(),
                                    result.getInfo().getCategory_name()
                            );
                            tvName.setText(result.getInfo().getVideo_name());
                            tvOwner.setText(result.getInfo().getNick_name());//上传者
                            tvTime.setText(configTime(result.getInfo().getCreated_at()));//发布时间
                            zan_sum = result.getInfo().getZan_sum();
                            tvZanSum.setText(zan_sum+"");
                            collection_sum = result.getInfo().getCollection_sum();
                            tvCollectionSum.setText(collection_sum+"");
                            comment_sum = result.getInfo().getComment_sum();
                            tvCommentSum.setText(comment_sum+"");
                            // Stored before the two list loads below, because getUserVideo parses
                            // it to request the uploader's videos.
                            user_id = result.getInfo().getUser_id();
                            /**
                             * 更新用户投稿视频
                             * 评论列表
                             */
                            getUserVideo(false);
                            getComment(false);

                            // Each status entry marks an action this user already took on the
                            // video: type 1 sets the collect flag and icon, type 2 the like flag
                            // and icon. Other types are ignored, and a null list leaves both flags
                            // as they were.
                            if (result.getStatus() != null) {
                                for (VideoService.VideoInfo.ResultBean.StatusBean bean : result.getStatus()) {
                                    if (bean.getAction_type() == 1) {//收藏
                                        isCollect = true;
                                        ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collect));
                                    } else if (bean.getAction_type() == 2) {
                                        isZan = true;
                                        ivZan.setImageDrawable(getResources().getDrawable(R.mipmap.icon_recommend));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns a server timestamp into display text: T becomes a space, only the first 19 characters
     * are kept, and the result is parsed as yyyy-MM-dd HH:mm:ss. Then 8 hours are added and the
     * value is formatted back in the same pattern. Example: a time part of 20:30:00 becomes
     * 04:30:00, and the date moves to the next day. A string shorter than 19 characters makes
     * substring throw.
     */
    private String configTime(String time) {
        String substring = time.replace("T", " ").substring(0, 19);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(substring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar does the adding, so hours past midnight roll the day, month and year over
        // correctly.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.add(Calendar.HOUR_OF_DAY, 8);
        return formatter.format(ca.getTime());
    }

    /**
     * Sets up the player for one video URL, with the category name as its title, and starts
     * playback; a null URL only replaces orientationUtils.
     */
    private void initVideoPlayer(String mPath, String title) {
        // getVideoInfo can run again on each onStart, so the previous OrientationUtils listener is
        // released before a new one replaces it.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, videoPlayer);
        if (mPath != null) {

            // The player's built-in title and back button are hidden.
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);

            //设置全屏动画
            videoPlayer.setShowFullAnimation(false);

            //设置全屏按键功能
            videoPlayer.getFullscreenButton().setOnClickListener(v -> {
                // The fullscreen button's listener is replaced so that it opens the window
                // fullscreen directly; the orientation change comes from the callbacks below.
                videoPlayer.startWindowFullscreen(mContext, false, true);
            });

            // Of all these callbacks, only entering and leaving fullscreen do anything: they
            // switch the screen to landscape and back to portrait.
            videoPlayer.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {

                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {

                }

                @Override
                public void onClickStartError(String url, Object... objects) {

                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickResume(String url, Object... objects) {

                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                @Override
                public void onAutoComplete(String url, Object... objects) {

                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {

                }

                @Override
                public void onPlayError(String url, Object... objects) {

                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {

                }

                @Override
                public void onClickBlank(String url, Object... objects) {

                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {

                }
            });

            //是否可以滑动调整
            videoPlayer.setIsTouchWiget(true);
            //设置播放URL
            videoPlayer.setUp(mPath, true, title);

            //开始播放
            videoPlayer.startPlayLogic();

        }
    }
    /**
     * Pauses playback whenever the screen leaves the foreground; onStart later reloads the info
     * and starts playback again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    /**
     * When the screen is destroyed, frees the player and, if one was created, the orientation
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
