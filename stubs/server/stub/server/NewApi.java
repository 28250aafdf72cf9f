/*
 * Stand-in for the app's new API server (net.VideoService, ShareHall, StudyMaterials: the "api/..." paths fixed in the
 * team conventions; beans carry code 200 and result, snake_case keys) and for Qiniu's form upload host (POST "/" with
 * token, key, file). Replies are computed from the Store.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Part;
import stub.server.ApiServer.Req;
import stub.server.Store.Account;
import stub.server.Store.Material;
import stub.server.Store.NewCategory;
import stub.server.Store.Share;
import stub.server.Store.Video;

import static stub.server.ApiServer.nz;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.page;

class NewApi {

    private final ApiServer server;
    private final Store s;

    NewApi(ApiServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    Object handle(String path, Req r) {
        switch (path) {
            case "upload/token": return token(r);
            // ---- VideoService
            case "video/types": return types(s.videoTypes);
            case "video/list": { int t = r.num("typeId", 0); return videoRows(filterVideos(v -> t == 0 || v.typeId == t), r); }
            case "video/search": { String q = r.str("text"); return videoRows(filterVideos(v -> v.video_name.contains(q)), r); }
            case "video/uploads": { long u = r.lng("userId", 0); return videoRows(filterVideos(v -> v.userId == u), r); }
            case "video/collects": { long u = r.lng("userId", 0); return videoRows(filterVideos(v -> v.collects.contains(u)), r); }
            case "video/upload": return videoUpload(r);
            case "video/info": return videoInfo(r);
            case "video/comments": return videoComments(r);
            case "video/comment": return videoComment(r);
            case "video/zan": return mark(video(r).zans, user(r), true);
            case "video/zan/cancel": return mark(video(r).zans, user(r), false);
            case "video/collect": return mark(video(r).collects, user(r), true);
            case "video/collect/cancel": return mark(video(r).collects, user(r), false);
            case "study/collects": return studyCollects(r);
            // ---- ShareHall
            case "share/upload": return shareUpload(r);
            case "share/info": return shareInfo(r);
            case "share/user": return userShares(r);
            case "share/follows": return follows(r);
            // ---- StudyMaterials
            case "materials/types": return types(s.materialTypes);
            case "materials/list": { int c = r.num("categoryId", 0); return materialRows(m -> c == 0 || m.categoryId == c, r); }
            case "materials/search": { String q = r.str("keyword"); return materialRows(m -> m.cw_name.contains(q) || nz(m.cw_desc).contains(q), r); }
            case "materials/collects": { long u = r.lng("userId", 0); return materialRows(m -> collected(m.id, u), r); }
            case "materials/info": return materialInfo(r);
            case "materials/collect": return materialCollect(r, true);
            case "materials/collect/cancel": return materialCollect(r, false);
            default: throw new Fail(404, "no such path: api/" + path);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A picked date "y-m-d" as the server's ISO form (at least 19 characters, as the app cuts it). */
    static String isoDate(String ymd) {
        String[] p = nz(ymd).split("-");
        if (p.length != 3) return iso(System.currentTimeMillis());
        try {
            return String.format("%04d-%02d-%02dT00:00:00.000Z", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                    Integer.parseInt(p[2].trim()));
        } catch (NumberFormatException e) {
            return iso(System.currentTimeMillis());
        }
    }

    private static Map<String, Object> ok(Object result) {
        return obj("code", 200, "result", result);
    }

    private static Map<String, Object> rows(List<Object> rows, int total) {
        return obj("rows", rows, "total", total);
    }

    private Account user(Req r) {
        Account a = s.user(r.lng("userId", 0));
        if (a == null) throw new Fail(400, "用户不存在");
        return a;
    }

    private Object types(List<NewCategory> list) {
        List<Object> out = new ArrayList<>();
        for (NewCategory c : list) out.add(obj("id", c.id, "is_open", c.is_open, "category_name", c.category_name));
        return ok(out);
    }

    private Object token(Req r) {
        String scope = "{\"scope\":\"stub-bucket\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stubak:" + s.nextId() + ":" + Base64.getUrlEncoder().encodeToString(scope.getBytes(StandardCharsets.UTF_8));
        s.uploadTokens.add(token);
        return obj("code", 200, "uploadToken", token);
    }

    /** Qiniu form upload: multipart token, key (optional: the hash is the key then), file. */
    Object qiniuUpload(Req r) {
        // Qiniu itself checks an upload token's signature and rejects it once its deadline has
        // passed. This stub only checks that the token string was issued by the token endpoint and
        // is still in the store's set. It never reads the deadline encoded in the token, so an old
        // token keeps working.
        if (!s.uploadTokens.contains(r.str("token"))) throw new Fail(401, "invalid token");
        Part file = null;
        for (Part p : r.files) if ("file".equals(p.name)) file = p;
        if (file == null) throw new Fail(400, "file is missing");
        // The hash here is "Fh" followed by the hex SHA-1 of the whole file. Qiniu's own hash is a
        // URL-safe Base64 digest computed over 4 MB blocks, so a client must not compare this
        // value with one it computes itself.
        String hash = sha1(file.data);
        String key = r.has("key") ? r.str("key") : hash;
        server.saveFile(key, file.data);
        return obj("key", key, "hash", hash);
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("Fh");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ videos

    private List<Video> filterVideos(java.util.function.Predicate<Video> p) {
        List<Video> out = new ArrayList<>();
        for (int i = s.videos.size() - 1; i >= 0; i--) if (p.test(s.videos.get(i))) out.add(s.videos.get(i));
        return out;
    }

    private Object videoRows(List<Video> all, Req r) {
        List<Object> out = new ArrayList<>();
        for (Video v : page(all, r.num("page", 1), r.num("rows", 10)))
            out.add(obj("id", v.id, "video_name", v.video_name, "img_thumbnail", server.abs(v.img_thumbnail), "user_id", String.valueOf(v.userId)));
        return ok(rows(out, all.size()));
    }

    private Video video(Req r) {
        Video v = s.video(r.num("videoId", 0));
        if (v == null) throw new Fail(404, "视频不存在");
        return v;
    }

    private Object mark(java.util.Set<Long> set, Account a, boolean on) {
        if (on) set.add(a.userId);
        else set.remove(a.userId);
        return obj("code", 200);
    }

    private Object videoUpload(Req r) {
        Account a = user(r);
        String key = r.str("videoKey");
        if (key.isEmpty()) throw new Fail(400, "videoKey is missing");
        int typeId = r.num("typeId", 0);
        boolean known = false;
        for (NewCategory c : s.videoTypes) known |= c.id == typeId;
        if (!known) throw new Fail(400, "no such video type");
        Video v = new Video();
        v.id = (int) s.nextId();
        v.typeId = typeId;
        v.userId = a.userId;
        v.video_name = r.has("videoName") ? r.str("videoName") : key;
        v.video_url = "files/" + key;
        v.img_thumbnail = "files/pic1.png";
        v.created_at = iso(System.currentTimeMillis());
        s.videos.add(v);
        return obj("code", 200);
    }

    private int commentCount(int videoId) {
        int n = 0;
        for (Store.VideoComment c : s.videoComments) if (c.videoId == videoId) n++;
        return n;
    }

    private Object videoInfo(Req r) {
        Video v = video(r);
        long uid = r.lng("userId", 0);
        Account owner = s.user(v.userId);
        String category = "";
        for (NewCategory c : s.videoTypes) if (c.id == v.typeId) category = c.category_name;
        Map<String, Object> info = obj("id", v.id, "video_name", v.video_name, "video_url", server.abs(v.video_url),
                "img_thumbnail", server.abs(v.img_thumbnail), "category_name", category,
                "nick_name", owner == null ? "" : (owner.nickName == null || owner.nickName.isEmpty() ? owner.phone : owner.nickName),
                "user_id", String.valueOf(v.userId), "created_at", v.created_at, "zan_sum", v.zans.size(),
                "collection_sum", v.collects.size(), "comment_sum", commentCount(v.id));
        List<Object> status = new ArrayList<>();
        if (v.collects.contains(uid)) status.add(obj("action_type", 1));
        if (v.zans.contains(uid)) status.add(obj("action_type", 2));
        return ok(obj("info", info, "status", status));
    }

    private Object videoComments(Req r) {
        int id = r.num("videoId", 0);
        List<Store.VideoComment> all = new ArrayList<>();
        for (int i = s.videoComments.size() - 1; i >= 0; i--) if (s.videoComments.get(i).videoId == id) all.add(s.videoComments.get(i));
        List<Object> out = new ArrayList<>();
        for (Store.VideoComment c : page(all, r.num("page", 1), r.num("rows", 10))) {
            Account u = s.user(c.userId);
            out.add(obj("nick_name", u == null ? "" : (u.nickName == null || u.nickName.isEmpty() ? u.phone : u.nickName),
                    "head_url", u == null ? "" : server.abs(u.headUrl), "content", c.content, "created_at", c.created_at));
        }
        return ok(rows(out, all.size()));
    }

    private Object videoComment(Req r) {
        Account a = user(r);
        Video v = video(r);
        if (r.str("content").isEmpty()) throw new Fail(400, "请输入评论内容");
        Store.VideoComment c = new Store.VideoComment();
        c.videoId = v.id;
        c.userId = a.userId;
        c.content = r.str("content");
        c.created_at = iso(System.currentTimeMillis());
        s.videoComments.add(c);
        return obj("code", 200);
    }

    /** Studies the user collected (collect action 10 on sourceType 50 at the old server). */
    private Object studyCollects(Req r) {
        long uid = r.lng("userId", 0);
        List<Long> ids = s.actedOn(uid, OldApi.COLLECT, OldApi.STUDY);
        List<Object> out = new ArrayList<>();
        for (long id : page(ids, r.num("page", 1), r.num("rows", 10))) {
            Store.Study st = s.study(id);
            if (st != null) out.add(obj("studyId", st.studyId, "title", st.title, "head_url", server.abs(st.headUrl),
                    "create_time", nz(st.createTime)));
        }
        return ok(rows(out, ids.size()));
    }

    // ------------------------------------------------------------------ share hall

    private static String jstr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private Object shareUpload(Req r) {
        JsonObject b = r.json;
        if (b == null) throw new Fail(400, "JSON body expected");
        Account a = s.user(parseLong(jstr(b, "user_id")));
        if (a == null) throw new Fail(400, "用户不存在");
        if (jstr(b, "exh_name").isEmpty()) throw new Fail(400, "请输入产品名称");
        List<String> imgs = new ArrayList<>();
        JsonElement arr = b.get("img_arr");
        if (arr != null && arr.isJsonArray()) for (JsonElement e : (JsonArray) arr) imgs.add(e.getAsString());
        Share sh = new Share();
        sh.id = s.nextId();
        sh.userId = a.userId;
        sh.exh_name = jstr(b, "exh_name");
        sh.exh_type = jstr(b, "exh_type");
        sh.exh_price = jstr(b, "exh_price");
        sh.main_fun = jstr(b, "main_fun");
        sh.sell_com = jstr(b, "sell_com");
        sh.buy_time = jstr(b, "buy_time");
        sh.contact = jstr(b, "contact");
        sh.common_desc = jstr(b, "common_desc");
        sh.review = jstr(b, "review");
        sh.img_url_arr = String.join(",", imgs);
        sh.created_at = iso(System.currentTimeMillis());
        s.shares.add(sh);
        return obj("code", 200, "result", obj("id", sh.id));
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String absCsv(String csv) {
        List<String> out = new ArrayList<>();
        for (String u : nz(csv).split(",")) if (!u.trim().isEmpty()) out.add(server.abs(u.trim()));
        return String.join(",", out);
    }

    private Map<String, Object> shareBean(Share sh) {
        return obj("id", sh.id, "user_id", String.valueOf(sh.userId), "exh_name", sh.exh_name, "exh_type", nz(sh.exh_type),
                "exh_price", nz(sh.exh_price), "main_fun", nz(sh.main_fun), "sell_com", nz(sh.sell_com),
                "buy_time", isoDate(sh.buy_time), "contact", nz(sh.contact), "common_desc", nz(sh.common_desc),
                "review", nz(sh.review), "img_url_arr", absCsv(sh.img_url_arr), "created_at", sh.created_at);
    }

    private Object shareInfo(Req r) {
        Share sh = s.share(parseLong(r.str("id")));
        if (sh == null) throw new Fail(404, "no such item");
        return ok(obj("result", shareBean(sh)));
    }

    private Object userShares(Req r) {
        List<Share> all = s.sharesOf(r.lng("userId", 0));
        List<Object> out = new ArrayList<>();
        for (Share sh : page(all, r.num("page", 1), r.num("rows", 10))) out.add(shareBean(sh));
        return ok(rows(out, all.size()));
    }

    /** Users that userId follows (the old server's follow action on users), with their item count and first two items. */
    private Object follows(Req r) {
        List<Long> ids = s.actedOn(r.lng("userId", 0), OldApi.FOLLOW, OldApi.USER);
        List<Object> out = new ArrayList<>();
        for (long id : page(ids, r.num("page", 1), r.num("rows", 10))) {
            Account u = s.user(id);
            if (u == null) continue;
            List<Share> items = s.sharesOf(id);
            List<String> names = new ArrayList<>(), imgs = new ArrayList<>();
            for (Share sh : page(items, 1, 2)) {
                names.add(sh.exh_name);
                String first = nz(sh.img_url_arr).split(",")[0];
                imgs.add(server.abs(first));
            }
            out.add(obj("user_id", String.valueOf(u.userId), "nick_name", u.nickName == null || u.nickName.isEmpty() ? u.phone : u.nickName,
                    "head_url", server.abs(u.headUrl), "total", items.size(), "exh_name", String.join(",", names),
                    "img_url", String.join(",", imgs)));
        }
        return ok(rows(out, ids.size()));
    }

    // ------------------------------------------------------------------ study materials

    private boolean collected(int id, long uid) {
        for (Store.MaterialCollect c : s.materialCollects) if (c.id == id && c.userId == uid) return true;
        return false;
    }

    private Object materialRows(java.util.function.Predicate<Material> p, Req r) {
        List<Material> all = new ArrayList<>();
        for (int i = s.materials.size() - 1; i >= 0; i--) if (p.test(s.materials.get(i))) all.add(s.materials.get(i));
        List<Object> out = new ArrayList<>();
        for (Material m : page(all, r.num("page", 1), r.num("rows", 10)))
            out.add(obj("id", m.id, "type", m.type, "cw_name", m.cw_name, "visit_sum", m.visit_sum, "cw_desc", nz(m.cw_desc),
                    "cw_size", nz(m.cw_size), "cw_author", nz(m.cw_author), "created_at", m.created_at,
                    "img_thumbnail", server.abs(m.img_thumbnail), "file_url", server.abs(m.file_url)));
        return ok(rows(out, all.size()));
    }

    private Material material(Req r) {
        Material m = s.material(r.num("id", 0));
        if (m == null) throw new Fail(404, "no such material");
        return m;
    }

    private Object materialInfo(Req r) {
        Material m = material(r);
        long uid = r.lng("userId", 0);
        m.visit_sum++;
        List<Object> status = new ArrayList<>();
        if (collected(m.id, uid)) status.add(obj("user_id", uid, "material_id", m.id));
        return ok(obj("info", obj("id", m.id, "type", m.type, "cw_name", m.cw_name, "file_url", server.abs(m.file_url),
                "visit_sum", m.visit_sum), "status", status));
    }

    private Object materialCollect(Req r, boolean on) {
        Material m = material(r);
        Account a = user(r);
        s.materialCollects.removeIf(c -> c.id == m.id && c.userId == a.userId);
        if (on) {
            Store.MaterialCollect c = new Store.MaterialCollect();
            c.id = m.id;
            c.userId = a.userId;
            s.materialCollects.add(c);
        }
        return obj("code", 200);
    }
}
