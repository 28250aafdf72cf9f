/*
 * Shows a paged list of comments for one study item, with pull-to-refresh, scroll-to-load-more and
 * a box for posting a new comment. fetchData serves both refresh and load-more: it requests page
 * mLastIndex with studyId and pageSize 10, then either replaces the list or appends the page and
 * advances mLastIndex. The adapter is built over the shared evaluateListAll list, which refreshes
 * and posted comments change in place. A posted comment is inserted at the top and counted in
 * mSkipOnLoadMore, so later pages drop the rows the server has pushed down. Load-more and
 * pull-to-refresh are switched off before each request and turned back on by the handlers that run
 * when it ends.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class UserExperienceLookMoreActivity extends BaseActivity implements BaseView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    @Bind(R.id.tv_equipment_detail_title)
    TextView tvEquipmentDetailTitle;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    private InfoDetailAdapter infoDetailAdapter;
    /**
     * The page number the next request asks for. A refresh resets it to 1, and each completed
     * request adds one, so after the first page it is 2. A failed load-more leaves it unchanged,
     * so the retry asks for the same page.
     */
    private int mLastIndex;
    // Comments posted since the last refresh; the server pages shift by this many rows.
    private int mSkipOnLoadMore;
    private HomeService mHomeService;
    private long studyId;
    private String title;
    //    已加载的list
    private List<InfoAndBBS.EvaluateListBean> evaluateListAll = new ArrayList<>();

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
        // Defaults to 0 if the extra is absent. It is sent as studyId when loading pages and as
        // sourceId when posting.
        studyId = getIntent().getLongExtra("studyId", 0);
        title = getIntent().getStringExtra("title");
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        //解决软键盘遮挡问题
        AndroidBug5497Workaround.assistActivity(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given evaluateListAll, and both setNewData calls pass that same list
        // back, so changes to this list are what the screen shows.
        infoDetailAdapter = new InfoDetailAdapter(evaluateListAll);
        // With isFirstOnly(false) the alpha-in animation plays each time a row appears, not just
        // the first time.
        infoDetailAdapter.isFirstOnly(false);
        infoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(infoDetailAdapter);
        //请求完成前禁止加载更多
        infoDetailAdapter.setEnableLoadMore(false);
        // The loading layout stands in as the empty view until the first response replaces it with
        // rows, the error view or notDataView.
        infoDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        //请求完成前禁用下拉刷新
        swipeLayout.setEnabled(false);
        //第一次请求数据
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // Kept so a failed refresh can put the counter back. For example, after two pages
        // mLastIndex is 3; a refresh sets it to 1, and if that refresh fails, onError restores 3
        // so load-more carries on at page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("studyId", studyId);
        fields.put("pageSize", 10);
        // doAfterTerminate runs hideLoading after success or error alike, which stops the spinner
        // and re-enables load-more. bindToLifecycle ties the request to the activity's lifecycle.
        mHomeService.getStudyDetail(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {
                    // Holds the page from onNext for onComplete to use. It stays null if the
                    // response has no list.
                    private List<InfoAndBBS.EvaluateListBean> evaluateList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // A null swipeLayout means the views have been unbound, so nothing on
                        // screen is touched.
                        if (swipeLayout != null) {
                            // With no rows shown, the error view replaces the list and
                            // pull-to-refresh stays disabled. Otherwise the rows already shown are
                            // kept and the load-more footer shows a failure the user can retry.
                            if (infoDetailAdapter.getData().isEmpty()) {
                                //使用EmptyView 解决一进入页面就显示 ERROR View
                                infoDetailAdapter.setEmptyView(errorView);
                            } else {
                                infoDetailAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                //设置可以加载更多，但到refresh请求完成前不要刷新
                                infoDetailAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(InfoAndBBS list) {
                        evaluateList = list.getEvaluateList();
                        // A refresh replaces the shared list right away and resets the skip count,
                        // because a fresh page 1 already contains any comments posted earlier. A
                        // load-more only stores its page here; onComplete appends it.
                        if (isRefresh) {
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
                                // Tells the adapter about the shared list, which onNext has
                                // already replaced.
                                infoDetailAdapter.setNewData(evaluateListAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                //设置可以加载更多，但到refresh请求完成前不要刷新
                                infoDetailAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                // If a load-more response carries no list, neither loadMoreEnd nor
                                // loadMoreComplete is called.
                                if (evaluateList != null) {
                                    // An empty page means the previous page was the last one, so
                                    // load-more is ended.
                                    if (evaluateList.size() == 0) {//加载到了最后一页
                                        infoDetailAdapter.loadMoreEnd();
                                    } else {
                                        // Rows already shown before new comments pushed them down are skipped.
                                        int skip = Math.min(mSkipOnLoadMore, evaluateList.size());
                                        // For example, with two comments posted since the last
                                        // refresh and a 10-row page, skip is 2, the counter drops
                                        // to 0 and rows 2 to 9 are appended. With a 1-row page,
                                        // skip is 1 and the counter keeps 1 for the next page.
                                        mSkipOnLoadMore -= skip;
                                        infoDetailAdapter.addData(evaluateList.subList(skip, evaluateList.size()));
                                        infoDetailAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            //请求结束（第一次或刷新）时，集合为空的情况（没有更多）
                            if (infoDetailAdapter.getData().size() == 0) {
                                // Nothing to show after the request, so the not-data view is shown
                                // and pull-to-refresh is switched off.
                                swipeLayout.setEnabled(false);
                                infoDetailAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when the views are gone. After a refresh it goes from 1 to 2,
                        // so the next load-more asks for page 2.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.comments);
        tvEquipmentDetailTitle.setText(title);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        infoDetailAdapter.setOnLoadMoreListener(this, mRecyclerView);
        tvPublished.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Brings back the loading view while the list is empty, so progress replaces any earlier
        // error or no-data view.
        if (infoDetailAdapter.getData().isEmpty()) {
            infoDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        //刷新请求完成前禁止加载更多
        infoDetailAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh stays off while a page loads. The completion handler turns it back
            // on, and a failure with rows shown does the same.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published://发表评论
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The button stays disabled until the blank check or the comment request ends,
                // each of which re-enables it.
                tvPublished.setEnabled(false);
                fetchCommentData();
                break;
        }
    }

    private void fetchCommentData() {
        // The text is trimmed both for the blank check and for what gets sent.
        String context = etSpeech.getText().toString().trim();
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", context);
            // The comment is attached by the same studyId that loads this list.
            fields.put("sourceId", studyId);
            fields.put("sourceType", 50);
            mHomeService.setComment(fields)
                    .compose(RxUtils.handleResult())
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
                            // Builds a list row from the response and puts it at index 0, so it
                            // shows at the top without a reload. mSkipOnLoadMore counts it because
                            // the server's later pages now start one row further down.
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateListAll.add(0, evaluateListBean);
                            mSkipOnLoadMore++;
                            infoDetailAdapter.setNewData(evaluateListAll);
                        }

                        @Override
                        public void onComplete() {
                            // The input is cleared only on success. After an error the text stays,
                            // so it can be sent again.
                            etSpeech.setText("");
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            //滑动到第一条
                            UIUtils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0);
                        }
                    });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Called after every page request ends, so load-more is turned back on even when the
        // request failed.
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
        //设置可以加载更多，但到refresh请求完成前不要刷新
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
