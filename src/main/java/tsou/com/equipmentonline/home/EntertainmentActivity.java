/*
 * Shows a paged list under a fixed header layout and opens a web page for a tapped row. initData
 * builds the adapter, adds the header and starts a refresh. Pull-to-refresh and reaching the end
 * of the list call fetchData, whose subscriber replaces or appends rows and updates mLastIndex. A
 * refresh turns load-more off and a load-more turns pull-to-refresh off, and both come back when
 * the request ends, so the two requests do not overlap. initListener uses entertainmentAdapter, so
 * it depends on initData having run first.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import tsou.com.equipmentonline.home.adapter.EntertainmentAdapter;
import tsou.com.equipmentonline.home.bean.Entertainment;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class EntertainmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private EntertainmentAdapter entertainmentAdapter;
    /**
     * Backing list for the adapter; a successful refresh clears and refills it in onNext.
     */
    private List<Entertainment> entertainmentListsAll = new ArrayList<>();
    private int mLastIndex;
    private HomeService mHomeService;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        entertainmentAdapter = new EntertainmentAdapter(entertainmentListsAll);
        entertainmentAdapter.isFirstOnly(false);
        entertainmentAdapter.openLoadAnimation(1);
        entertainmentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(entertainmentAdapter);

        // The header is added through the adapter, so this call comes after the adapter is set.
        addHeadView();
        // Until the first page arrives, both gestures are off and a loading layout fills the empty
        // view.
        entertainmentAdapter.setEnableLoadMore(false);
        entertainmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);

        fetchData(true);
    }

    /**
     * A refresh requests page 1. Every completed request, refresh or load-more, sets mLastIndex
     * to the page after the one it requested.
     */
    private void fetchData(boolean isRefresh) {
        // For example, after pages 1 and 2 mLastIndex is 3. A load-more asks for page 3, while a
        // refresh asks for page 1 and leaves mLastIndex at 2 when it completes.
        final int currentPage = isRefresh ? 1 : mLastIndex;

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", currentPage);
        fields.put("pageSize", 10);

        mHomeService.getEntertainmentList(fields).compose(RxUtils.<List<Entertainment>>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<List<Entertainment>>bindToLifecycle(EntertainmentActivity.this))
                .subscribe(new ErrorHandleSubscriber<List<Entertainment>>() {
                private List<Entertainment> mEntertainments;

                @Override
                public void onError() {
                    // An error never changes mLastIndex, so a retried load-more asks for the same
                    // page. swipeLayout is null after unbind, and then nothing on screen is
                    // touched.
                    if (swipeLayout != null) {
                        // With no rows, the error view replaces the list. Otherwise the footer
                        // reports the failure and both gestures are re-enabled so the user can
                        // retry.
                        if (entertainmentAdapter.getData().isEmpty()) {
                            entertainmentAdapter.setEmptyView(errorView);
                        } else {
                            entertainmentAdapter.loadMoreFail();
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setEnabled(true);
                            entertainmentAdapter.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onNext(List<Entertainment> entertainments) {
                    mEntertainments = entertainments;
                    // A load-more page is only kept in mEntertainments here and is appended in
                    // onComplete.
                    if (isRefresh) {
                        entertainmentListsAll.clear();
                        entertainmentListsAll.addAll(mEntertainments);
                    }
                }

                @Override
                public void onComplete() {
                    if (mRecyclerView != null) {
                        if (isRefresh) {
                            entertainmentAdapter.setNewData(entertainmentListsAll);
                            swipeLayout.setEnabled(true);
                            swipeLayout.setRefreshing(false);
                            entertainmentAdapter.setEnableLoadMore(true);
                        } else {
                            swipeLayout.setEnabled(true);
                            // An empty page ends load-more; a non-empty page is appended and the
                            // footer is reset for the next request.
                            if (mEntertainments != null) {
                                if (mEntertainments.size() == 0) {
                                    entertainmentAdapter.loadMoreEnd();
                                } else {
                                    entertainmentAdapter.addData(mEntertainments);
                                    entertainmentAdapter.loadMoreComplete();
                                }
                            }
                        }
                        // If there are no rows after the request, pull-to-refresh is turned off
                        // and notDataView replaces the list.
                        if (entertainmentAdapter.getData().size() == 0) {
                            swipeLayout.setEnabled(false);
                            entertainmentAdapter.setEmptyView(notDataView);
                        }
                    }
                    // This is set even when the views are gone, so the next load-more follows the
                    // last completed page.
                    mLastIndex = currentPage + 1;
                }
            });
    }

    private void addHeadView() {
        // Inflated against the list's parent without being attached and added above the rows; it
        // carries no data and has no click handler.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_entertainment_top, (ViewGroup) mRecyclerView.getParent(), false);
        entertainmentAdapter.addHeaderView(headView);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.entertainment);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        entertainmentAdapter.setOnLoadMoreListener(this, mRecyclerView);
        entertainmentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading layout comes back only when there are no rows, and load-more is switched off
        // so it cannot run during the refresh.
        if (entertainmentAdapter.getData().isEmpty()) {
            entertainmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        entertainmentAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays off until the load-more request ends.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens WebViewActivity with the tapped row's title, disportId and outUrl as extras,
        // looked up in entertainmentListsAll by position.
        startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("title", entertainmentListsAll.get(position).getTitle())
                .putExtra("disportid", entertainmentListsAll.get(position).getDisportId())
                .putExtra("contextURL", entertainmentListsAll.get(position).getOutUrl())
        );
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Called after each request ends, on success or error. swipeLayout is null after unbind,
        // and load-more is switched back on either way.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        entertainmentAdapter.setEnableLoadMore(true);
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
