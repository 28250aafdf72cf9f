/*
 * Shows the comments on a forum post in item_info_detail: the author's head, nickname, level, text
 * and time. Taps on the head and on the comments area are registered as child clicks. Replies to a
 * comment appear in a nested list with its own InfoDetailReplyAdapter, and a tap on a reply goes
 * to OnInfoDetailItemClickListener together with the parent comment.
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

public class BBSDetailAdapter extends BaseQuickAdapter<InfoAndBBS.EvaluateListBean, MyBaseViewHolder> {


    /**
     * Holds only the reply adapter created in the most recent convert call; each row's nested list
     * keeps its own adapter.
     */
    private InfoDetailReplyAdapter infoDetailReplyAdapter;

    private OnInfoDetailItemClickListener onItemClickListener;


    public interface OnInfoDetailItemClickListener {
        void OnItemClick(InfoAndBBS.EvaluateListBean evaluateListBean, int position);
    }

    public void setOnInfoDetailItemClickListener(OnInfoDetailItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }


    public BBSDetailAdapter(@Nullable List<InfoAndBBS.EvaluateListBean> data) {
        super(R.layout.item_info_detail, data);

    }

    @Override
    protected void convert(MyBaseViewHolder helper, final InfoAndBBS.EvaluateListBean item) {
        // A userId of 0 gets the default head icon and no comments area; any other id loads the
        // head image as a circle from its URL.
        if (item.getUserId() == 0) {
            helper.setImageResource(R.id.civ_info_detail_head, R.mipmap.icon_head);
            helper.setVisible(R.id.fl_info_detail_comments, false);
        } else {
            helper.setVisible(R.id.fl_info_detail_comments, true);
            ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_info_detail_head), item.getHeadUrl());
        }

        helper.setText(R.id.tv_info_detail_nickname, item.getNickName());
        helper.setText(R.id.tv_info_detail_lv, item.getLevel());
        helper.setText(R.id.tv_info_detail_comments, item.getEvaluateContent());
        helper.setText(R.id.tv_info_detail_time, item.getEvaluateTime());

        helper.addOnClickListener(R.id.civ_info_detail_head);
        helper.addOnClickListener(R.id.fl_info_detail_comments);

        // A fresh reply adapter is built on every bind, so a recycled row always shows the current
        // comment's replies.
        if (item.getAnswerList() != null && item.getAnswerList().size() != 0) {
            RecyclerView recyclerView = helper.getView(R.id.iv_info_detail_recyclerview);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            infoDetailReplyAdapter = new InfoDetailReplyAdapter(item.getAnswerList());
            infoDetailReplyAdapter.isFirstOnly(false);
            infoDetailReplyAdapter.openLoadAnimation(1);
            recyclerView.setAdapter(infoDetailReplyAdapter);
            //回复信息点击
            infoDetailReplyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if (onItemClickListener != null) {
                        // position is the reply's index in this comment's answer list, not the
                        // row's position in the outer list.
                        onItemClickListener.OnItemClick(item, position);
                    }
                }
            });

        } else {
            // Hiding the list is needed because a recycled row may still show the previous
            // comment's replies.
            helper.getView(R.id.iv_info_detail_recyclerview).setVisibility(View.GONE);
        }


    }


}
