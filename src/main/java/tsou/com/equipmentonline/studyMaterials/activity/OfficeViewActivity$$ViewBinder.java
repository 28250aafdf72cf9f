/*
 * Copies the activity's back button, web view and right-hand text view from the layout into its
 * fields after the base binder has run. It nulls the same three fields on unbind so the activity
 * stops holding those views.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class OfficeViewActivity$$ViewBinder<T extends OfficeViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails with the quoted field description if the id is absent, so all three ids
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.wv_activity_office, "field 'wvOffice'");
    target.wvOffice = finder.castView(view, R.id.wv_activity_office, "field 'wvOffice'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivBack = null;
    target.wvOffice = null;
    target.mRightText = null;
  }
}
