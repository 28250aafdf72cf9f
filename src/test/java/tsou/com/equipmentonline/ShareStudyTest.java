/*
 * Robolectric tests for the share hall and the study-materials screens, run against the stub
 * server's `Store`. The helpers put shares, categories, materials, collects and follow actions
 * straight into the store under its lock. Each test then logs in with `login`, goes to the screen
 * under test, and waits for the lists to fill before asserting on rows, intents and server state.
 * Most lists load 10 rows per page, so the tests seed 11 or 12 items, check the first page, then
 * call `loadMore` for the rest. Uploads are checked by reading the stored bytes back over HTTP.
 */
package tsou.com.equipmentonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import stub.server.Store;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.home.StudyActivity;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.StudyMaterials;
import tsou.com.equipmentonline.net.base.BaseResponse;
import tsou.com.equipmentonline.recommend.adapter.RecommendAdapter;
import tsou.com.equipmentonline.recommend.bean.Recommend;
import tsou.com.equipmentonline.shareHall.actvity.AddShareActivity;
import tsou.com.equipmentonline.shareHall.actvity.ShareHallActivity;
import tsou.com.equipmentonline.shareHall.actvity.ShareInfoActivity;
import tsou.com.equipmentonline.shareHall.actvity.UserShareListActivity;
import tsou.com.equipmentonline.shareHall.fragment.FollowListFragment;
import tsou.com.equipmentonline.shareHall.fragment.MyShareFragment;
import tsou.com.equipmentonline.studyMaterials.activity.MaterialsActivity;
import tsou.com.equipmentonline.studyMaterials.activity.MyStudyCollectActivity;
import tsou.com.equipmentonline.studyMaterials.activity.OfficeViewActivity;
import tsou.com.equipmentonline.studyMaterials.activity.PDFActivity;
import tsou.com.equipmentonline.studyMaterials.activity.TxtActivity;
import tsou.com.equipmentonline.studyMaterials.fragment.CollectMaterialsFragment;
import tsou.com.equipmentonline.studyMaterials.fragment.CollectOfficialReleaseFragment;
import tsou.com.equipmentonline.studyMaterials.fragment.MaterialsFragment;
import tsou.com.equipmentonline.utils.DialogUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share hall (mine, follows, a user's items, an item's detail, adding an item with
 * Qiniu uploads) and the study materials (categories, search, the TXT, PDF and Office viewers with
 * collect, the study favourites), plus the unhosted CollectOfficialReleaseFragment and RecommendAdapter.
 */
public class ShareStudyTest extends AppTestCase {

    /**
     * Values passed to `Store.setAction`: `FOLLOW` and `COLLECT` as the action type, `USER`,
     * `COMPANY` and `STUDY` as the source type.
     */
    private static final int FOLLOW = 20, USER = 20, COLLECT = 10, COMPANY = 30, STUDY = 50;

    @Test
    public void shareHallListsMyItemsPagedAndFollowedUsersWhoseItemsOpen() {
        Store.Account me = account(1), other = account(1);
        List<Store.Share> mine = new ArrayList<>();
        // Eleven shares with buy dates 2019-01-01 to 2019-01-11; the first row is the last one
        // added, which also has the latest date.
        for (int i = 0; i < 11; i++) mine.add(share(me, String.format(Locale.US, "2019-01-%02d", i + 1), "files/pic1.png"));
        Store.Share others = share(other, "2019-05-06", "files/pic3.png");
        follow(me, server.user("13800000001"));
        follow(me, other);
        ShareHallActivity hall = hall(me);
        assertEquals("展厅", text(hall.getWindow().getDecorView(), R.id.title_text));

        RecyclerView list = (RecyclerView) fragment(hall, MyShareFragment.class).getView().findViewById(R.id.recycler_view);
        // The first page holds 10 of the 11 shares.
        waitUntil(() -> data(list).size() == 10);
        View first = row(list, 0);
        Store.Share newest = mine.get(10);
        assertEquals(newest.exh_name, text(first, R.id.tv_item_user_share_list_name));
        assertEquals(newest.sell_com, text(first, R.id.tv_item_user_share_list_com));
        assertEquals("2019-01-11 00:00:00", text(first, R.id.tv_item_user_share_list_time));
        assertEquals(newest.exh_price, text(first, R.id.tv_item_user_share_list_price));
        synchronized (server.state()) {
            // Makes the next request for page 2 fail once, so the first `loadMore` shows the
            // load-failed toast and the retry returns the eleventh share.
            server.state().failOnce.add("api/share/user?page=2");
        }
        loadMore(list);
        waitForToast("加载失败");
        row(list, 10).performClick();
        loadMore(list);
        waitUntil(() -> data(list).size() == 11);
        row(list, 10).performClick();
        // The eleventh row is the oldest share; opening it passes that share's ID as a string
        // extra named "id".
        assertEquals("" + mine.get(0).id, nextStarted().getStringExtra("id"));

        TabLayout tabs = (TabLayout) hall.findViewById(R.id.toolbar_tab);
        assertEquals("我的装备", tabs.getTabAt(0).getText().toString());
        assertEquals("我的关注", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // On the follows tab the add button is made invisible.
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.right_text).getVisibility());
        RecyclerView follows = (RecyclerView) fragment(hall, FollowListFragment.class).getView().findViewById(R.id.recycler_view);
        // The rows are expected with `other` first, even though that user was followed second.
        waitUntil(() -> data(follows).size() == 2);
        View one = row(follows, 0), two = row(follows, 1);
        assertEquals(other.nickName, text(one, R.id.tv_item_follow_userName));
        assertEquals("1", text(one, R.id.tv_item_follow_num));
        assertEquals(others.exh_name, text(one, R.id.tv_item_follow_1));
        // `other` has only one share, so the second preview slot is hidden.
        assertEquals(View.INVISIBLE, one.findViewById(R.id.tv_item_follow_2).getVisibility());
        List<Store.Share> firstUsers = sharesOf(1);
        assertEquals(server.user("13800000001").nickName, text(two, R.id.tv_item_follow_userName));
        assertEquals("" + firstUsers.size(), text(two, R.id.tv_item_follow_num));
        assertEquals(firstUsers.get(0).exh_name, text(two, R.id.tv_item_follow_1));
        assertEquals(firstUsers.get(1).exh_name, text(two, R.id.tv_item_follow_2));
        // Binding row `two` again with position 0's data, which has one share, must hide its
        // second slot, showing that a reused row resets it.
        follows.getAdapter().bindViewHolder(follows.findContainingViewHolder(two), 0);
        assertEquals(View.INVISIBLE, two.findViewById(R.id.tv_item_follow_2).getVisibility());
        assertEquals(View.INVISIBLE, two.findViewById(R.id.iv_item_follow_2).getVisibility());

        row(follows, 0).performClick();
        UserShareListActivity user = next(UserShareListActivity.class);
        // Opening a follow row passes the user ID as the long extra "ID"; the title is the
        // nickname followed by a fixed suffix.
        assertEquals(other.userId, user.getIntent().getLongExtra("ID", 0));
        assertEquals(other.nickName + "的装备", text(user.getWindow().getDecorView(), R.id.title_text));
        RecyclerView items = (RecyclerView) user.findViewById(R.id.recycler_view);
        waitUntil(() -> data(items).size() == 1);
        assertEquals(others.exh_name, text(row(items, 0), R.id.tv_item_user_share_list_name));
        row(items, 0).performClick();
        ShareInfoActivity info = next(ShareInfoActivity.class);
        waitUntil(() -> others.exh_name.equals(text(info.getWindow().getDecorView(), R.id.tv_activity_shareInfo_name)));
    }

    @Test
    public void itemDetailShowsEveryFieldWithItsContactAndOpensThePictures() {
        Store.Account me = account(1);
        Store.Share item = share(me, "2019-02-01", "files/pic1.png,files/pic2.png");
        Store.Share gone = share(me, "2019-02-02", "files/pic3.png");
        ShareHallActivity hall = hall(me);
        RecyclerView list = (RecyclerView) fragment(hall, MyShareFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 2);
        synchronized (server.state()) {
            // `gone` is removed after the list has loaded; it sits in row 0 because it has the
            // latest date, so opening it shows the load-failed toast.
            server.state().shares.remove(gone);
        }
        row(list, 0).performClick();
        next(ShareInfoActivity.class);
        waitForToast("加载失败");

        row(list, 1).performClick();
        ShareInfoActivity info = next(ShareInfoActivity.class);
        View root = info.getWindow().getDecorView();
        waitUntil(() -> item.exh_name.equals(text(root, R.id.tv_activity_shareInfo_name)));
        assertEquals("装备详情", text(root, R.id.title_text));
        assertEquals(item.exh_type, text(root, R.id.tv_activity_shareInfo_type));
        assertEquals(item.exh_price, text(root, R.id.tv_activity_shareInfo_price));
        assertEquals(item.main_fun, text(root, R.id.tv_activity_shareInfo_fun));
        assertEquals(item.sell_com, text(root, R.id.tv_activity_shareInfo_sellCom));
        // The detail screen shows only the buy date, while list rows also show the time of day.
        assertEquals("2019-02-01", text(root, R.id.tv_activity_shareInfo_time));
        assertEquals(item.contact, text(root, R.id.tv_activity_shareInfo_phone));
        assertEquals(item.common_desc, text(root, R.id.tv_activity_shareInfo_daily));
        assertEquals(item.review, text(root, R.id.tv_activity_shareInfo_review));

        click(info, R.id.iv_activity_shareInfo_img);
        Intent photos = nextStarted();
        assertEquals(LookBigPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // Each comma-separated picture path gets the server URL as a prefix, in order, in the
        // "selectImages" extra.
        assertEquals(Arrays.asList(server.url() + "files/pic1.png", server.url() + "files/pic2.png"),
                photos.getStringArrayListExtra("selectImages"));
    }

    @Test
    public void addingAnItemChecksEachFieldUploadsEachPictureAndSavesIt() throws IOException {
        Store.Account me = account(1);
        ShareHallActivity hall = hall(me);
        View mine = fragment(hall, MyShareFragment.class).getView();
        // With no shares, the empty-list view is visible and the refresh list is gone.
        waitUntil(() -> mine.findViewById(R.id.tv_fragment_my_share_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.swipe_refresh).getVisibility());
        click(hall, R.id.right_text);
        AddShareActivity add = next(AddShareActivity.class);

        String tag = digits(6);
        // `fields[0]` is a placeholder: the first pass types nothing and expects the name toast;
        // pass i fills field i and expects the toast for the next missing field, ending with the
        // buy-time toast.
        int[] fields = {0, R.id.et_activity_addShare_name, R.id.et_activity_addShare_type, R.id.et_activity_addShare_price,
                R.id.et_activity_addShare_sellCom};
        String[] toasts = {"请输入产品名称", "请输入产品型号", "请输入产品价格", "请输入产品生产企业", "请选择产品的购买时间"};
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) type(add, fields[i], "值" + i + tag);
            assertEquals(toasts[i], toastOnClick(add, R.id.right_text));
        }
        click(add, R.id.btn_activity_addShare_time);
        // `pickDate` sets the year, month and day pickers in that order; 2019, 3, 5 is shown as
        // "2019-03-05".
        pickDate(2019, 3, 5);
        assertEquals("2019-03-05", text(add.getWindow().getDecorView(), R.id.tv_activity_addShare_time));
        assertEquals("请输入联系人及电话", toastOnClick(add, R.id.right_text));
        type(add, R.id.et_activity_addShare_phone, "李四 139" + tag);
        assertEquals("请上传图片", toastOnClick(add, R.id.right_text));

        // Two different PNGs, so each uploaded file can be matched back to its picture.
        byte[] red = png(0xFFFF0000), blue = png(0xFF0000FF);
        List<String> names = Arrays.asList(picture("a" + tag, red), picture("b" + tag, blue));
        // Each uploaded picture asks the server for one upload token, so two pictures add 2.
        int tokens = server.state().uploadTokens.size();
        click(add, R.id.btn_activity_addShare_upload);
        Intent pick = nextStarted();
        PictureSelectorActivity picker = start(PictureSelectorActivity.class, pick);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        // The grid's items are `File`s; only this test's two pictures, matched by name, are
        // selected.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (names.contains(((File) grid.getAdapter().getItem(i)).getName())) grid.performItemClick(null, i, i);
        ((Button) find(picker.getWindow().getDecorView(), Button.class)).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView pictures = (RecyclerView) add.findViewById(R.id.rv_activity_addShare_imgArr);
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2 && !DialogUtils.isShow());
        assertEquals(tokens + 2, server.state().uploadTokens.size());
        List<String> urls = new ArrayList<>();
        List<byte[]> stored = new ArrayList<>();
        for (Object url : data(pictures)) {
            urls.add((String) url);
            stored.add(get((String) url));
        }
        // The uploads may finish in either order, so both orders are accepted.
        assertTrue(Arrays.equals(red, stored.get(0)) && Arrays.equals(blue, stored.get(1))
                || Arrays.equals(blue, stored.get(0)) && Arrays.equals(red, stored.get(1)));

        type(add, R.id.et_activity_addShare_review, "好用" + tag);
        click(add, R.id.right_text);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        Store.Share saved = sharesOf(me.userId).get(0);
        assertEquals("值1" + tag, saved.exh_name);
        assertEquals("值2" + tag, saved.exh_type);
        assertEquals("值3" + tag, saved.exh_price);
        assertEquals("值4" + tag, saved.sell_com);
        assertEquals("2019-03-05", saved.buy_time);
        assertEquals("李四 139" + tag, saved.contact);
        assertEquals("好用" + tag, saved.review);
        // `img_url_arr` is the list's URLs joined with commas, in the order the list holds them.
        assertEquals(String.join(",", urls), saved.img_url_arr);
        // Saving starts a new share hall, whose list must show the new item with "00:00:00" added
        // to its date.
        ShareHallActivity again = next(ShareHallActivity.class);
        RecyclerView list = (RecyclerView) fragment(again, MyShareFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 1);
        assertEquals("值1" + tag, text(row(list, 0), R.id.tv_item_user_share_list_name));
        assertEquals("2019-03-05 00:00:00", text(row(list, 0), R.id.tv_item_user_share_list_time));
    }

    @Test
    public void studyMaterialsByCategoryPagedWithSearchOpenTheViewerOfTheirType() {
        Store.Account me = account(1);
        String tag = digits(6);
        Store.NewCategory category = category("课件" + tag);
        List<Store.Material> all = new ArrayList<>();
        for (int i = 0; i < 12; i++)
            all.add(material(category, new int[]{1, 3, 2, 4}[i % 4], tag + (i < 11 ? "课件" + i : "讲座"), "files/guide.txt"));
        StudyActivity study = study(me);
        assertEquals("学习收藏夹", text(study.getWindow().getDecorView(), R.id.right_text));
        fragment(study, MaterialsFragment.class).getView().findViewById(R.id.view_fragment_materials).performClick();
        MaterialsActivity materials = next(MaterialsActivity.class);
        assertEquals("培训课件", text(materials.getWindow().getDecorView(), R.id.title_text));

        LinearLayout types = (LinearLayout) materials.findViewById(R.id.ll_type_list);
        RecyclerView list = (RecyclerView) materials.findViewById(R.id.recycler_view);
        List<Store.NewCategory> categories = server.state().materialTypes;
        // The first category opens by default; the list holds that category's items, capped at 10
        // by `count`.
        waitUntil(() -> types.getChildCount() == categories.size() && data(list).size() == count(categories.get(0).id));
        assertEquals(categories.get(0).category_name, text(types.getChildAt(0), R.id.tv_item_video_type_text));
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById(R.id.view_item_video_type_line).getVisibility());

        types.getChildAt(1).performClick();
        // The test expects the category at index 1 to show the permission-denied view and hide the
        // list.
        assertEquals(View.VISIBLE, materials.findViewById(R.id.view_permission_denied).getVisibility());
        assertEquals(View.GONE, materials.findViewById(R.id.swipe_refresh).getVisibility());
        types.getChildAt(categories.indexOf(category)).performClick();
        assertEquals(View.GONE, materials.findViewById(R.id.view_permission_denied).getVisibility());
        // The newest item comes first: `all.get(11)` has the highest ID.
        waitUntil(() -> data(list).size() == 10 && ids(list).get(0) == all.get(11).id);
        View first = row(list, 0);
        assertEquals(all.get(11).cw_name, text(first, R.id.tv_item_materials_tittle));
        assertEquals("" + all.get(11).visit_sum, text(first, R.id.tv_item_materials_sum));
        assertEquals(all.get(11).cw_desc, text(first, R.id.tv_item_materials_desc));
        // The author is "作者" plus the tag, because `material` drops the two-character category
        // prefix; the stored time 2019-08-01T01:00:00.000Z is shown as "2019-08-01 01:00:00".
        assertEquals("大小:1KB 上传人:作者" + tag + " 上传时间:2019-08-01 01:00:00", text(first, R.id.tv_item_materials_info));
        loadMore(list);
        waitUntil(() -> data(list).size() == 12);

        EditText search = (EditText) materials.findViewById(R.id.search_et_input);
        // Searching tag + "课件1" matches "课件1" and "课件10", newest first, which gives the IDs of
        // items 10 and 1.
        search.setText(tag + "课件1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> data(list).size() == 2);
        assertEquals(Arrays.asList(all.get(10).id, all.get(1).id), ids(list));
        // Tag + "课件" matches items 0 to 10, eleven in all, so the first page shows 10 with item 10
        // first.
        search.setText(tag + "课件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> data(list).size() == 10 && ids(list).get(0) == all.get(10).id);
        // The new text is not submitted, so `loadMore` keeps the last submitted query: it adds the
        // eleventh match, item 0, rather than the "讲座" item.
        search.setText(tag + "讲座");
        loadMore(list);
        waitUntil(() -> data(list).size() == 11);
        assertEquals(all.get(0).id, (int) ids(list).get(10));

        Class<?>[] viewers = {OfficeViewActivity.class, PDFActivity.class, TxtActivity.class, OfficeViewActivity.class};
        // Rows 0 to 3 are items 10, 9, 8 and 7, with types 2, 3, 1 and 4; the test expects type 1
        // to open the text viewer, 3 the PDF viewer, and 2 and 4 the office viewer, each with an
        // int extra "id".
        for (int i = 0; i < 4; i++) {
            row(list, i).performClick();
            Intent viewer = nextStarted();
            assertEquals(viewers[i].getName(), viewer.getComponent().getClassName());
            assertEquals(all.get(10 - i).id, viewer.getIntExtra("id", 0));
        }
    }

    @Test
    public void viewersShowTheFileAndKeepCollectAndUncollectAtTheServer() throws IOException {
        Store.Account me = account(1);
        String tag = digits(6);
        Store.NewCategory category = category("资料" + tag);
        String text = "第一行" + tag + "\n第二行" + tag + "\n";
        // The text file is served by the stub server from `fileData`; the PDF declares three
        // pages; the ppt is three bytes; a fourth material points at a local port that cannot be
        // reached.
        Store.Material txt = material(category, 1, "文本" + tag, file(tag + ".txt", text.getBytes(StandardCharsets.UTF_8)));
        String pages = "%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                + "3 0 obj << /Type /Page >> endobj\n4 0 obj << /Type /Page >> endobj\n%%EOF\n";
        Store.Material pdf = material(category, 3, "手册" + tag, file(tag + ".pdf", pages.getBytes(StandardCharsets.ISO_8859_1)));
        Store.Material doc = material(category, 4, "讲义" + tag, file(tag + ".ppt", new byte[]{1, 2, 3}));
        // The document is collected before the screens open, so its viewer starts in the collected
        // state.
        collect(me, doc);
        material(category, 1, "无法下载" + tag, "http://127.0.0.1:1/" + tag + ".txt");
        StudyActivity study = study(me);
        fragment(study, MaterialsFragment.class).getView().findViewById(R.id.view_fragment_materials).performClick();
        MaterialsActivity materials = next(MaterialsActivity.class);
        LinearLayout types = (LinearLayout) materials.findViewById(R.id.ll_type_list);
        RecyclerView list = (RecyclerView) materials.findViewById(R.id.recycler_view);
        waitUntil(() -> types.getChildCount() == server.state().materialTypes.size() && data(list).size() == count(1));
        types.getChildAt(server.state().materialTypes.indexOf(category)).performClick();
        // Newest first: row 0 is the unreachable file, then the ppt, the PDF and the text file.
        waitUntil(() -> data(list).size() == 4);

        row(list, 0).performClick();
        next(TxtActivity.class);
        waitForToast("加载失败");
        // A failed download must still close the progress dialog.
        assertFalse(DialogUtils.isShow());

        row(list, 3).performClick();
        TxtActivity txtView = next(TxtActivity.class);
        waitUntil(() -> !text(txtView.getWindow().getDecorView(), R.id.tv_activity_txt).isEmpty());
        // The lines are shown joined by "\r", and the trailing newline is dropped.
        assertEquals("第一行" + tag + "\r第二行" + tag, text(txtView.getWindow().getDecorView(), R.id.tv_activity_txt));
        assertEquals(txt.cw_name, text(txtView.getWindow().getDecorView(), R.id.title_text));
        toggleCollect(txtView, me, txt);
        // With the material gone from the store, the collect request fails; the toast appears and
        // the label does not change.
        synchronized (server.state()) {
            server.state().materials.remove(txt);
        }
        assertEquals("收藏失败", toastOnClick(txtView, R.id.right_text));
        assertEquals("收藏", text(txtView.getWindow().getDecorView(), R.id.right_text));

        row(list, 2).performClick();
        PDFActivity pdfView = next(PDFActivity.class);
        waitUntil(() -> pdf.cw_name.equals(text(pdfView.getWindow().getDecorView(), R.id.title_text)) && !DialogUtils.isShow());
        List<String> drawn = new ArrayList<>();
        // The `Canvas` subclass records every `drawText` call; the PDF view draws one string: the
        // name followed by "  1/3", the first of the three declared pages.
        pdfView.findViewById(R.id.pdfView).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.add(s);
            }
        });
        assertEquals(Arrays.asList(pdf.cw_name + "  1/3"), drawn);
        toggleCollect(pdfView, me, pdf);

        row(list, 1).performClick();
        OfficeViewActivity office = next(OfficeViewActivity.class);
        View root = office.getWindow().getDecorView();
        waitUntil(() -> doc.cw_name.equals(text(root, R.id.title_text)));
        assertEquals("取消收藏", text(root, R.id.right_text));
        // The office viewer loads a fixed viewer address with the file's server URL as its `src`
        // parameter.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + server.url() + "files/" + tag + ".ppt",
                shadowOf((WebView) office.findViewById(R.id.wv_activity_office)).getLastLoadedUrl());
        // Uncollects first, then `toggleCollect` runs a full collect and uncollect round trip.
        click(office, R.id.right_text);
        waitUntil(() -> "收藏".equals(text(root, R.id.right_text)));
        assertFalse(collected(me, doc));
        toggleCollect(office, me, doc);
    }

    @Test
    public void studyFavouritesListTheCollectedMaterialsPagedAndOpenThem() {
        Store.Account me = account(1);
        String tag = digits(6);
        Store.NewCategory category = category("收藏" + tag);
        List<Store.Material> all = new ArrayList<>();
        // Even indexes get type 3 and odd indexes type 1; items 0 to 10 are collected and item 11
        // is not.
        for (int i = 0; i < 12; i++) all.add(material(category, i % 2 == 0 ? 3 : 1, tag + "收藏" + i, "files/guide.txt"));
        for (int i = 0; i < 11; i++) collect(me, all.get(i));
        StudyActivity study = study(me);
        click(study, R.id.right_text);
        MyStudyCollectActivity favourites = next(MyStudyCollectActivity.class);
        assertEquals("学习收藏夹", text(favourites.getWindow().getDecorView(), R.id.title_text));
        RecyclerView list = (RecyclerView) fragment(favourites, CollectMaterialsFragment.class).getView()
                .findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 10);
        // The newest collected item, item 10, comes first, and item 0 arrives as row 10 on the
        // second page.
        assertEquals(all.get(10).cw_name, text(row(list, 0), R.id.tv_item_materials_tittle));
        loadMore(list);
        waitUntil(() -> data(list).size() == 11);
        assertEquals(all.get(0).cw_name, text(row(list, 10), R.id.tv_item_materials_tittle));
        // Row 0 is item 10, an even index and so type 3, which opens the PDF viewer; row 1 is item
        // 9, type 1, which opens the text viewer with its ID.
        row(list, 0).performClick();
        assertEquals(PDFActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(list, 1).performClick();
        Intent txt = nextStarted();
        assertEquals(TxtActivity.class.getName(), txt.getComponent().getClassName());
        assertEquals(all.get(9).id, txt.getIntExtra("id", 0));
    }

    @Test
    public void collectedOfficialReleasesAndTheRecommendListWorkWhenHosted() {
        Store.Account me = account(1);
        List<Store.Study> studies = server.state().studies;
        // Collects the first three studies and follows the first company, so both lists below have
        // known state.
        for (int i = 0; i < 3; i++) action(me.userId, COLLECT, STUDY, studies.get(i).studyId);
        action(me.userId, FOLLOW, COMPANY, server.state().companies.get(0).companyId);
        login(me.phone, "123456");

        FragmentActivity host = start(FragmentActivity.class);
        // `commitNow` attaches the fragment at once, so its view exists when it is looked up on
        // the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CollectOfficialReleaseFragment.newInstance()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // The adapter data holds 2 entries, but three studies appear: the newest one goes into the
        // header row 0, and the other two follow as rows 1 and 2.
        waitUntil(() -> data(list).size() == 2);
        View head = row(list, 0);
        assertEquals(studies.get(2).title, text(head, R.id.tv_official_release_top));
        assertEquals(studies.get(2).createTime, text(head, R.id.tv_official_release_top_time));
        assertEquals(studies.get(1).title, text(row(list, 1), R.id.tv_official_release_title));
        assertEquals(studies.get(0).title, text(row(list, 2), R.id.tv_official_release_title));
        ((ViewGroup) head).getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(InformationDetailActivity.class.getName(), open.getComponent().getClassName());
        // Opening from the header passes type 1 and the study's ID as a long "studyId".
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(studies.get(2).studyId, open.getLongExtra("studyId", 0));
        row(list, 2).performClick();
        assertEquals(studies.get(0).studyId, nextStarted().getLongExtra("studyId", 0));

        // Calls the recommend service directly and blocks for its first reply.
        BaseResponse<Recommend> reply = ServiceManager.getInstance().getRecomService().getBBSList().blockingFirst();
        assertTrue(reply.success());
        Recommend data = reply.getData();
        Activity plain = start(Activity.class);
        RecyclerView recycler = new RecyclerView(plain);
        recycler.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(plain));
        plain.setContentView(recycler);
        RecommendAdapter adapter = new RecommendAdapter(plain, data.getCompanyList(), data.getInfomationList());
        List<String> clicks = new ArrayList<>(), expected = new ArrayList<>();
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                clicks.add("row" + position);
            }

            @Override
            public void OnAddFriendItemClick(int position) {
                clicks.add("follow" + position);
            }
        });
        recycler.setAdapter(adapter);
        int companies = data.getCompanyList().size(), infos = data.getInfomationList().size();
        assertTrue(companies >= 2 && infos >= 2);
        // The adapter lists companies first, then news items, one row each.
        assertEquals(companies + infos, adapter.getItemCount());
        for (int i = 0; i < companies; i++) {
            Recommend.CompanyListBean c = data.getCompanyList().get(i);
            View r = row(recycler, i);
            assertEquals(c.getCompany(), text(r, R.id.tv_list_user_name));
            assertEquals(c.getPhone(), text(r, R.id.tv_list_user_phone));
            // Only the first company row shows the badge; likewise only the first news row shows
            // its badge.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, r.findViewById(R.id.high_quality_suppliers).getVisibility());
            // The test treats any value other than 20 as followed; only the company followed above
            // may be followed.
            boolean followed = c.getIsFollow() != 20;
            assertEquals(followed, r.findViewById(R.id.tv_list_user_added).getVisibility() == View.VISIBLE);
            assertEquals(!followed, r.findViewById(R.id.tv_list_user_add_friend).getVisibility() == View.VISIBLE);
            assertEquals(server.state().companies.get(0).company.equals(c.getCompany()), followed);
            // Clicking follow on an unfollowed company must report "follow" plus its position.
            if (!followed) {
                r.findViewById(R.id.tv_list_user_add_friend).performClick();
                expected.add("follow" + i);
            }
        }
        for (int i = 0; i < infos; i++) {
            Recommend.InfomationListBean info = data.getInfomationList().get(i);
            View r = row(recycler, companies + i);
            assertEquals(info.getTitle(), text(r, R.id.tv_list_home_title));
            assertEquals(plain.getString(R.string.source, info.getOrigin()), text(r, R.id.tv_list_home_source));
            assertEquals("" + info.getEvaluateTotal(), text(r, R.id.tv_list_home_comments));
            assertEquals("" + info.getCollectionTotal(), text(r, R.id.tv_list_home_focus));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, r.findViewById(R.id.popular_information).getVisibility());
        }
        // Clicking the second news row must report its adapter position, `companies + 1`.
        row(recycler, companies + 1).performClick();
        expected.add("row" + (companies + 1));
        // Both kinds of click must reach the listener, in the order they were made.
        assertEquals(expected, clicks);
    }

    // ---------------------------------------------------------------- helpers

    private ShareHallActivity hall(Store.Account me) {
        MainActivity main = login(me.phone, "123456");
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        page(main, MeFragment.class).findViewById(R.id.cardview_exhibition_shareHall).performClick();
        return next(ShareHallActivity.class);
    }

    private StudyActivity study(Store.Account me) {
        MainActivity main = login(me.phone, "123456");
        View home = page(main, HomeFragment.class);
        // The home page's study button may not exist straight after login, so the test waits for
        // it.
        waitUntil(() -> home.findViewById(R.id.tv_home_top_study) != null);
        home.findViewById(R.id.tv_home_top_study).performClick();
        return next(StudyActivity.class);
    }

    /**
     * Expects the viewer to start uncollected; it collects, checks the store, then uncollects and
     * checks the store again.
     */
    private void toggleCollect(Activity viewer, Store.Account me, Store.Material m) {
        View root = viewer.getWindow().getDecorView();
        waitUntil(() -> "收藏".equals(text(root, R.id.right_text)));
        click(viewer, R.id.right_text);
        waitUntil(() -> "取消收藏".equals(text(root, R.id.right_text)));
        assertTrue(collected(me, m));
        click(viewer, R.id.right_text);
        waitUntil(() -> "收藏".equals(text(root, R.id.right_text)));
        assertFalse(collected(me, m));
    }

    private static void pickDate(int year, int month, int day) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The number pickers are collected in view order and taken as year, month and day; the
        // looper is then run so the chosen date is applied.
        collectViews(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        pickers.get(2).setValue(day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toastOnClick(Activity activity, int id) {
        // Reset first, so a toast left over from an earlier step is not returned.
        ShadowToast.reset();
        click(activity, id);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Every text field carries the same 5-digit tag; the price is a random value from 100 to 9099;
     * `created_at` is the same fixed time for every share.
     */
    private Store.Share share(Store.Account owner, String buyTime, String pictures) {
        Store s = server.state();
        synchronized (s) {
            Store.Share sh = new Store.Share();
            String tag = digits(5);
            sh.id = s.nextId();
            sh.userId = owner.userId;
            sh.exh_name = "装备" + tag;
            sh.exh_type = "型号" + tag;
            sh.exh_price = "" + (100 + ThreadLocalRandom.current().nextInt(9000));
            sh.main_fun = "功能" + tag;
            sh.sell_com = "企业" + tag;
            sh.buy_time = buyTime;
            sh.contact = "联系人 139" + tag;
            sh.common_desc = "保养" + tag;
            sh.review = "心得" + tag;
            sh.img_url_arr = pictures;
            sh.created_at = "2019-09-01T01:00:00.000Z";
            s.shares.add(sh);
            return sh;
        }
    }

    private List<Store.Share> sharesOf(long userId) {
        synchronized (server.state()) {
            return server.state().sharesOf(userId);
        }
    }

    private void follow(Store.Account me, Store.Account other) {
        action(me.userId, FOLLOW, USER, other.userId);
    }

    /**
     * Always passes `true`, so this helper can only set actions, never clear them.
     */
    private void action(long userId, int actionType, int sourceType, long sourceId) {
        synchronized (server.state()) {
            server.state().setAction(userId, actionType, sourceType, sourceId, true);
        }
    }

    private Store.NewCategory category(String name) {
        Store s = server.state();
        synchronized (s) {
            Store.NewCategory c = new Store.NewCategory();
            // IDs come from the store's shared counter, cast to int.
            c.id = (int) s.nextId();
            c.category_name = name;
            s.materialTypes.add(c);
            return c;
        }
    }

    private Store.Material material(Store.NewCategory category, int type, String name, String file) {
        Store s = server.state();
        synchronized (s) {
            Store.Material m = new Store.Material();
            m.id = (int) s.nextId();
            m.categoryId = category.id;
            m.type = type;
            m.cw_name = name;
            m.cw_desc = "简介" + name;
            m.cw_size = "1KB";
            // `substring(2)` drops the first two characters of the category name, which leaves the
            // tag for every category these tests create; `visit_sum` is a random value from 0 to
            // 99.
            m.cw_author = "作者" + category.category_name.substring(2);
            m.visit_sum = ThreadLocalRandom.current().nextInt(100);
            m.created_at = "2019-08-01T01:00:00.000Z";
            m.img_thumbnail = "files/pic1.png";
            m.file_url = file;
            s.materials.add(m);
            return m;
        }
    }

    private int count(int categoryId) {
        synchronized (server.state()) {
            int n = 0;
            for (Store.Material m : server.state().materials) if (m.categoryId == categoryId) n++;
            // Capped at 10, the number of rows in the first page.
            return Math.min(n, 10);
        }
    }

    private String file(String name, byte[] data) {
        synchronized (server.state()) {
            // Stores the bytes where the server serves them, and returns the relative path that
            // materials use.
            server.state().fileData.put(name, data);
        }
        return "files/" + name;
    }

    private void collect(Store.Account me, Store.Material m) {
        synchronized (server.state()) {
            Store.MaterialCollect c = new Store.MaterialCollect();
            // A collect record uses the material's ID as its own `id`.
            c.id = m.id;
            c.userId = me.userId;
            server.state().materialCollects.add(c);
        }
    }

    private boolean collected(Store.Account me, Store.Material m) {
        synchronized (server.state()) {
            for (Store.MaterialCollect c : server.state().materialCollects) if (c.id == m.id && c.userId == me.userId) return true;
            return false;
        }
    }

    private static byte[] png(int color) {
        // Makes a 4 by 4 solid-colour PNG in memory.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String picture(String name, byte[] data) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // Writes the bytes as they are and returns the file name, which is used to find the
            // picture in the picker grid.
            out.write(data);
        }
        return name + ".png";
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until `read` returns no more bytes and returns the whole body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the given type, or fails the test if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no fragment " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> void collectViews(View view, Class<V> type, List<? super V> out) {
        // Depth-first: a parent is added before its children, so pickers come out in layout order.
        if (type.isInstance(view)) out.add((V) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectViews(((ViewGroup) view).getChildAt(i), type, out);
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // Every row must be a materials `RowsBean`; any other row type throws
        // `ClassCastException`.
        for (Object row : data(list)) ids.add(((StudyMaterials.MaterialsListBean.ResultBean.RowsBean) row).getId());
        return ids;
    }
}
