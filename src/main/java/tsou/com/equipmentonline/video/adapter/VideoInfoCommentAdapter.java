/*
 * Binds each comment row into the item_activity_comment layout. BaseQuickAdapter calls convert
 * once per row, and convert copies the nickname, content and creation time into the three text
 * views, then hands the avatar URL to ImageLoadUtil for the image view.
 */
package tsou.com.equipmentonline.video.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class VideoInfoCommentAdapter extends BaseQuickAdapter<VideoService.CommentBean.ResultBean.RowsBean,
        MyBaseViewHolder> {

    /**
     * The list goes straight to the base adapter, and the annotation allows it to be null.
     */
    public VideoInfoCommentAdapter(@Nullable List<VideoService.CommentBean.ResultBean.RowsBean> data) {
        super(R.layout.item_activity_comment, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, VideoService.CommentBean.ResultBean.RowsBean item) {
        helper.setText(R.id.tv_item_activity_comment_name, item.getNick_name());
        helper.setText(R.id.tv_item_activity_comment_comment, item.getContent());
        helper.setText(R.id.tv_item_activity_comment_time, item.getCreated_at());
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_activity_comment_img), item
                .getHead_url());
    }
}
