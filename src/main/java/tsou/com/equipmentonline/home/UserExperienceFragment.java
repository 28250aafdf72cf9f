/*
 * Shows a paged list of Study items in a RecyclerView with pull-to-refresh and load-more. initData
 * builds the adapter over studyListsAll and starts the first fetch; onRefresh and
 * onLoadMoreRequested both route to fetchData, which requests one page through HomeService and
 * updates the adapter when the stream completes. mLastIndex is the shared page cursor: a refresh
 * resets it to 1 and each completed request advances it. While one kind of request runs the other
 * gesture is disabled, and hideLoading re-enables load-more once the stream ends. Tapping a row
 * opens UserExperienceActivity with that row's studyId.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.adapter.UserExperienceAdapter;
import tsou.com.equipmentonline.home.bean.Study;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * 用户体验
 */
public class UserExperienceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseView {

    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private List<Study> studyLists = new ArrayList<>();
    /**
     * List handed to the adapter; a refresh replaces its contents and item clicks read from it by
     * position.
     */
    private List<Study> studyListsAll = new ArrayList<>();

    /**
     * Page number sent as currentPage; after each completed fetch it holds the next page to
     * request.
     */
    private int mLastIndex;
    private HomeService mHomeService;
    private UserExperienceAdapter userAdapter;

    public static UserExperienceFragment newInstance() {
        UserExperienceFragment pageFragment = new UserExperienceFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty,
                getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userAdapter = new UserExperienceAdapter(studyListsAll);
        userAdapter.isFirstOnly(false);
        userAdapter.openLoadAnimation(1);
        userAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userAdapter);

        // Both gestures stay off until the first response arrives, and the loading layout fills
        // the list meanwhile.
        userAdapter.setEnableLoadMore(false);
        userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // Saved so a failed refresh can restore the cursor: at page 3 a refresh sends page 1, and
        // on error the cursor goes back to 3 so the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("publishType", 20);
        // publishType and pageSize are the same on every request; only currentPage varies.
        fields.put("pageSize",10);

        // Results and errors are delivered on the main thread, doAfterTerminate calls hideLoading
        // after onError or onComplete, and the lifecycle binding ties the subscription to this
        // fragment.
        mHomeService.getStudyList(fields)
                .compose(RxUtils.<List<Study>>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<List<Study>>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<Study>>() {

                    private List<Study> mStudies;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // A null swipeLayout means the views are gone, so nothing is touched. With
                        // no data yet the error view replaces the list; otherwise the page is
                        // shown as a load-more failure and both gestures are re-enabled for a
                        // retry.
                        if (null != swipeLayout) {
                            if (userAdapter.getData().isEmpty()) {
                                userAdapter.setEmptyView(errorView);
                            } else {
                                userAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Study> train) {
                        // Only a refresh writes into studyListsAll here; a load-more page is kept
                        // in mStudies and appended in onComplete.
                        mStudies = train;
                        if (isRefresh) {
                            studyListsAll.clear();
                            studyListsAll.addAll(mStudies);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            swipeLayout.setEnabled(true);
                            if (isRefresh) {
                                userAdapter.setNewData(studyListsAll);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                            } else if (mStudies != null) {
                                if (mStudies.size() == 0) {
                                    userAdapter.loadMoreEnd();
                                } else {
                                    userAdapter.addData(mStudies);
                                    userAdapter.loadMoreComplete();
                                }

                            }

                            // Whatever branch ran, an empty adapter gets the no-data view and
                            // pull-to-refresh is turned off.
                            if (userAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                userAdapter.setEmptyView(notDataView);
                            }
                        }

                        // Runs even when the views are gone: after page 1 completes the cursor
                        // becomes 2, so the next load-more requests page 2. A failed load-more
                        // skips this, so a retry asks for the same page.
                        mLastIndex++;
                    }
                });
    }


    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        //设置刷新进度条颜色
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    public void onRefresh() {
        // The loading view appears only when the list is empty; with data present the old rows
        // stay visible, and load-more is turned off so the two requests don't overlap.
        if (userAdapter.getData().isEmpty()) {
            userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }

        userAdapter.setEnableLoadMore(false);
        fetchData(true);
    }


    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout == null) {
            return;
        }

        // Pull-to-refresh stays off while a page loads; onComplete or onError turns it back on.
        swipeLayout.setEnabled(false);
        fetchData(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }

        // Called after every request ends, so load-more is re-enabled after the initial load and
        // after each refresh.
        userAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes studyListsAll, the list given to the adapter.
        startActivity(new Intent(mContext, UserExperienceActivity.class)
                .putExtra("studyId", studyListsAll.get(position).getStudyId()));

    }
}
