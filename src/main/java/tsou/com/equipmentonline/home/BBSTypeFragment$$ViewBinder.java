/*
 * Binds and releases the view fields of BBSTypeFragment for ButterKnife. bind first lets the base
 * binder fill the inherited fields, then looks up each of the four required views by id and casts
 * it into the matching fragment field. unbind clears the base fields and then nulls the same four
 * fields, so the fragment holds no views after teardown.
 */
package tsou.com.equipmentonline.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class BBSTypeFragment$$ViewBinder<T extends BBSTypeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted field name only labels the failure raised when this id is missing from the
    // inflated layout or has the wrong view type.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.toolBar = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.fab = null;
  }
}
