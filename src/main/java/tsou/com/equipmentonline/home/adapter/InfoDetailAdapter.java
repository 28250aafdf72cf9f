/*
 * Binds each comment of a detail page into an item_info_detail row: avatar, nickname, level,
 * content and time, plus a nested list of its replies when there are any. convert runs once per
 * row. When the comment has replies, it builds a new InfoDetailReplyAdapter for the row's inner
 * RecyclerView. That adapter's item clicks are forwarded to the listener set through
 * setOnInfoDetailItemClickListener. The avatar and the comments frame are registered as child
 * clicks of the base adapter.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * <p>资讯详情的评论适配器</p>
 */
public class InfoDetailAdapter extends BaseQuickAdapter<InfoAndBBS.EvaluateListBean, MyBaseViewHolder> {
    /**
     * Holds only the reply adapter created by the latest convert that had replies, so it does not
     * belong to any particular row.
     */
    private InfoDetailReplyAdapter infoDetailReplyAdapter;

    public interface OnInfoDetailItemClickListener {
        void OnItemClick(InfoAndBBS.EvaluateListBean item, int position);
    }

    /**
     * Stays null until set; reply clicks are ignored while it is null.
     */
    private OnInfoDetailItemClickListener onItemClickListener;

    public void setOnInfoDetailItemClickListener(OnInfoDetailItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public InfoDetailAdapter(@Nullable List<InfoAndBBS.EvaluateListBean> data) {
        super(R.layout.item_info_detail, data);
    }

    @Override
    protected void convert(final MyBaseViewHolder helper, final InfoAndBBS.EvaluateListBean item) {
        // The comments frame is hidden on every bind, yet it is still registered for child clicks
        // below.
        helper.setVisible(R.id.fl_info_detail_comments, false);
        // A userId of 0 gets the bundled default head instead of loading getHeadUrl().
        if ( item.getUserId() == 0 ) {
            helper.setImageResource(R.id.civ_info_detail_head, R.mipmap.icon_head);
        } else {
            ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_info_detail_head), item.getHeadUrl());
        }
        helper.setText(R.id.tv_info_detail_nickname, item.getNickName());
        helper.setText(R.id.tv_info_detail_lv, item.getLevel());
        helper.setText(R.id.tv_info_detail_comments, item.getEvaluateContent());
        helper.setText(R.id.tv_info_detail_time, item.getEvaluateTime());
        helper.addOnClickListener(R.id.civ_info_detail_head);
        helper.addOnClickListener(R.id.fl_info_detail_comments);
        // Null and empty reply lists both take the else branch, so a recycled row that once showed
        // replies has its inner list hidden again.
        if ( item.getAnswerList() != null && item.getAnswerList().size() != 0 ) {
            RecyclerView recyclerView = helper.getView(R.id.iv_info_detail_recyclerview);
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind, because the holder may now
            // show a different comment.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            infoDetailReplyAdapter = new InfoDetailReplyAdapter(item.getAnswerList());
            infoDetailReplyAdapter.isFirstOnly(false);//true 显示一次Item动画
            infoDetailReplyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//动画显示方式透明进入
            recyclerView.setAdapter(infoDetailReplyAdapter);
            infoDetailReplyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if ( onItemClickListener != null ) {
                        // position is the index within this comment's reply list, not the outer
                        // row; item is the comment captured when this row was bound.
                        onItemClickListener.OnItemClick(item,position);
                    }
                }
            });
        } else {
            helper.getView(R.id.iv_info_detail_recyclerview).setVisibility(View.GONE);
        }
    }
}
