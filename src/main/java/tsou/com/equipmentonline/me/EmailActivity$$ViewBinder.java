/*
 * Wires EmailActivity's email input field to its view after the base binder's bindings, and clears
 * it on unbind so the activity no longer holds that view.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * Binder implementation
 * <p>
 * 通过ButterKnife.bind()绑定的View类
 */
public class EmailActivity$$ViewBinder<T extends EmailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The description string names the field, so a missing view reports which field needed it.
        view = (View) finder.findRequiredView(source, R.id.et_input_email, "field 'etInputEmail'");
        target.etInputEmail = (EditText) finder.castView(view, R.id.et_input_email, "field 'etInputEmail'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.etInputEmail = null;
    }
}
