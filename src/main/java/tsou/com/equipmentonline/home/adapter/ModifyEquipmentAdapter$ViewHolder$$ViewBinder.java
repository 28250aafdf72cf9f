/*
 * Binds the three views of a ModifyEquipmentAdapter.ViewHolder from its item view by id, and
 * clears them on unbind. bind looks up each view as required and casts it to the field's type. The
 * description string names the field in the error the finder reports when a view is missing.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class ModifyEquipmentAdapter$ViewHolder$$ViewBinder<T extends ModifyEquipmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_theme_post, "field 'ivThemePost'");
    target.ivThemePost = finder.castView(view, R.id.iv_theme_post, "field 'ivThemePost'");
    view = finder.findRequiredView(source, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
    target.ivThemePostDelete = finder.castView(view, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
    view = finder.findRequiredView(source, R.id.cardview_modify_equipment, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardview_modify_equipment, "field 'cardView'");
}

    @Override
    public void unbind(T target) {
    // Nulling the fields drops the holder's references to the item's views after unbinding.
    target.ivThemePost = null;
    target.ivThemePostDelete = null;
    target.cardView = null;
}
}
