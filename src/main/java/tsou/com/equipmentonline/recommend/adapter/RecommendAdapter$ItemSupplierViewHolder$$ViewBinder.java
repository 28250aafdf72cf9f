/*
 * Binds the six views of a supplier row into the fields of RecommendAdapter's
 * ItemSupplierViewHolder, and clears them on unbind. Each field is filled by a required lookup
 * followed by a cast, so a missing ID or a wrong view type stops the binding.
 */
package tsou.com.equipmentonline.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

/**
 * ButterKnife finds this binder by its class name when ItemSupplierViewHolder's constructor calls
 * ButterKnife.bind.
 */
public class RecommendAdapter$ItemSupplierViewHolder$$ViewBinder<T extends RecommendAdapter.ItemSupplierViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when the layout has no view with this ID.
    view = finder.findRequiredView(source, R.id.civ_list_user_head, "field 'civListUserHead'");
      target.civListUserHead = finder.castView(view, R.id.civ_list_user_head, "field 'civListUserHead'");
      // The description keeps the field's capitalised name HighQualitySuppliers so the error
      // message matches the field.
      view = finder.findRequiredView(source, R.id.high_quality_suppliers, "field 'HighQualitySuppliers'");
      target.HighQualitySuppliers = finder.castView(view, R.id.high_quality_suppliers, "field 'HighQualitySuppliers'");
      view = finder.findRequiredView(source, R.id.tv_list_user_name, "field 'tvListUserName'");
    target.tvListUserName = finder.castView(view, R.id.tv_list_user_name, "field 'tvListUserName'");
    view = finder.findRequiredView(source, R.id.tv_list_user_phone, "field 'tvListUserPhone'");
    target.tvListUserPhone = finder.castView(view, R.id.tv_list_user_phone, "field 'tvListUserPhone'");
    view = finder.findRequiredView(source, R.id.tv_list_user_add_friend, "field 'tvListUserAddFriend'");
    target.tvListUserAddFriend = finder.castView(view, R.id.tv_list_user_add_friend, "field 'tvListUserAddFriend'");
    view = finder.findRequiredView(source, R.id.tv_list_user_added, "field 'tvListUserAdded'");
    target.tvListUserAdded = finder.castView(view, R.id.tv_list_user_added, "field 'tvListUserAdded'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the holder keeps no views after unbind.
    target.civListUserHead = null;
    target.HighQualitySuppliers = null;
    target.tvListUserName = null;
    target.tvListUserPhone = null;
    target.tvListUserAddFriend = null;
    target.tvListUserAdded = null;
  }
}
