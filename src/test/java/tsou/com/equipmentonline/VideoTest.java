/*
 * Robolectric tests for the video screens: the class list with tabs, search and paging, the
 * my-videos page with its upload form, the full lists of uploads and collections, and the video
 * detail with comments, likes and collections. Each test seeds the shared Store through helpers
 * that lock it, then logs in through videoList, which opens the list from the home page. Expected
 * orders come from the Store itself: expected and newest walk s.videos from the end, matching the
 * newest-first order the screens show. List contents are read back through names and contents,
 * which cast each adapter row to the matching VideoService bean.
 */
package tsou.com.equipmentonline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelectorActivity;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stub.server.Store;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.video.MoreActivity;
import tsou.com.equipmentonline.video.MyVideoActivity;
import tsou.com.equipmentonline.video.VideoInfoActivity;
import tsou.com.equipmentonline.video.VideoListActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video classes with search, my videos with upload, all my uploads or collections,
 * the video detail with comments, like and collect.
 */
public class VideoTest extends AppTestCase {

    /**
     * The shared stub-server Store, read at construction; every helper below locks on it before
     * mutating or reading its lists.
     */
    private final Store s = server.state();

    @Test
    public void videoClassesDenyRestrictedClassToIdentityOneAndPageSearchAndOpenVideos() {
        Store.NewCategory cls = category("课堂" + digits(6));
        String tag = digits(6);
        List<Store.Video> mine = new ArrayList<>();
        // Eleven videos in a new class give one full page of 10 plus 1 more; every name holds the
        // tag and ends in "-i".
        for (int i = 0; i < 11; i++) mine.add(video(account(2), cls.id, "视频" + tag + "-" + i));
        // Logs in with a second preset account, which this test expects to be refused the closed
        // class.
        VideoListActivity list = videoList("13800000002");
        View root = list.getWindow().getDecorView();
        LinearLayout tabs = (LinearLayout) list.findViewById(R.id.ll_type_list);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Tabs are built one per Store video class, in Store order, so tab i matches videoTypes
        // entry i.
        waitUntil(() -> tabs.getChildCount() == s.videoTypes.size() && !data(grid).isEmpty() && loadMoreEnded(grid) && networkIdle());
        assertEquals("视频课堂", text(root, R.id.title_text));
        assertEquals("我的视频", text(root, R.id.right_text));
        for (int i = 0; i < s.videoTypes.size(); i++)
            assertEquals(s.videoTypes.get(i).category_name, text(tabs.getChildAt(i), R.id.tv_item_video_type_text));
        int first = s.videoTypes.get(0).id;
        // The first tab starts selected, so the grid must begin with the newest matching videos,
        // at most 10 of them.
        List<String> firstPage = expected(v -> v.typeId == first);
        assertEquals(firstPage, names(grid).subList(0, firstPage.size()));

        int closed = closedTab();
        // Choosing the closed class shows the denial text and hides the list entirely.
        tabs.getChildAt(closed).performClick();
        View denied = list.findViewById(R.id.view_permission_denied);
        assertEquals(View.VISIBLE, denied.getVisibility());
        assertEquals("普通用户无权限浏览该分类视频", text(root, R.id.view_permission_denied));
        assertEquals(View.GONE, list.findViewById(R.id.swipe_refresh).getVisibility());

        // The new class was appended last, so its tab index is its index in videoTypes.
        tabs.getChildAt(s.videoTypes.indexOf(cls)).performClick();
        assertEquals(View.GONE, denied.getVisibility());
        waitUntil(() -> names(grid).equals(expected(v -> v.typeId == cls.id)));
        loadMore(grid);
        waitUntil(() -> data(grid).size() == 11);
        // Newest first, so the first-created video mine[0] is the eleventh row, at index 10.
        assertEquals(mine.get(0).video_name, names(grid).get(10));

        // The query "tag-1" matches names ending "-1" and "-10", so the result is mine[10] then
        // mine[1], newest first.
        search(list, tag + "-1");
        waitUntil(() -> names(grid).equals(Arrays.asList(mine.get(10).video_name, mine.get(1).video_name)));
        // Row 1 is mine[1]: this grid has no header row.
        row(grid, 1).performClick();
        assertEquals(mine.get(1).id, next(VideoInfoActivity.class).getIntent().getIntExtra("ID", 0));

        // After logging out, ME is logged in; for that account the same closed tab shows its
        // videos with no denial view.
        AppHelper.getInstance().logout(true, null);
        waitUntil(() -> !AppHelper.getInstance().isLoggedIn());
        VideoListActivity full = videoList("13800000001");
        LinearLayout fullTabs = (LinearLayout) full.findViewById(R.id.ll_type_list);
        RecyclerView fullGrid = (RecyclerView) full.findViewById(R.id.recycler_view);
        waitUntil(() -> fullTabs.getChildCount() == s.videoTypes.size() && !data(fullGrid).isEmpty() && networkIdle());
        fullTabs.getChildAt(closed).performClick();
        assertEquals(View.GONE, full.findViewById(R.id.view_permission_denied).getVisibility());
        int closedId = s.videoTypes.get(closed).id;
        waitUntil(() -> names(fullGrid).equals(expected(v -> v.typeId == closedId)));
        assertFalse(data(fullGrid).isEmpty());
    }

    @Test
    public void myVideosShowUploadsAndCollectsAndUploadAPickedVideoIntoItsClass() throws IOException {
        Store.Account me = account(2), other = account(2);
        int first = s.videoTypes.get(0).id;
        List<String> uploads = new ArrayList<>(), collects = new ArrayList<>();
        // Inserting at index 0 keeps both expected lists newest first, the order the page shows.
        for (int i = 0; i < 5; i++) uploads.add(0, video(me, first, "我传" + digits(6)).video_name);
        for (int i = 0; i < 5; i++) collects.add(0, collect(me, video(other, first, "我藏" + digits(6))).video_name);
        // With no user signed in, the screen closes instead of crashing on the missing user (built
        // to create only: a screen that finishes in onCreate is not started).
        assertTrue(Robolectric.buildActivity(MyVideoActivity.class).create().get().isFinishing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // The list is reached with the signed-in account me, whose uploads and collections were
        // seeded above.
        VideoListActivity list = videoList(me.phone);
        click(list, R.id.right_text);
        MyVideoActivity my = next(MyVideoActivity.class);
        View root = my.getWindow().getDecorView();
        assertEquals("我的视频", text(root, R.id.title_text));
        RecyclerView upload = (RecyclerView) my.findViewById(R.id.rv_activity_video_my_upload);
        RecyclerView collect = (RecyclerView) my.findViewById(R.id.rv_activity_video_my_collect);
        // The my-videos page previews only the first 4 of each list.
        waitUntil(() -> names(upload).equals(uploads.subList(0, 4)) && names(collect).equals(collects.subList(0, 4)));

        assertEquals("请选择视频", toastOnClick(my, R.id.tv_activity_video_my_upload));
        String tag = digits(8);
        // The file content carries the tag, so the downloaded upload can be compared byte for
        // byte.
        byte[] bytes = ("ftypmp42 small video " + tag).getBytes(StandardCharsets.UTF_8);
        // movie writes the file into the public Movies folder, where the picker screen finds it by
        // name.
        pickVideo(my, movie("v" + tag, bytes));
        View delete = my.findViewById(R.id.iv_activity_video_my_deleteVideo);
        assertEquals(View.VISIBLE, delete.getVisibility());
        type(my, R.id.et_activity_my_videoName, "名称");
        // Deleting the picked video also clears the typed name, so the upload check goes back to
        // its first error.
        click(my, R.id.iv_activity_video_my_deleteVideo);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("", text(root, R.id.et_activity_my_videoName));
        assertEquals("请选择视频", toastOnClick(my, R.id.tv_activity_video_my_upload));

        // The file is still on disk from the first pick, so it can be picked again by name.
        pickVideo(my, "v" + tag + ".mp4");
        // The upload checks run in a fixed order: video first, then name, then class.
        assertEquals("请输入视频名称", toastOnClick(my, R.id.tv_activity_video_my_upload));
        String name = "上传" + tag;
        type(my, R.id.et_activity_my_videoName, name);
        assertEquals("请选择类别", toastOnClick(my, R.id.tv_activity_video_my_upload));
        Store.NewCategory cls = s.videoTypes.get(1);
        // The class list loads asynchronously, so the button is clicked until the picker dialog
        // appears.
        waitUntil(() -> {
            click(my, R.id.tv_activity_video_my_videoType);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 corresponds to videoTypes entry 1, the class the saved video is expected
        // to carry.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the choice reaches the class label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cls.category_name, text(root, R.id.tv_activity_video_my_videoType));

        // A successful upload must consume exactly one new upload token from the server.
        int tokens = s.uploadTokens.size();
        click(my, R.id.tv_activity_video_my_upload);
        waitUntil(() -> !names(upload).isEmpty() && name.equals(names(upload).get(0)) && !DialogUtils.isShow());
        assertEquals(tokens + 1, s.uploadTokens.size());
        Store.Video saved = newest(v -> v.userId == me.userId);
        assertEquals(name, saved.video_name);
        assertEquals(cls.id, saved.typeId);
        assertArrayEquals(bytes, get(server.url() + saved.video_url));
        // After the upload the form resets: name cleared, class label back to its prompt, delete
        // icon hidden.
        assertEquals("", text(root, R.id.et_activity_my_videoName));
        assertEquals("请选择类别", text(root, R.id.tv_activity_video_my_videoType));
        assertEquals(View.GONE, delete.getVisibility());

        LinearLayout tabs = (LinearLayout) list.findViewById(R.id.ll_type_list);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Tab 1 is the class chosen in the dialog, and the new video must head its list.
        tabs.getChildAt(1).performClick();
        waitUntil(() -> !data(grid).isEmpty() && name.equals(names(grid).get(0)));
        row(grid, 0).performClick();
        assertEquals(saved.id, next(VideoInfoActivity.class).getIntent().getIntExtra("ID", 0));
    }

    @Test
    public void moreListsAllMyUploadsPagedAndAllMyCollections() {
        Store.Account me = account(2), other = account(2);
        int first = s.videoTypes.get(0).id;
        List<Store.Video> uploads = new ArrayList<>();
        // Eleven uploads, so the full upload list needs a second page of 1.
        for (int i = 0; i < 11; i++) uploads.add(video(me, first, "全部" + digits(6)));
        Store.Video a = collect(me, video(other, first, "收藏" + digits(6))), b = collect(me, video(other, first, "收藏" + digits(6)));
        click(videoList(me.phone), R.id.right_text);
        MyVideoActivity my = next(MyVideoActivity.class);
        RecyclerView mine = (RecyclerView) my.findViewById(R.id.rv_activity_video_my_upload);
        waitUntil(() -> data(mine).size() == 4);

        click(my, R.id.tv_activity_video_my_upload_more);
        MoreActivity all = next(MoreActivity.class);
        // The uploads link passes type 0 to MoreActivity; the collections link opens the same
        // screen.
        assertEquals(0, all.getIntent().getIntExtra("type", -1));
        assertEquals("我上传的视频", text(all.getWindow().getDecorView(), R.id.title_text));
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.rv_activity_more);
        waitUntil(() -> data(grid).size() == 10);
        // Newest first: the last-created upload, uploads.get(10), is row 0, and the first-created
        // one ends at row 10.
        assertEquals(uploads.get(10).video_name, names(grid).get(0));
        loadMore(grid);
        waitUntil(() -> data(grid).size() == 11);
        row(grid, 10).performClick();
        assertEquals(uploads.get(0).id, next(VideoInfoActivity.class).getIntent().getIntExtra("ID", 0));

        click(my, R.id.tv_activity_video_my_collect_more);
        MoreActivity collected = next(MoreActivity.class);
        assertEquals("我收藏的视频", text(collected.getWindow().getDecorView(), R.id.title_text));
        RecyclerView kept = (RecyclerView) collected.findViewById(R.id.rv_activity_more);
        // b was created and collected after a, and is expected first.
        waitUntil(() -> names(kept).equals(Arrays.asList(b.video_name, a.video_name)));
    }

    @Test
    public void videoDetailPlaysShowsCountsPagesCommentsAndKeepsLikeAndCollect() {
        Store.Account owner = account(2), me = account(2);
        Store.Video v = video(owner, s.videoTypes.get(1).id, "详情" + digits(6));
        // A second video by the same owner, created later, for the owner's-videos list at the end
        // of the test.
        Store.Video otherOfOwner = video(owner, s.videoTypes.get(0).id, "另一" + digits(6));
        List<String> comments = new ArrayList<>();
        // Inserting at index 0 keeps the expected comments newest first, the order the comment
        // list shows.
        for (int i = 0; i < 11; i++) comments.add(0, comment(owner, v, "评论" + digits(6)));
        synchronized (s) {
            // The owner's own like makes the starting like count 1.
            v.zans.add(owner.userId);
        }
        // Started without an intent, the detail screen finishes instead of loading.
        assertTrue(Robolectric.buildActivity(VideoInfoActivity.class).create().get().isFinishing());
        VideoListActivity list = videoList(me.phone);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        search(list, v.video_name);
        waitUntil(() -> !data(grid).isEmpty() && v.video_name.equals(names(grid).get(0)));
        row(grid, 0).performClick();
        VideoInfoActivity info = next(VideoInfoActivity.class);
        View root = info.getWindow().getDecorView();
        waitUntil(() -> v.video_name.equals(text(root, R.id.tv_activity_videoInfo_videoName)));
        assertEquals(owner.nickName, text(root, R.id.tv_activity_videoInfo_videoOwner));
        assertEquals("2019-08-01 09:00:00", text(root, R.id.tv_activity_videoInfo_time));
        assertEquals("1", text(root, R.id.tv_activity_videoInfo_zan));
        assertEquals("0", text(root, R.id.tv_activity_videoInfo_collection));
        assertEquals("11", text(root, R.id.tv_activity_videoInfo_comment));
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) info.findViewById(R.id.videoPlayer_activity_videoInfo);
        assertEquals(server.url() + v.video_url, player.getUrl());
        // The player is pointed at the absolute video URL and is already playing when the screen
        // opens.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        RecyclerView talk = (RecyclerView) info.findViewById(R.id.rv_activity_videoInfo_comment);
        // The first page shows the 10 newest of the 11 comments; loadMore brings in the last one.
        waitUntil(() -> contents(talk).equals(comments.subList(0, 10)));
        assertEquals(owner.nickName, text(row(talk, 0), R.id.tv_item_activity_comment_name));
        loadMore(talk);
        waitUntil(() -> contents(talk).equals(comments));
        // Input made only of spaces is rejected with a toast.
        type(info, R.id.et_info_detail_input, "   ");
        assertEquals("请输入评论内容", toastOnClick(info, R.id.rl_info_detail_chat));
        String mine = "我的评论" + digits(6);
        // The surrounding spaces are trimmed: the stored and shown comment equals mine exactly.
        type(info, R.id.et_info_detail_input, "  " + mine + " ");
        click(info, R.id.rl_info_detail_chat);
        // After posting, the list reloads to a single page of 10 with the new comment on top, and
        // the Store now holds 12.
        waitUntil(() -> contents(talk).size() == 10 && mine.equals(contents(talk).get(0)));
        assertEquals(12, commentCount(v));
        assertEquals("", text(root, R.id.et_info_detail_input));

        ImageView zan = (ImageView) info.findViewById(R.id.iv_activity_videoInfo_zan);
        ImageView star = (ImageView) info.findViewById(R.id.iv_activity_videoInfo_collect);
        zan.performClick();
        waitForIcon(zan, R.mipmap.icon_recommend);
        star.performClick();
        waitForIcon(star, R.mipmap.icon_collect);
        assertTrue(v.zans.contains(me.userId) && v.collects.contains(me.userId));
        // A new instance started from the same intent must read the like and collection state back
        // from the server, not keep it on screen.
        VideoInfoActivity again = start(VideoInfoActivity.class, info.getIntent());
        View root2 = again.getWindow().getDecorView();
        ImageView zan2 = (ImageView) again.findViewById(R.id.iv_activity_videoInfo_zan);
        ImageView star2 = (ImageView) again.findViewById(R.id.iv_activity_videoInfo_collect);
        waitUntil(() -> "2".equals(text(root2, R.id.tv_activity_videoInfo_zan)));
        assertEquals("1", text(root2, R.id.tv_activity_videoInfo_collection));
        assertEquals("12", text(root2, R.id.tv_activity_videoInfo_comment));
        assertEquals(R.mipmap.icon_recommend, icon(zan2));
        assertEquals(R.mipmap.icon_collect, icon(star2));
        // A second click on each icon removes the signed-in user from the like and collection
        // sets.
        zan2.performClick();
        waitForIcon(zan2, R.mipmap.icon_no_recommend);
        star2.performClick();
        waitForIcon(star2, R.mipmap.icon_no_collect);
        assertFalse(v.zans.contains(me.userId) || v.collects.contains(me.userId));

        // The show-videos control swaps the comment list for the owner's video list.
        click(again, R.id.tv_activity_videoInfo_showVideo);
        assertEquals(View.GONE, again.findViewById(R.id.swipe_refresh_activity_videoInfo_comment).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.swipe_refresh_activity_videoInfo_video).getVisibility());
        RecyclerView theirs = (RecyclerView) again.findViewById(R.id.rv_activity_videoInfo_video);
        // otherOfOwner was created after v, so it is listed first.
        waitUntil(() -> names(theirs).equals(Arrays.asList(otherOfOwner.video_name, v.video_name)));
        row(theirs, 0).performClick();
        assertEquals(otherOfOwner.id, next(VideoInfoActivity.class).getIntent().getIntExtra("ID", 0));
        // Opening another video from this list finishes the current detail screen.
        assertTrue(again.isFinishing());
    }

    /**
     * Logs in, waits for the home page's video entry view to exist, opens the video list and
     * returns once its grid has rows.
     */
    private VideoListActivity videoList(String phone) {
        View home = page(login(phone, "123456"), HomeFragment.class);
        waitUntil(() -> home.findViewById(R.id.tv_home_top_music) != null);
        home.findViewById(R.id.tv_home_top_music).performClick();
        VideoListActivity list = next(VideoListActivity.class);
        waitUntil(() -> !data((RecyclerView) list.findViewById(R.id.recycler_view)).isEmpty());
        return list;
    }

    private int closedTab() {
        // Returns the first class in Store order whose is_open is 1, failing the test if there is
        // none.
        for (int i = 0; i < s.videoTypes.size(); i++) if (s.videoTypes.get(i).is_open == 1) return i;
        throw new AssertionError("no class with is_open 1");
    }

    /**
     * Opens the picker with the exact Intent the screen fired and taps the grid entry whose File
     * name matches. It then presses the first Button found and hands the picker's result back to
     * the screen. If no entry matches, nothing is selected before the button is pressed.
     */
    private void pickVideo(MyVideoActivity my, String fileName) {
        click(my, R.id.iv_activity_video_my_getVideo);
        Intent pick = nextStarted();
        PictureSelectorActivity picker = start(PictureSelectorActivity.class, pick);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (fileName.equals(((File) grid.getAdapter().getItem(i)).getName())) grid.performItemClick(null, i, i);
        ((Button) find(picker.getWindow().getDecorView(), Button.class)).performClick();
        shadowOf(my).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the Movies folder if needed, writes the bytes as name.mp4 and returns that file name
     * for pickVideo.
     */
    private static String movie(String name, byte[] data) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".mp4"))) {
            out.write(data);
        }
        return name + ".mp4";
    }

    private static String toastOnClick(android.app.Activity activity, int id) {
        // Clearing earlier toasts means the result is only a toast raised by this click, or null
        // when the click shows none.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private Store.NewCategory category(String name) {
        synchronized (s) {
            Store.NewCategory c = new Store.NewCategory();
            // Store ids are longs, while video classes take int ids, hence the cast; the class is
            // appended, so its tab comes last.
            c.id = (int) s.nextId();
            c.category_name = name;
            s.videoTypes.add(c);
            return c;
        }
    }

    /**
     * Every video shares the same file, thumbnail and timestamp, so the order of s.videos alone
     * decides the newest-first order the tests expect.
     */
    private Store.Video video(Store.Account owner, int typeId, String name) {
        synchronized (s) {
            Store.Video v = new Store.Video();
            v.id = (int) s.nextId();
            v.typeId = typeId;
            v.userId = owner.userId;
            v.video_name = name;
            v.video_url = "files/sample.mp4";
            v.img_thumbnail = "files/pic1.png";
            v.created_at = "2019-08-01T01:00:00.000Z";
            s.videos.add(v);
            return v;
        }
    }

    /**
     * Adds the user to the video's collection set and returns the video, so a call can wrap
     * video(...).
     */
    private Store.Video collect(Store.Account me, Store.Video v) {
        synchronized (s) {
            v.collects.add(me.userId);
            return v;
        }
    }

    /**
     * Returns the text rather than the record, so callers can build the expected comment list
     * directly.
     */
    private String comment(Store.Account by, Store.Video v, String content) {
        synchronized (s) {
            Store.VideoComment c = new Store.VideoComment();
            c.videoId = v.id;
            c.userId = by.userId;
            c.content = content;
            c.created_at = "2019-08-02T01:00:00.000Z";
            s.videoComments.add(c);
            return content;
        }
    }

    private int commentCount(Store.Video v) {
        synchronized (s) {
            int n = 0;
            for (Store.VideoComment c : s.videoComments) if (c.videoId == v.id) n++;
            return n;
        }
    }

    /** Names of the first page (10) of the videos that match, newest first, as the server lists them. */
    private List<String> expected(Predicate<Store.Video> p) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            // Walks from the newest end and stops at 10 matches, one page, or when the list runs
            // out.
            for (int i = s.videos.size() - 1; i >= 0 && out.size() < 10; i--) if (p.test(s.videos.get(i))) out.add(s.videos.get(i).video_name);
            return out;
        }
    }

    private Store.Video newest(Predicate<Store.Video> p) {
        synchronized (s) {
            // Returns the most recently appended video that matches, failing the test if none
            // does.
            for (int i = s.videos.size() - 1; i >= 0; i--) if (p.test(s.videos.get(i))) return s.videos.get(i);
            throw new AssertionError("no such video");
        }
    }

    /** Picasso hands its results to the main thread in batches 200 ms apart, so the clock moves on. */
    private void waitForIcon(ImageView view, int resId) {
        waitUntil(() -> {
            // Each poll moves the main-looper clock by 100 ms, so results posted for later are
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return icon(view) == resId;
        });
    }

    /**
     * Returns the resource id the drawable was made from; when that is -1, a BitmapDrawable's
     * bitmap is checked instead. No drawable gives -1.
     */
    private static int icon(ImageView view) {
        Drawable d = view.getDrawable();
        if (d == null) return -1;
        int id = shadowOf(d).getCreatedFromResId();
        return id == -1 && d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId() : id;
    }

    /**
     * Reads the whole response body into memory through java.net.URL, so the uploaded file can be
     * compared with the original bytes.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Video rows are VideoService.VideoList.ResultBean.RowsBean entries; the cast fails on any
     * other row type.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object row : data(list)) out.add(((VideoService.VideoList.ResultBean.RowsBean) row).getVideo_name());
        return out;
    }

    /**
     * Comment rows are VideoService.CommentBean.ResultBean.RowsBean entries, read back as their
     * text.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object row : data(list)) out.add(((VideoService.CommentBean.ResultBean.RowsBean) row).getContent());
        return out;
    }
}
