/*
 * Connects the eleven view fields of ShareInfoActivity to their ids in the detail layout and
 * clears them again. bind runs the base binder first, then looks up each view and casts it to the
 * field's declared type. unbind runs the base unbind and sets the same eleven fields to null, so
 * the activity holds no view references afterwards.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ShareInfoActivity$$ViewBinder<T extends ShareInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required: a missing id fails the whole bind with an error built from the
    // quoted field description, and castView fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_activity_shareInfo_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_activity_shareInfo_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_activity_shareInfo_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_activity_shareInfo_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_activity_shareInfo_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_fun, "field 'tvFun'");
    target.tvFun = finder.castView(view, R.id.tv_activity_shareInfo_fun, "field 'tvFun'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_sellCom, "field 'tvSellCom'");
    target.tvSellCom = finder.castView(view, R.id.tv_activity_shareInfo_sellCom, "field 'tvSellCom'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_activity_shareInfo_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_activity_shareInfo_phone, "field 'tvPhone'");
    // Field names and ids do not always match: tvComment is filled from the daily id, and
    // tvRightText from the right_text id rather than a shareInfo-prefixed one.
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_daily, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_activity_shareInfo_daily, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_activity_shareInfo_review, "field 'tvReview'");
    target.tvReview = finder.castView(view, R.id.tv_activity_shareInfo_review, "field 'tvReview'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'tvRightText'");
    target.tvRightText = finder.castView(view, R.id.right_text, "field 'tvRightText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field set in bind is cleared here, so a field added to bind needs a matching line here
    // or its view stays referenced after unbind.
    target.ivImg = null;
    target.tvName = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvFun = null;
    target.tvSellCom = null;
    target.tvTime = null;
    target.tvPhone = null;
    target.tvComment = null;
    target.tvReview = null;
    target.tvRightText = null;
  }
}
