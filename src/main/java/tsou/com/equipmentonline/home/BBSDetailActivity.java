/*
 * Shows one forum thread with its author, text, images or video and a first page of comments. The
 * user can post a comment or, as thread owner, reply to one. initData loads the thread once, and
 * upDataUI fills the header, picks the media view by note type and refills the comment list that
 * the adapter shares. One button posts both kinds of message; the isCommit flag decides which.
 * Item taps turn reply mode on and record the target, while a scroll-view touch or a finished
 * reply turns it off. New comments and replies are merged into the local list rather than
 * reloaded.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.adapter.BBSDetailAdapter;
import tsou.com.equipmentonline.home.adapter.BBSPhotoAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.EvalateAnswe;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.WechatShareHelper;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * 论坛详情
 */

public class BBSDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseView, BBSDetailAdapter.OnInfoDetailItemClickListener {
    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    @Bind(R.id.civ_bbs_detail_head)
    ImageView civBbsDetailHead;
    @Bind(R.id.tv_bbs_detail_nickname)
    TextView tvBbsDetailNickname;
    @Bind(R.id.tv_bbs_detail_lv)
    TextView tvBbsDetailLv;
    @Bind(R.id.tv_bbs_detail_time)
    TextView tvBbsDetailTime;
    @Bind(R.id.tv_bbs_detail_dec)
    TextView tvBbsDetailDec;
    @Bind(R.id.rv_bbs_detail_detail)
    RecyclerView rvBbsDetailDetail;
    @Bind(R.id.iv_bbs_detail_video)
    ImageView ivBbsDetailVideo;
    @Bind(R.id.iv_bbs_detail_video_stop)
    ImageView ivBbsDetailVideoStop;
    @Bind(R.id.cardview_bbs_detail_video)
    CardView cardviewBbsDetailVideo;
    @Bind(R.id.ll_bbsdetail_top)
    AutoLinearLayout llBBsDetailTop;
    @Bind(R.id.bbs_detail_recyclerview)
    RecyclerView bbsDetailRecyclerview;
    @Bind(R.id.scroll_view)
    MyScrollView scrollView;
    @Bind(R.id.right_text)
    TextView tvRightText;
    @Bind(R.id.tv_equipment_look_more)
    TextView tvLookMore;

    /**
     * The same list instance is handed to the adapter and later edited in place, so it must never
     * be reassigned.
     */
    private List<InfoAndBBS.EvaluateListBean> evaluateList = new ArrayList<>();//详情数据源
    private BBSPhotoAdapter bbsPhotoAdapter;//截图的适配器
    private BBSDetailAdapter infoDetailAdapter;
    /**
     * Read from the intent extra, and 0 when the extra is absent; it is sent as the thread id in
     * every request.
     */
    private long forumId; //传递过来的ID
    private HomeService mHomeService;
    /**
     * Id of the comment a reply will be attached to; set by the item-click handlers and sent as
     * evaluateId.
     */
    private long evaluteId;
    private String vedioUrl;//视频的地址
    private UserInfo userInfos;

    /**
     * Stays 0 until the first load finishes, and every reply permission check compares the
     * logged-in user against it.
     */
    private long sourceUserId;//楼主ID

    private long replyId;//回复的ID，一级就为0
    /**
     * The comment row whose answer list is extended in place after a reply succeeds.
     */
    private InfoAndBBS.EvaluateListBean evaluateListBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbsdetail;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here because disposing the load subscription on teardown does not run
        // doAfterTerminate, so a dialog from an unfinished load would otherwise stay up.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read from the intent, defaulting to 0.
        forumId = getIntent().getLongExtra("forumId", 0L);
        // With no stored ticket, userInfos stays null and both reply handlers then ignore taps.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        AndroidBug5497Workaround.assistActivity(mActivity);
        bbsDetailRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps evaluateList itself, which is why later code changes that list rather
        // than building a new one.
        infoDetailAdapter = new BBSDetailAdapter(evaluateList);
        infoDetailAdapter.isFirstOnly(false);
        infoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        bbsDetailRecyclerview.setAdapter(infoDetailAdapter);
        // Runs before the share button is set up and before initListener, so the load starts as
        // soon as the adapter exists.
        fetchData();
        tvRightText.setText("分享");
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setTextColor(getResources().getColor(R.color.blue_color));
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread id is passed to the share helper as a string.
                new WechatShareHelper(mContext, forumId + "", 2);
            }
        });
    }

    /**
     * 获取数据
     */
    private void fetchData() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("forumId", forumId);
        // Only the first page of 10 comments is requested; fetchCommentData keeps the local list
        // at that size.
        fields.put("currentPage", 1);
        fields.put("pageSize", 10);
        mHomeService.getStudyDetail(fields)
                .compose(RxUtils.<InfoAndBBS>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))

                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(InfoAndBBS infoAndBBS) {
                        // An empty comment list is replaced by a single placeholder row with
                        // userId 0. upDataUI and fetchCommentData use that 0 to recognise the
                        // placeholder.
                        if (infoAndBBS.getEvaluateList().size() == 0) {
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent("还没有评论，快来评论哦...");
                            evaluateListBean.setEvaluateTime("");
                            evaluateListBean.setHeadUrl("");
                            evaluateListBean.setLevel("");
                            evaluateListBean.setNickName("楼主");
                            evaluateListBean.setUserId(0L);
                            List<InfoAndBBS.EvaluateListBean> evaluateListBeens = new ArrayList<>();
                            evaluateListBeens.add(evaluateListBean);
                            infoAndBBS.setEvaluateList(evaluateListBeens);

                        }
                        upDataUI(infoAndBBS);

                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }


    /**
     * 数据加载完毕
     *
     * @param infoAndBBS 数据实体
     */
    private void upDataUI(final InfoAndBBS infoAndBBS) {
        //头像
        ImageLoadUtil.displayCircle(mContext, civBbsDetailHead, infoAndBBS.getUserHeadUrl());
        //昵称
        tvBbsDetailNickname.setText(infoAndBBS.getNickName());
        //段位
        tvBbsDetailLv.setText(infoAndBBS.getLevel());
        //时间
        tvBbsDetailTime.setText(infoAndBBS.getCreateTime());
        //详情
        tvBbsDetailDec.setText(infoAndBBS.getContent());
        // Note type 10 shows the media list as tappable images, 20 shows a video cover, and any
        // other value hides both media views.
        if (infoAndBBS.getNoteType() == 10) {//判断类型
            cardviewBbsDetailVideo.setVisibility(View.GONE);
            rvBbsDetailDetail.setVisibility(View.VISIBLE);
            rvBbsDetailDetail.setLayoutManager(new LinearLayoutManager(mContext));
            bbsPhotoAdapter = new BBSPhotoAdapter(infoAndBBS.getMediaList());
            bbsPhotoAdapter.isFirstOnly(false);
            bbsPhotoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            rvBbsDetailDetail.setAdapter(bbsPhotoAdapter);
            bbsPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds the full URL list from every media item each time, so the viewer
                    // opens with all images and starts at the tapped position.
                    ArrayList<String> selectImages = new ArrayList<String>();
                    for (InfoAndBBS.MediaListBean mediaListBean : infoAndBBS.getMediaList()) {
                        selectImages.add(mediaListBean.getMediaUrl());
                    }
                    startActivity(new Intent(mContext, LookBigPhotoActivity.class)
                            .putExtra("selectImages", selectImages)
                            .putExtra("position", position));
                }
            });


        } else if (infoAndBBS.getNoteType() == 20) {
            cardviewBbsDetailVideo.setVisibility(View.VISIBLE);
            rvBbsDetailDetail.setVisibility(View.GONE);
            // The cover is shown only when the first media item has a non-blank cover URL, and
            // only then is vedioUrl taken from that item. Otherwise a placeholder image is shown
            // and vedioUrl keeps its previous value, so a tap shows the empty-video toast.
            if (infoAndBBS.getMediaList() != null && infoAndBBS.getMediaList().size() > 0
                    && !StringUtil.isBland(infoAndBBS.getMediaList().get(0).getFirstPicUrl())) {
                if (!StringUtil.isBland(infoAndBBS.getMediaList().get(0).getFirstPicUrl())) {
                    //视频地址
                    vedioUrl = infoAndBBS.getMediaList().get(0).getMediaUrl();
                }
                ImageLoadUtil.display(mContext, ivBbsDetailVideo, infoAndBBS.getMediaList().get(0).getFirstPicUrl());

            } else {
                ivBbsDetailVideo.setImageResource(R.drawable.app_loading_pic);
            }
        } else {
            cardviewBbsDetailVideo.setVisibility(View.GONE);
            rvBbsDetailDetail.setVisibility(View.GONE);
        }
        //设置数据源，刷新列表
        evaluateList.clear();
        // Cleared and refilled in place so the adapter keeps pointing at the same list instance.
        evaluateList.addAll(infoAndBBS.getEvaluateList());
        infoDetailAdapter.setNewData(evaluateList);
        // The link stays hidden when the only row is the placeholder. For example, an empty thread
        // gets one row with userId 0, so this test fails and the link is gone.
        if (infoAndBBS.getEvaluateList().size() > 0 && infoAndBBS.getEvaluateList().get(0).getUserId() != 0) {
            tvLookMore.setVisibility(View.VISIBLE);
        } else {
            tvLookMore.setVisibility(View.GONE);
        }
        // Set after the list is filled; until this point the reply checks compare against 0.
        sourceUserId = infoAndBBS.getSourceUserId();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.thread);

    }

    @Override
    protected void initListener() {
        super.initListener();
        tvPublished.setOnClickListener(this);
        tvLookMore.setOnClickListener(this);
        infoDetailAdapter.setOnItemChildClickListener(this);
        infoDetailAdapter.setOnInfoDetailItemClickListener(this);
        ivBbsDetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtil.isBland(vedioUrl)) {
                    startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra
                            ("path", vedioUrl));
                } else {
                    UIUtils.showToast(getString(R.string.video_may_null));
                }
            }
        });
        // Any touch on the scroll view cancels reply mode: it clears the input, restores the
        // comment labels and re-enables the button. It then hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSpeech.setText("");
                tvPublished.setText("发表");
                etSpeech.setHint("发表言论");
                isCommit = false;
                tvPublished.setEnabled(true);

                //1、得到InputMethodManager对象
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //2、调用hideSoftInputFromWindow方法隐藏软键盘

                    return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // getCurrentFocus can return null when no view has focus, and this branch then
                    // reports the touch as unhandled.
                    return false;
                }
            }
        });
    }

    /**
     * True means the button sends a reply to evaluteId/replyId, and false means it posts a new
     * top-level comment.
     */
    private boolean isCommit = false;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.fl_info_detail_comments:
                // Does nothing when no user is logged in.
                if (userInfos == null) {
                } else if (userInfos.getUserId() != sourceUserId) {
                    UIUtils.showToast("对不起，您不是帖主，不能回复");
                } else {
                    evaluteId = evaluateList.get(position).getEvaluateId();
                    evaluateListBean = evaluateList.get(position);
                    // A tap on the comment body replies to the comment itself, so replyId is 0.
                    replyId = 0;
                    tvPublished.setEnabled(true);
                    tvPublished.setText("回复");
                    etSpeech.setHint("回复" + evaluateList.get(position).getNickName());
                    isCommit = true;
                    UIUtils.showActivitySoftKeyboard(mActivity, etSpeech);
                }
                break;

        }
    }


    @Override
    public void OnItemClick(InfoAndBBS.EvaluateListBean item, int position) {
        if (userInfos == null) {

        } else {
            tvPublished.setEnabled(true);
            // position indexes the tapped answer inside this comment's answer list. When that
            // answer's answerId equals the thread owner's id, the user must be the comment's
            // author. Otherwise the user must be the thread owner.
            if (item.getAnswerList().get(position).getAnswerId() == sourceUserId) {//如果点击的评论是楼主的，那么判断自己是不是楼主
                if (userInfos.getUserId() != item.getUserId()) {
                    UIUtils.showToast("对不起，您不是当前楼主，不能回复");
                } else {
                    evaluteId = item.getEvaluateId();
                    evaluateListBean = item;
                    // The reply targets the tapped answer, so its replyId is carried over instead
                    // of 0.
                    replyId = item.getAnswerList().get(position).getReplyId();
                    tvPublished.setText("回复");
                    etSpeech.setHint("回复" + item.getAnswerList().get(position).getAnswerName());
                    isCommit = true;
                    UIUtils.showActivitySoftKeyboard(mActivity, etSpeech);
                }
            } else {
                if (userInfos.getUserId() != sourceUserId) {
                    UIUtils.showToast("对不起，您不是帖主，不能回复");
                } else {
                    evaluteId = item.getEvaluateId();
                    replyId = item.getAnswerList().get(position).getReplyId();
                    evaluateListBean = item;
                    tvPublished.setText("回复");
                    etSpeech.setHint("回复" + item.getAnswerList().get(position).getAnswerName());
                    isCommit = true;

                    UIUtils.showActivitySoftKeyboard(mActivity, etSpeech);
                }

            }

        }
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            // The button is disabled before the request method runs.
            case R.id.tv_published:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // Stays disabled while a request runs. It is re-enabled on blank input, by onError,
                // onComplete, or a touch on the scroll view.
                tvPublished.setEnabled(false);

                if (isCommit) {//如果要进行回复
                    fetchEvaliateIdData();
                } else {//要进行评论
                    fetchCommentData();

                }
                break;
            case R.id.tv_equipment_look_more:
                // Passes the thread id, owner id and trimmed description so the full comment list
                // screen can run its own loads and owner checks.
                startActivity(new Intent(mContext, BBSDetailLookMoreActivity.class)
                        .putExtra("forumId", forumId)
                        .putExtra("sourceUserId", sourceUserId)
                        .putExtra("title",tvBbsDetailDec.getText().toString().trim()));
                break;

        }
    }

    /**
     * 进行回复的提交
     */
    private void fetchEvaliateIdData() {
        String content = etSpeech.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and re-enables the button right away.
        if (StringUtil.isBland(content)) {
            UIUtils.showToast("请输入回复内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("answerContent", content);
            fields.put("evaluateId", evaluteId);
            fields.put("replyId", replyId);

            mHomeService.setEvaluateId(fields)
                    .compose(RxUtils.<EvalateAnswe>handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<EvalateAnswe>bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<EvalateAnswe>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);

                        }

                        @Override
                        public void onNext(EvalateAnswe evalateAnswe) {
                            // Builds a new answer list by copying each existing answer field by
                            // field, then appends the server's new answer. The result is set back
                            // on the recorded comment row.
                            ArrayList<InfoAndBBS.EvaluateListBean.AnswerListBean> answerListBeenList = new ArrayList<InfoAndBBS.EvaluateListBean.AnswerListBean>();
                            // A comment with no answers yet starts from an empty list, so the new
                            // reply becomes its only answer.
                            if (evaluateListBean.getAnswerList() != null) {
                                for (int i = 0; i < evaluateListBean.getAnswerList().size(); i++) {
                                    InfoAndBBS.EvaluateListBean.AnswerListBean answerListBean1 = new InfoAndBBS.EvaluateListBean.AnswerListBean();
                                    answerListBean1.setAnswerContent(evaluateListBean.getAnswerList().get(i).getAnswerContent());
                                    answerListBean1.setAnswerId(evaluateListBean.getAnswerList().get(i).getAnswerId());
                                    answerListBean1.setAnswerName(evaluateListBean.getAnswerList().get(i).getAnswerName());
                                    answerListBean1.setHostName(evaluateListBean.getAnswerList().get(i).getHostName());
                                    answerListBean1.setReplyId(evaluateListBean.getAnswerList().get(i).getReplyId());
                                    answerListBean1.setIsHost(evaluateListBean.getAnswerList().get(i).getIsHost());
                                    answerListBeenList.add(answerListBean1);
                                }
                            }
                            InfoAndBBS.EvaluateListBean.AnswerListBean answerListBean = new InfoAndBBS.EvaluateListBean.AnswerListBean();
                            answerListBean.setAnswerContent(evalateAnswe.getAnswerContent());
                            answerListBean.setAnswerId(evalateAnswe.getAnswerId());
                            answerListBean.setAnswerName(evalateAnswe.getAnswerName());
                            answerListBean.setHostName(evalateAnswe.getHostName());
                            answerListBean.setReplyId(evalateAnswe.getReplyId());
                            answerListBean.setIsHost(evalateAnswe.getIsHost());
                            answerListBeenList.add(answerListBean);
                            evaluateListBean.setAnswerList(answerListBeenList);
                            // Setting the same adapter again makes the list redraw all rows,
                            // including the edited answer list.
                            bbsDetailRecyclerview.setAdapter(infoDetailAdapter);
                        }

                        @Override
                        public void onComplete() {
                            // Runs only after success and switches the button back to comment
                            // mode.
                            etSpeech.setText("");
                            tvPublished.setText("发表");
                            etSpeech.setHint("发表言论");
                            isCommit = false;
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("回复成功");
                        }


                    });
        }
    }

    /***
     * 添加评论走的接口
     */
    private void fetchCommentData() {
        String content = etSpeech.getText().toString().trim();
        if (StringUtil.isBland(content)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", content);
            fields.put("sourceId", forumId);
            fields.put("sourceType", 40);
            mHomeService.setComment(fields)
                    .compose(RxUtils.<Commit>handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Commit>bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<Commit>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);

                        }

                        @Override
                        public void onNext(Commit commit) {
                            // Keeps the list at the 10 comments loaded by fetchData: with 10 rows,
                            // the last one is dropped before the new one is inserted at the top.
                            if (evaluateList.size() >= 10) {
                                evaluateList.remove(evaluateList.size() - 1);
                            }
                            // If the only row is the placeholder with userId 0, it is removed. The
                            // new comment then becomes the sole row.
                            if (evaluateList.size() == 1 && evaluateList.get(0).getUserId() == 0) {
                                evaluateList.remove(0);
                            }
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateListBean.setEvaluateId(commit.getEvaluateId());
                            // Inserted at index 0, so the newest comment shows first.
                            evaluateList.add(0, evaluateListBean);
                            infoDetailAdapter.setNewData(evaluateList);

                        }

                        @Override
                        public void onComplete() {
                            // Shows the more-comments link once the adapter holds any row.
                            if (infoDetailAdapter.getData().size() > 0) {
                                tvLookMore.setVisibility(View.VISIBLE);
                            } else {
                                tvLookMore.setVisibility(View.GONE);
                            }
                            etSpeech.setText("");
                            UIUtils.showToast("评论成功");
                            tvPublished.setEnabled(true);
                            // Scrolls down by the height of the top section, bringing the area
                            // below it into view.
                            scrollView.scrollTo(0, llBBsDetailTop.getHeight());

                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        // Dismisses first, then opens a fresh dialog.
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
