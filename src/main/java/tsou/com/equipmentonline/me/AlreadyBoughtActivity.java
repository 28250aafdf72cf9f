/*
 * Shows the user's purchased equipment as a paged list with pull-to-refresh, load-more,
 * tap-to-edit and long-press-to-delete. initData builds the adapter over alreadyBoughtsAll and
 * requests page 1. fetchData then drives every later load, and mLastIndex is the next page number
 * shared by the refresh and load-more paths. Pull-to-refresh is disabled while the first load or a
 * load-more runs, and load-more is disabled during a refresh. A matching result from a screen
 * started here reloads the list from page 1.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.widget.EaseAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.me.adapter.AlreadyBoughtAdapter;
import tsou.com.equipmentonline.me.bean.AlreadyBought;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

public class AlreadyBoughtActivity extends BaseActivity implements BaseView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeLayout;

    /**
     * Next page to request, counting from 1. It starts at 0 until the first refresh sets it to 1,
     * and each completed request advances it by one.
     */
    private int mLastIndex;

    private AlreadyBoughtAdapter alreadyBoughtAdapter;
    /**
     * Backing list the adapter is built over. Refreshes refill it in place, and the click and
     * long-press handlers index into it by position.
     */
    private List<AlreadyBought> alreadyBoughtsAll = new ArrayList<>();
    private MyService mMyService;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();

        setEmptyAndErrorView(mRecyclerView, R.mipmap.icon_empty, "您还没有已购产品...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        alreadyBoughtAdapter = new AlreadyBoughtAdapter(alreadyBoughtsAll);
        // With isFirstOnly off, rows animate every time they appear, not only the first time.
        alreadyBoughtAdapter.isFirstOnly(false);
        alreadyBoughtAdapter.openLoadAnimation(1);
        alreadyBoughtAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(alreadyBoughtAdapter);
        // Load-more stays off until the first page arrives, so page 2 is not requested before page
        // 1.
        alreadyBoughtAdapter.setEnableLoadMore(false);

        // A loading placeholder fills the empty list while the first request runs. onComplete or
        // onError later replaces it with the no-data or error view.
        alreadyBoughtAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());

        // Pull-to-refresh is off during the initial load; onComplete turns it back on.
        swipeLayout.setEnabled(false);
        fetchData(true);
    }

    private void fetchData(final boolean isRefresh) {
        // Saved so a failed refresh can restore the page counter instead of leaving it at 1.
        final int previousIndex = mLastIndex;
        if (isRefresh) {
            mLastIndex = 1;
        }
        Map<String, Object> fields = new HashMap<>();
        // Example: the first refresh asks for page 1 and completes, which makes mLastIndex 2. One
        // load-more then makes it 3, so the next load-more asks for page 3 with 10 rows.
        fields.put("currentPage", mLastIndex);
        fields.put("pageSize", 10);

        // handleResult unwraps the server response into the list. doAfterTerminate calls
        // hideLoading after either onComplete or onError, which stops the spinner and re-enables
        // load-more.
        mMyService.getAlraedyBought(fields).compose(RxUtils.<List<AlreadyBought>>handleResult())
                .doOnSubscribe(subscription -> showLoading()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<List<AlreadyBought>>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<AlreadyBought>>() {

                    // Holds the latest page between onNext and onComplete, where a load-more page
                    // is appended.
                    private List<AlreadyBought> alreadyBoughtsList;

                    @Override
                    public void onError() {
                        // Only a refresh moved mLastIndex before the request, so only a refresh
                        // needs it put back.
                        if (isRefresh) {
                            mLastIndex = previousIndex;
                        }
                        if (null != swipeLayout) {
                            // With no rows shown, the error view replaces the list. Otherwise the
                            // existing rows stay and the load-more footer shows a failure.
                            if (alreadyBoughtAdapter.getData().isEmpty()) {
                                alreadyBoughtAdapter.setEmptyView(errorView);
                            } else {
                                alreadyBoughtAdapter.loadMoreFail();
                                // A failed load-more had disabled pull-to-refresh in
                                // onLoadMoreRequested, so it is re-enabled here.
                                if (!isRefresh) {
                                    swipeLayout.setEnabled(true);
                                }
                                swipeLayout.setRefreshing(false);
                                alreadyBoughtAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<AlreadyBought> alreadyBoughts) {
                        alreadyBoughtsList = alreadyBoughts;
                        // A refresh replaces the backing list here. A load-more page is only
                        // remembered, and onComplete appends it.
                        if (isRefresh) {
                            alreadyBoughtsAll.clear();
                            alreadyBoughtsAll.addAll(alreadyBoughtsList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // UI work is skipped if the views were already unbound, but the page
                        // counter still advances.
                        if (null != mRecyclerView) {
                            swipeLayout.setEnabled(true);
                            if (isRefresh) {
                                alreadyBoughtAdapter.setNewData(alreadyBoughtsAll);
                                swipeLayout.setRefreshing(false);
                                alreadyBoughtAdapter.setEnableLoadMore(true);
                            } else if (null != alreadyBoughtsList) {
                                {
                                    // An empty page marks the end of the data, so the adapter
                                    // stops requesting more.
                                    if (alreadyBoughtsList.size() == 0) {
                                        alreadyBoughtAdapter.loadMoreEnd();
                                    } else {
                                        alreadyBoughtAdapter.addData(alreadyBoughtsList);
                                        alreadyBoughtAdapter.loadMoreComplete();
                                    }
                                }
                            }

                            // When no rows exist after this load, pull-to-refresh is turned off
                            // and the no-data view replaces the list.
                            if (alreadyBoughtAdapter.getData().size() == 0) {
                                swipeLayout.setEnabled(false);
                                alreadyBoughtAdapter.setEmptyView(notDataView);
                            }
                        }
                        // This runs only on success, so after a failed load-more the counter stays
                        // on the failed page and a retry asks for that same page.
                        mLastIndex++;
                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.already_bought);
        setRightText(getString(R.string.add));
        setRightTextColor(getResources().getColor(R.color.blue_color));

        swipeLayout.setColorSchemeColors(Color.rgb(63, 81, 181));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.base_color));
        mRecyclerView.setPadding(0, 20, 0, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeLayout.setOnRefreshListener(this);
        alreadyBoughtAdapter.setOnLoadMoreListener(this, mRecyclerView);
        alreadyBoughtAdapter.setOnItemClickListener(this);
        alreadyBoughtAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The loading placeholder appears only when there are no rows; existing rows stay visible
        // under the refresh spinner.
        if (alreadyBoughtAdapter.getData().isEmpty()) {
            alreadyBoughtAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
        }

        // Keeps a load-more from starting while page 1 reloads; hideLoading turns load-more back
        // on afterwards.
        alreadyBoughtAdapter.setEnableLoadMore(false);
        fetchData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (null != swipeLayout) {
            // Blocks pull-to-refresh during the load-more. onComplete, or a failure while rows are
            // shown, re-enables it.
            swipeLayout.setEnabled(false);
            fetchData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is used directly as an index into the backing list, and the edit screen
        // receives the item's id as the "id" extra.
        startActivityForResult(new Intent(mContext, ModifyEquipmentActivity.class)
                .putExtra("id", alreadyBoughtsAll.get(position).getId()), AppResult.REFRESH_ADD_EQUIP);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The item itself is captured, not its position, because the list may be refreshed or
        // changed while the dialog is open.
        final AlreadyBought item = alreadyBoughtsAll.get(position);
        new EaseAlertDialog(mContext, null, getString(R.string.sure_delete_this_shop), null,
                new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        // Re-finds the item when the user answers. An index of -1 means it is
                        // gone, and nothing is deleted.
                        int current = alreadyBoughtsAll.indexOf(item);
                        if (confirmed && current >= 0) {
                            fetchDeleteData(current);
                        }
                    }
                }, true).show();
        // Returning true consumes the long press, so a normal click is not fired as well.
        return true;
    }

    private void fetchDeleteData(final int position) {
        // position is the item's current index when the delete is confirmed. The row is removed
        // only after the server call succeeds.
        final AlreadyBought item = alreadyBoughtsAll.get(position);
        mMyService.deleteBuyEquip(item.getId()).compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.<Object>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast(getString(R.string.delete_shop_success));
                        // Removing by object rather than by index removes the right row even if
                        // positions shifted during the request.
                        alreadyBoughtsAll.remove(item);
                        alreadyBoughtAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                startActivityForResult(new Intent(mContext, AddEquipmentActivity.class), AppResult.REFRESH_ADD_EQUIP);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The null check covers a call after the views were unbound.
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(false);
        }
        // Runs after every request, which re-enables load-more after a refresh had turned it off.
        alreadyBoughtAdapter.setEnableLoadMore(true);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the add/modify screens report a change with result code 228
        switch (resultCode) {
            // Only the result code is checked, so a matching result from either screen started
            // here reloads from page 1. The reload shows the loading placeholder with
            // pull-to-refresh and load-more off.
            case AppResult.REFRESH_ADD_EQUIP:
                alreadyBoughtAdapter.setEnableLoadMore(false);
                alreadyBoughtAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent());
                swipeLayout.setEnabled(false);
                fetchData(true);
                break;
        }
    }
}
