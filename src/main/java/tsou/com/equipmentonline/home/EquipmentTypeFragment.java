/*
 * Shows a paged list of equipment for one type id taken from the fragment arguments, under a
 * header line with the total count. fetchData is the single request path: it sends currentPage
 * from mLastIndex, and its subscriber either replaces the shared list on a refresh or appends the
 * returned page, then advances mLastIndex. initData loads page 1; pull-to-refresh and referseOff
 * reload page 1 with the current search text, and the adapter's load-more callback asks for the
 * next page. The swipe layout and the adapter's load-more switch are turned off and on so that a
 * refresh and a load-more are not started together.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.adapter.EquipmentAdapter;
import tsou.com.equipmentonline.home.bean.Equipment;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class EquipmentTypeFragment extends BaseFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    private EquipmentAdapter equipmentAdapter;
    /**
     * Backing list given to the adapter; refresh results are written here, and item clicks index
     * into it by position.
     */
    private List<Equipment.EquipListBean> equipmentListsAll = new ArrayList<>();
    /**
     * Next page to request: refresh sets it to 1, and each finished request adds one, so a
     * successful refresh leaves it at 2 for the first load-more.
     */
    private int mLastIndex;
    private HomeService mHomeService;
    /**
     * Type filter from the arguments; a value of 0 or less sends an empty typeId, meaning no type
     * filter.
     */
    private long mTypeId;
    /**
     * Search text sent with every request; referseOff sets it and onRefresh clears it.
     */
    private String mSearchText = "";
    /**
     * Header text for the equipment total, hidden until the first response arrives.
     */
    private TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; a missing "typeId" reads as 0.
        mTypeId = getArguments().getLong("typeId");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        equipmentListsAll.clear();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        equipmentAdapter = new EquipmentAdapter(equipmentListsAll);
        equipmentAdapter.isFirstOnly(false);
        equipmentAdapter.openLoadAnimation(1);
        equipmentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(equipmentAdapter);

        // Load-more and pull-to-refresh stay off behind a loading placeholder until the first page
        // returns; hideLoading and onComplete turn them back on.
        addHeadView();
        equipmentAdapter.setEnableLoadMore(false);
        equipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);

        fetchData(true);
    }

    private void addHeadView() {
        // Inflated against the list's parent for layout params but not attached, since the adapter
        // adds it as a header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_equipment, (ViewGroup) mRecyclerView.getParent(), false);
        textView = (TextView) headView.findViewById(R.id.textView);
        equipmentAdapter.addHeaderView(headView);
        textView.setVisibility(View.GONE);
    }

    private void fetchData(final boolean isRefresh) {
        // Kept so a failed refresh can restore the counter: after pages 1 to 3 mLastIndex is 4, a
        // refresh sets it to 1, and if that fails onError puts back 4 so the next load-more still
        // asks for page 4.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("cityName", "");
        fields.put("searchText", mSearchText);
        if (mTypeId > 0) {
            fields.put("typeId", String.valueOf(mTypeId));
        } else {
            fields.put("typeId", "");
        }
        fields.put("pageSize", 10);

        // showLoading runs on subscribe and hideLoading after success or error, so the spinner
        // stops and load-more is re-enabled whatever the outcome.
        mHomeService.getEquitList(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Equipment>() {
                    // The latest page from onNext, kept for onComplete to append on load-more.
                    private List<Equipment.EquipListBean> equipList;

                    @Override
                    public void onError() {
                        // The swipeLayout null check skips view work once the views are unbound.
                        // With no data yet the error view replaces the list; otherwise only the
                        // load-more footer shows failure and refresh is re-enabled.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            if (equipmentAdapter.getData().isEmpty()) {
                                equipmentAdapter.setEmptyView(errorView);
                            } else {
                                equipmentAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                equipmentAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(Equipment equipment) {
                        // The header total is refreshed on every response, including load-more
                        // pages.
                        showHeadViewData(equipment.getEquipTotal());
                        equipList = equipment.getEquipList();
                        // A refresh replaces the shared list here; a load-more page is only kept
                        // in equipList and added in onComplete.
                        if (isRefresh) {
                            equipmentListsAll.clear();
                            if (equipList != null) {
                                equipmentListsAll.addAll(equipList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A null mRecyclerView means the views are gone, so only the page counter
                        // is advanced.
                        if (mRecyclerView != null) {
                            swipeLayout.setEnabled(true);
                            if (isRefresh) {
                                equipmentAdapter.setNewData(equipmentListsAll);
                                swipeLayout.setRefreshing(false);
                                equipmentAdapter.setEnableLoadMore(true);
                            } else if (equipList != null) {
                                // An empty page ends load-more; a non-empty one is appended and
                                // the footer reset for the next request.
                                if (equipList.size() == 0) {
                                    equipmentAdapter.loadMoreEnd();
                                } else {
                                    equipmentAdapter.addData(equipList);
                                    equipmentAdapter.loadMoreComplete();
                                }
                            }
                            // If nothing is shown after this response, pull-to-refresh is disabled
                            // and the no-data view replaces the list.
                            if (equipmentAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                equipmentAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when a load-more page came back empty.
                        mLastIndex++;
                    }
                });
    }

    private void showHeadViewData(int num) {
        textView.setVisibility(View.VISIBLE);

        // The red span runs from index 5 up to but not including the last character, so the
        // formatted text must be longer than five characters or setSpan gets its start after its
        // end.
        String format = String.format(Locale.getDefault(), getString(R.string.current_equipment_num), num);
        SpannableStringBuilder mSpannable = new SpannableStringBuilder(format);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), 5, format.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(mSpannable);
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 设置下拉刷新
        swipeLayout.setOnRefreshListener(this);
        // Needs equipmentAdapter, so this relies on initData having already created it.
        equipmentAdapter.setOnLoadMoreListener(this, mRecyclerView);
        equipmentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading placeholder is only needed when there is nothing on screen to keep showing.
        if (equipmentAdapter.getData().isEmpty()) {
            equipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        equipmentAdapter.setEnableLoadMore(false);
        mSearchText = "";

        // The host must be an EquipmentActivity or this cast throws; the host is told through its
        // no-argument referseOff.
        EquipmentActivity activity = (EquipmentActivity) mActivity;
        activity.referseOff();

        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh is off while the next page loads; onComplete, or onError when data
            // exists, turns it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the equipId of the clicked item in the shared list.
        startActivity(new Intent(mContext, EquipmentDetailActivity.class)
                .putExtra("equipId", equipmentListsAll.get(position).getEquipId()));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Called after every request ends; the null check covers views that were already unbound.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        equipmentAdapter.setEnableLoadMore(true);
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

    /**
     * Reloads page 1 filtered by the given text, showing the refresh spinner; the text stays in
     * use for load-more until onRefresh clears it.
     */
    public void referseOff(String text) {
        mSearchText = text;
        equipmentAdapter.setEnableLoadMore(false);
        swipeLayout.setRefreshing(true);
        fetchData(true);
    }
}
