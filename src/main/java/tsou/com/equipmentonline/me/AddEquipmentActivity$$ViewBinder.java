/*
 * Binds the add-equipment screen's views to the activity's fields, and later clears them. bind
 * first lets the base binder fill its own fields, then looks up each view by resource id in the
 * source and casts it to the field's declared type. unbind reverses this by setting the same
 * fields to null. bind must run before the activity touches any of these fields, and unbind must
 * come after the activity's last use of them.
 */
package tsou.com.equipmentonline.me;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
* 注入配置
*/
public class AddEquipmentActivity$$ViewBinder<T extends AddEquipmentActivity> extends BaseActivity$$ViewBinder<T> {

/**
 * Any id missing from the layout makes findRequiredView fail at once, so the screen never runs
 * with a null view. castView fails the same way if the view's class does not match the field type.
 * The quoted text (for example "field 'scrollView'") is used only to name the field in that error
 * message.
 */
@Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Running the base binder first fills fields declared on BaseActivity, such as the title bar
    // views, before this screen's own fields.
    super.bind(finder, target, source);

        View view;
        // Each pair of lines follows the same pattern: look up the view, then cast and store it. A
        // new @Bind field in the activity needs a matching pair here, using the same id and field
        // name.
        view = finder.findRequiredView(source, R.id.et_add_equipment_designation, "field 'etAddEquipmentDesignation'");
        target.etAddEquipmentDesignation = finder.castView(view , R.id.et_add_equipment_designation, "field 'etAddEquipmentDesignation'");
        view = finder.findRequiredView(source, R.id.et_add_equipment_product_model, "field 'etAddEquipmentProductModel'");
        target.etAddEquipmentProductModel = finder.castView(view , R.id.et_add_equipment_product_model, "field 'etAddEquipmentProductModel'");
        view = finder.findRequiredView(source, R.id.tv_add_equipment_bought_time, "field 'tvAddEquipmentBoughtTime'");
        target.tvAddEquipmentBoughtTime = finder.castView(view , R.id.tv_add_equipment_bought_time, "field 'tvAddEquipmentBoughtTime'");
        view = finder.findRequiredView(source, R.id.rl_add_equipment_bought_time, "field 'rlAddEquipmentBoughtTime'");
        target.rlAddEquipmentBoughtTime = finder.castView(view , R.id.rl_add_equipment_bought_time, "field 'rlAddEquipmentBoughtTime'");
        view = finder.findRequiredView(source, R.id.et_add_equipment_production_enterprise, "field 'etAddEquipmentProductionEnterprise'");
        target.etAddEquipmentProductionEnterprise = finder.castView(view , R.id.et_add_equipment_production_enterprise, "field 'etAddEquipmentProductionEnterprise'");
        view = finder.findRequiredView(source, R.id.tv_add_equipment_warranty_start_time, "field 'tvAddEquipmentWarrantyStartTime'");
        target.tvAddEquipmentWarrantyStartTime = finder.castView(view , R.id.tv_add_equipment_warranty_start_time, "field 'tvAddEquipmentWarrantyStartTime'");
        view = finder.findRequiredView(source, R.id.rl_add_equipment_warranty_start_time, "field 'rlAddEquipmentWarrantyStartTime'");
        target.rlAddEquipmentWarrantyStartTime = finder.castView(view , R.id.rl_add_equipment_warranty_start_time, "field 'rlAddEquipmentWarrantyStartTime'");
        view = finder.findRequiredView(source, R.id.tv_add_equipment_warranty_stop_time, "field 'tvAddEquipmentWarrantyStopTime'");
        target.tvAddEquipmentWarrantyStopTime = finder.castView(view , R.id.tv_add_equipment_warranty_stop_time, "field 'tvAddEquipmentWarrantyStopTime'");
        view = finder.findRequiredView(source, R.id.rl_add_equipment_warranty_stop_time, "field 'rlAddEquipmentWarrantyStopTime'");
        target.rlAddEquipmentWarrantyStopTime = finder.castView(view , R.id.rl_add_equipment_warranty_stop_time, "field 'rlAddEquipmentWarrantyStopTime'");
        view = finder.findRequiredView(source, R.id.et_add_equipment_regular_maintenance, "field 'etAddEquipmentRegularMaintenance'");
        target.etAddEquipmentRegularMaintenance = finder.castView(view , R.id.et_add_equipment_regular_maintenance, "field 'etAddEquipmentRegularMaintenance'");
        view = finder.findRequiredView(source, R.id.et_add_equipment_after_phone, "field 'etAddEquipmentAfterPhone'");
        target.etAddEquipmentAfterPhone = finder.castView(view , R.id.et_add_equipment_after_phone, "field 'etAddEquipmentAfterPhone'");
        view = finder.findRequiredView(source, R.id.tv_add_equipment_maintenance_date, "field 'tvAddEquipmentMaintenanceDate'");
        target.tvAddEquipmentMaintenanceDate = finder.castView(view , R.id.tv_add_equipment_maintenance_date, "field 'tvAddEquipmentMaintenanceDate'");
        view = finder.findRequiredView(source, R.id.rl_add_equipment_maintenance_date, "field 'rlAddEquipmentMaintenanceDate'");
        target.rlAddEquipmentMaintenanceDate = finder.castView(view , R.id.rl_add_equipment_maintenance_date, "field 'rlAddEquipmentMaintenanceDate'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view , R.id.scroll_view, "field 'scrollView'");
        // The field is named mRecyclerView, but its id is recyclerView_add_equipment. The
        // description string uses the field name so an error points at the Java field.
        view = finder.findRequiredView(source, R.id.recyclerView_add_equipment, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view , R.id.recyclerView_add_equipment, "field 'mRecyclerView'");

}

/**
 * Releasing each reference here means the activity no longer holds views after unbinding. Every
 * field set in bind is cleared here, so a field added to bind must also be added to this list.
 */
@Override
    public void unbind(T target) {
    // The base fields are cleared first, matching the order used in bind.
    super.unbind(target);

        target.etAddEquipmentDesignation = null;
        target.etAddEquipmentProductModel = null;
        target.tvAddEquipmentBoughtTime = null;
        target.rlAddEquipmentBoughtTime = null;
        target.etAddEquipmentProductionEnterprise = null;
        target.tvAddEquipmentWarrantyStartTime = null;
        target.rlAddEquipmentWarrantyStartTime = null;
        target.tvAddEquipmentWarrantyStopTime = null;
        target.rlAddEquipmentWarrantyStopTime = null;
        target.etAddEquipmentRegularMaintenance = null;
        target.etAddEquipmentAfterPhone = null;
        target.tvAddEquipmentMaintenanceDate = null;
        target.rlAddEquipmentMaintenanceDate = null;
        target.scrollView = null;
        target.mRecyclerView = null;

    }
}
