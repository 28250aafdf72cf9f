/*
 * Shows the signed-in user's own shared items in a paged list with pull-to-refresh and load-more,
 * and falls back to an explanatory text when the list is empty. initView sets the HTML empty-state
 * text, looks up the local user from the stored ticket, and wires UserShareListAdapter and the
 * Retrofit ShareHall service before loading page 1. getDate drives both refresh and load-more
 * through a shared page counter. onComplete decides whether the list or the empty text is visible.
 * Tapping a row opens that share's detail screen.
 */
package tsou.com.equipmentonline.shareHall.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;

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
import tsou.com.equipmentonline.shareHall.actvity.ShareInfoActivity;
import tsou.com.equipmentonline.shareHall.adapter.UserShareListAdapter;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class MyShareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private ArrayList<ShareHall.UserShare.ResultBean.RowsBean> rowsBeans = new ArrayList<>();

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_fragment_my_share_null)
    TextView tvNull;

    private ShareHall shareHall;
    private UserShareListAdapter listAdapter;
    private UserInfo userInfo;

    public static MyShareFragment newInstance() {
        MyShareFragment pageFragment = new MyShareFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_share_hall;
    }

    @Override
    protected void initView(View view) {

        String html = "\"展厅\"给用户提供了一个移动式电子化装备仓库，点击<font color='#FF0000'><big>\"添加\"</big></font>即可将自己仓库中的重要装备信息录入并保存到云平台，随时随地掌握装备情况。<br><br><br>共享展厅的内容，又能让同行用户对装备信息实时参考和借鉴，共享装备采购、使用和维护经验，共享专业队伍装备配置要求和经验。";
        // Html.fromHtml renders the font and big tags as coloured, enlarged text and each br tag
        // as a line break inside the TextView.
        tvNull.setText(Html.fromHtml(html));

        // userInfo is only filled when a ticket is stored, and getDate reads its user id on every
        // request.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)){
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(),ticket);
            Log.e("info",userInfo.getNickName()+userInfo.getUserId());
        }
        listAdapter = new UserShareListAdapter(rowsBeans);
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        swipeLayout.setOnRefreshListener(this);

        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        listAdapter.setOnItemClickListener(this);

        // The service has to exist before the first getDate call below.
        shareHall = NewServiceManager.getInstance(mContext).getmRetrofit().create(ShareHall.class);
        getDate(false);
    }


    @Override
    public void onLoadMoreRequested() {
        // A null swipeLayout means the view was unbound. Otherwise the swipe is disabled so a
        // refresh cannot start while the next page loads.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            getDate(true);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is paused during a full reload and turned back on in onNext or onError.
        listAdapter.setEnableLoadMore(false);
        getDate(false);
    }

    /**
     * 1-based page counter shared by refresh and load-more; each request asks for 10 rows.
     */
    int page = 1;
    public void getDate(boolean isMore) {
        // Saved so a failed request can restore the counter. For example, at page 2 a load-more
        // makes it 3, and an error returns it to 2.
        final int previousPage = page;
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        shareHall.getUserShareList(userInfo.getUserId(),page,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<ShareHall.UserShare>() {
                               @Override
                               public void onError() {
                                   // Resets paging and both gestures and marks the load-more
                                   // attempt as failed. The failure toast is shown even when the
                                   // view is gone.
                                   page = previousPage;
                                   if (swipeLayout != null) {
                                       swipeLayout.setEnabled(true);
                                       listAdapter.loadMoreFail();
                                       swipeLayout.setRefreshing(false);
                                       listAdapter.setEnableLoadMore(true);
                                   }
                                   UIUtils.showToast("加载失败");
                               }

                               @Override
                               public void onNext(ShareHall.UserShare userShare) {
                                   // This path updates the backing list and adapter even after
                                   // unbind; only the swipe layout calls are guarded.
                                   if (!isMore) {
                                       rowsBeans.clear();
                                       rowsBeans.addAll(userShare.getResult().getRows());
                                       listAdapter.setNewData(rowsBeans);
                                       if (swipeLayout != null) {
                                           swipeLayout.setRefreshing(false);
                                       }
                                       listAdapter.setEnableLoadMore(true);
                                   } else {
                                       // An empty page ends load-more; a non-empty page is
                                       // appended.
                                       if (userShare.getResult().getRows().size() == 0) {
                                           listAdapter.loadMoreEnd();

                                       } else {
                                           listAdapter.addData(userShare.getResult().getRows());
                                           listAdapter.loadMoreComplete();
                                       }
                                   }
                                   // Re-enables the swipe that onLoadMoreRequested disabled and
                                   // clears any refresh spinner.
                                   if (swipeLayout != null) {
                                       swipeLayout.setEnabled(true);
                                       if (swipeLayout.isRefreshing()){
                                           swipeLayout.setRefreshing(false);
                                       }
                                   }
                               }

                               @Override
                               public void onComplete() {
                                   // A list shorter than one page of 10 ends load-more straight
                                   // away.
                                   if (rowsBeans.size() < 10) {
                                       listAdapter.loadMoreEnd();
                                   }

                                   // The visibility toggles need both views, so nothing more
                                   // happens after unbind.
                                   if (swipeLayout == null || tvNull == null) {
                                       return;
                                   }
                                   // The empty text and the list are shown in turn: zero rows
                                   // shows only the text, and any rows show only the list.
                                   if (rowsBeans.size() == 0){
                                       tvNull.setVisibility(View.VISIBLE);
                                       swipeLayout.setVisibility(View.GONE);
                                   }else {
                                       tvNull.setVisibility(View.GONE);
                                       swipeLayout.setVisibility(View.VISIBLE);
                                   }


                               }
                           }
                );
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The share id is turned into a string before it is passed to the detail screen.
        ShareInfoActivity.launch(getActivity(),""+rowsBeans.get(position).getId());
    }
}
