/*
 * Connects UserShareListActivity's list and pull-to-refresh fields to their ids after the base
 * binder runs, and nulls them after the base unbind. The activity's swipeLayout null checks rely
 * on this nulling to detect callbacks that arrive after the views were released.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class UserShareListActivity$$ViewBinder<T extends UserShareListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id fails the bind with an error carrying the quoted field description.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
