/*
 * Binds the activity's recycler view and swipe-refresh layout to the views with ids recycler_view
 * and swipe_refresh, after the base binder has run. findRequiredView fails with the quoted field
 * name if either id is absent.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MoreStudyActivity$$ViewBinder<T extends MoreStudyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    
    // The activity's null checks on these fields rely on this reset.
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
