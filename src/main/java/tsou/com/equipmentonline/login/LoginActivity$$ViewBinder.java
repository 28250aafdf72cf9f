/*
 * Wires LoginActivity's view fields to its layout for ButterKnife. bind first lets the base binder
 * fill the inherited fields, then looks up each view by id in source and casts it into the
 * matching field of target. unbind clears the base fields and then nulls the same six fields, so
 * the activity stops holding the views.
 */
package tsou.com.equipmentonline.login;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each view is required: findRequiredView reports the quoted field description when the id is
   * missing from source, so all six ids must exist there before binding succeeds.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    view = finder.findRequiredView(source, R.id.tv_registered, "field 'tvRegistered'");
    target.tvRegistered = finder.castView(view, R.id.tv_registered, "field 'tvRegistered'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * Runs the base unbind first and then nulls exactly the fields bind set, so after this call
   * every one of them is null until the next bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etPhone = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.tvForgetPassword = null;
    target.tvRegistered = null;
    target.scrollView = null;
  }
}
