/*
 * Connects MyShareFragment's view fields to its layout after the base fragment's bindings. bind
 * looks up the swipe layout, the recycler view and the empty-state text by id and casts each one
 * to its field type. unbind clears the same three fields, and the fragment's null checks on
 * swipeLayout and tvNull rely on that once the view is gone.
 */
package tsou.com.equipmentonline.shareHall.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class MyShareFragment$$ViewBinder<T extends MyShareFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the target field so a missing or wrongly typed view can be reported
    // against it.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_fragment_my_share_null, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tv_fragment_my_share_null, "field 'tvNull'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.swipeLayout = null;
    target.mRecyclerView = null;
    target.tvNull = null;
  }
}
