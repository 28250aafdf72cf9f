/*
 * Drives the home tab: a news list loaded ten items per page, with pull-to-refresh and
 * scroll-to-load-more, plus a row of shortcuts to other sections. initData builds the adapter over
 * homeListsAll and starts the first refresh; onRefresh and onLoadMoreRequested both go through
 * fetchData, which keeps the next page number in mLastIndex. Load-more is switched off for a
 * refresh and pull-to-refresh for a load-more, and hideLoading turns both back on when a request
 * ends. Several shortcuts first fetch category choices by a section id, put an "all" entry in
 * front, and pass the list to that section's screen.
 */
package tsou.com.equipmentonline.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.BBSActivity;
import tsou.com.equipmentonline.home.ConsultingActivity;
import tsou.com.equipmentonline.home.EquipmentActivity;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.home.SearchActivity;
import tsou.com.equipmentonline.home.StudyActivity;
import tsou.com.equipmentonline.home.SupplierActivity;
import tsou.com.equipmentonline.home.UserActivity;
import tsou.com.equipmentonline.home.adapter.HomeAdapter;
import tsou.com.equipmentonline.home.bean.Home;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.video.VideoListActivity;
import tsou.com.equipmentonline.view.CustomLoadMoreView;
import tsou.com.equipmentonline.view.SearchView;

public class HomeFragment extends BaseFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private HomeAdapter homeAdapter;
    /**
     * The same list object is handed to the adapter, and onItemClick reads items from it by
     * position.
     */
    private List<Home> homeListsAll = new ArrayList<>();
    @Bind(R.id.searchview)
    SearchView mSearchView;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tv_home_top_equipment)
    TextView tvHomeTopEquipment;
    @Bind(R.id.tv_home_top_user)
    TextView tvHomeTopUser;
    @Bind(R.id.tv_home_top_supplier)
    TextView tvHomeTopSupplier;
    @Bind(R.id.tv_home_top_bbs)
    TextView tvHomeTopBbs;
    @Bind(R.id.tv_home_top_study)
    TextView tvHomeTopStudy;
    @Bind(R.id.tv_home_top_music)
    TextView tvHomeTopMusic;
    @Bind(R.id.tv_home_top_more)
    TextView tvHomeTopMore;

    /**
     * Hidden in initView; the search bar shows tvInput as a tappable label instead.
     */
    private EditText etInput;
    private TextView tvInput;

    private HomeService mHomeService;
    /**
     * Page number sent as currentPage; refresh resets it to 1 and each completed fetch moves it up
     * by one.
     */
    private int mLastIndex;


    public static HomeFragment newInstance() {
        HomeFragment pageFragment = new HomeFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        // Closes any progress dialog left by a shortcut fetch before the view goes away.
        DialogUtils.dissmissProgressDialog();
        super.onDestroyView();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each view setup starts from an empty list, so items from an earlier view are not shown
        // before the first page arrives.
        homeListsAll.clear();
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        homeAdapter = new HomeAdapter(homeListsAll);
        homeAdapter.isFirstOnly(false);
        homeAdapter.openLoadAnimation(1);
        homeAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(homeAdapter);
        // Load-more stays off until the first refresh ends, so scrolling cannot ask for a later
        // page while page 1 is still loading.
        homeAdapter.setEnableLoadMore(false);
        swipeLayout.setRefreshing(true);

        fetchData(true);
    }

    private void fetchData(boolean isRefresh) {
        // Saved so a failed refresh can restore the old page number. Example: after pages 1 and 2
        // have loaded mLastIndex is 3; a refresh sets it to 1, and if that request fails it goes
        // back to 3, so the next load-more still asks for page 3.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }

        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);

        // Subscription and results both use the main thread. doAfterTerminate runs hideLoading
        // after success or error, and the lifecycle binding ties the subscription to this
        // fragment.
        mHomeService.getHomeList(fields).compose(RxUtils.<List<Home>>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.<List<Home>>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<Home>>() {
                    // Holds the page from onNext so onComplete can tell an empty load-more page
                    // from a full one.
                    private List<Home> mHomes;
                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // A null swipeLayout means the views are no longer bound, so the UI is
                        // left alone.
                        if (swipeLayout != null) {
                            homeAdapter.loadMoreFail();
                            swipeLayout.setRefreshing(false);
                            homeAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(List<Home> homes) {
                        mHomes = homes;
                        // A refresh replaces the backing list here, while a load-more page waits
                        // in mHomes until onComplete.
                        if (isRefresh) {
                            homeListsAll.clear();
                            homeListsAll.addAll(mHomes);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            swipeLayout.setEnabled(true);
                            if (isRefresh) {
                                homeAdapter.setNewData(homeListsAll);
                                swipeLayout.setRefreshing(false);
                                homeAdapter.setEnableLoadMore(true);
                            } else {
                                // An empty page marks the list as fully loaded; a non-empty page
                                // is appended, even when it holds fewer than ten items. With no
                                // onNext at all, mHomes stays null and the list is left unchanged.
                                if (mHomes != null) {
                                    if (mHomes.size() == 0) {
                                        homeAdapter.loadMoreEnd();
                                    } else {
                                        homeAdapter.addData(mHomes);
                                        homeAdapter.loadMoreComplete();
                                    }
                                }
                            }
                        }
                        // Runs even when the page was empty or the views were gone. After the
                        // first refresh, 1 becomes 2, so the next load-more requests page 2.
                        mLastIndex++;
                    }
                });
    }

    /**
     * Inflates the shortcut row as its own view (the parent only supplies layout params), points
     * the seven label fields at that view's labels, and adds it as the list header.
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_home_top, (ViewGroup) mRecyclerView.getParent(), false);
        tvHomeTopEquipment = (TextView) headView.findViewById(R.id.tv_home_top_equipment);
        tvHomeTopUser = (TextView) headView.findViewById(R.id.tv_home_top_user);
        tvHomeTopSupplier = (TextView) headView.findViewById(R.id.tv_home_top_supplier);
        tvHomeTopBbs = (TextView) headView.findViewById(R.id.tv_home_top_bbs);
        tvHomeTopStudy = (TextView) headView.findViewById(R.id.tv_home_top_study);
        tvHomeTopMusic = (TextView) headView.findViewById(R.id.tv_home_top_music);
        tvHomeTopMore = (TextView) headView.findViewById(R.id.tv_home_top_more);

        homeAdapter.addHeaderView(headView);
    }

    @Override
    protected void initView(View view) {
        // The search bar's edit box is hidden and its label shown with a hint; tapping the label
        // opens the search screen.
        etInput = (EditText) mSearchView.findViewById(R.id.search_et_input);
        tvInput = (TextView) mSearchView.findViewById(R.id.search_tv_input);
        etInput.setVisibility(View.GONE);
        tvInput.setVisibility(View.VISIBLE);
        tvInput.setHint(getString(R.string.input_search_context));
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();

        // All seven labels go to this fragment's onClick, which dispatches by view id.
        tvHomeTopEquipment.setOnClickListener(this);
        tvHomeTopUser.setOnClickListener(this);
        tvHomeTopSupplier.setOnClickListener(this);
        tvHomeTopBbs.setOnClickListener(this);
        tvHomeTopStudy.setOnClickListener(this);
        tvHomeTopMusic.setOnClickListener(this);
        tvHomeTopMore.setOnClickListener(this);

        swipeLayout.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled near its end.
        homeAdapter.setOnLoadMoreListener(this, mRecyclerView);
        homeAdapter.setOnItemClickListener(this);
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a refresh so a page request cannot overlap the reset to page 1;
        // onComplete, onError or hideLoading turns it back on.
        homeAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the page loads and re-enabled in onComplete or
        // hideLoading; without bound views, no request is made.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen for the tapped item, passing its informationId.
        startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("informationId", homeListsAll.get(position).getInformationId()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Equipment, user, BBS and more first fetch category choices; supplier, study and music
        // open their screens at once.
        switch (v.getId()) {
            case R.id.tv_home_top_equipment://进入机械街
                fetchTypeSelectData(0);
                break;
            case R.id.tv_home_top_user://用户列表
                fetchTypeSelectData(1);
                break;
            case R.id.tv_home_top_supplier://供应商
                startActivity(new Intent(mContext, SupplierActivity.class));
                break;
            case R.id.tv_home_top_bbs://BBS
                fetchTypeSelectData(3);
                break;
            case R.id.tv_home_top_study://学习 招聘
                startActivity(new Intent(mContext, StudyActivity.class));
                break;
            case R.id.tv_home_top_music://音乐直播
                startActivity(new Intent(mContext, VideoListActivity.class));
                break;
            case R.id.tv_home_top_more://更多 - 行业动态
                fetchTypeSelectData(4);
                break;
        }
    }


    private void fetchTypeSelectData(final int type) {

        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");

        // Turns the shortcut type into the category id sent to the server: 0 gives 30, 1 gives 20,
        // 2 gives 30, 3 gives 40, 4 gives 10, and any other type sends 0.
        int id = 0;
        if (type == 0) {//1.机械街
            id = 30;
        } else if (type == 1) {//2.用户
            id = 20;
        } else if (type == 2) {//3.供应商 暂时没有
            id = 30;
        } else if (type == 3) {//4.BBS
            id = 40;
        } else if (type == 4) {//5.更多 行业动态
            id = 10;
        }

        mHomeService.getTypeSelect(id).compose(RxUtils.<List<TypeSelect>>handleResult())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<TypeSelect>>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<List<TypeSelect>>() {
                    @Override
                    public void onError() {
                        // The dialog is closed on every outcome (error here, success in onNext and
                        // onComplete below), so a failed fetch does not leave it open.
                        DialogUtils.dissmissProgressDialog();
                    }

                    @Override
                    public void onNext(List<TypeSelect> typeSelects) {
                        DialogUtils.dissmissProgressDialog();
                        // An entry with type id 0 and the localized "all" name is put at index 0,
                        // so the next screen's list starts with it.
                        TypeSelect typeSelect = new TypeSelect();
                        typeSelect.setTypeId(0L);
                        typeSelect.setTypeName(getString(R.string.all));
                        typeSelects.add(0, typeSelect);
                        if (type == 0) {//1.机械街
                            startActivity(new Intent(mContext, EquipmentActivity.class)
                                    .putParcelableArrayListExtra("typeSelects", (ArrayList<? extends Parcelable>) typeSelects));
                        } else if (type == 1) {//2.用户
                            startActivity(new Intent(mContext, UserActivity.class)
                                    .putParcelableArrayListExtra("typeSelects", (ArrayList<? extends Parcelable>) typeSelects));
                        } else if (type == 2) {//3.供应商 暂时没有
                        } else if (type == 3) {//4.BBS
                            startActivity(new Intent(mContext, BBSActivity.class)
                                    .putParcelableArrayListExtra("typeSelects", (ArrayList<? extends Parcelable>) typeSelects));
                        } else if (type == 4) {//5.更多 行业动态
                            startActivity(new Intent(mContext, ConsultingActivity.class)
                                    .putParcelableArrayListExtra("typeSelects", (ArrayList<? extends Parcelable>) typeSelects));
                        }
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dissmissProgressDialog();
                    }
                });


    }

    /**
     * Left empty: initData and the swipe gesture already start the spinner.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Called once a home-list fetch ends, success or error. It stops the spinner and turns
        // pull-to-refresh and load-more back on, whichever was disabled for the request.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
        }
        homeAdapter.setEnableLoadMore(true);
        DialogUtils.dissmissProgressDialog();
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
