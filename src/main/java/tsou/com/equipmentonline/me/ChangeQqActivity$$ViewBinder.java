/*
 * Binds the one input field of the QQ screen by id after the base binder, and clears it on unbind;
 * a layout without et_input_qq makes bind fail naming the field.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ChangeQqActivity$$ViewBinder<T extends ChangeQqActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_input_qq, "field 'etInputQq'");
    target.etInputQq = finder.castView(view, R.id.et_input_qq, "field 'etInputQq'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etInputQq = null;
  }
}
