/*
 * Shows a searchable, paged list of users, headed by a horizontal strip of hot users, and lets the
 * viewer open a profile or send a friend request. Every list change goes through fetchData. A
 * refresh (first load, pull-down, search, city pick or type pick) asks for page 1 and replaces
 * both lists, while load-more asks for the next page and appends to it. The request takes its
 * filters from shared state: the area label, mSearchText and typeId. Both adapters wrap the
 * activity's own lists, which are changed in place before the adapters are notified. Friend
 * requests run on a background thread and report back on the UI thread.
 */
package tsou.com.equipmentonline.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.zaaach.citypicker.CityPickerActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoUtils;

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
import tsou.com.equipmentonline.home.adapter.HotUserAdapter;
import tsou.com.equipmentonline.home.adapter.UserAdapter;
import tsou.com.equipmentonline.home.bean.TypeSelect;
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
import tsou.com.equipmentonline.view.SearchView;

public class UserActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.
                RequestLoadMoreListener,
        BaseQuickAdapter.
                OnItemClickListener,
        BaseQuickAdapter.
                OnItemChildClickListener,
        HotUserAdapter.
                OnItemClickListener, BaseView {
    /**
     * Request code that onActivityResult matches to recognise the city picker's answer.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    /**
     * Backing list handed to userAdapter; a refresh clears and refills it in place, and load-more
     * pages are added through the adapter's addData.
     */
    private List<User.GeneralListBean> GeneralListsAll = new ArrayList<User.GeneralListBean>();
    /**
     * Shared with HotUserAdapter; only a refresh whose response carries a hot list replaces its
     * contents.
     */
    private List<User.HotUserBean> hotUserListsAll = new ArrayList<User.HotUserBean>();
    /**
     * Identity value from the last refresh that returned hot users, passed on to HotUserAdapter.
     */
    private int mIdentity;
    private EditText etInput;
    @Bind(R.id.searchview)
    SearchView mSearchView;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.fl_area)
    AutoFrameLayout flArea;
    @Bind(R.id.tv_identity)
    TextView tvIdentity;
    @Bind(R.id.fl_identity)
    AutoFrameLayout flIdentity;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    /**
     * Search filter sent with every request; onSearch sets it and pull-to-refresh resets it to
     * empty.
     */
    private String mSearchText = "";
    /**
     * Page number the next request asks for: a refresh forces it to 1, and each completed request
     * adds one.
     */
    private int mLastIndex;
    private UserAdapter userAdapter;
    private HotUserAdapter mAdapter;
    private ProgressDialog progressDialog;
    private HomeService mHomeService;
    private TextView textView;
    private LinearLayoutManager manager;
    private PopupWindow popWindow;
    private ListView listView;
    private GridView gridview;
    private myAdapter myAdapter;
    /**
     * Index of the type highlighted in the popup grid; it is kept across popups, so reopening the
     * popup shows the last pick.
     */
    private int lastPosition = 0;
    private ArrayList<TypeSelect> typeSelects;
    /**
     * Logged-in user looked up from the stored ticket; it stays null when no ticket is stored, and
     * add-friend taps are then ignored.
     */
    private UserInfo userInfos;
    /**
     * Selected type id; when it is 0 or below, an empty typeId is sent and no type filter applies.
     */
    private long typeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void onDestroy() {
        // Closes any open type popup before the activity goes away.
        dismissPopWindow();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The empty default means no ticket is stored, which skips the user lookup.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        // The popup grid takes its type choices from the launching intent; myAdapter reads their
        // count and names from this list.
        typeSelects = getIntent().getParcelableArrayListExtra("typeSelects");
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps GeneralListsAll itself, so in-place changes to that list reach the
        // screen after a notify or setNewData.
        userAdapter = new UserAdapter(GeneralListsAll);
        // With isFirstOnly(false), the alpha animation plays every time an item comes into view,
        // not just the first time.
        userAdapter.isFirstOnly(false);
        userAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        userAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userAdapter);

        // Must come after the adapter setup: it adds the header to userAdapter and creates
        // mAdapter and textView, which initListener and fetchData's callbacks use.
        addHeadView();
    }

    /**
     * Loads one page of users. With isRefresh, the page index is forced to 1 and the result
     * replaces both lists; otherwise the page at mLastIndex is appended. Example: a first load
     * asks for page 1 and leaves mLastIndex at 2, so the next load-more asks for page 2 and leaves
     * it at 3.
     */
    private void fetchData(final boolean isRefresh) {
        // Saved so that a failed refresh can restore the page index and later load-more requests
        // still ask for the right page.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        // When the trimmed area label equals this literal, an empty cityName is sent; any other
        // label is sent as the city filter.
        if (tvArea.getText().toString().trim().equals("全国")) {
            fields.put("cityName", "");
        } else {
            fields.put("cityName", tvArea.getText().toString().trim());
        }
        fields.put("searchText", mSearchText);
        // typeId goes out as a string, or as an empty string when no positive type is selected.
        if (typeId > 0) {
            fields.put("typeId", String.valueOf(typeId));
        } else {
            fields.put("typeId", "");
        }
        // Ten users per page; load-more stops only when a page comes back empty, not when a page
        // is short.
        fields.put("pageSize", 10);
        // showLoading runs on subscribe, and hideLoading runs once the request terminates, on
        // success or failure.
        mHomeService.getUserList(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<User>() {
                    // Hold the lists from onNext so that onComplete can act on what the response
                    // carried.
                    private List<User.GeneralListBean> generalList;
                    private List<User.HotUserBean> hotUser;

                    @Override
                    public void onError() {
                        // Only a refresh moved the index, so only a refresh restores it; a failed
                        // load-more leaves mLastIndex alone, and the retry asks for the same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // A null swipeLayout means the bound views were cleared, and then no view
                        // is touched.
                        if (swipeLayout != null) {
                            // With both lists empty, the error view replaces the list. Otherwise
                            // the footer shows a load failure, and refresh and load-more are
                            // turned back on so the user can retry.
                            if (userAdapter.getData().isEmpty() && mAdapter.getItemCount() == 0) {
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
                        hotUser = user.getHotUser();
                        if (isRefresh) {//刷新
                            // The hot list and identity change only when the response carries a
                            // hot list; a null hot list keeps the previous ones.
                            if (hotUser != null) {
                                hotUserListsAll.clear();
                                hotUserListsAll.addAll(hotUser);
                                mIdentity = user.getIdentity();
                            }

                            // The general list is always cleared on a refresh, so a null list from
                            // the server leaves it empty.
                            GeneralListsAll.clear();
                            if (generalList != null) {
                                GeneralListsAll.addAll(generalList);
                            }
                            // The header total is updated only on a refresh.
                            setInitView(user.getUserTotal());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // mRecyclerView is null once the views are cleared; the page index still
                        // advances below.
                        if (mRecyclerView != null) {
                            if (isRefresh) {//刷新
                                //下拉刷新热门点
                                if (hotUser != null && hotUser.size() > 0) {
                                    // When hot users are present, the empty-view container is
                                    // cleared so its placeholder, such as the loading view from
                                    // initView, does not show under the header.
                                    FrameLayout emptyView = (FrameLayout) userAdapter.getEmptyView();
                                    emptyView.removeAllViews();
                                    mAdapter.setIdentity(mIdentity);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // setNewData points the adapter at GeneralListsAll again, which
                                // onNext has just refilled.
                                userAdapter.setNewData(GeneralListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                            } else {//加载更多
                                swipeLayout.setEnabled(true);
                                if (generalList != null) {
                                    // An empty page ends load-more; a null page list changes no
                                    // footer state.
                                    if (generalList.size() == 0) {
                                        userAdapter.loadMoreEnd();
                                    } else {
                                        userAdapter.addData(generalList);
                                        userAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // Checked after both paths: with no users and no hot users,
                            // pull-to-refresh is turned off and the no-data view is shown.
                            if (userAdapter.getData().size() == 0 && mAdapter.getItemCount() == 0) {
                                //判断没数据时
                                swipeLayout.setEnabled(false);
                                userAdapter.setEmptyView(notDataView);
                            }
                        }
                        // Advances past the page just loaded; the error path never reaches this,
                        // so a failed page is requested again.
                        mLastIndex++;
                    }
                });
    }

    /**
     * Shows the header total with the formatted text from index 4 to its end in red. Example: for
     * a 12-character text, characters 4 through 11 are red.
     */
    private void setInitView(int userTotal) {
        textView.setVisibility(View.VISIBLE);
        String format = String.format(Locale.getDefault(), getString(R.string.total_number), userTotal);
        if (!StringUtil.isBland(format)) {
            SpannableStringBuilder mSpannable = new SpannableStringBuilder(format);
            mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), 4, format.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(mSpannable);
        }
    }


    private void addHeadView() {
        // Inflated against the list's parent to get layout params but not attached, because the
        // adapter adds it as a header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_user_top, (ViewGroup) mRecyclerView.getParent(), false);
        textView = (TextView) headView.findViewById(R.id.textView);
        RecyclerView recyclerview = (RecyclerView) headView.findViewById(R.id.recyclerview);
        //设置水平显示
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        // mIdentity still holds its default here; later refreshes pass the real value through
        // setIdentity.
        mAdapter = new HotUserAdapter(mContext, hotUserListsAll, mIdentity);
        recyclerview.setAdapter(mAdapter);
        textView.setVisibility(View.GONE);
        userAdapter.addHeaderView(headView);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.user);
        // The input field sits inside the custom SearchView; onRefresh clears it through this
        // reference.
        etInput = (EditText) mSearchView.
                findViewById(R.id.search_et_input);
        etInput.setHint(getString(R.string.search_user));
        // This default label is also the first area filter, because fetchData reads the label.
        tvArea.setText(getString(R.string.defult_city));
        swipeLayout.setColorSchemeColors(Color.rgb(0x3F, 0x51, 0xB5));
        userAdapter.setEnableLoadMore(false);
        userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userAdapter.setOnItemClickListener(this);
        userAdapter.setOnItemChildClickListener(this);
        flArea.setOnClickListener(this);
        flIdentity.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {
            }

            @Override
            public void onSearch(String text) {
                mSearchText = text;
                userAdapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(true);
                fetchData(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (userAdapter.getData().isEmpty() && mAdapter.getItemCount() == 0) //判断如果没有数据，就显示
            userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        userAdapter.setEnableLoadMore(false);
        mSearchText = "";
        etInput.setText("");
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh stays off until this page ends; onComplete or onError turns it back on.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (GeneralListsAll.get(position).getPhone().equals("admin")) {
            final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_look_admin);
            deleteDialog.show();
        } else {
            startActivity(new Intent(mContext, UserDetailActivity.class)
                    .putExtra("otherUserId", GeneralListsAll.get(position).getUserId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add-friend button is handled, and only when a user is logged in; type 0 tells
        // fetchAddFriend to read the general list.
        switch (view.getId()) {
            case R.id.tv_list_user_add_friend:
                if (userInfos != null) {
                    fetchAddFriend(position, 0);
                }
                break;
        }
    }

    @Override
    public void OnItemClick(int position) {
        if (hotUserListsAll.get(position).getPhone().equals("admin")) {
            final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_look_admin);
            deleteDialog.show();
        } else {
            startActivity(new Intent(mContext, UserDetailActivity.class)
                    .putExtra("otherUserId", hotUserListsAll.get(position).getUserId()));
        }
    }

    @Override
    public void OnAddFriendItemClick(int position) {
        // Type 1 makes fetchAddFriend read from the hot-user list.
        if (userInfos != null) {
            fetchAddFriend(position, 1);
        }
    }

    /**
     * Sends a friend request to the user at position in the general list (type 0) or the hot list
     * (any other type). A dialog refuses the admin entry, the viewer's own chat id and anyone on
     * the chat SDK blacklist. Otherwise a progress dialog shows while the network call and local
     * database write run on a background thread.
     */
    private void fetchAddFriend(final int position, final int type) {
        if (type == 0) {
            if (GeneralListsAll.get(position).getPhone().equals("admin")) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_add_admin);
                deleteDialog.show();
                return;
            }
            if (userInfos.getHximId().equals(GeneralListsAll.get(position).getHximId())) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_add_myself);
                deleteDialog.show();
                return;
            }
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(GeneralListsAll.get(position).getHximId())) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.user_already_in_contactlist);
                deleteDialog.show();
                return;
            }
        } else {
            if (hotUserListsAll.get(position).getPhone().equals("admin")) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_add_admin);
                deleteDialog.show();
                return;
            }
            if (userInfos.getHximId().equals(hotUserListsAll.get(position).getHximId())) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.not_add_myself);
                deleteDialog.show();
                return;
            }
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(hotUserListsAll.get(position).getHximId())) {
                final EaseAlertDialog deleteDialog = new EaseAlertDialog(this, R.string.user_already_in_contactlist);
                deleteDialog.show();
                return;
            }
        }

        // The target is taken from the list on the UI thread, so the background task works on a
        // fixed object rather than indexing the list.
        final User.GeneralListBean generalUser = type == 0 ? GeneralListsAll.get(position) : null;
        final User.HotUserBean hotUser = type == 0 ? null : hotUserListsAll.get(position);
        progressDialog = new ProgressDialog(this);
        String sendingMessage = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(sendingMessage);
        // Taps outside do not close the dialog; only the task's success or failure path dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ThreadUtils.runOnShortBackThread(new Runnable() {
            public void run() {
                try {
                    String addFriendMessage = getResources().getString(R.string.Add_a_friend);
                    if (type == 0) {
                        // addContact runs off the UI thread; an exception from it or from the
                        // database code goes to the catch block and shows a failure toast.
                        EMClient.getInstance().contactManager().addContact(generalUser.getHximId(), addFriendMessage);
                        FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), generalUser.getHximId());
                        // An existing local friend row is passed to updateData unchanged;
                        // otherwise a new row copies the user's chat id, name, phone, avatar and
                        // user id, with isFriend 20.
                        if (friendListBean != null) {
                            FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBean);
                        } else {
                            FriendListBean friendList = new FriendListBean();
                            friendList.setHximId(generalUser.getHximId());
                            friendList.setNickName(generalUser.getNickName());
                            friendList.setPhone(generalUser.getPhone());
                            friendList.setIsFriend(20);
                            friendList.setHeadUrl(generalUser.getHeadUrl());
                            friendList.setUserId(generalUser.getUserId());
                            FriendListDaoOpe.insertData(UIUtils.getContext(), friendList);
                        }
                        // The list item itself gets isFriend 10, which the adapter shows after the
                        // notify below.
                        generalUser.setIsFriend(10);
                    } else {
                        EMClient.getInstance().contactManager().addContact(hotUser.getHximId(), addFriendMessage);
                        FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), hotUser.getHximId());
                        if (friendListBean != null) {
                            FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBean);
                        } else {
                            FriendListBean friendList = new FriendListBean();
                            friendList.setHximId(hotUser.getHximId());
                            friendList.setNickName(hotUser.getNickName());
                            friendList.setPhone(hotUser.getPhone());
                            friendList.setIsFriend(20);
                            friendList.setHeadUrl(hotUser.getHeadUrl());
                            friendList.setUserId(hotUser.getUserId());
                            FriendListDaoOpe.insertData(UIUtils.getContext(), friendList);
                        }
                        hotUser.setIsFriend(10);
                    }

                    // The dialog and adapters are touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String successMessage = getResources().getString(R.string.send_successful);
                            UIUtils.showToast(successMessage);
                            // Only the adapter for the list that changed is notified.
                            if (type == 0) {
                                userAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String failureMessage = getResources().getString(R.string.Request_add_buddy_failure);
                            // The exception's message is appended to the failure text.
                            UIUtils.showToast(failureMessage + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The area button opens the city picker for a result; the type button opens the grid
        // popup.
        switch (v.getId()) {
            case R.id.fl_area:
                startActivityForResult(new Intent(mContext, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
                break;
            case R.id.fl_identity:
                showPopWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果返回数据
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == RESULT_OK && null != data) {
            String city = data.getStringExtra(CityPickerActivity.KEY_PICKED_CITY);
            // The label is the city filter that fetchData reads, so it has to be set before the
            // refresh.
            tvArea.setText(city);
            userAdapter.setEnableLoadMore(false);
            swipeLayout.setRefreshing(true);
            UIUtils.hideActivitySoftKeyboard(mActivity);
            fetchData(true);
        }
    }

    private void showPopWindow() {
        // Any open popup is closed first, so popWindow refers to at most one window; a new grid
        // adapter is built on each call.
        dismissPopWindow();
        View contentView = getLayoutInflater().inflate(R.layout.popup_item, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setVisibility(View.GONE);
        gridview = (GridView) contentView.findViewById(R.id.gridview);
        gridview.setVisibility(View.VISIBLE);
        //为GridView设置适配器
        myAdapter = new myAdapter();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick sets typeId and the label, moves the highlight, closes the popup and
                // reloads page 1 with the new filter.
                typeId = typeSelects.get(position).getTypeId();
                tvIdentity.setText(typeSelects.get(position).getTypeName());
                lastPosition = position;
                myAdapter.notifyDataSetChanged();
                dismissPopWindow();
                userAdapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(true);
                fetchData(true);
            }
        });
        gridview.setAdapter(myAdapter);

        showPopWindow(contentView);
    }

    private void showPopWindow(View contentView) {
        popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background drawable (color 0); the focusable popup takes input
        // before the activity does.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        // Anchored below the type button, at full width.
        popWindow.showAsDropDown(flIdentity);
    }

    private void dismissPopWindow() {
        // Does nothing when no popup is showing.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * Grid adapter over typeSelects; cells are addressed only by position, so getItem returns null
     * and getItemId returns 0.
     */
    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeSelects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles cells: a new cell stores its holder in the view tag, and a reused cell
            // reads it back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.textview_context, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell at lastPosition is blue and every other cell uses the other color; since
            // lastPosition starts at 0, the first type is highlighted before any pick.
            if (lastPosition == position) {
                holder.textview.setTextColor(getResources().getColor(R.color.blue_color));
            } else {
                holder.textview.setTextColor(getResources().getColor(R.color.modle_color));
            }
            holder.textview.setText(typeSelects.get(position).getTypeName());
            return convertView;
        }

        /**
         * AutoUtils.autoSize rescales the cell, then ButterKnife fills textview by id.
         */
        class ViewHolder {
            @Bind(R.id.textview)
            TextView textview;

            ViewHolder(View view) {
                AutoUtils.autoSize(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        userAdapter.setEnableLoadMore(true);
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
