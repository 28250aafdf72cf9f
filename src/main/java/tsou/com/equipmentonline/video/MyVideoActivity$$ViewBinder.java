/*
 * Copies each view that MyVideoActivity's layout declares into the matching field of the activity,
 * and clears those fields again on unbind. Both methods first hand off to the base activity
 * binder, so fields the base class declares are handled before these ten.
 */
package tsou.com.equipmentonline.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyVideoActivity$$ViewBinder<T extends MyVideoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One reused local holds each looked-up view just long enough to cast it into its field.
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from the
    // inflated layout, so a renamed or removed id shows up here at bind time rather than later as
    // a null field.
    view = finder.findRequiredView(source, R.id.tv_activity_video_my_collect_more, "field 'tvCollectMore'");
    // castView converts to the field's declared type, TextView here, and fails with the same field
    // description if the view found under that id has some other type.
    target.tvCollectMore = finder.castView(view, R.id.tv_activity_video_my_collect_more, "field 'tvCollectMore'");
    view = finder.findRequiredView(source, R.id.tv_activity_video_my_upload_more, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_activity_video_my_upload_more, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.rv_activity_video_my_collect, "field 'rvCollect'");
    target.rvCollect = finder.castView(view, R.id.rv_activity_video_my_collect, "field 'rvCollect'");
    view = finder.findRequiredView(source, R.id.rv_activity_video_my_upload, "field 'rvUpload'");
    target.rvUpload = finder.castView(view, R.id.rv_activity_video_my_upload, "field 'rvUpload'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_activity_video_my_getVideo, "field 'ivGetVideo'");
    target.ivGetVideo = finder.castView(view, R.id.iv_activity_video_my_getVideo, "field 'ivGetVideo'");
    view = finder.findRequiredView(source, R.id.iv_activity_video_my_deleteVideo, "field 'ivDeleteVideo'");
    target.ivDeleteVideo = finder.castView(view, R.id.iv_activity_video_my_deleteVideo, "field 'ivDeleteVideo'");
    view = finder.findRequiredView(source, R.id.et_activity_my_videoName, "field 'etVideoName'");
    target.etVideoName = finder.castView(view, R.id.et_activity_my_videoName, "field 'etVideoName'");
    view = finder.findRequiredView(source, R.id.tv_activity_video_my_videoType, "field 'tvVideoType'");
    target.tvVideoType = finder.castView(view, R.id.tv_activity_video_my_videoType, "field 'tvVideoType'");
    view = finder.findRequiredView(source, R.id.tv_activity_video_my_upload, "field 'tvUploadVideo'");
    target.tvUploadVideo = finder.castView(view, R.id.tv_activity_video_my_upload, "field 'tvUploadVideo'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields after the base unbind drops the references to views of a layout that is
    // going away; any code that touches these fields after unbind sees null.
    super.unbind(target);

    target.tvCollectMore = null;
    target.tvUpload = null;
    target.rvCollect = null;
    target.rvUpload = null;
    target.ivBack = null;
    target.ivGetVideo = null;
    target.ivDeleteVideo = null;
    target.etVideoName = null;
    target.tvVideoType = null;
    target.tvUploadVideo = null;
  }
}
