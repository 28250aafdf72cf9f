/*
 * Shows another user's profile. It resolves that user's id from the intent, or from a chat name
 * through the logged-in user or the local friend table, then loads the profile and up to two
 * shared items into a post list with a header view. showInitData caches userId, identity and
 * friendListBean, and the click handlers act only once those are set. Add-friend, follow and chat
 * also need a logged-in user from the saved ticket. A "refresh_user_detail" event switches the
 * page to another chat name and reloads both requests.
 */
package tsou.com.equipmentonline.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.chat.ChatActivity;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.adapter.ExhibitionHallAdapter;
import tsou.com.equipmentonline.home.adapter.UserDetailAdapter;
import tsou.com.equipmentonline.home.bean.UserDetail;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.shareHall.actvity.UserShareListActivity;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.ThreadUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

/**
 * Acts as the click listener for the post list, the exhibition list, the post items' child views
 * and the header and toolbar views. As a BaseView it also supplies the loading hooks.
 */
public class UserDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, ExhibitionHallAdapter.OnItemClickListener, BaseView, BaseQuickAdapter.OnItemChildClickListener {
    @Bind(R.id.civ_user_detail)
    ImageView civUserDetail;
    @Bind(R.id.fl_user_detail_add_friend)
    AutoFrameLayout flUserDetailAddFriend;
    @Bind(R.id.tv_user_detail_name)
    TextView tvUserDetailName;
    @Bind(R.id.tv_user_detail_lv)
    TextView tvUserDetailLv;
    @Bind(R.id.tv_user_detail_dec)
    TextView tvUserDetailDec;
    @Bind(R.id.tv_user_detail_focus)
    TextView tvUserDetailFocus;
    @Bind(R.id.fl_user_detail_focus)
    AutoFrameLayout flUserDetailFocus;
    @Bind(R.id.fl_user_detail_chat)
    AutoFrameLayout flUserDetailChat;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;

    private HomeService mHomeService;
    private UserDetailAdapter userDetailAdapter;
    private RecyclerView recyclerview;
    private ExhibitionHallAdapter mAdapter;
    private LinearLayoutManager manager;
    /**
     * This list is shared by reference with userDetailAdapter, so clearing and refilling it
     * changes what the adapter shows.
     */
    private List<UserDetail.PostListBean> postListsAll = new ArrayList();
    /**
     * This is the id returned by the detail request; otherUserId is the id that was requested.
     * Zero means no detail has loaded yet, which the post and exhibition click handlers check.
     */
    private long userId;
    /**
     * A value of 1 hides contact details and blocks opening the exhibition hall.
     */
    private int identity;
    private AutoRelativeLayout exhibition_hall;
    private TextView tvExhibition_hall;
    private TextView address;
    private TextView email;
    private TextView phone;
    private TextView his_post;
    private AutoRelativeLayout rl_his_post;
    /**
     * This list is passed to ExhibitionHallAdapter as the same instance, so refilling it and
     * calling notifyDataSetChanged updates the horizontal list.
     */
    private List<UserDetail.ShowListBean> showListsAll = new ArrayList<>();
    /**
     * The logged-in user from the local table. It stays null when no ticket is saved.
     */
    private UserInfo userInfos;
    private long otherUserId;
    private String toChatUsername;
    /**
     * Built from the latest detail response and null until then. Add-friend, follow and chat all
     * read it.
     */
    private FriendListBean friendListBean;

    //设备栏
    private TextView tvEquipmentSum;
    /**
     * The container of the two preview items. It is hidden when the user has no shares.
     */
    private View viewEquipmentList;
    private ImageView ivEquipment1;
    private TextView tvEquipment1;
    private ImageView ivEquipment2;
    private TextView tvEquipment2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }


    @Override
    protected void onDestroy() {
        // Unregisters the same object that initData registers, so refresh events stop reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(mContext);
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a progress dialog that may still be showing when the screen leaves view.
        DialogUtils.dissmissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        EventBus.getDefault().register(mContext);
        // An empty default means no ticket, and userInfos then stays null.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        // 0 is the default when the extra is missing. In that case toChatUsername is used instead:
        // it maps to the logged-in user's own id when it matches their hximId, and otherwise to a
        // friend row's userId.
        otherUserId = getIntent().getLongExtra("otherUserId", 0);
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        if (otherUserId == 0 && !StringUtil.isBland(toChatUsername)) {
            if (userInfos != null && userInfos.getHximId().equals(toChatUsername)) {
                otherUserId = userInfos.getUserId();
            } else {
                FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), toChatUsername);
                if (friendListBean == null) {
                    // With no matching friend row the screen closes before the adapters exist, and
                    // initListener checks for that.
                    finish();
                    return;
                }
                otherUserId = friendListBean.getUserId();
            }
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        // userDetailAdapter must exist before addHeadView, which adds the header to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userDetailAdapter = new UserDetailAdapter(postListsAll);
        // With isFirstOnly(false) the alpha-in animation plays each time an item comes into view,
        // not only the first time.
        userDetailAdapter.isFirstOnly(false);
        userDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        userDetailAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userDetailAdapter);
        // addHeadView assigns the header views that showInitData writes to and starts the
        // equipment request, so it has to follow the id resolution above.
        addHeadView();
        // When no id could be resolved, the detail request is skipped and the header keeps its
        // empty values.
        if (otherUserId > 0) {
            fetchData();
        }
    }

    @Subscriber(tag = "refresh_user_detail")
    public void onEvent(String chatUsername) {
        // Only a chat name different from the one this screen opened with triggers a reload. A
        // blank name keeps the current otherUserId and reloads it.
        if (!TextUtils.equals(toChatUsername, chatUsername)) {
            if (!StringUtil.isBland(chatUsername)) {
                if (userInfos != null && userInfos.getHximId().equals(chatUsername)) {
                    otherUserId = userInfos.getUserId();
                } else {
                    FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), chatUsername);
                    if (friendListBean == null) {
                        // An unknown chat name closes the screen, as it does in initData.
                        finish();
                        return;
                    }
                    otherUserId = friendListBean.getUserId();
                }
            }
            if (otherUserId > 0) {
                // Both the profile and the equipment preview are reloaded for the new id.
                fetchData();
                initHisEquipment();
            }
        }
    }

    private void fetchData() {
        // The loading dialog appears on subscribe and is hidden once the stream terminates,
        // whether it succeeds or fails. onError is empty, so a failed load leaves the earlier
        // values on screen.
        mHomeService.getUserDetail(otherUserId)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<UserDetail>() {

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(UserDetail userDetail) {
                        // The lists are cleared and refilled with the results. showListsAll must
                        // be filled before showInitData, which notifies the exhibition adapter.
                        postListsAll.clear();
                        showListsAll.clear();
                        postListsAll.addAll(userDetail.getPostList());
                        showListsAll.addAll(userDetail.getShowList());
                        showInitData(userDetail);
                        // Sets the same list instance that the adapter already holds, which forces
                        // a full redraw of the posts.
                        userDetailAdapter.setNewData(postListsAll);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showInitData(UserDetail userDetail) {
        // Shows identity 1 users with insufficient_permissions in place of phone, email and
        // exhibition text.
        ImageLoadUtil.displayCircle(mContext, civUserDetail, userDetail.getHeadUrl());
        phone.setText(userDetail.getIdentity() == 1 ? getString(R.string.insufficient_permissions) : userDetail.getPhone());
        email.setText(userDetail.getIdentity() == 1 ? getString(R.string.insufficient_permissions) : userDetail.getEmail());
        tvExhibition_hall.setText(userDetail.getIdentity() == 1 ? getString(R.string.insufficient_permissions) : "");
        address.setText(userDetail.getCity());
        tvUserDetailLv.setText(userDetail.getLevel());
        // The name falls back to the phone when the nickname is blank, masked for identity 1. For
        // example, 12345678901 becomes 123********. That masking assumes the phone has at least
        // three characters.
        tvUserDetailName.setText(StringUtil.isBland(userDetail.getNickName()) ? (userDetail.getIdentity() == 1) ? userDetail.getPhone().substring(0, 3) + "********" : userDetail.getPhone() : userDetail.getNickName());
        // isFriend 10 hides the add-friend frame; any other value shows it.
        flUserDetailAddFriend.setVisibility(userDetail.getIsFriend() == 10 ? View.GONE : View.VISIBLE);
        // isFollow 20 shows the focus label and any other value shows cancle_focuse. onClick later
        // reads this label to decide which follow request to send.
        tvUserDetailFocus.setText(userDetail.getIsFollow() == 20 ? getString(R.string.focus) : getString(R.string.cancle_focuse));
        his_post.setText(String.valueOf(userDetail.getPostTotal()));
        tvUserDetailDec.setText(userDetail.getSign());
        // Cached for the exhibition, post and follow actions, which check or send these values.
        userId = userDetail.getUserId();
        identity = userDetail.getIdentity();
        // The exhibition list is redrawn only when identity is not 1.
        if (userDetail.getIdentity() != 1) {
            mAdapter.notifyDataSetChanged();
        }
        // A fresh snapshot is built on each load, so chat and friend actions always use the latest
        // response.
        friendListBean = new FriendListBean();
        friendListBean.setIsFriend(userDetail.getIsFriend());
        friendListBean.setUserId(userDetail.getUserId());
        friendListBean.setHeadUrl(userDetail.getHeadUrl());
        friendListBean.setPhone(userDetail.getPhone());
        friendListBean.setHximId(userDetail.getHximId());
        friendListBean.setNickName(userDetail.getNickName());
    }

    private void addHeadView() {
        // The parent is passed only for layout parameters. attachToRoot is false because
        // addHeaderView attaches the view itself.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_user_detail_top, (ViewGroup) mRecyclerView.getParent(), false);
        phone = (TextView) headView.findViewById(R.id.tv_user_detail_phone);
        email = (TextView) headView.findViewById(R.id.tv_user_detail_email);
        address = (TextView) headView.findViewById(R.id.tv_user_detail_address);
        tvExhibition_hall = (TextView) headView.findViewById(R.id.tv_user_detail_exhibition_hall);
        exhibition_hall = (AutoRelativeLayout) headView.findViewById(R.id.rl_user_detail_exhibition_hall);
        recyclerview = (RecyclerView) headView.findViewById(R.id.recyclerview);
        his_post = (TextView) headView.findViewById(R.id.tv_user_detail_his_post);
        rl_his_post = (AutoRelativeLayout) headView.findViewById(R.id.rl_user_detail_his_post);
        manager = new LinearLayoutManager(mContext);
        // The exhibition items scroll sideways inside the header.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        // Shares showListsAll, which fetchData refills before notifying this adapter.
        mAdapter = new ExhibitionHallAdapter(mContext, showListsAll);
        recyclerview.setAdapter(mAdapter);
        userDetailAdapter.addHeaderView(headView);
        tvEquipmentSum = (TextView) headView.findViewById(R.id.tv_item_follow_num);
        viewEquipmentList = headView.findViewById(R.id.view_item_follow_equipment);
        ivEquipment1 = (ImageView) headView.findViewById(R.id.iv_item_follow_1);
        tvEquipment1 = (TextView) headView.findViewById(R.id.tv_item_follow_1);
        ivEquipment2 = (ImageView) headView.findViewById(R.id.iv_item_follow_2);
        tvEquipment2 = (TextView) headView.findViewById(R.id.tv_item_follow_2);
        // This runs whatever otherUserId is, while fetchData only runs when otherUserId is greater
        // than 0.
        initHisEquipment();
    }

    private void initHisEquipment() {
        // Requests the share list for otherUserId with arguments 1 and 2, on the IO scheduler, and
        // delivers the result on the main thread. The subscription is tied to the activity's
        // lifecycle.
        NewServiceManager.getInstance(this).getmRetrofit().
                create(ShareHall.class)
                .getUserShareList(otherUserId, 1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<ShareHall.UserShare>() {
                    @Override
                    public void onError() {
                        // Any failure only shows a toast; the previous preview stays on screen.
                        UIUtils.showToast("加载失败");
                    }

                    @Override
                    public void onNext(ShareHall.UserShare userShare) {
                        List<ShareHall.UserShare.ResultBean.RowsBean> rows = userShare.getResult().getRows();
                        // A null or empty row list shows a count of 0 and hides the preview
                        // container.
                        if (rows == null || rows.size() == 0) {
                            tvEquipmentSum.setText("0");
                            viewEquipmentList.setVisibility(View.GONE);
                            return;
                        }
                        // The count is the number of rows returned, even though at most two are
                        // previewed. For example, 3 rows show "3" together with items 1 and 2.
                        tvEquipmentSum.setText("" + rows.size());
                        if (rows.size() > 0) {
                            ShareHall.UserShare.ResultBean.RowsBean rowsBean = rows.get(0);
                            // Only the first comma-separated URL is loaded. For example,
                            // "a.jpg,b.jpg" loads "a.jpg".
                            Picasso.with(mContext).load(rowsBean.getImg_url_arr().split(",")[0]).into(ivEquipment1);
                            tvEquipment1.setText(rowsBean.getExh_name());
                        }
                        if (rows.size() > 1) {
                            ShareHall.UserShare.ResultBean.RowsBean rowsBean = rows.get(1);
                            Picasso.with(mContext).load(rowsBean.getImg_url_arr().split(",")[0]).into(ivEquipment2);
                            tvEquipment2.setText(rowsBean.getExh_name());
                        }
                        viewEquipmentList.setVisibility(View.VISIBLE);
                        // The listener is set again on each response and reads the displayed name
                        // at click time.
                        viewEquipmentList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserShareListActivity.launch(mActivity, otherUserId, tvUserDetailName.getText().toString());
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.user_detail);
        setTitleBackResources(R.mipmap.icon_back_write);
        setTitleTextColor(getResources().getColor(R.color.white70));
        // Replaces the tool bar background with the user-detail image after the base title setup.
        toolBar.setBackgroundResource(R.mipmap.icon_user_setail);
    }

    /**
     * Relies on initData having already created both adapters and the header views; when initData
     * closed the screen early there is nothing to listen to.
     */
    @Override
    protected void initListener() {
        super.initListener();
        if (userDetailAdapter == null) return;
        userDetailAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        exhibition_hall.setOnClickListener(this);
        rl_his_post.setOnClickListener(this);
        civUserDetail.setOnClickListener(this);
        flUserDetailAddFriend.setOnClickListener(this);
        tvUserDetailName.setOnClickListener(this);
        tvUserDetailLv.setOnClickListener(this);
        flUserDetailFocus.setOnClickListener(this);
        flUserDetailChat.setOnClickListener(this);
        userDetailAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as an index into postListsAll.
        startActivity(new Intent(mContext, BBSDetailActivity.class).putExtra("forumId", postListsAll.get(position).getForumId()));
    }

    @Override
    public void OnItemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; the switch below covers only this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_user_detail_add_friend:
                // Adding a friend needs a logged-in user; fetchAddFriend relies on userInfos being
                // non-null.
                if (userInfos != null) {
                    fetchAddFriend();
                }
                break;
            case R.id.fl_user_detail_focus:  //关注
                // details not loaded yet or no logged-in user
                if (userInfos == null || friendListBean == null) {
                    break;
                }
                // Following yourself is refused with an alert.
                if (userInfos.getHximId().equals(friendListBean.getHximId())) {
                    new EaseAlertDialog(this, R.string.not_focus_myself).show();
                } else {
                    // When the label reads focus, type 0 is sent; otherwise type 1 is sent.
                    // fetchAttentionData flips the label on success.
                    if (tvUserDetailFocus.getText().toString().equals(getString(R.string.focus))) {
                        fetchAttentionData(0);
                    } else {
                        fetchAttentionData(1);
                    }
                }
                break;
            case R.id.fl_user_detail_chat: //聊天
                // Chat needs a logged-in user, a loaded profile and a non-blank hximId. Chatting
                // with yourself is refused.
                if (userInfos != null && friendListBean != null && !StringUtil.isBland(friendListBean.getHximId())) {
                    if (friendListBean.getHximId().equals(userInfos.getHximId())) {
                        new EaseAlertDialog(mContext, R.string.Cant_chat_with_yourself).show();
                    } else {
                        addTempChat();
                    }
                }
                break;
            case R.id.rl_user_detail_exhibition_hall: //展馆
                // Only a loaded profile whose identity is not 1 opens the exhibition hall.
                if (identity != 1 && userId > 0) {
                    startActivity(new Intent(mContext, ExhibitionHallActivity.class).putExtra("userId", userId));
                }
                break;
            case R.id.rl_user_detail_his_post: //贴吧
                // userId stays 0 until a profile has loaded, so earlier taps do nothing.
                if (userId > 0) {
                    startActivity(new Intent(mContext, UserPostActivity.class).putExtra("userId", userId));
                }
                break;
        }
    }

    private void addTempChat() {
        // Sends the profile's user id as friendId and the logged-in user's id as owerId.
        Map<String, Object> fields = new HashMap<>();
        fields.put("friendId", friendListBean.getUserId());
        fields.put("owerId", userInfos.getUserId());
        mHomeService.addTempChat(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<NewFriend>() {

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(NewFriend newFriend) {
                        // When the cached isFriend is 20, a CMD message with action
                        // "updatafriendlist" is sent to the other user. It carries the logged-in
                        // user's head URL, nickname (the phone when the nickname is blank), phone
                        // and id.
                        if (friendListBean.getIsFriend() == 20) {
                            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            cmdMsg.setChatType(EMMessage.ChatType.Chat);
                            String action = "updatafriendlist";
                            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                            cmdMsg.setTo(friendListBean.getHximId());
                            cmdMsg.setAttribute("headUrl", userInfos.getHeadUrl());
                            cmdMsg.setAttribute("isFriend", 20);
                            if (StringUtil.isBland(userInfos.getNickName()))
                                cmdMsg.setAttribute("nickName", userInfos.getPhone());
                            else {
                                cmdMsg.setAttribute("nickName", userInfos.getNickName());
                            }
                            cmdMsg.setAttribute("phone", userInfos.getPhone());
                            cmdMsg.setAttribute("userId", userInfos.getUserId());
                            cmdMsg.addBody(cmdBody);
                            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                        }
                        // The local friend table is then brought in line: a missing row is
                        // inserted with isFriend 20, and an existing row is updated with isFriend
                        // 10.
                        FriendListBean friendNewListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), friendListBean.getHximId());
                        if (friendNewListBean == null) {
                            FriendListBean friendList = new FriendListBean();
                            friendList.setHximId(friendListBean.getHximId());
                            friendList.setNickName(friendListBean.getNickName());
                            friendList.setPhone(friendListBean.getPhone());
                            friendList.setIsFriend(20);
                            friendList.setHeadUrl(friendListBean.getHeadUrl());
                            friendList.setUserId(friendListBean.getUserId());
                            FriendListDaoOpe.insertData(UIUtils.getContext(), friendList);
                        } else {
                            friendNewListBean.setHximId(friendListBean.getHximId());
                            friendNewListBean.setNickName(friendListBean.getNickName());
                            friendNewListBean.setPhone(friendListBean.getPhone());
                            friendNewListBean.setIsFriend(10);
                            friendNewListBean.setHeadUrl(friendListBean.getHeadUrl());
                            friendNewListBean.setUserId(friendListBean.getUserId());
                            FriendListDaoOpe.updateData(UIUtils.getContext(), friendNewListBean);
                        }
                        // Opens the chat screen with chatType 1 and chat_finish 1, addressed by
                        // the other user's hximId.
                        startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", 1).putExtra("chat_finish", 1).putExtra("userId", friendListBean.getHximId()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void fetchAttentionData(int type) {
        // Builds the follow request for the loaded userId. actionType and sourceType are always
        // 20, and result is 10 for type 0 and 20 otherwise.
        Map<String, Object> fields = new HashMap<>();
        fields.put("actionType", 20);
        if (type == 0) {
            fields.put("result", 10);
        } else {
            fields.put("result", 20);
        }
        fields.put("sourceId", userId);
        fields.put("sourceType", 20);
        mHomeService.getAddAction(fields)
                .compose(RxUtils.handleResult())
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
                        // On success the label is flipped: type 0 shows cancle_focuse and type 1
                        // shows focus, so the next tap sends the opposite request. Failures leave
                        // the label unchanged.
                        if (type == 0) {
                            tvUserDetailFocus.setText(getString(R.string.cancle_focuse));
                        } else {
                            tvUserDetailFocus.setText(getString(R.string.focus));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * This is called only with a non-null userInfos. Nothing happens until a profile with a
     * non-blank hximId has loaded.
     */
    private void fetchAddFriend() {
        if (friendListBean != null && !StringUtil.isBland(friendListBean.getHximId())) {
            if (userInfos.getHximId().equals(friendListBean.getHximId())) {
                new EaseAlertDialog(this, R.string.not_add_myself).show();
            } else if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(friendListBean.getHximId())) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
            } else {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                String sendingRequestText = getResources().getString(R.string.Is_sending_a_request);
                progressDialog.setMessage(sendingRequestText);
                // The dialog ignores outside touches, so it stays up until the background work
                // reports back.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // addContact is a blocking call that throws on failure, so the request and the
                // database writes run off the main thread.
                ThreadUtils.runOnShortBackThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String greeting = getResources().getString(R.string.Add_a_friend);
                            EMClient.getInstance().contactManager().addContact(friendListBean.getHximId(), greeting);
                            // An existing row is written back as read. Otherwise the loaded
                            // snapshot is inserted with isFriend set to 20, which also changes
                            // friendListBean itself.
                            FriendListBean friendList = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), friendListBean.getHximId());
                            if (FriendListDaoOpe.queryForHxId(UIUtils.getContext(), friendListBean.getHximId()) != null) {
                                FriendListDaoOpe.updateData(UIUtils.getContext(), friendList);
                            } else {
                                friendListBean.setIsFriend(20);
                                FriendListDaoOpe.insertData(UIUtils.getContext(), friendListBean);
                            }
                            // The dialog and the add-friend frame are views, so they are updated
                            // back on the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    String s1 = getResources().getString(R.string.send_successful);
                                    UIUtils.showToast(s1);
                                    flUserDetailAddFriend.setVisibility(View.GONE);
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
        }
    }

    @Override
    public void showLoading() {
        // The shared progress dialog is shown with an empty message. onStop and onDestroy also
        // dismiss it.
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    /**
     * These BaseView hooks do nothing on this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_user_detail_start:
                // Playback starts only when the post has at least one media item with a non-blank
                // URL, and only the first item's URL is passed on.
                if (postListsAll.get(position).getMediaList() != null && postListsAll.get(position).getMediaList().size() > 0 && !StringUtil.isBland(postListsAll.get(position).getMediaList().get(0).getMediaUrl())) {
                    startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("path", postListsAll.get(position).getMediaList().get(0).getMediaUrl()));
                }
                break;
        }
    }
}
