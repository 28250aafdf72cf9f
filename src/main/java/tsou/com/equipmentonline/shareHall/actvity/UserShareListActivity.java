/*
 * Lists one user's shared equipment, asking for 10 rows per page, with pull-to-refresh and
 * load-more at the list end; a tapped row opens ShareInfoActivity. initView reads the user id and
 * name from the launch extras, wires the adapter and listeners, then loads the first page. Refresh
 * and load-more both go through getDate, which moves the page counter, fetches that page and
 * either replaces or appends rows in rowsBeans. While one kind of load runs the other is switched
 * off, and it is switched back on when the response or error arrives.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.shareHall.adapter.UserShareListAdapter;
import tsou.com.equipmentonline.utils.UIUtils;

public class UserShareListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    /**
     * User id from the ID extra; it is 0 when the extra is missing.
     */
    private long id;
    private ShareHall shareHall;
    private UserInfo userInfo;

    public static void launch(Activity activity, long user, String name) {
        Intent intent = new Intent(activity, UserShareListActivity.class);
        intent.putExtra("ID", user);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initView() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getLongExtra("ID", 0);
        String name = getIntent().getStringExtra("name");
        setTitleText(name + "的装备");

        listAdapter = new UserShareListAdapter(rowsBeans);
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeLayout.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the end of the list comes into view.
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        listAdapter.setOnItemClickListener(this);
        shareHall = NewServiceManager.getInstance(mContext).getmRetrofit().create(ShareHall.class);
        getDate(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes rowsBeans, the list the adapter was given. The numeric id is turned
        // into the String that ShareInfoActivity.launch expects.
        ShareInfoActivity.launch(this, "" + rowsBeans.get(position).getId());
    }

    @Override
    public void onLoadMoreRequested() {
        // Turning off pull-to-refresh while a next page loads stops a refresh from resetting page
        // mid-request. The null check skips the work once the views have been unbound.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            getDate(true);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh for the same reason, and turned back on in
        // onNext or onError.
        listAdapter.setEnableLoadMore(false);
        getDate(false);
    }

    int page = 1;

    public void getDate(boolean isMore) {
        // previousPage lets onError roll the counter back. For example, at page 2 a load-more asks
        // for page 3; if it fails, page returns to 2, so the next try asks for 3 again. A refresh
        // always asks for page 1.
        final int previousPage = page;
        if (isMore)
            page++;
        else
            page = 1;

        shareHall.getUserShareList(id, page, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ShareHall.UserShare>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ShareHall.UserShare>() {
                    @Override
                    public void onError() {
                        // Besides the rollback, both loading modes are re-enabled, so the user can
                        // retry either way.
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
                    public void onNext(ShareHall.UserShare shareHall) {
                        // Returns early when the views have been unbound, because every step below
                        // touches them.
                        if (swipeLayout == null)
                            return;
                        // A refresh replaces the whole list and a next page is appended. An empty
                        // next page marks the end, so the adapter stops asking for more.
                        if (!isMore) {
                            rowsBeans.clear();
                            rowsBeans.addAll(shareHall.getResult().getRows());
                            listAdapter.setNewData(rowsBeans);
                            swipeLayout.setRefreshing(false);
                            listAdapter.setEnableLoadMore(true);
                        } else {
                            if (shareHall.getResult().getRows().size() == 0) {
                                listAdapter.loadMoreEnd();
                            } else {
                                listAdapter.addData(shareHall.getResult().getRows());
                                listAdapter.loadMoreComplete();
                            }
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        swipeLayout.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        // Fewer than 10 rows in total means the first page was not full, so no
                        // further page is requested. For example, a first page of 7 rows ends
                        // loading at once.
                        if (rowsBeans.size() < 10) {
                            listAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private UserShareListAdapter listAdapter;
    private ArrayList<ShareHall.UserShare.ResultBean.RowsBean> rowsBeans = new ArrayList<>();
}
