/*
 * Binds the activity's delete label and image grid into its fields after the base activity binder
 * has bound its own, failing with the quoted field name if either id is missing from the layout;
 * unbind nulls both fields after the base unbind so the views can be released.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ExhibitionHallActivity$$ViewBinder<T extends ExhibitionHallActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_exhibition_delete, "field 'tvExhibitionDelete'");
    target.tvExhibitionDelete = finder.castView(view, R.id.tv_exhibition_delete, "field 'tvExhibitionDelete'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tvExhibitionDelete = null;
    target.mRecyclerView = null;
  }
}
