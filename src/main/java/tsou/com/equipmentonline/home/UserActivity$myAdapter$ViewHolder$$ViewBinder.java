/*
 * Binds the one text view in a type-grid cell to the holder's textview field by id, failing if it
 * is missing or is not a TextView; unbind clears that field again.
 */
package tsou.com.equipmentonline.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class UserActivity$myAdapter$ViewHolder$$ViewBinder<T extends UserActivity.myAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.textview = (TextView) finder.castView(view, R.id.textview, "field 'textview'");
  }

  @Override public void unbind(T target) {
    target.textview = null;
  }
}
