package tsou.com.equipmentonline;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.fragment.FragmentFactory;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.utils.SPUtils;

/**
 * The main screen: a pager with the home page, the conversations, the contacts and the "me" page,
 * switched by the tabs at the bottom. Results of screens the pages start reach them through
 * super.onActivityResult.
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        final Fragment[] pages = {HomeFragment.newInstance(), FragmentFactory.createFragment(0),
                FragmentFactory.createFragment(1), MeFragment.newInstance()};
        final String[] titles = {getString(R.string.tab_home), getString(R.string.tab_message),
                getString(R.string.tab_contacts), getString(R.string.tab_me)};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // All pages stay alive, so MeFragment exists before its tab is first selected.
        mViewPager.setOffscreenPageLimit(pages.length - 1);
        tabs.setupWithViewPager(mViewPager);
        // UserProfileActivity resets "ischat" before it starts this screen again.
        mViewPager.setCurrentItem((Integer) SPUtils.get(this, AppConstant.IS_CHAT, 0), false);
    }
}
