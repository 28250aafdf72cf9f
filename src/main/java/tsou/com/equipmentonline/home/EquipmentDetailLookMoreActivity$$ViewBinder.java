/*
 * Fills the five view fields of an EquipmentDetailLookMoreActivity from its layout after the base
 * binder has run, and sets them back to null on unbind. Each lookup is required, so a missing id
 * fails at bind time.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class EquipmentDetailLookMoreActivity$$ViewBinder<T extends EquipmentDetailLookMoreActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Binding runs before the activity's initData and initView use these fields.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
    target.etSpeech = finder.castView(view, R.id.et_speech, "field 'etSpeech'");
    view = finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
    target.tvPublished = finder.castView(view, R.id.tv_published, "field 'tvPublished'");
    view = finder.findRequiredView(source, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
    target.tvEquipmentDetailTitle = finder.castView(view, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
  }

  /**
   * After this, swipeLayout and mRecyclerView are null, and the activity's async callbacks test
   * for that before touching the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.etSpeech = null;
    target.tvPublished = null;
    target.tvEquipmentDetailTitle = null;
  }
}
