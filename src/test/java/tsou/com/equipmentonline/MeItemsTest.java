/*
 * Robolectric tests that drive the screens reached from the Me tab, running the app against an
 * in-process stub server whose data lives in a shared `Store` (`server.state()`). Each test first
 * seeds records straight into the store, then logs in and opens a screen, mostly through `fromMe`.
 * It clicks and types in that screen, then checks both what the views show and what the store now
 * holds. Every read or write of the store here holds the store's monitor. The private helpers at
 * the end build seed records, take snapshots of store queries, and wrap the toast, date dialog and
 * picture picker steps that several tests repeat.
 */
package tsou.com.equipmentonline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.Store;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.EquipmentDetailActivity;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.home.SupplierActivity;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.home.VideoPlayerActivity;
import tsou.com.equipmentonline.me.AddEquipmentActivity;
import tsou.com.equipmentonline.me.AlreadyBoughtActivity;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;
import tsou.com.equipmentonline.me.ModifyEquipmentActivity;
import tsou.com.equipmentonline.me.MyAttentionActivity;
import tsou.com.equipmentonline.me.MyCollectionActivity;
import tsou.com.equipmentonline.me.MyExhibitionHallActivity;
import tsou.com.equipmentonline.me.MyFansActivity;
import tsou.com.equipmentonline.me.MyInfoFragment;
import tsou.com.equipmentonline.me.MyPostActivity;
import tsou.com.equipmentonline.me.MySupplierFragment;
import tsou.com.equipmentonline.me.MyUserFragment;
import tsou.com.equipmentonline.me.UpdataEquipmentActivity;
import tsou.com.equipmentonline.me.bean.AlreadyBought;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that share the fixtures, login and view helpers of `AppTestCase`. Each test works on its
 * own accounts made through `account`.
 */
public class MeItemsTest extends AppTestCase {

    @Test
    public void boughtListPagesDeletesOnLongPressAndOpensTheDetail() {
        // Twelve seeded purchases are named 对讲机0号 to 对讲机11号 and share every other field, so only
        // the name tells rows apart.
        Store.Account me = account("");
        List<Store.Bought> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) items.add(bought(me, "对讲机" + i + "号", ""));
        AlreadyBoughtActivity list = fromMe(login(me.phone, "123456"), R.id.cardview_already_bought, AlreadyBoughtActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // `shown` is read again after later loads and deletions, so the waits below rely on this
        // list following the adapter's data.
        List<?> shown = data(recycler);
        // The first page is expected to hold 10 of the 12 items.
        waitUntil(() -> shown.size() == 10);
        View first = row(recycler, 0);
        // The list runs newest first, so the last seeded item, index 11, heads it.
        assertEquals("对讲机11号", text(first, R.id.tv_already_bought_title));
        assertEquals("东方通讯科技", text(first, R.id.tv_already_bought_company));
        assertEquals("型号：DT-200", text(first, R.id.tv_already_bought_model));
        // The stored buy time 2019-01-15 is shown with slashes instead of dashes.
        assertEquals("2019/01/15", text(first, R.id.tv_already_bought_time));
        // Asking for row 10 goes past the first page of 10 and is expected to load the other 2
        // items.
        row(recycler, 10);
        waitUntil(() -> shown.size() == 12);
        // The oldest seed, index 0, ends up at position 11, which confirms newest-first order
        // across both pages.
        assertEquals("对讲机0号", ((AlreadyBought) shown.get(11)).getName());

        // Row 1 holds 对讲机10号, which is `items.get(10)`, the item the store checks below expect to
        // be gone.
        assertTrue(row(recycler, 1).performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.sure_delete_this_shop), shadowOf(ask).getMessage().toString());
        // A long press only asks for confirmation through the dialog. No screen is started before
        // the user answers.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(list.getString(R.string.delete_shop_success));
        assertEquals(11, shown.size());
        // After row 1 is removed, 对讲机9号 moves up into its place, so the removal happened in the
        // adapter and not only in the store.
        assertEquals("对讲机9号", text(row(recycler, 1), R.id.tv_already_bought_title));
        // The store is read under its monitor so the checks see a settled list.
        synchronized (server.state()) {
            assertFalse(server.state().bought.contains(items.get(10)));
            assertTrue(server.state().bought.contains(items.get(9)));
        }

        // A plain click on a row opens the detail screen, keyed by the purchase id of the newest
        // item.
        row(recycler, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(ModifyEquipmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(items.get(11).id, detail.getLongExtra("id", 0));
    }

    @Test
    public void addEquipmentChecksEachFieldThenSavesWithDatesAndPicturesAndTheListShowsIt() throws IOException {
        Store.Account me = account("");
        // Writes two PNGs into the public Pictures folder. Marking storage mounted next lets the
        // picker find them.
        pictures(2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlreadyBoughtActivity list = fromMe(login(me.phone, "123456"), R.id.cardview_already_bought, AlreadyBoughtActivity.class);
        // The intent that opens the add screen is kept so its result can be handed back to the
        // list at the end.
        click(list, R.id.right_text);
        Intent addIntent = nextStarted();
        AddEquipmentActivity add = start(AddEquipmentActivity.class, addIntent);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // `MONTH` is zero-based, hence the +1. For example, 5 March gives "03-05". `Locale.US`
        // keeps the digits ASCII.
        String monthDay = String.format(Locale.US, "%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        String name = "卫星电话" + digits(4);

        // Each save click is expected to report only the first failing field. The form is then
        // filled one field at a time in that order, so every toast that follows names the next
        // rule.
        save(add, R.string.designation_not_null);
        // Sixteen characters, one past the 15-character limit the message names.
        type(add, R.id.et_add_equipment_designation, "一二三四五六七八九十一二三四五六");
        save(add, R.string.designation_not_more_than_15);
        type(add, R.id.et_add_equipment_designation, name);
        save(add, R.string.model_not_null);
        type(add, R.id.et_add_equipment_product_model, "ABCDEFGHIJKLMNOP");
        save(add, R.string.model_not_more_than_15);
        type(add, R.id.et_add_equipment_product_model, "SAT-9");
        save(add, R.string.bought_time_not_null);
        // Confirming the date dialog without moving it picks today. That is why every stored date
        // below carries today's month and day.
        confirm(date(add, R.id.rl_add_equipment_bought_time));
        // For example, in 2024 on 5 March this expects "2024/03/05".
        assertEquals(year + "/" + monthDay.replace('-', '/'), text(add.getWindow().getDecorView(), R.id.tv_add_equipment_bought_time));
        save(add, R.string.production_enterprise_time_not_null);
        type(add, R.id.et_add_equipment_production_enterprise, "一二三四五六七八九十一二三四五六");
        save(add, R.string.productionEnterprise_not_more_than_15);
        type(add, R.id.et_add_equipment_production_enterprise, "华安装备");

        // Choosing the warranty end before its start is refused with a toast.
        click(add, R.id.rl_add_equipment_warranty_stop_time);
        assertEquals(add.getString(R.string.please_input_warranty_start_time_early), ShadowToast.getTextOfLatestToast());
        AlertDialog start = date(add, R.id.rl_add_equipment_warranty_start_time);
        // The first picker found in the dialog is taken to be the year. The start year is set two
        // years back.
        numberPickers(start).get(0).setValue(year - 2);
        confirm(start);
        save(add, R.string.please_seclect_maintain_end_time);
        AlertDialog stop = date(add, R.id.rl_add_equipment_warranty_stop_time);
        NumberPicker stopYear = numberPickers(stop).get(0);
        // The end-date picker's lowest year is the chosen start year, so the warranty cannot end
        // before it begins.
        assertEquals(year - 2, stopYear.getMinValue());
        stopYear.setValue(year - 3);
        // A year below that minimum does not stick, and the picker stays at year - 2.
        assertEquals(year - 2, stopYear.getValue());
        stopYear.setValue(year - 1);
        confirm(stop);

        type(add, R.id.et_add_equipment_regular_maintenance, "一二三四五六七八九十一二三四五六");
        save(add, R.string.regular_maintenance_not_more_than_15);
        type(add, R.id.et_add_equipment_regular_maintenance, "每季度校准");
        // Five digits fail the after-sales phone format check. This message is checked as literal
        // text.
        type(add, R.id.et_add_equipment_after_phone, "12345");
        click(add, R.id.right_text);
        assertEquals("售后电话格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_add_equipment_after_phone, "0571-88886666");
        confirm(date(add, R.id.rl_add_equipment_maintenance_date));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView photos = (RecyclerView) add.findViewById(R.id.recyclerView_add_equipment);
        // Tapping the first cell of the photo grid opens the picture picker. `pick` then handles
        // that launch.
        row(photos, 0).findViewById(R.id.iv_theme_post).performClick();
        pick(add, 2);
        // Two picked pictures plus one more cell give 3 items.
        assertEquals(3, photos.getAdapter().getItemCount());
        click(add, R.id.right_text);
        waitForToast("添加装备成功");
        // The add screen closes with this result code, and the same code is fed to the list below.
        assertEquals(228, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        Store.Bought saved = null;
        synchronized (server.state()) {
            // Keeps the last record owned by this account. The test expects the save just made to
            // be that record.
            for (Store.Bought b : server.state().bought) if (b.userId == me.userId) saved = b;
        }
        assertEquals(name, saved.name);
        assertEquals("SAT-9", saved.model);
        // Dates are stored with dashes, while the screen shows slashes. For example, 2024-03-05.
        assertEquals(year + "-" + monthDay, saved.buyTime);
        assertEquals("华安装备", saved.manufacturer);
        // Warranty start and end keep today's month and day, because only the year picker was
        // moved.
        assertEquals((year - 2) + "-" + monthDay, saved.maintainBegTime);
        assertEquals((year - 1) + "-" + monthDay, saved.maintainEndTime);
        assertEquals("每季度校准", saved.importantMaintain);
        assertEquals("0571-88886666", saved.phone);
        assertEquals(year + "-" + monthDay, saved.orderMaintainTime);
        // Only the two uploaded pictures are stored, comma-separated. The extra grid cell adds
        // nothing.
        assertEquals(2, saved.picUrl.split(",").length);
        // Each stored picture path points into the stub server's files area.
        assertTrue(saved.picUrl.startsWith(server.url() + "files/"));

        // Handing the add screen's result back to the list makes it load again and show the new
        // item.
        shadowOf(list).receiveResult(addIntent, 228, null);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 1);
        assertEquals(name, text(row(recycler, 0), R.id.tv_already_bought_title));
    }

    @Test
    public void detailShowsTheEquipmentAndItsEditIsKeptAndShown() {
        Store.Account me = account("");
        // Pictures are seeded as relative paths. The save below is expected to store them with the
        // server address in front.
        Store.Bought item = bought(me, "防暴头盔", "files/pic1.png,files/pic2.png");
        AlreadyBoughtActivity list = fromMe(login(me.phone, "123456"), R.id.cardview_already_bought, AlreadyBoughtActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 1);
        row(recycler, 0).performClick();
        Intent detailIntent = nextStarted();
        ModifyEquipmentActivity detail = start(ModifyEquipmentActivity.class, detailIntent);
        View shown = detail.getWindow().getDecorView();
        // Waits for the detail to be fetched before checking the fields.
        waitUntil(() -> text(shown, R.id.tv_modify_equipment_designation).equals("防暴头盔"));
        assertEquals("DT-200", text(shown, R.id.tv_modify_equipment_product_model));
        assertEquals("2019/01/15", text(shown, R.id.tv_modify_equipment_bought_time));
        assertEquals("东方通讯科技", text(shown, R.id.tv_modify_equipment_production_enterprise));
        // The warranty start and end are joined into one range, each with slashes.
        assertEquals("2019/01/15-2021/01/15", text(shown, R.id.tv_modify_equipment_warranty_start_time));
        assertEquals("每月检查电池", text(shown, R.id.tv_modify_equipment_regular_maintenance));
        assertEquals("13800000009", text(shown, R.id.tv_modify_equipment_after_phone));
        assertEquals("2019/07/15", text(shown, R.id.tv_modify_equipment_maintenance_date));
        // Two seeded pictures give two cells. The detail view has no extra cell.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView_modify_equipment)).getAdapter().getItemCount());

        click(detail, R.id.right_text);
        Intent editIntent = nextStarted();
        UpdataEquipmentActivity edit = start(UpdataEquipmentActivity.class, editIntent);
        View form = edit.getWindow().getDecorView();
        assertEquals("防暴头盔", text(form, R.id.et_add_equipment_designation));
        assertEquals("2019/01/15", text(form, R.id.tv_add_equipment_warranty_start_time));
        assertEquals("2021/01/15", text(form, R.id.tv_add_equipment_warranty_stop_time));
        // The edit form shows the two existing pictures plus one extra cell, hence the -1.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recyclerView_add_equipment)).getAdapter().getItemCount() - 1);
        type(edit, R.id.et_add_equipment_designation, "防暴头盔二代");
        type(edit, R.id.et_add_equipment_after_phone, "13900001111");
        // Turns off Robolectric's acceptance of image data it cannot decode, for the save that
        // follows.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        click(edit, R.id.right_text);
        waitForToast("修改装备成功");
        assertEquals(228, shadowOf(edit).getResultCode());
        synchronized (server.state()) {
            // Changed fields are updated in place on the seeded record. Untouched fields such as
            // model and warranty start keep their values.
            assertEquals("防暴头盔二代", item.name);
            assertEquals("13900001111", item.phone);
            assertEquals("DT-200", item.model);
            assertEquals("2019-01-15", item.maintainBegTime);
            // After an edit, picture paths are stored as full server URLs.
            assertEquals(server.url() + "files/pic1.png," + server.url() + "files/pic2.png", item.picUrl);
        }

        // The edit result passes back down the chain. The detail screen closes with the same code,
        // and the list then reloads and shows the new name.
        shadowOf(detail).receiveResult(editIntent, 228, null);
        assertEquals(228, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(detailIntent, 228, null);
        waitUntil(() -> text(row(recycler, 0), R.id.tv_already_bought_title).equals("防暴头盔二代"));
    }

    @Test
    public void photoViewerOpensAtTheTappedPictureAndItsIndicatorFollowsThePages() {
        Store.Account me = account("");
        bought(me, "数字对讲机", "files/pic1.png,files/pic2.png,files/pic3.png");
        AlreadyBoughtActivity list = fromMe(login(me.phone, "123456"), R.id.cardview_already_bought, AlreadyBoughtActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 1);
        row(recycler, 0).performClick();
        // `next` starts the screen that the click opened and returns it.
        ModifyEquipmentActivity detail = next(ModifyEquipmentActivity.class);
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.recyclerView_modify_equipment);
        waitUntil(() -> pictures.getAdapter().getItemCount() == 3);
        // Tapping the second picture, index 1, should open the viewer on that page.
        row(pictures, 1).performClick();

        LookBigPhotoActivity viewer = next(LookBigPhotoActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        View indicator = viewer.findViewById(R.id.xcircleindicator);
        // The viewer hides its toolbar.
        assertEquals(View.GONE, viewer.findViewById(R.id.tool_bar).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator's page count and current page are private fields, so they are read through
        // reflection.
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "mCount"));
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mCurrent"));
        pager.setCurrentItem(2);
        // Turning the page moves the indicator with it.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "mCurrent"));
        // The pager needs a layout pass before its page views exist and can be clicked.
        layout(pager);
        // Tapping a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void collectedEquipmentIsListedWithItsCountAndOpensItsDetail() {
        Store.Account me = account("");
        MainActivity main = login(me.phone, "123456");
        // Opens equipment 3 directly and adds it to the collection from its detail screen.
        EquipmentDetailActivity equipment = start(EquipmentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipmentDetailActivity.class).putExtra("equipId", 3L));
        waitUntil(() -> text(equipment.getWindow().getDecorView(), R.id.tv_equipment_detail_title).equals("防刺服"));
        click(equipment, R.id.ll_equipment_detail_collection);
        // Waits until the store records the action for equipment 3 before the collection list is
        // opened.
        waitUntil(() -> hasAction(me, 10, 10, 3));

        MyCollectionActivity collection = fromMe(main, R.id.tv_my_collection, MyCollectionActivity.class);
        // The list's view may not exist yet, so the wait checks for null before reading the data.
        waitUntil(() -> collection.findViewById(R.id.recycler_view) != null
                && data((RecyclerView) collection.findViewById(R.id.recycler_view)).size() == 1);
        RecyclerView recycler = (RecyclerView) collection.findViewById(R.id.recycler_view);
        View first = row(recycler, 0);
        assertEquals("防刺服", text(first, R.id.tv_list_equipment_title));
        assertEquals("南方防护用品厂", text(first, R.id.tv_list_equipment_dec));
        TabLayout tabs = (TabLayout) collection.findViewById(R.id.toolbar_tab);
        // The first tab's title carries the number of collected pieces of equipment.
        assertEquals("装备(1)", text(tabs.getTabAt(0).getCustomView(), R.id.textView));

        first.performClick();
        Intent opened = nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row opens the equipment detail for the same id that was collected.
        assertEquals(3L, opened.getLongExtra("equipId", 0));
    }

    @Test
    public void followedUsersAndSuppliersAreListedWithCountsOpenAndCanBeUnfollowed() {
        // `star` is the account to be followed. A random suffix keeps its nickname distinct.
        Store.Account me = account(""), star = account("关注" + digits(4));
        MainActivity main = login(me.phone, "123456");
        UserDetailActivity user = start(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("otherUserId", star.userId));
        waitUntil(() -> text(user.getWindow().getDecorView(), R.id.tv_user_detail_name).equals(star.nickName));
        click(user, R.id.fl_user_detail_focus);
        // Waits for the follow of `star` to reach the store before the next follow starts.
        waitUntil(() -> hasAction(me, 20, 20, star.userId));
        SupplierActivity suppliers = start(SupplierActivity.class);
        RecyclerView supplierList = (RecyclerView) suppliers.findViewById(R.id.recycler_view);
        waitUntil(() -> data(supplierList).size() == 3);
        // Follows the supplier in row 1. The action is then expected for source id 2.
        row(supplierList, 1).findViewById(R.id.tv_list_user_add_friend).performClick();
        waitUntil(() -> hasAction(me, 20, 30, 2));

        MyAttentionActivity attention = fromMe(main, R.id.tv_my_focus, MyAttentionActivity.class);
        TabLayout tabs = (TabLayout) attention.findViewById(R.id.toolbar_tab);
        // Each tab's fragment has no view until the pager creates it, and `list` returns null
        // until then, hence the null checks before reading sizes.
        waitUntil(() -> list(attention, MySupplierFragment.class) != null && list(attention, MyUserFragment.class) != null
                && data(list(attention, MySupplierFragment.class)).size() == 1
                && data(list(attention, MyUserFragment.class)).size() == 1);
        assertEquals("用户(1)", text(tabs.getTabAt(0).getCustomView(), R.id.textView));
        assertEquals("供应商(1)", text(tabs.getTabAt(1).getCustomView(), R.id.textView));

        RecyclerView users = list(attention, MyUserFragment.class);
        View followed = row(users, 0);
        assertEquals(star.nickName, text(followed, R.id.tv_list_user_name));
        // The phone is masked: the first three digits, then eight asterisks.
        assertEquals(star.phone.substring(0, 3) + "********", text(followed, R.id.tv_list_user_phone));
        followed.performClick();
        Intent opened = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(star.userId, opened.getLongExtra("otherUserId", 0));
        followed.findViewById(R.id.tv_bbs_cancel_focus).performClick();
        waitForToast("取消关注成功");
        // Unfollowing removes the row at once and lowers the tab count to 0.
        assertEquals(0, data(users).size());
        assertEquals("用户(0)", text(tabs.getTabAt(0).getCustomView(), R.id.textView));
        // The follow is also gone from the store.
        assertFalse(hasAction(me, 20, 20, star.userId));

        RecyclerView companies = list(attention, MySupplierFragment.class);
        View company = row(companies, 0);
        assertEquals("东方通讯科技", text(company, R.id.tv_list_user_name));
        assertEquals("021-66660002", text(company, R.id.tv_list_user_phone));
        company.performClick();
        opened = nextStarted();
        assertEquals(SupplierDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A supplier row opens the supplier detail for the company that was followed, id 2.
        assertEquals(2L, opened.getLongExtra("companyId", 0));
        // Clears earlier toasts. The unfollow toast below has the same text as the first one, so
        // it would otherwise count as already shown.
        ShadowToast.reset();
        company.findViewById(R.id.tv_bbs_cancel_focus).performClick();
        waitForToast("取消关注成功");
        assertEquals("供应商(0)", text(tabs.getTabAt(1).getCustomView(), R.id.textView));
        assertFalse(hasAction(me, 20, 30, 2));
    }

    @Test
    public void fansAreListedWithTheirCountOpenAndGetAFriendRequest() {
        Store.Account me = account(""), fan = account("粉丝" + digits(4));
        synchronized (server.state()) {
            // Seeds the fan's follow of this account straight into the store.
            server.state().setAction(fan.userId, 20, 20, me.userId, true);
        }
        MyFansActivity fans = fromMe(login(me.phone, "123456"), R.id.tv_my_fans, MyFansActivity.class);
        RecyclerView recycler = (RecyclerView) fans.findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 1);
        // Row 0 is a header with the fan count. The fans start at row 1.
        assertEquals("共有1位粉丝", text(row(recycler, 0), R.id.textView));
        View row = row(recycler, 1);
        assertEquals(fan.nickName, text(row, R.id.tv_list_user_name));
        // A fan who is not yet a friend shows the add button, not the added label.
        assertTrue(shown(row, R.id.tv_list_user_add_friend));
        assertFalse(shown(row, R.id.tv_list_user_added));
        row.performClick();
        Intent opened = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fan.userId, opened.getLongExtra("otherUserId", 0));

        row.findViewById(R.id.tv_list_user_add_friend).performClick();
        waitForToast(fans.getString(R.string.send_successful));
        // The friend request is sent through the chat client to the fan's chat id.
        assertEquals(Arrays.asList(fan.hximId), EMClient.getInstance().contactManager().getSentRequestUsernames());
        // The local friend table also gets a row for that chat id, with the value 20 checked here.
        assertEquals(20, FriendListDaoOpe.queryForHxId(RuntimeEnvironment.getApplication(), fan.hximId).getIsFriend());
        // The row is fetched again so the check sees it after the adapter rebinds.
        row = row(recycler, 1);
        assertFalse(shown(row, R.id.tv_list_user_add_friend));
        assertTrue(shown(row, R.id.tv_list_user_added));
    }

    @Test
    public void myPostsAreListedAndOpenTheirDetailOrVideo() {
        Store.Account me = account("");
        Store.Forum picture = forum(me, 10, "我的图片帖" + digits(4), "files/pic1.png", "");
        // The video post carries a media file and a cover picture. The picture post carries only
        // an image.
        Store.Forum video = forum(me, 20, "我的视频帖" + digits(4), "files/sample.mp4", "files/pic3.png");
        MyPostActivity posts = fromMe(login(me.phone, "123456"), R.id.cardview_my_post, MyPostActivity.class);
        RecyclerView recycler = (RecyclerView) posts.findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 2);
        View first = row(recycler, 0), second = row(recycler, 1);
        // The video post, seeded second, is listed first. Only it shows a play icon.
        assertEquals(video.title, text(first, R.id.tv_relevant_post_title));
        assertTrue(shown(first, R.id.iv_user_detail_start));
        assertEquals(picture.title, text(second, R.id.tv_relevant_post_title));
        assertFalse(shown(second, R.id.iv_user_detail_start));

        second.performClick();
        Intent opened = nextStarted();
        assertEquals(BBSDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(picture.forumId, opened.getLongExtra("forumId", 0));
        // The play icon opens the player with the full server URL of the video, not the post
        // detail.
        row(recycler, 0).findViewById(R.id.iv_user_detail_start).performClick();
        opened = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url() + "files/sample.mp4", opened.getStringExtra("path"));
    }

    @Test
    public void exhibitionHallTakesUpToSevenPicturesRefusesMoreAndDeletesTheChosenOnes() throws IOException {
        Store.Account me = account("");
        // Eight pictures are written, but only seven are picked below.
        pictures(8);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyExhibitionHallActivity hall = fromMe(login(me.phone, "123456"), R.id.cardview_exhibition_hall, MyExhibitionHallActivity.class);
        RecyclerView grid = (RecyclerView) hall.findViewById(R.id.recyclerview);
        // Outside delete mode this button adds pictures, so the click opens the picker.
        click(hall, R.id.tv_exhibition_delete);
        pick(hall, 7);
        // The store should then hold 7 display URLs, while the grid's data list is expected to
        // hold 6.
        waitUntil(() -> displayUrls(me).size() == 7);
        waitUntil(() -> data(grid).size() == 6);
        assertEquals(View.VISIBLE, ((ViewGroup) row(grid, 0)).getChildAt(0).getVisibility());

        click(hall, R.id.tv_exhibition_delete);
        // With 7 pictures already shown, adding more is refused with a toast.
        assertEquals(hall.getString(R.string.the_current_exhibits_greater_than_seven), ShadowToast.getTextOfLatestToast());

        // The toolbar's right-hand text switches to delete mode, and the button's label changes to
        // match.
        click(hall, R.id.right_text);
        assertEquals(hall.getString(R.string.delete), text(hall.getWindow().getDecorView(), R.id.tv_exhibition_delete));
        click(hall, R.id.tv_exhibition_delete);
        // Deleting with nothing selected only gives a toast.
        assertEquals("对不起，您没有要删除的展品...", ShadowToast.getTextOfLatestToast());
        // A snapshot taken before deleting, so the removed URLs can be checked by position.
        List<String> before = displayUrls(me);
        ((ViewGroup) row(grid, 0)).getChildAt(0).performClick();
        // Cell 0 is chosen through its first child and cell 2 by clicking the cell itself. Both
        // ways mark a picture for deletion.
        row(grid, 2).performClick();
        click(hall, R.id.tv_exhibition_delete);
        waitUntil(() -> displayUrls(me).size() == 5);
        List<String> after = displayUrls(me);
        // The URLs that were at positions 0 and 2 before the delete are the ones removed.
        assertFalse(after.contains(before.get(0)));
        assertFalse(after.contains(before.get(2)));
        waitUntil(() -> data(grid).size() == 4);
    }

    @Test
    public void collectedInformationIsListedWhenTheFragmentIsHostedAndOpensItsDetail() {
        Store.Account me = account("");
        login(me.phone, "123456");
        InformationDetailActivity article = start(InformationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class).putExtra("informationId", 3L));
        // Waits for article 3 to load, then adds it to the collection.
        waitUntil(() -> text(article.getWindow().getDecorView(), R.id.tv_info_detail_title).equals("无人机巡检技术进展"));
        click(article, R.id.ll_info_detail_collect);
        // Waits until the store records the collect action for article 3.
        waitUntil(() -> hasAction(me, 10, 70, 3));

        // The fragment is hosted in a plain activity, to check that it works outside its usual
        // screen.
        AppCompatActivity host = start(AppCompatActivity.class);
        MyInfoFragment info = MyInfoFragment.newInstance();
        // `commitNow` runs the transaction at once, so `getView()` on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        RecyclerView recycler = (RecyclerView) info.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> data(recycler).size() == 1);
        View first = row(recycler, 0);
        assertEquals("无人机巡检技术进展", text(first, R.id.tv_list_home_title));
        // The source is shown with the prefix 来源：.
        assertEquals("来源：科技日报", text(first, R.id.tv_list_home_source));
        first.performClick();
        Intent opened = nextStarted();
        assertEquals(InformationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3L, opened.getLongExtra("informationId", 0));
    }

    // ------------------------------------------------------------------ helpers

    /** Shows the Me tab as a user would, then clicks one of its cards and starts the screen it opens. */
    private <T extends Activity> T fromMe(MainActivity main, int id, Class<T> cls) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // Index 3 is the tab that holds the Me page. That page's view is found among the main
        // pager's fragments.
        View me = page(main, MeFragment.class);
        // Waits until the profile name is filled in, so the card is clicked after the page has
        // loaded its data.
        waitUntil(() -> !text(me, R.id.tv_me_name).isEmpty());
        me.findViewById(id).performClick();
        // Returns the screen started by the card click.
        return next(cls);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(Activity activity, Class<? extends Fragment> type) {
        // The activity must be an `AppCompatActivity`. Returns the first fragment of the type that
        // already has a view, or null if none has one yet.
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }

    private Store.Bought bought(Store.Account owner, String name, String picUrl) {
        // Every seeded purchase shares the same model, dates, maker and phone. Only the name and
        // picture list differ, and the tests above expect these values.
        Store s = server.state();
        synchronized (s) {
            Store.Bought b = new Store.Bought();
            // Ids come from the store's own sequence, so they do not clash with ids the store has
            // already handed out.
            b.id = s.nextId();
            b.userId = owner.userId;
            b.name = name;
            b.model = "DT-200";
            b.buyTime = "2019-01-15";
            b.manufacturer = "东方通讯科技";
            b.maintainBegTime = "2019-01-15";
            b.maintainEndTime = "2021-01-15";
            b.importantMaintain = "每月检查电池";
            b.phone = "13800000009";
            b.orderMaintainTime = "2019-07-15";
            b.picUrl = picUrl;
            // The record is added while the monitor is held, so the app's requests see it whole or
            // not at all.
            s.bought.add(b);
            return b;
        }
    }

    private Store.Forum forum(Store.Account owner, int noteType, String title, String mediaUrl, String firstPicUrl) {
        Store s = server.state();
        synchronized (s) {
            Store.Forum f = new Store.Forum();
            f.forumId = s.nextId();
            f.userId = owner.userId;
            // Borrows the category of the first forum in the store, so the store must already hold
            // at least one forum or `get(0)` throws.
            f.typeId = s.forums.get(0).typeId;
            f.noteType = noteType;
            f.title = title;
            // The content just repeats the title.
            f.content = title;
            f.createTime = "2020-05-01 10:00:00";
            Store.Media m = new Store.Media();
            m.mediaUrl = mediaUrl;
            m.firstPicUrl = firstPicUrl;
            // One media entry per post. The tests use `mediaUrl` for the picture or video and
            // `firstPicUrl` for the video cover.
            f.media.add(m);
            s.forums.add(f);
            return f;
        }
    }

    private boolean hasAction(Store.Account a, int actionType, int sourceType, long sourceId) {
        synchronized (server.state()) {
            // Asks the store under its monitor whether the account has this action for the given
            // source.
            return server.state().hasAction(a.userId, actionType, sourceType, sourceId);
        }
    }

    private List<String> displayUrls(Store.Account a) {
        synchronized (server.state()) {
            // Returns a copy, so a snapshot such as `before` does not change when the hall deletes
            // pictures later.
            return new ArrayList<>(a.displayUrl);
        }
    }

    private static void pictures(int n) throws IOException {
        // Files go into the public Pictures folder, where the picker is expected to list them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            // The red channel steps by 30 per file, so file 2 gets 60 and no two files are alike.
            bitmap.eraseColor(Color.rgb(30 * i, 120, 200));
            // Files are named shot0.png, shot1.png and so on. try-with-resources closes each
            // stream even if compressing fails.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "shot" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Picks the first n pictures in the picker stand-in the screen opened and hands the choice back. */
    private void pick(Activity screen, int n) {
        // The picker launch must be the next started intent, so nothing else may start between the
        // click and this call.
        Intent request = nextStarted();
        MultiImageSelectorActivity selector = start(MultiImageSelectorActivity.class, request);
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
        // Selects grid positions 0 to n-1, passing the position as the item id as well.
        for (int i = 0; i < n; i++) grid.performItemClick(null, i, i);
        // The first Button in the picker is taken to be its confirm button.
        find(selector.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result code and data are handed to the screen through `receiveResult`,
        // paired with the request that opened it.
        shadowOf(screen).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static void save(Activity screen, int message) {
        // Clicks save and checks the newest toast. If no new toast appears, the previous text is
        // still the newest, so consecutive messages in a sequence need to differ.
        click(screen, R.id.right_text);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog date(Activity screen, int row) {
        // Clicking a date row is expected to open a dialog. The newest dialog is taken to be that
        // one.
        click(screen, row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted to the main looper, so the chosen date shows
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<NumberPicker> numberPickers(AlertDialog dialog) {
        List<NumberPicker> out = new ArrayList<>();
        // Pickers are gathered depth-first, so the list follows the dialog's layout order.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // A view that matches is added before its children are searched.
        if (type.isInstance(view)) out.add(type.cast(view));
        // The search does not go into a `NumberPicker`'s own child views.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
