/*
 * Stand-in for the app's API servers (old and new): the data they keep. Everything lives in memory and starts from
 * seed.json beside this file; ApiServer, OldApi and NewApi read and change it under the store's lock.
 */
package stub.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class Category { public long typeId; public int categoryType; public String typeName; }

    public static class Account {
        public long userId;
        public String phone, passWord, nickName, name, identityNumber, headUrl, city, email, qq, sign, level;
        public String hximId, hxpassWord, bainiao, policeNumber, facePhoto, otherPhoto, loginTime = "";
        public int sex, isSignin, identity, userType, authStatus, coin;
        public float levelPercentage;
        public long typeId;
        public boolean hot;
        public List<String> displayUrl = new ArrayList<>();
    }

    public static class Company {
        public long companyId;
        public String company, headUrl, phone, email, address, city, brief, dynamic;
        public List<String> pictures = new ArrayList<>();
    }

    public static class Equip {
        public long equipId, typeId, companyId;
        public String equipName, headUrl, createTime, brief;
        public int recommend;
        public List<Map<String, String>> specs = new ArrayList<>();
        public List<String> pictures = new ArrayList<>();
    }

    public static class Article { public long informationId, typeId; public String title, headUrl, origin, createTime, content; }

    public static class Study {
        public long studyId, userId;
        public int publishType, readTotal;
        public String title, headUrl, createTime, content;
    }

    public static class Media { public String mediaUrl, firstPicUrl; }

    public static class Forum {
        public long forumId, typeId, userId;
        public int noteType;
        public String title, content, createTime;
        public List<Media> media = new ArrayList<>();
    }

    public static class Answer { public long answerId, userId, toUserId; public String content; }

    public static class Comment {
        public long evaluateId, sourceId, userId;
        public int sourceType;
        public String content, time;
        public List<Answer> answers = new ArrayList<>();
    }

    public static class Entertainment {
        public long disportId;
        public int readTotal;
        public String title, biref, headUrl, outUrl, disportType;
    }

    public static class Action { public long userId, sourceId; public int actionType, sourceType; }

    public static class Bought {
        public long id, userId;
        public String name, model, buyTime, manufacturer, maintainBegTime, maintainEndTime, importantMaintain, phone,
                orderMaintainTime, picUrl;
    }

    public static class Feedback { public long userId; public String feedbackContent, systemDetail, time; }

    public static class TempChat { public long owerId, friendId; public String time; }

    public static class NewCategory { public int id, is_open; public String category_name; }

    public static class Video {
        public int id, typeId;
        public long userId;
        public String video_name, video_url, img_thumbnail, created_at;
        public Set<Long> zans = new HashSet<>(), collects = new HashSet<>();
    }

    public static class VideoComment { public int videoId; public long userId; public String content, created_at; }

    public static class Material {
        public int id, categoryId, type, visit_sum;
        public String cw_name, cw_desc, cw_size, cw_author, created_at, img_thumbnail, file_url;
    }

    public static class MaterialCollect { public long userId; public int id; }

    public static class Share {
        public long id, userId;
        public String exh_name, exh_type, exh_price, main_fun, sell_com, buy_time, contact, common_desc, review,
                img_url_arr, created_at;
    }

    public static class FileSpec { public String text, base64; }

    // Seeded and kept state. Lists keep creation order; replies sort as they need.
    public Map<String, String> texts = new LinkedHashMap<>();
    public List<Category> categories = new ArrayList<>();
    public List<Account> users = new ArrayList<>();
    public List<long[]> friends = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Equip> equipment = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Study> studies = new ArrayList<>();
    public List<Forum> forums = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Entertainment> entertainments = new ArrayList<>();
    public List<Action> actions = new ArrayList<>();
    public List<Bought> bought = new ArrayList<>();
    public List<NewCategory> videoTypes = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<VideoComment> videoComments = new ArrayList<>();
    public List<NewCategory> materialTypes = new ArrayList<>();
    public List<Material> materials = new ArrayList<>();
    public List<MaterialCollect> materialCollects = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    public Map<String, FileSpec> files = new LinkedHashMap<>();

    // State that only requests create.
    public transient Map<String, Long> tickets = new LinkedHashMap<>();
    public transient List<String> codeRequests = new ArrayList<>();
    public transient List<Feedback> feedbacks = new ArrayList<>();
    public transient List<TempChat> tempChats = new ArrayList<>();
    public transient Map<String, byte[]> fileData = new LinkedHashMap<>();
    public transient Set<String> uploadTokens = new HashSet<>();
    /**
     * Pages ("path?currentPage=N" on the old server, "path?page=N" on the new; N empty for a request without a page)
     * that a test lets fail once, as a busy server would.
     */
    public transient Set<String> failOnce = new HashSet<>();
    private transient long seq = 1000;

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("stub/server/seed.json is not on the class path");
        Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        s.tickets = new LinkedHashMap<>();
        s.codeRequests = new ArrayList<>();
        s.feedbacks = new ArrayList<>();
        s.tempChats = new ArrayList<>();
        s.uploadTokens = new HashSet<>();
        s.failOnce = new HashSet<>();
        s.fileData = new LinkedHashMap<>();
        s.seq = 1000;
        for (Map.Entry<String, FileSpec> e : s.files.entrySet()) {
            FileSpec f = e.getValue();
            s.fileData.put(e.getKey(), f.base64 != null ? Base64.getDecoder().decode(f.base64)
                    : f.text.getBytes(f.text.startsWith("%PDF") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
        }
        return s;
    }

    public synchronized long nextId() { return ++seq; }

    /** Puts the seed data back, so that each test starts from the same state; ids keep counting. */
    public synchronized void reset() {
        Store seed = load();
        long next = seq;
        for (java.lang.reflect.Field f : Store.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.set(this, f.get(seed));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        seq = next;
    }

    // ---- look-ups that tests may use too ----

    public synchronized Account userByPhone(String phone) {
        for (Account a : users) if (a.phone.equals(phone)) return a;
        return null;
    }

    public synchronized Account user(long userId) {
        for (Account a : users) if (a.userId == userId) return a;
        return null;
    }

    public synchronized Account userByTicket(String ticket) {
        Long id = ticket == null ? null : tickets.get(ticket);
        return id == null ? null : user(id);
    }

    public synchronized Account userByHx(String hximId) {
        for (Account a : users) if (a.hximId.equals(hximId)) return a;
        return null;
    }

    public Category category(long typeId) {
        for (Category c : categories) if (c.typeId == typeId) return c;
        return null;
    }

    public String typeName(long typeId) {
        Category c = category(typeId);
        return c == null ? "" : c.typeName;
    }

    public Company company(long id) {
        for (Company c : companies) if (c.companyId == id) return c;
        return null;
    }

    public Equip equip(long id) {
        for (Equip e : equipment) if (e.equipId == id) return e;
        return null;
    }

    public Article article(long id) {
        for (Article a : articles) if (a.informationId == id) return a;
        return null;
    }

    public Study study(long id) {
        for (Study s : studies) if (s.studyId == id) return s;
        return null;
    }

    public Forum forum(long id) {
        for (Forum f : forums) if (f.forumId == id) return f;
        return null;
    }

    public Comment comment(long id) {
        for (Comment c : comments) if (c.evaluateId == id) return c;
        return null;
    }

    public Video video(int id) {
        for (Video v : videos) if (v.id == id) return v;
        return null;
    }

    public Material material(int id) {
        for (Material m : materials) if (m.id == id) return m;
        return null;
    }

    public Share share(long id) {
        for (Share s : shares) if (s.id == id) return s;
        return null;
    }

    // ---- actions (collect 10, follow 20, recommend 30, 40) per user and source ----

    public boolean hasAction(long userId, int actionType, int sourceType, long sourceId) {
        for (Action a : actions)
            if (a.userId == userId && a.actionType == actionType && a.sourceType == sourceType && a.sourceId == sourceId) return true;
        return false;
    }

    public void setAction(long userId, int actionType, int sourceType, long sourceId, boolean on) {
        actions.removeIf(a -> a.userId == userId && a.actionType == actionType && a.sourceType == sourceType && a.sourceId == sourceId);
        if (on) {
            Action a = new Action();
            a.userId = userId;
            a.actionType = actionType;
            a.sourceType = sourceType;
            a.sourceId = sourceId;
            actions.add(a);
        }
    }

    public int countActions(int actionType, int sourceType, long sourceId) {
        int n = 0;
        for (Action a : actions) if (a.actionType == actionType && a.sourceType == sourceType && a.sourceId == sourceId) n++;
        return n;
    }

    /** Newest first: ids of the sources this user acted on. */
    public List<Long> actedOn(long userId, int actionType, int sourceType) {
        List<Long> ids = new ArrayList<>();
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action a = actions.get(i);
            if (a.userId == userId && a.actionType == actionType && a.sourceType == sourceType) ids.add(a.sourceId);
        }
        return ids;
    }

    // ---- comments per (sourceType, sourceId), newest first ----

    public List<Comment> comments(int sourceType, long sourceId) {
        List<Comment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.sourceType == sourceType && c.sourceId == sourceId) list.add(c);
        }
        return list;
    }

    public int evaluateTotal(int sourceType, long sourceId) {
        int n = 0;
        for (Comment c : comments) if (c.sourceType == sourceType && c.sourceId == sourceId) n++;
        return n;
    }

    // ---- friends (symmetric) ----

    public boolean isFriend(long a, long b) {
        for (long[] f : friends) if ((f[0] == a && f[1] == b) || (f[0] == b && f[1] == a)) return true;
        return false;
    }

    public List<Account> friendsOf(long userId) {
        List<Account> list = new ArrayList<>();
        for (long[] f : friends) {
            long other = f[0] == userId ? f[1] : f[1] == userId ? f[0] : -1;
            Account a = other < 0 ? null : user(other);
            if (a != null) list.add(a);
        }
        return list;
    }

    public List<Forum> postsOf(long userId) {
        List<Forum> list = new ArrayList<>();
        for (int i = forums.size() - 1; i >= 0; i--) if (forums.get(i).userId == userId) list.add(forums.get(i));
        return list;
    }

    public List<Share> sharesOf(long userId) {
        List<Share> list = new ArrayList<>();
        for (int i = shares.size() - 1; i >= 0; i--) if (shares.get(i).userId == userId) list.add(shares.get(i));
        return list;
    }
}
