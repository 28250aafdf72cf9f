/*
 * Connects each widget field of the forum detail screen to its view in the inflated layout, and
 * releases those references again. Butter Knife calls bind with a finder and a source to search,
 * then unbind when the screen is torn down. Both methods run the base activity's binder first, so
 * the inherited fields are handled in the same pass.
 */
package tsou.com.equipmentonline.home;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class BBSDetailActivity$$ViewBinder<T extends BBSDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The super call stays first so the base activity's own views are bound before these. Each pair
   * of lines looks up a view by id and stores it in the matching field. A field added to the
   * activity with a Bind annotation therefore needs an id here that exists in the layout, and the
   * cast type must match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup throws an exception naming the quoted field when the id is absent from the
    // source. A layout missing any of these sixteen views therefore stops binding at that point
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
    target.etSpeech = finder.castView(view, R.id.et_speech, "field 'etSpeech'");
    view = finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
    target.tvPublished = finder.castView(view, R.id.tv_published, "field 'tvPublished'");
    view = finder.findRequiredView(source, R.id.civ_bbs_detail_head, "field 'civBbsDetailHead'");
    target.civBbsDetailHead = finder.castView(view, R.id.civ_bbs_detail_head, "field 'civBbsDetailHead'");
    view = finder.findRequiredView(source, R.id.tv_bbs_detail_nickname, "field 'tvBbsDetailNickname'");
    target.tvBbsDetailNickname = finder.castView(view, R.id.tv_bbs_detail_nickname, "field 'tvBbsDetailNickname'");
    view = finder.findRequiredView(source, R.id.tv_bbs_detail_lv, "field 'tvBbsDetailLv'");
    target.tvBbsDetailLv = finder.castView(view, R.id.tv_bbs_detail_lv, "field 'tvBbsDetailLv'");
    view = finder.findRequiredView(source, R.id.tv_bbs_detail_time, "field 'tvBbsDetailTime'");
    target.tvBbsDetailTime = finder.castView(view, R.id.tv_bbs_detail_time, "field 'tvBbsDetailTime'");
    view = finder.findRequiredView(source, R.id.tv_bbs_detail_dec, "field 'tvBbsDetailDec'");
    target.tvBbsDetailDec = finder.castView(view, R.id.tv_bbs_detail_dec, "field 'tvBbsDetailDec'");
    view = finder.findRequiredView(source, R.id.rv_bbs_detail_detail, "field 'rvBbsDetailDetail'");
    target.rvBbsDetailDetail = finder.castView(view, R.id.rv_bbs_detail_detail, "field 'rvBbsDetailDetail'");
    view = finder.findRequiredView(source, R.id.iv_bbs_detail_video, "field 'ivBbsDetailVideo'");
    target.ivBbsDetailVideo = finder.castView(view, R.id.iv_bbs_detail_video, "field 'ivBbsDetailVideo'");
    view = finder.findRequiredView(source, R.id.iv_bbs_detail_video_stop, "field 'ivBbsDetailVideoStop'");
    target.ivBbsDetailVideoStop = finder.castView(view, R.id.iv_bbs_detail_video_stop, "field 'ivBbsDetailVideoStop'");
    view = finder.findRequiredView(source, R.id.cardview_bbs_detail_video, "field 'cardviewBbsDetailVideo'");
    target.cardviewBbsDetailVideo = finder.castView(view, R.id.cardview_bbs_detail_video, "field 'cardviewBbsDetailVideo'");
    view = finder.findRequiredView(source, R.id.ll_bbsdetail_top, "field 'llBBsDetailTop'");
    target.llBBsDetailTop = finder.castView(view, R.id.ll_bbsdetail_top, "field 'llBBsDetailTop'");
    view = finder.findRequiredView(source, R.id.bbs_detail_recyclerview, "field 'bbsDetailRecyclerview'");
    target.bbsDetailRecyclerview = finder.castView(view, R.id.bbs_detail_recyclerview, "field 'bbsDetailRecyclerview'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'tvRightText'");
    target.tvRightText = finder.castView(view, R.id.right_text, "field 'tvRightText'");
    view = finder.findRequiredView(source, R.id.tv_equipment_look_more, "field 'tvLookMore'");
    target.tvLookMore = finder.castView(view, R.id.tv_equipment_look_more, "field 'tvLookMore'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views. Any later access
   * reads null, so code that runs after unbind must not touch these widgets.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etSpeech = null;
    target.tvPublished = null;
    target.civBbsDetailHead = null;
    target.tvBbsDetailNickname = null;
    target.tvBbsDetailLv = null;
    target.tvBbsDetailTime = null;
    target.tvBbsDetailDec = null;
    target.rvBbsDetailDetail = null;
    target.ivBbsDetailVideo = null;
    target.ivBbsDetailVideoStop = null;
    target.cardviewBbsDetailVideo = null;
    target.llBBsDetailTop = null;
    target.bbsDetailRecyclerview = null;
    target.scrollView = null;
    target.tvRightText = null;
    target.tvLookMore = null;
  }
}
