/*
 * Robolectric tests for the equipment and supplier screens: equipment listed by category,
 * equipment detail with its comments, the supplier list, supplier detail and the "more suppliers"
 * page reached from search. Each test adds its own data to the stub server's Store through the
 * category, company, equip and comment helpers. Each helper changes the Store inside synchronized
 * (s) and takes its ids from s.nextId(). The test then logs in, navigates from the home page and
 * checks rows, paging to the end, search, pull-to-refresh, the collect, recommend and follow
 * actions recorded in the Store, and the extras of started intents. Two helpers use reflection:
 * one reads the URL Glide was given, the other fires SwipeRefreshLayout's refresh listener.
 */
package tsou.com.equipmentonline;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import stub.server.Store;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.home.EquipmentActivity;
import tsou.com.equipmentonline.home.EquipmentDetailActivity;
import tsou.com.equipmentonline.home.EquipmentDetailLookMoreActivity;
import tsou.com.equipmentonline.home.SearchActivity;
import tsou.com.equipmentonline.home.SupplierActivity;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.home.SuppliersMoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EquipmentSupplierTest extends AppTestCase {

    /**
     * EQUIP and COMPANY are source types and COLLECT, FOLLOW and RECOMMEND are action types, in
     * the order s.hasAction(user, action, sourceType, id) and s.comments(sourceType, id) take
     * them; EQUIP and COLLECT share the value 10 but never fill the same argument.
     */
    private static final int EQUIP = 10, COMPANY = 30, COLLECT = 10, FOLLOW = 20, RECOMMEND = 30;
    /**
     * The Store instance is fetched once per test object; every change below locks on it.
     */
    private final Store s = server.state();

    @Test
    public void equipmentByTypeShowsTabsCountPagesSearchesRefreshesAndOpensARow() {
        Store.Category type = category();
        String mark = "甲" + digits(6);
        List<Store.Equip> items = new ArrayList<>();
        // Inserting at index 0 leaves items newest first: items.get(k) is loop pass 11 - k. Passes
        // 0, 4 and 8 carry the mark, so they sit at indexes 11, 7 and 3.
        for (int i = 0; i < 12; i++) items.add(0, equip(type.typeId, 1, (i % 4 == 0 ? mark : "设备") + digits(6) + "-" + i));
        EquipmentActivity screen = openEquipment(login(account().phone, "123456"));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.toolbar_tab);
        List<String> names = new ArrayList<>();
        names.add(screen.getString(R.string.all));
        // The expected tabs are "all" followed by every category of type 30 in Store order, so the
        // category just created is the last tab.
        for (Store.Category c : s.categories) if (c.categoryType == 30) names.add(c.typeName);
        assertEquals(names.size(), tabs.getTabCount());
        for (int i = 0; i < names.size(); i++) assertEquals(names.get(i), text(tabs.getTabAt(i).getCustomView(), R.id.textView));

        RecyclerView list = tab(screen, names.size() - 1, 10);
        // Row 0 holds the item-count header and the equipment starts at row 1, so a page of 10
        // items still reports the total of 12.
        assertEquals(String.format(screen.getString(R.string.current_equipment_num), 12), text(row(list, 0), R.id.textView));
        assertEquals(items.get(0).equipName, text(row(list, 1), R.id.tv_list_equipment_title));
        assertEquals(type.typeName, text(row(list, 1), R.id.tv_list_equipment_state));
        toEnd(list);
        waitUntil(() -> data(list).size() == 12 && loadMoreEnded(list));
        // After the second page loads, row 12 is the oldest item, items.get(11).
        assertEquals(items.get(11).equipName, text(row(list, 12), R.id.tv_list_equipment_title));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        search(screen, mark);
        waitUntil(() -> data(list).size() == 3 && loadMoreEnded(list));
        assertEquals(String.format(screen.getString(R.string.current_equipment_num), 3), text(row(list, 0), R.id.textView));
        // Search result row i + 1 is expected to be items.get(3 + 4i), that is indexes 3, 7 and
        // 11, newest first.
        for (int i = 0; i < 3; i++) assertEquals(items.get(3 + i * 4).equipName, text(row(list, i + 1), R.id.tv_list_equipment_title));

        refresh(list, swipe);
        // Pulling to refresh must empty the search box and reload the first page of 10, with the
        // header back to 12.
        waitUntil(() -> data(list).size() == 10 && !swipe.isRefreshing());
        assertEquals("", text(screen.findViewById(R.id.searchview), R.id.search_et_input));
        assertEquals(String.format(screen.getString(R.string.current_equipment_num), 12), text(row(list, 0), R.id.textView));
        // Row 3 is items.get(2) because of the header row.
        row(list, 3).performClick();
        Intent detail = nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(items.get(2).equipId, detail.getLongExtra("equipId", 0));
    }

    @Test
    public void equipmentDetailShowsItKeepsCollectAndRecommendAndTakesCommentsHereAndOnAllComments() throws Exception {
        Store.Account me = account();
        Store.Category type = category();
        Store.Equip e = equip(type.typeId, 1, "详情设备" + digits(6));
        // Eleven comments so that the detail page, which shows 10, has one more than fits.
        for (int i = 0; i < 11; i++) comment(e, "旧评论" + i + "-" + digits(6));
        EquipmentActivity screen = openEquipment(login(me.phone, "123456"));
        RecyclerView equipment = tab(screen, ((TabLayout) screen.findViewById(R.id.toolbar_tab)).getTabCount() - 1, 1);
        row(equipment, 1).performClick();
        EquipmentDetailActivity detail = next(EquipmentDetailActivity.class);
        View root = detail.findViewById(android.R.id.content);
        waitUntil(() -> e.equipName.equals(text(root, R.id.tv_equipment_detail_title)));
        // Category name, company 1's name and the creation time are compared as one joined string
        // so a failure shows all three fields.
        assertEquals(type.typeName + "|" + s.company(1).company + "|" + e.createTime, text(root, R.id.tv_equipment_detail_type)
                + "|" + text(root, R.id.tv_equipment_detail_name) + "|" + text(root, R.id.tv_equipment_detail_time));

        RecyclerView cards = (RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals(e.pictures.size(), cards.getAdapter().getItemCount());
        // With three pictures, the middle card must start out centred.
        assertEquals(1, centredCard(cards));
        // Each card's image must be loaded from the server URL plus the relative picture path.
        for (int i = 0; i < e.pictures.size(); i++)
            assertEquals(server.url() + e.pictures.get(i), imageUrl((ImageView) card(cards, i).findViewById(R.id.imageView)));
        RecyclerView specs = (RecyclerView) detail.findViewById(R.id.rv_product_specification);
        assertEquals(e.specs.size(), specs.getAdapter().getItemCount());
        // The spec row shows the key with a trailing colon followed by the value.
        assertEquals("型号:" + e.specs.get(0).get("attrKey"), text(row(specs, 0), R.id.tv_key) + text(row(specs, 0), R.id.tv_value));
        String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The relative img src in the brief must reach the WebView as an absolute server URL.
        assertTrue(page, page.contains(e.equipName + "简介") && page.contains("src=\"" + server.url() + "files/pic1.png\""));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_equipment_detail);
        assertEquals(10, comments.getAdapter().getItemCount());
        assertEquals(s.comments(EQUIP, e.equipId).get(0).content, text(row(comments, 0), R.id.tv_info_detail_comments));

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_equipment_detail_collection);
        ImageView recommend = (ImageView) detail.findViewById(R.id.iv_equipment_detail_recommended);
        // Icons are compared by the resource id their drawable was built from, so each toggle can
        // be checked after the server answers.
        assertEquals(R.mipmap.icon_no_collect, icon(collect));
        click(detail, R.id.ll_equipment_detail_collection);
        waitUntil(() -> icon(collect) == R.mipmap.icon_collect);
        assertTrue(s.hasAction(me.userId, COLLECT, EQUIP, e.equipId));
        click(detail, R.id.ll_equipment_detail_collection);
        waitUntil(() -> icon(collect) == R.mipmap.icon_no_collect);
        assertFalse(s.hasAction(me.userId, COLLECT, EQUIP, e.equipId));
        assertEquals(R.mipmap.icon_no_recommend, icon(recommend));
        click(detail, R.id.ll_equipment_detail_recommended);
        waitUntil(() -> icon(recommend) == R.mipmap.icon_recommend);
        assertTrue(s.hasAction(me.userId, RECOMMEND, EQUIP, e.equipId));

        // A comment made only of spaces is refused with a toast, and the publish button must stay
        // enabled.
        type(detail, R.id.et_speech, "  ");
        click(detail, R.id.tv_published);
        waitForToast("请输入评论内容");
        assertTrue(detail.findViewById(R.id.tv_published).isEnabled());
        String comment = "设备评论" + digits(8);
        type(detail, R.id.et_speech, comment);
        click(detail, R.id.tv_published);
        waitForToast("评论成功");
        assertEquals(comment, s.comments(EQUIP, e.equipId).get(0).content);
        // The new comment is first in the Store and at the top of the list, while the list stays
        // capped at 10 rows.
        assertEquals(10, comments.getAdapter().getItemCount());
        assertEquals(comment, text(row(comments, 0), R.id.tv_info_detail_comments));
        // The top row's recommended marker is expected to be visible while this user's recommend
        // is on and hidden once it is withdrawn.
        assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.tv_has_recommended).getVisibility());
        click(detail, R.id.ll_equipment_detail_recommended);
        waitUntil(() -> icon(recommend) == R.mipmap.icon_no_recommend);
        assertFalse(s.hasAction(me.userId, RECOMMEND, EQUIP, e.equipId));
        assertTrue(row(comments, 0).findViewById(R.id.tv_has_recommended).getVisibility() != View.VISIBLE);

        click(detail, R.id.tv_equipment_look_more);
        EquipmentDetailLookMoreActivity all = next(EquipmentDetailLookMoreActivity.class);
        assertEquals(e.equipId, all.getIntent().getLongExtra("equipId", 0));
        assertEquals(e.equipName, text(all.findViewById(android.R.id.content), R.id.tv_equipment_detail_title));
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 10);
        type(all, R.id.et_speech, " ");
        click(all, R.id.tv_published);
        waitForToast("请输入评论内容");
        assertTrue(all.findViewById(R.id.tv_published).isEnabled());
        String second = "全部评论" + digits(8);
        type(all, R.id.et_speech, second);
        click(all, R.id.tv_published);
        waitForToast("评论成功");
        assertEquals(second, text(row(list, 0), R.id.tv_info_detail_comments));
        assertEquals(second, s.comments(EQUIP, e.equipId).get(0).content);
        toEnd(list);
        // Eleven seeded comments plus the two posted in this test give 13 once the second page
        // loads, each row matching the Store's order.
        waitUntil(() -> data(list).size() == 13);
        List<Store.Comment> kept = s.comments(EQUIP, e.equipId);
        for (int i = 0; i < 13; i++) assertEquals(kept.get(i).content, text(row(list, i), R.id.tv_info_detail_comments));
    }

    @Test
    public void suppliersListSearchesFollowsOpensACompanyAndRefreshClearsTheSearch() {
        Store.Account me = account();
        Store.Company company = company("供应商" + digits(6));
        View home = page(login(me.phone, "123456"), HomeFragment.class);
        home.findViewById(R.id.tv_home_top_supplier).performClick();
        SupplierActivity screen = next(SupplierActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Every company in the Store counts, including the one just added at the end; the first
        // page shows at most 10.
        int total = s.companies.size();
        waitUntil(() -> data(list).size() == Math.min(total, 10));
        assertEquals(String.format(screen.getString(R.string.all_supplier_num), total), text(screen.findViewById(R.id.textView), R.id.textView));
        assertEquals(s.companies.get(0).company, text(row(list, 0), R.id.tv_list_user_name));
        toEnd(list);
        waitUntil(() -> data(list).size() == total && loadMoreEnded(list));
        // The newly added company is last in the Store and so in the fully loaded list.
        assertEquals(company.company, text(row(list, total - 1), R.id.tv_list_user_name));

        search(screen, company.company);
        waitUntil(() -> data(list).size() == 1 && company.company.equals(text(row(list, 0), R.id.tv_list_user_name)));
        assertEquals(String.format(screen.getString(R.string.all_supplier_num), 1), text(screen.findViewById(R.id.textView), R.id.textView));
        row(list, 0).findViewById(R.id.tv_list_user_add_friend).performClick();
        waitUntil(() -> row(list, 0).findViewById(R.id.tv_list_user_added).getVisibility() == View.VISIBLE);
        // Following records a FOLLOW action on the company in the Store.
        assertTrue(s.hasAction(me.userId, FOLLOW, COMPANY, company.companyId));
        row(list, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(SupplierDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(company.companyId, detail.getLongExtra("companyId", 0));

        refresh(list, (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh));
        waitUntil(() -> data(list).size() == Math.min(total, 10));
        // Refreshing must clear the search text and bring back the unfiltered first page.
        assertEquals("", text(screen.findViewById(R.id.searchview), R.id.search_et_input));
    }

    @Test
    public void supplierDetailShowsTheCompanyAndItsProfileEquipmentAndNewsTabs() throws Exception {
        Store.Company company = company("详情供应商" + digits(6));
        Store.Category type = category();
        Store.Equip first = equip(type.typeId, company.companyId, "公司设备" + digits(6));
        Store.Equip second = equip(type.typeId, company.companyId, "公司设备" + digits(6));
        View home = page(login(account().phone, "123456"), HomeFragment.class);
        home.findViewById(R.id.tv_home_top_supplier).performClick();
        SupplierActivity suppliers = next(SupplierActivity.class);
        RecyclerView found = (RecyclerView) suppliers.findViewById(R.id.recycler_view);
        waitUntil(() -> data(found).size() == Math.min(s.companies.size(), 10));
        search(suppliers, company.company);
        waitUntil(() -> data(found).size() == 1 && company.company.equals(text(row(found, 0), R.id.tv_list_user_name)));
        row(found, 0).performClick();
        SupplierDetailActivity detail = next(SupplierDetailActivity.class);

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.toolbar_tab);
        waitUntil(() -> tabs.getTabCount() == 3);
        String[] titles = detail.getResources().getStringArray(R.array.supplier_detail);
        // Tab titles come from the supplier_detail string array, in order.
        for (int i = 0; i < 3; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        RecyclerView cards = (RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals(company.pictures.size(), cards.getAdapter().getItemCount());
        assertEquals(1, centredCard(cards));
        for (int i = 0; i < company.pictures.size(); i++)
            assertEquals(server.url() + company.pictures.get(i), imageUrl((ImageView) card(cards, i).findViewById(R.id.imageView)));

        ViewPager pager = (ViewPager) detail.findViewById(R.id.main_vp_container);
        View profile = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(Arrays.asList(company.phone, company.email, company.address, company.company, company.brief),
                Arrays.asList(text(profile, R.id.tv_company_profile_phone), text(profile, R.id.tv_company_profile_email),
                        text(profile, R.id.tv_company_profile_address), text(profile, R.id.tv_company_profile_title),
                        text(profile, R.id.tv_company_profile_dec)));

        pager.setCurrentItem(1, false);
        Fragment equipment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The equipment tab lists the company's two items, newest first, so the one created second
        // is in row 0.
        waitUntil(() -> equipment.getView() != null && data(list(equipment)).size() == 2);
        RecyclerView list = list(equipment);
        assertEquals(second.equipName, text(row(list, 0), R.id.tv_list_equipment_title));
        assertEquals(first.equipName, text(row(list, 1), R.id.tv_list_equipment_title));
        row(list, 1).performClick();
        Intent opened = nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.equipId, opened.getLongExtra("equipId", 0));

        pager.setCurrentItem(2, false);
        Fragment news = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        waitUntil(() -> news.getView() != null);
        // The news tab's WebView must load the company's dynamic HTML exactly as stored.
        assertEquals(company.dynamic, shadowOf((WebView) news.getView().findViewById(R.id.wv_company_dynamic))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void moreSuppliersFromTheSearchPageBySearchTextFollowAndOpenACompany() {
        Store.Account me = account();
        String mark = "多家" + digits(6);
        List<Store.Company> companies = new ArrayList<>();
        // Twelve companies share the mark, so the more page needs a second page of results.
        for (int i = 0; i < 12; i++) companies.add(company(mark + "公司" + i));
        page(login(me.phone, "123456"), HomeFragment.class).findViewById(R.id.search_tv_input).performClick();
        SearchActivity search = next(SearchActivity.class);
        search(search, mark);
        waitUntil(() -> search.findViewById(R.id.rl_suppliers).getVisibility() == View.VISIBLE);
        click(search, R.id.tv_suppliers_more);
        SuppliersMoreActivity more = next(SuppliersMoreActivity.class);
        assertEquals(mark, more.getIntent().getStringExtra("searchText"));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 10);
        synchronized (s) {
            // Queues a failure for the second page of the home search, so loading more shows the
            // failure footer.
            s.failOnce.add("equiponlineframework/homesearch/app/getHomeSearchResult.do?currentPage=2");
        }
        toEnd(list);
        waitUntil(() -> row(list, 10).findViewById(R.id.load_more_fail).getVisibility() == View.VISIBLE);
        // Row 10 is the footer; clicking it retries the load, which must now bring the total to 12
        // and end paging.
        row(list, 10).performClick();
        waitUntil(() -> data(list).size() == 12 && loadMoreEnded(list));
        for (int i = 0; i < 12; i++) assertEquals(companies.get(i).company, text(row(list, i), R.id.tv_list_user_name));

        row(list, 11).findViewById(R.id.tv_list_user_add_friend).performClick();
        waitUntil(() -> row(list, 11).findViewById(R.id.tv_list_user_added).getVisibility() == View.VISIBLE);
        assertTrue(s.hasAction(me.userId, FOLLOW, COMPANY, companies.get(11).companyId));
        row(list, 11).performClick();
        Intent detail = nextStarted();
        assertEquals(SupplierDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(companies.get(11).companyId, detail.getLongExtra("companyId", 0));
    }

    // ---- helpers

    private EquipmentActivity openEquipment(MainActivity main) {
        page(main, HomeFragment.class).findViewById(R.id.tv_home_top_equipment).performClick();
        return next(EquipmentActivity.class);
    }

    /** Selects the tab and returns its list once it holds the given number of rows. */
    private RecyclerView tab(EquipmentActivity screen, int index, int rows) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.main_vp_container);
        pager.setCurrentItem(index, false);
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        // Waiting for both the fragment's view and its row count keeps the returned list from
        // being read before the first page arrives.
        waitUntil(() -> fragment.getView() != null && data(list(fragment)).size() == rows);
        return list(fragment);
    }

    private Store.Account account() {
        // Buyer accounts get a fresh random-suffixed name.
        return account("买家" + digits(4), 1);
    }

    private Store.Category category() {
        synchronized (s) {
            Store.Category c = new Store.Category();
            c.typeId = s.nextId();
            // Type 30 is the category type the equipment tabs are built from.
            c.categoryType = 30;
            c.typeName = "类别" + digits(6);
            s.categories.add(c);
            return c;
        }
    }

    private Store.Company company(String name) {
        synchronized (s) {
            Store.Company c = new Store.Company();
            c.companyId = s.nextId();
            c.company = name;
            c.headUrl = "files/pic1.png";
            c.phone = "010-" + digits(8);
            c.email = "c" + c.companyId + "@mail.example";
            c.address = "路" + digits(4) + "号";
            c.city = "北京";
            c.brief = name + "的简介";
            c.dynamic = "<p>" + name + "的动态</p>";
            // Pictures are kept in this order; the supplier detail carousel is checked against it
            // card by card.
            c.pictures.addAll(Arrays.asList("files/pic3.png", "files/pic1.png", "files/pic2.png"));
            s.companies.add(c);
            return c;
        }
    }

    private Store.Equip equip(long typeId, long companyId, String name) {
        synchronized (s) {
            Store.Equip e = new Store.Equip();
            e.equipId = s.nextId();
            e.typeId = typeId;
            e.companyId = companyId;
            e.equipName = name;
            e.headUrl = "files/pic2.png";
            // nextInt(18) returns 0 to 17, so the day of the month is between 10 and 27.
            e.createTime = "2019-05-" + (10 + ThreadLocalRandom.current().nextInt(18));
            e.recommend = 20;
            // The brief holds a relative img src so the detail test can check it is turned into an
            // absolute URL.
            e.brief = "<p>" + name + "简介</p><p><img src=\"files/pic1.png\"></p>";
            Map<String, String> spec = new HashMap<>();
            spec.put("attrName", "型号");
            spec.put("attrKey", "M-" + digits(4));
            e.specs.add(spec);
            // Detail tests compare each carousel card with this list in order.
            e.pictures.addAll(Arrays.asList("files/pic2.png", "files/pic3.png", "files/pic1.png"));
            s.equipment.add(e);
            return e;
        }
    }

    private void comment(Store.Equip e, String content) {
        synchronized (s) {
            Store.Comment c = new Store.Comment();
            c.evaluateId = s.nextId();
            c.sourceType = EQUIP;
            c.sourceId = e.equipId;
            // Every seeded comment is written by the seeded user with phone 13800000002, and all
            // share the same time.
            c.userId = s.userByPhone("13800000002").userId;
            c.content = content;
            c.time = "2019-06-01 10:00:00";
            s.comments.add(c);
        }
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    private static int icon(ImageView view) {
        // Reads the drawable's source resource id through Robolectric's shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The URL Glide was asked to load into the view. */
    private static String imageUrl(ImageView view) throws ReflectiveOperationException {
        // The view's tag holds Glide's request object, and its private model field is the URL it
        // was asked to load; String.valueOf turns a null model into "null".
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    private static View card(RecyclerView cards, int position) {
        // Scrolling and idling the looper make sure a view holder exists for a card that was off
        // screen.
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Adapter position of the card whose middle is nearest the carousel's middle. */
    private static int centredCard(RecyclerView cards) {
        int best = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Compares the card's horizontal midpoint with the carousel's: in a 1080-px carousel,
            // a card spanning 240 to 840 has its midpoint at 540, a distance of 0.
            float d = Math.abs((card.getLeft() + card.getRight()) / 2f - cards.getWidth() / 2f);
            // The strict comparison keeps the first of two equally close cards; with no children
            // the result stays -1.
            if (d < distance) {
                distance = d;
                best = cards.getChildAdapterPosition(card);
            }
        }
        return best;
    }

    /** Pulls the list down from its top. */
    private static void refresh(RecyclerView list, SwipeRefreshLayout swipe) {
        // Touching row 0 first brings the top of the list into view.
        row(list, 0);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // setRefreshing alone does not notify the listener, so the private mListener field is
            // read and onRefresh is called directly to match a real pull.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }
}
