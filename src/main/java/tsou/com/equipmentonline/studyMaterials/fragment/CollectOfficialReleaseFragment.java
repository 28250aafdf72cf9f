/*
 * Shows the user's collected official releases as a paged list, with the first row of a refreshed
 * page moved into a separate header card. initData builds the adapter and header, finds the user
 * from the stored ticket and starts the first load. Pull-to-refresh and scroll-to-end both go
 * through fetchData, which asks for ten rows per page for that user. Its subscriber fills
 * studyListsAll and study, and onComplete then updates the adapter, switches refresh and load-more
 * back on and advances the page counter. Tapping a row or the header opens the detail screen with
 * that row's study id.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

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
import com.mabeijianxi.smallvideorecord2.Log;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.studyMaterials.adapter.OfficalReleaseCollectAdapter;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * 收藏我的官方发布
 */

public class CollectOfficialReleaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {
    /**
     * Views inside the header card, found in addHeadView and filled by setInitView.
     */
    ImageView photo;
    TextView title;
    TextView time;
    TextView reading;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    /**
     * 数据
     */
    private OfficalReleaseCollectAdapter userAdapter;
    /**
     * Rows shown below the header. The adapter is built on this list, and a refresh clears and
     * refills it before setNewData hands it back.
     */
    private List<VideoService.CollectOfficalRelease.ResultBean.RowsBean> studyListsAll = new ArrayList<>();
    /**
     * Page number for the next request. A refresh resets it to 1 and each completed request adds
     * one, so page 1 is followed by 2, then 3.
     */
    private int mLastIndex;
    /**
     * First row of the last refreshed page, shown in the header instead of the list; null when
     * that page was empty.
     */
    private VideoService.CollectOfficalRelease.ResultBean.RowsBean study;
    private View headView;
    /**
     * Stays null when no ticket is stored, and fetchData then shows the no-data view without
     * calling the server.
     */
    private UserInfo userInfo;
    private HomeService mHomeService;

    public CollectOfficialReleaseFragment() {
    }

    public static CollectOfficialReleaseFragment newInstance() {

        CollectOfficialReleaseFragment pageFragment = new CollectOfficialReleaseFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));
        EventBus.getDefault().unregister(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userAdapter = new OfficalReleaseCollectAdapter(studyListsAll);
        userAdapter.isFirstOnly(false);
        userAdapter.openLoadAnimation(1);
        userAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(userAdapter);
        // Must run before the header click listener below, because it creates headView.
        addHeadView();

        userAdapter.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The header is only visible while study is set (see setInitView), so a tap reads the
        // current study's id.
        headView.setOnClickListener(v -> startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("type", 1).putExtra("studyId", study.getStudyId())));
        // A blank stored ticket leaves userInfo null.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        // Until the first page arrives, the loading view fills the list and both load-more and
        // pull-to-refresh are off; onComplete turns them back on when there is something to show.
        userAdapter.setEnableLoadMore(false);
        userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // Kept so that a failed refresh can restore the page counter it overwrote.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        // Without a user there is nothing to request, so stop the spinner and show the no-data
        // view.
        if (userInfo == null) {
            swipeLayout.setRefreshing(false);
            userAdapter.setEmptyView(notDataView);
            return;
        }
        // Requests page mLastIndex with ten rows on an I/O thread. The callbacks run on the main
        // thread, where they touch the views.
        NewServiceManager.getInstance(getActivity()).getmRetrofit()
                .create(VideoService.class)
                .getCollectExchange(userInfo.getUserId(), mLastIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.CollectOfficalRelease>() {
                    // Rows of the page just received. It stays null if onNext never ran, which
                    // onComplete checks before a load-more update.
                    List<VideoService.CollectOfficalRelease.ResultBean.RowsBean> mStudies;

                    @Override
                    public void onError() {
                        // Only a refresh changed the counter, so only a refresh restores it. A
                        // failed load-more leaves the counter as it was, so the next attempt asks
                        // for the same page.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // The unbinder clears swipeLayout, so no view is touched after unbind.
                        if (swipeLayout != null)
                            if (!userAdapter.getData().isEmpty() || study != null) {
                                userAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                            } else {
                                userAdapter.setEmptyView(errorView);

                            }
                    }

                    @Override
                    public void onNext(VideoService.CollectOfficalRelease collectOfficalRelease) {
                        mStudies = collectOfficalRelease.getResult().getRows();
                        // A refresh replaces everything: the first row goes to study and the rest
                        // to studyListsAll. A load-more page is only kept in mStudies and appended
                        // in onComplete.
                        if (isRefresh) {
                            studyListsAll.clear();
                            study = null;
                            // Example: 10 rows give 1 header row and 9 list rows. With 0 rows the
                            // list stays empty and study is null.
                            for (int i = 0; i < mStudies.size(); i++) {
                                if (i > 0) {
                                    studyListsAll.add(mStudies.get(i));


                                } else {
                                    study = mStudies.get(i);
                                    // Clearing the empty view's children removes the loading view
                                    // once a first row exists.
                                    FrameLayout emptyView = (FrameLayout) userAdapter.getEmptyView();
                                    emptyView.removeAllViews();
                                }

                            }

                        }

                    }

                    @Override
                    public void onComplete() {
                        // Skipped once the views are gone, but the page counter below still
                        // advances.
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // setInitView then shows or hides the header according to study.
                                userAdapter.setNewData(studyListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                userAdapter.setEnableLoadMore(true);
                                setInitView();
                            } else if (mStudies != null) {
                                if (mStudies.size() == 0) {
                                    userAdapter.loadMoreEnd();
                                } else {
                                    userAdapter.addData(mStudies);
                                    userAdapter.loadMoreComplete();
                                }
                            }
                            swipeLayout.setEnabled(true);
                            // No list rows and no header means nothing was collected, so
                            // pull-to-refresh stays off and the no-data view is shown. Example: a
                            // refreshed page with one row puts that row in the header and leaves
                            // the list empty, yet refresh stays on because study is set.
                            if (userAdapter.getData().size() == 0 && study == null) {
                                swipeLayout.setEnabled(false);
                                userAdapter.setEmptyView(notDataView);

                            }

                        }
                        // Runs after every successful request, refresh or load-more. After a
                        // refresh of page 1, the next load-more asks for page 2.
                        mLastIndex++;
                    }
                });
    }


    private void addHeadView() {
        // Inflated against the list's parent to get layout parameters but not attached to it. The
        // adapter holds it as a header, hidden until a first row arrives.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_official_release_top, (ViewGroup) mRecyclerView.getParent(), false);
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
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    private void setInitView() {
        if (study != null) {
            headView.setVisibility(View.VISIBLE);
            title.setText(study.getTitle());
            ImageLoadUtil.display(mContext, photo, study.getHead_url());
            time.setText(study.getCreate_time());
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The loading view only replaces an empty list, so rows already shown stay visible during
        // the refresh.
        if (userAdapter.getData().isEmpty()) {
            userAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        // Paging is off during the refresh so that a load-more cannot run while the page counter
        // is being reset.
        userAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            // Pull-to-refresh is off while a page loads. onComplete turns it back on, and so does
            // onError when rows or a header are shown.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes studyListsAll, which excludes the first row held in study.
        startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("type", 1).putExtra("studyId", studyListsAll.get(position).getStudyId()));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Checked because the views may already be unbound.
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
