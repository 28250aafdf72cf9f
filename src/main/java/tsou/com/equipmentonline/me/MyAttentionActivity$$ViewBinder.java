/*
 * Connects MyAttentionActivity's tab strip and pager fields to their layout views for ButterKnife,
 * after the parent binder has filled BaseActivity's fields, and nulls both again on unbind.
 * findRequiredView and castView fail with the quoted field description when a view is missing or
 * of the wrong type.
 */
package tsou.com.equipmentonline.me;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
        target.toolbarTab = (TabLayout) finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
        view = (View) finder.findRequiredView(source, R.id.main_vp_container, "field 'mainVpContainer'");
        target.mainVpContainer = (ViewPager) finder.castView(view, R.id.main_vp_container, "field 'mainVpContainer'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.toolbarTab = null;
        target.mainVpContainer = null;
    }
}
