/*
 * Connects FollowListFragment's view fields to its layout after the base fragment's own bindings.
 * bind looks up the toolbar, recycler view and swipe layout by id and casts each one to its field
 * type. unbind clears the same three fields, and the fragment's null checks on swipeLayout rely on
 * that once its view is gone.
 */
package tsou.com.equipmentonline.shareHall.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class FollowListFragment$$ViewBinder<T extends FollowListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the target field so a missing or wrongly typed view can be reported
    // against it.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolBar = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
