/*
 * Binds the change-password screen's views to the activity's fields and releases them again. bind
 * first lets the parent binder attach the base activity's views, then looks up each required view
 * by id and casts it into its field. unbind clears the parent's fields first, then the same four
 * fields. The description strings passed along name the field in the error ButterKnife raises when
 * a view is missing or has the wrong type.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

@SuppressWarnings("unchecked")
public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws instead of returning null when the layout lacks the id, so the
        // activity can use these fields without null checks once bound.
        view = (View) finder.findRequiredView(source, R.id.et_original_password, "field 'etOriginalPassword'");
        target.etOriginalPassword = (EditText) finder.castView(view, R.id.et_original_password, "field 'etOriginalPassword'");
        view = (View) finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
        target.etNewPassword = (EditText) finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
        view = (View) finder.findRequiredView(source, R.id.et_sure_password, "field 'etSurePassword'");
        target.etSurePassword = (EditText) finder.castView(view, R.id.et_sure_password, "field 'etSurePassword'");
        view = (View) finder.findRequiredView(source, R.id.fl_change_pwd_confirm_change, "field 'flChangePwdConfirmChange'");
        target.flChangePwdConfirmChange = (AutoFrameLayout) finder.castView(view, R.id.fl_change_pwd_confirm_change, "field 'flChangePwdConfirmChange'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
          // Nulling the fields drops the activity's references to the view hierarchy after
          // unbinding.
          target.etOriginalPassword = null;
          target.etNewPassword = null;
          target.etSurePassword = null;
          target.flChangePwdConfirmChange = null;
    }
}
