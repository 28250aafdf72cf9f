/*
 * Binds one share record into the item_user_share_list layout. The first of its comma-separated
 * image URLs becomes the thumbnail, and name, seller, purchase time and price are shown as text,
 * with the time passed through configTime first.
 */
package tsou.com.equipmentonline.shareHall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class UserShareListAdapter extends BaseQuickAdapter<ShareHall.UserShare.ResultBean.RowsBean, BaseViewHolder> {

    public UserShareListAdapter(@Nullable List<ShareHall.UserShare.ResultBean.RowsBean> data) {
        super(R.layout.item_user_share_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareHall.UserShare.ResultBean.RowsBean item) {
        // A null or empty URL string skips the image load, so the view keeps whatever image it
        // last showed.
        if (item.getImg_url_arr() != null && !item.getImg_url_arr().equals("")) {
            String str = item.getImg_url_arr();
            String urls[] = str.split(",");
            ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_user_share_list_img), urls[0]);
        }
        helper.setText(R.id.tv_item_user_share_list_name, item.getExh_name());
        helper.setText(R.id.tv_item_user_share_list_com, item.getSell_com());
        helper.setText(R.id.tv_item_user_share_list_time, configTime(item.getBuy_time()));
        helper.setText(R.id.tv_item_user_share_list_price, item.getExh_price());
    }

    /**
     * Turns a timestamp into display form by replacing the T separator with a space and keeping
     * the first 19 characters. For example, "yyyy-MM-ddTHH:mm:ss.SSS" becomes "yyyy-MM-dd
     * HH:mm:ss".
     */
    private String configTime(String time){
        return time.replace("T"," ").substring(0,19);
    }
}
