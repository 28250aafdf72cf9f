/*
 * Robolectric tests that drive the chat screens after a login: the conversation list, the contact
 * list and its letter index bar, a single chat, the new-friends invitation list, the add-friend
 * search and the user profile settings. Each test pushes events into the EMClient chat and contact
 * managers and calls waitForIdle before checking views. It then checks the views, the intents that
 * were started, the stub server's Store and the local DAOs and SPUtils counters. The Store is read
 * and changed only inside synchronized (server.state()) blocks. The helpers at the end build
 * command messages, fetch the contact list's header, fake index-bar touches, run add-friend
 * searches and open a friend's settings through the chat screen.
 */
package tsou.com.equipmentonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Store;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.chat.ChatActivity;
import tsou.com.equipmentonline.chat.ContactListFragment;
import tsou.com.equipmentonline.chat.ConversationListFragment;
import tsou.com.equipmentonline.chat.NewFriendsMsgActivity;
import tsou.com.equipmentonline.chat.UserProfileActivity;
import tsou.com.equipmentonline.chat.adapter.MyFriendAdapter;
import tsou.com.equipmentonline.db.InviteMessgeDao;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.weichat.AddFriendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {

    /**
     * Chat id of the seeded account with phone 13800000002: the tests expect its conversation,
     * chat title and profile to show that user's nickname.
     */
    private static final String PEER = "u13800000002";

    @Test
    public void conversationListShowsNewestFirstWithFriendNamesAndOpensTheChat() {
        MainActivity main = login("13800000001", "123456");
        ListView list = (ListView) page(main, ConversationListFragment.class).findViewById(R.id.list_conversation);
        // The stranger id is given no account or friend record, so its conversation is expected to
        // be titled with the raw id.
        String stranger = "u139" + digits(8), older = "在吗" + digits(4), newer = "你好" + digits(4);
        EMMessage old = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        old.setFrom(PEER);
        old.addBody(new EMTextMessageBody(older));
        // Backdating the first message by 60000 ms makes it the older one, so it must sort second
        // even though it is delivered first.
        old.setMsgTime(System.currentTimeMillis() - 60000);
        EMClient.getInstance().chatManager().deliverMessage(old);
        EMClient.getInstance().chatManager().deliverTextMessage(stranger, newer);
        // The list is read only after the SDK has gone idle and the adapter holds both
        // conversations; reading it earlier would race the delivery.
        EMClient.getInstance().waitForIdle();
        waitUntil(() -> list.getAdapter().getCount() == 2);

        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals(stranger, text(first, R.id.tv_conversation_name));
        assertEquals(newer, text(first, R.id.tv_conversation_message));
        assertEquals(server.user("13800000002").nickName, text(second, R.id.tv_conversation_name));
        assertEquals(older, text(second, R.id.tv_conversation_message));
        // The friend's single received message has never been opened, so its unread badge reads 1.
        assertEquals("1", text(second, R.id.tv_conversation_unread));

        // Position 1 is the friend's row; opening it must start a one-to-one chat (chatType 1)
        // addressed to PEER.
        list.performItemClick(second, 1, 1);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(PEER, chat.getStringExtra("userId"));
    }

    @Test
    public void contactsAreSortedByPinyinIndexedByLetterAndOpenNewFriendsAndChats() {
        // Twenty names already in pinyin order (a, b, c, d, e, f, g, h, j, k, l, m, n, o, p, q, r,
        // s, w), mixing Chinese and Latin, with a trailing empty name that must land under "#".
        List<String> names = Arrays.asList("阿明", "Bob", "陈晨", "丁一", "Eve", "方芳", "高歌", "黄河", "金星", "孔明",
                "李雷", "马丁", "宁静", "欧阳", "潘多", "秦川", "任我行", "孙悟空", "王五", "");
        // The logged-in account also gets an empty name.
        Store.Account me = account("");
        List<Store.Account> friends = new ArrayList<>();
        // Walking backwards and inserting at index 0 keeps friends.get(i) paired with
        // names.get(i); befriend returns its second argument so the call can be inlined.
        for (int i = names.size() - 1; i >= 0; i--) friends.add(0, befriend(me, account(names.get(i))));
        MainActivity main = login(me.phone, "123456");
        View contacts = page(main, ContactListFragment.class);
        RecyclerView recycler = (RecyclerView) contacts.findViewById(R.id.recyclerview);
        MyFriendAdapter adapter = (MyFriendAdapter) recycler.getAdapter();

        List<String> shown = new ArrayList<>();
        for (FriendListBean bean : adapter.getData()) shown.add(bean.getNickName());
        // The unnamed friend is expected to show its phone as its nickname, placed after all named
        // friends.
        List<String> expected = new ArrayList<>(names.subList(0, names.size() - 1));
        expected.add(friends.get(names.size() - 1).phone);
        assertEquals(expected, shown);
        layout(recycler);
        // Adapter position 0 is the new-friends header, so every contact sits one position after
        // its index in names.
        View firstRow = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("A", text(firstRow, R.id.tv_comtact_title));
        assertEquals("阿明", text(firstRow, R.id.tv_contanct_top_context));

        View bar = contacts.findViewById(R.id.quickindexbar);
        // "D" is the fourth symbol, so the touch lands at y = 3 * 30 + 15 = 105 inside the 810-px
        // bar; the list must then jump to position 4 (header, A, B, C, D).
        touch(bar, "D", MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("D", text(contacts, R.id.tv_tips));
        layout(recycler);
        assertEquals(4, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
        // "#" is index 26, giving y = 795; the move and release at that row must hide the floating
        // letter tip.
        touch(bar, "#", MotionEvent.ACTION_MOVE);
        touch(bar, "#", MotionEvent.ACTION_UP);
        assertEquals(View.GONE, contacts.findViewById(R.id.tv_tips).getVisibility());
        layout(recycler);
        // Because of the header, position 20 (names.size()) is the unnamed friend and position 19
        // is the last named one.
        View noName = recycler.findViewHolderForAdapterPosition(names.size()).itemView;
        assertEquals("#", text(noName, R.id.tv_comtact_title));
        View wang = recycler.findViewHolderForAdapterPosition(names.size() - 1).itemView;
        assertEquals("王五", text(wang, R.id.tv_contanct_top_context));

        wang.performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        // Index 18 in friends is the account created for the name at names index 18, whose row was
        // just clicked.
        assertEquals(friends.get(names.size() - 2).hximId, chat.getStringExtra("userId"));

        // The header is at position 0 and must be laid out before header() can read it.
        recycler.scrollToPosition(0);
        header(recycler).performClick();
        assertEquals(NewFriendsMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chatShowsTheMessagesSendsTextAndOpensItsSettings() {
        MainActivity main = login("13800000001", "123456");
        String incoming = "早上好" + digits(4), outgoing = "晚上见" + digits(4);
        EMClient.getInstance().chatManager().deliverTextMessage(PEER, incoming);
        EMClient.getInstance().waitForIdle();
        ListView conversations = (ListView) page(main, ConversationListFragment.class).findViewById(R.id.list_conversation);
        waitUntil(() -> conversations.getAdapter().getCount() == 1);
        // The click passes a null view; the list is expected to open the chat from the position
        // alone.
        conversations.performItemClick(null, 0, 0);
        ChatActivity chat = next(ChatActivity.class);

        assertEquals(server.user("13800000002").nickName, text(chat.getWindow().getDecorView(), R.id.title_text));
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_message);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(incoming, text(messages.getAdapter().getView(0, null, messages), R.id.tv_chat_content));
        // Opening the chat must mark PEER's conversation as read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(PEER).getUnreadMsgCount());

        // Input made only of spaces must not send anything, so the count stays at 1.
        type(chat, R.id.et_chat_input, "   ");
        click(chat, R.id.tv_chat_send);
        assertEquals(1, messages.getAdapter().getCount());
        type(chat, R.id.et_chat_input, outgoing);
        click(chat, R.id.tv_chat_send);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals(outgoing, text(messages.getAdapter().getView(1, null, messages), R.id.tv_chat_content));
        // After a real send the input box is expected to be cleared.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_chat_input));
        EMMessage sent = last(EMClient.getInstance().chatManager().getSentMessages());
        assertEquals(PEER, sent.getTo());
        assertEquals(outgoing, ((EMTextMessageBody) sent.getBody()).getMessage());
        // Reloading conversations from the SDK proves the sent text was stored as the last
        // message, not only shown in the adapter.
        EMClient.getInstance().chatManager().loadAllConversations();
        assertEquals(outgoing, ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(PEER)
                .getLastMessage().getBody()).getMessage());

        // The toolbar's right icon opens the profile, which receives the peer id as
        // toChatUsername.
        click(chat, R.id.iv_right_one);
        UserProfileActivity profile = next(UserProfileActivity.class);
        assertEquals(PEER, profile.getIntent().getStringExtra("toChatUsername"));
        assertEquals(server.user("13800000002").nickName, text(profile.getWindow().getDecorView(), R.id.user_nickname));
    }

    @Test
    public void newFriendsListsInvitationsAcceptsAndRefusesAndClearsTheCount() {
        // Three invitations arrive in order: an id with no server account, the "other" account and
        // the "friend" account.
        Store.Account friend = account("新朋友" + digits(4)), other = account("路人" + digits(4));
        String unknown = "u139" + digits(8);
        MainActivity main = login("13800000001", "123456");
        EMClient.getInstance().contactManager().deliverContactInvited(unknown, "你好");
        EMClient.getInstance().contactManager().deliverContactInvited(other.hximId, "我是路人");
        EMClient.getInstance().contactManager().deliverContactInvited(friend.hximId, "加个好友呗");
        EMClient.getInstance().waitForIdle();
        View contacts = page(main, ContactListFragment.class);
        RecyclerView recycler = (RecyclerView) contacts.findViewById(R.id.recyclerview);
        // The new-friends header badge must count all three invitations.
        waitUntil(() -> "3".equals(text(header(recycler), R.id.tv_number)));
        header(recycler).performClick();
        // The same captured intent is used below to start the activity twice, once with the lookup
        // failing and once with it working.
        Intent request = nextStarted();
        // The server can't name the senders: all three invitations still show, under their ids.
        synchronized (server.state()) {
            // Queues a failure for the user-info lookup request so the first activity instance
            // builds its list without server data.
            server.state().failOnce.add("equiponlineframework/user/app/getUserInfoByHx.app?currentPage=");
        }
        NewFriendsMsgActivity offline = start(NewFriendsMsgActivity.class, request);
        ListView offlineList = (ListView) offline.findViewById(R.id.list);
        waitUntil(() -> offlineList.getAdapter() != null);
        assertEquals(3, offlineList.getAdapter().getCount());
        // Position 2 is the first invitation delivered, so the list is newest first; the unknown
        // id is still shown under its raw id.
        assertEquals(unknown, text(offlineList.getAdapter().getView(2, null, offlineList), R.id.tv_invite_name));
        assertEquals(View.GONE, offline.findViewById(R.id.rl_search_empty).getVisibility());
        // Finishing this instance lets a fresh one repeat the lookup, this time with the server
        // answering.
        offline.finish();
        NewFriendsMsgActivity newFriends = start(NewFriendsMsgActivity.class, request);

        ListView list = (ListView) newFriends.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // With the lookup working, only the two ids the server knows are listed; the unknown one
        // is dropped.
        assertEquals(2, list.getAdapter().getCount());
        // The stored unread-invitation counter must be reset to 0; the default of -1 makes a
        // missing key fail the check.
        assertEquals(0, (int) (Integer) SPUtils.get(UIUtils.getContext(), AppConstant.UNREADADDRESSLABLE_COUNT, -1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(friend.nickName, text(row, R.id.tv_invite_name));
        assertEquals("加个好友呗", text(row, R.id.tv_invite_reason));
        View otherRow = list.getAdapter().getView(1, null, list);
        assertEquals(other.nickName, text(otherRow, R.id.tv_invite_name));

        // Tapping the status of the second row refuses that invitation; the SDK's list of received
        // requests must no longer contain the sender.
        otherRow.findViewById(R.id.tv_invite_status).performClick();
        assertEquals("已拒绝", text(otherRow, R.id.tv_invite_status));
        assertFalse(EMClient.getInstance().contactManager().getReceivedRequestUsernames().contains(other.hximId));

        // Accepting is asynchronous, so the test waits for the status text rather than checking it
        // at once.
        row.findViewById(R.id.tv_invite_agree).performClick();
        waitUntil(() -> "已同意".equals(text(row, R.id.tv_invite_status)));
        assertEquals(View.GONE, row.findViewById(R.id.tv_invite_agree).getVisibility());
        synchronized (server.state()) {
            // User id 1 is the logged-in account; accepting must record the friendship on the
            // server.
            assertTrue(server.state().isFriend(1, friend.userId));
        }
        EMClient.getInstance().waitForIdle();
        assertTrue(EMClient.getInstance().contactManager().getContactUsernames().contains(friend.hximId));
        // The local friend record is expected to hold isFriend 10 after acceptance; the tests
        // expect 20 after a request is sent or a friend is deleted.
        assertEquals(10, FriendListDaoOpe.queryForHxId(UIUtils.getContext(), friend.hximId).getIsFriend());
        EMMessage hello = last(EMClient.getInstance().chatManager().getSentMessages());
        assertEquals(friend.hximId, hello.getTo());
        // Accepting is expected to send an automatic greeting message to the new friend.
        assertEquals("你们已经成为好友，现在可以聊天了。", ((EMTextMessageBody) hello.getBody()).getMessage());
        List<InviteMessage> stored = new InviteMessgeDao(newFriends).getMessagesList();
        // Two invitations are stored locally, in list order: the accepted one first, then the
        // refused one.
        assertEquals(2, stored.size());
        assertEquals(InviteMessage.InviteMessageStatus.AGREED, stored.get(0).getStatus());
        assertEquals(InviteMessage.InviteMessageStatus.REFUSED, stored.get(1).getStatus());

        // Handing MainActivity a RESULT_CANCELED for the new-friends request must refresh the
        // contacts: the badge disappears, the accepted friend is added and the refused sender is
        // not.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitUntil(() -> header(recycler).findViewById(R.id.tv_number).getVisibility() == View.GONE);
        List<String> shown = new ArrayList<>();
        for (FriendListBean bean : ((MyFriendAdapter) recycler.getAdapter()).getData()) shown.add(bean.getHximId());
        assertTrue(shown.contains(friend.hximId));
        assertFalse(shown.contains(other.hximId));
    }

    @Test
    public void addFriendSearchesUsersAndSendsInvitations() throws Exception {
        Store.Account stranger = account("找朋友" + digits(4));
        MainActivity main = login("13800000001", "123456");
        // Blacklisting 13800000003's chat id ahead of time makes the later attempt to add that
        // user show the already-in-contacts dialog.
        EMClient.getInstance().contactManager().addUserToBlackList("u13800000003", false);
        RecyclerView contacts = (RecyclerView) page(main, ContactListFragment.class).findViewById(R.id.recyclerview);
        header(contacts).performClick();
        NewFriendsMsgActivity newFriends = start(NewFriendsMsgActivity.class, nextStarted());
        // With no invitations, the empty-state panel of the new-friends screen is visible.
        assertEquals(View.VISIBLE, newFriends.findViewById(R.id.rl_search_empty).getVisibility());
        click(newFriends, R.id.tv_goto_add_friend);
        AddFriendActivity add = next(AddFriendActivity.class);
        RecyclerView users = (RecyclerView) add.findViewById(R.id.add_friend_recyclerview);

        // A blank search must not start a refresh and must leave the hint text in the empty view.
        search(add, "  ");
        assertFalse(((SwipeRefreshLayout) add.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals("根据用户昵称或手机号可快速查到好友哦...", text(add.getWindow().getDecorView(), R.id.tv_empty_no_data));

        // A search with no match must end with the server-returned-no-data message.
        search(add, "没有这个人" + digits(6));
        waitUntil(() -> text(add.getWindow().getDecorView(), R.id.tv_empty_no_data).equals(add.getString(R.string.the_server_did_not_return_data)));

        // The same user must be found both by nickname and by phone.
        View row = searchOne(add, users, stranger.nickName);
        assertEquals(stranger.phone, text(row, R.id.tv_list_user_phone));
        row = searchOne(add, users, stranger.phone);
        assertEquals(stranger.nickName, text(row, R.id.tv_list_user_name));
        row.findViewById(R.id.tv_list_user_add_friend).performClick();
        waitForToast(add.getString(R.string.send_successful));
        assertTrue(EMClient.getInstance().contactManager().getSentRequestUsernames().contains(stranger.hximId));
        FriendListBean stored = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), stranger.hximId);
        // Sending a request stores the user locally with isFriend 20 and the server's userId.
        assertEquals(20, stored.getIsFriend());
        assertEquals(stranger.userId, stored.getUserId());
        // The list row must switch to the "added" marker once the request is sent.
        waitUntil(() -> {
            layout(users);
            return users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_list_user_added).getVisibility() == View.VISIBLE;
        });

        // 13800000002 is already a friend, so its row shows the added marker instead of the add
        // button.
        row = searchOne(add, users, "13800000002");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_list_user_added).getVisibility());
        assertTrue(row.findViewById(R.id.tv_list_user_add_friend).getVisibility() != View.VISIBLE);

        // Adding the logged-in user's own phone must be refused with the not_add_myself dialog.
        searchOne(add, users, "13800000001").findViewById(R.id.tv_list_user_add_friend).performClick();
        assertEquals(add.getString(R.string.not_add_myself), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        searchOne(add, users, "13800000003").findViewById(R.id.tv_list_user_add_friend).performClick();
        assertEquals(add.getString(R.string.user_already_in_contactlist), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The blacklisted user must not receive a request.
        assertFalse(EMClient.getInstance().contactManager().getSentRequestUsernames().contains("u13800000003"));
    }

    @Test
    public void chatSettingsShowThePeerClearTheChatAndDeleteTheFriend() {
        Store.Account friend = account("老朋友" + digits(4));
        // The friendship exists on the server before login, and the contact-added event makes the
        // SDK agree.
        befriend(server.user("13800000001"), friend);
        MainActivity main = login("13800000001", "123456");
        EMClient.getInstance().contactManager().deliverContactAdded(friend.hximId);
        EMClient.getInstance().chatManager().deliverTextMessage(friend.hximId, "好久不见");
        EMClient.getInstance().waitForIdle();
        UserProfileActivity profile = openSettings(main, friend);
        assertEquals(friend.nickName, text(profile.getWindow().getDecorView(), R.id.user_nickname));

        click(profile, R.id.tv_clear_all_record);
        // Both clearing and deleting ask for confirmation, so each is followed by clicking the
        // dialog's positive button.
        confirm();
        assertEquals(profile.getString(R.string.empty_all_chats), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        // Clearing the history removes the conversation entirely, so the SDK returns null for it.
        assertNull(EMClient.getInstance().chatManager().getConversation(friend.hximId));

        profile = openSettings(main, friend);
        click(profile, R.id.tv_delete);
        confirm();
        // Deleting a friend restarts MainActivity; the old instance must be finishing and the new
        // one must not list the deleted friend.
        MainActivity again = next(MainActivity.class);
        synchronized (server.state()) {
            assertFalse(server.state().isFriend(1, friend.userId));
        }
        assertFalse(EMClient.getInstance().contactManager().getContactUsernames().contains(friend.hximId));
        // The removed friend's local record falls back to isFriend 20.
        assertEquals(20, FriendListDaoOpe.queryForHxId(UIUtils.getContext(), friend.hximId).getIsFriend());
        assertEquals("对方已经将您从好友列表删除，你们已经不是好友关系",
                ((EMTextMessageBody) last(EMClient.getInstance().chatManager().getSentMessages()).getBody()).getMessage());
        assertTrue(main.isFinishing());
        for (FriendListBean bean : ((MyFriendAdapter) ((RecyclerView) page(again, ContactListFragment.class)
                .findViewById(R.id.recyclerview)).getAdapter()).getData()) {
            assertFalse(friend.hximId.equals(bean.getHximId()));
        }

        // The profile is opened directly for an id that is no longer a friend; delete must then
        // only show the not-friends toast, with no dialog to confirm.
        profile = start(UserProfileActivity.class, new Intent(again, UserProfileActivity.class).putExtra("toChatUsername", friend.hximId));
        click(profile, R.id.tv_delete);
        assertEquals("你们还不是好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appHelperStoresInvitationsAndAppliesProfileCommands() {
        MainActivity main = login("13800000001", "123456");
        RecyclerView contacts = (RecyclerView) page(main, ContactListFragment.class).findViewById(R.id.recyclerview);
        // Three fresh random ids, none of them known to the server.
        String first = "u139" + digits(8), second = "u139" + digits(8), tempChat = "u139" + digits(8);
        EMClient.getInstance().contactManager().deliverContactInvited(first, "加个好友呗");
        EMClient.getInstance().waitForIdle();
        List<InviteMessage> invites = new InviteMessgeDao(main).getMessagesList();
        assertEquals(1, invites.size());
        assertEquals(first, invites.get(0).getFrom());
        assertEquals("加个好友呗", invites.get(0).getReason());
        // A stored invitation keeps the sender, the reason and the BEINVITEED status; each one
        // also increments the unread counter in SPUtils.
        assertEquals(InviteMessage.InviteMessageStatus.BEINVITEED, invites.get(0).getStatus());
        assertEquals(1, (int) (Integer) SPUtils.get(UIUtils.getContext(), AppConstant.UNREADADDRESSLABLE_COUNT, 0));
        EMClient.getInstance().contactManager().deliverContactInvited(second, "我是同事");
        EMClient.getInstance().waitForIdle();
        assertEquals(2, new InviteMessgeDao(main).getMessagesList().size());
        assertEquals(2, (int) (Integer) SPUtils.get(UIUtils.getContext(), AppConstant.UNREADADDRESSLABLE_COUNT, 0));
        waitUntil(() -> "2".equals(text(header(contacts), R.id.tv_number)));

        String nick = "改了名" + digits(4);
        // An UPDATAMESSAGE command from PEER carries new profile fields as attributes that must
        // overwrite PEER's local record.
        EMMessage update = command(PEER, AppConstant.UPDATAMESSAGE);
        update.setAttribute("isFriend", 10);
        update.setAttribute("userId", 2L);
        update.setAttribute("headUrl", "http://127.0.0.1/new.png");
        update.setAttribute("nickName", nick);
        update.setAttribute("phone", "13900000002");
        EMClient.getInstance().chatManager().deliverMessage(update);
        // An ADDFRIEND command for an unknown id with isFriend 20 must create a local record that
        // stays out of the contact list.
        EMMessage temp = command(tempChat, AppConstant.ADDFRIEND);
        temp.setAttribute("headUrl", "");
        temp.setAttribute("isFriend", 20);
        temp.setAttribute("nickName", "临时会话");
        temp.setAttribute("phone", "13912345678");
        temp.setAttribute("userId", 4242L);
        EMClient.getInstance().chatManager().deliverMessage(temp);
        EMClient.getInstance().waitForIdle();

        FriendListBean peer = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), PEER);
        assertEquals(nick, peer.getNickName());
        assertEquals("13900000002", peer.getPhone());
        assertEquals("http://127.0.0.1/new.png", peer.getHeadUrl());
        assertEquals(10, peer.getIsFriend());
        FriendListBean added = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), tempChat);
        assertEquals("临时会话", added.getNickName());
        assertEquals(4242L, added.getUserId());
        assertEquals(20, added.getIsFriend());
        // The list is rebuilt asynchronously, so the test waits until it shows the new nickname
        // and still omits the temporary chat.
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            for (FriendListBean bean : ((MyFriendAdapter) contacts.getAdapter()).getData()) shown.add(bean.getNickName());
            return shown.contains(nick) && !shown.contains("临时会话");
        });
    }

    // ---- helpers

    private Store.Account befriend(Store.Account a, Store.Account b) {
        // Lock the shared Store while adding the pair; the other tests read it under the same
        // lock.
        synchronized (server.state()) {
            server.state().friends.add(new long[]{a.userId, b.userId});
        }
        return b;
    }

    private static EMMessage command(String from, String action) {
        // Builds a received CMD message whose body holds only the action string; callers add
        // attributes afterwards.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setFrom(from);
        message.addBody(new EMCmdMessageBody(action));
        return message;
    }

    private static View header(RecyclerView recycler) {
        // Layout first so the view holder at position 0 exists; the header view is the first child
        // of that item.
        layout(recycler);
        return ((ViewGroup) recycler.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
    }

    private static void touch(View bar, String letter, int action) {
        // Sizing the bar to 48 by 810 px gives each of the 27 symbols a 30-px slot.
        bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 48, 810);
        // A symbol not in the string gives -1, which puts the touch at y = -15, above the bar.
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
        long now = SystemClock.uptimeMillis();
        // Touches the horizontal middle (x 24) and the vertical centre of the slot; for "#" (index
        // 26) that is 26 * 30 + 15 = 795.
        MotionEvent event = MotionEvent.obtain(now, now, action, 24, index * 30 + 15, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
        // Running the main looper lets any work posted by the touch handler finish before the test
        // checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(AddFriendActivity add, String text) {
        type(add, R.id.search_et_input, text);
        click(add, R.id.add_friend_search);
    }

    /**
     * Returns the first result row only when the refresh is over, the last adapter position shows
     * the load-more-end footer and row 0's phone or name equals the query, so rows left over from
     * an earlier search are never returned.
     */
    private View searchOne(AddFriendActivity add, RecyclerView users, String text) {
        search(add, text);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) add.findViewById(R.id.swipe_refresh);
        waitUntil(() -> {
            layout(users);
            if (swipe.isRefreshing()) return false;
            RecyclerView.ViewHolder holder = users.findViewHolderForAdapterPosition(0);
            View footer = users.getLayoutManager().findViewByPosition(users.getAdapter().getItemCount() - 1);
            return users.getAdapter().getItemCount() >= 1 && holder != null
                    && footer != null && footer.findViewById(R.id.load_more_end) != null
                    && footer.findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE
                    && holder.itemView.findViewById(R.id.tv_list_user_phone) != null
                    && (text(holder.itemView, R.id.tv_list_user_phone).equals(text)
                    || text(holder.itemView, R.id.tv_list_user_name).equals(text));
        });
        return users.findViewHolderForAdapterPosition(0).itemView;
    }

    private UserProfileActivity openSettings(MainActivity main, Store.Account friend) {
        ListView conversations = (ListView) page(main, ConversationListFragment.class).findViewById(R.id.list_conversation);
        RecyclerView contacts = (RecyclerView) page(main, ContactListFragment.class).findViewById(R.id.recyclerview);
        layout(contacts);
        // Starts at 1 to skip the header, clicks the first contact whose name matches the friend,
        // then goes through the chat's right toolbar icon to the profile.
        for (int i = 1; i < contacts.getAdapter().getItemCount(); i++) {
            View row = contacts.findViewHolderForAdapterPosition(i).itemView;
            if (friend.nickName.equals(text(row, R.id.tv_contanct_top_context))) {
                row.performClick();
                break;
            }
        }
        ChatActivity chat = next(ChatActivity.class);
        click(chat, R.id.iv_right_one);
        return next(UserProfileActivity.class);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
