/*
 * Renders stored friend requests (InviteMessage) and adds to each the name and avatar of the
 * NewFriend whose hximId equals the request's sender. A pending request (BEINVITEED) shows an
 * agree button and a refuse button, and each forwards to OnItemClickListener together with that
 * row's views. A handled request shows only a disabled status label. acceptInvitation and
 * refuseInvitation send the decision to the chat server and, if it succeeds, call setStatus, which
 * updates the message object, saves the new status through InviteMessgeDao and redraws that row in
 * place.
 */
package tsou.com.equipmentonline.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.db.InviteMessgeDao;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

/**
 * 新的朋友：好友申请列表。头像和名字取自服务器返回的NewFriend（按环信ID对应），
 * "同意"/"拒绝"交给OnItemClickListener处理
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    /**
     * Callbacks receive the row's agree and status views, so a handler can update that row
     * directly, for example by passing them to acceptInvitation or refuseInvitation.
     */
    public interface OnItemClickListener {
        void OnAgreeClick(String userId, TextView agree, TextView status, InviteMessage msg);

        void OnLongClick(String from);

        void OnStatusClick(String userId, TextView agree, TextView status, InviteMessage msg);
    }

    private Context context;
    /**
     * Server profiles, matched to requests by hximId; may be null, in which case every row falls
     * back to the sender id.
     */
    private List<NewFriend> newFriends;
    private InviteMessgeDao messgeDao;
    private OnItemClickListener onItemClickListener;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects, List<NewFriend> newFriends) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.newFriends = newFriends;
        messgeDao = new InviteMessgeDao(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Linear search that returns the first match. It returns null when the list is null, the id is
     * null or no profile matches.
     */
    private NewFriend findNewFriend(String hximId) {
        if (newFriends != null) {
            for (NewFriend newFriend : newFriends) {
                if (hximId != null && hximId.equals(newFriend.getHximId())) {
                    return newFriend;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.em_row_invite_msg, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_invite_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_invite_name);
        TextView reason = (TextView) convertView.findViewById(R.id.tv_invite_reason);
        final TextView agree = (TextView) convertView.findViewById(R.id.tv_invite_agree);
        final TextView status = (TextView) convertView.findViewById(R.id.tv_invite_status);

        final InviteMessage msg = getItem(position);
        NewFriend newFriend = findNewFriend(msg.getFrom());
        // The empty string stands in when no profile matches, so callbacks never receive a null
        // userId.
        final String userId = newFriend == null ? "" : String.valueOf(newFriend.getUserId());
        if (newFriend != null) {
            // The nickname is preferred; a blank nickname falls back to the phone number.
            name.setText(StringUtil.isBland(newFriend.getNickName()) ? newFriend.getPhone() : newFriend.getNickName());
            ImageLoadUtil.displayCircle(context, avatar, newFriend.getHeadUrl());
        } else {
            name.setText(msg.getFrom());
        }
        reason.setText(msg.getReason());

        // Listeners are set here and cleared in the other branch because rows are recycled.
        // Without clearing, a handled request could reuse a view whose buttons still act on an
        // earlier pending message.
        if (msg.getStatus() == InviteMessage.InviteMessageStatus.BEINVITEED) {
            agree.setVisibility(View.VISIBLE);
            agree.setEnabled(true);
            status.setEnabled(true);
            status.setText("拒绝");
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnAgreeClick(userId, agree, status, msg);
                    }
                }
            });
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnStatusClick(userId, agree, status, msg);
                    }
                }
            });
        } else {
            agree.setVisibility(View.GONE);
            agree.setOnClickListener(null);
            status.setOnClickListener(null);
            status.setEnabled(false);
            // Any status other than AGREED reaches this branch only as REFUSED, so it is labeled
            // as refused.
            status.setText(msg.getStatus() == InviteMessage.InviteMessageStatus.AGREED ? "已同意" : "已拒绝");
        }

        // Set on every row whatever its status. Returning true consumes the long press, so no
        // normal click follows it.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnLongClick(msg.getFrom());
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * 同意好友申请：环信接受邀请，本行显示"已同意"并保存状态
     */
    public void acceptInvitation(TextView agree, TextView status, InviteMessage msg) {
        try {
            // acceptInvitation throws HyphenateException on failure. The local status then stays
            // as it was and only a toast is shown.
            EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
            setStatus(agree, status, msg, InviteMessage.InviteMessageStatus.AGREED, "已同意");
        } catch (HyphenateException e) {
            UIUtils.showToast("同意失败：" + e.getMessage());
        }
    }

    /**
     * 拒绝好友申请：环信拒绝邀请，本行显示"已拒绝"并保存状态
     */
    public void refuseInvitation(TextView agree, TextView status, InviteMessage msg) {
        try {
            // Same flow as acceptInvitation: the server declines first, and only a successful call
            // changes anything locally.
            EMClient.getInstance().contactManager().declineInvitation(msg.getFrom());
            setStatus(agree, status, msg, InviteMessage.InviteMessageStatus.REFUSED, "已拒绝");
        } catch (HyphenateException e) {
            UIUtils.showToast("拒绝失败：" + e.getMessage());
        }
    }

    /**
     * The in-memory message is updated first, so a later getView draws this row as handled. The
     * status is then saved by row id, and the visible views change without notifyDataSetChanged.
     */
    private void setStatus(TextView agree, TextView status, InviteMessage msg, InviteMessage.InviteMessageStatus newStatus, String text) {
        msg.setStatus(newStatus);
        // msg.getId() must be the id assigned by DemoDBManager.saveMessage; otherwise the update
        // matches no row.
        messgeDao.updateMessage(msg.getId(), newStatus);
        agree.setVisibility(View.GONE);
        agree.setOnClickListener(null);
        status.setOnClickListener(null);
        status.setEnabled(false);
        status.setText(text);
    }
}
