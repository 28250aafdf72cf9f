/*
 * Finds the photo image, the delete icon and the card of one AddEquipmentAdapter row and stores
 * them in the holder's fields; unbind sets all three back to null.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class AddEquipmentAdapter$ViewHolder$$ViewBinder<T extends AddEquipmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // Each id must exist in the row layout or findRequiredView throws; castView then casts the
        // view to the field's type, ImageView or CardView.
        view = finder.findRequiredView(source, R.id.iv_theme_post, "field 'ivThemePost'");
        target.ivThemePost = finder.castView(view, R.id.iv_theme_post, "field 'ivThemePost'");
        view = finder.findRequiredView(source, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
        target.ivThemePostDelete = finder.castView(view, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
        view = finder.findRequiredView(source, R.id.cardview_modify_equipment, "field 'cardView'");
        target.cardView = finder.castView(view, R.id.cardview_modify_equipment, "field 'cardView'");
    }

    @Override
    public void unbind(T target) {

        target.ivThemePost = null;
        target.ivThemePostDelete = null;
        target.cardView = null;
    }
}
