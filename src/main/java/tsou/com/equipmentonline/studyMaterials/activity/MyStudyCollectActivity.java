/*
 * Shows the user's collected study materials in a view pager that holds one fragment. The tab
 * titles come from a string array resource, and because there is only one page the tab bar is
 * hidden. The title bar gets a back button and a fixed title.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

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
import tsou.com.equipmentonline.studyMaterials.fragment.CollectMaterialsFragment;

public class MyStudyCollectActivity extends BaseActivity {

    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mViewPager;

    private String[] stringArray;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter myPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The titles come from the study string array and are passed to the pager adapter next to
        // the fragment list.
        stringArray = getResources().getStringArray(R.array.study);
        // Only CollectMaterialsFragment is added, so the pager has one page.
        fragments.add(CollectMaterialsFragment.newInstance());
        setViewPagerAdapter();
        // With one page the tabs would serve no purpose, so the tab bar is hidden.
        toolbarTab.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText("学习收藏夹");
    }

    private void setViewPagerAdapter() {
        // The adapter gets the fragment list and the title array together, so the fragment at each
        // position is paired with the title at the same index.
        myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, stringArray);
        mViewPager.setAdapter(myPagerAdapter);
    }
}
