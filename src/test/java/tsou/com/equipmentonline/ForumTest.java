/*
 * Robolectric tests that run the forum screens against a stub server whose Store the tests seed
 * and read directly. Each test adds posts or comments to the store, logs in, opens the forum from
 * the home page, and then checks lists, detail pages, comments, replies, follows, sharing and new
 * posts, both on screen and in the store. Loads are asynchronous, so the tests poll with waitUntil
 * instead of asserting right away. Where one screen returns data to another, the test passes the
 * result on by hand with receiveResult. Random digits in titles and text let each test pick out
 * its own rows among whatever else the store holds.
 */
package tsou.com.equipmentonline;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.Store;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.home.BBSActivity;
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.BBSDetailLookMoreActivity;
import tsou.com.equipmentonline.home.BBSTypeFragment;
import tsou.com.equipmentonline.home.SelectModelActivity;
import tsou.com.equipmentonline.home.SendSmallVideoActivity;
import tsou.com.equipmentonline.home.ThemePostActivity;
import tsou.com.equipmentonline.home.VideoPlayerActivity;
import tsou.com.equipmentonline.home.bean.BBS;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on the inherited server, login, navigation and view helpers; every test opens the forum
 * through forum(phone) and reads list contents through data and row.
 */
public class ForumTest extends AppTestCase {

    /**
     * The assertions tie the login ending in 01 to OWNER and the one ending in 02 to OTHER, so
     * comments and answers made on screen can be checked by user id.
     */
    private static final long OWNER = 1, OTHER = 2;
    /**
     * The store behind the stub server; every read or change below holds its monitor so it cannot
     * interleave with other code that locks the same object.
     */
    private final Store s = server.state();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Seeds eleven posts in a new category and checks the category tabs, newest-first paging of
     * ten rows and then one more, opening a detail page, and the video button with and without a
     * video.
     */
    @Test
    public void forumListsPostsByTypeInPagesOpensDetailAndPlaysVideos() {
        String tag = "T" + digits(6);
        Store.Category type = new Store.Category();
        List<Store.Forum> posts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The category must be in the store before the app loads its tabs, and names is collected
        // after the add so it includes the new one.
        synchronized (s) {
            type.typeId = s.nextId();
            type.categoryType = 40;
            type.typeName = "类" + tag;
            s.categories.add(type);
            // Only categories with categoryType 40 are expected as tabs, in store order.
            for (Store.Category c : s.categories) if (c.categoryType == 40) names.add(c.typeName);
            posts.add(forum(OWNER, type.typeId, 20, tag + "无视频"));
            // Nine picture posts with an empty cover sit between a post with no media and a video
            // post, so the last one added is the video.
            for (int i = 1; i <= 9; i++) posts.add(forum(OTHER, type.typeId, 10, tag + "图" + i, media("files/pic1.png", "")));
            posts.add(forum(OWNER, type.typeId, 20, tag + "视频", media("files/sample.mp4", "files/pic3.png")));
        }
        BBSActivity bbs = forum("13800000001");
        TabLayout tabs = (TabLayout) bbs.findViewById(R.id.toolbar_tab);
        // One tab more than the categories, because index 0 is the all tab, checked just below.
        assertEquals(names.size() + 1, tabs.getTabCount());
        assertEquals(app.getString(R.string.all), text(tabs.getTabAt(0).getCustomView(), R.id.textView));
        for (int i = 0; i < names.size(); i++) assertEquals(names.get(i), text(tabs.getTabAt(i + 1).getCustomView(), R.id.textView));

        // Tab indexes are shifted by one for the all tab.
        tabs.getTabAt(names.indexOf(type.typeName) + 1).select();
        RecyclerView list = list(bbs, type.typeId);
        List<BBS> rows = data(list);
        waitUntil(() -> rows.size() == 10);
        List<String> newestFirst = new ArrayList<>();
        // The list is expected newest first, so the expected titles are the inserted ones
        // reversed: newestFirst[0] is the video post and newestFirst[10] is the post with no
        // media.
        for (int i = posts.size() - 1; i >= 0; i--) newestFirst.add(posts.get(i).title);
        assertEquals(newestFirst.subList(0, 10), titles(rows));
        // Laying out the last of the first ten rows reaches the end of the list, and the wait
        // below expects this to bring in the eleventh post.
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows.size() == 11);
        assertEquals(newestFirst, titles(rows));

        // Row 1 is the second newest, posts.get(9), the last picture post, whose id the detail
        // intent must carry.
        row(list, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(posts.get(9).forumId, detail.getLongExtra("forumId", 0));

        // Row 0 is the video post, so its video button must open the player already playing the
        // full server URL.
        row(list, 0).findViewById(R.id.iv_bbs_video).performClick();
        GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) next(VideoPlayerActivity.class).findViewById(R.id.video_player);
        assertEquals(server.url() + "files/sample.mp4", player.getUrl());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Row 10 is the first post added, which has no media; its video button only shows a toast
        // and starts nothing.
        row(list, 10).findViewById(R.id.iv_bbs_video).performClick();
        assertEquals(app.getString(R.string.video_may_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Checks that following a post from the all list changes the row's isFollow from 20 to 10 and
     * that the server records the action for the logged-in user.
     */
    @Test
    public void followingAPostFromTheListIsKeptByTheServer() {
        Store.Forum post;
        synchronized (s) {
            // The post belongs to OTHER and is the newest, so it is expected at row 0 of the all
            // tab, typeId 0.
            post = forum(OTHER, 32, 10, "关注" + digits(6));
        }
        RecyclerView list = list(forum("13800000001"), 0);
        List<BBS> rows = data(list);
        waitUntil(() -> !rows.isEmpty() && rows.get(0).getForumId() == post.forumId);
        assertEquals(20, rows.get(0).getIsFollow());

        row(list, 0).findViewById(R.id.tv_bbs_focus).performClick();
        waitUntil(() -> rows.get(0).getIsFollow() == 10);
        synchronized (s) {
            // hasAction is checked for OWNER because the follow was made after logging in with the
            // 01 phone.
            assertTrue(s.hasAction(OWNER, 20, 40, post.forumId));
        }
    }

    /**
     * Covers the detail page: video and picture layouts, opening a picture full size, blank and
     * real comments, refusing replies from anyone but the post's owner, sharing, and the owner's
     * reply as it appears in the store and on screen.
     */
    @Test
    public void postDetailShowsThePostTakesCommentsLetsOnlyTheOwnerReplyAndShares() {
        String tag = digits(6);
        Store.Forum photos;
        synchronized (s) {
            // The video post is added first and the photo post second, so the photo post is row 0
            // and the video post row 1.
            forum(OWNER, 31, 20, "视频帖" + tag, media("files/sample.mp4", "files/pic3.png"));
            photos = forum(OWNER, 31, 10, "图片帖" + tag, media("files/pic1.png", ""), media("files/pic2.png", ""));
        }
        RecyclerView list = list(forum("13800000002"), 0);
        List<BBS> rows = data(list);
        waitUntil(() -> rows.size() > 1 && rows.get(0).getForumId() == photos.forumId);

        BBSDetailActivity detail = open(list, 1);
        // A video post shows its video card and hides the picture list; the photo post below shows
        // the reverse.
        waitUntil(() -> detail.findViewById(R.id.cardview_bbs_detail_video).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.rv_bbs_detail_detail).getVisibility());
        click(detail, R.id.iv_bbs_detail_video);
        assertEquals(server.url() + "files/sample.mp4", next(VideoPlayerActivity.class).getIntent().getStringExtra("path"));

        BBSDetailActivity guest = open(list, 0);
        View screen = guest.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.tv_bbs_detail_dec).equals(photos.content));
        assertEquals(name(OWNER), text(screen, R.id.tv_bbs_detail_nickname));
        RecyclerView images = (RecyclerView) guest.findViewById(R.id.rv_bbs_detail_detail);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.cardview_bbs_detail_video).getVisibility());
        // Tapping the second picture must pass both picture URLs in order and open the pager on
        // index 1.
        row(images, 1).performClick();
        LookBigPhotoActivity big = next(LookBigPhotoActivity.class);
        assertEquals(Arrays.asList(server.url() + "files/pic1.png", server.url() + "files/pic2.png"),
                big.getIntent().getSerializableExtra("selectImages"));
        assertEquals(1, ((ViewPager) big.findViewById(R.id.viewpager)).getCurrentItem());

        RecyclerView comments = (RecyclerView) guest.findViewById(R.id.bbs_detail_recyclerview);
        // With no comments the list shows a single placeholder row, and the look-more link stays
        // hidden.
        assertEquals("还没有评论，快来评论哦...", text(row(comments, 0), R.id.tv_info_detail_comments));
        assertEquals(View.GONE, guest.findViewById(R.id.tv_equipment_look_more).getVisibility());
        // A comment of only spaces is refused with a toast, and the publish button stays enabled
        // for another try.
        type(guest, R.id.et_speech, "  ");
        click(guest, R.id.tv_published);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(guest.findViewById(R.id.tv_published).isEnabled());
        String words = "好帖" + tag;
        type(guest, R.id.et_speech, words);
        click(guest, R.id.tv_published);
        waitForToast("评论成功");
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals(words, text(row(comments, 0), R.id.tv_info_detail_comments));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_equipment_look_more).getVisibility());
        Store.Comment comment;
        synchronized (s) {
            // Only one comment has been made on this post, so index 0 is the guest's comment.
            comment = s.comments(40, photos.forumId).get(0);
        }
        assertEquals(words, comment.content);
        assertEquals(OTHER, comment.userId);
        // The guest did not write the post, so tapping a comment to reply is refused.
        row(comments, 0).findViewById(R.id.fl_info_detail_comments).performClick();
        assertEquals("对不起，您不是帖主，不能回复", ShadowToast.getTextOfLatestToast());

        click(guest, R.id.right_text);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a deep link built from type=2 and the post id.
        assertEquals("equipmentonline://share?type=2&id=" + photos.forumId, send.getStringExtra(Intent.EXTRA_TEXT));

        // Logs in again, now as the owner, to reply to the guest's comment.
        RecyclerView ownerList = list(forum("13800000001"), 0);
        List<BBS> ownerRows = data(ownerList);
        waitUntil(() -> !ownerRows.isEmpty() && ownerRows.get(0).getForumId() == photos.forumId);
        BBSDetailActivity owner = open(ownerList, 0);
        RecyclerView ownerComments = (RecyclerView) owner.findViewById(R.id.bbs_detail_recyclerview);
        // Waits until the owner's comment list has loaded and shows the guest's comment first.
        waitUntil(() -> !data(ownerComments).isEmpty() && this.<InfoAndBBS.EvaluateListBean>data(ownerComments).get(0).getUserId() == OTHER);
        row(ownerComments, 0).findViewById(R.id.fl_info_detail_comments).performClick();
        // Tapping a comment as the post's owner turns the publish button into a reply button.
        assertEquals("回复", text(owner.getWindow().getDecorView(), R.id.tv_published));
        String answer = "谢谢" + tag;
        type(owner, R.id.et_speech, answer);
        click(owner, R.id.tv_published);
        waitForToast("回复成功");
        synchronized (s) {
            assertEquals(1, comment.answers.size());
            assertEquals(OWNER, comment.answers.get(0).userId);
            assertEquals(OTHER, comment.answers.get(0).toUserId);
            assertEquals(answer, comment.answers.get(0).content);
        }
        View reply = row((RecyclerView) row(ownerComments, 0).findViewById(R.id.iv_info_detail_recyclerview), 0);
        // The reply row reads replier, then the one replied to, then the text, and the button goes
        // back to publish mode.
        assertEquals(name(OWNER) + ":回复" + name(OTHER) + "：" + answer, text(reply, R.id.tv_info_detail_reply));
        assertEquals("发表", text(owner.getWindow().getDecorView(), R.id.tv_published));
        // Tapping the owner's own reply is refused with a toast.
        reply.performClick();
        assertEquals("对不起，您不是当前楼主，不能回复", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the all-comments page: ten comments and then eleven as it pages, newest first;
     * replying to the owner's answer; refusing a direct reply from a guest; and adding a new
     * comment at the top.
     */
    @Test
    public void allCommentsPageIsPagedAndTakesCommentsAndRepliesToTheOwnersAnswer() {
        String tag = digits(6);
        Store.Forum post;
        Store.Comment asked = null;
        synchronized (s) {
            post = forum(OWNER, 33, 10, "全部评论" + tag);
            // After the loop, asked holds the eleventh comment, the newest, which gets the owner's
            // answer below.
            for (int i = 1; i <= 11; i++) {
                asked = new Store.Comment();
                asked.evaluateId = s.nextId();
                asked.sourceType = 40;
                asked.sourceId = post.forumId;
                asked.userId = OTHER;
                asked.content = "评论" + i + tag;
                asked.time = "2019-07-01 09:00:00";
                s.comments.add(asked);
            }
            Store.Answer a = new Store.Answer();
            a.answerId = s.nextId();
            a.userId = OWNER;
            a.toUserId = OTHER;
            a.content = "楼主答" + tag;
            asked.answers.add(a);
        }
        RecyclerView forumList = list(forum("13800000002"), 0);
        List<BBS> rows = data(forumList);
        waitUntil(() -> !rows.isEmpty() && rows.get(0).getForumId() == post.forumId);
        BBSDetailActivity detail = open(forumList, 0);
        // The look-more link is shown once the post has comments.
        waitUntil(() -> detail.findViewById(R.id.tv_equipment_look_more).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_equipment_look_more);
        BBSDetailLookMoreActivity more = next(BBSDetailLookMoreActivity.class);
        View screen = more.getWindow().getDecorView();
        // The header shows the post's content, not its title.
        assertEquals(post.content, text(screen, R.id.tv_equipment_detail_title));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        List<InfoAndBBS.EvaluateListBean> comments = data(list);
        waitUntil(() -> comments.size() == 10);
        // Laying out the last row reaches the end of the first page and should load the eleventh
        // comment.
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil(() -> comments.size() == 11);
        // Newest first: index 0 is comment 11, index 10 is comment 1.
        for (int i = 0; i < 11; i++) assertEquals("评论" + (11 - i) + tag, comments.get(i).getEvaluateContent());

        // Row 0 is asked, and its first nested row is the owner's answer to OTHER; tapping it lets
        // the guest reply to the owner.
        row((RecyclerView) row(list, 0).findViewById(R.id.iv_info_detail_recyclerview), 0).performClick();
        assertEquals("回复", text(screen, R.id.tv_published));
        String answer = "追问" + tag;
        type(more, R.id.et_speech, answer);
        click(more, R.id.tv_published);
        waitForToast("回复成功");
        synchronized (s) {
            // The new answer follows the owner's, going from OTHER to OWNER.
            assertEquals(2, asked.answers.size());
            assertEquals(OTHER, asked.answers.get(1).userId);
            assertEquals(OWNER, asked.answers.get(1).toUserId);
        }
        View reply = row((RecyclerView) row(list, 0).findViewById(R.id.iv_info_detail_recyclerview), 1);
        assertEquals(name(OTHER) + ":回复" + name(OWNER) + "：" + answer, text(reply, R.id.tv_info_detail_reply));
        row(list, 0).findViewById(R.id.fl_info_detail_comments).performClick();
        assertEquals("对不起，您不是帖主，不能回复", ShadowToast.getTextOfLatestToast());

        // After the reply the box is empty, so publishing is refused with a toast.
        click(more, R.id.tv_published);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(more.findViewById(R.id.tv_published).isEnabled());
        String words = "补充" + tag;
        type(more, R.id.et_speech, words);
        click(more, R.id.tv_published);
        waitForToast("评论成功");
        // The new comment takes row 0 and pushes asked to row 1, whose nested answers stay
        // visible.
        assertEquals(words, text(row(list, 0), R.id.tv_info_detail_comments));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_info_detail_recyclerview).getVisibility());
        synchronized (s) {
            List<Store.Comment> kept = s.comments(40, post.forumId);
            // Eleven seeded comments plus the new one; s.comments lists the newest first, so index
            // 0 is the new one.
            assertEquals(12, kept.size());
            assertEquals(words, kept.get(0).content);
            assertEquals(OTHER, kept.get(0).userId);
        }
    }

    /**
     * Walks through a new picture post: the required fields, checked in order, choosing a module,
     * picking two images, the upload to the server, and the refreshed list after the result is
     * handed back.
     */
    @Test
    public void newPicturePostIsCheckedUploadedPostedAndListed() throws IOException {
        String tag = digits(6), title = "图帖" + tag, content = "正文" + tag;
        // Two solid-colour PNGs are written to the public pictures folder so the image picker can
        // offer them.
        File one = png("a" + tag, Color.RED), two = png("b" + tag, Color.BLUE);
        // The camera permission is granted and external storage marked mounted before the picker
        // is opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BBSActivity bbs = forum("13800000001");
        View all = tab(bbs, 0).getView();
        List<BBS> rows = data((RecyclerView) all.findViewById(R.id.recycler_view));
        waitUntil(() -> !rows.isEmpty());
        all.findViewById(R.id.fab).performClick();
        popup(R.id.tv_bbs_post);
        ThemePostActivity post = next(ThemePostActivity.class);

        // The post screen checks title, then module, then content, and shows one toast at a time,
        // so each field is filled in just after its toast.
        click(post, R.id.right_text);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_theme_post_title, title);
        click(post, R.id.right_text);
        assertEquals("请选择模块", ShadowToast.getTextOfLatestToast());
        chooseModule(post, "技术交流");
        click(post, R.id.right_text);
        assertEquals("请输入发帖内容", ShadowToast.getTextOfLatestToast());
        type(post, R.id.tv_theme_post_posting_context, content);

        RecyclerView pictures = (RecyclerView) post.findViewById(R.id.rv_theme_post);
        row(pictures, 0).findViewById(R.id.iv_theme_post).performClick();
        MultiImageSelectorActivity picker = next(MultiImageSelectorActivity.class);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Only the two files written above are selected, matched by File equality, whatever else
        // the picker lists.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            File f = (File) grid.getAdapter().getItem(i);
            if (f.equals(one) || f.equals(two)) grid.performItemClick(null, i, i);
        }
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result is handed to the post screen by hand.
        shadowOf(post).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three grid cells are expected once both pictures are chosen.
        assertEquals(3, pictures.getAdapter().getItemCount());

        click(post, R.id.right_text);
        waitUntil(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // The post screen finishes with result code 225, which the forum is given below to
        // refresh.
        assertEquals(225, shadowOf(post).getResultCode());
        Store.Forum made = posted(title);
        assertEquals(31, made.typeId);
        assertEquals(10, made.noteType);
        assertEquals(content, made.content);
        assertEquals(OWNER, made.userId);
        // Both pictures must be uploaded and stored with some bytes.
        assertEquals(2, made.media.size());
        for (Store.Media m : made.media) assertTrue(stored(m.mediaUrl).length > 0);

        // Handing the forum the 225 result should reload the list so the new post comes first.
        shadowOf(bbs).receiveResult(post.getIntent(), 225, null);
        waitUntil(() -> rows.get(0).getTitle().equals(title));
    }

    /**
     * Walks through a new video post: the four-permission request, recording, the required fields,
     * choosing a module, and checking that the video and its cover are uploaded byte for byte.
     */
    @Test
    public void newVideoPostUploadsTheRecordingAndRefreshesTheForum() throws IOException {
        String tag = digits(6), title = "视频" + tag, content = "说说" + tag;
        BBSActivity bbs = forum("13800000001");
        View all = tab(bbs, 0).getView();
        List<BBS> rows = data((RecyclerView) all.findViewById(R.id.recycler_view));
        waitUntil(() -> !rows.isEmpty());
        all.findViewById(R.id.fab).performClick();
        popup(R.id.tv_bbs_video);
        ShadowActivity.PermissionsRequest asked = shadowOf(bbs).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // The request is only recorded here, so the permissions are granted and the callback is
        // called by hand with every entry granted.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        bbs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        MediaRecorderActivity recorder = next(MediaRecorderActivity.class);
        // The recorder's button leads to the send screen, which gets the video and screenshot
        // paths as extras.
        find(recorder.getWindow().getDecorView(), Button.class).performClick();
        SendSmallVideoActivity send = next(SendSmallVideoActivity.class);
        File video = new File(send.getIntent().getStringExtra("video_uri"));
        File cover = new File(send.getIntent().getStringExtra("video_screenshot"));
        assertTrue(send.findViewById(R.id.iv_video_screenshot).isEnabled());

        // As on the picture screen, title, module and content are checked in that order, with a
        // toast for the first one missing.
        click(send, R.id.right_text);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_send_content, title);
        click(send, R.id.right_text);
        assertEquals("请选择模块", ShadowToast.getTextOfLatestToast());
        chooseModule(send, "经验分享");
        click(send, R.id.right_text);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_say_something, content);
        click(send, R.id.right_text);
        waitUntil(send::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

        Store.Forum made = posted(title);
        assertEquals(32, made.typeId);
        assertEquals(20, made.noteType);
        assertEquals(content, made.content);
        assertEquals(1, made.media.size());
        // The stored file must match the recorded video exactly, and the stored cover must match
        // the screenshot.
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(made.media.get(0).mediaUrl));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), stored(made.media.get(0).firstPicUrl));
        // No result is handed over here; the list is expected to show the new post first on its
        // own.
        waitUntil(() -> rows.get(0).getTitle().equals(title));
    }

    /**
     * Logs in with the shared test password, waits for the forum entry on the home page, taps it
     * and returns the forum screen that opens.
     */
    private BBSActivity forum(String phone) {
        View home = page(login(phone, "123456"), HomeFragment.class);
        waitUntil(() -> home.findViewById(R.id.tv_home_top_bbs) != null);
        home.findViewById(R.id.tv_home_top_bbs).performClick();
        return next(BBSActivity.class);
    }

    /**
     * Finds the tab fragment whose typeId argument matches; the all tab uses 0. Fails the test
     * with an AssertionError if there is none.
     */
    private static Fragment tab(BBSActivity bbs, long typeId) {
        for (Fragment f : bbs.getSupportFragmentManager().getFragments()) {
            if (f instanceof BBSTypeFragment && f.getArguments().getLong("typeId") == typeId) return f;
        }
        throw new AssertionError("no tab " + typeId);
    }

    /**
     * The tab's post list; the tab's view must already exist, or getView returns null.
     */
    private static RecyclerView list(BBSActivity bbs, long typeId) {
        return (RecyclerView) tab(bbs, typeId).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Taps a row and returns the detail screen that opens.
     */
    private BBSDetailActivity open(RecyclerView list, int position) {
        row(list, position).performClick();
        return next(BBSDetailActivity.class);
    }

    /**
     * Taps an item by id in the most recent popup, the menu the floating button opens.
     */
    private void popup(int id) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * Opens the module picker from a post screen and checks that its names match the store's
     * categoryType 40 categories in the same order. It then taps the named one, hands the result
     * back and checks the screen's label.
     */
    private void chooseModule(Activity screen, String name) {
        click(screen, R.id.tv_theme_post_select_module);
        SelectModelActivity select = next(SelectModelActivity.class);
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_select_model);
        List<TypeSelect> types = data(grid);
        waitUntil(() -> !types.isEmpty());
        List<String> names = new ArrayList<>(), expected = new ArrayList<>();
        for (TypeSelect t : types) names.add(t.getTypeName());
        synchronized (s) {
            for (Store.Category c : s.categories) if (c.categoryType == 40) expected.add(c.typeName);
        }
        assertEquals(expected, names);
        row(grid, names.indexOf(name)).findViewById(R.id.textView).performClick();
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, text(screen.getWindow().getDecorView(), R.id.tv_theme_post_select_module));
    }

    /**
     * Display name as the screen should show it: the nickname, or the phone number when the
     * nickname is null or blank.
     */
    private String name(long userId) {
        synchronized (s) {
            Store.Account a = s.user(userId);
            return a.nickName == null || a.nickName.trim().isEmpty() ? a.phone : a.nickName;
        }
    }

    /**
     * First stored post with this title; the random digits in test titles make a match unique.
     */
    private Store.Forum posted(String title) {
        synchronized (s) {
            for (Store.Forum f : s.forums) if (title.equals(f.title)) return f;
        }
        throw new AssertionError("not posted: " + title);
    }

    /**
     * Bytes the stub server stored for a file URL: the key is the part after server.url() plus
     * "files/". Fails if the URL has another prefix or nothing is stored.
     */
    private byte[] stored(String url) {
        assertTrue(url, url.startsWith(server.url() + "files/"));
        synchronized (s) {
            byte[] data = s.fileData.get(url.substring((server.url() + "files/").length()));
            assertNotNull(url, data);
            return data;
        }
    }

    /**
     * Writes a 16 by 16 PNG filled with one colour and returns its file, creating the pictures
     * folder when needed.
     */
    private static File png(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lays the list out tall enough around the position and returns that row's view. */

    private static List<String> titles(List<BBS> rows) {
        List<String> out = new ArrayList<>();
        for (BBS b : rows) out.add(b.getTitle());
        return out;
    }

    /**
     * Builds a post, adds it to the store and returns it; it changes the store without locking, so
     * callers must hold the lock on s, as every caller here does.
     */
    private Store.Forum forum(long userId, long typeId, int noteType, String title, Store.Media... media) {
        Store.Forum f = new Store.Forum();
        f.forumId = s.nextId();
        f.userId = userId;
        f.typeId = typeId;
        f.noteType = noteType;
        f.title = title;
        // The content is derived from the title, which the detail and all-comments screens are
        // checked against.
        f.content = "内容" + title;
        f.createTime = "2019-07-01 08:00:00";
        f.media.addAll(Arrays.asList(media));
        s.forums.add(f);
        return f;
    }

    /**
     * A media entry; picture posts pass an empty cover and video posts a cover image path.
     */
    private static Store.Media media(String url, String cover) {
        Store.Media m = new Store.Media();
        m.mediaUrl = url;
        m.firstPicUrl = cover;
        return m;
    }
}
