/*
 * Binds the user's own posts to item_more_post rows with a cover card, title, time and forum type.
 * Note type 10 loads the first media item's media URL with the iv_user_detail_start overlay
 * hidden. Any other type loads its first picture URL with the overlay shown.
 */
package tsou.com.equipmentonline.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

/**
 * 我的详情
 */

public class MyDetailAdapter extends BaseQuickAdapter<MyCollect.PostListBean, MyBaseViewHolder> {

    public MyDetailAdapter(@Nullable List<MyCollect.PostListBean> data) {
        super(R.layout.item_more_post, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.PostListBean item) {
        // Both branches set the card and overlay visibility explicitly because RecyclerView reuses
        // holders, so a row would otherwise keep the state of the item bound before it.
        if (item.getNoteType() == 10) {
            // The card is hidden when the media list is null or empty, or when StringUtil.isBland
            // is true for the first media URL; the short-circuit order keeps get(0) from running
            // on an empty list.
            if (item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl())) {
                helper.setVisible(R.id.cardview_relevant_post, false);
            } else {
                helper.setVisible(R.id.cardview_relevant_post, true);
                helper.setVisible(R.id.iv_user_detail_start, false);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo), item.getMediaList().get(0).getMediaUrl());
            }
        } else {
            if (item.getMediaList() == null || item.getMediaList().size() == 0 || StringUtil.isBland(item.getMediaList().get(0).getMediaUrl())) {
                helper.setVisible(R.id.cardview_relevant_post, false);
            } else {
                helper.setVisible(R.id.cardview_relevant_post, true);
                helper.setVisible(R.id.iv_user_detail_start, true);
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_relevant_post_photo),  item.getMediaList().get(0).getFirstPicUrl());
            }
        }
        // Registered on every bind, so taps reach the adapter's item-child click listener instead
        // of the row click.
        helper.addOnClickListener(R.id.iv_user_detail_start);
        helper.setText(R.id.tv_relevant_post_title, item.getTitle());
        helper.setText(R.id.tv_relevant_post_time, item.getCreateTime());
        helper.setText(R.id.tv_relevant_post_state, item.getForumType());
    }
}
