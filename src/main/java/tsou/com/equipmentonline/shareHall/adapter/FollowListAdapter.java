/*
 * Binds one followed-user row into the item_followlist layout. convert fills in the avatar, the
 * nickname and the total count. When the total is nonzero, it splits the comma-joined item names
 * and image URLs and shows at most the first two pairs, hiding the second slot when there is only
 * one name.
 */
package tsou.com.equipmentonline.shareHall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class FollowListAdapter extends BaseQuickAdapter<ShareHall.User.ResultBean.RowsBean, BaseViewHolder> {


    public FollowListAdapter(@Nullable List<ShareHall.User.ResultBean.RowsBean> data) {
        super(R.layout.item_followlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareHall.User.ResultBean.RowsBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_follow_userHeard), item.getHead_url());
        helper.setText(R.id.tv_item_follow_userName, item.getNick_name());
        helper.setText(R.id.tv_item_follow_num, item.getTotal()+"");
        // A total of zero hides the whole equipment area, so the name and image strings are not
        // read for that row.
        if (item.getTotal() != 0){
            helper.getView(R.id.view_item_follow_equipment).setVisibility(View.VISIBLE);
            String exh_name = item.getExh_name();
            String img_url = item.getImg_url();
            // Names and image URLs are parallel lists: entry i of each belongs to the same item.
            // For example, "A,B,C" gives three names, of which only A and B are shown.
            String[] names = exh_name.split(",");
            String[] imgs = img_url.split(",");
            if (names.length > 0){
                helper.setText(R.id.tv_item_follow_1,names[0]);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_follow_1),imgs[0]);
            }
            // Visibility is set on every bind because a recycled view may still show a second item
            // from an earlier row.
            helper.setVisible(R.id.tv_item_follow_2, names.length > 1);
            helper.setVisible(R.id.iv_item_follow_2, names.length > 1);
            if (names.length > 1){
                helper.setText(R.id.tv_item_follow_2,names[1]);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_item_follow_2),imgs[1]);
            }
        }else {
            helper.getView(R.id.view_item_follow_equipment).setVisibility(View.GONE);
        }
    }
}
