/*
 * Shows two followed-item pages, users and suppliers, as tabs over a ViewPager, with a count in
 * each tab label. initData builds both fragments, hooks the pager to the tab strip and gives each
 * tab a custom label view. Each count starts at 0 and is replaced when an EquipmentNum event
 * tagged "equipment_num" arrives through EventBus; the event's type picks the tab. The activity
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package tsou.com.equipmentonline.me;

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
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.me.bean.EquipmentNum;

/**
 * Description：   我的关注
 */
public class MyAttentionActivity extends BaseActivity {
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mainVpContainer;
    private DemandAdapter mAdapter;
    /**
     * Holds the page fragments in tab order: index 0 is the user page and index 1 the supplier
     * page.
     */
    private  List<Fragment> mFragmentList=new ArrayList<>();
    private  String[] stringArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consulting;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        // Each entry is used as a format string that takes one integer, the count, and its index
        // matches the tab index.
        stringArray = getResources().getStringArray(R.array.my_attention);
        mFragmentList.add(MyUserFragment.newInstance());
        mFragmentList.add(MySupplierFragment.newInstance());
        mAdapter = new DemandAdapter(getSupportFragmentManager());
        mainVpContainer.setAdapter(mAdapter);
        toolbarTab.setupWithViewPager(mainVpContainer);
        // Custom views can only be set after setupWithViewPager has created the two tabs. Each
        // label starts with a count of 0 until its fragment reports the total.
        toolbarTab.getTabAt(0).setCustomView(getTabView(0));
        toolbarTab.getTabAt(1).setCustomView(getTabView(1));
    }

    private View getTabView( int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.textview, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(String.format(Locale.getDefault(),stringArray[position],0));
        return view;
    }


    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.my_focus);
    }

    @Subscriber(tag = "equipment_num")
    public  void  onEvent(EquipmentNum equipmentNum) {
        if (equipmentNum!=null){
            setTabNum(equipmentNum.type,equipmentNum.num);
        }
    }
    /**
     * type must be 0 or 1, the two existing tab indexes, because getTabAt gives null for any
     * other. The toolbarTab check skips updates once unbind has cleared the field.
     */
    public  void  setTabNum(int type,int num){
        if (toolbarTab!=null){
            TextView textView = (TextView) toolbarTab.getTabAt(type).getCustomView().findViewById(R.id.textView);
            textView.setText(String.format(Locale.getDefault(),stringArray[type],num));
        }
    }


    /**
     * Pages come straight from mFragmentList, so the page count and order are those of the list.
     */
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
