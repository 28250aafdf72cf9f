/*
 * Shows one supplier company, found by the id in the launching intent. initData reads the id and
 * the tab titles, starts a single profile fetch and turns the title bar's right text into a share
 * button. When the profile arrives, init builds a horizontal card carousel from its replay list
 * and three tabbed pages for profile, equipment and dynamics, then sets up the pager and tabs.
 * Until then the pager has no adapter, and a failed fetch leaves it without one.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.ViewPagerAdapter;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.CardAdapter;
import tsou.com.equipmentonline.home.bean.CompanyProlie;
import tsou.com.equipmentonline.jameson.CardScaleHelper;
import tsou.com.equipmentonline.jameson.SpeedRecyclerView;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.WechatShareHelper;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 供应商详情
 */

public class SupplierDetailActivity extends BaseActivity implements BaseView {
    @Bind(R.id.recyclerView)
    SpeedRecyclerView mRecyclerView;
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mViewPager;
    @Bind(R.id.right_text)
    TextView tvRightText;

    private String[] stringArray;
    private List<Fragment> fragments = new ArrayList<>();
    private HomeService mHomeService;
    private LinearLayoutManager linearLayoutManager;
    private ViewPagerAdapter myPagerAdapter;
    private CardScaleHelper mCardScaleHelper;
    /**
     * Read from the "companyId" extra; it is 0 when the extra is absent, and that 0 is still sent
     * to the fetch and the share.
     */
    private long companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_detail;
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog left open by a request still running when the screen goes away.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Titles for the three pages, matched to the fragments in init by position.
        stringArray = getResources().getStringArray(R.array.supplier_detail);
        companyId = getIntent().getLongExtra("companyId", 0);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        fetchData();
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("分享");
        tvRightText.setTextColor(getResources().getColor(R.color.blue_color));
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares this company, passing its id as text.
                new WechatShareHelper(mContext, companyId + "",3);
            }
        });
    }

    private void fetchData() {
        // The dialog opens on subscribe and closes after the stream ends, whether by success or by
        // error; the lifecycle binding ties the request to this activity.
        mHomeService.getSupplierCompany(companyId)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<CompanyProlie>() {
                    @Override
                    public void onNext(CompanyProlie companyProlie) {
                        init(companyProlie);
                    }

                    // Nothing runs on failure, so the screen keeps an empty pager and carousel.
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void init(CompanyProlie companyProlie) {
        // Order matters: the tabs take their titles from stringArray by index, so profile,
        // equipment and dynamics must stay in this order.
        fragments.add(CompanyProfileFragment.newInstance(companyProlie));
        fragments.add(CompanyEquipmentFragment.newInstance(companyId));
        fragments.add(CompanyDynamicFragment.newInstance(companyProlie.getDynamic()));
        
        linearLayoutManager  = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new CardAdapter(mContext, companyProlie.getReplayList()));

        mCardScaleHelper = new CardScaleHelper();
        // Starts the carousel on the middle card: a list of 5 gives 5 / 2 = 2, the third card, and
        // an empty list gives 0. The replay list must not be null.
        mCardScaleHelper.setCurrentItemPos(companyProlie.getReplayList().size()/2);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        // The pager needs its adapter before setupWithViewPager, which builds the tabs from that
        // adapter's pages.
        setViewPagerAdapter();
        toolbarTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.supplier_detail);

    }

    private void setViewPagerAdapter() {
        myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments,stringArray);
        mViewPager.setAdapter(myPagerAdapter);
    }

    @Override
    public void showLoading() {
        // Closes any open dialog first so that only one is showing.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    /**
     * Unused BaseView callbacks; they do nothing here.
     */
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
