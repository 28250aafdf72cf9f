/*
 * Shows paged search results for users who match a search text passed in the intent, and lets the
 * signed-in user send a friend request from a row. initData loads the current user from the stored
 * ticket, builds the adapter and asks for page one. Pull-to-refresh and load-more call fetchData
 * again, and all of these calls share the page counter mLastIndex. Each response flows from onNext
 * into onComplete, which updates the adapter and moves the counter on. Adding a friend makes the
 * chat SDK call and the local database write on a background thread, then reports back on the main
 * thread.
 */
package tsou.com.equipmentonline.home;

import android.app.ProgressDialog;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.adapter.MoreUserAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.ThreadUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * Description :  (添加好友)
 */

public class MoreUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseView {


    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    private MoreUserAdapter moreUserAdapter;
    private HomeService mHomeService ;
    /**
     * Current user found by the stored ticket; it stays null when no ticket is stored, and then
     * onItemChildClick never sends a friend request.
     */
    private UserInfo userInfos;
    /**
     * Next page number to request. Its int default is 0, a refresh sets it to 1, and each
     * completed request adds one.
     */
    private int mLastIndex;
    private String mSearchText;
    /**
     * Given to the adapter and refilled on every refresh; the click handlers look rows up here by
     * adapter position.
     */
    private List<Search.UserListBean> userAllLists = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String userTicket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // Only query the database when a ticket is actually stored.
        if (!StringUtil.isBland(userTicket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), userTicket);
        }
        mSearchText = getIntent().getStringExtra("searchText");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        moreUserAdapter = new MoreUserAdapter(userAllLists);
        moreUserAdapter.isFirstOnly(false);
        moreUserAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        moreUserAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(moreUserAdapter);
        // Load-more and pull-to-refresh start off so nothing else fires while page one loads;
        // hideLoading, onComplete and onError turn them back on.
        moreUserAdapter.setEnableLoadMore(false);
        // The loading layout fills the empty list until the first response replaces it.
        moreUserAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }


    /**
     * Requests one page of matches and merges it into the list. previousIndex lets a failed
     * refresh put the counter back. For example, after pages 1 and 2 the counter is 3; a refresh
     * sets it to 1, a success leaves it at 2, and an error restores 3. A failed load-more leaves
     * the counter alone, so the next attempt asks for the same page again.
     */
    private void fetchData(final boolean isRefresh) {
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("searchText", mSearchText);
        params.put("currentPage", mLastIndex);
        params.put("pageSize", 10);
        params.put("type", 20);
        mHomeService.getHoemSearch(params)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Search>() {

                    // Keeps the page from onNext so that onComplete can append it when loading
                    // more.
                    List<Search.UserListBean> userLists;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // The views are null after unbind, so an error that arrives late changes
                        // nothing.
                        if (swipeLayout != null) {
                            // With nothing on screen the error view replaces the list. Otherwise
                            // the load-more footer shows a failure and pull-to-refresh works
                            // again.
                            if (moreUserAdapter.getData().isEmpty()) {
                                moreUserAdapter.setEmptyView(errorView);
                            } else {
                                moreUserAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreUserAdapter.setEnableLoadMore(true);
                            }
                        }
                    }


                    @Override
                    public void onNext(Search entity) {
                        userLists = entity.getUserList();
                        // A refresh replaces the whole list, and a null page leaves it empty. On
                        // load-more the page is only held here and is appended in onComplete.
                        if (isRefresh) {
                            userAllLists.clear();
                            if (userLists != null) {
                                userAllLists.addAll(userLists);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Skips all view updates once the views are unbound, but the counter still
                        // moves on below.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                moreUserAdapter.setNewData(userAllLists);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                moreUserAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                // An empty page marks the end of the results. A null page changes
                                // nothing, so the footer keeps its current state.
                                if (userLists != null) {
                                    if (userLists.size() == 0) {
                                        moreUserAdapter.loadMoreEnd();
                                    } else {
                                        moreUserAdapter.addData(userLists);
                                        moreUserAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // With no rows after either kind of load, pull-to-refresh is turned
                            // off and the no-data view is shown.
                            if (moreUserAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                moreUserAdapter.setEmptyView(notDataView);
                            }
                        }
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.more_user);
        // swipe 进度条
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        // 加载更多监听
        moreUserAdapter.setOnLoadMoreListener(this, mRecyclerView);
        moreUserAdapter.setOnItemClickListener(this);
        moreUserAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Puts the loading layout back only when there are no rows to keep showing.
        if (moreUserAdapter.getData().isEmpty()) {
            moreUserAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Stops a load-more from running alongside the refresh; hideLoading turns it back on when
        // the request ends.
        moreUserAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // After unbind no request is started.
        if (swipeLayout != null) {
            // Pull-to-refresh stays off until this page ends; onComplete or onError turns it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    /**
     * adapter 点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's user id goes to the detail screen under the key "otherUserId".
        startActivity(new Intent(mContext, UserDetailActivity.class)
                .putExtra("otherUserId", userAllLists.get(position).getUserId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_list_user_add_friend:
                // Without a signed-in user the add button does nothing.
                if (userInfos != null) {
                    fetchAddFriend(position);
                }
                break;
        }
    }

    /**
     * Sends a friend request to the user at this position. It stops early with an alert if the
     * target has the same hximId as the current user, or is on the chat client's blacklist.
     */
    private void fetchAddFriend(final int position) {
        if (userInfos.getHximId().equals(userAllLists.get(position).getHximId())){
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        if(EMClient.getInstance().contactManager().getBlackListUsernames().contains(userAllLists.get(position).getHximId())){
            new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
            return;
        }

        final Search.UserListBean user = userAllLists.get(position);
        // The dialog cannot be closed by touching outside it; both outcomes dismiss it on the main
        // thread.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // addContact and the database write run off the main thread. Any exception they throw ends
        // in the catch block below.
        ThreadUtils.runOnShortBackThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //demo写死了个reason，实际应该让用户手动填入
                    String reason = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(user.getHximId(), reason);
                    // An existing local row for this hximId is passed to updateData as it is;
                    // otherwise a new row is built from the search result's fields.
                    FriendListBean friendListBeans = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), user.getHximId());
                    if (friendListBeans != null){
                        FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBeans);
                    } else {
                        FriendListBean fl = new FriendListBean();
                        fl.setHximId(user.getHximId());
                        fl.setNickName(user.getNickName());
                        fl.setPhone(user.getPhone());
                        fl.setIsFriend(20);
                        fl.setHeadUrl(user.getHeadUrl());
                        fl.setUserId(user.getUserId());
                        FriendListDaoOpe.insertData(UIUtils.getContext(), fl);
                    }

                    // Changes the item held in the list, and notifyDataSetChanged below redraws
                    // the rows so the new state shows.
                    user.setIsFriend(10);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            UIUtils.showToast(s1);
                            moreUserAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
                    // The failure toast adds the exception's message to the fixed text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            UIUtils.showToast(s2 + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * fetchData calls this through doOnSubscribe, but it shows nothing.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Runs after every search request ends. moreUserAdapter is used without a null check because
     * initData creates it before any request.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
        moreUserAdapter.setEnableLoadMore(true);
    }

    /**
     * These remaining BaseView callbacks are empty, and this class never calls them.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }
}
