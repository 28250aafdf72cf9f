/*
 * Shows every local chat conversation that has a last message, newest first, with the partner's
 * name and avatar taken from the local friend table. onResume reloads the list through refresh()
 * and then registers a message listener. That listener calls refresh() again on the UI thread for
 * each batch of received messages, and onPause unregisters it, so live updates arrive only while
 * the fragment is resumed. refresh() rebuilds the conversations list in place. Both the adapter
 * and the item click handler index that list by position, and tapping a row opens ChatActivity
 * with that conversation's id.
 */
package tsou.com.equipmentonline.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 会话列表：本地所有会话，最近的在前；对方头像、名字取自本地好友表。点击进入ChatActivity
 */
public class ConversationListFragment extends BaseFragment {
    private ListView mListView;
    /**
     * Backing list for the adapter and the click handler; refresh() clears and refills this same
     * object, so both always read the current contents.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                // Moves to the UI thread because refresh() changes the list the adapter reads;
                // getActivity() is null once the fragment is detached, and then this batch
                // triggers no refresh.
                getActivity().runOnUiThread(() -> refresh());
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initView(View mView) {
        mListView = (ListView) mView.findViewById(R.id.list_conversation);
        mListView.setEmptyView(mView.findViewById(R.id.tv_conversation_empty));
        adapter = new ConversationAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The click position indexes conversations directly, so it matches the row only while the
        // list is unchanged since the last notifyDataSetChanged(). The conversation id becomes the
        // userId extra, and chatType is set to 1.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", 1)
                        .putExtra("userId", conversations.get(position).conversationId())));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Registered after the first refresh() and removed again in onPause, so the listener is
        // attached only between resume and pause.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 重新读取会话，按最后一条消息的时间倒序
     */
    public void refresh() {
        // refresh() is public and can run before initView has built the adapter; in that case it
        // does nothing.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are skipped, so the comparator below and
            // getView can call getLastMessage() without a null check.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        // The arguments are swapped to get a descending order: with a at time 200 and b at 100,
        // Long.compare(100, 200) is negative, so a sorts first.
        Collections.sort(conversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Time is shown as month-day hour:minute; this instance is used only from getView.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        ConversationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in. Every field below is
                // set on each call, so a reused row keeps nothing from its previous conversation.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_conversation_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.tv_conversation_name);
            TextView message = (TextView) convertView.findViewById(R.id.tv_conversation_message);
            TextView time = (TextView) convertView.findViewById(R.id.tv_conversation_time);
            TextView unread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);

            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            // The friend is looked up by the conversation id. The display name falls back from
            // nickname to phone to the raw id, so an unknown partner still gets a label.
            FriendListBean friend = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), id);
            String showName = id;
            if (friend != null) {
                if (!StringUtil.isBland(friend.getNickName())) showName = friend.getNickName();
                else if (!StringUtil.isBland(friend.getPhone())) showName = friend.getPhone();
            }
            name.setText(showName);
            // friend may be null here, so unknown partners pass a null URL to the image loader.
            ImageLoadUtil.displayCircle(context, avatar, friend == null ? null : friend.getHeadUrl());

            EMMessage last = conversation.getLastMessage();
            // Only a text body gives a preview; any other body type leaves the preview empty.
            message.setText(last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            time.setText(format.format(new Date(last.getMsgTime())));
            int count = conversation.getUnreadMsgCount();
            // Visibility is set in both branches because a recycled row may still show the badge
            // of an earlier conversation.
            if (count == 0) {
                unread.setVisibility(View.GONE);
            } else {
                unread.setVisibility(View.VISIBLE);
                unread.setText(String.valueOf(count));
            }
            return convertView;
        }
    }
}
