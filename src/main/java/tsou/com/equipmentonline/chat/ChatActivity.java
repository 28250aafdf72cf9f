/*
 * Shows the text messages of a one-to-one chat with the peer whose chat id comes in the
 * Constant.EXTRA_USER_ID extra, and sends new text messages. Every change rebuilds the list from
 * the SDK conversation: on resume, after a send, and when the listener sees a message for this
 * conversation. The listener is registered only between onResume and onPause. Each load also marks
 * the conversation read and saves the SDK's unread total to preferences. The title and the peer's
 * avatar come from the local friend row.
 */
package tsou.com.equipmentonline.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.AppConstant;
import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.Constant;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 单聊页面：extras "chatType"（1单聊）、"userId"（对方环信ID）。显示与对方的文字消息，发送文字消息；
 * 右上角进入聊天设置（UserProfileActivity）
 */
public class ChatActivity extends BaseActivity {
    private ListView lvMessage;
    private EditText etInput;
    private TextView tvSend;

    /**
     * The peer's chat id, used as the conversation id and the message receiver.
     */
    private String toChatUsername;
    /**
     * Re-read on every resume; null when the peer has no local row, and then the title falls back
     * to the id and the left avatar gets null.
     */
    private FriendListBean friendListBean;
    /**
     * Shared with the adapter and refilled only by loadMessages.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private ChatMessageAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage message : list) {
                // One matching message is enough, so it returns to avoid posting several reloads
                // for one batch. Messages for other conversations are ignored.
                if (message.conversationId().equals(toChatUsername)) {
                    runOnUiThread(() -> loadMessages());
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        toChatUsername = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setRightImageOne(R.mipmap.icon_chat_settings);
        lvMessage = (ListView) findViewById(R.id.lv_chat_message);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        tvSend = (TextView) findViewById(R.id.tv_chat_send);
        adapter = new ChatMessageAdapter(mContext);
        lvMessage.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvSend.setOnClickListener(v -> sendTextMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 对方资料可能在聊天设置里变了，每次回来重新读
        friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), toChatUsername);
        setTitleText(peerName());
        loadMessages();
        // Paired with the removal in onPause; messages that arrive while paused show up through
        // loadMessages on the next resume.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.iv_right_one:
                // The settings screen gets the peer id under the literal key "toChatUsername".
                startActivity(new Intent(mContext, UserProfileActivity.class).putExtra("toChatUsername", toChatUsername));
                break;
            default:
                break;
        }
    }

    /**
     * Order is nickname, then phone, then chat id; a blank nickname with a phone set shows the
     * phone.
     */
    private String peerName() {
        if (friendListBean != null) {
            if (!StringUtil.isBland(friendListBean.getNickName())) return friendListBean.getNickName();
            if (!StringUtil.isBland(friendListBean.getPhone())) return friendListBean.getPhone();
        }
        return toChatUsername;
    }

    /**
     * 读取会话中的文字消息并标为已读
     */
    private void loadMessages() {
        // The list is cleared and rebuilt each time, so reloads never duplicate entries.
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            // Marked read before the unread total is saved, so that total no longer includes this
            // conversation.
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                // Only text messages are kept because the adapter casts each body to
                // EMTextMessageBody.
                if (message.getType() == EMMessage.Type.TXT) {
                    messages.add(message);
                }
            }
        }
        SPUtils.put(UIUtils.getContext(), AppConstant.UNREADLABEL_COUNT, EMClient.getInstance().chatManager().getUnreadMessageCount());
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message.
        lvMessage.setSelection(messages.size() - 1);
    }

    private void sendTextMessage() {
        String content = etInput.getText().toString();
        // Input that is only whitespace is ignored; otherwise the untrimmed text is sent.
        if (StringUtil.isBland(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setChatType(EMMessage.ChatType.Chat);
        // Nothing is appended locally; the list is rebuilt from the conversation after the send.
        EMClient.getInstance().chatManager().sendMessage(message);
        etInput.setText("");
        loadMessages();
    }

    private class ChatMessageAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Month, day and time only; the year is not shown.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        ChatMessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field and both avatars' visibility are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // Outgoing messages sit on the right with the user's own avatar; incoming ones sit on
            // the left.
            boolean send = message.direct() == EMMessage.Direct.SEND;
            ImageView avatarLeft = (ImageView) convertView.findViewById(R.id.iv_chat_avatar_left);
            ImageView avatarRight = (ImageView) convertView.findViewById(R.id.iv_chat_avatar_right);
            TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            TextView time = (TextView) convertView.findViewById(R.id.tv_chat_time);

            time.setText(format.format(new Date(message.getMsgTime())));
            content.setText(((EMTextMessageBody) message.getBody()).getMessage());
            content.setGravity(send ? android.view.Gravity.END : android.view.Gravity.START);
            avatarLeft.setVisibility(send ? View.INVISIBLE : View.VISIBLE);
            avatarRight.setVisibility(send ? View.VISIBLE : View.INVISIBLE);
            if (send) {
                // Own avatar comes from the cached current-user profile.
                ImageLoadUtil.displayCircle(context, avatarRight, AppHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getAvatar());
            } else {
                ImageLoadUtil.displayCircle(context, avatarLeft, friendListBean == null ? null : friendListBean.getHeadUrl());
            }
            return convertView;
        }
    }
}
