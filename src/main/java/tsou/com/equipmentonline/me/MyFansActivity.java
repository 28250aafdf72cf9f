/*
 * Shows the current user's fans as a paged list with pull-to-refresh, load-more and a header line
 * holding the total count, and lets the user open a fan's profile or send them a friend request.
 * fetchData drives every page load through one Rx chain. mLastIndex and fansListsAll carry the
 * paging state between calls, and fansListsAll is also the list the adapter was built with and is
 * given again on refresh. A friend request runs the chat client's contact call and a local
 * database write on a background thread, then reports back through runOnUiThread. initListener
 * dereferences the adapter created in initData, so initData must run first.
 */
package tsou.com.equipmentonline.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.me.adapter.MyFansAdapter;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.ThreadUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class MyFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseView {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    /**
     * Refresh clears and refills this list in onNext. Item and child clicks look fans up here by
     * their adapter position.
     */
    private List<MyCollect.FansListBean> fansListsAll = new ArrayList<>();
    private MyFansAdapter myFansAdapter;
    /**
     * Holds the 1-based number of the next page to request. For example, a refresh asks for page 1
     * and leaves 2 behind, and the next load-more asks for 2 and leaves 3.
     */
    private int mLastIndex;
    private MyService mMyService;
    private TextView textView;
    private UserInfo userInfos;
    private ProgressDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // userInfos stays null when no ticket is stored, and the add-friend button then does
        // nothing.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)){
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.haven_not_pay_attention_to_your_fans));
        myFansAdapter = new MyFansAdapter(fansListsAll);
        myFansAdapter.isFirstOnly(false);
        myFansAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        myFansAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(myFansAdapter);
        addHeadView();
        // Load-more and pull-to-refresh stay off and a loading view fills the list until the first
        // page returns, so neither gesture can start a second request meanwhile.
        myFansAdapter.setEnableLoadMore(false);
        myFansAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    @SuppressWarnings("unchecked")
    private void fetchData(boolean isRefresh) {
        // Kept so that a failed refresh can restore the counter. For example, after pages 1 and 2
        // have loaded the counter is 3, a refresh sets it to 1, and a failure puts it back to 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("type", 70);
        fields.put("pageSize", 10);
        // hideLoading runs after either onComplete or onError, so the spinner stops and load-more
        // is re-enabled on both paths.
        mMyService.getAboutList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<MyCollect>() {
                    // Set in onNext and read in onComplete, one per request. If onNext never ran
                    // it stays null, and the load-more branch then changes nothing.
                    private List<MyCollect.FansListBean> fansList;
                    @Override
                    public void onError() {
                        // The counter is not incremented on failure, so a failed load-more retries
                        // the same page next time.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // The binder's unbind nulls this field, so the UI work is skipped once the
                        // views are gone.
                        if (swipeLayout != null) {
                            // With nothing on screen the error view replaces the list. Otherwise
                            // the load-more footer is marked failed and both gestures are
                            // re-enabled.
                            if (myFansAdapter.getData().isEmpty()) {
                                myFansAdapter.setEmptyView(errorView);
                            } else {
                                myFansAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                myFansAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        fansList = myCollect.getFansList();
                        // Only a refresh writes into the shared list and updates the header here.
                        // Load-more pages are appended later, in onComplete.
                        if (isRefresh) {
                            fansListsAll.clear();
                            if (fansList != null) {
                                fansListsAll.addAll(fansList);
                            }
                            upDataHeard(myCollect);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // Hands the adapter the refilled list and turns both gestures back
                                // on.
                                myFansAdapter.setNewData(fansListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                myFansAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (fansList != null) {
                                    // An empty page ends load-more for good. A non-empty page is
                                    // appended and the footer is reset for the next request.
                                    if (fansList.size() == 0) {
                                        myFansAdapter.loadMoreEnd();
                                    } else {
                                        myFansAdapter.addData(fansList);
                                        myFansAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // When both paths leave zero rows, pull-to-refresh is disabled and the
                            // no-data view is shown.
                            if (myFansAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                myFansAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Advances after every successful request, including refreshes, even when
                        // the views are already gone.
                        ++mLastIndex;
                    }
                });

    }

    /**
     * Formats the total into the string resource and colors the text between the first two and the
     * last three characters red. For a 9-character result the span covers [2, 6). Text inserted at
     * the span's end extends it.
     */
    private void upDataHeard(MyCollect myCollect) {
        String format = String.format(Locale.getDefault(), getString(R.string.my_fans_num), myCollect.getMyFansTotal());
        SpannableStringBuilder mSpannable = new SpannableStringBuilder(format);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), 2, format.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(mSpannable);
    }

    /**
     * Must run before the first fetch, because upDataHeard writes to the textView found here.
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_equipment, (ViewGroup) mRecyclerView.getParent(), false);
        textView = (TextView) headView.findViewById(R.id.textView);
        myFansAdapter.addHeaderView(headView);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.my_fans);
        swipeLayout.setColorSchemeColors(Color.rgb(0x3f, 0x51, 0xb5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Load-more is attached with mRecyclerView, so scrolling that view triggers
        // onLoadMoreRequested.
        swipeLayout.setOnRefreshListener(this);
        myFansAdapter.setOnLoadMoreListener(this, mRecyclerView);
        myFansAdapter.setOnItemClickListener(this);
        myFansAdapter.setOnItemChildClickListener(this);

    }

    @Override
    public void onRefresh() {
        // Shows the loading view only when the list is empty, and turns off load-more so it cannot
        // run alongside the refresh.
        if (myFansAdapter.getData().isEmpty()) {
            myFansAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        myFansAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while the request is in flight, and it is re-enabled when the
        // request ends.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the tapped fan's user id to the detail screen under the extra key "otherUserId".
        startActivity(new Intent(mContext, UserDetailActivity.class).putExtra("otherUserId", fansListsAll.get(position).getUserId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_list_user_add_friend://添加好友
                if (userInfos!=null){
                    fetchAddFriend(position);
                }

                break;
        }
    }


    /**
     * Checks run in order: a fan whose phone is "admin", the user's own chat id, then the chat
     * client's blacklist. Only a fan who passes all three gets a request.
     */
    private void fetchAddFriend(final int position) {

        if(fansListsAll.get(position).getPhone().equals("admin")){
            new EaseAlertDialog(this, R.string.not_add_admin).show();
        }else if(userInfos.getHximId().equals(fansListsAll.get(position).getHximId())){
            new EaseAlertDialog(this, R.string.not_add_myself).show();
        }else{
            // check if in black list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(fansListsAll.get(position).getHximId())){
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }

            // Shown on the UI thread before the background work starts. Both the success and the
            // failure callbacks dismiss it.
            progressDialog = new ProgressDialog(this);
            String stri = getResources().getString(R.string.Is_sending_a_request);
            progressDialog.setMessage(stri);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Resolved on the UI thread, so the background task works on this entry even if the
            // list changes later.
            final MyCollect.FansListBean fan = fansListsAll.get(position);
            ThreadUtils.runOnShortBackThread(new Runnable() {
                public void run() {
                    try {
                        String s = getResources().getString(R.string.Add_a_friend);
                        // Any exception from the contact request or the database calls below lands
                        // in the catch, which reports it with its message.
                        EMClient.getInstance().contactManager().addContact(fan.getHximId(), s);
                        FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), fan.getHximId());
                        // A fan already stored locally is passed to updateData as read. Otherwise
                        // a new row is built from the fan's fields.
                        if (friendListBean!=null){
                            FriendListDaoOpe.updateData(UIUtils.getContext(),friendListBean);
                        }else {
                            FriendListBean friendList = new FriendListBean();
                            friendList.setHximId(fan.getHximId());
                            friendList.setNickName(fan.getNickName());
                            friendList.setPhone(fan.getPhone());
                            friendList.setIsFriend(20);
                            friendList.setHeadUrl(fan.getHeadUrl());
                            friendList.setUserId(fan.getUserId());
                            FriendListDaoOpe.insertData(UIUtils.getContext(),friendList);
                        }
                        // Changes the in-memory entry, which the notifyDataSetChanged below
                        // redraws.
                        fan.setIsFriend(10);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                String s1 = getResources().getString(R.string.send_successful);
                                UIUtils.showToast(s1);
                                myFansAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                                UIUtils.showToast(s2+ e.getMessage());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Runs after every fetch ends. The null check covers views that were unbound before the
     * request finished.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout!=null){
            swipeLayout.setRefreshing(false);
        }
        myFansAdapter.setEnableLoadMore(true);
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
