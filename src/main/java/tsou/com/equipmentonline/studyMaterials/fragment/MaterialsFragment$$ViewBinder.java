/*
 * Binds the one clickable view of the materials fragment by resource id after the parent binder
 * runs, and clears it again on unbind. A layout without that id fails at bind time.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class MaterialsFragment$$ViewBinder<T extends MaterialsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view = (View) finder.findRequiredView(source, R.id.view_fragment_materials, "field 'fragmentMaterials'");
        target.fragmentMaterials = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.fragmentMaterials = null;
    }
}
