/*
 * Binds the two views of a MyFansActivity to its fields by resource id and clears them again. bind
 * lets the parent binder handle its fields first, then looks up each view and casts it to the
 * field's type. unbind nulls the same two fields after the parent's unbind, which is what the
 * activity's null checks on swipeLayout and mRecyclerView rely on.
 */
package tsou.com.equipmentonline.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
