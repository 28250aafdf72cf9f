/*
 * Connects the views of the user-list screen's layout to the activity's fields and later releases
 * them. bind first lets the parent binder fill the base activity's fields. It then looks up each
 * view by id, requires it to exist, and casts it to the field's type. unbind clears the parent's
 * fields first and then sets the same seven fields back to null.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.SearchView;

public class UserActivity$$ViewBinder<T extends UserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, naming the field, when the id is absent from the source, and
    // castView does the same when the view has another type, so a layout mismatch shows up at bind
    // time.
    view = (View) finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = (SearchView) finder.castView(view, R.id.searchview, "field 'mSearchView'");
    view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = (View) finder.findRequiredView(source, R.id.fl_area, "field 'flArea'");
    target.flArea = (AutoFrameLayout) finder.castView(view, R.id.fl_area, "field 'flArea'");
    view = (View) finder.findRequiredView(source, R.id.tv_identity, "field 'tvIdentity'");
    target.tvIdentity = (TextView) finder.castView(view, R.id.tv_identity, "field 'tvIdentity'");
    view = (View) finder.findRequiredView(source, R.id.fl_identity, "field 'flIdentity'");
    target.flIdentity = (AutoFrameLayout) finder.castView(view, R.id.fl_identity, "field 'flIdentity'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchView = null;
    target.tvArea = null;
    target.flArea = null;
    target.tvIdentity = null;
    target.flIdentity = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
