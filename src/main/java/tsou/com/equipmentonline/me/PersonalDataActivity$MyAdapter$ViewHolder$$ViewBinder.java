/*
 * Binds the list row's single TextView by id when a ViewHolder is created and nulls it on unbind;
 * a row layout without that id fails with a message naming the field.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class PersonalDataActivity$MyAdapter$ViewHolder$$ViewBinder<T extends PersonalDataActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.textview = finder.castView(view, R.id.textview, "field 'textview'");
  }

  @Override public void unbind(T target) {
    target.textview = null;
  }
}
