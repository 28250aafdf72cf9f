/*
 * Binds forum-post search results. Each row gets a thumbnail card whose image source and play-icon
 * visibility depend on noteType, plus the title, time and forum type. The card is hidden when the
 * first media has no usable URL.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

/**
 * <p>更多论坛的适配器</p>
 */
public class MorePostAdapter extends BaseQuickAdapter<Search.ForumListBean, MyBaseViewHolder> {
    public MorePostAdapter(@Nullable List<Search.ForumListBean> data) {
        super(R.layout.item_more_post, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.ForumListBean item) {
        // noteType 10 shows the first media's URL as an image. Any other value takes the video
        // branch.
        if ( item.getNoteType() == 10 ) {
            //图文帖
            if ( item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl()) ) {
                // Reached when the media list is null or empty or the first media URL is blank. The
                // whole card is hidden.
                helper.setVisible(R.id.cardview_relevant_post,false);
            } else {
                // Every visibility is set in both branches, because a recycled row may still hold
                // the state of a different post.
                helper.setVisible(R.id.cardview_relevant_post,true);
                // An image post hides the play icon, since the row may have shown it for a video.
                helper.setVisible(R.id.iv_user_detail_start,false);
                // The image comes from the media URL itself.
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo), item.getMediaList().get(0).getMediaUrl());
            }
        } else {
            //视频
            if ( item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl()) ) {
                // The video branch hides the card under the same condition as the image branch;
                // that check tests getMediaUrl, not the picture URL displayed below.
                helper.setVisible(R.id.cardview_relevant_post,false);
            } else {
                helper.setVisible(R.id.cardview_relevant_post,true);
                // A video post shows the play icon over the thumbnail.
                helper.setVisible(R.id.iv_user_detail_start,true);
                // The thumbnail comes from getFirstPicUrl rather than the media URL.
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo), item.getMediaList().get(0).getFirstPicUrl());
            }
        }
        // The play icon is registered for child clicks on every bind, whichever branch ran.
        helper.addOnClickListener(R.id.iv_user_detail_start);
        helper.setText(R.id.tv_relevant_post_title, item.getTitle());
        helper.setText(R.id.tv_relevant_post_time, item.getCreateTime());
        helper.setText(R.id.tv_relevant_post_state, item.getForumType());
    }
}
