/*
 * Connects SelectModelActivity's mRecyclerView field to the rv_select_model view when bound and
 * clears it when unbound, with the BaseActivity binder handling inherited fields first.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class SelectModelActivity$$ViewBinder<T extends SelectModelActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout lacks this id, and the message names the field it was
    // for.
    view = finder.findRequiredView(source, R.id.rv_select_model, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_select_model, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
  }
}
