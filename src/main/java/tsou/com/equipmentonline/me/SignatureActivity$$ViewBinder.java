/*
 * Binds and releases the signature screen's four views: toolbar, counter, text box and save
 * button. Each id is found as a required view and cast to its field type, after the base binder
 * runs. unbind clears the same four fields after the base unbind.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class SignatureActivity$$ViewBinder<T extends SignatureActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing tool_bar id in the layout makes this lookup fail, with 'toolBar' named in the
    // error.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.tv_most_num, "field 'tvMostNum'");
    target.tvMostNum = finder.castView(view, R.id.tv_most_num, "field 'tvMostNum'");
    view = finder.findRequiredView(source, R.id.et_signature, "field 'etSignature'");
    target.etSignature = finder.castView(view, R.id.et_signature, "field 'etSignature'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to its views once unbind runs.
    target.toolBar = null;
    target.tvMostNum = null;
    target.etSignature = null;
    target.tvSave = null;
  }
}
