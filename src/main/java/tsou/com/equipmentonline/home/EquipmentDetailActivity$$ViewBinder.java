/*
 * Copies views from a layout into the detail screen's fields, and clears those fields again later.
 * bind first lets the parent binder fill the inherited fields. It then looks up each of seventeen
 * ids in source and casts each found view to its field's declared type. unbind mirrors this: the
 * parent clears its fields, then the same seventeen fields are set to null.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoLinearLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.jameson.SpeedRecyclerView;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * The type parameter lets one binder serve EquipmentDetailActivity and any subclass, because it
 * only touches fields that class declares or inherits.
 */
public class EquipmentDetailActivity$$ViewBinder<T extends EquipmentDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * finder decides how ids are searched in source. Every lookup is required, so a missing id stops
   * binding with an error that quotes the field text passed as the last argument.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before any lookup here, so the fields bound by the base activity are already set when
    // this class's own views are assigned.
    super.bind(finder, target, source);

    // Scratch holder reused for each lookup; its value only matters between a find and the cast
    // that follows it.
    View view;
    // castView fails at bind time if the view under this id is not of the field's type, instead of
    // failing later on first use.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
    target.tvEquipmentDetailTitle = finder.castView(view, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_equipment_detail_type, "field 'tvEquipmentDetailType'");
    target.tvEquipmentDetailType = finder.castView(view, R.id.tv_equipment_detail_type, "field 'tvEquipmentDetailType'");
    view = finder.findRequiredView(source, R.id.iv_equipment_detail_collection, "field 'ivEquipmentDetailCollection'");
    target.ivEquipmentDetailCollection = finder.castView(view, R.id.iv_equipment_detail_collection, "field 'ivEquipmentDetailCollection'");
    view = finder.findRequiredView(source, R.id.ll_equipment_detail_collection, "field 'llEquipmentDetailCollection'");
    target.llEquipmentDetailCollection = finder.castView(view, R.id.ll_equipment_detail_collection, "field 'llEquipmentDetailCollection'");
    view = finder.findRequiredView(source, R.id.iv_equipment_detail_recommended, "field 'ivEquipmentDetailRecommended'");
    target.ivEquipmentDetailRecommended = finder.castView(view, R.id.iv_equipment_detail_recommended, "field 'ivEquipmentDetailRecommended'");
    view = finder.findRequiredView(source, R.id.ll_equipment_detail_recommended, "field 'llEquipmentDetailRecommended'");
    target.llEquipmentDetailRecommended = finder.castView(view, R.id.ll_equipment_detail_recommended, "field 'llEquipmentDetailRecommended'");
    view = finder.findRequiredView(source, R.id.tv_equipment_detail_name, "field 'tvEquipmentDetailName'");
    target.tvEquipmentDetailName = finder.castView(view, R.id.tv_equipment_detail_name, "field 'tvEquipmentDetailName'");
    view = finder.findRequiredView(source, R.id.tv_equipment_detail_time, "field 'tvEquipmentDetailTime'");
    target.tvEquipmentDetailTime = finder.castView(view, R.id.tv_equipment_detail_time, "field 'tvEquipmentDetailTime'");
    view = finder.findRequiredView(source, R.id.rv_product_specification, "field 'rvProductSpecification'");
    target.rvProductSpecification = finder.castView(view, R.id.rv_product_specification, "field 'rvProductSpecification'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.ll_equipment_detail_top, "field 'llEquipmentDetailTop'");
    target.llEquipmentDetailTop = finder.castView(view, R.id.ll_equipment_detail_top, "field 'llEquipmentDetailTop'");
    view = finder.findRequiredView(source, R.id.rv_equipment_detail, "field 'rvEquipmentDetail'");
    target.rvEquipmentDetail = finder.castView(view, R.id.rv_equipment_detail, "field 'rvEquipmentDetail'");
    view = finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
    target.etSpeech = finder.castView(view, R.id.et_speech, "field 'etSpeech'");
    view = finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
    target.tvPublished = finder.castView(view, R.id.tv_published, "field 'tvPublished'");
    view = finder.findRequiredView(source, R.id.tv_equipment_look_more, "field 'tvLookMore'");
    target.tvLookMore = finder.castView(view, R.id.tv_equipment_look_more, "field 'tvLookMore'");
    // This is the last lookup. If an earlier id was missing, this line is not reached and the
    // remaining fields stay null.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * Undoes bind on the same target. Afterwards every field bound above is null, so the activity
   * must not touch these views once this has run.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling drops the target's references to the view tree, so the views can be collected even
    // if the target object lives on.
    target.mRecyclerView = null;
    target.tvEquipmentDetailTitle = null;
    target.tvEquipmentDetailType = null;
    target.ivEquipmentDetailCollection = null;
    target.llEquipmentDetailCollection = null;
    target.ivEquipmentDetailRecommended = null;
    target.llEquipmentDetailRecommended = null;
    target.tvEquipmentDetailName = null;
    target.tvEquipmentDetailTime = null;
    target.rvProductSpecification = null;
    target.webview = null;
    target.llEquipmentDetailTop = null;
    target.rvEquipmentDetail = null;
    target.etSpeech = null;
    target.tvPublished = null;
    target.tvLookMore = null;
    target.scrollView = null;
  }
}
