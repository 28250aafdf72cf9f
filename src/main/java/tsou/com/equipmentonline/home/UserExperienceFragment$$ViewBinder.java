/*
 * Binds three views from the fragment's layout to its toolBar, mRecyclerView and swipeLayout
 * fields after the base binder runs, and nulls them on unbind. findRequiredView fails if an id is
 * absent.
 */
package tsou.com.equipmentonline.home;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class UserExperienceFragment$$ViewBinder<T extends tsou.com.equipmentonline.home.UserExperienceFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind so the fragment holds no views once they are destroyed.
    target.toolBar = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
