/*
 * Looks up the five views of a HotUserAdapter row by id and assigns each to the matching holder
 * field: avatar, name, add-friend label, added label and card. Unbind sets all five back to null,
 * so the holder keeps no views after release.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class HotUserAdapter$ViewHolder$$ViewBinder<T extends HotUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // below must exist in the row layout.
    view = finder.findRequiredView(source, R.id.civ_list_user_head, "field 'civListUserHead'");
    target.civListUserHead = finder.castView(view, R.id.civ_list_user_head, "field 'civListUserHead'");
    view = finder.findRequiredView(source, R.id.tv_list_user_name, "field 'tvListUserName'");
    target.tvListUserName = finder.castView(view, R.id.tv_list_user_name, "field 'tvListUserName'");
    view = finder.findRequiredView(source, R.id.tv_list_user_add_friend, "field 'tvListUserAddFriend'");
    target.tvListUserAddFriend = finder.castView(view, R.id.tv_list_user_add_friend, "field 'tvListUserAddFriend'");
    // The tv_list_user_added view goes into the field named tvAdded, and that field name is the
    // one used in the error text.
    view = finder.findRequiredView(source, R.id.tv_list_user_added, "field 'tvAdded'");
    target.tvAdded = finder.castView(view, R.id.tv_list_user_added, "field 'tvAdded'");
    view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
    target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
  }

  @Override
  public void unbind(T target) {
    target.civListUserHead = null;
    target.tvListUserName = null;
    target.tvListUserAddFriend = null;
    target.tvAdded = null;
    target.cardview = null;
  }
}
