/*
 * Displays a company's contact details and description from a CompanyProlie passed in through
 * fragment arguments. newInstance stores the object as a Parcelable, initData reads it back, and
 * initView copies its fields into the five bound text views.
 */
package tsou.com.equipmentonline.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.home.bean.CompanyProlie;

public class CompanyProfileFragment extends BaseFragment {

    @Bind(R.id.tv_company_profile_phone)
    TextView tvCompanyProfilePhone;
    @Bind(R.id.tv_company_profile_email)
    TextView tvCompanyProfileEmail;
    @Bind(R.id.tv_company_profile_address)
    TextView tvCompanyProfileAddress;
    @Bind(R.id.tv_company_profile_title)
    TextView tvCompanyProfileTitle;
    @Bind(R.id.tv_company_profile_dec)
    TextView tvCompanyProfileDec;

    private CompanyProlie companyProlie;

    public static CompanyProfileFragment newInstance(CompanyProlie companyProlie) {
        CompanyProfileFragment pageFragment = new CompanyProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("companyProlie", companyProlie);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_profile;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Left null when there are no arguments, which initView checks for.
            companyProlie = getArguments().getParcelable("companyProlie");
        }

    }

    @Override
    protected void initView(View view) {
        // Without a profile the text views keep whatever the layout gives them. The title view
        // shows the company name and the description view shows the brief.
        if (companyProlie != null) {
            tvCompanyProfilePhone.setText(companyProlie.getPhone());
            tvCompanyProfileEmail.setText(companyProlie.getEmail());
            tvCompanyProfileAddress.setText(companyProlie.getAddress());
            tvCompanyProfileTitle.setText(companyProlie.getCompany());
            tvCompanyProfileDec.setText(companyProlie.getBrief());
        }

    }
}
