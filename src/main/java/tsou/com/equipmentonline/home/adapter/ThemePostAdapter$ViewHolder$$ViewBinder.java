/*
 * Assigns the photo view and its delete badge of one ThemePostAdapter.ViewHolder from the inflated
 * item, and nulls both on unbind.
 */
package tsou.com.equipmentonline.home.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class ThemePostAdapter$ViewHolder$$ViewBinder<T extends ThemePostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a non-ImageView view fails here, naming the quoted field, so item_theme_post
    // must keep both ids.
    view = finder.findRequiredView(source, R.id.iv_theme_post, "field 'ivThemePost'");
    target.ivThemePost = finder.castView(view, R.id.iv_theme_post, "field 'ivThemePost'");
    view = finder.findRequiredView(source, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
    target.ivThemePostDelete = finder.castView(view, R.id.iv_theme_post_delete, "field 'ivThemePostDelete'");
  }

  @Override
  public void unbind(T target) {
    target.ivThemePost = null;
    target.ivThemePostDelete = null;
  }
}
