/*
 * Shows a paged list of the users the signed-in user follows, with pull-to-refresh and load-more.
 * initView looks up the local user record from the stored ticket, wires FollowListAdapter, creates
 * the Retrofit ShareHall service and fetches page 1. getDate is the single fetch path for both
 * refresh and load-more: it moves the shared page counter, runs the request on an IO thread and
 * handles results on the main thread. Each kind of load switches the other gesture off while it
 * runs. Tapping a row opens that user's share list.
 */
package tsou.com.equipmentonline.shareHall.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.shareHall.actvity.UserShareListActivity;
import tsou.com.equipmentonline.shareHall.adapter.FollowListAdapter;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class FollowListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Backing list handed to the adapter; onItemClick reads the tapped row from it by position.
     */
    private ArrayList<ShareHall.User.ResultBean.RowsBean> rowsBeans = new ArrayList<>();

    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private ShareHall shareHall;
    private FollowListAdapter listAdapter;
    private UserInfo userInfo;

    public static FollowListFragment newInstance() {
        FollowListFragment pageFragment = new FollowListFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);

        // userInfo is only set when a ticket is stored, and getDate reads its user id for every
        // request.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)){
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(),ticket);
            Log.e("info",userInfo.getNickName()+userInfo.getUserId());
        }
        listAdapter = new FollowListAdapter(rowsBeans);
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        swipeLayout.setOnRefreshListener(this);

        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        listAdapter.setOnItemClickListener(this);

        // The service has to exist before getDate runs, so it is created just before the first
        // fetch.
        shareHall = NewServiceManager.getInstance(mContext).getmRetrofit().create(ShareHall.class);
        getDate(false);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The user id arrives as a string and is parsed to a long for the launch; the nickname is
        // passed along with it.
        UserShareListActivity.launch(getActivity(),Long.parseLong(rowsBeans.get(position).getUser_id()),rowsBeans.get(position).getNick_name());
    }

    @Override
    public void onLoadMoreRequested() {
        // After unbind, swipeLayout is null, so load-more requests that arrive once the view is
        // gone do nothing. Disabling the swipe stops a refresh from starting while the next page
        // loads.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            getDate(true);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is paused so reaching the bottom cannot append a page while page 1 is
        // reloading; onNext turns it back on.
        listAdapter.setEnableLoadMore(false);
        getDate(false);
    }

    /**
     * Current 1-based page number, shared by refresh and load-more; every request asks for 10
     * rows.
     */
    int page = 1;
    public void getDate(boolean isMore) {
        // Saved so a failed request can restore the counter. For example, at page 3 a load-more
        // moves it to 4, an error puts it back to 3, and the next attempt asks for 4 again.
        final int previousPage = page;
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        shareHall.getFollowList(userInfo.getUserId(),page,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<ShareHall.User>() {
                               @Override
                               public void onError() {
                                   // Restores paging and both gestures and marks the load-more
                                   // attempt as failed, then shows a failure toast.
                                   page = previousPage;
                                   if (swipeLayout != null) {
                                       listAdapter.loadMoreFail();
                                       swipeLayout.setRefreshing(false);
                                       listAdapter.setEnableLoadMore(true);
                                       swipeLayout.setEnabled(true);
                                   }
                                   UIUtils.showToast("加载失败");
                               }

                               @Override
                               public void onNext(ShareHall.User user) {
                                   // Results that arrive after the view is unbound are dropped.
                                   if (swipeLayout == null) {
                                       return;
                                   }
                                   // A refresh replaces the list contents. A load-more appends the
                                   // new rows, and an empty page ends load-more.
                                   if (!isMore) {
                                       rowsBeans.clear();
                                       rowsBeans.addAll(user.getResult().getRows());
                                       listAdapter.setNewData(rowsBeans);
                                       swipeLayout.setRefreshing(false);
                                       listAdapter.setEnableLoadMore(true);
                                   } else {
                                       if (user.getResult().getRows().size() == 0) {
                                           listAdapter.loadMoreEnd();

                                       } else {
                                           listAdapter.addData(user.getResult().getRows());
                                           listAdapter.loadMoreComplete();
                                       }
                                   }
                                   // Clears any refresh spinner and re-enables the swipe that
                                   // onLoadMoreRequested disabled.
                                   if (swipeLayout.isRefreshing()){
                                       swipeLayout.setRefreshing(false);
                                   }
                                   swipeLayout.setEnabled(true);
                               }

                               @Override
                               public void onComplete() {
                                   // A list shorter than one full page of 10 also ends load-more.
                                   // For example, a first page of 7 rows is marked as the end at
                                   // once.
                                   if (rowsBeans.size() < 10) {
                                       listAdapter.loadMoreEnd();
                                   }

                               }
                           }
                );
    }
}
