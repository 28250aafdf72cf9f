/*
 * Shows a paged list of items for a type id taken from the fragment's arguments, with the first
 * item of each refreshed page pulled out into a separate header card. initData builds the adapter
 * and the header, then starts a refresh. Pull-to-refresh and reaching the end of the list both
 * call fetchData, and its subscriber fills homeListsAll and homeTop and advances mLastIndex. The
 * request callbacks and the listeners share mLastIndex, homeTop, and the on/off state of the swipe
 * layout and of load-more. initListener dereferences homeAdapter and headView, so it depends on
 * initData having run first.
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

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.adapter.HomeAdapter;
import tsou.com.equipmentonline.home.bean.Home;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class ConsultingTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseView {
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    /**
     * Views inside the header card, looked up once in addHeadView and filled by setInitView.
     */
    private TextView title;
    private ImageView photo;
    private TextView source;
    private TextView comments;
    private TextView focus;

    private HomeAdapter homeAdapter;
    private List<Home> homeListsAll = new ArrayList<>();
    /**
     * Page number for the next request: it is set to 1 on refresh, and each completed request adds
     * one.
     */
    private int mLastIndex;
    private HomeService mHomeService;
    private View headView;
    private long mTypeId;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Bundle.getLong returns 0 when the key is absent, and getArguments must not be null here,
        // so the fragment has to be created with an arguments bundle.
        mTypeId = getArguments().getLong("typeId");

        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        setEmptyAndErrorView(mContext, mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));

        homeListsAll.clear();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        homeAdapter = new HomeAdapter(homeListsAll);
        homeAdapter.isFirstOnly(false);
        homeAdapter.openLoadAnimation(1);
        homeAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(homeAdapter);
        // addHeadView calls into homeAdapter, so it has to come after the adapter is built.
        addHeadView();

        // Until the first page arrives, load-more and pull-to-refresh stay off and a loading
        // layout fills the empty view.
        homeAdapter.setEnableLoadMore(false);
        homeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    /**
     * First item of the latest refreshed page, shown in the header instead of as a row; it is null
     * when the last successful refresh returned nothing.
     */
    private Home homeTop;

    private void fetchData(boolean isRefresh) {
        // Kept so that a failed refresh can restore the page number. With pages 1 and 2 loaded,
        // mLastIndex is 3; a refresh sets it to 1, and on error it goes back to 3, so the next
        // load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        // The request asks for 10 items of page mLastIndex, filtered by the type id.
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("typeId", mTypeId);
        fields.put("pageSize", 10);

        mHomeService.getHomeList(fields).compose(RxUtils.<List<Home>>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<List<Home>>bindToLifecycle(ConsultingTypeFragment.this))
                .subscribe(new ErrorHandleSubscriber<List<Home>>() {
                    private List<Home> mHomes;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // swipeLayout is null once the views are unbound, so a late error changes
                        // nothing on screen.
                        if (swipeLayout != null) {
                            // With neither rows nor a header item, the error view replaces the
                            // list. Otherwise the footer shows a failed load-more and both
                            // gestures are re-enabled; a failed load-more leaves mLastIndex alone,
                            // so a retry asks for the same page.
                            if (homeAdapter.getData().isEmpty() && homeTop == null) {
                                homeAdapter.setEmptyView(errorView);
                            } else {
                                homeAdapter.loadMoreFail();
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setEnabled(true);
                                homeAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Home> homes) {
                        mHomes = homes;
                        // Only a refresh is split here: item 0 becomes homeTop and the rest go
                        // into homeListsAll, so a page of 10 gives one header and 9 rows. A
                        // load-more page is kept whole in mHomes and appended in onComplete.
                        if (isRefresh) {
                            homeListsAll.clear();
                            homeTop = null;
                            for (int i = 0; i < mHomes.size(); i++) {
                                //不是头部
                                if (i > 0) {
                                    homeListsAll.add(mHomes.get(i));
                                } else {//是头部
                                    homeTop = mHomes.get(i);
                                    // Clears the children of the adapter's empty-view container so
                                    // the loading layout does not linger once a header item
                                    // exists.
                                    FrameLayout emptyView = (FrameLayout) homeAdapter.getEmptyView();
                                    emptyView.removeAllViews();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            // After a refresh, the adapter gets the rebuilt list and setInitView
                            // fills or hides the header card.
                            if (isRefresh) {
                                homeAdapter.setNewData(homeListsAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                homeAdapter.setEnableLoadMore(true);
                                setInitView();
                            } else {
                                if (mHomes != null) {
                                    // An empty load-more page marks the end of the list; the page
                                    // counter below still moves on.
                                    if (mHomes.size() == 0) {
                                        homeAdapter.loadMoreEnd();
                                    } else {
                                        homeAdapter.addData(mHomes);
                                        homeAdapter.loadMoreComplete();
                                    }
                                }
                                swipeLayout.setEnabled(true);
                            }
                            // If there are no rows and no header item after the request,
                            // pull-to-refresh is turned off and notDataView is shown.
                            if (homeAdapter.getData().size() == 0 && homeTop == null) {
                                swipeLayout.setEnabled(false);
                                homeAdapter.setEmptyView(notDataView);
                            }
                        }
                        // This runs even when the views are gone. After a refresh it becomes 2, so
                        // the next load-more asks for page 2.
                        mLastIndex += 1;
                    }
                });
    }

    /**
     * Shows the header card only while homeTop is set. The comment and follow counts are printed
     * as plain integers, and the source line uses the R.string.source format.
     */
    private void setInitView() {
        if (homeTop != null) {
            headView.setVisibility(View.VISIBLE);
            title.setText(homeTop.getTitle());
            ImageLoadUtil.display(mContext, photo, homeTop.getHeadUrl());
            source.setText(String.format(Locale.getDefault(), mContext.getString(R.string.source), homeTop.getOrigin()));
            comments.setText(String.format(Locale.getDefault(), "%d", homeTop.getEvaluateTotal()));
            focus.setText(String.format(Locale.getDefault(), "%d", homeTop.getCollectionTotal()));
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    private void addHeadView() {
        // Inflated against the list's parent without being attached, then added as the adapter
        // header; setInitView sets its visibility after each refresh.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_information_top, (ViewGroup) mRecyclerView.getParent(), false);
        title = (TextView) headView.findViewById(R.id.tv_list_home_title);
        photo = (ImageView) headView.findViewById(R.id.iv_list_home_photo);
        source = (TextView) headView.findViewById(R.id.tv_list_home_source);
        comments = (TextView) headView.findViewById(R.id.tv_list_home_comments);
        focus = (TextView) headView.findViewById(R.id.tv_list_home_focus);


        homeAdapter.addHeaderView(headView);
    }

    @Override
    protected void initView(View view) {
        // The shared list layout's toolbar is hidden for this fragment.
        toolBar.setVisibility(View.GONE);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));

    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        homeAdapter.setOnLoadMoreListener(this, mRecyclerView);
        homeAdapter.setOnItemClickListener(this);

        // Tappable only while the header is visible, which setInitView allows only when homeTop is
        // non-null.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InformationDetailActivity.class)
                        .putExtra("informationId", homeTop.getInformationId())
                );
            }
        });
    }

    @Override
    public void onRefresh() {
        // The loading layout comes back only when there are no rows, and load-more is switched off
        // so it cannot run during the refresh.
        if (homeAdapter.getData().isEmpty()) {
            homeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        homeAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // fetchData only starts an asynchronous request, so pull-to-refresh is re-enabled when the
        // page arrives or fails, not here.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the tapped row in homeListsAll by position and opens the detail screen with
        // that item's informationId.
        startActivity(new Intent(mContext, InformationDetailActivity.class)
                .putExtra("informationId", homeListsAll.get(position).getInformationId())
        );
    }

    @Override
    public void showLoading() {

    }

    /**
     * Runs after each request ends, on success or error, through doAfterTerminate. It stops the
     * refresh spinner and turns load-more back on.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        homeAdapter.setEnableLoadMore(true);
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
