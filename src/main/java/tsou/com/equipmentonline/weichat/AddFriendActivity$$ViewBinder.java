/*
 * Connects AddFriendActivity's @Bind fields to its layout for ButterKnife. bind first lets the
 * base binder wire inherited views, then finds each of the four ids, failing with the quoted field
 * name if a view is absent, and casts it to the field's type. unbind clears the same four fields
 * after the base class's unbind.
 */
package tsou.com.equipmentonline.weichat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.add_friend_search, "field 'addFriendSearch'");
    target.addFriendSearch = (AutoFrameLayout) finder.castView(view, R.id.add_friend_search, "field 'addFriendSearch'");
    view = (View) finder.findRequiredView(source, R.id.search_et_input, "field 'searchEtInput'");
    target.searchEtInput = (EditText) finder.castView(view, R.id.search_et_input, "field 'searchEtInput'");
    view = (View) finder.findRequiredView(source, R.id.add_friend_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.add_friend_recyclerview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    // The parent's unbind runs first. The activity's null checks on swipeLayout and mRecyclerView
    // depend on these fields being cleared here once the views go away.
    super.unbind(target);

    target.addFriendSearch = null;
    target.searchEtInput = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
  }
}
