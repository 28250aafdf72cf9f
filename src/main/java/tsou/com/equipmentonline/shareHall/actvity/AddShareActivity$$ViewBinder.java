/*
 * Binds the add-share screen's views to the fields of an AddShareActivity. bind runs first: it
 * binds the base activity's views, then looks up each required view by id and stores it in the
 * matching field. unbind runs last: it releases the base bindings and then sets every bound field
 * back to null.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * The type parameter lets this binder also serve subclasses of AddShareActivity, while the
 * superclass handles the views that BaseActivity declares.
 */
public class AddShareActivity$$ViewBinder<T extends AddShareActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base views are bound first, so anything BaseActivity sets up is already in place when
    // this screen's fields are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails the bind if the id is missing; the quoted field name is only used to
    // describe the failure, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_activity_addShare_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_activity_addShare_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_type, "field 'etType'");
    target.etType = finder.castView(view, R.id.et_activity_addShare_type, "field 'etType'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_activity_addShare_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_fun, "field 'etFun'");
    target.etFun = finder.castView(view, R.id.et_activity_addShare_fun, "field 'etFun'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_sellCom, "field 'etSellCom'");
    target.etSellCom = finder.castView(view, R.id.et_activity_addShare_sellCom, "field 'etSellCom'");
    // btnTime and btnUpload are declared as plain View, so they are stored directly with no
    // castView step.
    target.btnTime = finder.findRequiredView(source, R.id.btn_activity_addShare_time, "field 'btnTime'");
    view = finder.findRequiredView(source, R.id.tv_activity_addShare_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_activity_addShare_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_activity_addShare_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_daily, "field 'etDaily'");
    target.etDaily = finder.castView(view, R.id.et_activity_addShare_daily, "field 'etDaily'");
    view = finder.findRequiredView(source, R.id.et_activity_addShare_review, "field 'etReview'");
    target.etReview = finder.castView(view, R.id.et_activity_addShare_review, "field 'etReview'");
    target.btnUpload = finder.findRequiredView(source, R.id.btn_activity_addShare_upload, "field 'btnUpload'");
    view = finder.findRequiredView(source, R.id.rv_activity_addShare_imgArr, "field 'rvImgArr'");
    target.rvImgArr = finder.castView(view, R.id.rv_activity_addShare_imgArr, "field 'rvImgArr'");
  }

  /**
   * Clearing every field after super.unbind leaves the activity holding no references to views
   * from the released layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etName = null;
    target.etType = null;
    target.etPrice = null;
    target.etFun = null;
    target.etSellCom = null;
    target.btnTime = null;
    target.tvTime = null;
    target.etPhone = null;
    target.etDaily = null;
    target.etReview = null;
    target.btnUpload = null;
    target.rvImgArr = null;
  }
}
