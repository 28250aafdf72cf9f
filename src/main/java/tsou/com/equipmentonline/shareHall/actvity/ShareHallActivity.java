/*
 * Shows a two-page pager of share fragments under a tab strip, with a right-hand title button that
 * opens AddShareActivity. initData builds the fragment list and the tab titles, hands both to the
 * adapter and then links the tabs to the pager. initView sets up the title bar and the button's
 * click handler. MyOnPageChangeListener keeps that button visible only while the first page is
 * selected.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.ViewPagerAdapter;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.shareHall.fragment.FollowListFragment;
import tsou.com.equipmentonline.shareHall.fragment.MyShareFragment;

public class ShareHallActivity extends BaseActivity {
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mViewPager;

    private ViewPagerAdapter myPagerAdapter;
    private String[] stringArray;
    /**
     * Page order follows insertion order in initData: index 0 is MyShareFragment and index 1 is
     * FollowListFragment. The page listener's check for position 0 relies on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Tab titles come from a string array resource and go to the adapter together with the
        // fragments, so the array is expected to list its titles in page order.
        stringArray = getResources().getStringArray(R.array.shareHall);
        fragments.add(MyShareFragment.newInstance());
        fragments.add(FollowListFragment.newInstance());

        setViewPagerAdapter();
        // Runs after the adapter is set, so the tab strip is built from the adapter's pages.
        toolbarTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText("展厅");
        setRightText("添加");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, AddShareActivity.class));
            }
        });
    }

    private void setViewPagerAdapter(){
        myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, stringArray);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    // The "add" button is only shown on the first page
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // INVISIBLE rather than GONE keeps the button's space in the title bar, so the title
            // layout does not shift when swiping between pages.
            if (position == 0) {
                mRightText.setVisibility(View.VISIBLE);
            }else {
                mRightText.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
