/*
 * Wires the settings screen's views into a PersonalSettingsActivity and releases them again. bind
 * first lets the base binder fill the inherited fields. It then looks up each of twelve layout ids
 * in the source and casts the view into the matching field of the target. unbind runs the base
 * unbind and then sets the same twelve fields back to null.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * Bound to PersonalSettingsActivity and its subclasses, so the target always has the fields
 * assigned below.
 */
public class PersonalSettingsActivity$$ViewBinder<T extends PersonalSettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseActivity are filled before this
    // screen's own views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source layout. The quoted field name
    // is the text used in that error.
    view = finder.findRequiredView(source, R.id.tv_personal_setting_name, "field 'tvPersonalSettingName'");
    // castView converts the found View to the field's declared type, such as TextView, ImageView
    // or an Auto layout, and reports the same field name if the type does not match.
    target.tvPersonalSettingName = finder.castView(view, R.id.tv_personal_setting_name, "field 'tvPersonalSettingName'");
    view = finder.findRequiredView(source, R.id.rl_personal_setting_edit_data, "field 'rlPersonalSettingEditData'");
    target.rlPersonalSettingEditData = finder.castView(view, R.id.rl_personal_setting_edit_data, "field 'rlPersonalSettingEditData'");
    view = finder.findRequiredView(source, R.id.civ_personal_setting_head, "field 'civPersonalSettingHead'");
    target.civPersonalSettingHead = finder.castView(view, R.id.civ_personal_setting_head, "field 'civPersonalSettingHead'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_change_phone, "field 'tvPersonalSettingChangePhone'");
    target.tvPersonalSettingChangePhone = finder.castView(view, R.id.tv_personal_setting_change_phone, "field 'tvPersonalSettingChangePhone'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_change_password, "field 'tvPersonalSettingChangePassword'");
    target.tvPersonalSettingChangePassword = finder.castView(view, R.id.tv_personal_setting_change_password, "field 'tvPersonalSettingChangePassword'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_submission_guidelines, "field 'tvPersonalSettingSubmissionGuidelines'");
    target.tvPersonalSettingSubmissionGuidelines = finder.castView(view, R.id.tv_personal_setting_submission_guidelines, "field 'tvPersonalSettingSubmissionGuidelines'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_feedback, "field 'tvPersonalSettingFeedback'");
    target.tvPersonalSettingFeedback = finder.castView(view, R.id.tv_personal_setting_feedback, "field 'tvPersonalSettingFeedback'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_help_center, "field 'tvPersonalSettingHelpCenter'");
    target.tvPersonalSettingHelpCenter = finder.castView(view, R.id.tv_personal_setting_help_center, "field 'tvPersonalSettingHelpCenter'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_about_us, "field 'tvPersonalSettingAboutUs'");
    target.tvPersonalSettingAboutUs = finder.castView(view, R.id.tv_personal_setting_about_us, "field 'tvPersonalSettingAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting_clear_cache, "field 'tvPersonalSettingClearCache'");
    target.tvPersonalSettingClearCache = finder.castView(view, R.id.tv_personal_setting_clear_cache, "field 'tvPersonalSettingClearCache'");
    view = finder.findRequiredView(source, R.id.rl_personal_setting_clear_cache, "field 'rlPersonalSettingClearCache'");
    target.rlPersonalSettingClearCache = finder.castView(view, R.id.rl_personal_setting_clear_cache, "field 'rlPersonalSettingClearCache'");
    // The log-out container is the last of the twelve lookups. Each one follows the same
    // find-then-cast pair.
    view = finder.findRequiredView(source, R.id.fl_log_out, "field 'flLogOut'");
    target.flLogOut = finder.castView(view, R.id.fl_log_out, "field 'flLogOut'");
  }

  @Override public void unbind(T target) {
    // The base fields are cleared before this class's own fields, the reverse of the order used in
    // bind.
    super.unbind(target);

    // Nulling every bound field drops the activity's references to its views, so they are not
    // reached after unbind.
    target.tvPersonalSettingName = null;
    target.rlPersonalSettingEditData = null;
    target.civPersonalSettingHead = null;
    target.tvPersonalSettingChangePhone = null;
    target.tvPersonalSettingChangePassword = null;
    target.tvPersonalSettingSubmissionGuidelines = null;
    target.tvPersonalSettingFeedback = null;
    target.tvPersonalSettingHelpCenter = null;
    target.tvPersonalSettingAboutUs = null;
    target.tvPersonalSettingClearCache = null;
    target.rlPersonalSettingClearCache = null;
    target.flLogOut = null;
  }
}
