/*
 * Lists study items that match a search text from the starting intent, a page at a time, with
 * pull-to-refresh and load-more. initData sets up the adapter over studyListsAll and requests page
 * 1. Each fetchData call's subscriber either swaps in a fresh first page or appends the next one,
 * and mLastIndex tracks which page comes next. The swipe layout and the adapter's load-more flag
 * are toggled so a refresh and a load-more never start together. Tapping a row opens its detail
 * screen with type 1 and the row's study id.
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

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.MoreStudyAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MoreStudyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private HomeService mHomeService;

    /**
     * Backing rows for the adapter. A refresh clears and refills this list, and onItemClick reads
     * the tapped row from it by position.
     */
    private List<Search.StudyListBean> studyListsAll = new ArrayList<>();
    private MoreStudyAdapter moreStudyAdapter;
    /**
     * Next page for load-more. A refresh sets it to 1, and each completed request adds one.
     */
    private int mLastIndex;
    private String mSearchText;


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSearchText = getIntent().getStringExtra("searchText");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string
                .the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        moreStudyAdapter = new MoreStudyAdapter(studyListsAll);
        moreStudyAdapter.isFirstOnly(false);
        moreStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        moreStudyAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(moreStudyAdapter);
        // The first page loads behind the loading layout with load-more switched off, so the
        // footer cannot request page 2 before page 1 is back.
        moreStudyAdapter.setEnableLoadMore(false);
        moreStudyAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        // Pull-to-refresh is allowed again only once a response or error has been handled.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * Fetches 10 study items per page. Refresh restarts at page 1; load-more sends the current
     * mLastIndex. previousIndex restores the page count if a refresh fails. Example: mLastIndex is
     * 4, a refresh sets 1 and fails, and onError resets it to 4.
     */
    private void fetchData(boolean isRefresh) {
        final int previousIndex = mLastIndex;
        if (isRefresh)
            mLastIndex = 1;
        Map<String, Object> fields = new HashMap<>();
        fields.put("searchText", mSearchText);
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);
        // This screen's type value for the shared search endpoint; the post screen sends another
        // value and reads its own list from the same result.
        fields.put("type", 0x3c);
        // Callbacks run on the main thread, and the subscription follows this activity's
        // lifecycle. hideLoading runs once the stream ends either way.
        mHomeService.getHoemSearch(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Search>() {
                    // Page received by onNext, appended in onComplete on load-more. It is null
                    // when the response has no study list.
                    private List<Search.StudyListBean> studyList;

                    @Override
                    public void onError() {
                        // A failed load-more keeps mLastIndex, so the next attempt re-requests the
                        // same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (null != swipeLayout) {
                            // An empty adapter switches to the error view. Otherwise the rows
                            // stay, the footer reports failure, and refresh and load-more are
                            // enabled again.
                            if (moreStudyAdapter.getData().isEmpty()) {
                                moreStudyAdapter.setEmptyView(errorView);
                            } else {
                                moreStudyAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreStudyAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(Search search) {
                        studyList = search.getStudyList();
                        // Refresh data goes into the backing list at once. Load-more data waits in
                        // studyList for onComplete.
                        if (isRefresh) {
                            studyListsAll.clear();
                            if (null != studyList)
                                studyListsAll.addAll(studyList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Skipped once unbind has cleared the view, though the page counter below
                        // still moves on.
                        if (null != mRecyclerView) {
                            if (isRefresh) {
                                moreStudyAdapter.setNewData(studyListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreStudyAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (null != studyList) {
                                    // An empty page marks the end of the data, while a null list
                                    // changes nothing.
                                    if (studyList.size() == 0) {
                                        moreStudyAdapter.loadMoreEnd();
                                    } else {
                                        moreStudyAdapter.addData(studyList);
                                        moreStudyAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // An adapter with no rows after either path shows the no-data view and
                            // disables pull-to-refresh.
                            if (moreStudyAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                moreStudyAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Only on success. Example: after a refresh fetches page 1, this leaves 2
                        // for the next load-more.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.more_study);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        moreStudyAdapter.setOnLoadMoreListener(this, mRecyclerView);
        moreStudyAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Keeps existing rows on screen during a refresh, and shows the loading layout only when
        // there are none.
        if (moreStudyAdapter.getData().isEmpty())
            moreStudyAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        moreStudyAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (null != swipeLayout) {
            // Pull-to-refresh is blocked while this page loads. onComplete, or onError when rows
            // exist, enables it again.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes studyListsAll, the list the adapter shows.
        startActivity(new Intent(mContext, InformationDetailActivity.class)
                .putExtra("type", 1)
                .putExtra("studyId", studyListsAll.get(position).getStudyId()));

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (null != swipeLayout)
            swipeLayout.setRefreshing(false);
        moreStudyAdapter.setEnableLoadMore(true);
    }

    /**
     * The remaining BaseView callbacks have no behaviour on this screen.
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
