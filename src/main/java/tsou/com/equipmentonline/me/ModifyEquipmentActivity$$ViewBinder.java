/*
 * Connects ModifyEquipmentActivity's view fields to the views of its inflated layout for
 * ButterKnife, and clears them again. bind first lets BaseActivity$$ViewBinder fill the inherited
 * fields. It then looks up each of the nine views of this screen by resource id, casts it to the
 * field's type and stores it on the target. unbind mirrors that: it calls the parent and sets the
 * same nine fields back to null.
 */
package tsou.com.equipmentonline.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ModifyEquipmentActivity$$ViewBinder<T extends ModifyEquipmentActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder fills the fields BaseActivity declares before this class binds its
        // own, following the class hierarchy.
        super.bind(finder, target, source);
        View view;
        // Each pair of calls follows one pattern. findRequiredView fails with the quoted field
        // description if the layout has no view with that id, and castView fails with it if the
        // view is not the field's type, so a mismatched layout shows up at bind time rather than
        // on first use.
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_designation, "field 'tvModifyEquipmentDesignation'");
        target.tvModifyEquipmentDesignation = (TextView) finder.castView(view, R.id.tv_modify_equipment_designation, "field 'tvModifyEquipmentDesignation'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_product_model, "field 'tvModifyEquipmentProductModel'");
        target.tvModifyEquipmentProductModel = (TextView) finder.castView(view, R.id.tv_modify_equipment_product_model, "field 'tvModifyEquipmentProductModel'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_bought_time, "field 'tvModifyEquipmentBoughtTime'");
        target.tvModifyEquipmentBoughtTime = (TextView) finder.castView(view, R.id.tv_modify_equipment_bought_time, "field 'tvModifyEquipmentBoughtTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_production_enterprise, "field 'tvModifyEquipmentProductionEnterprise'");
        target.tvModifyEquipmentProductionEnterprise = (TextView) finder.castView(view, R.id.tv_modify_equipment_production_enterprise, "field 'tvModifyEquipmentProductionEnterprise'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_warranty_start_time, "field 'tvModifyEquipmentWarrantyStartTime'");
        target.tvModifyEquipmentWarrantyStartTime = (TextView) finder.castView(view, R.id.tv_modify_equipment_warranty_start_time, "field 'tvModifyEquipmentWarrantyStartTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_regular_maintenance, "field 'tvModifyEquipmentRegularMaintenance'");
        target.tvModifyEquipmentRegularMaintenance = (TextView) finder.castView(view, R.id.tv_modify_equipment_regular_maintenance, "field 'tvModifyEquipmentRegularMaintenance'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_after_phone, "field 'tvModifyEquipmentAfterPhone'");
        target.tvModifyEquipmentAfterPhone = (TextView) finder.castView(view, R.id.tv_modify_equipment_after_phone, "field 'tvModifyEquipmentAfterPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_equipment_maintenance_date, "field 'tvModifyEquipmentMaintenanceDate'");
        target.tvModifyEquipmentMaintenanceDate = (TextView) finder.castView(view, R.id.tv_modify_equipment_maintenance_date, "field 'tvModifyEquipmentMaintenanceDate'");
        // The image grid is the only field that is not a TextView, so the layout must supply a
        // RecyclerView under this id.
        view = (View) finder.findRequiredView(source, R.id.recyclerView_modify_equipment, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView_modify_equipment, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after the parent's unbind drops this binder's references to the
        // views, so the activity no longer holds them.
        super.unbind(target);
        target.tvModifyEquipmentDesignation = null;
        target.tvModifyEquipmentProductModel = null;
        target.tvModifyEquipmentBoughtTime = null;
        target.tvModifyEquipmentProductionEnterprise = null;
        target.tvModifyEquipmentWarrantyStartTime = null;
        target.tvModifyEquipmentRegularMaintenance = null;
        target.tvModifyEquipmentAfterPhone = null;
        target.tvModifyEquipmentMaintenanceDate = null;
        target.mRecyclerView = null;
    }
}
