/*
 * Connects VideoListActivity's view fields to its layout, and clears them again. bind first lets
 * the parent binder handle BaseActivity's fields. It then looks up each id in source through the
 * Finder, casts the view to the field's type and stores it on the target. unbind calls the parent
 * and then sets the same nine fields back to null, so code that checks a field for null can tell
 * that the views are gone.
 */
package tsou.com.equipmentonline.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.SearchView;

public class VideoListActivity$$ViewBinder<T extends tsou.com.equipmentonline.video.VideoListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // and castView fails with it when the view is not of the field's type. A layout change
    // therefore shows up at bind time rather than later.
    view = (View) finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.title_text, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.searchview, "field 'searchView'");
    target.searchView = (SearchView) finder.castView(view, R.id.searchview, "field 'searchView'");
    view = (View) finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    view = (View) finder.findRequiredView(source, R.id.ll_type_list, "field 'llTypeList'");
    target.llTypeList = (LinearLayout) finder.castView(view, R.id.ll_type_list, "field 'llTypeList'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'rvVideo'");
    target.rvVideo = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'rvVideo'");
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'tvRightText'");
    target.tvRightText = (TextView) finder.castView(view, R.id.right_text, "field 'tvRightText'");
    // view_permission_denied is stored as a TextView, so the layout must use a TextView or a
    // subclass for that id.
    view = (View) finder.findRequiredView(source, R.id.view_permission_denied, "field 'viewPermissionDenied'");
    target.viewPermissionDenied = (TextView) finder.castView(view, R.id.view_permission_denied, "field 'viewPermissionDenied'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // VideoListActivity checks refreshLayout against null in its network callbacks to detect this
    // cleared state.
    target.tvTitle = null;
    target.ivBack = null;
    target.searchView = null;
    target.horizontalScrollView = null;
    target.llTypeList = null;
    target.refreshLayout = null;
    target.rvVideo = null;
    target.tvRightText = null;
    target.viewPermissionDenied = null;
  }
}
