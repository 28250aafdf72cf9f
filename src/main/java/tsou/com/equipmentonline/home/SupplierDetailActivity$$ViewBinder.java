/*
 * Copies the supplier detail screen's views into the activity. The base binder runs first, then
 * the card list, tab strip, pager and title-bar text are looked up by id and cast to their field
 * types. Each lookup is required, so a layout without one of these ids makes binding fail with
 * that field's name. Unbinding sets the same four fields back to null after the base binder has
 * cleared its own.
 */
package tsou.com.equipmentonline.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.jameson.SpeedRecyclerView;

public class SupplierDetailActivity$$ViewBinder<T extends SupplierDetailActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
    target.toolbarTab = finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
    view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_vp_container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'tvRightText'");
    target.tvRightText = finder.castView(view, R.id.right_text, "field 'tvRightText'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.toolbarTab = null;
    target.mViewPager = null;
    target.tvRightText = null;
  }
}
