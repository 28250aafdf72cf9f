/*
 * Binds the fragment's toolbar, list and pull-to-refresh views into its fields once the base
 * binder has bound its own, failing with the quoted field name when a required id is missing.
 * Unbind clears the same three fields after the base unbind, so the fragment keeps no references
 * to released views.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class EquipmentTypeFragment$$ViewBinder<T extends EquipmentTypeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields shared through the base fragment are set before
    // these three.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.toolBar = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
