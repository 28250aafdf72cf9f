/*
 * Connects ShareHallActivity's tab strip and view pager fields to their views, then releases them.
 * bind fills the base binder's fields first and then its own two. unbind clears the base fields
 * and then sets these two back to null.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ShareHallActivity$$ViewBinder<T extends ShareHallActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error carrying the quoted field description when the id is
    // absent from the layout, so the layout must contain both ids.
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
