/*
 * Binds and releases the five text views of CompanyProfileFragment. bind first lets the base
 * binder attach its own fields, then looks up phone, email, address, title and description by id
 * in source and stores each on the fragment. unbind clears the base fields and then these five, so
 * the fragment drops its view references when its layout goes away.
 */
package tsou.com.equipmentonline.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class CompanyProfileFragment$$ViewBinder<T extends CompanyProfileFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails, naming the quoted field, if the id is missing from the view being
    // bound, so every id here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_company_profile_phone, "field 'tvCompanyProfilePhone'");
    target.tvCompanyProfilePhone = finder.castView(view, R.id.tv_company_profile_phone, "field 'tvCompanyProfilePhone'");
    view = finder.findRequiredView(source, R.id.tv_company_profile_email, "field 'tvCompanyProfileEmail'");
    target.tvCompanyProfileEmail = finder.castView(view, R.id.tv_company_profile_email, "field 'tvCompanyProfileEmail'");
    view = finder.findRequiredView(source, R.id.tv_company_profile_address, "field 'tvCompanyProfileAddress'");
    target.tvCompanyProfileAddress = finder.castView(view, R.id.tv_company_profile_address, "field 'tvCompanyProfileAddress'");
    view = finder.findRequiredView(source, R.id.tv_company_profile_title, "field 'tvCompanyProfileTitle'");
    target.tvCompanyProfileTitle = finder.castView(view, R.id.tv_company_profile_title, "field 'tvCompanyProfileTitle'");
    view = finder.findRequiredView(source, R.id.tv_company_profile_dec, "field 'tvCompanyProfileDec'");
    target.tvCompanyProfileDec = finder.castView(view, R.id.tv_company_profile_dec, "field 'tvCompanyProfileDec'");
  }


  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.tvCompanyProfilePhone = null;
    target.tvCompanyProfileEmail = null;
    target.tvCompanyProfileAddress = null;
    target.tvCompanyProfileTitle = null;
    target.tvCompanyProfileDec = null;
  }
}
