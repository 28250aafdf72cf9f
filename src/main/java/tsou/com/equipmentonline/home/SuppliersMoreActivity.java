/*
 * Lists supplier companies that match a search text from the intent, ten per page. It supports
 * pull-to-refresh, load more at the end of the list, item clicks that open the company's detail
 * screen, and child clicks that follow a company. fetchData asks for page mLastIndex: a refresh
 * resets it to 1 and refills the shared list companyListsAll in onNext, while load more appends
 * the page in onComplete. Refresh and load more are switched off while a fetch runs and switched
 * back on in its callbacks. isAttention and attentionPending keep the follow request's dialog
 * apart from the list's loading state.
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
import tsou.com.equipmentonline.home.adapter.MoreSupplierAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * 供应商更多数据
 */

public class SuppliersMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseView {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    private MoreSupplierAdapter supplierAdapter;
    private HomeService mHomeService;
    private List<Search.CompanyListBean> companyListsAll = new ArrayList<>();
    /**
     * Next page number to ask for; it starts at 0, but the first fetch is a refresh that sets it
     * to 1.
     */
    private int mLastIndex;
    private String mSearchText;
    /**
     * Chooses the loading UI in showLoading: true means the blocking dialog for a
     * follow request, false means a list page fetch. Whichever request started last decides.
     */
    private boolean isAttention = false;//是否点击关注item
    /**
     * True from the start of a follow request until it ends, whether by success or by failure.
     */
    private boolean attentionPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void onDestroy() {
        // The dialog is shown only while a follow request is pending, so it is only dismissed then.
        if(attentionPending){
            DialogUtils.dissmissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sent as given; it is null if the extra is missing.
        mSearchText = getIntent().getStringExtra("searchText");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext())
                .getHomeService();

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty
                , getString(R.string.the_server_did_not_return_data));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        supplierAdapter = new MoreSupplierAdapter(companyListsAll);
        supplierAdapter.isFirstOnly(false);
        supplierAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        supplierAdapter.setLoadMoreView(customLoadMoreView);
        mRecyclerView.setAdapter(supplierAdapter);
        // During the first fetch the loading view fills the list and both refresh and load more
        // stay off; onComplete turns them on.
        supplierAdapter.setEnableLoadMore(false);
        supplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup)mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * 数据获取
     * @param isRefresh 是否是刷新
     */
    private void fetchData(boolean isRefresh){
        // Kept so that a failed refresh can put the page counter back.
        final int previousIndex = mLastIndex;
        // Switches showLoading back to list mode.
        isAttention = false;
        if(isRefresh){
            // Example: after the first load and one load more, mLastIndex is 3 (the refresh sets 1
            // and completion makes it 2; page 2 loads and completion makes it 3). A refresh asks
            // for page 1 again.
            mLastIndex = 1;
        }
        Map<String,Object> fields = new HashMap<>();
        fields.put("searchText",mSearchText);
        fields.put("currentPage",mLastIndex);
        fields.put("pageSize",10);
        fields.put("type",30);
        mHomeService.getHoemSearch(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Search>(){
                    // Holds this page for onComplete; it stays null when onNext did not run.
                    private List<Search.CompanyListBean> companyList;
                    @Override
                    public void onNext(Search search) {
                        companyList = search.getCompanyList();
                        // A refresh replaces the whole list here, and a null page leaves it empty;
                        // a load-more page waits in companyList until onComplete adds it.
                        if(isRefresh){
                            companyListsAll.clear();
                            if(companyList != null){
                                companyListsAll.addAll(companyList);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if(isRefresh){
                            // Example: with mLastIndex at 3, a refresh set it to 1; on failure it
                            // goes back to 3, so the next load more still asks for page 3.
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            // With nothing listed, only the error view is shown; otherwise the
                            // load-more row shows the failure, and refresh and load more are
                            // turned back on.
                            if (supplierAdapter.getData().isEmpty()) {
                                supplierAdapter.setEmptyView(errorView);
                            } else {
                                supplierAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                supplierAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Skips the view updates once the views have been unbound.
                        if(mRecyclerView != null){
                            if (isRefresh) {
                                // Hands the list filled in onNext to the adapter.
                                supplierAdapter.setNewData(companyListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                supplierAdapter.setEnableLoadMore(true);
                            }else {
                                swipeLayout.setEnabled(true);
                                if(companyList != null){
                                    // An empty page ends load more; a non-empty page is appended
                                    // and the load-more row is reset.
                                    if(companyList.size() == 0){
                                        supplierAdapter.loadMoreEnd();
                                    }else{
                                        supplierAdapter.addData(companyList);
                                        supplierAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // Whether after a refresh or a load more, an empty list turns refresh
                            // off and shows the no-data view.
                            if(supplierAdapter.getData().size() == 0){
                                swipeLayout.setEnabled(false);
                                supplierAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Only a page that arrived moves the count on, so a failed page is asked
                        // for again.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        // Colour of the refresh spinner.
        swipeLayout.setColorSchemeColors(Color.rgb(0x3F, 0x51, 0xB5));
        onShowTitleBack(true);
        setTitleText(R.string.more_supplier);
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // Load more fires when the given recycler view is scrolled to the end of its list.
        supplierAdapter.setOnLoadMoreListener(this, mRecyclerView);
        supplierAdapter.setOnItemClickListener(this);
        supplierAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading view is shown only on an empty list, so rows already shown stay visible
        // during a refresh.
        if (supplierAdapter.getData().isEmpty()) {
            //使用定制化的EmptyView
            supplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup)mRecyclerView.getParent());
        }
        // Load more is off during a refresh so that a page fetch cannot run alongside it; the
        // callbacks turn it back on.
        supplierAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Refresh stays off until the page arrives or fails; the callbacks turn it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    
        // position indexes companyListsAll, which the adapter shows; the id goes out under the
        // "companyId" extra that SupplierDetailActivity reads.
        startActivity(new Intent(mContext,SupplierDetailActivity.class)
                .putExtra("companyId",companyListsAll.get(position).getCompanyId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on a child view of a row sends a follow request for that row's company.
        fetchAttentionData(position);
    }
    
    /**
     * 加关注
     */
    private void fetchAttentionData(int position) {
        // Makes showLoading use the blocking dialog.
        isAttention = true;
        // Lets onDestroy know that a dialog may be open.
        attentionPending = true;
        Map<String,Object> fields = new HashMap<>();
        fields.put("actionType",20);
        fields.put("result",10);
        // The company in the clicked row is the one that gets followed.
        fields.put("sourceId",companyListsAll.get(position).getCompanyId());
        fields.put("sourceType",30);
        mHomeService.getAddAction(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // The follow request closes its own dialog here, since hideLoading does
                    // nothing, and clears the flag for onDestroy.
                    attentionPending = false;
                    DialogUtils.dissmissProgressDialog();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success, the row's follow state is set and the whole list is redrawn.
                        companyListsAll.get(position).setIsFollow(10);
                        supplierAdapter.notifyDataSetChanged();
                    }
    
                    @Override
                    public void onComplete() {
                        
                    }
    
                    // A failed follow leaves the row unchanged.
                    @Override
                    public void onError() {
                        
                    }
                });
    }

    @Override
    public void showLoading() {
        // List fetches show no dialog: this only stops the refresh spinner; load more is turned
        // back on when the page completes.
        if(isAttention){
            DialogUtils.showProgressDialog(mContext, "");
        }else{
            if(swipeLayout != null){
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Only list fetches end here; a follow request dismisses its own dialog when it ends.
    }

    /**
     * Unused BaseView callbacks; they do nothing here.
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
