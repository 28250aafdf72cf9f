/*
 * Binds a user's posts into item_more_post cards with a title, creation time, forum type and an
 * optional preview picture taken from the first media entry. Which picture is used depends on
 * noteType.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.UserDetail;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

/**
 * 用户详情
 */
public class UserDetailAdapter extends BaseQuickAdapter<UserDetail.PostListBean, MyBaseViewHolder> {
    public UserDetailAdapter(@Nullable List<UserDetail.PostListBean> data) {
        super(R.layout.item_more_post, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper,  UserDetail.PostListBean item) {
        // A noteType of 10 loads the first media URL itself and hides the start icon; any other
        // type shows the icon and loads getFirstPicUrl.
        if (item.getNoteType() == 10) {
            // A null or empty media list or a blank first media URL hides the card.
            if (item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl())) {
                helper.setVisible(R.id.cardview_relevant_post, false);
            } else {
                helper.setVisible(R.id.cardview_relevant_post, true);
                helper.setVisible(R.id.iv_user_detail_start, false);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo), item.getMediaList().get(0).getMediaUrl());
            }
        } else {
            // In this branch, visibility is also decided by the first mediaUrl, while the picture
            // that is loaded is its getFirstPicUrl.
            if (item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl())) {
                helper.setVisible(R.id.cardview_relevant_post, false);
            } else {
                helper.setVisible(R.id.cardview_relevant_post, true);
                helper.setVisible(R.id.iv_user_detail_start, true);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo), item.getMediaList().get(0).getFirstPicUrl());
            }
        }
        // The start icon is registered for BaseQuickAdapter's child-click callback on every card;
        // when it is hidden it takes no taps.
        helper.addOnClickListener(R.id.iv_user_detail_start);
        // These texts are set on every bind, whether or not the preview card is shown.
        helper.setText(R.id.tv_relevant_post_title, item.getTitle());
        helper.setText(R.id.tv_relevant_post_time, item.getCreateTime());
        helper.setText(R.id.tv_relevant_post_state, item.getForumType());
    }

}
