/*
 * Shows a paged list of forum posts that match a search text passed in the starting intent, with
 * pull-to-refresh and load-more. initData builds the adapter over forumAllList and asks for page
 * 1. Each fetchData request goes to a subscriber that either replaces the rows (refresh) or
 * appends one page (load more), while mLastIndex holds the page to request next. Refresh and
 * load-more keep each other out by toggling the swipe layout and the adapter's load-more flag.
 * Tapping a row opens its detail, and tapping its start icon plays its first media item.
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
import tsou.com.equipmentonline.home.adapter.MorePostAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MorePostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView
        , BaseQuickAdapter.OnItemChildClickListener {

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private HomeService mHomeService;

    /**
     * Rows of the current result. A refresh clears and refills this list, and both click handlers
     * look up the tapped row in it by adapter position.
     */
    private List<Search.ForumListBean> forumAllList = new ArrayList<>();
    private MorePostAdapter morePostAdapter;
    /**
     * Page requested by the next load-more. It starts at 0, is forced to 1 by a refresh, and goes
     * up by one after each completed request.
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
        // When the extra is absent, mSearchText is null and that null goes into the request map.
        mSearchText = getIntent().getStringExtra("searchText");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string
                .the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        morePostAdapter = new MorePostAdapter(forumAllList);
        morePostAdapter.isFirstOnly(false);
        morePostAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        morePostAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(morePostAdapter);
        // Load-more stays off and the loading layout fills the empty list while page 1 loads.
        // hideLoading turns load-more back on once the request ends.
        morePostAdapter.setEnableLoadMore(false);
        morePostAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        // Pull-to-refresh stays disabled until the first response arrives, so a refresh cannot
        // overlap the initial fetch.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * Requests one page of 10 matching posts. A refresh resets the page to 1, and any other call
     * sends mLastIndex unchanged. previousIndex lets a failed refresh restore the old page number.
     * Example: with pages 1 and 2 loaded, mLastIndex is 3; a failed refresh sets it to 1 and
     * onError puts 3 back, so the next load-more still asks for page 3.
     */
    private void fetchData(boolean isRefresh) {
        final int previousIndex = mLastIndex;
        if (isRefresh)
            mLastIndex = 1;
        Map<String, Object> fields = new HashMap<>();
        fields.put("searchText", mSearchText);
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);
        // Same search endpoint as the study screen, but with a different type value, and the post
        // list is read from the result instead of the study list.
        fields.put("type", 0x46);
        // handleResult is applied to the raw response first. Every callback here runs on the main
        // thread, the subscription is tied to this activity by bindToLifecycle, and hideLoading
        // runs after both success and error.
        mHomeService.getHoemSearch(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Search>() {
                    // Keeps the page from onNext so onComplete can append it on load-more. It
                    // stays null when the response carries no forum list.
                    private List<Search.ForumListBean> forumList;

                    @Override
                    public void onError() {
                        // Only a refresh changed mLastIndex before sending, so only a refresh is
                        // undone. A failed load-more leaves the number alone, and retrying asks
                        // for the same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (null != swipeLayout) {
                            // With no rows, the error view replaces the list. Otherwise the rows
                            // stay, the load-more footer shows the failure, and both gestures are
                            // allowed again.
                            if (morePostAdapter.getData().isEmpty()) {
                                morePostAdapter.setEmptyView(errorView);
                            } else {
                                morePostAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                morePostAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(Search search) {
                        forumList = search.getForumList();
                        // A refresh swaps the backing list right here. A load-more page is only
                        // held in forumList until onComplete appends it.
                        if (isRefresh) {
                            forumAllList.clear();
                            if (null != forumList)
                                forumAllList.addAll(forumList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After unbind the view field is null, so a late response changes no UI,
                        // though mLastIndex still advances.
                        if (null != mRecyclerView) {
                            if (isRefresh) {
                                morePostAdapter.setNewData(forumAllList);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                morePostAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (null != forumList) {
                                    // An empty page shows the end of the data. A null list leaves
                                    // the footer as it is.
                                    if (forumList.size() == 0) {
                                        morePostAdapter.loadMoreEnd();
                                    } else {
                                        morePostAdapter.addData(forumList);
                                        morePostAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // On either path, an empty adapter shows the no-data view and blocks
                            // pull-to-refresh.
                            if (morePostAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                morePostAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Reached only on success. Example: a refresh sets 1 and requests page 1,
                        // which leaves 2 for the first load-more.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.more_post);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        morePostAdapter.setOnLoadMoreListener(this, mRecyclerView);
        morePostAdapter.setOnItemClickListener(this);
        morePostAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading layout only replaces the list when there are no rows to keep showing.
        if (morePostAdapter.getData().isEmpty())
            morePostAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        // Stops load-more from firing during the refresh; hideLoading re-enables it afterwards.
        morePostAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (null != swipeLayout) {
            // Pull-to-refresh stays off until this page ends; onComplete or onError turns it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes forumAllList directly, because that list holds the adapter's rows.
        startActivity(new Intent(mContext, BBSDetailActivity.class)
                .putExtra("forumId", forumAllList.get(position).getForumId()));

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the first media item of the row is played, and only when StringUtil.isBland
            // returns false for its URL.
            case R.id.iv_user_detail_start:
                if (!StringUtil.isBland(forumAllList.get(position).getMediaList().get(0).getMediaUrl()))
                    startActivity(new Intent(mContext, VideoPlayerActivity.class)
                            .putExtra("path", forumAllList.get(position).getMediaList().get(0).getMediaUrl()));
                break;
        }
    }

    /**
     * Left empty; doOnSubscribe still calls it at the start of every request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (null != swipeLayout)
            swipeLayout.setRefreshing(false);
        morePostAdapter.setEnableLoadMore(true);
    }

    /**
     * This screen does nothing for the remaining BaseView callbacks.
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
