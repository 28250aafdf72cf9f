/*
 * Shows a tabbed pager with one EquipmentTypeFragment per equipment type passed in the launching
 * intent, under a search box. initData builds the fragments and the pager, then attaches the
 * TabLayout and gives each tab a custom label view. DemandAdapter serves fragments from
 * mFragmentList and writes back the instances the pager really uses. This keeps the list in step
 * with what is on screen, so a search typed in the SearchView goes to the fragment that is
 * currently visible.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.view.SearchView;

public class EquipmentActivity extends BaseActivity {

    @Bind(R.id.searchview)
    SearchView mSearchView;
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mainVpContainer;
    /**
     * Holds one fragment per entry of typeSelects, in the same order, so a tab index, a pager
     * position and a list index all mean the same type.
     */
    private DemandAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();


    private ArrayList<TypeSelect> typeSelects;
    private EditText etInput;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The intent must carry this list; it is used without a null check, and an empty list
        // gives a pager with no tabs.
        typeSelects = getIntent().getParcelableArrayListExtra("typeSelects");
        for (int i = 0; i < typeSelects.size(); i++) {
            EquipmentTypeFragment fragment = new EquipmentTypeFragment();
            Bundle bundle = new Bundle();
            // Each fragment learns which type to show only through this typeId argument.
            bundle.putLong("typeId", typeSelects.get(i).getTypeId());
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }

        toolbarTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new DemandAdapter(getSupportFragmentManager());
        mainVpContainer.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set after this call or they would be replaced.
        toolbarTab.setupWithViewPager(mainVpContainer);

        for (int i = 0; i < typeSelects.size(); i++) {
            toolbarTab.getTabAt(i).setCustomView(getTabView(i));
        }

    }

    /**
     * The view is inflated with no parent and takes the type name at the same index as the tab.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.textview, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(typeSelects.get(position).getTypeName());
        return view;
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.equipment);
        // The EditText is looked up inside the custom SearchView so its hint can be changed here
        // and it can be cleared later by referseOff.
        etInput = (EditText) mSearchView.findViewById(R.id.search_et_input);
        etInput.setHint(getString(R.string.search_equipment));
    }


    @Override
    protected void initListener() {
        super.initListener();
        mSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {

            }

            @Override
            public void onSearch(String text) {
                // Only visible fragments get the query; with a pager, this is normally the
                // fragment for the current page.
                for (int i = 0; i < mFragmentList.size(); i++) {
                    if (mFragmentList.get(i).isVisible()){
                        EquipmentTypeFragment fragment = (EquipmentTypeFragment) mFragmentList.get(i);
                        fragment.referseOff(text);
                    }

                }
            }
        });

    }


    public class DemandAdapter extends FragmentStatePagerAdapter {
        public DemandAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

    }

    /**
     * Clears the search box without starting a search.
     */
    public void referseOff(){
        etInput.setText("");
    }
}
