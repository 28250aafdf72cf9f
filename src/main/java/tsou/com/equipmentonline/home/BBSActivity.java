/*
 * Shows a scrollable tab strip with one BBSTypeFragment page for each TypeSelect passed in the
 * launching Intent. Each fragment receives its type as a "typeId" argument. initData builds the
 * fragment list, attaches the pager and then gives each tab a custom text view with its type name.
 * A "refresh_bbs" event makes each currently visible fragment call referseOff.
 */
package tsou.com.equipmentonline.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.bean.TypeSelect;

public class BBSActivity extends BaseActivity {
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mainVpContainer;

    /**
     * Entry i is the page for typeSelects entry i, and the adapter replaces entries with the
     * fragments it actually attaches.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private DemandAdapter mAdapter;
    private ArrayList<TypeSelect> typeSelects;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbs;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        EventBus.getDefault().register(mContext);

        // The launching Intent must carry this list, because both loops below call size() on it.
        typeSelects = getIntent().getParcelableArrayListExtra("typeSelects");

        for (int i = 0; i < typeSelects.size(); i++) {
            BBSTypeFragment bbsTypeFragment = new BBSTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("typeId", typeSelects.get(i).getTypeId());
            bbsTypeFragment.setArguments(bundle);
            mFragments.add(bbsTypeFragment);

        }

        toolbarTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new DemandAdapter(getSupportFragmentManager());
        mainVpContainer.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per adapter page, so custom views can only be set
        // after it. With three types, tabs 0, 1 and 2 each get their type name.
        toolbarTab.setupWithViewPager(mainVpContainer);
        for (int i = 0; i < typeSelects.size(); i++) {
            toolbarTab.getTabAt(i).setCustomView(getTabView(i));
        }
    }



    private View getTabView(int position) {
        // Because the parent is null, the layout's root layout params are dropped.
        View view = LayoutInflater.from(this).inflate(R.layout.bbs_textview, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(typeSelects.get(position).getTypeName());
        return view;
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.BBS);
    }

    public class DemandAdapter extends FragmentStatePagerAdapter {
        public DemandAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // After a state restore, FragmentStatePagerAdapter may return a recreated fragment
            // instead of the one from getItem. Storing it keeps onEvent reaching the page that is
            // really shown.
            mFragments.set(position, fragment);
            return fragment;
        }
    }

    @Subscriber(tag = "refresh_bbs")
    public void onEvent(String s) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Only fragments currently on screen are refreshed. The cast holds because initData
            // adds only BBSTypeFragment instances.
            if (mFragments.get(i).isVisible()) {
                BBSTypeFragment bbsTypeFragment = (BBSTypeFragment) mFragments.get(i);
                bbsTypeFragment.referseOff();
            }
        }
    }
}
