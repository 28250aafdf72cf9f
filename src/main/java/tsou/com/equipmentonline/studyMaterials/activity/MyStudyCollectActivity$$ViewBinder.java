/*
 * Binds the tab bar and the view pager of MyStudyCollectActivity by layout id, after the base
 * binder has bound its own fields, and nulls both fields again on unbind. The field names must
 * match those declared in the activity.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyStudyCollectActivity$$ViewBinder<T extends tsou.com.equipmentonline.studyMaterials.activity.MyStudyCollectActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base fields are bound first, so they are already set when this class binds its own.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
        target.toolbarTab = (TabLayout) finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
        view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.main_vp_container, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.toolbarTab = null;
        target.mViewPager = null;
    }
}
