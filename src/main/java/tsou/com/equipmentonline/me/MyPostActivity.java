/*
 * Lists the posts from the response's post list with pull-to-refresh and load-more, opens a post's
 * detail screen on tap, and plays a post's first media item from its start icon. initData builds
 * the adapter and starts the first refresh, and initListener routes the list events back to this
 * class. fetchData requests ten items per page using mLastIndex as the page number, and its
 * subscriber updates the list, the counter and the empty, error and loading views. Pull-to-refresh
 * stays disabled until a refresh succeeds or a load-more request ends.
 */
package tsou.com.equipmentonline.me;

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
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.VideoPlayerActivity;
import tsou.com.equipmentonline.me.adapter.MyDetailAdapter;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MyPostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,BaseView, BaseQuickAdapter.OnItemChildClickListener {

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Page number sent as currentPage; a refresh resets it to 1, and it advances by one after each
     * completed request.
     */
    private int mLastIndex;
    private MyService mMyService;
    private MyDetailAdapter userDetailAdapter;
    /**
     * Backing list given to the adapter and indexed by both click handlers; a refresh clears it
     * and refills it.
     */
    private List<MyCollect.PostListBean> postListsAll=new ArrayList<MyCollect.PostListBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, "您还没有帖子...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        userDetailAdapter = new MyDetailAdapter(postListsAll);
        userDetailAdapter.isFirstOnly(false);
        userDetailAdapter.openLoadAnimation(1);
        userDetailAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userDetailAdapter);
        // Load-more stays off during the first load, and hideLoading turns it back on when the
        // request ends.
        userDetailAdapter.setEnableLoadMore(false);
        userDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        // Pull-to-refresh stays off until the first response; a successful refresh or a failed
        // load-more re-enables it.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * With isRefresh true, the method restarts at page 1 and replaces the posts; with false, it
     * appends the page at mLastIndex.
     */
    private void fetchData(final boolean isRefresh) {
        // Saved so that a failed refresh can restore the counter: with two pages loaded,
        // mLastIndex is 3, a refresh sets it to 1, and on error it returns to 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("type", 10);
        fields.put("pageSize", 10);

        mMyService.getAboutList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after both completion and error, stopping the spinner and re-enabling
                    // load-more.
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {

                    private List<MyCollect.PostListBean> postList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // swipeLayout becomes null when the views are unbound, so a late failure
                        // leaves the UI untouched.
                        if (swipeLayout != null) {
                            // With nothing listed, the error view replaces the list; otherwise the
                            // footer marks the failed page for retry and both gestures are
                            // re-enabled.
                            if (userDetailAdapter.getData().isEmpty()) {
                                userDetailAdapter.setEmptyView(errorView);
                            } else {
                                userDetailAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setEnabled(true);
                                userDetailAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        // Stored so that onComplete can append it during load-more; only a refresh
                        // copies it into postListsAll here.
                        postList = myCollect.getPostList();
                        if (isRefresh) {
                            postListsAll.clear();
                            if (postList != null) {
                                postListsAll.addAll(postList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // Replacing the data and re-enabling pull-to-refresh here lifts
                                // the lock that initData set.
                                userDetailAdapter.setNewData(postListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userDetailAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (postList != null) {
                                    // An empty page ends load-more; a non-empty page is appended
                                    // and the footer reset.
                                    if (postList.size() == 0) {
                                        userDetailAdapter.loadMoreEnd();
                                    } else {
                                        userDetailAdapter.addData(postList);
                                        userDetailAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // In either branch, an empty result disables pull-to-refresh and shows
                            // the no-data view.
                            if (userDetailAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                userDetailAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Only completion advances the page, so a failed load-more requests the
                        // same page again next time.
                        mLastIndex++;
                    }
                });
    }


    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.user_post);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        userDetailAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userDetailAdapter.setOnItemClickListener(this);
        userDetailAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // An empty list shows the loading layout during the refresh, and load-more is switched off
        // so it cannot overlap the refresh.
        if (userDetailAdapter.getData().isEmpty()) {
            userDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        userDetailAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Does nothing once the views are unbound; otherwise pull-to-refresh stays off until this
        // page's request ends.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes postListsAll, and that post's forumId opens its detail
        // screen.
        startActivity(new Intent(mContext, BBSDetailActivity.class)
                .putExtra("forumId", postListsAll.get(position).getForumId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the start icon reacts: it plays the URL of the post's first media entry, and does
        // nothing when StringUtil.isBland returns true for that URL.
        switch (view.getId()) {
            case R.id.iv_user_detail_start:
                if (!StringUtil.isBland(postListsAll.get(position).getMediaList().get(0).getMediaUrl()))
                    startActivity(new Intent(mContext, VideoPlayerActivity.class)
                            .putExtra("path", postListsAll.get(position).getMediaList().get(0).getMediaUrl()));
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    /**
     * Stops the refresh spinner and lifts the load-more lock set by initData and onRefresh.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        userDetailAdapter.setEnableLoadMore(true);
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
