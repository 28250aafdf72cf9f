/*
 * Shows a three-column grid of TypeSelect entries fetched from the home service and returns the
 * one the user taps to the calling activity. initData sets up the RecyclerView, adapter and
 * service, then starts the request, whose result refills selectModelList, the list the adapter was
 * built on. initListener attaches the child-click handler, which uses that same list to pick the
 * tapped entry, sets it as the activity result and closes the page. A progress dialog is shown
 * while loading and dismissed when the request ends or the activity is destroyed.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.SelectModelAdapter;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;
import tsou.com.equipmentonline.view.RecycleViewDivider;

/**
 * 机型选择页
 */

public class SelectModelActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,BaseView {
    @Bind(R.id.rv_select_model)
    RecyclerView mRecyclerView;
    private GridLayoutManager manager;
    private SelectModelAdapter selectModelAdapter;
    /**
     * The adapter holds this same instance, so it is refilled in place rather than reassigned, and
     * click positions index into it.
     */
    private List<TypeSelect> selectModelList = new ArrayList<>();
    private HomeService mHomeService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_model;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog opened by fetchData from staying up if the activity is
        // destroyed mid-request.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        manager = new GridLayoutManager(mContext,3);
        mRecyclerView.setLayoutManager(manager);
        int mColor = ContextCompat.getColor(mContext, R.color.white);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext,  GridLayoutManager.HORIZONTAL, 20,mColor));
        selectModelAdapter = new SelectModelAdapter(selectModelList);
        selectModelAdapter.isFirstOnly(false);
        selectModelAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        selectModelAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(selectModelAdapter);

        fetchData();
    }

    private void fetchData() {
        // The dialog is shown on subscribe and hidden by doAfterTerminate, which runs after either
        // success or error; bindToLifecycle ties the subscription to this activity.
        mHomeService.getTypeSelect(40)
                .compose(RxUtils.<List<TypeSelect>>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<List<TypeSelect>>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(List<TypeSelect> typeSelects) {
                        // Clearing and then calling addAll keeps the adapter's list reference, and
                        // a second delivery replaces the entries rather than appending to them.
                        selectModelList.clear();
                        selectModelList.addAll(typeSelects);
                        selectModelAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);

        setTitleText(R.string.select_module);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This needs selectModelAdapter, which initData creates, so initData must run before this
        // method.
        selectModelAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.textView:
                // For example, tapping the text of the third cell (position 2) returns
                // selectModelList.get(2) under the key "select_model" with result code
                // GET_SELECT_MODEL.
                setResult(AppResult.GET_SELECT_MODEL,new Intent().putExtra("select_model",selectModelList.get(position)));
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showProgressDialog(mContext,"");
    }

    @Override
    public void hideLoading() {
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
