/*
 * Shows a paged list of information items matching the search text from the launching Intent,
 * fetched ten at a time from the home search service. initData sets up the adapter and requests
 * page 1. Pull-to-refresh starts again from page 1, and load-more asks for the next page. Both
 * paths go through fetchData, whose subscriber maintains the shared list, the page counter
 * mLastIndex and whether refresh and load-more are enabled. Tapping an item opens its detail
 * screen.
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
import tsou.com.equipmentonline.home.adapter.MoreInfoAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MoreInforActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseView {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;



    private HomeService mHomeService;

    private MoreInfoAdapter moreInfoAdapter;
    /**
     * Backs the adapter from construction and is handed to it again by setNewData on refresh;
     * onItemClick reads items from it by position.
     */
    private List<Search.InformationListBean> infoListsAll = new ArrayList<>();

    /**
     * The next page to request: a refresh resets it to 1, and every completed response increments
     * it.
     */
    private int mLastIndex;
    /**
     * Taken from the "searchText" extra; it is null when the extra is missing and is sent as is.
     */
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

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        moreInfoAdapter = new MoreInfoAdapter(infoListsAll);

        moreInfoAdapter.isFirstOnly(false);
        moreInfoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        moreInfoAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(moreInfoAdapter);
        // Until the first page arrives, load-more and refresh are both off so that no second page
        // is requested early; the response handlers and hideLoading re-enable them.
        moreInfoAdapter.setEnableLoadMore(false);
        // The loading layout acts as the empty view until the response brings rows, errorView or
        // notDataView.
        moreInfoAdapter.setEmptyView(R.layout.loading_view,
                (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);

        fetchData(true);
    }


    //请求网络
    private void fetchData(boolean isRefresh) {
        // Kept so that a failed refresh restores the counter. For example, with three pages loaded
        // mLastIndex is 4 and a refresh sets 1; if the refresh fails the counter goes back to 4.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("searchText", mSearchText);
        // Page numbers are 1-based.
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);
        fields.put("type", 50);
        // Through doAfterTerminate, hideLoading runs after the request ends, on success or
        // failure.
        mHomeService.getHoemSearch(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Search>() {
                    // The page from onNext, kept for onComplete; it remains null if no page was
                    // emitted.
                    private List<Search.InformationListBean> informationList;

                    @Override
                    public void onError() {
                        // Only a refresh changed the counter before the request. After a failed
                        // load-more the counter is unchanged, so the same page is asked for again.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            // An empty list is replaced by the error view. A non-empty one keeps
                            // its items, shows the load-more failure and re-enables refresh and
                            // load-more.
                            if (moreInfoAdapter.getData().isEmpty()) {
                                moreInfoAdapter.setEmptyView(errorView);
                            } else {
                                moreInfoAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreInfoAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(Search search) {
                        informationList = search.getInformationList();

                        // On refresh the shared list is cleared and refilled in place. On
                        // load-more it is untouched here, and onComplete appends the page through
                        // the adapter.
                        if (isRefresh) {
                            infoListsAll.clear();
                            if (informationList != null) {
                                infoListsAll.addAll(informationList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A null list view means the views are unbound, so the UI is skipped but
                        // the counter still advances.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                moreInfoAdapter.setNewData(infoListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreInfoAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (informationList != null) {
                                    // An empty page ends load-more. A null page leaves the adapter
                                    // as it is.
                                    if (informationList.size() == 0) {
                                        moreInfoAdapter.loadMoreEnd();
                                    } else {
                                        moreInfoAdapter.addData(informationList);
                                        moreInfoAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // Whichever path ran, having no items at all shows the no-data view
                            // and keeps refresh off.
                            if (moreInfoAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                moreInfoAdapter.setEmptyView(notDataView);
                            }
                        }
                        // A successful first page turns 1 into 2, which the next load-more sends
                        // as currentPage.
                        mLastIndex++;
                    }
                });
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // Called after every request, failed or not, so load-more is re-enabled whenever a request
        // finishes.
        moreInfoAdapter.setEnableLoadMore(true);

    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.more_info);

        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);

        // Depends on moreInfoAdapter, which initData creates.
        moreInfoAdapter.setOnLoadMoreListener(this, mRecyclerView);
        moreInfoAdapter.setOnItemClickListener(this);
        moreInfoAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading view appears only when the list is empty. Load-more is turned off so that a
        // page request cannot run alongside the reload.
        if (moreInfoAdapter.getData().isEmpty()) {
            moreInfoAdapter.setEmptyView(R.layout.loading_view,
                    (ViewGroup) mRecyclerView.getParent());
        }
        moreInfoAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // A null swipeLayout means the views were unbound, and then no request is made.
        // Pull-to-refresh is off from the start of the request until its response is handled.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes infoListsAll, and the item's ID is passed as "informationId".
        startActivity(new Intent(mContext, InformationDetailActivity.class)
                .putExtra("informationId", infoListsAll.get(position).getInformationId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the focus view reacts, with a toast; other child views are ignored.
        switch (view.getId()) {
            case R.id.tv_list_home_focus:
                UIUtils.showToast("收藏");
                break;



        }
    }

    /**
     * These BaseView methods do nothing on this screen.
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
