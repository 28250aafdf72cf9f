/*
 * Shows a fixed layout whose one bound view opens the materials activity when tapped. The listener
 * is attached in initView, which reads fragmentMaterials, and getActivity() is read at click time
 * rather than at setup.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

import android.view.View;

import butterknife.Bind;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.studyMaterials.activity.MaterialsActivity;

/**
 * 学习资料
 */

public class MaterialsFragment extends BaseFragment {
    @Bind(R.id.view_fragment_materials)
    View fragmentMaterials;

    public MaterialsFragment() {
    }

    public static MaterialsFragment newInstance() {

        MaterialsFragment pageFragment = new MaterialsFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_materials;
    }


    @Override
    protected void initView(View view) {
        fragmentMaterials.setOnClickListener(v -> MaterialsActivity.launch(getActivity()));
    }
}
