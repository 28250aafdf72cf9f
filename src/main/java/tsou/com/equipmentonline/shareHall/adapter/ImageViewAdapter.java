/*
 * Shows a list of image URL strings as grid cells: BaseQuickAdapter inflates item_image_view for
 * each item and calls convert, which passes the URL to ImageLoadUtil to load into that cell's
 * image view.
 */
package tsou.com.equipmentonline.shareHall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * Grid cell for one uploaded image, shown from its URL.
 */
public class ImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * A null list is passed to the superclass as it is.
     */
    public ImageViewAdapter(@Nullable List<String> data) {
        super(R.layout.item_image_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_image_view), item);
    }
}
