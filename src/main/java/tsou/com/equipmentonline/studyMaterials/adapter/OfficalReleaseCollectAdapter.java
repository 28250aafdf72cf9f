/*
 * Binds one collected official-release row into the item_official_release layout. The head image
 * is loaded from its URL, and the title and creation time are set as text, with the time shown
 * exactly as received rather than reformatted.
 */
package tsou.com.equipmentonline.studyMaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * Rows use the app's MyBaseViewHolder in place of the library's BaseViewHolder.
 */
public class OfficalReleaseCollectAdapter extends BaseQuickAdapter<VideoService.CollectOfficalRelease.ResultBean.RowsBean, MyBaseViewHolder> {

    public OfficalReleaseCollectAdapter(@Nullable List<VideoService.CollectOfficalRelease.ResultBean.RowsBean> data) {
        super(R.layout.item_official_release, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, VideoService.CollectOfficalRelease.ResultBean.RowsBean item) {
        ImageLoadUtil.display(mContext,(ImageView) helper.getView(R.id.iv_official_release_photo),item.getHead_url());
        helper.setText(R.id.tv_official_release_title,item.getTitle());
        helper.setText(R.id.tv_official_release_time,item.getCreate_time());


    }
}
