/*
 * Shows the current user's collected study materials as a paged list with pull-to-refresh.
 * initView finds the user from the stored ticket, attaches MaterialsAdapter over rowsBeans,
 * registers the fragment for refresh, load-more and item clicks, builds the StudyMaterials service
 * and fetches page 1. getDate requests a page of 10 rows on the IO scheduler and handles the
 * result on the main thread: a refresh replaces the list and a load-more appends to it. onRefresh
 * and onLoadMoreRequested each turn off the other gesture until a response or an error turns it
 * back on.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

import android.content.Intent;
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
import tsou.com.equipmentonline.net.StudyMaterials;
import tsou.com.equipmentonline.net.StudyMaterials.MaterialsListBean;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.studyMaterials.activity.OfficeViewActivity;
import tsou.com.equipmentonline.studyMaterials.activity.PDFActivity;
import tsou.com.equipmentonline.studyMaterials.activity.TxtActivity;
import tsou.com.equipmentonline.studyMaterials.adapter.MaterialsAdapter;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class CollectMaterialsFragment extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener
        ,BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener,BaseView {

    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    private MaterialsAdapter materialsAdapter;
    ArrayList<MaterialsListBean.ResultBean.RowsBean> rowsBeans = new ArrayList<>();
    private StudyMaterials materialsService;
    private UserInfo userInfo;
    public static CollectMaterialsFragment newInstance() {
        CollectMaterialsFragment pageFragment = new CollectMaterialsFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        String ticket_str = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // getDate reads userInfo's id, so loading needs a stored ticket that passes this check.
        if (!StringUtil.isBland(ticket_str)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket_str);
            Log.e("info",userInfo.getNickName()+userInfo.getUserId());
        }
        materialsAdapter = new MaterialsAdapter(rowsBeans);
        mRecyclerView.setAdapter(materialsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        materialsAdapter.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        materialsAdapter.setOnItemClickListener(this);
         materialsService = NewServiceManager.getInstance(getActivity())
                .getmRetrofit().create(StudyMaterials.class);
        getDate(false);
    }
    /**
     * 1-based number of the last page requested; each request asks for 10 rows.
     */
    int page = 1;
    private void getDate(boolean isMore) {
        // Saved so a failed request rolls the counter back. At page 3 a load-more moves it to 4;
        // on error it returns to 3, so the next load-more asks for page 4 again.
        final int previousPage = page;

        if(isMore){
            page ++;
        }else{
            page = 1;
        }
        materialsService.getMaterialsCollection(userInfo.getUserId(),page,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ErrorHandleSubscriber<MaterialsListBean>() {
                            @Override
                            public void onError() {
                                page = previousPage;
                                // swipeLayout is nulled when the views are unbound, so this check
                                // skips view updates for a response that arrives after that.
                                if (swipeLayout != null) {
                                    materialsAdapter.loadMoreFail();
                                    swipeLayout.setEnabled(true);
                                    swipeLayout.setRefreshing(false);
                                    materialsAdapter.setEnableLoadMore(true);
                                }
                            }

                            @Override
                            public void onNext(MaterialsListBean materialsListBean) {
                                MaterialsListBean.ResultBean result = materialsListBean.getResult();

                                // On a refresh the list is cleared and refilled from the response,
                                // and left empty when result or rows is null. It is then handed to
                                // the adapter, and load-more is turned back on after onRefresh
                                // turned it off.
                                if (!isMore) {
                                    rowsBeans.clear();
                                    if (result != null && result.getRows() != null)
                                        rowsBeans.addAll(result.getRows());
                                    materialsAdapter.setNewData(rowsBeans);
                                    if (swipeLayout != null) swipeLayout.setRefreshing(false);
                                    materialsAdapter.setEnableLoadMore(true);
                                } else {
                                    // On a load-more, an empty page tells the adapter nothing
                                    // further is left; otherwise the rows are appended and the
                                    // adapter is told this load finished.
                                    if (result.getRows().size() == 0) {
                                        materialsAdapter.loadMoreEnd();
                                    } else {
                                        materialsAdapter.addData(result.getRows());
                                        materialsAdapter.loadMoreComplete();
                                    }
                                }
                                // Both branches end by stopping the refresh indicator and
                                // re-enabling swipe, which onLoadMoreRequested disabled.
                                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                                if (swipeLayout != null) {
                                    swipeLayout.setEnabled(true);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Fewer than 10 rows in rowsBeans means the list holds less than
                                // one full page, so load-more is ended; a refresh that returns 7
                                // rows therefore offers no load-more.
                                if (rowsBeans.size() < 10){
                                    materialsAdapter.loadMoreEnd();
                                }
                            }
                        }
                );
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's type picks the viewer: 1 opens TxtActivity, 3 opens PDFActivity, and every
        // other type, including 2, 4 and 5, opens OfficeViewActivity. Each viewer gets the row's
        // id.
        MaterialsListBean.ResultBean.RowsBean rowsBean = rowsBeans.get(position);
        if (rowsBean.getType() == 1) {
            TxtActivity.launch(getActivity(), rowsBean.getId());
        } else if (rowsBean.getType() == 3) {
            PDFActivity.launch(getActivity(), rowsBean.getId());
        } else {
            OfficeViewActivity.launch(getActivity(), rowsBean.getId());
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays off until onNext or onError turns it back on, so a load-more and a
        // refresh don't overlap.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            getDate(true);
        }
    }
    @Override
    public void onRefresh() {
        // Load-more stays off during a refresh so that an appended page cannot land in the list
        // being rebuilt; onNext's refresh branch or onError turns it back on.
        materialsAdapter.setEnableLoadMore(false);
        getDate(false);
    }

    /**
     * The BaseView callbacks are empty here; progress shows only through the swipe indicator and
     * the adapter's load-more state.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
