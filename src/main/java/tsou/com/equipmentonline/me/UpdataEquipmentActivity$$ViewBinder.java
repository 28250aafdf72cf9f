/*
 * Looks up each view that the update-equipment screen uses in the inflated layout, casts it to its
 * widget type and stores it in the matching field of the activity; unbind later clears the same
 * fields. Both methods first let BaseActivity$$ViewBinder handle the base class's own fields, then
 * handle the fields declared by UpdataEquipmentActivity. Because both work on the same target
 * object, the ids and field names here must match the @Bind annotations in that activity.
 */
package tsou.com.equipmentonline.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * The type bound lets this binder serve UpdataEquipmentActivity or any subclass of it, since every
 * assignment goes through fields the subclass inherits.
 */
public class UpdataEquipmentActivity$$ViewBinder<T extends UpdataEquipmentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's views are bound before these; if a base lookup fails, none of
    // the fields below get bound.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // the quoted field name is what that error reports; the cast happens as a separate step.
    view = finder.findRequiredView(source, R.id.et_add_equipment_designation, "field 'etAddEquipmentDesignation'");
    // castView checks the found view against EditText, so a layout that puts another widget type
    // at this id makes binding fail here, naming the field.
    target.etAddEquipmentDesignation = (EditText) finder.castView(view, R.id.et_add_equipment_designation, "field 'etAddEquipmentDesignation'");
    view = finder.findRequiredView(source, R.id.et_add_equipment_product_model, "field 'etAddEquipmentProductModel'");
    target.etAddEquipmentProductModel = (EditText) finder.castView(view, R.id.et_add_equipment_product_model, "field 'etAddEquipmentProductModel'");
    view = finder.findRequiredView(source, R.id.tv_add_equipment_bought_time, "field 'tvAddEquipmentBoughtTime'");
    target.tvAddEquipmentBoughtTime = (TextView) finder.castView(view, R.id.tv_add_equipment_bought_time, "field 'tvAddEquipmentBoughtTime'");
    view = finder.findRequiredView(source, R.id.rl_add_equipment_bought_time, "field 'rlAddEquipmentBoughtTime'");
    target.rlAddEquipmentBoughtTime = (AutoRelativeLayout) finder.castView(view, R.id.rl_add_equipment_bought_time, "field 'rlAddEquipmentBoughtTime'");
    view = finder.findRequiredView(source, R.id.et_add_equipment_production_enterprise, "field 'etAddEquipmentProductionEnterprise'");
    target.etAddEquipmentProductionEnterprise = (EditText) finder.castView(view, R.id.et_add_equipment_production_enterprise, "field 'etAddEquipmentProductionEnterprise'");
    view = finder.findRequiredView(source, R.id.tv_add_equipment_warranty_start_time, "field 'tvAddEquipmentWarrantyStartTime'");
    target.tvAddEquipmentWarrantyStartTime = (TextView) finder.castView(view, R.id.tv_add_equipment_warranty_start_time, "field 'tvAddEquipmentWarrantyStartTime'");
    view = finder.findRequiredView(source, R.id.rl_add_equipment_warranty_start_time, "field 'rlAddEquipmentWarrantyStartTime'");
    target.rlAddEquipmentWarrantyStartTime = (AutoRelativeLayout) finder.castView(view, R.id.rl_add_equipment_warranty_start_time, "field 'rlAddEquipmentWarrantyStartTime'");
    view = finder.findRequiredView(source, R.id.tv_add_equipment_warranty_stop_time, "field 'tvAddEquipmentWarrantyStopTime'");
    target.tvAddEquipmentWarrantyStopTime = (TextView) finder.castView(view, R.id.tv_add_equipment_warranty_stop_time, "field 'tvAddEquipmentWarrantyStopTime'");
    view = finder.findRequiredView(source, R.id.rl_add_equipment_warranty_stop_time, "field 'rlAddEquipmentWarrantyStopTime'");
    target.rlAddEquipmentWarrantyStopTime = (AutoRelativeLayout) finder.castView(view, R.id.rl_add_equipment_warranty_stop_time, "field 'rlAddEquipmentWarrantyStopTime'");
    view = finder.findRequiredView(source, R.id.et_add_equipment_regular_maintenance, "field 'etAddEquipmentRegularMaintenance'");
    target.etAddEquipmentRegularMaintenance = (EditText) finder.castView(view, R.id.et_add_equipment_regular_maintenance, "field 'etAddEquipmentRegularMaintenance'");
    view = finder.findRequiredView(source, R.id.et_add_equipment_after_phone, "field 'etAddEquipmentAfterPhone'");
    target.etAddEquipmentAfterPhone = (EditText) finder.castView(view, R.id.et_add_equipment_after_phone, "field 'etAddEquipmentAfterPhone'");
    view = finder.findRequiredView(source, R.id.tv_add_equipment_maintenance_date, "field 'tvAddEquipmentMaintenanceDate'");
    target.tvAddEquipmentMaintenanceDate = (TextView) finder.castView(view, R.id.tv_add_equipment_maintenance_date, "field 'tvAddEquipmentMaintenanceDate'");
    view = finder.findRequiredView(source, R.id.rl_add_equipment_maintenance_date, "field 'rlAddEquipmentMaintenanceDate'");
    target.rlAddEquipmentMaintenanceDate = (AutoRelativeLayout) finder.castView(view, R.id.rl_add_equipment_maintenance_date, "field 'rlAddEquipmentMaintenanceDate'");
    // The scroll view is typed as the custom MyScrollView, so the layout must use that class at
    // this id for the cast to pass.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (MyScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // The field name differs from the id here; the description string names the field, not the id.
    view = finder.findRequiredView(source, R.id.recyclerView_add_equipment, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView_add_equipment, "field 'mRecyclerView'");
  }

  /**
   * Drops every reference that bind set so the views can be released with the activity; each field
   * assigned in bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    // Base fields are cleared first, in the same order that bind uses.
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
