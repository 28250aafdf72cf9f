/*
 * Shows the user's followed suppliers as a paged, pull-to-refresh list and lets each row cancel
 * its follow. fetchData asks MyService for pages of ten: a refresh resets to page 1, and load-more
 * asks for mLastIndex. Its subscriber replaces or extends attentionListsAll, the list the adapter
 * displays, and moves the page counter. Each successful refresh and each removed row posts the
 * current supplier count under the "equipment_num" event tag. The swipe gesture and the adapter's
 * load-more are switched off against each other while a fetch is under way.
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

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.me.adapter.MySupplierAdapter;
import tsou.com.equipmentonline.me.bean.EquipmentNum;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MySupplierFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseView,BaseQuickAdapter.OnItemChildClickListener {
    private MySupplierAdapter mySupplierAdapter;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    /**
     * Next page number to request; set to 1 on refresh and advanced after each completed fetch.
     */
    private int mLastIndex;
    private MyService mMyService;
    private HomeService mHomeService;
    /**
     * Backing list handed to the adapter at construction and on each refresh; onItemClick and
     * fetchAttentionData index it by adapter position, so it must stay the list the adapter shows.
     */
    private List<MyCollect.FollowListBean> attentionListsAll=new ArrayList<>();
    /**
     * True when the last request started was an unfollow; fetchData resets it, and onDestroyView
     * reads it.
     */
    private boolean isAttention=false;
    /**
     * Server-reported number of followed companies, set on each refresh and decremented locally
     * for each removed row.
     */
    private int myCompanyTotal;

    public static MySupplierFragment newInstance() {
        MySupplierFragment pageFragment = new MySupplierFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is dismissed only when an unfollow was the last request started.
        if (isAttention) DialogUtils.dissmissProgressDialog();
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        // 设置进度条的颜色
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mContext,mRecyclerView,R.mipmap.icon_empty,"你还没有收藏的供应商...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mySupplierAdapter = new MySupplierAdapter(attentionListsAll);
        mySupplierAdapter.isFirstOnly(false);
        mySupplierAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mySupplierAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(mySupplierAdapter);
        // Load-more stays off until the first page arrives; hideLoading and onComplete switch it
        // back on.
        mySupplierAdapter.setEnableLoadMore(false);
        // The loading layout fills the empty state until the first response replaces it with rows,
        // errorView or notDataView.
        mySupplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // Saved so a failed refresh can restore the counter, e.g. after pages 1 and 2 it is 3, and
        // a failed refresh puts it back to 3 rather than leaving 1.
        final int previousIndex = mLastIndex;
        isAttention=false;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        // type and pageSize are sent unchanged with every page; only currentPage varies.
        fields.put("type", 60);
        fields.put("pageSize", 10);
        mMyService.getAboutList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {
                    // Keeps the page from onNext so onComplete can choose between appending it and
                    // ending load-more.
                    private List<MyCollect.FollowListBean> followList;

                    @Override
                    public void onError() {
                        // A failed load-more leaves mLastIndex untouched, so the next attempt asks
                        // for the same page again.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // swipeLayout is null once the views are unbound; a late result then
                        // changes no UI.
                        if (swipeLayout != null) {
                            // With no rows the error layout replaces the list; otherwise the
                            // adapter shows its failed-load footer and the swipe gesture, disabled
                            // by onLoadMoreRequested, is restored.
                            if (mySupplierAdapter.getData().isEmpty()) {
                                mySupplierAdapter.setEmptyView(errorView);
                            } else {
                                mySupplierAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                mySupplierAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        followList = myCollect.getFollowList();
                        // Only a refresh replaces the list and the count; a load-more page is kept
                        // in followList for onComplete.
                        if (isRefresh){
                            attentionListsAll.clear();
                            if (followList != null) {
                                attentionListsAll.addAll(followList);
                            }

                            //发送供应商数量更新事件
                            EquipmentNum equipmentNum=new EquipmentNum();
                            equipmentNum.type=1;
                            myCompanyTotal = myCollect.getMyCompanyTotal();
                            equipmentNum.num= myCompanyTotal;
                            // Subscribers to the "equipment_num" tag receive type 1 with the
                            // server's total.
                            org.simple.eventbus.EventBus.getDefault().post(equipmentNum,"equipment_num");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // setNewData hands the refilled backing list back to the adapter.
                                mySupplierAdapter.setNewData(attentionListsAll);
                                swipeLayout.setRefreshing(false);
                                mySupplierAdapter.setEnableLoadMore(true);
                            } else if (followList != null) {
                                // An empty page means there is no more data, so the footer
                                // switches to its end state; a non-empty one is appended, e.g. 10
                                // rows plus a page of 4 gives 14.
                                if (followList.size() == 0) {
                                    mySupplierAdapter.loadMoreEnd();
                                } else {
                                    mySupplierAdapter.addData(followList);
                                    mySupplierAdapter.loadMoreComplete();
                                }
                            }
                            // Swipe was disabled in onLoadMoreRequested and comes back here.
                            if (!isRefresh) {
                                swipeLayout.setEnabled(true);
                            }
                            // An empty result leaves swipe disabled and shows notDataView.
                            if(mySupplierAdapter.getData().size()==0){
                                swipeLayout.setEnabled(false);
                                mySupplierAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Runs even when the view is gone: a refresh requests page 1 and leaves 2,
                        // and each later load-more moves it one further.
                        mLastIndex += 1;
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // Needs mySupplierAdapter, which initData creates.
        mySupplierAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mySupplierAdapter.setOnItemClickListener(this);
        mySupplierAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading layout comes back only when there are no rows to keep on screen.
        if (mySupplierAdapter.getData().isEmpty()){
            mySupplierAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Load-more is off during the refresh so no page request interleaves with page 1.
        mySupplierAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Swipe stays off while a page loads; onComplete, or onError when rows exist, turns it
            // back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
        mySupplierAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes attentionListsAll, which must match the adapter's rows.
        startActivity(new Intent(mContext, SupplierDetailActivity.class)
                .putExtra("companyId", attentionListsAll.get(position).getCompanyId()));
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Only the cancel-follow button in a row sends a request; other child clicks are
            // ignored.
            case R.id.tv_bbs_cancel_focus:
                fetchAttentionData(position);
                break;
        }
    }

    private void fetchAttentionData(int position) {
        isAttention=true;
        Map<String, Object> fields = new HashMap<>();
        // actionType, result and sourceType are fixed codes; sourceId names the company to
        // unfollow.
        fields.put("actionType", 20);
        fields.put("result", 20);
        // The item is captured now so the response removes this object even if rows shift before
        // it arrives.
        final MyCollect.FollowListBean item = attentionListsAll.get(position);
        fields.put("sourceId", item.getCompanyId());
        fields.put("sourceType", 30);
        mHomeService.getAddAction(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // If the object is no longer in the list, the count stays as it is and no
                        // event is posted.
                        if (!attentionListsAll.remove(item)) {
                            return;
                        }
                        //发送供应商数量更新事件
                        EquipmentNum equipmentNum=new EquipmentNum();
                        equipmentNum.type=1;
                        // e.g. a total of 5 becomes 4, and 4 is posted.
                        myCompanyTotal--;
                        equipmentNum.num=myCompanyTotal;
                        org.simple.eventbus.EventBus.getDefault().post(equipmentNum,"equipment_num");
                        mySupplierAdapter.notifyDataSetChanged();
                        }

                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onComplete() {
                        UIUtils.showToast("取消关注成功");
                        // Removing the last row switches the list to notDataView.
                        if(mySupplierAdapter.getData().size()==0){
                            mySupplierAdapter.setEmptyView(notDataView);
                        }
                    }
                });
    }
}
