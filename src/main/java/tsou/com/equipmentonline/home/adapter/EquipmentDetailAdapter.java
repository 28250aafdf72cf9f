/*
 * Binds the evaluation rows of an equipment detail screen: the commenter's avatar, nickname,
 * level, evaluation text and time, plus a badge driven by the recommend flag.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.EquipmentDetail;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class EquipmentDetailAdapter extends BaseQuickAdapter<EquipmentDetail.EvaluateListBean, MyBaseViewHolder> {

    public EquipmentDetailAdapter(@Nullable List<EquipmentDetail.EvaluateListBean> data) {
        super(R.layout.item_eqipment_detail, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, EquipmentDetail.EvaluateListBean item) {
        // A user id of 0 gets the bundled icon_head image instead of a network load; any other id
        // loads its head URL clipped to a circle.
        if (item.getUserId() == 0){
            helper.setImageResource(R.id.civ_info_detail_head, R.mipmap.icon_head);
        } else {
            ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_info_detail_head), item.getHeadUrl());
        }
        helper.setText(R.id.tv_info_detail_nickname, item.getNickName());
        helper.setText(R.id.tv_info_detail_lv, item.getLevel());
        helper.setText(R.id.tv_info_detail_comments, item.getEvaluateContent());
        helper.setText(R.id.tv_info_detail_time,item.getEvaluateTime());
        // The badge is visible only when getIsRecommend() equals 10 and hidden for every other
        // value, matching the equipment list's rule.
        helper.setVisible(R.id.tv_has_recommended, item.getIsRecommend() == 10);
    }
}
