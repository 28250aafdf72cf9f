/*
 * Shows a paged list of study items loaded from HomeService with publishType 10 and 10 items per
 * page, putting the first item of each refresh in a header view and the rest in the RecyclerView.
 * initData builds the adapter and header and starts the first refresh. initListener then wires
 * pull-to-refresh, load-more and the click handlers, so it needs userAdapter and headView to exist
 * already. fetchData and its callbacks share three fields: mLastIndex (the next page number),
 * studyListsAll (the list rows) and study (the header item). A refresh resets the page to 1, and
 * each completed request moves it forward by one.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.adapter.OfficalReleaseAdapter;
import tsou.com.equipmentonline.home.bean.Study;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * 官网发布页
 */
public class OfficialReleaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener ,
        BaseQuickAdapter.RequestLoadMoreListener ,BaseQuickAdapter.OnItemClickListener , BaseView {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    private OfficalReleaseAdapter userAdapter;
    /**
     * Holds the list rows only, never the header item; onItemClick indexes into it by position.
     */
    private List<Study> studyListsAll = new ArrayList<>();
    /**
     * Next page to request. It starts at 0 but is set to 1 before the first request, because that
     * request is always a refresh.
     */
    private int mLastIndex;
    private HomeService mHomeService;
    private View headView;
    /**
     * The first item of the latest refresh, shown in the header. It stays null until a refresh
     * returns at least one item.
     */
    private Study study;
    private TextView title;
    private ImageView photo;
    private TextView time;
    private TextView reading;

    public static OfficialReleaseFragment newInstance(){
        OfficialReleaseFragment pageFragment = new OfficialReleaseFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty,
                getString(R.string.the_server_did_not_return_data));
        EventBus.getDefault().unregister(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userAdapter = new OfficalReleaseAdapter(studyListsAll);
        userAdapter.isFirstOnly(false);
        userAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        userAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userAdapter);

        // Must follow the adapter's creation, since the header is added to userAdapter.
        addHeadView();
        // Load-more and swipe stay off until the first request ends, and the loading layout fills
        // the empty view meanwhile.
        userAdapter.setEnableLoadMore(false);
        userAdapter.setEmptyView(R.layout.loading_view,
                (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }
    /**
     * Example: a refresh requests page 1 and onComplete raises mLastIndex to 2, so the next
     * load-more requests page 2 and then advances it to 3.
     */
    private void fetchData(final boolean isRefresh){
        // Saved so that a failed refresh can put the page counter back to where it was.
        final int previousIndex = mLastIndex;

        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("publishType", 10);
        fields.put("pageSize", 10);

        // hideLoading runs after every success or error, and the lifecycle binding ties the
        // request to this fragment.
        mHomeService.getStudyList(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(disposable -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<Study>>() {

                    // Keeps the last batch so onComplete can append it or detect an empty page.
                    private List<Study> mStudies;

                    @Override
                    public void onError() {
                        // Only a refresh changes mLastIndex before the request, so only a refresh
                        // needs restoring; a failed load-more never increments it.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (swipeLayout != null){
                            // An error view appears only when nothing at all is shown; otherwise
                            // the load-more footer is marked failed and both gestures are
                            // re-enabled for a retry.
                            if (userAdapter.getData().isEmpty() && study == null) {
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
                    public void onNext(List<Study> studies) {
                        mStudies = studies;
                        // Only refresh results are handled here; load-more batches are appended in
                        // onComplete.
                        if (isRefresh){
                            studyListsAll.clear();
                            for (int i=0; i<mStudies.size();i++){
                                // Example: 10 items give study = item 0 and 9 list rows. An empty
                                // response leaves study unchanged and the list empty.
                                if (i>0) {
                                    studyListsAll.add(mStudies.get(i));
                                }else {
                                    study = mStudies.get(i);
                                    FrameLayout emptyView = (FrameLayout) userAdapter.getEmptyView();
                                    // Clearing the empty view's children removes the loading
                                    // layout once data has arrived.
                                    emptyView.removeAllViews();
                                }
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                userAdapter.setNewData(studyListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                                setInitView();
                            }else {
                                swipeLayout.setEnabled(true);
                                // A load-more that returns an empty batch ends paging; a non-empty
                                // batch is appended.
                                if (mStudies != null) {
                                    if (mStudies.size() == 0) {
                                        userAdapter.loadMoreEnd();
                                    } else {
                                        userAdapter.addData(mStudies);
                                        userAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // With no rows and no header item, swipe is turned off and the no-data
                            // view shown.
                            if (userAdapter.getData().size() == 0 && study == null){
                                swipeLayout.setEnabled(false);
                                userAdapter.setEmptyView(notDataView);
                            }
                        }
                            // Runs even if the views are already unbound, so the page counter
                            // still advances.
                            mLastIndex++;
                    }
                });
    }

    private void addHeadView() {
        // The header is inflated against the list's parent without attaching it, then hidden until
        // setInitView fills it.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_official_release_top,(ViewGroup)
                mRecyclerView.getParent(), false);

        title = (TextView) headView.findViewById(R.id.tv_official_release_top);
        photo = (ImageView) headView.findViewById(R.id.iv_official_release_top);
        time = (TextView) headView.findViewById(R.id.tv_official_release_top_time);
        reading = (TextView) headView.findViewById(R.id.tv_official_release_top_reading);

        userAdapter.addHeaderView(headView);
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View view) {
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63,81,181));
    }
    private void setInitView(){
        // Does nothing until a refresh has supplied a header item. The read count is formatted
        // through the R.string.reading pattern.
        if (study != null) {
            headView.setVisibility(View.VISIBLE);
            title.setText(study.getTitle());
            ImageLoadUtil.display(mContext, photo, study.getHeadUrl());
            time.setText(study.getCreateTime());
            reading.setText(String.format(Locale.getDefault(), mContext.getString(R.string.reading), study.getReadTotal()));
        }
    }
    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userAdapter.setOnItemClickListener(this);

        // Only reachable once the header is visible, which needs study to be non-null.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InformationDetailActivity.class)
                        .putExtra("type",1)
                        .putExtra("studyId",study.getStudyId()));
            }
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Also re-enables load-more after every request, which undoes the disabling done in
        // onRefresh.
        if (swipeLayout != null){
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
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The loading layout is shown only when there are no rows, so a refresh keeps existing
        // rows visible.
        if (userAdapter.getData().isEmpty()) {
            userAdapter.setEmptyView(R.layout.loading_view,
                    (ViewGroup) mRecyclerView.getParent());
        }
        userAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Swipe is turned off so a refresh can't start during a load-more; onComplete or onError
        // turns it back on. The null check skips fetching after the views are unbound.
        if(swipeLayout != null){
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used as an index into studyListsAll, which holds only the list rows.
        startActivity(new Intent(mContext, InformationDetailActivity.class)
                .putExtra("type",1)
                .putExtra("studyId",studyListsAll.get(position).getStudyId()));
    }
}
