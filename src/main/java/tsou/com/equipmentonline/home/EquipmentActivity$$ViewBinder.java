/*
 * Fills the three view fields of an EquipmentActivity from its layout after the base binder has
 * bound its own fields, and clears them again on unbind.
 */
package tsou.com.equipmentonline.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.SearchView;

public class EquipmentActivity$$ViewBinder<T extends EquipmentActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The base class binds first so inherited fields are ready. Each lookup is required, so a layout
   * lacking any of these ids fails here rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
    target.toolbarTab = finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
    view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mainVpContainer'");
    target.mainVpContainer = finder.castView(view, R.id.main_vp_container, "field 'mainVpContainer'");
  }

  /**
   * Nulling the fields drops references to the views; code that runs later must check them for
   * null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchView = null;
    target.toolbarTab = null;
    target.mainVpContainer = null;
  }
}
