/*
 * Shows the user's collected equipment as a single MyCquipmentFragment page in a ViewPager, with a
 * one-tab strip whose label carries a count. The count starts at 0 and is rewritten when an
 * EquipmentNum event tagged "equipment_num" arrives through EventBus. Registration happens in
 * initData and ends in onDestroy. The layout is shared with MyAttentionActivity.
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
 * Description：   我的收藏
 */
public class MyCollectionActivity extends BaseActivity {
    @Bind(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @Bind(R.id.main_vp_container)
    ViewPager mainVpContainer;
    private DemandAdapter mAdapter;
    private  List<Fragment> mFragmentList=new ArrayList<>();
    /**
     * Label format strings from R.array.my_colection, each taking one integer; index 0 serves the
     * only tab.
     */
    private  String[]  stringArray ;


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
         stringArray = getResources().getStringArray(R.array.my_colection);
        // Only one page, MyCquipmentFragment, so the tab strip is hidden below. setupWithViewPager
        // is never called; the one tab carries the count label that setTabNum rewrites.
        mFragmentList.add(MyCquipmentFragment.newInstance());
        mAdapter = new DemandAdapter(getSupportFragmentManager());
        mainVpContainer.setAdapter(mAdapter);
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(0, 0)));
        toolbarTab.setVisibility(View.GONE);
    }

    /**
     * type selects the format string and position is the number written into it, so getTabView(0,
     * 0) gives the first label with a count of 0.
     */
    private View getTabView(int type, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.textview, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(String.format(Locale.getDefault(),stringArray[type],position));
        return view;
    }


    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.my_collection);
    }

    /**
     * Listens on the same tag as MyAttentionActivity, so while both activities are registered,
     * both receive each event.
     */
    @Subscriber(tag = "equipment_num")
    public  void  onEvent(EquipmentNum equipmentNum) {
        if (equipmentNum!=null){
            setTabNum(equipmentNum.type,equipmentNum.num);
        }
    }
    /**
     * Only tab 0 exists here, and getTabAt returns null for any other type. The null check skips
     * updates after unbind has cleared toolbarTab.
     */
    public  void  setTabNum(int type,int num){
        if (toolbarTab!=null){
            TextView textView = (TextView) toolbarTab.getTabAt(type).getCustomView().findViewById(R.id.textView);
            textView.setText(String.format(Locale.getDefault(),stringArray[type],num));
        }
    }


    /**
     * Serves the single fragment held in mFragmentList, so the pager has exactly one page.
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
