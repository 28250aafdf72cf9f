/*
 * Shows study materials in a view pager and opens the study collection screen from the title bar's
 * right text. initData loads the page titles from the study string array, adds a single
 * MaterialsFragment, attaches the adapter and hides the tab strip. onInitClick dispatches on the
 * clicked view's id.
 */
package tsou.com.equipmentonline.home;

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
import tsou.com.equipmentonline.studyMaterials.activity.MyStudyCollectActivity;
import tsou.com.equipmentonline.studyMaterials.fragment.MaterialsFragment;

public class StudyActivity extends BaseActivity {

    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mViewPager;

    private ViewPagerAdapter myPagerAdapter;
    /**
     * Pages handed to the adapter; initData adds exactly one before the adapter is created.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] stringArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        stringArray = getResources().getStringArray(R.array.study);
        fragments.add(MaterialsFragment.newInstance());
        // The adapter is created only after the fragment is added, so it is built with the
        // complete list and the titles loaded just above.
        setViewPagerAdapter();

        toolbarTab.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.study);
        setRightText("学习收藏夹");
    }

    private void setViewPagerAdapter() {
        myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments,stringArray);
        mViewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void onInitClick(View view) {
        super.onInitClick(view);
        switch (view.getId()){
            // right_text is the title bar label set in initView; tapping it opens
            // MyStudyCollectActivity.
            case R.id.right_text:
                startActivity(new Intent(mContext,MyStudyCollectActivity.class));
                break;
        }
    }
}
