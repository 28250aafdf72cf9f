/*
 * Shows a paged, searchable list of suppliers filtered by a chosen city, and lets the user follow
 * a supplier or open its details. initView starts a first-page load; pull-to-refresh, a search
 * submission and a city picked in the city picker start further first-page loads, while the
 * adapter's load-more callback asks for the next page. fetchData builds each request from the area
 * label, the search text and mLastIndex, and its subscriber merges the response into
 * companyListsAll and the adapter. showLoading and hideLoading share the isAttention flag to tell
 * a follow request from a list load.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaaach.citypicker.CityPickerActivity;
import com.zhy.autolayout.AutoFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.SupplierAdapter;
import tsou.com.equipmentonline.home.bean.Supplier;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;
import tsou.com.equipmentonline.view.SearchView;

public class SupplierActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseView {

    /**
     * Request code for the city picker opened from onInitClick; onActivityResult reacts only to
     * results carrying this code.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.fl_area)
    AutoFrameLayout flArea;
    @Bind(R.id.tv_area)
    TextView tvArea;

    /**
     * Next page number to request. A completed refresh sets it to 2, and every completed load-more
     * advances it by one.
     */
    private int mLastIndex;
    private SupplierAdapter supplierAdapter;
    /**
     * Holds the rows loaded by the latest refresh; item clicks and follow requests look rows up
     * here by adapter position.
     */
    private List<Supplier.CompanyListBean> companyListsAll  = new ArrayList<>();
    private HomeService mHomeService;
    @Bind(R.id.searchview)
    SearchView mSearchView;
    /**
     * Sent as searchText with every list request, load-more included; onSearch sets it and
     * onRefresh clears it.
     */
    private String mSearchText = "";
    private EditText etInput;
    @Bind(R.id.textView)
    TextView textView;
    /**
     * Picks which loading UI showLoading and hideLoading drive: true for a follow request
     * (progress dialog), false for a list load (swipe spinner and load-more). Whichever request
     * started or finished last sets it.
     */
    private boolean isAttention = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier;
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog a follow request may still be showing before the activity is
        // torn down.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Built on the same list that refresh responses fill; initView relies on this adapter
        // already existing.
        supplierAdapter = new SupplierAdapter(companyListsAll);
        // 动画每次都执行
        supplierAdapter.isFirstOnly(false);
        supplierAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        supplierAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(supplierAdapter);
    }

    /**
     * 加载 网络数据
     *
     * @param isRefresh
     */
    private void fetchData(final boolean isRefresh) {
        // Cleared before subscribing so that showLoading, which runs on subscribe, opens no
        // dialog, and hideLoading treats this as a list load.
        isAttention = false;
        // A refresh always asks for page 1; otherwise the page saved by the last completed load is
        // used, e.g. after a refresh and one load-more, the next load-more sends 3.
        final int page = isRefresh ? 1 : mLastIndex;
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", page);
        // When the trimmed area label equals the literal checked here, cityName is sent empty; any
        // other label is sent trimmed as the city.
        if(tvArea.getText().toString().trim().equals("全国"))
            fields.put("cityName", "");
        else
            fields.put("cityName",tvArea.getText().toString().trim());
        fields.put("searchText", mSearchText);
        fields.put("typeId", "");
        fields.put("pageSize", 10);

        // Callbacks run on the main thread because the subscriber touches views; the
        // doAfterTerminate block runs after onComplete or onError has finished.
        mHomeService.getSupplierList(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Reset because a follow request started in the meantime may have set the
                    // flag, which would make hideLoading treat this list load as a follow request.
                    isAttention = false;
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Supplier>() {
                    // Keeps the page from onNext until onComplete decides how to apply it.
                    private List<Supplier.CompanyListBean> companyList;
                    @Override
                    public void onError() {
                        // Skipped once the views are unbound. With no rows, the error view
                        // replaces the list; otherwise load-more is marked failed so it can be
                        // retried, and swipe and load-more are turned back on.
                        if (swipeLayout != null) {
                            if (supplierAdapter.getData().isEmpty()) {
                                supplierAdapter.setEmptyView(errorView);
                            } else {
                                supplierAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setEnabled(true);
                                supplierAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(Supplier supplier) {
                        // 显示头信息
                        showHeadViewData(supplier.getCompanyTotal());
                        // On refresh the whole list is replaced, and a null page leaves it empty;
                        // on load-more the page is only kept for onComplete.
                        companyList = supplier.getCompanyList();
                        if (isRefresh) {
                            companyListsAll.clear();
                            if (companyList != null) {
                                companyListsAll.addAll(companyList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Refresh shows the rebuilt list. For load-more, an empty page ends
                        // paging, a non-empty one is appended, and a null page changes nothing. On
                        // every path, an adapter left with no rows disables pull-to-refresh and
                        // shows the no-data view.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                supplierAdapter.setNewData(companyListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                supplierAdapter.setEnableLoadMore(true);
                            } else if (companyList != null) {
                                if (companyList.size() == 0) {
                                    supplierAdapter.loadMoreEnd();
                                } else {
                                    supplierAdapter.addData(companyList);
                                    supplierAdapter.loadMoreComplete();
                                }
                            }
                            swipeLayout.setEnabled(true);
                            if (supplierAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                supplierAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Set only on completion, so a failed load-more retries the same page.
                        mLastIndex = page + 1;
                    }
                });

    }

    /**
     * Shows the total count from each list response above the list, formatted into a string
     * resource.
     */
    private void showHeadViewData(int num) {
        textView.setVisibility(View.VISIBLE);
        String string = getString(R.string.all_supplier_num);
        String format = String.format(Locale.getDefault(), string, num);
        SpannableStringBuilder mSpannable = new SpannableStringBuilder(format);
        // Colors from character offset 6 to the end, so the formatted text needs at least six
        // characters.
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), 6, format.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(mSpannable);
    }

    @Override
    protected void initView() {
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
        onShowTitleBack(true);
        setTitleText(R.string.supplier);
        etInput = (EditText) mSearchView.findViewById(R.id.search_et_input);
        etInput.setHint(getString(R.string.search_supplier));
        textView.setVisibility(View.GONE);
        tvArea.setText(getString(R.string.defult_city));
        // Load-more and pull-to-refresh stay off, with a loading view as the empty view, until the
        // first page load completes or fails.
        supplierAdapter.setEnableLoadMore(false);
        supplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }


    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        supplierAdapter.setOnLoadMoreListener(this, mRecyclerView);
        supplierAdapter.setOnItemClickListener(this);
        supplierAdapter.setOnItemChildClickListener(this);
        flArea.setOnClickListener(this);
        mSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {

            }

            @Override
            public void onSearch(String text) {
                // The term is kept for later load-more requests; the list restarts from page 1
                // with the current city.
                mSearchText = text;
                supplierAdapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(true);
                fetchData(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The loading view appears only when there are no rows to keep on screen during the
        // reload.
        if (supplierAdapter.getData().isEmpty()) {
            supplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        supplierAdapter.setEnableLoadMore(false); // 这里的作用是防止下拉刷新的时候还可以上拉加载
        // Pull-to-refresh drops any search filter, clearing both the stored term and the input,
        // but keeps the selected city.
        mSearchText = "";
        etInput.setText("");
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while a page loads so the two requests can't overlap;
        // onComplete, or onError when rows exist, turns it back on.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(new Intent(mContext, SupplierDetailActivity.class)
                .putExtra("companyId", companyListsAll.get(position).getCompanyId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        fetchAttentionData(position);
    }

    private void fetchAttentionData(final int position) {
        // Set before subscribing so showLoading opens the progress dialog and hideLoading later
        // closes it.
        isAttention = true;
        Map<String, Object> fields = new HashMap<>();
        fields.put("actionType", 20);
        fields.put("result", 10);
        fields.put("sourceId", companyListsAll.get(position).getCompanyId());
        fields.put("sourceType", 30);
        mHomeService.getAddAction(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    isAttention = true;
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {

                    @Override
                    public void onNext(Object object) {
                        // On success the row's follow status is set locally and all rows are
                        // redrawn; a failed request leaves the row unchanged.
                        companyListsAll.get(position).setIsFollow(10);
                        supplierAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.fl_area:
                // 供应商列表选择城市
                startActivityForResult(new Intent(mContext, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with result data changes the area; the picked name replaces the
        // label and the list reloads from page 1, keeping the current search term.
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == RESULT_OK) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                tvArea.setText(city);
                supplierAdapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(true);
                UIUtils.hideActivitySoftKeyboard(mActivity);
                fetchData(true);
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {
        // Dismisses any earlier dialog before showing a new one. List loads show nothing here;
        // their spinner is started by the code that triggers the load or by the pull gesture.
        if (isAttention){
            DialogUtils.dissmissProgressDialog();
            DialogUtils.showProgressDialog(mContext, "");
        }
    }

    @Override
    public void hideLoading() {
        // A follow request only closes its dialog; a list load stops the swipe spinner, if the
        // views are still bound, and turns load-more back on.
        if (isAttention){
            DialogUtils.dissmissProgressDialog();
        } else {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            supplierAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

}
