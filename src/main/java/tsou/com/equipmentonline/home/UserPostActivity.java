/*
 * Shows one user's posts as a paged list with pull-to-refresh and load-more. initData reads the
 * user id, builds the adapter over postListsAll and calls fetchData(true); later the swipe
 * listener calls fetchData(true) and the adapter's load-more listener calls fetchData(false). Each
 * request's subscriber fills or appends the list, sets the empty, error or end-of-list state and
 * advances the shared page counter mLastIndex. Swipe and load-more are switched off while a
 * request runs and switched back on when it ends, so the two kinds of request do not overlap. Item
 * clicks look up the tapped post in postListsAll by position.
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
import tsou.com.equipmentonline.home.adapter.UserDetailAdapter;
import tsou.com.equipmentonline.home.bean.UserDetail;
import tsou.com.equipmentonline.home.bean.UserPost;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class UserPostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView
        , BaseQuickAdapter.OnItemChildClickListener {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private HomeService mHomeService;

    /**
     * Page number sent as currentPage. It starts at 0, a refresh resets it to 1, and each
     * completed request adds 1. For example, a refresh asks for page 1 and leaves it at 2, so the
     * next load-more asks for page 2.
     */
    private int mLastIndex ;

    private UserDetailAdapter userDetailAdapter;

    private long userId;

    /**
     * Given to the adapter as its data. A refresh replaces its contents, and the click handlers
     * index into it.
     */
    private List<UserDetail.PostListBean> postListsAll = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        // If the intent has no userId extra, 0 is sent to the server as the user id.
        userId = getIntent().getLongExtra("userId", 0);

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userDetailAdapter = new UserDetailAdapter(postListsAll);
        userDetailAdapter.isFirstOnly(false);
        userDetailAdapter.openLoadAnimation(1);
        userDetailAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userDetailAdapter);
        // Load-more and swipe stay off until the first page arrives, so no second request can
        // start meanwhile; onComplete, onError and hideLoading turn them back on.
        userDetailAdapter.setEnableLoadMore(false);
        userDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    private void fetchData(boolean isRefresh) {
        // Saved so that a failed refresh can restore the page counter it reset to 1.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("userId", userId);
        fields.put("type", 10);
        fields.put("pageSize", 10);
        // doAfterTerminate runs hideLoading after both success and error, so the spinner always
        // stops and load-more is re-enabled. bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        mHomeService.getUserDetailTips(fields)
                .compose(RxUtils.handleResult()).doOnSubscribe(subscription -> showLoading()).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(this::hideLoading).
                compose(RxUtils.bindToLifecycle(this)).subscribe(new ErrorHandleSubscriber<UserPost>() {

            // Holds the page received in onNext for use in onComplete. It stays null if completion
            // comes without any onNext, and then the load-more branch adds nothing.
            private List<UserDetail.PostListBean> postList;

            @Override
            public void onError() {
                // mLastIndex is not incremented on error, so the next load-more asks for the same
                // page again.
                if (isRefresh) {
                    mLastIndex = previousIndex;
                }
                // swipeLayout is null only after the binder's unbind has cleared it, so this skips
                // UI updates once the views are gone.
                if (swipeLayout != null) {
                    // With nothing shown yet, the error view replaces the list. Otherwise the rows
                    // stay and the footer is marked as failed so the user can retry.
                    if (userDetailAdapter.getData().isEmpty()) {
                        userDetailAdapter.setEmptyView(errorView);
                    } else {
                        userDetailAdapter.loadMoreFail();
                        swipeLayout.setEnabled(true);
                        swipeLayout.setRefreshing(false);
                        userDetailAdapter.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void onNext(UserPost userPost) {
                postList = userPost.getPostList();
                // Only a refresh touches postListsAll here; for load-more the page is appended in
                // onComplete.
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
                        userDetailAdapter.setNewData(postListsAll);
                        swipeLayout.setEnabled(true);
                        swipeLayout.setRefreshing(false);
                        userDetailAdapter.setEnableLoadMore(true);
                    } else {
                        swipeLayout.setEnabled(true);
                        if (postList != null) {
                            // An empty page means there are no more posts, so the footer shows the
                            // end state. A non-empty page is appended and the footer goes back to
                            // idle.
                            if (postList.size() == 0) {
                                userDetailAdapter.loadMoreEnd();
                            } else {
                                userDetailAdapter.addData(postList);
                                userDetailAdapter.loadMoreComplete();
                            }
                        }
                    }
                    // Checked after both paths: if the list is still empty, the no-data view is
                    // shown and pull-to-refresh is turned off.
                    if (userDetailAdapter.getData().size() == 0) {
                        swipeLayout.setEnabled(false);
                        userDetailAdapter.setEmptyView(notDataView);
                    }
                }
                // Runs even when the views are already gone, so the counter stays in step with the
                // pages actually received.
                mLastIndex++;
            }
        });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.user_post);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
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
        // The loading view is shown only when the list is empty; otherwise the current rows stay
        // visible under the refresh spinner.
        if (userDetailAdapter.getData().isEmpty()) {
            userDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        userDetailAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is turned off while the next page loads so a refresh cannot run at the same time;
        // onComplete turns it back on.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Called after every request ends, whether it succeeded or failed.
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


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the forum detail for the tapped post, passing its forumId.
        startActivity(new Intent(mContext, BBSDetailActivity.class).putExtra
                ("forumId", postListsAll.get(position).getForumId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_user_detail_start:
                // A video screen opens only when the post has at least one media item and the
                // first one has a non-blank URL; otherwise the tap does nothing.
                if ((postListsAll.get(position).getMediaList()) != null && postListsAll.get(position).getMediaList().size() > 0 && !StringUtil
                        .isBland(postListsAll.get(position).getMediaList().get(0).getMediaUrl())) {

                    startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra
                            ("path", postListsAll.get(position).getMediaList().get(0).getMediaUrl()));
                }
                break;
        }
    }
}
