/*
 * Shows one tab per consulting type passed in the starting intent, each tab holding a
 * ConsultingTypeFragment for that type. initData builds the fragments from the typeSelects extra
 * and hands them to DemandAdapter. It then links the tab strip to the pager and gives each tab a
 * text view with the type's name.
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
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.bean.TypeSelect;

public class ConsultingActivity extends BaseActivity {
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mainVpContainer;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private DemandAdapter mAdapter;
    private ArrayList<TypeSelect> typeSelects;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_consulting;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The intent must carry this extra, since its size is read right away; an empty list gives
        // a pager with no pages.
        typeSelects = getIntent().getParcelableArrayListExtra("typeSelects");
        for (int i = 0; i < typeSelects.size(); i++) {
            ConsultingTypeFragment fragment = new ConsultingTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("typeId", typeSelects.get(i).getTypeId());
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }

        toolbarTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new DemandAdapter(getSupportFragmentManager());
        mainVpContainer.setAdapter(mAdapter);

        toolbarTab.setupWithViewPager(mainVpContainer);
        for (int i = 0; i < typeSelects.size(); i++) {
            // setupWithViewPager creates one tab per page, and the fragment list was built from
            // the same typeSelects, so tab i exists for each i here. The custom view supplies the
            // label, as DemandAdapter gives no page titles.
            toolbarTab.getTabAt(i).setCustomView(getTabView(i));
        }

    }

    private View getTabView(int position) {
        // Inflated with no parent, so layout attributes on the root of the inflated layout are not
        // applied.
        View view = LayoutInflater.from(this).inflate(R.layout.textview, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(typeSelects.get(position).getTypeName());
        return view;
    }
    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.consulting);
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
    }
}
