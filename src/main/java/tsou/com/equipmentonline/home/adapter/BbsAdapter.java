/*
 * Binds forum post rows for a BaseQuickAdapter list. Each BBS item fills the author avatar,
 * nickname, level, time, title, content, forum type and comment count. It then picks one of three
 * media layouts by its note type. Type 10 fills up to three photo slots from the media list. Type
 * 20 shows a video cover from the first media entry or a placeholder. Any other type hides every
 * media view. Rows are recycled, so each branch sets media visibility explicitly on every bind
 * rather than relying on the view's previous state.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.BBS;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class BbsAdapter extends BaseQuickAdapter<BBS, MyBaseViewHolder> {

    public BbsAdapter(@Nullable List<BBS> data) {
        super(R.layout.item_bbs, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, BBS item) {
        // The avatar goes through the circular display helper; the text fields below are set
        // straight from the item's getters.
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_bbs_head), item.getHeadUrl());
        helper.setText(R.id.tv_bbs_nickname, item.getNickName());
        helper.setText(R.id.tv_bbs_lv, item.getLevel());
        helper.setText(R.id.tv_bbs_time, item.getCreateTime());
        helper.setText(R.id.tv_bbs_title, item.getTitle());
        helper.setText(R.id.tv_bbs_comments, item.getContent());
        if (item.getNoteType() == 10) {//图片
            helper.setVisible(R.id.cardview_bbs_video, false);
            // With a null or empty media list, the photo strip and all three photo cards are
            // hidden. Otherwise the strip and the three image views are made visible, and the loop
            // below decides which cards show.
            if (item.getMediaList() == null || item.getMediaList().size() == 0) {
                helper.setVisible(R.id.cardview_bbs_photo_one, false);
                helper.setVisible(R.id.cardview_bbs_photo_two, false);
                helper.setVisible(R.id.cardview_bbs_photo_three, false);
                helper.setVisible(R.id.ll_bbs_photo, false);
            } else {
                helper.setVisible(R.id.ll_bbs_photo, true);
                helper.setVisible(R.id.iv_bbs_photo_one, true);
                helper.setVisible(R.id.iv_bbs_photo_two, true);
                helper.setVisible(R.id.iv_bbs_photo_three, true);
            }

            // Slot i is filled from media entry i, and each case sets all three cards' visibility,
            // so the last pass wins. For example, two entries run case 0 and then case 1, which
            // leaves cards one and two visible and card three INVISIBLE. Entries past the third
            // match no case and are not shown. A null list never enters the loop.
            for (int i = 0; item.getMediaList() != null && i < item.getMediaList().size(); i++) {
                switch (i) {
                    case 0:
                        helper.setVisible(R.id.cardview_bbs_photo_one, true);
                        // INVISIBLE rather than GONE keeps the layout space of the unused cards,
                        // so the filled cards keep their place in the row.
                        helper.getView(R.id.cardview_bbs_photo_two).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.cardview_bbs_photo_three).setVisibility(View.INVISIBLE);

                        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_bbs_photo_one), item.getMediaList().get(i).getMediaUrl());
                        break;
                    case 1:
                        helper.setVisible(R.id.cardview_bbs_photo_one, true);
                        helper.setVisible(R.id.cardview_bbs_photo_two, true);
                        helper.getView(R.id.cardview_bbs_photo_three).setVisibility(View.INVISIBLE);

                        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_bbs_photo_two), item.getMediaList().get(i).getMediaUrl());

                        break;
                    case 2:
                        helper.setVisible(R.id.cardview_bbs_photo_one, true);
                        helper.setVisible(R.id.cardview_bbs_photo_two, true);
                        helper.setVisible(R.id.cardview_bbs_photo_three, true);

                        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_bbs_photo_three), item.getMediaList().get(i).getMediaUrl());
                        break;
                }
            }
        } else if(item.getNoteType() == 20) {//视频
            // A recycled row may come from an image post, so the photo views it showed are hidden
            // here before the cover is set.
            helper.setVisible(R.id.cardview_bbs_video, true);
            helper.setVisible(R.id.iv_bbs_photo_one, false);
            helper.setVisible(R.id.iv_bbs_photo_two, false);
            helper.setVisible(R.id.iv_bbs_photo_three, false);
            helper.setVisible(R.id.ll_bbs_photo, false);
            // The cover comes from the first media entry's getFirstPicUrl. With no media, the
            // app_loading_pic drawable is set so the row does not keep a cover from an earlier
            // item.
            if (item.getMediaList() != null && item.getMediaList().size() > 0){
                ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_bbs_video), item.getMediaList().get(0).getFirstPicUrl());
            } else {
                helper.setImageResource(R.id.iv_bbs_video, R.drawable.app_loading_pic);
            }
        } else {
            // Any other note type shows no media at all, including the video card.
            helper.setVisible(R.id.cardview_bbs_video, false);
            helper.setVisible(R.id.iv_bbs_photo_one, false);
            helper.setVisible(R.id.iv_bbs_photo_two, false);
            helper.setVisible(R.id.iv_bbs_photo_three, false);
            helper.setVisible(R.id.ll_bbs_photo, false);
        }
        helper.setText(R.id.tv_bbs_state, item.getForumType());
        // %d with the default locale renders the comment total in the device's digit style.
        helper.setText(R.id.tv_bbs_comments_num, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        // Clicks on the video cover and on the follow label go to the adapter's item-child click
        // listener for every row, whatever its note type.
        helper.addOnClickListener(R.id.iv_bbs_video);
        helper.addOnClickListener(R.id.tv_bbs_focus);
    }
}
