/*
 * Drives the home, news, study, entertainment and comment screens end to end against a test server
 * whose in-memory Store is read and edited directly. Each test logs in as a fresh account,
 * navigates by clicking real views, and waits for asynchronous loads with waitUntil. It then
 * compares what the lists, tabs and intents show with values computed from the Store. Expected
 * orderings are rebuilt by the helpers at the bottom, for example newest-first articles and
 * category lists with "all" first. Actions that change state, such as collecting or commenting,
 * are checked twice: once on screen and once in the Store.
 */
package tsou.com.equipmentonline;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.home.BBSActivity;
import tsou.com.equipmentonline.home.ConsultingActivity;
import tsou.com.equipmentonline.home.EntertainmentActivity;
import tsou.com.equipmentonline.home.EquipmentActivity;
import tsou.com.equipmentonline.home.InformationDetailActivity;
import tsou.com.equipmentonline.home.InformationDetailLookMoreActivity;
import tsou.com.equipmentonline.home.MJavascriptInterface;
import tsou.com.equipmentonline.home.MoreStudyActivity;
import tsou.com.equipmentonline.home.OfficialReleaseFragment;
import tsou.com.equipmentonline.home.PublishedTipsActivity;
import tsou.com.equipmentonline.home.SearchActivity;
import tsou.com.equipmentonline.home.StudyActivity;
import tsou.com.equipmentonline.home.SupplierActivity;
import tsou.com.equipmentonline.home.UserActivity;
import tsou.com.equipmentonline.home.UserExperienceActivity;
import tsou.com.equipmentonline.home.UserExperienceFragment;
import tsou.com.equipmentonline.home.UserExperienceLookMoreActivity;
import tsou.com.equipmentonline.home.WebViewActivity;
import tsou.com.equipmentonline.home.bean.TypeSelect;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;
import tsou.com.equipmentonline.video.VideoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeNewsTest extends AppTestCase {

    /**
     * Source and action codes the Store keys records by: 70 for an information article, 50 for a
     * study, 10 for a collect action, as passed to hasAction and comments.
     */
    private static final int INFORMATION = 70, STUDY = 50, COLLECT = 10;

    @Test
    public void homeFeedPagesRefreshesAndOpensAnArticle() {
        View home = page(login(account().phone, "123456"), HomeFragment.class);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        // Captured before the feed loads so that row positions can be matched against Store order,
        // newest first.
        List<Store.Article> articles = newestArticles();
        // The first page holds 10 rows.
        waitUntil(() -> adapter.getData().size() == 10);
        assertEquals(articles.get(0).title, text(row(feed, 0), R.id.tv_list_home_title));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh);
        // The Store is changed only while holding its own lock, as every edit in these tests does.
        synchronized (server.state()) {
            // Makes the next page-1 request fail once, so this refresh fails, yet the spinner must
            // still stop and the 10 loaded rows must stay in place for paging.
            server.state().failOnce.add("equiponlineframework/information/app/getInformationPageList.do?currentPage=1");
        }
        refresh(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        toEnd(feed);
        // The second page adds the remaining 2 articles, 10 + 2 = 12, and after that the adapter
        // reports that load-more has ended.
        waitUntil(() -> adapter.getData().size() == 12);
        assertEquals(articles.get(11).title, text(row(feed, 11), R.id.tv_list_home_title));
        waitUntil(() -> loadMoreEnded(feed));

        refresh(swipe);
        // A successful refresh resets the list to the first page of 10.
        waitUntil(() -> adapter.getData().size() == 10 && !swipe.isRefreshing());
        row(feed, 3).performClick();
        Intent detail = nextStarted();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's article id travels to the detail screen as the informationId long extra.
        assertEquals(articles.get(3).informationId, detail.getLongExtra("informationId", 0));
    }

    @Test
    public void homeShortcutsPassCategoriesWithAllFirstAndOpenTheirScreens() {
        View home = page(login(account().phone, "123456"), HomeFragment.class);
        int[] ids = {R.id.tv_home_top_equipment, R.id.tv_home_top_user, R.id.tv_home_top_bbs, R.id.tv_home_top_more};
        // Category types in the same order as the ids: 30 for equipment, 20 for user, 40 for BBS,
        // 10 for news.
        int[] types = {30, 20, 40, 10};
        Class<?>[] screens = {EquipmentActivity.class, UserActivity.class, BBSActivity.class, ConsultingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            List<TypeSelect> got = intent.getParcelableArrayListExtra("typeSelects");
            List<String> names = new ArrayList<>();
            for (TypeSelect t : got) names.add(t.getTypeId() + ":" + t.getTypeName());
            // Compared as "id:name" strings, so a wrong id and a wrong name both fail, as does a
            // missing leading "all" entry.
            assertEquals(categoryNames(types[i]), names);
        }
        // These four shortcuts open their screens without passing a category list.
        int[] direct = {R.id.tv_home_top_supplier, R.id.tv_home_top_study, R.id.tv_home_top_music, R.id.search_tv_input};
        Class<?>[] opened = {SupplierActivity.class, StudyActivity.class, VideoListActivity.class, SearchActivity.class};
        for (int i = 0; i < direct.length; i++) {
            home.findViewById(direct[i]).performClick();
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void newsByTypeShowsATabPerCategoryEachWithItsArticlesAndTheFirstAsHeader() {
        View home = page(login(account().phone, "123456"), HomeFragment.class);
        home.findViewById(R.id.tv_home_top_more).performClick();
        ConsultingActivity news = next(ConsultingActivity.class);
        TabLayout tabs = (TabLayout) news.findViewById(R.id.toolbar_tab);
        List<String> names = categoryNames(10);
        // One tab per category type 10 entry, including the leading "all".
        assertEquals(names.size(), tabs.getTabCount());
        for (int i = 0; i < names.size(); i++)
            assertEquals(names.get(i).substring(names.get(i).indexOf(':') + 1), text(tabs.getTabAt(i).getCustomView(), R.id.textView));

        ViewPager pager = (ViewPager) news.findViewById(R.id.main_vp_container);
        // Checks the "all" tab and the third tab; typeId 0 on the "all" tab matches every article.
        for (int tab : new int[]{0, 2}) {
            // Passing false switches the page at once instead of animating.
            pager.setCurrentItem(tab, false);
            long typeId = Long.parseLong(names.get(tab).substring(0, names.get(tab).indexOf(':')));
            List<Store.Article> expected = new ArrayList<>();
            for (Store.Article a : newestArticles()) if (typeId == 0 || a.typeId == typeId) expected.add(a);
            Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
            // The first matching article goes into a header, so the adapter holds one fewer than
            // the page: for example, 12 matches give a page of 10, which is 9 data rows plus the
            // header.
            waitUntil(() -> fragment.getView() != null && ((BaseQuickAdapter<?, ?>) list(fragment).getAdapter()).getData().size()
                    == Math.min(expected.size(), 10) - 1);
            RecyclerView list = list(fragment);
            // Row 0 is the header and rows 1 to 9 line up with expected indexes 1 to 9, because
            // the header takes position 0.
            assertEquals(expected.get(0).title, text(row(list, 0), R.id.tv_list_home_title));
            for (int i = 1; i < Math.min(expected.size(), 10); i++)
                assertEquals(expected.get(i).title, text(row(list, i), R.id.tv_list_home_title));
            if (tab == 2) {
                ((ViewGroup) row(list, 0)).getChildAt(0).performClick();
                assertEquals(expected.get(0).informationId, nextStarted().getLongExtra("informationId", 0));
            }
        }
    }

    @Test
    public void articleDetailShowsTheArticleOpensImagesKeepsCollectAndComments() throws Exception {
        Store.Account me = account();
        View home = page(login(me.phone, "123456"), HomeFragment.class);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() == 10);
        row(feed, 0).performClick();
        Intent intent = nextStarted();
        InformationDetailActivity detail = start(InformationDetailActivity.class, intent);
        Store.Article article = newestArticles().get(0);
        // The detail loads asynchronously, so the test waits for the title before checking the
        // source line, which is built from the R.string.source template and the article's origin.
        waitUntil(() -> article.title.equals(text(detail.findViewById(android.R.id.content), R.id.tv_info_detail_title)));
        assertEquals(String.format(detail.getString(R.string.source), article.origin),
                text(detail.findViewById(android.R.id.content), R.id.tv_info_detail_source));

        WebView web = (WebView) detail.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        String image = server.url() + "files/pic1.png";
        // The body is loaded as HTML whose image tag points at the server's files/pic1.png URL.
        assertTrue(page.data, page.data.startsWith("<html>") && page.data.contains("<img src=\"" + image + "\">"));
        // Calling onPageFinished by hand acts as the page finishing, and the client then loads a
        // javascript URL that binds each image's click to the imagelistener bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistener.openImage(this.src)"));
        ((MJavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistener")).openImage(image);
        LookBigPhotoActivity big = next(LookBigPhotoActivity.class);
        assertEquals(image, ((ArrayList<?>) big.getIntent().getSerializableExtra("selectImages")).get(0));

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_info_detail_collect);
        // Icons are identified by the resource id they were created from, because the drawables
        // themselves cannot be compared.
        assertEquals(R.mipmap.icon_no_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        click(detail, R.id.ll_info_detail_collect);
        waitUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect);
        // The toggle is stored as a collect action by this user on this information item.
        assertTrue(server.state().hasAction(me.userId, COLLECT, INFORMATION, article.informationId));

        // A comment of only whitespace is rejected with a toast, and both send controls must be
        // enabled again afterwards.
        type(detail, R.id.et_info_detail_input, "  ");
        click(detail, R.id.tv_info_detail_speech);
        waitForToast("请输入评论内容");
        assertTrue(detail.findViewById(R.id.tv_info_detail_speech).isEnabled() && detail.findViewById(R.id.rl_info_detail_chat).isEnabled());
        String comment = "评论" + digits(8);
        type(detail, R.id.et_info_detail_input, comment);
        click(detail, R.id.tv_info_detail_speech);
        waitForToast("评论成功");
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.info_detail_recyclerview);
        // New comments come first, both in the list and in the Store.
        assertEquals(comment, text(row(comments, 0), R.id.tv_info_detail_comments));
        assertEquals(comment, server.state().comments(INFORMATION, article.informationId).get(0).content);

        // A second launch with the same intent reloads from the server, so the collected state and
        // the comment persist; toggling again removes the stored action.
        InformationDetailActivity again = start(InformationDetailActivity.class, intent);
        ImageView collected = (ImageView) again.findViewById(R.id.iv_info_detail_collect);
        RecyclerView reloaded = (RecyclerView) again.findViewById(R.id.info_detail_recyclerview);
        waitUntil(() -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect
                && reloaded.getAdapter().getItemCount() > 0 && comment.equals(text(row(reloaded, 0), R.id.tv_info_detail_comments)));
        click(again, R.id.ll_info_detail_collect);
        waitUntil(() -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.mipmap.icon_no_collect);
        assertFalse(server.state().hasAction(me.userId, COLLECT, INFORMATION, article.informationId));
    }

    @Test
    public void studyDetailFromTheSearchesMoreStudiesShowsTheStudyAndTakesComments() {
        View home = page(login(account().phone, "123456"), HomeFragment.class);
        home.findViewById(R.id.search_tv_input).performClick();
        SearchActivity search = next(SearchActivity.class);
        // Searching the exact title of study 1 makes the related-study section appear.
        Store.Study study = server.state().study(1);
        type(search, R.id.search_et_input, study.title);
        ((EditText) search.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.rl_relevant_study).getVisibility() == View.VISIBLE);
        click(search, R.id.tv_relevant_study_more);
        MoreStudyActivity more = next(MoreStudyActivity.class);
        RecyclerView studies = (RecyclerView) more.findViewById(R.id.recycler_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) studies.getAdapter()).getData().size() == 1);
        row(studies, 0).performClick();
        InformationDetailActivity detail = next(InformationDetailActivity.class);
        // Type 1 marks a study detail, which hides the collect control and the source line.
        assertEquals(1, detail.getIntent().getIntExtra("type", 0));
        assertEquals(study.studyId, detail.getIntent().getLongExtra("studyId", 0));
        View root = detail.findViewById(android.R.id.content);
        waitUntil(() -> study.title.equals(text(root, R.id.tv_info_detail_title)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_info_detail_collect).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_info_detail_source).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(study.content));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.info_detail_recyclerview);
        // The study's existing newest comment shows first.
        assertEquals(server.state().comments(STUDY, study.studyId).get(0).content, text(row(comments, 0), R.id.tv_info_detail_comments));

        String comment = "学习评论" + digits(8);
        type(detail, R.id.et_info_detail_input, comment);
        click(detail, R.id.tv_info_detail_speech);
        waitForToast("评论成功");
        assertEquals(comment, text(row(comments, 0), R.id.tv_info_detail_comments));
        assertEquals(comment, server.state().comments(STUDY, study.studyId).get(0).content);
    }

    @Test
    public void allCommentsPageUntilTheEndAndTakeANewComment() {
        Store.Account me = account();
        Store.Article article = newestArticles().get(1);
        Store s = server.state();
        // Seeds 11 extra comments from another account, so the total is at least 11 and cannot fit
        // the first page of 10.
        synchronized (s) {
            for (int i = 0; i < 11; i++) {
                Store.Comment c = new Store.Comment();
                c.evaluateId = s.nextId();
                c.sourceType = INFORMATION;
                c.sourceId = article.informationId;
                c.userId = s.userByPhone("13800000002").userId;
                c.content = "旧评论" + i + "-" + digits(6);
                c.time = "2019-06-01 10:00:00";
                s.comments.add(c);
            }
        }
        // Counted after seeding; the second page must bring the list up to this total.
        int total = s.comments(INFORMATION, article.informationId).size();
        View home = page(login(me.phone, "123456"), HomeFragment.class);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() == 10);
        row(feed, 1).performClick();
        InformationDetailActivity detail = next(InformationDetailActivity.class);
        // The look-more link becomes visible only once the comments have loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_equipment_look_more).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_equipment_look_more);
        InformationDetailLookMoreActivity all = next(InformationDetailLookMoreActivity.class);
        assertEquals(article.title, text(all.findViewById(android.R.id.content), R.id.tv_equipment_detail_title));
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        toEnd(list);
        waitUntil(() -> adapter.getData().size() == total);
        // The last row matches the Store's last comment, so the whole list arrived in Store order.
        assertEquals(s.comments(INFORMATION, article.informationId).get(total - 1).content,
                text(row(list, total - 1), R.id.tv_info_detail_comments));

        // A single space counts as empty input.
        type(all, R.id.et_speech, " ");
        click(all, R.id.tv_published);
        waitForToast("请输入评论内容");
        assertTrue(all.findViewById(R.id.tv_published).isEnabled());
        String comment = "全部评论" + digits(8);
        type(all, R.id.et_speech, comment);
        click(all, R.id.tv_published);
        waitForToast("评论成功");
        assertEquals(comment, text(row(list, 0), R.id.tv_info_detail_comments));
        assertEquals(comment, s.comments(INFORMATION, article.informationId).get(0).content);
    }

    @Test
    public void entertainmentFromTheMeCardListsItemsAndOpensTheirPage() {
        MainActivity main = login(account().phone, "123456");
        page(main, HomeFragment.class);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        page(main, MeFragment.class).findViewById(R.id.cardview_exhibition_relax).performClick();
        EntertainmentActivity fun = next(EntertainmentActivity.class);
        RecyclerView list = (RecyclerView) fun.findViewById(R.id.recycler_view);
        List<Store.Entertainment> items = server.state().entertainments;
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == items.size());
        for (int i = 0; i < items.size(); i++)
            assertEquals(items.get(i).title, text(row(list, i + 1), R.id.tv_entertainment_title));
        // Row 2 is the second item, so the expected entry is items.get(1).
        row(list, 2).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        Store.Entertainment item = items.get(1);
        assertEquals(item.disportId, web.getIntent().getLongExtra("disportid", 0));
        assertEquals(item.title, text(web.findViewById(android.R.id.content), R.id.title_text));
        // The page URL is the item's outUrl resolved against the server URL.
        assertEquals(server.url() + item.outUrl, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void studyArticlesAndExperiencesWorkHostedAndTakeTipsAndComments() {
        Store.Account me = account();
        page(login(me.phone, "123456"), HomeFragment.class);
        PublishedTipsActivity tips = start(PublishedTipsActivity.class);
        // Publishing is rejected first for an empty title, then for empty content, in that order.
        click(tips, R.id.right_text);
        waitForToast("请输入标题");
        String title = "心得" + digits(6), content = "内容" + digits(8);
        type(tips, R.id.et_published_tips_title, title);
        click(tips, R.id.right_text);
        waitForToast("请输入心得内容");
        type(tips, R.id.et_input_result_content, content);
        click(tips, R.id.right_text);
        // A successful publish finishes the screen, so the newest Store study is the tip.
        waitUntil(tips::isFinishing);
        Store.Study tip = last(server.state().studies);
        // publishType 20 marks a user experience; official releases use 10.
        assertEquals(title + "|" + content + "|" + me.userId + "|20", tip.title + "|" + tip.content + "|" + tip.userId + "|" + tip.publishType);

        // The fragment is hosted directly in an empty activity instead of being reached through
        // navigation.
        RecyclerView experiences = list(host(UserExperienceFragment.newInstance()));
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) experiences.getAdapter()).getData().size() > 0);
        assertEquals(title, text(row(experiences, 0), R.id.tv_user_experience_title));
        row(experiences, 0).performClick();
        UserExperienceActivity experience = next(UserExperienceActivity.class);
        assertEquals(tip.studyId, experience.getIntent().getLongExtra("studyId", 0));
        RecyclerView comments = (RecyclerView) experience.findViewById(R.id.user_experience_recyclerview);
        waitUntil(() -> content.equals(text(row(comments, 0), R.id.tv_user_experience_dec)));
        // With no comments yet, row 1 holds a placeholder message after the experience content in
        // row 0.
        assertEquals("还没有评论，快来评论哦...", text(row(comments, 1), R.id.tv_info_detail_comments));
        String comment = "心得评论" + digits(8);
        type(experience, R.id.et_speech, comment);
        click(experience, R.id.tv_published);
        waitForToast("评论成功");
        // The new comment takes the placeholder's place at row 1, and the look-more link sits in
        // row 2.
        assertEquals(comment, text(row(comments, 1), R.id.tv_info_detail_comments));
        assertEquals(comment, server.state().comments(STUDY, tip.studyId).get(0).content);
        row(comments, 2).findViewById(R.id.tv_equipment_look_more).performClick();

        UserExperienceLookMoreActivity all = next(UserExperienceLookMoreActivity.class);
        assertEquals(title, all.getIntent().getStringExtra("title"));
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycler_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(comment, text(row(list, 0), R.id.tv_info_detail_comments));
        // Publishing with nothing typed is rejected, and the button must be enabled again
        // afterwards.
        click(all, R.id.tv_published);
        waitForToast("请输入评论内容");
        assertTrue(all.findViewById(R.id.tv_published).isEnabled());
        String second = "再评论" + digits(8);
        type(all, R.id.et_speech, second);
        click(all, R.id.tv_published);
        waitForToast("评论成功");
        assertEquals(second, text(row(list, 0), R.id.tv_info_detail_comments));
        assertEquals(second, server.state().comments(STUDY, tip.studyId).get(0).content);

        List<Store.Study> official = new ArrayList<>();
        // Official releases are collected newest first by inserting each one at the front.
        for (Store.Study st : server.state().studies) if (st.publishType == 10) official.add(0, st);
        RecyclerView releases = list(host(OfficialReleaseFragment.newInstance()));
        // The newest release fills the top header, so the list data is one shorter than the
        // official count.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) releases.getAdapter()).getData().size() == official.size() - 1);
        assertEquals(official.get(0).title, text(row(releases, 0), R.id.tv_official_release_top));
        assertEquals(official.get(1).title, text(row(releases, 1), R.id.tv_official_release_title));
        ((ViewGroup) row(releases, 0)).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals(official.get(0).studyId, detail.getLongExtra("studyId", 0));
    }

    // ---- helpers

    private Store.Account account() {
        // The four random digits keep account names from repeating between calls.
        return account("读者" + digits(4), 1);
    }

    /**
     * Inserting each stored article at the front reverses Store order: stored A, B, C gives C, B,
     * A, the order the feed is expected to show.
     */
    private static List<Store.Article> newestArticles() {
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : server.state().articles) list.add(0, a);
        return list;
    }

    /** "typeId:typeName" of the given category type, after the "all" entry the app puts first. */
    private static List<String> categoryNames(int categoryType) {
        List<String> names = new ArrayList<>();
        // The "all" entry has typeId 0 and the app's localized label, followed by the Store's
        // categories of that type in Store order.
        names.add("0:" + RuntimeEnvironment.getApplication().getString(R.string.all));
        for (Store.Category c : server.state().categories)
            if (c.categoryType == categoryType) names.add(c.typeId + ":" + c.typeName);
        return names;
    }

    private Fragment host(Fragment fragment) {
        // A bare activity gives the fragment a container without needing any app layout.
        AppCompatActivity activity = start(AppCompatActivity.class);
        // commitNow runs the transaction at once instead of on a later loop pass.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(Fragment fragment) {
        // getView is null until the fragment's view exists, which is why the waits check it first.
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    private static void refresh(SwipeRefreshLayout swipe) {
        try {
            // Reads SwipeRefreshLayout's private listener field by name, so this depends on the
            // support library keeping that field.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Setting refreshing first and then calling onRefresh acts as a pull gesture; the
            // later waits rely on the app clearing the flag when the load ends.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
    }
}
