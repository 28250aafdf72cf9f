/*
 * Shows one video with its counters and plays it, lets the signed-in user like or collect it, and
 * pages through its comments and through the uploader's other videos. initView loads the current
 * user from the local database using the stored ticket and closes the screen if no user is found;
 * it then registers click handlers and sets up both lists. onStart calls getVideoInfo, which reads
 * the video id from the launch intent and fetches the details. Only a reply with code 200 fills
 * the header, stores the uploader id and starts the first page of both lists, so the paging
 * methods rely on id and user_id being set there. Requests run on the io scheduler and their
 * results are handled on the main thread.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mabeijianxi.smallvideorecord2.Log;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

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

public class VideoInfoActivity2 extends BaseActivity {

    @Bind(R.id.tv_delete)
    StandardGSYVideoPlayer videoPlayer;
    @Bind(R.id.root_layout)
    TextView tvName;
    @Bind(R.id.opposite_surface)
    TextView tvOwner;
    @Bind(R.id.ll_btns)
    TextView tvTime;
    @Bind(R.id.ll_top_container)
    TextView tvZanSum;
    @Bind(R.id.tv_call_state)
    TextView tvCollectionSum;
    @Bind(R.id.chronometer)
    TextView tvCommentSum;
    @Bind(R.id.tv_is_p2p)
    ImageView ivZan;
    @Bind(R.id.tv_nick)
    ImageView ivCollect;

    @Bind(R.id.btn_record_video)
    TextView tvShowComment;
    @Bind(R.id.btn_capture_image)
    TextView tvShowVideo;

    @Bind(R.id.btn_switch_camera)
    View viewShowCommentLine;
    @Bind(R.id.seekbar_y_detal)
    View viewShowVideoLine;

    @Bind(R.id.tv_call_monitor)
    SwipeRefreshLayout srlComment;

    @Bind(R.id.local_surface)
    RecyclerView rvComment;

    @Bind(R.id.ll_surface_baseline)
    SwipeRefreshLayout srlVideo;

    @Bind(R.id.ll_bottom_container)
    RecyclerView rvVideo;


    /**
     * Created in initView and used by every request on this screen, so no other method may run
     * before initView.
     */
    private VideoService videoService;

    private VideoListAdapter videoListAdapter;

    private VideoInfoCommentAdapter commentAdapter;
    /**
     * These three counters hold the totals from the most recent details reply and are only written
     * in getVideoInfo.
     */
    private int comment_sum;
    private int zan_sum;
    private int collection_sum;
    /**
     * Uploader id from the details reply; getUserVideo parses it as a long, so it has to be set
     * before that method runs.
     */
    private String user_id;
    private UserInfo userInfo;

    /**
     * Starts VideoInfoActivity and puts the video id in the "ID" int extra. getVideoInfo reads
     * that same key, with 0 as its default.
     */
    public static final void launch(Activity activity, int id) {
        Intent intent = new Intent(activity, VideoInfoActivity.class);
        intent.putExtra("ID", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_info;
    }

    @Override
    protected void initView() {
        // A single Retrofit-created service instance serves the like, collect, details, comments
        // and video-list calls.
        videoService = NewServiceManager.
                getInstance(VideoInfoActivity2.this).
                getmRetrofit()
                .create(VideoService.class);
        // The ticket is read from shared preferences with an empty default, so a user who never
        // signed in skips the database lookup and reaches the null check below.
        String token = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(token)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), token);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        // Without a stored user this screen can neither load nor send anything, so it closes.
        if (userInfo == null) {
            UIUtils.showToast("加载失败");
            finish();
            return;
        }
        userInfo.getNickName();
        userInfo.getUserId();
        // The handlers and adapters are set up here, before onStart runs getVideoInfo. The details
        // reply calls getUserVideo and getComment, which need the adapters and refresh layouts to
        // exist already.
        initZan();
        initCollection();
        initUserVideo();
        initChangeBtn();
        initCommentList();
    }

    /**
     * Builds the comment list on top of the shared commentBeans list, laid out vertically.
     * Pull-to-refresh and load-more are set up to exclude each other while a request is in flight.
     */
    private void initCommentList() {
        commentAdapter = new VideoInfoCommentAdapter(commentBeans);
        rvComment.setAdapter(commentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoInfoActivity2.this);
        rvComment.setLayoutManager(linearLayoutManager);
        // Refreshing switches load-more off so the adapter cannot request a further page while
        // page 1 reloads. getComment switches it back on in both onNext and onError.
        srlComment.setOnRefreshListener(() -> {
            commentAdapter.setEnableLoadMore(false);
            getComment(false);
        });
        // Load-more disables the swipe refresh until the reply arrives, which keeps a refresh from
        // resetting commentPage in the middle of a page load.
        commentAdapter.setOnLoadMoreListener(() -> {
            if (srlComment != null) {
                srlComment.setEnabled(false);
                getComment(true);
            }
        });
    }

    /**
     * Backs the comment adapter. A refresh clears and refills this list, while load-more appends
     * through the adapter.
     */
    private ArrayList<VideoService.CommentBean.ResultBean.RowsBean> commentBeans = new ArrayList<>();
    /**
     * Pages are counted from 1 and each request asks for 10 rows.
     */
    int commentPage = 1;

    /**
     * Refresh resets to page 1, and load-more advances the page before sending. For example, after
     * a refresh and two load-mores, the request asks for page 3 of the comments on the video in
     * id.
     */
    private void getComment(boolean isLoadMore) {
        if (isLoadMore) {
            commentPage += 1;
        } else {
            commentPage = 1;
        }
        videoService.httpGetComment(commentPage, 10, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.CommentBean>() {
                    @Override
                    public void onError() {
                        // On failure a load-more rolls the page back, so from page 3 the counter
                        // returns to 2 and the next attempt asks for page 3 again.
                        if (isLoadMore) {
                            commentPage -= 1;
                        }
                        // The null check guards against a reply that arrives after unbind has
                        // cleared the views; in that case neither the refresh layout nor the
                        // adapter state is touched.
                        if (srlComment != null) {
                            srlComment.setEnabled(true);
                            commentAdapter.loadMoreFail();
                            srlComment.setRefreshing(false);
                            commentAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.CommentBean commentBean) {
                        VideoService.CommentBean.ResultBean resultBean = commentBean.getResult();
                        // A refresh replaces the whole list with the first page and turns
                        // load-more back on after it was switched off in the refresh listener.
                        if (!isLoadMore) {
                            commentBeans.clear();
                            commentBeans.addAll(resultBean.getRows());
                            commentAdapter.setNewData(commentBeans);
                            srlComment.setRefreshing(false);
                            commentAdapter.setEnableLoadMore(true);
                        } else {
                            // Swipe refresh is turned back on here because the load-more listener
                            // disabled it.
                            srlComment.setEnabled(true);
                            // An empty page means no rows remain, so the adapter shows its end
                            // state and stops asking for more.
                            if (resultBean.getRows().size() == 0) {
                                commentAdapter.loadMoreEnd();
                            } else {
                                commentAdapter.addData(resultBean.getRows());
                                commentAdapter.loadMoreComplete();
                            }
                        }
                        // Whichever path ran, this makes sure the refresh spinner is hidden at the
                        // end.
                        if (srlComment.isRefreshing()) {
                            srlComment.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the uploader's videos in a two-column grid. Its refresh and load-more wiring mirrors
     * the comment list.
     */
    private void initUserVideo() {
        videoListAdapter = new VideoListAdapter(videoBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoInfoActivity2.this, 2);
        rvVideo.setLayoutManager(gridLayoutManager);
        rvVideo.setAdapter(videoListAdapter);
        srlVideo.setOnRefreshListener(() -> {
            videoListAdapter.setEnableLoadMore(false);
            getUserVideo(false);
        });
        videoListAdapter.setOnLoadMoreListener(() -> {
            if (srlVideo != null) {
                srlVideo.setEnabled(false);
                // Unlike the comment list, swipe refresh is turned back on right after the request
                // is issued, not when the reply arrives.
                getUserVideo(true);
                srlVideo.setEnabled(true);
            }
        });
        // Tapping a video opens its details screen and finishes this one, so this screen is not
        // left underneath it.
        videoListAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoInfoActivity.launch(VideoInfoActivity2.this, videoBeans.get(position).getId());
            finish();
        });
    }

    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> videoBeans = new ArrayList<>();
    int videoPage = 1;

    /**
     * Paging works the same way as getComment: 10 per page, reset to 1 on refresh, rolled back on
     * a failed load-more. Long.parseLong throws NumberFormatException when user_id is null or not
     * a decimal number, so it must already be set by getVideoInfo.
     */
    private void getUserVideo(boolean isLoadMore) {
        if (isLoadMore) {
            videoPage += 1;
        } else {
            videoPage = 1;
        }
        videoService.httpGetUploadVod(videoPage, 10, Long.parseLong(user_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        if (isLoadMore) {
                            videoPage -= 1;
                        }
                        // This check skips updating the views once unbind has cleared them.
                        if (srlVideo != null) {
                            videoListAdapter.loadMoreFail();
                            srlVideo.setRefreshing(false);
                            videoListAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        VideoService.VideoList.ResultBean resultBean = videoList.getResult();
                        if (!isLoadMore) {
                            videoBeans.clear();
                            videoBeans.addAll(resultBean.getRows());
                            videoListAdapter.setNewData(videoBeans);
                            srlVideo.setRefreshing(false);
                            videoListAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty page marks the end of the uploader's list for the adapter.
                            if (resultBean.getRows().size() == 0) {
                                videoListAdapter.loadMoreEnd();
                            } else {
                                videoListAdapter.addData(resultBean.getRows());
                                videoListAdapter.loadMoreComplete();
                            }
                        }
                        if (srlVideo.isRefreshing()) {
                            srlVideo.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The visibility of the comment underline is the tab state. Clicking the tab that is already
     * selected returns early; otherwise the click swaps the text colours and underlines and shows
     * only the matching list.
     */
    private void initChangeBtn() {
        tvShowComment.setOnClickListener(view -> {
            if (viewShowCommentLine.getVisibility() == View.VISIBLE) {
                return;
            }
            viewShowCommentLine.setVisibility(View.VISIBLE);
            tvShowComment.setTextColor(mContext.getResources().getColor(R.color.blue_color));
            tvShowVideo.setTextColor(mContext.getResources().getColor(R.color.full_title_color));
            viewShowVideoLine.setVisibility(View.INVISIBLE);
            srlComment.setVisibility(View.VISIBLE);
            srlVideo.setVisibility(View.GONE);
        });
        tvShowVideo.setOnClickListener(view -> {
            // While the comment underline is INVISIBLE the video tab is already selected, so the
            // click does nothing.
            if (viewShowCommentLine.getVisibility() == View.INVISIBLE) {
                return;
            }
            viewShowCommentLine.setVisibility(View.INVISIBLE);
            tvShowComment.setTextColor(mContext.getResources().getColor(R.color.full_title_color));
            tvShowVideo.setTextColor(mContext.getResources().getColor(R.color.blue_color));
            viewShowVideoLine.setVisibility(View.VISIBLE);
            srlComment.setVisibility(View.GONE);
            srlVideo.setVisibility(View.VISIBLE);
        });
    }

    /**
     * isZan decides whether a tap cancels the like or adds one. The icon and the flag change only
     * when the server answers with code 200, so a failed request leaves both as they were and
     * shows a toast instead.
     */
    private void initZan() {
        ivZan.setOnClickListener(view -> {
            if (isZan) {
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
                                // A reply that arrives without code 200 is handled the same way as
                                // a network error.
                                if (baseBean.getCode() == 200) {
                                    Picasso.with(mContext).load(R.mipmap.icon_no_collect).into(ivZan);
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
                                if (baseBean.getCode() == 200) {
                                    Picasso.with(mContext).load(R.mipmap.icon_pwd).into(ivZan);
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
     * Both flags start false. getVideoInfo sets them from the status entries, and the tap handlers
     * change them only after a code 200 reply.
     */
    boolean isCollect = false;
    boolean isZan = false;

    /**
     * Works the same way as initZan, but for collecting: isCollect picks between the cancel and
     * collect requests, and the icon and flag follow only a code 200 reply.
     */
    private void initCollection() {
        ivCollect.setOnClickListener(view -> {
            if (isCollect) {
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
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_my_post));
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
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_class));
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
     * The details are fetched again each time the activity becomes visible. Each time, both lists
     * go back to page 1 and the player is set up again with the video address.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getVideoInfo();
    }

    private int id;

    /**
     * The id comes from the "ID" extra, or 0 if the extra is missing. userInfo must be set, which
     * initView guarantees by finishing when it is null.
     */
    public void getVideoInfo() {
        id = getIntent().getIntExtra("ID", 0);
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
                        // Replies with any other code change nothing, and neither list is loaded.
                        if (videoInfo.getCode() == 200) {
                            VideoService.VideoInfo.ResultBean resultBean = videoInfo.getResult();
                            initVideoPlayer(resultBean.getInfo().getVideo_url());
                            tvName.setText(resultBean.getInfo().getVideo_name());
                            tvOwner.setText(resultBean.getInfo().getNick_name());
                            tvTime.setText(configTime(resultBean.getInfo().getCreated_at()));
                            zan_sum = resultBean.getInfo().getZan_sum();
                            tvZanSum.setText(zan_sum + "");
                            collection_sum = resultBean.getInfo().getCollection_sum();
                            tvCollectionSum.setText(collection_sum + "");
                            comment_sum = resultBean.getInfo().getComment_sum();
                            tvCommentSum.setText(comment_sum + "");
                            // user_id and id are both set before the two list loads below are
                            // started, because those loads read them.
                            user_id = resultBean.getInfo().getUser_id();
                            getUserVideo(false);
                            getComment(false);
                            // Each status entry marks an action the user has already taken on this
                            // video: type 1 is shown as collected and type 2 as liked, and other
                            // types are ignored. Entries only ever set the flags to true here.
                            if (resultBean.getStatus() != null) {
                                for (VideoService.VideoInfo.ResultBean.StatusBean status : resultBean.getStatus()) {
                                    if (status.getAction_type() == 1) {
                                        //收藏
                                        isCollect = true;
                                        ivCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_class));
                                    } else if (status.getAction_type() == 2) {
                                        isZan = true;
                                        ivZan.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pwd));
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
     * Replaces every "T" with a space and keeps the first 19 characters, so a value shaped like
     * yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss. An input shorter than 19 characters
     * makes substring throw StringIndexOutOfBoundsException.
     */
    private String configTime(String str) {
        return str.replace("T", " ").substring(0, 19);
    }

    /**
     * When url is null the player is left unconfigured and nothing plays.
     */
    private void initVideoPlayer(String url) {
        String mPath = url;
        if (mPath != null) {
            videoPlayer.setUp(mPath, true, null);
            //隐藏title
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            videoPlayer.setShowFullAnimation(false);
            // The full-screen button opens a full-screen copy of the player and forces landscape.
            // Both the back button and the full-screen button on that copy close it and restore
            // portrait.
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSYBaseVideoPlayer gsyBaseVideoPlayer = videoPlayer.startWindowFullscreen(mContext, true, true);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    gsyBaseVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPlayer.clearFullscreenLayout();
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    gsyBaseVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPlayer.clearFullscreenLayout();
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                }
            });
            // Touch gestures are enabled on the inline player, and then playback starts
            // immediately.
            videoPlayer.setIsTouchWiget(true);
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback together with the activity so the video does not keep playing in the
        // background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player after the activity is destroyed; the player is not used again
        // afterwards.
        videoPlayer.release();
    }
}
