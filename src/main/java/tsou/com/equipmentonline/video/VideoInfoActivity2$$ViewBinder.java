/*
 * Connects each view field of VideoInfoActivity2 to its view in the layout when the screen is
 * bound, and disconnects them again on unbind. bind lets the base binder fill the inherited fields
 * first. It then finds each required view by resource id in the source and casts it to the field's
 * declared type, passing a field description so a missing or wrongly typed view can be reported by
 * name. unbind follows the same order: it calls the base first and then sets each of the same
 * fields to null, so the activity holds no view references after teardown.
 */
package tsou.com.equipmentonline.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * The type bound on T lets the binder write the activity's package-private fields directly, since
 * both classes are in the same package; subclasses of the activity can reuse this binder.
 */
public class VideoInfoActivity2$$ViewBinder<T extends VideoInfoActivity2> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder has to fill the inherited fields before the fields declared in this
        // class are set.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'videoPlayer'");
        target.videoPlayer = (StandardGSYVideoPlayer) finder.castView(view, R.id.tv_delete, "field 'videoPlayer'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.root_layout, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.opposite_surface, "field 'tvOwner'");
        target.tvOwner = (TextView) finder.castView(view, R.id.opposite_surface, "field 'tvOwner'");
        view = finder.findRequiredView(source, R.id.ll_btns, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.ll_btns, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_top_container, "field 'tvZanSum'");
        target.tvZanSum = (TextView) finder.castView(view, R.id.ll_top_container, "field 'tvZanSum'");
        view = finder.findRequiredView(source, R.id.tv_call_state, "field 'tvCollectionSum'");
        target.tvCollectionSum = (TextView) finder.castView(view, R.id.tv_call_state, "field 'tvCollectionSum'");
        view = finder.findRequiredView(source, R.id.chronometer, "field 'tvCommentSum'");
        target.tvCommentSum = (TextView) finder.castView(view, R.id.chronometer, "field 'tvCommentSum'");
        view = finder.findRequiredView(source, R.id.tv_is_p2p, "field 'ivZan'");
        target.ivZan = (ImageView) finder.castView(view, R.id.tv_is_p2p, "field 'ivZan'");
        view = finder.findRequiredView(source, R.id.tv_nick, "field 'ivCollect'");
        target.ivCollect = (ImageView) finder.castView(view, R.id.tv_nick, "field 'ivCollect'");
        view = finder.findRequiredView(source, R.id.btn_record_video, "field 'tvShowComment'");
        target.tvShowComment = (TextView) finder.castView(view, R.id.btn_record_video, "field 'tvShowComment'");
        // This field and viewShowVideoLine are declared as plain View, so the found view is
        // assigned without a castView type check.
        view = finder.findRequiredView(source, R.id.btn_switch_camera, "field 'viewShowCommentLine'");
        target.viewShowCommentLine = view;
        view = finder.findRequiredView(source, R.id.btn_capture_image, "field 'tvShowVideo'");
        target.tvShowVideo = (TextView) finder.castView(view, R.id.btn_capture_image, "field 'tvShowVideo'");
        view = finder.findRequiredView(source, R.id.seekbar_y_detal, "field 'viewShowVideoLine'");
        target.viewShowVideoLine = view;
        view = finder.findRequiredView(source, R.id.tv_call_monitor, "field 'srlComment'");
        target.srlComment = (SwipeRefreshLayout) finder.castView(view, R.id.tv_call_monitor, "field 'srlComment'");
        view = finder.findRequiredView(source, R.id.local_surface, "field 'rvComment'");
        target.rvComment = (RecyclerView) finder.castView(view, R.id.local_surface, "field 'rvComment'");
        view = finder.findRequiredView(source, R.id.ll_surface_baseline, "field 'srlVideo'");
        target.srlVideo = (SwipeRefreshLayout) finder.castView(view, R.id.ll_surface_baseline, "field 'srlVideo'");
        view = finder.findRequiredView(source, R.id.ll_bottom_container, "field 'rvVideo'");
        target.rvVideo = (RecyclerView) finder.castView(view, R.id.ll_bottom_container, "field 'rvVideo'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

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
    }
}
