/*
 * Shows video entries in the item_video layout. For each row, convert loads the thumbnail URL into
 * the image view through ImageLoadUtil and puts the video name into the text view.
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

public class VideoListAdapter extends BaseQuickAdapter<VideoService.VideoList.ResultBean.RowsBean, MyBaseViewHolder> {

    /**
     * The data may be null, as the annotation allows, and rows come from whatever list the base
     * adapter holds.
     */
    public VideoListAdapter(@Nullable List<VideoService.VideoList.ResultBean.RowsBean> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, VideoService.VideoList.ResultBean.RowsBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_video_img), item
                .getImg_thumbnail());
        helper.setText(R.id.tv_item_video_text, item.getVideo_name());
    }
}
