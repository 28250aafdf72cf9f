/*
 * Shows the items from the response's collection list as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen when an item is tapped. initData builds the adapter and
 * starts the first refresh, and initListener then routes refresh, load-more and click events back
 * to this class. Every load goes through fetchData, which requests a page of ten items using
 * mLastIndex as the page number. Its subscriber callbacks update the list, the page counter and
 * the empty, error and loading views. A refresh also posts the reported total on the event bus
 * under the tag "equipment_num".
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
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.me.adapter.MyInfoAdapter;
import tsou.com.equipmentonline.me.bean.EquipmentNum;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MyInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,BaseView {

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    /**
     * Page number that the next request sends as currentPage; a refresh resets it to 1 and each
     * completed request advances it by one.
     */
    private int mLastIndex;
    private MyService mMyService;
    private MyInfoAdapter myInfoAdapter;
    /**
     * Backing list given to the adapter and indexed by onItemClick; a refresh clears it and
     * refills it with the first page.
     */
    private List<MyCollect.CollectionListBean> collectionListsAll = new ArrayList<>();


    public static MyInfoFragment newInstance() {
        MyInfoFragment pageFragment = new MyInfoFragment();
        return pageFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initView(View targetView) {
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, "你还没有收藏的资讯...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        myInfoAdapter = new MyInfoAdapter(collectionListsAll);
        myInfoAdapter.isFirstOnly(false);
        myInfoAdapter.openLoadAnimation(1);
        myInfoAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(myInfoAdapter);
        // Load-more stays off during the first load so it cannot start a second request, and
        // hideLoading turns it back on when that request ends.
        myInfoAdapter.setEnableLoadMore(false);
        // Until the first response arrives, the loading layout stands in as the list's empty view.
        myInfoAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        fetchData(true);
    }

    /**
     * With isRefresh true, the method restarts at page 1 and replaces the data; with false, it
     * appends the page numbered mLastIndex.
     */
    private void fetchData(final boolean isRefresh) {
        // Saved so that a failed refresh can restore the counter: with pages 1 and 2 loaded,
        // mLastIndex is 3, a refresh sets it to 1, and on error it goes back to 3 so load-more
        // continues at page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("type", 30);
        fields.put("pageSize", 10);

        mMyService.getAboutList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after both completion and error, so the spinner stops and load-more is
                    // re-enabled whichever way the request ends.
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {

                    private List<MyCollect.CollectionListBean> collectionList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // swipeLayout is null once the views are unbound, so a late failure leaves
                        // the UI untouched.
                        if (swipeLayout != null) {
                            // With nothing shown yet, the error view replaces the list; otherwise
                            // the footer marks the failed page for retry and both gestures are
                            // re-enabled.
                            if (myInfoAdapter.getData().isEmpty()) {
                                myInfoAdapter.setEmptyView(errorView);
                            } else {
                                myInfoAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                myInfoAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        // Kept in a field because onComplete receives no item but still has to
                        // append this page during load-more.
                        collectionList = myCollect.getCollectionList();
                        if (isRefresh) {
                            collectionListsAll.clear();
                            if (collectionList != null) {
                                collectionListsAll.addAll(collectionList);
                            }
                            // Only a refresh publishes the total, as an EquipmentNum with type 1,
                            // to subscribers of the "equipment_num" tag.
                            EquipmentNum equipmentNum=new EquipmentNum();
                            equipmentNum.type = 1;
                            equipmentNum.num = myCollect.getMyInformationTotal();
                            EventBus.getDefault().post(equipmentNum,"equipment_num");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // A refresh replaces the adapter's whole data set with the
                                // refilled list.
                                myInfoAdapter.setNewData(collectionListsAll);
                                swipeLayout.setRefreshing(false);
                                myInfoAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (collectionList != null) {
                                    // An empty page means there are no further pages, so the
                                    // footer shows its end state; a non-empty page is appended and
                                    // the footer reset.
                                    if (collectionList.size() == 0) {
                                        myInfoAdapter.loadMoreEnd();
                                    } else {
                                        myInfoAdapter.addData(collectionList);
                                        myInfoAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // In either branch, an empty result disables pull-to-refresh and shows
                            // the no-data view.
                            if (myInfoAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                myInfoAdapter.setEmptyView(notDataView);
                            }
                        }
                        // The counter advances only on completion, so a failed load-more asks for
                        // the same page next time: if page 2 fails, mLastIndex stays 2.
                        mLastIndex++;
                    }
                });
    }


    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        myInfoAdapter.setOnLoadMoreListener(this, mRecyclerView);
        myInfoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // While an empty list refreshes, the loading layout stands in for it, and load-more is
        // switched off so it cannot overlap the refresh.
        if (myInfoAdapter.getData().isEmpty()) {
            myInfoAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        myInfoAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Does nothing once the views are unbound.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            // Pull-to-refresh stays off until the request finishes.
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes collectionListsAll, and that item's informationId is passed
        // to the detail screen.
        startActivity(new Intent(mContext, InformationDetailActivity.class)
                .putExtra("informationId",collectionListsAll.get(position).getInformationId()));
    }

    @Override
    public void showLoading() {
    }

    /**
     * Stops the pull-to-refresh spinner and lifts the load-more lock set by initData and
     * onRefresh.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        myInfoAdapter.setEnableLoadMore(true);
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
