/*
 * Binds the activity's swipe-refresh layout and recycler view to the views with ids swipe_refresh
 * and recycler_view, after the base binder has bound its own fields. findRequiredView fails with
 * the quoted field name when an id is missing from the layout.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MorePostActivity$$ViewBinder<T extends MorePostActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    
    // Nulling these fields is what the activity's null checks on swipeLayout and mRecyclerView
    // test for.
    target.swipeLayout = null;
    target.mRecyclerView = null;
  }
}
