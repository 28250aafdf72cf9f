/*
 * Looks up each view the change-phone screen uses by its resource id and stores it in the matching
 * activity field, after the base binder has bound its own views. unbind clears the same five
 * fields. findRequiredView fails with the given field description when an id is missing from the
 * layout, so the layout must contain all five ids.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The base binder runs first, so the base activity's views are bound before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_original_phone, "field 'etOriginalPhone'");
    // castView casts to the field's declared type, which for etOriginalPhone is TextView even
    // though its id names an edit field.
    target.etOriginalPhone = finder.castView(view, R.id.et_original_phone, "field 'etOriginalPhone'");
    view = finder.findRequiredView(source, R.id.et_new_phone, "field 'etNewPhone'");
    target.etNewPhone = finder.castView(view, R.id.et_new_phone, "field 'etNewPhone'");
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'");
    target.tvGetVerificationCode = finder.castView(view, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.fl_change_phone_confirm_change, "field 'flChangePhoneConfirmChange'");
    target.flChangePhoneConfirmChange = finder.castView(view, R.id.fl_change_phone_confirm_change, "field 'flChangePhoneConfirmChange'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the view references, so any later code that touches them, such as
    // the countdown handler, must check for null.
    super.unbind(target);

    target.etOriginalPhone = null;
    target.etNewPhone = null;
    target.tvGetVerificationCode = null;
    target.etVerificationCode = null;
    target.flChangePhoneConfirmChange = null;
  }
}
