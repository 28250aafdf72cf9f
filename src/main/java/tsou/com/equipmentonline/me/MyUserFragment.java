/*
 * Shows a paged list of followed users with pull-to-refresh, load-more and an unfollow button on
 * each row. fetchData asks the service for pages of ten: a refresh restarts at page 1 and rebuilds
 * attentionListsAll, and a load-more appends the next page. Each refresh also posts the reported
 * total on the event bus under "equipment_num". fetchAttentionData sends an action for the tapped
 * row, then removes that row locally and posts the reduced total. The isAttention flag decides
 * whether showLoading and hideLoading drive a progress dialog or the swipe and load-more widgets,
 * and each request sets it before subscribing.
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
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.me.adapter.MyUserAdapter;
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

public class MyUserFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter
        .OnItemClickListener, BaseView, BaseQuickAdapter.OnItemChildClickListener {
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private MyUserAdapter myUserAdapter;
    /**
     * Next page number to request: it is set to 1 on refresh, incremented after each completed
     * list request, and restored after a failed refresh.
     */
    private int mLastIndex;
    /**
     * Handed to the adapter at construction and again on every refresh. Item clicks and unfollows
     * index it by adapter position, so it must stay in step with the rows shown.
     */
    private List<MyCollect.FollowListBean> attentionListsAll = new ArrayList<>();
    private MyService mMyService;
    /**
     * True from the start of an unfollow request until the next fetchData. It routes loading
     * feedback to the progress dialog instead of the list widgets.
     */
    private boolean isAttention = false;
    private HomeService mHomeService;
    /**
     * Total reported by the last refresh, lowered by one for each successful unfollow.
     */
    private int myUserTotal;


    public static MyUserFragment newInstance() {
        MyUserFragment pageFragment = new MyUserFragment();
        return pageFragment;
    }

    @Override
    public void onDestroyView() {
        // Only unfollow requests open the dialog, so list fetches have nothing to dismiss here.
        if (isAttention) {
            DialogUtils.dissmissProgressDialog();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, "你还没有关注的用户...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myUserAdapter = new MyUserAdapter(attentionListsAll);
        myUserAdapter.isFirstOnly(false);
        myUserAdapter.openLoadAnimation(1);
        myUserAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(myUserAdapter);
        // Load-more stays off until the first response; the refresh path in onComplete and
        // hideLoading turn it back on.
        myUserAdapter.setEnableLoadMore(false);
        myUserAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        fetchData(true);
    }

    private void fetchData(boolean isRefresh) {
        // Captured before the reset so that a failed refresh can restore paging. For example, with
        // two pages loaded mLastIndex is 3; a refresh sets it to 1, and if that refresh fails it
        // goes back to 3, so the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        // Cleared before subscribing so that showLoading and hideLoading for this request act on
        // the list rather than the dialog.
        isAttention = false;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("type", 50);
        fields.put("pageSize", 10);
        // doOnSubscribe calls showLoading and doAfterTerminate calls hideLoading, so hideLoading
        // runs after this subscriber's onComplete or onError.
        mMyService.getAboutList(fields)
                .compose(RxUtils.<MyCollect>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {
                    // Page kept from onNext so that onComplete can append it; it stays null if
                    // onNext never ran.
                    private List<MyCollect.FollowListBean> followList;

                    @Override
                    public void onError() {
                        // Only a refresh moved the index, and a failed load-more never incremented
                        // it, so only the refresh case needs restoring.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null) {
                            swipeLayout.setEnabled(true);
                            // With no rows the error view replaces the list; otherwise the loaded
                            // rows stay and only the load-more footer shows the failure.
                            if (myUserAdapter.getData().isEmpty()) {
                                myUserAdapter.setEmptyView(errorView);
                            } else {
                                myUserAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                myUserAdapter.setEnableLoadMore(true);
                            }
                        }

                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        followList = myCollect.getFollowList();
                        // A refresh rebuilds the shared list in place; a load-more leaves it alone
                        // here, and its page is added in onComplete.
                        if (isRefresh) {
                            attentionListsAll.clear();
                            if (followList != null) {
                                attentionListsAll.addAll(followList);
                            }
                            //发送关注数量
                            EquipmentNum equipmentNum = new EquipmentNum();
                            equipmentNum.type = 0;
                            // The total is taken only on refresh and is posted with type 0.
                            myUserTotal = myCollect.getMyUserTotal();
                            equipmentNum.num = myUserTotal;
                            EventBus.getDefault().post(equipmentNum, "equipment_num");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The view fields are nulled on unbind, so a response arriving after the
                        // view is gone skips all UI work but still advances the page.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                myUserAdapter.setNewData(attentionListsAll);
                                swipeLayout.setRefreshing(false);
                                myUserAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (followList != null) {
                                    // An empty page marks the end of the list; a null page changes
                                    // nothing.
                                    if (followList.size() == 0) {
                                        myUserAdapter.loadMoreEnd();
                                    } else {
                                        myUserAdapter.addData(followList);
                                        myUserAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // On either path an empty result disables pull-to-refresh and shows
                            // the no-data view.
                            if (myUserAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                myUserAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Advances even after an empty page. For example, a refresh sets 1,
                        // success makes it 2, and the next load-more asks for page 2.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // Needs myUserAdapter, which initData creates.
        myUserAdapter.setOnLoadMoreListener(this, mRecyclerView);
        myUserAdapter.setOnItemClickListener(this);
        myUserAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading view replaces an empty list only, so existing rows stay visible while a
        // refresh runs.
        if (myUserAdapter.getData().isEmpty()) {
            myUserAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        myUserAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Disabled so that a refresh cannot start while a page loads; onComplete and onError
            // enable it again.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as an index into attentionListsAll.
        startActivity(new Intent(mContext, UserDetailActivity.class).putExtra("otherUserId", attentionListsAll.get(position).getUserId()));
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the cancel-focus button starts an unfollow; other child clicks are ignored.
        switch (view.getId()) {
            case R.id.tv_bbs_cancel_focus:
                fetchAttentionData(position);
                break;
        }
    }

    private void fetchAttentionData(int position) {
        // Set before subscribing so that the showLoading fired by doOnSubscribe opens the dialog.
        isAttention = true;
        Map<String, Object> fields = new HashMap<>();
        fields.put("actionType", 20);
        fields.put("result", 20);
        // Captured by reference so that the later removal targets this user even if a refresh has
        // shifted positions.
        final MyCollect.FollowListBean item = attentionListsAll.get(position);
        fields.put("sourceId", item.getUserId());
        fields.put("sourceType", 20);
        mHomeService.getAddAction(fields)
                .compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {


                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Removes the tapped row unless a refresh has already dropped it, then
                        // decrements the local total and republishes it.
                        if (!attentionListsAll.remove(item)) {
                            return;
                        }
                        myUserAdapter.notifyDataSetChanged();
                        EquipmentNum equipmentNum = new EquipmentNum();
                        equipmentNum.type = 0;
                        // Pre-decrement, so the posted number is the new total: 5 becomes 4.
                        equipmentNum.num = --myUserTotal;
                        EventBus.getDefault().post(equipmentNum, "equipment_num");
                    }

                    @Override
                    public void onComplete() {
                        // Runs whether or not onNext found the row still in the list.
                        UIUtils.showToast("取消关注成功");
                        if (myUserAdapter.getData().size() == 0) {
                            myUserAdapter.setEmptyView(notDataView);
                        }
                    }
                });
    }


    @Override
    public void showLoading() {
        if (isAttention) {
            // Clears any dialog left open by an earlier unfollow before showing a new one.
            DialogUtils.dissmissProgressDialog();
            DialogUtils.showProgressDialog(mContext, "");
        }
    }

    @Override
    public void hideLoading() {
        if (isAttention) {
            DialogUtils.dissmissProgressDialog();
        } else {
            // After every list request, success or failure, the spinner stops and load-more is
            // enabled again.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            myUserAdapter.setEnableLoadMore(true);
        }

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
