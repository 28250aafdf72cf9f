/*
 * Connects SupplierActivity's view fields to the views in its layout. bind first lets the base
 * class bind its own fields, then looks up each id in the source through the ButterKnife finder,
 * requires it to be present, casts it to the field's type and assigns it. unbind clears the same
 * six fields after the base unbind.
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

public class SupplierActivity$$ViewBinder<T extends SupplierActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each label names the field it fills, so a missing id fails with that field named.
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.fl_area, "field 'flArea'");
    target.flArea = finder.castView(view, R.id.fl_area, "field 'flArea'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Once these are null, the activity's callbacks that null-check swipeLayout or mRecyclerView
    // skip their view work.
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.flArea = null;
    target.tvArea = null;
    target.textView = null;
  }
}
