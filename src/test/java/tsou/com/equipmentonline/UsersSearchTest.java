/*
 * Robolectric tests for the user directory, a user's detail page, the per-user post and
 * exhibition-hall lists, and the global search screen, all run against a stub server whose Store
 * is seeded directly before the UI opens. Each test seeds records, logs in, and reaches a screen
 * from the home page through openUsers, openDetail or openSearch. It then waits for the
 * asynchronous loads and checks the rendered views, the Store and the Intents the screens start.
 * The seeding helpers content, post and share append to the shared Store while holding its monitor
 * and take ids from nextId. Row 0 of the user list and the detail list is their header, which is
 * why data rows there start at position 1.
 */
package tsou.com.equipmentonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Store;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.chat.ChatActivity;
import tsou.com.equipmentonline.chat.ConversationListFragment;
import tsou.com.equipmentonline.chat.UserProfileActivity;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.EquipmentDetailActivity;
import tsou.com.equipmentonline.home.ExhibitionHallActivity;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.home.MoreEquipmentActivity;
import tsou.com.equipmentonline.home.MoreInforActivity;
import tsou.com.equipmentonline.home.MorePostActivity;
import tsou.com.equipmentonline.home.MoreStudyActivity;
import tsou.com.equipmentonline.home.MoreUserActivity;
import tsou.com.equipmentonline.home.SearchActivity;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.home.SuppliersMoreActivity;
import tsou.com.equipmentonline.home.UserActivity;
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.home.UserPostActivity;
import tsou.com.equipmentonline.home.VideoPlayerActivity;
import tsou.com.equipmentonline.shareHall.actvity.UserShareListActivity;
import tsou.com.equipmentonline.utils.UIUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Most tests sign in as ME. The restricted-viewer test instead signs in as a fresh account created
 * with 1 as the second argument of account, so its screen shows what that account may not see.
 */
public class UsersSearchTest extends AppTestCase {

    /**
     * Phone number of the preset account most tests log in as; server.user(ME) returns the same
     * account's Store record.
     */
    private static final String ME = "13800000001";

    // ---- 1. users by type

    @Test
    public void usersAreFilteredByTypePagedSearchedAndOpenTheirDetail() {
        // The random digits make the category name unlikely to match a category seeded by another
        // test on the same Store, so the popup lookup below finds exactly one entry.
        String tag = "类" + digits(6);
        Store.Category type = new Store.Category();
        Store.Account[] users = new Store.Account[12];
        // The category is added and its id allocated while holding the Store's monitor, the same
        // lock every seeding helper here takes before touching Store lists.
        synchronized (server.state()) {
            type.typeId = server.state().nextId();
            type.categoryType = 20;
            type.typeName = tag;
            server.state().categories.add(type);
        }
        // Twelve users give a first page of 10 rows and a second page of 2, which the paging
        // assertions below depend on.
        for (int i = 0; i < users.length; i++) {
            // Names run from the tag plus 'A' to the tag plus 'L', so each one contains the tag
            // and is distinct; users[4] ends in 'E', and searching its full nickname matches one
            // row only.
            users[i] = account(tag + (char) ('A' + i), 2);
            users[i].typeId = type.typeId;
        }
        // Exactly one hot user, which is why the hot carousel in the header is expected to hold
        // one item.
        users[3].hot = true;

        UserActivity screen = openUsers(login(ME, "123456"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);

        click(screen, R.id.fl_identity);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.textview).equals(tag)) position = i;
        }
        // Position 0 of the popup grid is a fixed entry placed ahead of the seeded categories.
        assertEquals("全部", text(grid.getAdapter().getView(0, null, grid), R.id.textview));
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The first page must start with users[0], so the filtered list is expected in creation
        // order rather than newest first.
        waitUntil(() -> data(list).size() == 10 && userIdOf(data(list).get(0)) == users[0].userId);
        // The header reports 12 while only 10 rows are loaded, so the count shown is the server
        // total, not the page size.
        assertEquals("当前用户12人", text(header(list), R.id.textView));
        assertEquals(tag, text(screen.getWindow().getDecorView(), R.id.tv_identity));
        assertFalse(popup.isShowing());
        RecyclerView hot = (RecyclerView) header(list).findViewById(R.id.recyclerview);
        assertEquals(1, hot.getAdapter().getItemCount());
        // Row 1 is the first user because row 0 is the header.
        assertEquals(users[0].nickName, text(row(list, 1), R.id.tv_list_user_name));
        assertEquals(users[0].phone, text(row(list, 1), R.id.tv_list_user_phone));

        // After the second page loads, adapter position 12 holds users[11]: eleven earlier users
        // plus the header come before it.
        loadMore(list, 12);
        assertEquals(users[11].nickName, text(row(list, 12), R.id.tv_list_user_name));

        // The search runs inside the chosen category, and only users[4] has that nickname.
        search(screen, users[4].nickName);
        waitUntil(() -> data(list).size() == 1);
        assertEquals(users[4].nickName, text(row(list, 1), R.id.tv_list_user_name));
        row(list, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(users[4].userId, detail.getLongExtra("otherUserId", 0));
    }

    // ---- 2. a user's detail

    @Test
    public void userDetailShowsTheProfilePostsExhibitsAndSharesAndKeepsFollowing() {
        // Every optional profile field is filled so each header label has a known value to compare
        // against.
        Store.Account other = account("详情" + digits(6), 2);
        other.level = "LV7";
        other.sign = "签名" + digits(4);
        other.city = "杭州";
        other.email = "x" + digits(4) + "@example.com";
        other.displayUrl.add("files/pic1.png");
        other.displayUrl.add("files/pic2.png");
        Store.Forum newest = null;
        // Four posts, of which only the last is a video; newest ends up holding that last one, and
        // the detail list is expected to show it first.
        for (int i = 0; i < 4; i++) newest = post(other, "帖" + i + digits(4), i == 3);
        // Two shares, created first then second; the header lists the later one in slot 1, so
        // shares are shown newest first.
        Store.Share first = share(other, "展品甲"), second = share(other, "展品乙");
        Store.Account me = server.user(ME);

        UserDetailActivity detail = openDetail(login(ME, "123456"), other);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recycler_view);
        View header = header(posts);
        assertEquals(other.nickName, text(detail.getWindow().getDecorView(), R.id.tv_user_detail_name));
        assertEquals("LV7", text(detail.getWindow().getDecorView(), R.id.tv_user_detail_lv));
        assertEquals(other.sign, text(detail.getWindow().getDecorView(), R.id.tv_user_detail_dec));
        assertEquals(other.phone, text(header, R.id.tv_user_detail_phone));
        assertEquals(other.email, text(header, R.id.tv_user_detail_email));
        assertEquals("杭州", text(header, R.id.tv_user_detail_address));
        // The header counts all 4 posts while the list below it holds only 3 of them.
        assertEquals("4", text(header, R.id.tv_user_detail_his_post));
        assertEquals(3, data(posts).size());
        assertEquals(newest.title, text(row(posts, 1), R.id.tv_relevant_post_title));
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The share count is filled in after the rest of the header, so it is polled for rather
        // than asserted at once.
        waitUntil(() -> text(header, R.id.tv_item_follow_num).equals("2"));
        assertEquals(second.exh_name, text(header, R.id.tv_item_follow_1));
        assertEquals(first.exh_name, text(header, R.id.tv_item_follow_2));
        assertEquals(View.VISIBLE, header.findViewById(R.id.view_item_follow_equipment).getVisibility());
        header.findViewById(R.id.view_item_follow_equipment).performClick();
        Intent shares = nextStarted();
        assertEquals(UserShareListActivity.class.getName(), shares.getComponent().getClassName());
        assertEquals(other.userId, shares.getLongExtra("ID", 0));

        // The follow button toggles: the first click must create the follow action in the Store
        // and switch the label, and the second click must delete the action and restore the label.
        assertEquals("关注", text(detail.getWindow().getDecorView(), R.id.tv_user_detail_focus));
        click(detail, R.id.fl_user_detail_focus);
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_user_detail_focus).equals("取消关注"));
        assertTrue(server.state().hasAction(me.userId, 20, 20, other.userId));
        click(detail, R.id.fl_user_detail_focus);
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_user_detail_focus).equals("关注"));
        assertFalse(server.state().hasAction(me.userId, 20, 20, other.userId));
    }

    @Test
    public void addFriendSendsTheInvitationStoresTheFriendAndHidesTheButton() {
        // A fresh account, so no earlier invitation or local friend row exists for its chat id.
        Store.Account other = account("加友" + digits(6), 1);
        UserDetailActivity detail = openDetail(login(ME, "123456"), other);
        View add = detail.findViewById(R.id.fl_user_detail_add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        waitForToast("发送请求成功，等待对方验证");
        assertEquals(View.GONE, add.getVisibility());
        // The invitation is checked on the chat client, keyed by the peer's chat id, not by its
        // Store user id.
        assertTrue(EMClient.getInstance().contactManager().getSentRequestUsernames().contains(other.hximId));
        // The local greenDAO friend table gets a row keyed by the chat id, carrying the Store user
        // id and isFriend 20.
        FriendListBean row = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), other.hximId);
        assertEquals(other.userId, row.getUserId());
        assertEquals(20, row.getIsFriend());
    }

    @Test
    public void selfAndBlacklistedUsersGetTheirDialogsInsteadOfRequests() throws Exception {
        Store.Account blocked = account("拉黑" + digits(6), 1);
        MainActivity main = login(ME, "123456");
        // EMClient is left to finish the work started by login before the blacklist is changed, so
        // that work cannot undo the blacklisting.
        EMClient.getInstance().waitForIdle();
        EMClient.getInstance().contactManager().addUserToBlackList(blocked.hximId, true);
        UserDetailActivity detail = openDetail(main, blocked);
        click(detail, R.id.fl_user_detail_add_friend);
        // A blacklisted peer gets the dialog, and no invitation may have been sent.
        assertDialog("该用户在你的黑名单中，请先移出黑名单");
        assertFalse(EMClient.getInstance().contactManager().getSentRequestUsernames().contains(blocked.hximId));

        UserDetailActivity self = openDetail(main, server.user(ME));
        // Action and temp-chat counts are recorded before the three clicks, so the size checks
        // below prove none of the clicks reached the server.
        int actions = server.state().actions.size(), chats = server.state().tempChats.size();
        click(self, R.id.fl_user_detail_add_friend);
        assertDialog("不能添加自己为好友");
        click(self, R.id.fl_user_detail_focus);
        assertDialog("不能关注自己");
        click(self, R.id.fl_user_detail_chat);
        assertDialog("不能和自己聊天");
        // The add-friend button stays visible because nothing was sent for this profile.
        assertEquals(View.VISIBLE, self.findViewById(R.id.fl_user_detail_add_friend).getVisibility());
        assertEquals(actions, server.state().actions.size());
        assertEquals(chats, server.state().tempChats.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatRegistersTheTempChatTellsThePeerAndOpensTheChat() {
        Store.Account other = account("聊天" + digits(6), 1);
        Store.Account me = server.user(ME);
        UserDetailActivity detail = openDetail(login(ME, "123456"), other);
        click(detail, R.id.fl_user_detail_chat);
        // Chat opens directly from the detail screen, passing the peer's chat id plus chatType 1
        // and chat_finish 1.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.hximId, chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(1, chat.getIntExtra("chat_finish", 0));
        // The server records the temp chat with the signed-in user as owner and the peer as
        // friend; last() reads the newest one.
        Store.TempChat temp = last(server.state().tempChats);
        assertEquals(me.userId, temp.owerId);
        assertEquals(other.userId, temp.friendId);
        // The peer is sent a command message carrying the sender's user id and nickname, checked
        // on the newest sent message.
        EMMessage told = last(EMClient.getInstance().chatManager().getSentMessages());
        assertEquals(other.hximId, told.getTo());
        assertEquals("updatafriendlist", ((EMCmdMessageBody) told.getBody()).action());
        assertEquals(me.userId, told.getLongAttribute("userId", 0));
        assertEquals(me.nickName, told.getStringAttribute("nickName", null));
        assertEquals(20, FriendListDaoOpe.queryForHxId(UIUtils.getContext(), other.hximId).getIsFriend());
    }

    @Test
    public void restrictedViewerSeesNoContactsAndCannotOpenTheExhibitionHall() {
        Store.Account viewer = account("受限" + digits(6), 1);
        // An empty nickname forces the name field to fall back to the masked phone.
        Store.Account other = account("", 2);
        // The account has a picture, so a non-empty exhibition hall is what the restricted viewer
        // is refused.
        other.displayUrl.add("files/pic1.png");
        UserDetailActivity detail = openDetail(login(viewer.phone, "123456"), other);
        View header = header((RecyclerView) detail.findViewById(R.id.recycler_view));
        // The masked name keeps the first three digits and adds eight asterisks: a phone starting
        // 139 shows as 139 followed by ********.
        assertEquals(other.phone.substring(0, 3) + "********", text(detail.getWindow().getDecorView(), R.id.tv_user_detail_name));
        assertEquals("权限不足", text(header, R.id.tv_user_detail_phone));
        assertEquals("权限不足", text(header, R.id.tv_user_detail_email));
        assertEquals("权限不足", text(header, R.id.tv_user_detail_exhibition_hall));
        header.findViewById(R.id.rl_user_detail_exhibition_hall).performClick();
        // Clicking the hall row starts nothing for this viewer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userDetailOpenedForAnUnknownChatUserClosesCleanly() {
        // A chat id with no matching Store account, reached only through an incoming message.
        String stranger = "u139" + digits(8);
        MainActivity main = login(ME, "123456");
        // Delivering a text message from the stranger creates the conversation that the list below
        // waits for.
        EMClient.getInstance().chatManager().deliverTextMessage(stranger, "你好" + digits(4));
        EMClient.getInstance().waitForIdle();
        ListView conversations = (ListView) page(main, ConversationListFragment.class).findViewById(R.id.list_conversation);
        waitUntil(() -> conversations.getAdapter().getCount() > 0);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        ChatActivity chat = next(ChatActivity.class);
        // From the chat the path goes through the profile screen to the user detail screen, as a
        // user would tap through it.
        click(chat, R.id.iv_right_one);
        UserProfileActivity profile = next(UserProfileActivity.class);
        click(profile, R.id.rl_rlNickName);
        UserDetailActivity detail = next(UserDetailActivity.class);
        // The detail screen finishes itself, because no Store user exists for the stranger.
        assertTrue(detail.isFinishing());
    }

    // ---- 3. a user's posts, 4. a user's exhibition hall

    @Test
    public void hisPostsArePagedAndOpenThePostOrPlayTheVideo() {
        Store.Account other = account("发帖" + digits(6), 2);
        // Twelve posts with only the last a video; the list is expected newest first, so the video
        // sits at row 0.
        for (int i = 0; i < 12; i++) post(other, "帖" + (char) ('A' + i) + digits(4), i == 11);
        UserDetailActivity detail = openDetail(login(ME, "123456"), other);
        header((RecyclerView) detail.findViewById(R.id.recycler_view)).findViewById(R.id.rl_user_detail_his_post).performClick();
        UserPostActivity posts = next(UserPostActivity.class);
        // The detail header's posts row starts UserPostActivity with the owner id under the key
        // userId.
        assertEquals(other.userId, posts.getIntent().getLongExtra("userId", 0));
        RecyclerView list = (RecyclerView) posts.findViewById(R.id.recycler_view);
        // First page of 10; loadMore then waits for the remaining 2 and the end footer.
        waitUntil(() -> data(list).size() == 10);
        loadMore(list, 12);
        // postsOf is used here as a newest-first listing: entry 0 is the video created last and
        // entry 11 the oldest post, matching rows 0 and 11 of this header-less list.
        Store.Forum video = server.state().postsOf(other.userId).get(0);
        assertEquals(video.title, text(row(list, 0), R.id.tv_relevant_post_title));
        row(list, 0).findViewById(R.id.iv_user_detail_start).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the absolute URL: the server base followed by the stored relative
        // media path.
        assertEquals(url(video.media.get(0).mediaUrl), play.getStringExtra("path"));
        Store.Forum oldest = server.state().postsOf(other.userId).get(11);
        assertEquals(oldest.title, text(row(list, 11), R.id.tv_relevant_post_title));
        row(list, 11).performClick();
        Intent open = nextStarted();
        assertEquals(BBSDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(oldest.forumId, open.getLongExtra("forumId", 0));
    }

    @Test
    public void exhibitionHallShowsTheFirstPictureOnTopAndTheRestInTheGrid() {
        Store.Account other = account("展厅" + digits(6), 2);
        // Three pictures; the hall shows the first one separately and only pictures 2 and 3 in the
        // grid.
        for (int i = 1; i <= 3; i++) other.displayUrl.add("files/pic" + i + ".png");
        UserDetailActivity detail = openDetail(login(ME, "123456"), other);
        View header = header((RecyclerView) detail.findViewById(R.id.recycler_view));
        // For a permitted viewer the hall label is empty, unlike the restricted-viewer case.
        assertEquals("", text(header, R.id.tv_user_detail_exhibition_hall));
        header.findViewById(R.id.rl_user_detail_exhibition_hall).performClick();
        ExhibitionHallActivity hall = next(ExhibitionHallActivity.class);
        assertEquals(other.userId, hall.getIntent().getLongExtra("userId", 0));
        RecyclerView grid = (RecyclerView) hall.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        assertEquals(url("files/pic2.png"), adapter.getData().get(0));
        assertEquals(url("files/pic3.png"), adapter.getData().get(1));
        // The grid is laid out so that view holders exist for findViewHolderForAdapterPosition.
        layout(grid);
        View top = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, top.getVisibility());
        // Viewing another user's hall hides the choose marker and the delete control.
        assertEquals(View.GONE, top.findViewById(R.id.iv_user_detail_choose).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.tv_exhibition_delete).getVisibility());
    }

    // ---- 5. global search

    @Test
    public void searchFillsTheSixSectionsAndEachRowOpensItsDetail() {
        String token = "搜" + digits(6);
        // One record of each of the six kinds, each containing the token, so every section has
        // exactly one hit.
        Found found = content(token, 1);
        SearchActivity search = openSearch(login(ME, "123456"));
        View root = search.getWindow().getDecorView();
        // A query that matches nothing must show the empty state and hide the sections.
        search(search, "无此内容" + digits(6));
        waitUntil(() -> text(root, R.id.tv_search_empty).equals("未搜索到数据，请重新搜索..."));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_related_user).getVisibility());

        search(search, token);
        waitUntil(() -> search.findViewById(R.id.rl_search_empty).getVisibility() == View.GONE);
        // Every one of the six section containers must be visible after a matching search.
        for (int id : new int[]{R.id.rl_related_user, R.id.rl_suppliers, R.id.rl_related_equipment, R.id.rl_relevant_information,
                R.id.rl_relevant_study, R.id.rl_relevant_post}) {
            assertEquals(View.VISIBLE, search.findViewById(id).getVisibility());
        }
        RecyclerView users = (RecyclerView) search.findViewById(R.id.rv_related_user);
        RecyclerView suppliers = (RecyclerView) search.findViewById(R.id.rv_suppliers);
        // Both horizontal lists are laid out before their first view holders are read.
        layout(users);
        layout(suppliers);
        assertEquals(found.user.nickName, text(users.findViewHolderForAdapterPosition(0).itemView, R.id.tv_related_user));
        assertEquals(found.company.company, text(suppliers.findViewHolderForAdapterPosition(0).itemView, R.id.tv_related_user));
        assertEquals(found.equip.equipName, text(root, R.id.tv_list_equipment_title));
        assertEquals(found.article.title, text(root, R.id.tv_list_home_title));
        assertEquals("来源：" + found.article.origin, text(root, R.id.tv_list_home_source));
        // Two, because content adds two comments to each article; the focus count of one comes
        // from the single setAction call.
        assertEquals("2", text(root, R.id.tv_list_home_comments));
        assertEquals("1", text(root, R.id.tv_list_home_focus));
        assertEquals(found.study.title, text(root, R.id.tv_official_release_title));
        // The reading label is built from readTotal, which content sets to 7.
        assertEquals("阅读 7", text(root, R.id.tv_official_release_reading));
        assertEquals(found.forum.title, text(root, R.id.tv_relevant_post_title));
        // The play icon is shown because the matched post is a video.
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_relevant_post_start).getVisibility());

        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertStarted(UserDetailActivity.class, "otherUserId", found.user.userId);
        suppliers.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertStarted(SupplierDetailActivity.class, "companyId", found.company.companyId);
        click(search, R.id.rl_related_equipment_detil);
        assertStarted(EquipmentDetailActivity.class, "equipId", found.equip.equipId);
        click(search, R.id.rl_relevant_information_detail);
        assertStarted(InformationDetailActivity.class, "informationId", found.article.informationId);
        click(search, R.id.rl_relevant_study_detail);
        // Study results reuse InformationDetailActivity, told apart by a studyId extra and type 1.
        Intent study = assertStarted(InformationDetailActivity.class, "studyId", found.study.studyId);
        assertEquals(1, study.getIntExtra("type", 0));
        click(search, R.id.rl_relevant_post_detail);
        assertStarted(BBSDetailActivity.class, "forumId", found.forum.forumId);
        click(search, R.id.iv_relevant_post_start);
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url(found.forum.media.get(0).mediaUrl), play.getStringExtra("path"));
    }

    @Test
    public void eachMoreLinkOpensItsPagedListForTheSearchText() {
        String token = "多" + digits(6);
        // Eleven of each kind, so each more-list shows a page of 10 and loads 1 more.
        Found first = content(token, 11);
        SearchActivity search = openSearch(login(ME, "123456"));
        search(search, token);
        waitUntil(() -> search.findViewById(R.id.rl_search_empty).getVisibility() == View.GONE);

        // Users and suppliers are expected to start with the first-created record, while
        // equipment, articles, studies and posts start with the last-created one, which is last()
        // of each global Store list because content appends.
        more(search, R.id.tv_related_user_more, MoreUserActivity.class, token, UserDetailActivity.class, "otherUserId", first.user.userId);
        more(search, R.id.tv_suppliers_more, SuppliersMoreActivity.class, token, SupplierDetailActivity.class, "companyId",
                first.company.companyId);
        more(search, R.id.tv_related_equipment_more, MoreEquipmentActivity.class, token, EquipmentDetailActivity.class, "equipId",
                last(server.state().equipment).equipId);
        more(search, R.id.tv_relevant_information_more, MoreInforActivity.class, token, InformationDetailActivity.class,
                "informationId", last(server.state().articles).informationId);
        more(search, R.id.tv_relevant_study_more, MoreStudyActivity.class, token, InformationDetailActivity.class, "studyId",
                last(server.state().studies).studyId);
        more(search, R.id.tv_relevant_post_more, MorePostActivity.class, token, BBSDetailActivity.class, "forumId",
                last(server.state().forums).forumId);
    }

    // ---- helpers

    private <T extends Activity> void more(SearchActivity search, int link, Class<T> screen, String token,
                                           Class<? extends Activity> detail, String extra, long firstId) {
        // Opens one more-list from the search screen, checks that it carries the query, loads both
        // pages and checks that its row 0 opens firstId; these lists have no header row.
        click(search, link);
        T more = next(screen);
        assertEquals(token, more.getIntent().getStringExtra("searchText"));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 10);
        loadMore(list, 11);
        row(list, 0).performClick();
        assertStarted(detail, extra, firstId);
    }

    /**
     * The first record of each kind that content created, kept for the search assertions.
     */
    private static class Found {
        Store.Account user;
        Store.Company company;
        Store.Equip equip;
        Store.Article article;
        Store.Study study;
        Store.Forum forum;
    }

    /** n of each kind of content with the token in its name; returns the first of each. */
    private Found content(String token, int n) {
        // Every kind is appended once per iteration, so with n of 11, each Store list gains 11
        // entries in order i = 0..10.
        Found f = new Found();
        Store s = server.state();
        for (int i = 0; i < n; i++) {
            // Each user is created before the lock is taken and then becomes author of the
            // comments, the focus action and the post below.
            Store.Account user = account(token + "用户" + i, 2);
            synchronized (s) {
                Store.Company c = new Store.Company();
                c.companyId = s.nextId();
                c.company = token + "公司" + i;
                c.headUrl = "files/pic1.png";
                c.phone = "0571" + digits(7);
                c.city = "杭州";
                s.companies.add(c);
                Store.Equip e = new Store.Equip();
                e.equipId = s.nextId();
                e.equipName = token + "器械" + i;
                e.companyId = c.companyId;
                // Categories are chosen by typeOf, so equipment joins the first category with type
                // 30, or type id 0 when there is none.
                e.typeId = typeOf(30);
                e.headUrl = "files/pic1.png";
                // 1 + i % 9 keeps the final digit between 1 and 9; for i = 10 it is 2.
                e.createTime = "2019-09-0" + (1 + i % 9);
                s.equipment.add(e);
                Store.Article a = new Store.Article();
                a.informationId = s.nextId();
                a.typeId = typeOf(10);
                a.title = token + "资讯" + i;
                a.headUrl = "files/pic2.png";
                a.origin = "来源" + i;
                a.createTime = "2019-09-01";
                a.content = "<p>" + a.title + "</p>";
                s.articles.add(a);
                // Two comments per article, whose sourceType 70 and sourceId tie them to it; this
                // yields the comment count of 2 checked in the search test.
                for (int k = 0; k < 2; k++) {
                    Store.Comment cm = new Store.Comment();
                    cm.evaluateId = s.nextId();
                    cm.sourceType = 70;
                    cm.sourceId = a.informationId;
                    cm.userId = user.userId;
                    cm.content = "评论" + k;
                    cm.time = "2019-09-01 10:00:00";
                    s.comments.add(cm);
                }
                // A single action by the same user, which yields the count of 1 on the article
                // row.
                s.setAction(user.userId, 10, 70, a.informationId, true);
                Store.Study st = new Store.Study();
                st.studyId = s.nextId();
                st.publishType = 10;
                st.title = token + "学习" + i;
                st.headUrl = "files/pic3.png";
                st.createTime = "2019-09-01";
                st.readTotal = 7;
                s.studies.add(st);
                if (i == 0) {
                    f.user = user;
                    f.company = c;
                    f.equip = e;
                    f.article = a;
                    f.study = st;
                }
            }
            // post takes the Store lock itself, so it is called after the block closes.
            Store.Forum forum = post(user, token + "帖子" + i, true);
            if (i == 0) f.forum = forum;
        }
        return f;
    }

    /**
     * Returns the id of the first category with the given type in Store order, or 0 if none
     * matches.
     */
    private long typeOf(int categoryType) {
        for (Store.Category c : server.state().categories) if (c.categoryType == categoryType) return c.typeId;
        return 0;
    }

    /**
     * Appends a post under the Store lock. Video posts get noteType 20, a media URL built from the
     * forum id so each video path is distinct, and a cover picture; picture posts get noteType 10
     * and an empty cover.
     */
    private Store.Forum post(Store.Account owner, String title, boolean video) {
        Store s = server.state();
        synchronized (s) {
            Store.Forum f = new Store.Forum();
            f.forumId = s.nextId();
            f.userId = owner.userId;
            f.typeId = typeOf(40);
            f.title = title;
            f.content = "内容" + title;
            f.noteType = video ? 20 : 10;
            f.createTime = "2019-09-01 10:00:00";
            Store.Media m = new Store.Media();
            m.mediaUrl = video ? "files/v" + f.forumId + ".mp4" : "files/pic1.png";
            m.firstPicUrl = video ? "files/pic2.png" : "";
            f.media.add(m);
            s.forums.add(f);
            return f;
        }
    }

    /**
     * Appends a share under the Store lock. The digits make two shares with the same base name
     * distinct, and the pictures are stored as one comma-joined string.
     */
    private Store.Share share(Store.Account owner, String name) {
        Store s = server.state();
        synchronized (s) {
            Store.Share sh = new Store.Share();
            sh.id = s.nextId();
            sh.userId = owner.userId;
            sh.exh_name = name + digits(4);
            sh.img_url_arr = "files/pic1.png,files/pic2.png";
            sh.created_at = "2019-09-01T01:00:00.000Z";
            s.shares.add(sh);
            return sh;
        }
    }

    /**
     * Opens the user directory from the home page and returns once the first load has rows and
     * pull-to-refresh is enabled again.
     */
    private UserActivity openUsers(MainActivity main) {
        page(main, HomeFragment.class).findViewById(R.id.tv_home_top_user).performClick();
        UserActivity screen = next(UserActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitUntil(() -> !data(list).isEmpty() && screen.findViewById(R.id.swipe_refresh).isEnabled());
        return screen;
    }

    /**
     * Reaches a user's detail page the way a user would: search the directory by phone, require
     * exactly that one user as the only row, and tap row 1 below the header. It returns once the
     * level label is non-empty, which the callers treat as the profile having loaded.
     */
    private UserDetailActivity openDetail(MainActivity main, Store.Account user) {
        UserActivity users = openUsers(main);
        RecyclerView list = (RecyclerView) users.findViewById(R.id.recycler_view);
        search(users, user.phone);
        waitUntil(() -> data(list).size() == 1 && userIdOf(data(list).get(0)) == user.userId);
        row(list, 1).performClick();
        UserDetailActivity detail = next(UserDetailActivity.class);
        waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.tv_user_detail_lv).isEmpty());
        return detail;
    }

    /**
     * Directory rows are User.GeneralListBean entries; the cast fails on anything else.
     */
    private static long userIdOf(Object row) {
        return ((tsou.com.equipmentonline.home.bean.User.GeneralListBean) row).getUserId();
    }

    private SearchActivity openSearch(MainActivity main) {
        page(main, HomeFragment.class).findViewById(R.id.search_tv_input).performClick();
        return next(SearchActivity.class);
    }

    /**
     * The absolute form the app puts into intents: the stub server base followed by a stored
     * relative path.
     */
    private static String url(String path) {
        return server.url() + path;
    }

    /**
     * Consumes the next started Intent, checks its target class and the long extra, and returns it
     * for further checks.
     */
    private Intent assertStarted(Class<? extends Activity> screen, String extra, long id) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra(extra, 0));
        return intent;
    }

    /**
     * Checks the newest alert dialog's text, then dismisses it so it is not left over the screen
     * during the next clicks.
     */
    private static void assertDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    /** Scrolls to the end until the list holds expected rows and its footer says there are no more. */
    private void loadMore(RecyclerView list, int expected) {
        waitUntil(() -> {
            // The last adapter position is expected to hold the load-more footer; when it is still
            // a data row, findViewById returns null and the wait goes on.
            View end = row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.load_more_end);
            return data(list).size() == expected && end != null && end.getVisibility() == View.VISIBLE;
        });
    }

    /**
     * Position 0, which is the header on the user list and detail screens.
     */
    private static View header(RecyclerView list) {
        return row(list, 0);
    }
}
