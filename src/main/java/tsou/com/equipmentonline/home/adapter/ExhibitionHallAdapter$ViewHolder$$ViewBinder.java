/*
 * Looks up the ExhibitionHallAdapter row's image view and card by id and stores them in the
 * holder's fields. On unbind it clears both fields, so the holder holds no view references.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class ExhibitionHallAdapter$ViewHolder$$ViewBinder<T extends ExhibitionHallAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description appears in ButterKnife's error if a required id is missing from
    // the row layout.
    view = finder.findRequiredView(source, R.id.iv_user_detail_top, "field 'ivUserDetailTop'");
    target.ivUserDetailTop = finder.castView(view, R.id.iv_user_detail_top, "field 'ivUserDetailTop'");
    view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
    target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
  }

  @Override
  public void unbind(T target) {
    target.ivUserDetailTop = null;
    target.cardview = null;
  }
}
