/*
 * Shows HTML that the caller supplies. newInstance puts the HTML into the fragment arguments under
 * "dynamic", initData reads it back into a field, and initView loads it into the WebView. The page
 * is shown only if initData has already set the field by the time initView runs.
 */
package tsou.com.equipmentonline.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;

/**
 * Shows a company's news (动态), passed in as an HTML argument. Like CompanyProfileFragment it
 * only displays what it is given and makes no request.
 */
public class CompanyDynamicFragment extends BaseFragment {

    private WebView wvCompanyDynamic;
    private String dynamic;

    /**
     * The HTML goes into the arguments Bundle rather than a field, because Android restores
     * fragment arguments when it recreates the fragment.
     */
    public static CompanyDynamicFragment newInstance(String dynamic) {
        CompanyDynamicFragment pageFragment = new CompanyDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dynamic", dynamic);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_dynamic;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            dynamic = getArguments().getString("dynamic");
        }
    }

    @Override
    protected void initView(View view) {
        wvCompanyDynamic = (WebView) view.findViewById(R.id.wv_company_dynamic);
        if (dynamic != null) {
            // The base URL is null, so any relative links or image paths in the HTML have nothing
            // to resolve against.
            wvCompanyDynamic.loadDataWithBaseURL(null, dynamic, "text/html", "utf-8", null);
        }
    }
}
