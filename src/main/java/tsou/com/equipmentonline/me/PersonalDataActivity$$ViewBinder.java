/*
 * Binds the personal data screen's thirteen annotated view fields to views looked up by id in the
 * source, and clears them again. bind runs the parent binder first and then, field by field,
 * fetches a required view and casts it to the field's declared type. The quoted description names
 * the field in the error raised when a view is missing or has the wrong type. unbind calls the
 * parent and then nulls the same thirteen fields, so the activity keeps no view references after
 * teardown.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fields declared on the base activity are bound before this class's own fields.
    super.bind(finder, target, source);

    // One local is reused for every lookup, because each view is stored in its target field
    // straight after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_personal_data_name, "field 'tvPersonalDataName'");
    target.tvPersonalDataName = finder.castView(view, R.id.tv_personal_data_name, "field 'tvPersonalDataName'");
    view = finder.findRequiredView(source, R.id.civ_personal_data_head, "field 'civPersonalDataHead'");
    target.civPersonalDataHead = finder.castView(view, R.id.civ_personal_data_head, "field 'civPersonalDataHead'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_change_name, "field 'tvPersonalDataChangeName'");
    target.tvPersonalDataChangeName = finder.castView(view, R.id.tv_personal_data_change_name, "field 'tvPersonalDataChangeName'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_sex, "field 'tvPersonalDataSex'");
    target.tvPersonalDataSex = finder.castView(view, R.id.tv_personal_data_sex, "field 'tvPersonalDataSex'");
    // castView takes its result type from the assigned field, so the row containers come back as
    // AutoRelativeLayout and the labels as TextView.
    view = finder.findRequiredView(source, R.id.rl_personal_data_sex, "field 'rlPersonalDataSex'");
    target.rlPersonalDataSex = finder.castView(view, R.id.rl_personal_data_sex, "field 'rlPersonalDataSex'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_address_home, "field 'tvPersonalDataAddressHome'");
    target.tvPersonalDataAddressHome = finder.castView(view, R.id.tv_personal_data_address_home, "field 'tvPersonalDataAddressHome'");
    view = finder.findRequiredView(source, R.id.rl_personal_data_address_home, "field 'rlPersonalDataAddressHome'");
    target.rlPersonalDataAddressHome = finder.castView(view, R.id.rl_personal_data_address_home, "field 'rlPersonalDataAddressHome'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_realname_authentication, "field 'tvPersonalDataRealnameAuthentication'");
    target.tvPersonalDataRealnameAuthentication = finder.castView(view, R.id.tv_personal_data_realname_authentication, "field 'tvPersonalDataRealnameAuthentication'");
    view = finder.findRequiredView(source, R.id.rl_personal_data_realname_authentication, "field 'rlPersonalDataRealnameAuthentication'");
    target.rlPersonalDataRealnameAuthentication = finder.castView(view, R.id.rl_personal_data_realname_authentication, "field 'rlPersonalDataRealnameAuthentication'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_email, "field 'tvPersonalDataEmail'");
    target.tvPersonalDataEmail = finder.castView(view, R.id.tv_personal_data_email, "field 'tvPersonalDataEmail'");
    view = finder.findRequiredView(source, R.id.rl_personal_data_email, "field 'rlPersonalDataEmail'");
    target.rlPersonalDataEmail = finder.castView(view, R.id.rl_personal_data_email, "field 'rlPersonalDataEmail'");
    view = finder.findRequiredView(source, R.id.tv_personal_data_qq, "field 'tvPersonalDataQq'");
    target.tvPersonalDataQq = finder.castView(view, R.id.tv_personal_data_qq, "field 'tvPersonalDataQq'");
    view = finder.findRequiredView(source, R.id.rl_personal_data_qq, "field 'rlPersonalDataQq'");
    target.rlPersonalDataQq = finder.castView(view, R.id.rl_personal_data_qq, "field 'rlPersonalDataQq'");
  }

  @Override public void unbind(T target) {
    // The parent clears its own fields first; every field bound above is then set back to null.
    super.unbind(target);

    target.tvPersonalDataName = null;
    target.civPersonalDataHead = null;
    target.tvPersonalDataChangeName = null;
    target.tvPersonalDataSex = null;
    target.rlPersonalDataSex = null;
    target.tvPersonalDataAddressHome = null;
    target.rlPersonalDataAddressHome = null;
    target.tvPersonalDataRealnameAuthentication = null;
    target.rlPersonalDataRealnameAuthentication = null;
    target.tvPersonalDataEmail = null;
    target.rlPersonalDataEmail = null;
    target.tvPersonalDataQq = null;
    target.rlPersonalDataQq = null;
  }
}
