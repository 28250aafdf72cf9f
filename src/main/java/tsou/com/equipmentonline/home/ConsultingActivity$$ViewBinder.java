/*
 * Binds the tab strip and view pager that ConsultingActivity fills, after the base binder attaches
 * its own fields, and clears both on unbind; findRequiredView fails, naming the quoted field, if
 * an id is absent.
 */
package tsou.com.equipmentonline.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ConsultingActivity$$ViewBinder<T extends ConsultingActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
    target.toolbarTab = finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
    view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mainVpContainer'");
    target.mainVpContainer = finder.castView(view, R.id.main_vp_container, "field 'mainVpContainer'");
  }


  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.toolbarTab = null;
    target.mainVpContainer = null;
  }
}
