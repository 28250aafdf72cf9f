/*
 * Binds BBSActivity's tab strip and pager to views in its layout after the base class binds its
 * own fields, and clears both on unbind.
 */
package tsou.com.equipmentonline.home;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class BBSActivity$$ViewBinder<T extends BBSActivity> extends BaseActivity$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field name
    // appears in the error message.
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'toolbarTab'");
    target.toolbarTab = finder.castView(view, R.id.toolbar_tab, "field 'toolbarTab'");
    view = finder.findRequiredView(source, R.id.main_vp_container, "field 'mainVpContainer'");
    target.mainVpContainer = finder.castView(view, R.id.main_vp_container, "field 'mainVpContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the activity from holding its views after unbind.
    target.toolbarTab = null;
    target.mainVpContainer = null;
  }
}
