/*
 * Shows each media item of a forum post as one image in item_info_photo, loaded from the item's
 * media URL.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class BBSPhotoAdapter extends BaseQuickAdapter<InfoAndBBS.MediaListBean, MyBaseViewHolder> {


    public BBSPhotoAdapter(@Nullable List<InfoAndBBS.MediaListBean> data) {
        super(R.layout.item_info_photo, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, InfoAndBBS.MediaListBean item) {
        // Only the image is bound here; this adapter registers no child click views.
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_bbs_detail), item.getMediaUrl());
    }

}
