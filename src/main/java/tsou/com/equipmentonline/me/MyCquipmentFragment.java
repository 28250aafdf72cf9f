/*
 * Shows the user's collected equipment as a paged list with pull-to-refresh and
 * scroll-to-load-more. initData builds the adapter and requests the first page. onRefresh and
 * onLoadMoreRequested both call fetchData, which asks getAboutList for ten items at a time and
 * updates the adapter from the subscriber's onNext and onComplete. mLastIndex is the shared page
 * counter: a refresh resets it to 1 and each completed request advances it. While one kind of load
 * runs the other is switched off, swipe refresh during load-more and load-more during refresh, and
 * both are turned back on when the request ends.
 */
package tsou.com.equipmentonline.me;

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

import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.EquipmentDetailActivity;
import tsou.com.equipmentonline.me.adapter.MyEquipmentAdapter;
import tsou.com.equipmentonline.me.bean.EquipmentNum;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MyCquipmentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {

    /**
     * Next page to request, counted from 1; reset to 1 on refresh and incremented after each
     * completed request, so after a refresh and one load-more it is 3.
     */
    private int mLastIndex;
    private MyService mMyService;
    private MyEquipmentAdapter myEquipmentAdapter;
    /**
     * Backing list handed to the adapter; refresh results are copied in here, and item clicks read
     * from it by position.
     */
    private List<MyCollect.CollectionListBean> collectionListsAll = new ArrayList<>();
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    public static MyCquipmentFragment newInstance() {
        MyCquipmentFragment pageFragment = new MyCquipmentFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, "您还没有收藏的装备...");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        myEquipmentAdapter = new MyEquipmentAdapter(collectionListsAll);
        // Item animation replays whenever an item scrolls into view, not only on its first
        // appearance.
        myEquipmentAdapter.isFirstOnly(false);
        myEquipmentAdapter.openLoadAnimation(1);
        myEquipmentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(myEquipmentAdapter);
        // Load-more stays off and a loading view fills the list until the first response arrives;
        // hideLoading turns load-more back on.
        myEquipmentAdapter.setEnableLoadMore(false);
        myEquipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        // 请求网络数据
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // The old page number is saved so a failed refresh can put it back, leaving the next
        // load-more pointing where it did before.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            //如果是刷新，从第一页开始
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("type", 40);
        fields.put("pageSize", 10);
        mMyService.getAboutList(fields)
                .compose(RxUtils.<MyCollect>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.<MyCollect>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {
                    // Holds the page delivered to onNext so that onComplete can append it on a
                    // load-more.
                    private List<MyCollect.CollectionListBean> collectionList;

                    @Override
                    public void onError() {
                        // A failed load-more leaves mLastIndex unchanged because only onComplete
                        // increments it, so the next attempt asks for the same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            if (!isRefresh) {
                                swipeLayout.setEnabled(true);
                            }
                            // With nothing loaded yet the error view replaces the list; otherwise
                            // the existing items stay and the footer is put into the load-failed
                            // state.
                            if (myEquipmentAdapter.getData().isEmpty()) {
                                myEquipmentAdapter.setEmptyView(errorView);
                            } else {
                                myEquipmentAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                myEquipmentAdapter.setEnableLoadMore(true);
                            }

                        }
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        collectionList = myCollect.getCollectionList();
                        // On refresh the old items are dropped before the new page is copied in; a
                        // null list leaves the list empty.
                        if (isRefresh) {
                            collectionListsAll.clear();
                            if (collectionList != null) {
                                collectionListsAll.addAll(collectionList);
                            }
                            // 更新数量
                            EquipmentNum equipmentNum = new EquipmentNum();
                            equipmentNum.type = 0;
                            equipmentNum.num = myCollect.getMyEquipTotal();
                            EventBus.getDefault().post(equipmentNum, "equipment_num");

                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                myEquipmentAdapter.setNewData(collectionListsAll);
                                swipeLayout.setRefreshing(false);
                                myEquipmentAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                // A null page changes nothing; an empty page marks the end of the
                                // list, and a non-empty one is appended and the footer reset for
                                // the next request.
                                if (collectionList != null) {
                                    if (collectionList.size() == 0) {
                                        myEquipmentAdapter.loadMoreEnd();
                                    } else {
                                        myEquipmentAdapter.addData(collectionList);
                                        myEquipmentAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // If nothing is shown after either path, pull-to-refresh is disabled
                            // and the no-data view takes the list's place.
                            if (myEquipmentAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                myEquipmentAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when the views are gone, so the counter advances for every
                        // completed request: a refresh requests page 1 and leaves it at 2.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView(View view) {
        // The shared list layout includes a toolbar that this screen does not show.
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // Load-more is tied to mRecyclerView, so the list and the adapter must already exist when
        // this runs.
        myEquipmentAdapter.setOnLoadMoreListener(this, mRecyclerView);
        myEquipmentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading view is swapped in only when there is nothing to show; existing items stay
        // visible during a refresh.
        if (myEquipmentAdapter.getData().isEmpty()) {
            myEquipmentAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        myEquipmentAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        fetchData(true);

    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh is blocked while a page loads; the load-more's onComplete or onError
            // turns it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the clicked item's equipId; position indexes
        // collectionListsAll directly.
        startActivity(new Intent(mContext, EquipmentDetailActivity.class).putExtra("equipId", collectionListsAll.get(position).getEquipId()));
    }

    @Override
    public void showLoading() {

    }

    /**
     * Called from doAfterTerminate after every request, on success or error, so each request ends
     * by stopping the spinner and re-enabling load-more.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        myEquipmentAdapter.setEnableLoadMore(true);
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
