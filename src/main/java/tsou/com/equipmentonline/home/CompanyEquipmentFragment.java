/*
 * Shows one company's equipment as a paged list with pull-to-refresh and scroll-to-load-more, and
 * opens a detail screen when an item is tapped. initData sets up the adapter over
 * equipmentListsAll and fetches the first page. onRefresh and onLoadMoreRequested both go through
 * fetchData, which requests page mLastIndex and, when the request ends, updates the list and the
 * swipe and load-more switches. The two gestures are kept apart: a refresh turns load-more off,
 * and a page load turns the swipe layout off until its result or error arrives.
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
import tsou.com.equipmentonline.home.bean.CompanyEquipment;
import tsou.com.equipmentonline.home.bean.CompanyEquipmentAdapter;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class CompanyEquipmentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private HomeService mHomeService;

    /**
     * Read from arguments in initData; stays 0 when the fragment was built without newInstance.
     */
    private long companyId;
    /**
     * Next page number to request. A refresh resets it to 1 and each completed request adds one: a
     * first refresh asks for page 1 and leaves 2, then a load-more asks for page 2 and leaves 3.
     */
    private int mLastIndex;

    private CompanyEquipmentAdapter companyEquipmentAdapter;
    /**
     * The list handed to the adapter; a refresh replaces its contents in place, and onItemClick
     * reads the tapped item from it by position.
     */
    private List<CompanyEquipment> equipmentListsAll = new ArrayList<>();

    public static CompanyEquipmentFragment newInstance(long companyId) {
        CompanyEquipmentFragment pageFragment = new CompanyEquipmentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("companyId", companyId);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            companyId = getArguments().getLong("companyId");
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        setEmptyAndErrorView(mContext
                , mRecyclerView
                , R.mipmap.icon_empty
                , getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //创建adapter，并且传入填充数据集合
        companyEquipmentAdapter = new CompanyEquipmentAdapter(equipmentListsAll);
        //动画不只执行第一次
        companyEquipmentAdapter.isFirstOnly(false);
        //显示动画
        companyEquipmentAdapter.openLoadAnimation(1);
        //加载更多
        companyEquipmentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(companyEquipmentAdapter);
        // Load-more stays off, with a loading layout as the empty view, until the first page
        // arrives.
        companyEquipmentAdapter.setEnableLoadMore(false);
        companyEquipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());

        // Pull-to-refresh stays off until the first request completes, so a user refresh cannot
        // overlap the initial load.
        swipeLayout.setEnabled(false);
        fetchData(true);

    }

    //获取数据的方法
    private void fetchData(boolean isRefresh) {
        // Kept so a failed refresh can restore the counter: with pages 1 and 2 loaded mLastIndex
        // is 3, and after a failed refresh the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("companyId", companyId);
        fields.put("pageSize", 10);

        // Subscribing on the main thread runs showLoading there; doAfterTerminate calls
        // hideLoading after success or error, which stops the spinner and turns load-more back on.
        mHomeService.getSupplierEquipmentList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(d -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<CompanyEquipment>>() {
                    private List<CompanyEquipment> mCompanyEquipments;

                    @Override
                    public void onError() {
                        // A failed load-more leaves mLastIndex as it was, so the next request
                        // retries the same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            // With nothing shown yet, the error view replaces the list; otherwise
                            // the adapter shows its load-more failure state and both gestures are
                            // enabled again.
                            if (companyEquipmentAdapter.getData().isEmpty()) {
                                companyEquipmentAdapter.setEmptyView(errorView);
                            } else {
                                companyEquipmentAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setEnabled(true);
                                companyEquipmentAdapter.setEnableLoadMore(true);

                            }
                        }
                    }

                    @Override
                    public void onNext(List<CompanyEquipment> companyEquipments) {
                        mCompanyEquipments = companyEquipments;

                        // For a load-more the page is only kept in mCompanyEquipments and is
                        // appended in onComplete.
                        if (isRefresh) {
                            equipmentListsAll.clear();
                            equipmentListsAll.addAll(mCompanyEquipments);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                companyEquipmentAdapter.setNewData(equipmentListsAll);
                                //下拉刷新才能使用
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                companyEquipmentAdapter.setEnableLoadMore(true);
                            } else {
                                // Re-enables the swipe that onLoadMoreRequested turned off.
                                swipeLayout.setEnabled(true);
                                // mCompanyEquipments stays null if onNext never ran. An empty page
                                // tells the adapter there is nothing more to load; otherwise the
                                // page is appended.
                                if (mCompanyEquipments != null) {
                                    if (mCompanyEquipments.size() == 0) {
                                        companyEquipmentAdapter.loadMoreEnd();
                                    } else {
                                        companyEquipmentAdapter.addData(mCompanyEquipments);
                                        companyEquipmentAdapter.loadMoreComplete();
                                    }

                                }
                            }
                            // If the list is still empty after either path, the no-data view is
                            // shown and refresh is disabled.
                            if (companyEquipmentAdapter.getData().size() == 0) {
                                //数据为空时
                                swipeLayout.setEnabled(false);
                                companyEquipmentAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when the views are gone, so the counter always points past the
                        // last completed page.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        //设置SwipeRefreshLayout的颜色主题
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // Uses the adapter created in initData, so initData must have run first.
        companyEquipmentAdapter.setOnLoadMoreListener(this, mRecyclerView);
        companyEquipmentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading layout is shown only when nothing is on screen yet.
        if (companyEquipmentAdapter.getData().isEmpty()) {
            companyEquipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Load-more is turned off so a page request cannot run alongside the refresh.
        companyEquipmentAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped once the views are unbound; otherwise refresh stays disabled until the page
        // request finishes.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(new Intent(mContext, EquipmentDetailActivity.class).putExtra("equipId", equipmentListsAll.get(position).getEquipId()));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        companyEquipmentAdapter.setEnableLoadMore(true);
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
