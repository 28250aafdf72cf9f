/*
 * Binds StudyActivity's tab layout and view pager fields to their views by id after the base
 * binder has run, and nulls both fields in unbind. Both lookups are required, so a layout missing
 * either id fails at bind time with the field name in the message.
 */
package tsou.com.equipmentonline.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class StudyActivity$$ViewBinder<T extends StudyActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
    target.toolbarTab = finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
    view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_vp_container, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbarTab = null;
    target.mViewPager = null;
  }
}
