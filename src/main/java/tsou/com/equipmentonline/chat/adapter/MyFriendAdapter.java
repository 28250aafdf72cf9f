/*
 * Binds friend records to contact-list rows. Each row shows the friend's avatar and nickname, and
 * a letter heading appears only where the first pinyin letter differs from the previous friend's.
 */
package tsou.com.equipmentonline.chat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * 显示所有好友列表的adapter
 */
public class MyFriendAdapter extends BaseQuickAdapter<FriendListBean, MyBaseViewHolder> {
    public MyFriendAdapter(List<FriendListBean> mLists) {
        super(R.layout.item_contactlist_top, mLists);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, FriendListBean item) {
        //显示好友列表的adapter
        boolean isShow;
        FriendListBean preFriendList;
        // 列表首项前有一个头部，数据下标需减一
        if (helper.getAdapterPosition() - 1 == 0) {
            preFriendList = null;
        } else {
            preFriendList = getData().get(helper.getAdapterPosition() - 2);
        }
        FriendListBean friendBean = getData().get(helper.getAdapterPosition() - 1);
        // Example: friends with pinyin "an", "bo", "bu" at adapter positions 1, 2, 3 show headings
        // on the first two only. Every pinyin must be non-empty, or charAt(0) throws.
        isShow = preFriendList == null ? true : friendBean.pinyin.charAt(0) == preFriendList.pinyin.charAt(0) ? false : true;
        helper.setVisible(R.id.tv_comtact_title, isShow);
        //显示头像
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_contanct_top), item.getHeadUrl());
        helper.setVisible(R.id.iv_contanct_top_more, false);
        // A pinyin starting with lowercase "z" gets the heading "#". Any other first character is
        // shown as is.
        if (("" + friendBean.pinyin.charAt(0)).equals("z")) {
            helper.setText(R.id.tv_comtact_title, "#");
        } else {
            helper.setText(R.id.tv_comtact_title, friendBean.pinyin.charAt(0) + "");
        }
        helper.setText(R.id.tv_contanct_top_context, friendBean.getNickName());
    }


}
