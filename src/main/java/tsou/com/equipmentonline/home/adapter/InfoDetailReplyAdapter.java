/*
 * Renders each reply as one styled line of the form answerName, ":回复", hostName, "：", content,
 * using foreground colour spans over fixed offsets measured from the name lengths.
 */
package tsou.com.equipmentonline.home.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;

/**
 * <p>资讯详情的评论的回复适配器</p>
 */
public class InfoDetailReplyAdapter extends BaseQuickAdapter<InfoAndBBS.EvaluateListBean.AnswerListBean, MyBaseViewHolder> {

    public InfoDetailReplyAdapter(@Nullable List<InfoAndBBS.EvaluateListBean.AnswerListBean> data) {
        super(R.layout.item_info_detail_reply, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, InfoAndBBS.EvaluateListBean.AnswerListBean item) {
        // Every offset below is computed from the lengths of answerName and hostName, so both
        // getters must return non-null strings.
        String content = item.getAnswerName() + ":回复" + item.getHostName() + "：" + item.getAnswerContent();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        // End is exclusive; for answerName "Li" the blue span covers offsets 0 to 3, which is
        // "Li:".
        style.setSpan(foregroundColorSpan, 0, item.getAnswerName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        // Black span from name length + 2 to name length + 4; for "Li" that is offsets 4 to 6.
        style.setSpan(foregroundColorSpan, item.getAnswerName().length() + 2, item.getAnswerName().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        // Blue span from name length + 3 to name length + 4 + host length; for "Li" and "Wang"
        // that is offsets 5 to 10, overlapping the black span at offset 5.
        style.setSpan(foregroundColorSpan, item.getAnswerName().length() + 3, item.getAnswerName().length() + 4 + item.getHostName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_info_detail_reply, style);
    }
}
