/*
 * Shows a paged list of comments for one study or one information item and lets the user post a
 * new comment. initData reads the ids and type from the Intent, sets up the adapter and starts the
 * first page load. fetchData serves both pull-to-refresh (reset to page 1) and load-more (next
 * page), with mLastIndex as the page cursor it shares across requests. A posted comment goes to
 * the head of the shared list and is counted in mSkipOnLoadMore, so a later page that re-delivers
 * rows pushed down by it can drop them.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import tsou.com.equipmentonline.home.adapter.InfoDetailAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 评论列表（type 为 1 时按 studyId，否则按 informationId），并可发表新评论
 */
public class InformationDetailLookMoreActivity extends BaseActivity implements BaseView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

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

    private HomeService mHomeService;
    private InfoDetailAdapter infoDetailAdapter;
    /**
     * Zero when the Intent lacks the extra; only the id chosen by mType is sent to the server.
     */
    private long informationId;
    private long studyId;
    private String title;
    /**
     * A value of 1 selects studyId for loading and posting; any other value, including the default
     * 0, selects informationId.
     */
    private int mType;
    /**
     * Rows shown by the adapter: a refresh clears and refills it, and posting inserts at index 0
     * before handing it to setNewData.
     */
    private List<InfoAndBBS.EvaluateListBean> evaluateListAll = new ArrayList<>();
    /**
     * Page to request next: set to 1 on refresh and incremented after each completed request, so
     * after the first page succeeds it holds 2.
     */
    private int mLastIndex;
    // Comments posted since the last refresh; the server pages shift by this many rows.
    private int mSkipOnLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list_comment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtils.hideActivitySoftKeyboard(mActivity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        informationId = getIntent().getLongExtra("informationId", 0);
        studyId = getIntent().getLongExtra("studyId", 0);
        title = getIntent().getStringExtra("title");
        mType = getIntent().getIntExtra("type", 0);
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty,
                getString(R.string.the_server_did_not_return_data));
        AndroidBug5497Workaround.assistActivity(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        infoDetailAdapter = new InfoDetailAdapter(evaluateListAll);
        infoDetailAdapter.isFirstOnly(false);
        infoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(infoDetailAdapter);
        // Load-more stays off until the first request ends, so the adapter cannot ask for page 2
        // before page 1 has arrived.
        infoDetailAdapter.setEnableLoadMore(false);
        infoDetailAdapter.setEmptyView(R.layout.loading_view, ((ViewGroup) mRecyclerView.getParent()));
        // Pull-to-refresh is off during the first load and is switched on again when a request
        // finishes with data to show.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * Requests one page of comments: isRefresh true asks for page 1 and replaces the list, false
     * asks for page mLastIndex and appends the rows.
     */
    private void fetchData(final boolean isRefresh) {
        // Saved so a failed refresh can restore the cursor: with mLastIndex at 3, a refresh sends
        // page 1 and, on error, goes back to 3 so the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        if (mType == 1) {
            fields.put("studyId", studyId);
            // The unused id is sent as an empty string rather than left out of the request.
            fields.put("informationId", "");
        } else {
            fields.put("studyId", "");
            fields.put("informationId", informationId);
        }
        fields.put("pageSize", 10);
        // showLoading runs on subscribe and hideLoading runs after the request ends, whether it
        // ended in an error or in completion.
        mHomeService.getStudyDetail(fields).compose(RxUtils.<InfoAndBBS>handleResult())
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
                    public void run() {
                        hideLoading();
                    }
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {

                    // Holds the page from onNext so that onComplete can append it; it stays null
                    // if no item arrives.
                    private List<InfoAndBBS.EvaluateListBean> evaluateList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // These null checks skip UI work for callbacks that arrive after unbind
                        // has cleared the view fields.
                        if (swipeLayout != null) {
                            // With nothing shown, the error view replaces the list; otherwise the
                            // failed page is marked for retry and refresh is switched on again.
                            if (infoDetailAdapter.getData().isEmpty()) {
                                infoDetailAdapter.setEmptyView(errorView);
                            } else {
                                infoDetailAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                infoDetailAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(InfoAndBBS list) {
                        evaluateList = list.getEvaluateList();
                        if (isRefresh) {
                            // A refresh reloads from page 1, where earlier posted comments already
                            // appear, so the skip count restarts at zero.
                            mSkipOnLoadMore = 0;
                            evaluateListAll.clear();
                            if (evaluateList != null) {
                                evaluateListAll.addAll(evaluateList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                infoDetailAdapter.setNewData(evaluateListAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                infoDetailAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                // When the response carries no list, neither loadMoreEnd nor
                                // loadMoreComplete is called.
                                if (evaluateList != null) {
                                    if (evaluateList.size() == 0) {
                                        infoDetailAdapter.loadMoreEnd();
                                    } else {
                                        // Rows already shown before new comments pushed them down are skipped.
                                        int skip = Math.min(mSkipOnLoadMore, evaluateList.size());
                                        // Example: after 3 posts, a page of 10 drops its first 3
                                        // rows and the count falls to 0; after 12 posts, all 10
                                        // rows are dropped, the count becomes 2 and an empty list
                                        // is added.
                                        mSkipOnLoadMore -= skip;
                                        infoDetailAdapter.addData(evaluateList.subList(skip, evaluateList.size()));
                                        infoDetailAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // After either a refresh or an append, an empty adapter turns refresh
                            // off and shows the no-data view.
                            if (infoDetailAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                infoDetailAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Reached only on completion, even when the views are gone, so a failed
                        // load-more asks for the same page next time.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.comments);
        tvEquipmentDetailTitle.setText(title);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3F, 0x51, 0xB5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        infoDetailAdapter.setOnLoadMoreListener(this, mRecyclerView);
        tvPublished.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        if (infoDetailAdapter.getData().isEmpty()) {
            infoDetailAdapter.setEmptyView(R.layout.loading_view, ((ViewGroup) mRecyclerView.getParent()));
        }
        // Load-more is turned off so that an append cannot land in the middle of the refresh;
        // hideLoading turns it back on.
        infoDetailAdapter.setEnableLoadMore(false);
        //true 刷新  false加载更多
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Refresh is turned off while a page loads so that a refresh and a load-more never run
            // together.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The button stays disabled until the post is rejected as blank, fails or
                // completes, so repeated taps during a send do not post twice.
                tvPublished.setEnabled(false);
                fetchCommentData();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the trimmed text as a comment on the current study or information item and puts the
     * returned comment at the top of the list.
     */
    private void fetchCommentData() {
        final String context = etSpeech.getText().toString().trim();

        // Blank input never reaches the server; the button is re-enabled at once so the user can
        // try again.
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {

            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", context);
            if (mType == 1) {
                fields.put("sourceType", 50);
                fields.put("sourceId", studyId);
            } else {
                fields.put("sourceType", 70);
                fields.put("sourceId", informationId);
            }
            mHomeService.setComment(fields)
                    .compose(RxUtils.<Commit>handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<Commit>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);
                        }

                        @Override
                        public void onNext(Commit commit) {
                            // The returned Commit is copied field by field into a row of the type
                            // the adapter displays.
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateListAll.add(0, evaluateListBean);
                            // Counting the insertion lets the next load-more skip the row it
                            // pushed onto the following server page.
                            mSkipOnLoadMore++;
                            infoDetailAdapter.setNewData(evaluateListAll);
                        }

                        @Override
                        public void onComplete() {
                            etSpeech.setText("");
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            // Scrolls to position 0, where the new comment was inserted.
                            UIUtils.MoveToPosition(((LinearLayoutManager) mRecyclerView.getLayoutManager()), mRecyclerView, 0);
                        }
                    });


        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Runs after every page request ends, so load-more is turned back on after an error as well as
     * after success.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        infoDetailAdapter.setEnableLoadMore(true);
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
