/*
 * Shows the comment list of one forum post, loaded ten rows per page from the home service, and
 * lets the user post a new comment or reply to a comment or answer, subject to the ownership
 * checks in the click handlers. initData reads the post id, title and owner id from the intent,
 * builds the adapter over evaluateListAll and requests page one. Pull-to-refresh reloads from page
 * one, and the adapter's load-more appends the next page. A tap on publish calls
 * fetchEvaliateIdData when a click handler has set isCommit, and fetchCommentData otherwise. A
 * posted comment is put at the front of the shared list and counted in mSkipOnLoadMore, so the
 * next page drops the rows it pushed down.
 */
package tsou.com.equipmentonline.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.adapter.BBSDetailAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.EvalateAnswe;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * The activity is its own listener for pull-to-refresh, load-more, item child clicks and answer
 * clicks, and initListener registers it for each of them.
 */
public class BBSDetailLookMoreActivity extends BaseActivity implements BaseView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BBSDetailAdapter
        .OnInfoDetailItemClickListener {

    /**
     * These fields are set by the generated ViewBinder and nulled by its unbind, which is why the
     * asynchronous callbacks check swipeLayout and mRecyclerView for null.
     */
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    @Bind(R.id.tv_equipment_detail_title)
    TextView tvEquipmentDetailTitle;
    @Bind(R.id.scroll_view)
    MyScrollView scrollView;

    /**
     * Page number the next fetch asks for. A refresh sets it to 1, and each completed fetch
     * increments it, so after page 1 loads it is 2 and the next load-more asks for page 2.
     */
    private int mLastIndex;
    // Comments posted since the last refresh; the server pages shift by this many rows.
    private int mSkipOnLoadMore;
    private HomeService mHomeService;
    private BBSDetailAdapter infoDetailAdapter;
    /**
     * Backing list handed to the adapter at construction and again on each setNewData;
     * onItemChildClick reads it by the adapter position.
     */
    private List<InfoAndBBS.EvaluateListBean> evaluateListAll = new ArrayList<>();
    private long forumId;
    private long sourceUserId;
    private String title;
    /**
     * Target of a pending reply, set by the click handlers and sent by fetchEvaliateIdData; a
     * replyId of 0 means a reply to the comment itself rather than to one of its answers.
     */
    private long evaluteId;
    private long replyId;
    private UserInfo userInfos;
    /**
     * Comment whose answer list is rebuilt after a successful reply, so the new answer shows under
     * it.
     */
    private InfoAndBBS.EvaluateListBean evaluateListBean;
    /**
     * True while the input is in reply mode. It selects reply over new comment on publish, and
     * both a touch on the list and a completed reply set it back to false.
     */
    private boolean isCommit = false;

    @Override
    protected int getLayoutId() {
        // The layout must contain every id the ViewBinder requires, or binding fails.
        return R.layout.recycleview_list_bbs;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtils.hideActivitySoftKeyboard(mActivity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ticket defaults to an empty string; when it is blank, userInfos stays null and both
        // click handlers ignore taps, so without a ticket a user can still post a comment but
        // cannot enter reply mode.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        // Missing extras give 0 for both ids and null for the title.
        forumId = getIntent().getLongExtra("forumId", 0);
        title = getIntent().getStringExtra("title");
        sourceUserId = getIntent().getLongExtra("sourceUserId", 0);
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        AndroidBug5497Workaround.assistActivity(mActivity);
        //设置RecyclerView布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // 设置adapter
        infoDetailAdapter = new BBSDetailAdapter(evaluateListAll);
        infoDetailAdapter.isFirstOnly(false);
        // 设置Item刷新动画
        infoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(infoDetailAdapter);

        // 初始化是禁用自动加载功能
        infoDetailAdapter.setEnableLoadMore(false);
        // The loading view stands in for the list until the first response, which replaces it with
        // the rows, errorView or notDataView.
        infoDetailAdapter.setEmptyView(R.layout.loading_view,
                (ViewGroup) mRecyclerView.getParent());
        // 不允许刷新
        swipeLayout.setEnabled(false);
        // The first fetch is a refresh: it asks for page 1 and replaces the list contents.
        fetchData(true);


    }

    /**
     * 网络请求 获取学习的更多数据
     *
     * @param isRefresh 是否是刷新请求数据
     */
    private void fetchData(final boolean isRefresh) {
        // The page counter is saved so that a failed refresh can put it back. For example, after
        // pages 1 and 2 have loaded, mLastIndex is 3; a refresh sets it to 1, and if that request
        // fails it returns to 3, so the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);
        fields.put("forumId", forumId);
        // Asks for page mLastIndex with 10 rows for forumId, through RxUtils.handleResult.
        // doAfterTerminate runs hideLoading after either onComplete or onError, and
        // bindToLifecycle ties the subscription to this activity.
        mHomeService.getStudyDetail(fields)
                .compose(RxUtils.<InfoAndBBS>handleResult())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .compose(RxUtils.<InfoAndBBS>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {
                    // Holds the page from onNext so that onComplete can use it; it stays null if
                    // onNext never ran or the response had no list.
                    private List<InfoAndBBS.EvaluateListBean> evaluateList;

                    @Override
                    public void onError() {
                        // Only a refresh restores the counter. A failed load-more never
                        // incremented it, so a retry asks for the same page again.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            // With no rows on screen, the failure replaces the list with the error
                            // view. Otherwise the adapter shows its load-more failure, and both
                            // refresh and load-more are enabled again.
                            if (infoDetailAdapter.getData().isEmpty()) {
                                infoDetailAdapter
                                        .setEmptyView(errorView);
                            } else {
                                infoDetailAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);//允许刷新
                                swipeLayout.setRefreshing(false);
                                infoDetailAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(InfoAndBBS list) {
                        // For a load-more, onNext only records the page; the rows are added in
                        // onComplete after the skip is applied.
                        evaluateList = list.getEvaluateList();
                        if (isRefresh) {
                            // A fresh page 1 already contains every comment posted so far, so the
                            // skip count starts again from zero.
                            mSkipOnLoadMore = 0;
                            evaluateListAll.clear();
                            if (evaluateList != null) {
                                evaluateListAll.addAll(evaluateList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // When the views have been unbound, no UI work is done, but mLastIndex
                        // still advances.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                infoDetailAdapter.setNewData(evaluateListAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                infoDetailAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);//允许刷新
                                if (evaluateList != null) {
                                    // An empty page ends load-more. When evaluateList is null,
                                    // neither loadMoreEnd nor loadMoreComplete is called.
                                    if (evaluateList.size() == 0) {
                                        infoDetailAdapter.loadMoreEnd();
                                    } else {
                                        // Rows already shown before new comments pushed them down are skipped.
                                        int skip = Math.min(mSkipOnLoadMore, evaluateList.size());
                                        // Example: after two comments were posted, a page of 10
                                        // gives skip 2, the count drops to 0 and 8 rows are
                                        // appended. With 5 posted and a page of 3, all 3 are
                                        // skipped, an empty sublist is added and 2 remain for the
                                        // next page.
                                        mSkipOnLoadMore -= skip;
                                        infoDetailAdapter.addData(evaluateList.subList(skip, evaluateList.size()));
                                        infoDetailAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // After either branch, a list with no rows at all shows notDataView
                            // and keeps refresh disabled.
                            if (infoDetailAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                infoDetailAdapter.setEmptyView(
                                        notDataView);
                            }
                        }
                        // The counter advances only on completion, so errors never move the paging
                        // forward.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.comments);
        // The title comes from the intent extra and may be null.
        tvEquipmentDetailTitle.setText(title);
        //设置下拉进度的颜色
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registration uses infoDetailAdapter, which initData creates, so it must run after
        // initData.
        swipeLayout.setOnRefreshListener(this);
        infoDetailAdapter.setOnLoadMoreListener(this, mRecyclerView);
        tvPublished.setOnClickListener(this);
        infoDetailAdapter.setOnItemChildClickListener(this);
        infoDetailAdapter.setOnInfoDetailItemClickListener(this);
        // Touching the list leaves reply mode. It clears the input, restores the publish label and
        // hint, and re-enables the button.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSpeech.setText("");
                tvPublished.setText("发表");
                etSpeech.setHint("发表言论");
                tvPublished.setEnabled(true);
                isCommit = false;

                boolean enable = false;
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    enable = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                // Returns whether hiding the keyboard took effect, so only a touch that actually
                // closes the keyboard is consumed. Any exception, for example when no view has
                // focus, leaves enable false and the touch goes on to the list.
                return enable;
            }
        });

    }

    @Override
    public void onRefresh() {
        // The loading view is shown again only when there are no rows; existing rows stay visible
        // during the reload.
        if (infoDetailAdapter.getData().isEmpty()) {
            infoDetailAdapter.setEmptyView(
                    R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Load-more is switched off so that a page request cannot start while page 1 reloads.
        infoDetailAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled for the duration of a load-more, and the request is skipped entirely
        // once the views are unbound.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);//不允许刷新
            fetchData(false);
        }
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published://回复或者发表评论
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The button stays disabled until the request ends. Every path enables it again:
                // empty input, onError and onComplete.
                tvPublished.setEnabled(false);
                if (isCommit) {
                    fetchEvaliateIdData();
                } else {
                    fetchCommentData();
                }
                break;
        }
    }

    /**
     * 回复
     */
    private void fetchEvaliateIdData() {
        String context = etSpeech.getText().toString().trim();
        // Input that is blank after trimming sends nothing and gives the button back.
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入回复内容");
            tvPublished.setEnabled(true);
            return;
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("answerContent", context);
            fields.put("evaluateId", evaluteId);
            fields.put("replyId", replyId);
            // Sends the answer text with evaluteId and replyId as set by the last click handler.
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
                            // Builds a new answer list of copies of the existing answers with the
                            // server's new answer appended last. It is then set on
                            // evaluateListBean, the comment object that the clicked row showed.
                            ArrayList<InfoAndBBS.EvaluateListBean.AnswerListBean> answerListBeenList = new ArrayList<>();
                            if (evaluateListBean.getAnswerList() != null) {
                                for (int i = 0; i < evaluateListBean.getAnswerList().size(); i++) {
                                    InfoAndBBS.EvaluateListBean.AnswerListBean answerListBean = new InfoAndBBS.EvaluateListBean.AnswerListBean();
                                    answerListBean.setAnswerContent(evaluateListBean.getAnswerList().get(i).getAnswerContent());
                                    answerListBean.setAnswerId(evaluateListBean.getAnswerList().get(i).getAnswerId());
                                    answerListBean.setAnswerName(evaluateListBean.getAnswerList().get(i).getAnswerName());
                                    answerListBean.setHostName(evaluateListBean.getAnswerList().get(i).getHostName());
                                    answerListBean.setReplyId(evaluateListBean.getAnswerList().get(i).getReplyId());
                                    answerListBean.setIsHost(evaluateListBean.getAnswerList().get(i).getIsHost());
                                    answerListBeenList.add(answerListBean);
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
                            // Setting the same adapter again makes the list rebuild its rows, so
                            // the changed answer list appears.
                            mRecyclerView.setAdapter(infoDetailAdapter);


                        }

                        @Override
                        public void onComplete() {
                            // The input returns to comment mode only after success; after an
                            // error, the reply text and target are kept for another try.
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

    /**
     * 评论
     */
    private void fetchCommentData() {
        String context = etSpeech.getText().toString().trim();
        // Same blank check as for replies, with its own prompt.
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
            return;
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", context);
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
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateListBean.setEvaluateId(commit.getEvaluateId());

                            // The server's comment goes to the top of the list and mSkipOnLoadMore
                            // rises by one. Example: with 10 rows loaded, one post makes the count
                            // 1, and the first row of the next non-empty page is dropped.
                            evaluateListAll.add(0, evaluateListBean);
                            mSkipOnLoadMore++;
                            infoDetailAdapter.setNewData(evaluateListAll);

                        }

                        @Override
                        public void onComplete() {
                            etSpeech.setText("");
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            // Scrolls to the top, where the new comment was inserted.
                            scrollView.scrollTo(0, 0);
                        }
                    });
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.fl_info_detail_comments:
                // Only a user with a stored ticket whose id equals the post owner's id enters
                // reply mode; without a ticket, the tap does nothing.
                if (userInfos != null) {
                    if (userInfos.getUserId() != sourceUserId) {
                        UIUtils.showToast("对不起，您不是帖主，不能回复");
                        return;
                    }
                    // A reply to the comment itself uses replyId 0, and position indexes
                    // evaluateListAll directly.
                    evaluteId = evaluateListAll.get(position).getEvaluateId();
                    replyId = 0;
                    evaluateListBean = evaluateListAll.get(position);
                    tvPublished.setEnabled(true);
                    tvPublished.setText("回复");
                    etSpeech.setHint("回复" + evaluateListAll.get(position).getNickName());
                    isCommit = true;
                    UIUtils.showActivitySoftKeyboard(mActivity, etSpeech);
                }

                break;
        }
    }

    /**
     * Here position indexes item's answer list, not the comment list. The reply goes to the comment
     * (its evaluateId) and names the tapped answer by its replyId.
     */
    @Override
    public void OnItemClick(InfoAndBBS.EvaluateListBean item, int position) {
        // Both branches set the same reply state; they differ only in who may reply. If the tapped
        // answer's answerId equals sourceUserId, only the comment's author may reply; otherwise
        // only the post owner may. When a refused tap shows a toast, reply mode is not entered.
        if (userInfos != null) {
            // The publish button is enabled before the checks, so it is enabled even when the tap
            // is refused.
            tvPublished.setEnabled(true);
            if (item.getAnswerList().get(position).getAnswerId() == sourceUserId) {//是否是楼主的回复Id等与发帖人
                if (userInfos.getUserId() != item.getUserId()) {//是不是楼主的用户Id等与当前人的Id
                    UIUtils.showToast("对不起，您不是当前楼主，不能回复");
                } else {
                    evaluteId = item.getEvaluateId();
                    replyId = item.getAnswerList().get(position).getReplyId();
                    evaluateListBean = item;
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

    /**
     * doOnSubscribe calls this, but it does nothing; the loading empty view set before a fetch is
     * the only indicator.
     */
    @Override
    public void showLoading() {


    }

    /**
     * Runs after every list fetch ends, successful or not. It stops the refresh spinner and turns
     * load-more back on.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        infoDetailAdapter.setEnableLoadMore(true);


    }

    /**
     * These BaseView callbacks do nothing here; messages in this screen go through UIUtils toasts.
     */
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
