/*
 * Fills the view fields of a VideoInfoActivity from its layout and clears them again. bind first
 * lets the BaseActivity binder fill the inherited fields. It then looks up each id and assigns the
 * view to the matching field, casting it where the field has a narrower type. unbind clears the
 * same set of fields. bind must run before any code reads these fields, and after unbind they are
 * null, which is why the activity checks some of them for null in late callbacks.
 */
package tsou.com.equipmentonline.video;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * Generic in T, so the same binder serves VideoInfoActivity and any subclass of it.
 */
public class VideoInfoActivity$$ViewBinder<T extends VideoInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * source is the object searched for views and is passed to each lookup; target receives the
   * results.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that fields declared in BaseActivity are bound before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the given description, such as field
    // 'videoPlayer', when the id is absent; castView then converts the found view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.videoPlayer_activity_videoInfo, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.videoPlayer_activity_videoInfo, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_videoName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_activity_videoInfo_videoName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_videoOwner, "field 'tvOwner'");
    target.tvOwner = finder.castView(view, R.id.tv_activity_videoInfo_videoOwner, "field 'tvOwner'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_activity_videoInfo_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_zan, "field 'tvZanSum'");
    target.tvZanSum = finder.castView(view, R.id.tv_activity_videoInfo_zan, "field 'tvZanSum'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_collection, "field 'tvCollectionSum'");
    target.tvCollectionSum = finder.castView(view, R.id.tv_activity_videoInfo_collection, "field 'tvCollectionSum'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_comment, "field 'tvCommentSum'");
    target.tvCommentSum = finder.castView(view, R.id.tv_activity_videoInfo_comment, "field 'tvCommentSum'");
    view = finder.findRequiredView(source, R.id.iv_activity_videoInfo_zan, "field 'ivZan'");
    target.ivZan = finder.castView(view, R.id.iv_activity_videoInfo_zan, "field 'ivZan'");
    view = finder.findRequiredView(source, R.id.iv_activity_videoInfo_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_activity_videoInfo_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_showComment, "field 'tvShowComment'");
    target.tvShowComment = finder.castView(view, R.id.tv_activity_videoInfo_showComment, "field 'tvShowComment'");
    // viewShowCommentLine is a plain View, so the found view is stored without a cast;
    // btnSendComment below is handled the same way.
    view = finder.findRequiredView(source, R.id.view_activity_videoInfo_showCommentLine, "field 'viewShowCommentLine'");
    target.viewShowCommentLine = view;
    view = finder.findRequiredView(source, R.id.tv_activity_videoInfo_showVideo, "field 'tvShowVideo'");
    target.tvShowVideo = finder.castView(view, R.id.tv_activity_videoInfo_showVideo, "field 'tvShowVideo'");
    view = finder.findRequiredView(source, R.id.view_activity_videoInfo_showVideoLine, "field 'viewShowVideoLine'");
    target.viewShowVideoLine = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_activity_videoInfo_comment, "field 'srlComment'");
    target.srlComment = finder.castView(view, R.id.swipe_refresh_activity_videoInfo_comment, "field 'srlComment'");
    view = finder.findRequiredView(source, R.id.rv_activity_videoInfo_comment, "field 'rvComment'");
    target.rvComment = finder.castView(view, R.id.rv_activity_videoInfo_comment, "field 'rvComment'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_activity_videoInfo_video, "field 'srlVideo'");
    target.srlVideo = finder.castView(view, R.id.swipe_refresh_activity_videoInfo_video, "field 'srlVideo'");
    view = finder.findRequiredView(source, R.id.rv_activity_videoInfo_video, "field 'rvVideo'");
    target.rvVideo = finder.castView(view, R.id.rv_activity_videoInfo_video, "field 'rvVideo'");
    view = finder.findRequiredView(source, R.id.et_info_detail_input, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_info_detail_input, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.rl_info_detail_chat, "field 'btnSendComment'");
    target.btnSendComment = view;
  }

  /**
   * Must list the same fields that bind fills; setting them to null drops the references, so the
   * activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // After this, the activity's null checks on the swipe-refresh views see null instead of a
    // stale view.
    target.videoPlayer = null;
    target.tvName = null;
    target.tvOwner = null;
    target.tvTime = null;
    target.tvZanSum = null;
    target.tvCollectionSum = null;
    target.tvCommentSum = null;
    target.ivZan = null;
    target.ivCollect = null;
    target.tvShowComment = null;
    target.viewShowCommentLine = null;
    target.tvShowVideo = null;
    target.viewShowVideoLine = null;
    target.srlComment = null;
    target.rvComment = null;
    target.srlVideo = null;
    target.rvVideo = null;
    target.etComment = null;
    target.btnSendComment = null;
  }
}
