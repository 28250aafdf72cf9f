/*
 * A searchable, paged user list from which the logged-in user can send friend requests. Tapping
 * the search box reads the trimmed input and, if it is not blank, calls fetchData(true) for page
 * 1. Pull-to-refresh repeats that search, and scrolling to the end calls fetchData(false) for the
 * next page, with mLastIndex as the shared page counter. Results are kept in GeneralListsAll, the
 * list handed to UserAdapter. The add-friend button runs fetchAddFriend, which sends the request
 * through the Hyphenate client on a background thread, records the friend in the local database
 * and refreshes the row on the UI thread.
 */
package tsou.com.equipmentonline.weichat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.zhy.autolayout.AutoFrameLayout;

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
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.home.adapter.UserAdapter;
import tsou.com.equipmentonline.home.bean.User;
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

public class AddFriendActivity extends BaseActivity implements BaseView, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.add_friend_search)
    AutoFrameLayout addFriendSearch;
    @Bind(R.id.search_et_input)
    EditText searchEtInput;
    @Bind(R.id.add_friend_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    private HomeService mHomeService;
    /**
     * This is the next page number to request. It is 0 until the first search resets it to 1, and
     * it goes up by one after each completed request.
     */
    private int mLastIndex;
    /**
     * A refreshed page replaces these rows, load-more pages are appended through the adapter in
     * onComplete, and item clicks index into this list by position.
     */
    private List<User.GeneralListBean> GeneralListsAll = new ArrayList<>();
    private UserAdapter userAdapter;
    /**
     * This is the logged-in user found by the stored ticket. It stays null when no ticket is
     * saved, and then the add-friend button does nothing.
     */
    private UserInfo userInfos;
    private String mSearchText = ""; //搜索内容

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any keyboard the search box left open.
        UIUtils.hideActivitySoftKeyboard(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The stored ticket picks the logged-in user out of the local database, and a blank ticket
        // skips the lookup.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userAdapter = new UserAdapter(GeneralListsAll);
        userAdapter.isFirstOnly(false);
        userAdapter.openLoadAnimation(1);
        userAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userAdapter);
        // 初始化数据不加载，等待刷新
        userAdapter.setEnableLoadMore(false);

        // Until the first search finishes, the empty view shows an icon and hint text. After that
        // it is replaced by notDataView or errorView.
        userAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        ImageView imageView = (ImageView) userAdapter.getEmptyView().findViewById(R.id.iv_empty_icon);
        imageView.setImageResource(R.mipmap.icon_empty);
        ((TextView) userAdapter.getEmptyView().findViewById(R.id.tv_empty_no_data)).setText("根据用户昵称或手机号可快速查到好友哦...");
        // Pull-to-refresh stays off until a search request finishes, because onComplete and
        // onError are what turn it back on.
        swipeLayout.setEnabled(false);
    }

    private void fetchData(final boolean isRefresh) {
        // This value is kept so a failed refresh can restore the counter. For example, after pages
        // 1 and 2 mLastIndex is 3. A refresh sets it to 1, and on error it goes back to 3, so the
        // next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1; //初始化index
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("searchText", mSearchText);
        // The page size is fixed at ten rows, and a page that comes back empty ends paging through
        // loadMoreEnd.
        fields.put("pageSize", 10);
        mHomeService.getUserList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<User>() {
                    // Carries the page from onNext to onComplete. If no onNext arrives it stays
                    // null, and then a load-more neither appends rows nor ends paging.
                    private List<User.GeneralListBean> generalList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // These views are null after the binder's unbind, so a response that
                        // arrives after teardown is ignored here.
                        if (swipeLayout != null) {
                            // If nothing is shown, the error layout replaces the list. Otherwise
                            // the failed page is marked for retry, and both refresh and load-more
                            // are turned back on.
                            if (userAdapter.getData().isEmpty()) {
                                userAdapter.setEmptyView(errorView);
                            } else {
                                userAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        generalList = user.getGeneralList();

                        // Only a refresh changes GeneralListsAll here: the old rows are dropped
                        // before the new page is copied in, and a null list leaves it empty.
                        // Load-more pages wait for onComplete.
                        if (isRefresh) {
                            GeneralListsAll.clear();
                            if (generalList != null) {
                                GeneralListsAll.addAll(generalList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // mRecyclerView is nulled on unbind, so UI updates are skipped once the
                        // activity is gone, while the page counter below still advances.
                        if (mRecyclerView != null) {

                            if (isRefresh) {
                                userAdapter.setNewData(GeneralListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);

                            } else {
                                swipeLayout.setEnabled(true);
                                // A null page changes nothing. An empty page tells the adapter
                                // there is no more data. Otherwise the rows are appended and the
                                // footer is reset.
                                if (generalList != null) {
                                    if (generalList.size() == 0) {
                                        userAdapter.loadMoreEnd();
                                    } else {
                                        userAdapter.addData(generalList);
                                        userAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            //设置空布局
                            if (userAdapter.getData().size() == 0) {
                                // An empty result turns pull-to-refresh off again and shows
                                // notDataView, so a new search is needed.
                                swipeLayout.setEnabled(false);
                                userAdapter.setEmptyView(notDataView);
                            }
                        }
                        // For example, a search sends currentPage 1 and leaves mLastIndex at 2,
                        // and the next load-more sends 2 and leaves it at 3.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.add_friend);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3F, 0x51, 0xB5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        /** 一定要在 setAdapter 之后才能调用 */
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userAdapter.setOnItemClickListener(this);
        userAdapter.setOnItemChildClickListener(this);

        addFriendSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The trimmed text is stored even when blank, and later refreshes and load-mores
                // reuse it. Only a non-blank value starts a search.
                mSearchText = searchEtInput.getText().toString().trim();
                if (!StringUtil.isBland(mSearchText)) {
                    // Load-more is turned off so no page request overlaps the new page-1 search,
                    // and hideLoading turns it back on afterwards.
                    userAdapter.setEnableLoadMore(false);
                    swipeLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The loading layout replaces the empty view only when the list has no rows, and otherwise
        // the current rows stay visible.
        if (userAdapter.getData().isEmpty()) {
            userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        userAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh stays off until the page completes or fails.
            swipeLayout.setEnabled(false);
            // Passing false keeps mLastIndex as it is, so this asks for the next page and appends
            // it.
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's userId is passed to UserDetailActivity as otherUserId.
        startActivity(new Intent(mContext, UserDetailActivity.class)
                .putExtra("otherUserId", GeneralListsAll.get(position).getUserId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_list_user_add_friend:
                // Without a logged-in user there is no own hximId to compare against, so the tap
                // is ignored.
                if (userInfos != null) {
                    fetchAddFriend(position);
                }
                break;
        }
    }

    private ProgressDialog progressDialog;

    private void fetchAddFriend(final int position) {
        // Refuses a request to oneself by comparing the two hximIds, and then refuses anyone on
        // the Hyphenate client's blacklist. Each case shows an alert and returns before any dialog
        // opens.
        if (userInfos.getHximId().equals(GeneralListsAll.get(position).getHximId())) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(GeneralListsAll.get(position).getHximId())) {
            new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
            return;
        }

        final User.GeneralListBean user = GeneralListsAll.get(position);
        // The dialog is kept in a field so the background task can dismiss it on either outcome.
        // Touches outside it do not close it.
        progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The contact request and the database work run off the UI thread, and every UI update
        // below goes back through runOnUiThread.
        ThreadUtils.runOnShortBackThread(new Runnable() {
            @Override
            public void run() {

                try {
                    //demo写死了个reason，实际应该让用户手动填入
                    String s = getResources().getString(R.string.Add_a_friend);
                    // The fixed reason string is sent with the request. An exception here skips
                    // the database write and leads to the failure toast.
                    EMClient.getInstance().contactManager().addContact(user.getHximId(), s);

                    /** 插入数据库 */
                    FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(),
                            user.getHximId());
                    // An existing row is written back unchanged. Otherwise a new row is built from
                    // the search result with isFriend set to 20.
                    if (friendListBean != null) {
                        FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBean);
                    } else {
                        FriendListBean friendList = new FriendListBean();
                        friendList.setHximId(user.getHximId());
                        friendList.setNickName(user.getNickName());
                        friendList.setPhone(user.getPhone());
                        friendList.setIsFriend(20);
                        friendList.setHeadUrl(user.getHeadUrl());
                        friendList.setUserId(user.getUserId());

                        FriendListDaoOpe.insertData(UIUtils.getContext(), friendList);
                    }

                    // The in-memory row gets isFriend 10, so notifyDataSetChanged redraws it from
                    // the updated value.
                    user.setIsFriend(10);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            UIUtils.showToast(s1);
                            userAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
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

    @Override
    public void showLoading() {
    }

    /**
     * Runs after every fetch. It stops the spinner while the views still exist and turns load-more
     * back on after the search and refresh paths switched it off.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        userAdapter.setEnableLoadMore(true);
    }

    /**
     * These BaseView callbacks are no-ops in this class.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void launchActivity(Intent intent) {}

    @Override
    public void killMyself() {}

}
