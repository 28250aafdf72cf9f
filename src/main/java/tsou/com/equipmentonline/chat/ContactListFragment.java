/*
 * Shows the user's friends from the local database as a list with a new-friend header row, a side
 * letter index for jumping, and pull-to-refresh. upDataUI refills the shared mLists in place from
 * the database, and the adapter displays that same list, so each later reload path (the refresh
 * gesture, the return from the new-friends screen, setUpDataUI) calls upDataUI and then
 * notifyDataSetChanged. Records with isFriend 0 or 20 are left out, and entries whose nickname
 * pinyin is "z" are placed after the sorted ones. A stored unread count drives the header badge.
 */
package tsou.com.equipmentonline.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.chat.adapter.MyFriendAdapter;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.utils.PinYinUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;
import tsou.com.equipmentonline.view.QuickIndexBar;

public class ContactListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.quickindexbar)
    QuickIndexBar quickindexbar;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    /**
     * The adapter is built on this list, so it is cleared and refilled but not replaced; a new
     * list object would not reach the adapter.
     */
    private List<FriendListBean> mLists = new ArrayList<>();
    /**
     * Holds the entries whose nickname pinyin equals "z" so they can be appended after the sorted
     * entries.
     */
    private List<FriendListBean> mNoNameLists = new ArrayList<>();
    private List<FriendListBean> friendListBeen;
    private MyFriendAdapter mAdapter;
    private LinearLayoutManager manager;
    private TextView tvNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contactlist;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs before initView, so mLists is already filled when the adapter is created with it.
        upDataUI();
    }

    private void upDataUI() {
        friendListBeen = FriendListDaoOpe.queryAll(UIUtils.getContext());
        // Both lists are emptied first so repeated reloads do not duplicate entries.
        mLists.clear();
        mNoNameLists.clear();
        for (int i = 0; i < friendListBeen.size(); i++) {
            /**跳过isFriend为0或20的记录**/
            if (friendListBeen.get(i).getIsFriend() == 0 || friendListBeen.get(i).getIsFriend() == 20)
                continue;
            // The whole pinyin string is compared with "z"; only an exact match goes to
            // mNoNameLists.
            if (PinYinUtil.getPinYin(friendListBeen.get(i).getNickName()).equals("z")) {
                FriendListBean fristBean = new FriendListBean(friendListBeen.get(i).getNickName());
                fristBean.setId(friendListBeen.get(i).getId());
                fristBean.setHeadUrl(friendListBeen.get(i).getHeadUrl());
                fristBean.setHximId(friendListBeen.get(i).getHximId());
                fristBean.setIsFriend(friendListBeen.get(i).getIsFriend());
                // A nickname that StringUtil.isBland reports is replaced by the phone number, but
                // the constructor above still receives the raw nickname.
                fristBean.setNickName(StringUtil.isBland(friendListBeen.get(i).getNickName()) ? friendListBeen.get(i).getPhone() : friendListBeen.get(i).getNickName());
                fristBean.setPhone(friendListBeen.get(i).getPhone());
                fristBean.setUserId(friendListBeen.get(i).getUserId());
                mNoNameLists.add(fristBean);
            } else {
                // Same copy as the branch above; only the destination list differs.
                FriendListBean fristBean = new FriendListBean(friendListBeen.get(i).getNickName());
                fristBean.setId(friendListBeen.get(i).getId());
                fristBean.setHeadUrl(friendListBeen.get(i).getHeadUrl());
                fristBean.setHximId(friendListBeen.get(i).getHximId());
                fristBean.setIsFriend(friendListBeen.get(i).getIsFriend());
                fristBean.setNickName(StringUtil.isBland(friendListBeen.get(i).getNickName()) ? friendListBeen.get(i).getPhone() : friendListBeen.get(i).getNickName());
                fristBean.setPhone(friendListBeen.get(i).getPhone());
                fristBean.setUserId(friendListBeen.get(i).getUserId());
                mLists.add(fristBean);
            }
        }
        // Sorting happens before the append, so with entries A, B (pinyin "z") and C, mLists ends
        // as A and C in FriendListBean's own order, then B.
        Collections.sort(mLists);
        mLists.addAll(mNoNameLists);
        // The null check covers calls made after onDestroyView has cleared the binding; setting
        // false stops the spinner that the pull gesture started.
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    protected void initView(View mView) {
        manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        // The adapter shares mLists itself, which is why the reload methods only need
        // notifyDataSetChanged.
        mAdapter = new MyFriendAdapter(mLists);
        mAdapter.isFirstOnly(false);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        mRecyclerView.setAdapter(mAdapter);
        /***添加头部布局***/
        addHeadView();

        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    private void addHeadView() {
        // The header becomes adapter position 0, so list index i shows at position i + 1, which
        // the letter jump below accounts for.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_contactlist_top, (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = (TextView) headView.findViewById(R.id.tv_comtact_title);
        title.setVisibility(View.GONE);
        TextView name = (TextView) headView.findViewById(R.id.tv_contanct_top_context);
        name.setText(getString(R.string.new_friend));
        tvNum = (TextView) headView.findViewById(R.id.tv_number);
        // The badge shows the stored unread count, 0 when nothing is stored, and is hidden when
        // the count is 0.
        Integer num = (Integer) SPUtils.get(UIUtils.getContext(), "unread_address_lable_count", 0);
        if (num == 0) tvNum.setVisibility(View.GONE);
        else {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(String.valueOf(num));
        }
        mAdapter.addHeaderView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult reloads the list and badge on
                // return.
                startActivityForResult(new Intent(mContext, NewFriendsMsgActivity.class), AppResult.ADD_FRIEND_SUCCESS);
            }
        });
    }

    /**
     * Public so a host can push a new count; before addHeadView has run, tvNum is null and the
     * call does nothing.
     */
    public void setRefresh(int num) {
        if (tvNum != null) {
            if (num == 0) tvNum.setVisibility(View.GONE);
            else {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        quickindexbar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                // 显示当前选中的字母
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(letter);

                // Stops at the first entry whose pinyin starts with the letter or with "z",
                // whichever comes first. For example, with entries an, li, mo and letter "m", it
                // scrolls to position 3 (index 2 plus 1 for the header). When nothing matches, the
                // list stays where it is.
                for (int i = 0; i < mLists.size(); i++) {
                    if (TextUtils.equals("" + mLists.get(i).pinyin.charAt(0), "z")) {
                        UIUtils.MoveToPosition(manager, mRecyclerView, i + 1);
                        break;
                    } else if (TextUtils.equals("" + mLists.get(i).pinyin.charAt(0), letter)) {
                        UIUtils.MoveToPosition(manager, mRecyclerView, i + 1);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                // 隐藏显示的字母
                tvTips.setVisibility(View.GONE);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries without a chat id are not opened; otherwise the chat screen gets
                // chatType 1 and the entry's hxim id as userId.
                if (!StringUtil.isBland(mLists.get(position).getHximId()))
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", mLists.get(position).getHximId()));
            }
        });
        // The gesture calls this fragment's onRefresh below.
        swipeLayout.setOnRefreshListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so a return from any screen started by this
        // fragment refreshes the list.
        upDataUI();
        mAdapter.notifyDataSetChanged();
        // The badge is re-read from storage because the new-friends screen may have changed the
        // count.
        setRefresh((Integer) SPUtils.get(UIUtils.getContext(), "unread_address_lable_count", 0));
    }

    /**
     * Public hook for outside callers to reload the list from the database.
     */
    public void setUpDataUI() {
        upDataUI();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        // This also overrides BaseFragment.onRefresh, so taps on its empty or error views would
        // reload the same way; upDataUI ends the spinner.
        upDataUI();
        mAdapter.notifyDataSetChanged();
    }
}
