/*
 * Shows the paged comment list for one piece of equipment and lets the user post a new comment.
 * initData sets up the adapter over evaluateListAll and starts fetchData(true); pull-to-refresh
 * and the adapter's load-more both go through fetchData, which tracks the page to request in
 * mLastIndex. Posting goes through fetchCommentData, which puts the new comment at the top on the
 * device and counts it in mSkipOnLoadMore, so later pages drop rows that moved down. The swipe
 * layout and load-more are switched off while the other kind of fetch runs, and hideLoading
 * switches load-more back on after each list request ends.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.EquipmentDetailAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.EquipmentDetail;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class EquipmentDetailLookMoreActivity extends BaseActivity implements BaseView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    private HomeService mHomeService;
    /**
     * Falls back to 0 when the intent has no "equipId" extra.
     */
    private long equipId;
    /**
     * The next page to request, counted from 1; it moves up by one after each completed fetch.
     */
    private int mLastIndex;
    // Comments posted since the last refresh; the server pages shift by this many rows.
    private int mSkipOnLoadMore;
    private EquipmentDetailAdapter equipmentDetailAdapter;
    /**
     * The same list instance is handed to the adapter and is changed in place by refreshes and
     * posted comments.
     */
    private List<EquipmentDetail.EvaluateListBean> evaluateListAll = new ArrayList<>();
    private String title;
    @Bind(R.id.tv_equipment_detail_title)
    TextView tvEquipmentDetailTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list_comment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard, which may still be open from the comment box.
        UIUtils.hideActivitySoftKeyboard(mActivity);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        equipId = getIntent().getLongExtra("equipId", 0);
        title = getIntent().getStringExtra("title");
        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, getString(R.string.the_server_did_not_return_data));

        AndroidBug5497Workaround.assistActivity(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        equipmentDetailAdapter = new EquipmentDetailAdapter(evaluateListAll);
        equipmentDetailAdapter.isFirstOnly(false);
        equipmentDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(equipmentDetailAdapter);

        // Load-more stays off until the first page has arrived, and a loading view fills the list
        // meanwhile.
        equipmentDetailAdapter.setEnableLoadMore(false);
        equipmentDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());

        // Pull-to-refresh is also held off during the first load and is enabled in onComplete or
        // onError.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    private void fetchData(boolean isRefresh) {
        // On a failed refresh, the old page is put back. Example: pages 1 to 3 are loaded, so
        // mLastIndex is 4; a refresh sets it to 1, fails, and goes back to 4, so load-more carries
        // on with page 4.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("currentPage", mLastIndex);
        mapJson.put("equipId", equipId);
        mapJson.put("pageSize", 10);

        // Loading callbacks and the subscriber all run on the main thread, and the subscription is
        // tied to the activity's lifecycle.
        mHomeService.getEquitDetail(mapJson)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<EquipmentDetail>() {
                    private List<EquipmentDetail.EvaluateListBean> evaluateList;

                    @Override
                    public void onError() {
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        // A null swipeLayout means the views were unbound, so the UI is left
                        // alone.
                        if (swipeLayout != null) {
                            // With nothing shown, the error view takes the list's place; otherwise
                            // the failed page is reported to the adapter so the user can try
                            // again.
                            if (equipmentDetailAdapter.getData().isEmpty()) {
                                equipmentDetailAdapter.setEmptyView(errorView);
                            } else {
                                equipmentDetailAdapter.loadMoreFail();
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                equipmentDetailAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(EquipmentDetail equipmentDetail) {
                        // The page is kept here because rows from load-more are only added in
                        // onComplete, while a refresh replaces the whole list at once.
                        evaluateList = equipmentDetail.getEvaluateList();
                        if (isRefresh) {
                            mSkipOnLoadMore = 0;
                            evaluateListAll.clear();
                            if (evaluateList != null) {
                                evaluateListAll.addAll(evaluateList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRecyclerView != null) {
                            if (isRefresh) {
                                // setNewData makes the adapter redraw and reset its load-more
                                // state after the list was filled in place.
                                equipmentDetailAdapter.setNewData(evaluateListAll);
                                swipeLayout.setEnabled(true);
                                swipeLayout.setRefreshing(false);
                                equipmentDetailAdapter.setEnableLoadMore(true);
                            } else {
                                swipeLayout.setEnabled(true);
                                if (evaluateList != null) {
                                    // An empty page marks the end, and no further load-more is
                                    // requested.
                                    if (evaluateList.size() == 0) {
                                        equipmentDetailAdapter.loadMoreEnd();
                                    } else {
                                        // Rows already shown before new comments pushed them down are skipped.
                                        int skip = Math.min(mSkipOnLoadMore, evaluateList.size());
                                        // Example: two comments were posted, so mSkipOnLoadMore is
                                        // 2. A page of 10 rows gives skip 2, adds 8 rows and
                                        // leaves 0. A page of 1 row gives skip 1, adds none and
                                        // leaves 1 for the next page.
                                        mSkipOnLoadMore -= skip;
                                        equipmentDetailAdapter.addData(evaluateList.subList(skip, evaluateList.size()));
                                        equipmentDetailAdapter.loadMoreComplete();
                                    }
                                }
                            }
                            // When both the server and the device have no comments, refresh is
                            // turned off and the no-data view is shown.
                            if (equipmentDetailAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                equipmentDetailAdapter.setEmptyView(notDataView);
                            }
                        }
                        // This runs even when the views are gone, and it runs after refreshes too,
                        // so a refresh that loads page 1 leaves 2 as the next page.
                        mLastIndex++;
                    }
                });
    }


    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.comments);
        tvEquipmentDetailTitle.setText(title);
        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        equipmentDetailAdapter.setOnLoadMoreListener(this, mRecyclerView);
        tvPublished.setOnClickListener(this);
    }


    @Override
    public void onRefresh() {
        if (equipmentDetailAdapter.getData().isEmpty()) {
            equipmentDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }
        equipmentDetailAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The button stays off until the request ends, so one tap posts only one comment.
                tvPublished.setEnabled(false);
                fetchCommentData();
                break;
        }
    }

    private void fetchCommentData() {
        String context = etSpeech.getText().toString().trim();
        // A blank or whitespace-only entry gives a toast and turns the button back on without any
        // request.
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> mapJson = new HashMap<>();
            mapJson.put("evaluateContent", context);
            mapJson.put("sourceId", equipId);
            mapJson.put("sourceType", 10);
            mHomeService.setComment(mapJson)
                    .compose(RxUtils.handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<Commit>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);
                        }

                        @Override
                        public void onNext(Commit commit) {
                            // The server's echo of the comment is turned into a list row, so the
                            // comment shows at once without fetching page 1 again.
                            EquipmentDetail.EvaluateListBean evaluateListBean = new EquipmentDetail.EvaluateListBean();
                            evaluateListBean.setIsRecommend(commit.getIsRecommend());
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateListAll.add(0,evaluateListBean);
                            // The new row pushes each server row down by one, so the next
                            // load-more page would repeat one row; this count lets onComplete in
                            // fetchData drop it.
                            mSkipOnLoadMore++;
                            equipmentDetailAdapter.setNewData(evaluateListAll);
                        }

                        @Override
                        public void onComplete() {
                            // The box is only cleared once the post succeeds, so on failure the
                            // user keeps the typed text.
                            etSpeech.setText("");
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            // Scrolls to the top, where the new comment was inserted.
                            UIUtils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0);
                        }
                    });
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Runs through doAfterTerminate after each list request, so load-more is turned back on after
     * success or failure, even after loadMoreEnd.
     */
    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        equipmentDetailAdapter.setEnableLoadMore(true);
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
