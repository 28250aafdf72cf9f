/*
 * Fills item_user_experience rows from Study entries with the author's head image and nickname,
 * level, creation time, title, content and evaluation count.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Study;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * 用户经验列表适配器
 */
public class UserExperienceAdapter extends BaseQuickAdapter<Study, MyBaseViewHolder> {
    public UserExperienceAdapter(@Nullable List<Study> data) {
        super(R.layout.item_user_experience, data);
    }

    @Override
    protected void convert(  MyBaseViewHolder helper,  Study item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_user_experience_head), item.getUserHeadUrl());
        helper.setText(R.id.tv_user_experience_nickname, item.getNickName());
        helper.setText(R.id.tv_user_experience_lv, item.getLevel());
        helper.setText(R.id.tv_user_experience_time, item.getCreateTime());
        helper.setText(R.id.tv_user_experience_title, item.getTitle());
        helper.setText(R.id.tv_user_experience_dec, item.getContent());
        // Formatting turns the count into text, so the int overload of setText cannot take it as a
        // string resource id. Locale.getDefault() makes the digits follow the device locale.
        helper.setText(R.id.tv_user_experience_evaluate, String.format(Locale.getDefault(),"%d",item.getEvaluateTotal()));
    }

}
