/*
 * Stand-in for the app's old API server: the "equiponlineframework/..." paths of net/HomeService, MyService,
 * WeiChatService and RecomService. Each method returns the envelope's data (never null) or throws ApiServer.Fail,
 * which ApiServer turns into {status 0, showMessage}. Replies are computed from the Store.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Part;
import stub.server.ApiServer.Req;
import stub.server.Store.Account;
import stub.server.Store.Answer;
import stub.server.Store.Article;
import stub.server.Store.Bought;
import stub.server.Store.Comment;
import stub.server.Store.Company;
import stub.server.Store.Equip;
import stub.server.Store.Forum;
import stub.server.Store.Media;
import stub.server.Store.Study;

import static stub.server.ApiServer.nz;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.page;

class OldApi {

    // sourceType of comments and actions
    static final int EQUIP = 10, USER = 20, COMPANY = 30, FORUM = 40, STUDY = 50, INFORMATION = 70;
    // actionType
    static final int COLLECT = 10, FOLLOW = 20, RECOMMEND = 30;

    private final ApiServer server;
    private final Store s;
    private long lastLogin;

    OldApi(ApiServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    Object handle(String path, Req r) {
        switch (path) {
            // ---- account
            case "userapp/login.do": return login(r);
            case "user/app/queryLastLoginTime.app": { Account me = need(r); return obj("time", me.loginTime, "authStatus", me.authStatus); }
            case "userapp/getRegistRegCode.do": return regCode(r, "regist");
            case "userapp/getPasswordRegCode.do": return regCode(r, "password");
            case "userapp/sendRegCode.do": return regCode(r, "phone");
            case "userapp/regist.do": return regist(r);
            case "userapp/backePassword.do": return backPassword(r);
            case "userapp/updatePassWord.app": return updatePassword(r);
            case "userapp/updatePhone.app": return updatePhone(r);
            case "userapp/updateUser.app": return updateUser(r);
            case "user/app/getUserDetailByMyself.app": return myDetail(need(r));
            case "action/app/addSignIn.app": return signIn(r);
            case "feedback/app/save.app": return feedback(r);
            case "fileoss/uploadFile.do": return upload(r);
            // ---- lists and details
            case "information/app/getInformationPageList.do": return informationList(r);
            case "everycategory/app/getEveryCategotyList.do": return categories(r);
            case "equip/app/getEquipList.do": return equipList(r);
            case "equip/app/getEquipDetail.do": return equipDetail(r);
            case "unity/app/getUnityDetail.do": return unityDetail(r);
            case "study/app/getStudyList.do": return studyList(r);
            case "study/app/addStudy.app": return addStudy(r);
            case "forum/app/getForumList.do": return forumList(r);
            case "forum/app/addForum.app": return addForum(r);
            case "product/app/getProductPageList.do": return companyList(r);
            case "product/app/getProductDetail.do": return companyDetail(r);
            case "product/app/getEquipInProductPageList.do": return companyEquipment(r);
            case "disport/app/getDisportPageList.do": return entertainments(r);
            case "homesearch/app/getHomeSearchResult.do": return search(r);
            case "recommend/app/getRecommendList.do": return recommend(r);
            // ---- comments and actions
            case "evaluate/app/addEvaluate.app": return addComment(r);
            case "evaluate/app/addAnswer.app": return addAnswer(r);
            case "action/app/addAction.app": return addAction(r);
            // ---- users, friends, chat
            case "user/app/getUserList.do": return userList(r);
            case "user/app/getUserDetailByOther.do": return userDetail(r);
            case "user/app/getOtherUserSourcePageList.do": return userSources(r);
            case "user/app/getMySourcePageList.app": return mySources(r);
            case "user/app/getUserInfoByHx.app": return usersByHx(r);
            case "action/app/addFriend.app": return addFriend(r);
            case "action/app/removeFriend.app": return removeFriend(r);
            case "action/app/addTempChat.app": return tempChat(r);
            // ---- bought equipment
            case "user/app/addBuyEquip.app": return saveBought(r, null);
            case "user/app/queryBuyEquipListPager.app": return boughtList(r);
            case "user/app/queryBuyEquipDetail.app": return boughtBean(myBought(r));
            case "user/app/updateBuyEquip.app": return saveBought(r, myBought(r));
            case "user/app/deleteBuyEquip.app": { Bought b = myBought(r); s.bought.remove(b); return ""; }
            default: throw new Fail("no such path: equiponlineframework/" + path);
        }
    }

    // ------------------------------------------------------------------ helpers

    private Account me(Req r) {
        return s.userByTicket(r.ticket);
    }

    private Account need(Req r) {
        Account a = me(r);
        if (a == null) throw new Fail("登录已失效，请重新登录");
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean contains(String text, String part) {
        return blank(part) || (text != null && text.contains(part.trim()));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    private int pageNo(Req r) {
        return r.num("currentPage", 1);
    }

    private int pageSize(Req r) {
        return r.num("pageSize", 10);
    }

    private int flag(boolean on) {
        return on ? 10 : 20;
    }

    private long uid(Account a) {
        return a == null ? -1 : a.userId;
    }

    /** The viewer's identity (1 = restricted), sent in user rows as the app reads it. */
    private int identity(Account viewer) {
        return viewer == null ? 1 : viewer.identity;
    }

    private String displayName(Account a) {
        if (a == null) return "";
        return blank(a.nickName) ? a.phone : a.nickName;
    }

    /** HTML with server-relative sources made absolute. */
    private String html(String h) {
        return nz(h).replace("src=\"files/", "src=\"" + server.url() + "files/");
    }

    private List<String> absAll(List<String> urls) {
        List<String> out = new ArrayList<>();
        for (String u : urls) out.add(server.abs(u));
        return out;
    }

    private String absCsv(String csv) {
        if (blank(csv)) return "";
        List<String> out = new ArrayList<>();
        for (String u : csv.split(",")) if (!blank(u)) out.add(server.abs(u.trim()));
        return String.join(",", out);
    }

    private static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        if (v != null) for (String u : v.split(",")) if (!u.trim().isEmpty()) out.add(u.trim());
        return out;
    }

    // ------------------------------------------------------------------ account

    private Object login(Req r) {
        Account a = s.userByPhone(r.str("userName"));
        if (a == null) throw new Fail("用户不存在");
        if (!a.passWord.equals(r.str("passWord"))) throw new Fail("密码错误");
        String ticket = UUID.randomUUID().toString().replace("-", "");
        s.tickets.put(ticket, a.userId);
        lastLogin = Math.max(lastLogin + 1, System.currentTimeMillis());
        a.loginTime = String.valueOf(lastLogin);
        Map<String, Object> m = profile(a);
        m.put("ticket", ticket);
        m.put("loginTime", a.loginTime);
        m.put("hximId", a.hximId);
        m.put("hxpassWord", a.hxpassWord);
        m.put("userType", a.userType);
        List<Object> friends = new ArrayList<>();
        for (Account f : s.friendsOf(a.userId)) friends.add(friendBean(f, a));
        m.put("friendList", friends);
        m.put("aboutUsContext", nz(s.texts.get("aboutUsContext")));
        m.put("helpContext", nz(s.texts.get("helpContext")));
        m.put("submitContext", nz(s.texts.get("submitContext")));
        m.put("version", nz(s.texts.get("version")));
        return m;
    }

    /** The profile fields shared by the login reply (bean.UserInfo) and me.bean.UserDetail. */
    private Map<String, Object> profile(Account a) {
        return obj("userId", a.userId, "authStatus", a.authStatus, "nickName", nz(a.nickName), "phone", a.phone,
                "headUrl", server.abs(a.headUrl), "sex", a.sex, "city", nz(a.city), "email", nz(a.email), "qq", nz(a.qq),
                "sign", nz(a.sign), "level", nz(a.level), "levelPercentage", a.levelPercentage, "coin", String.valueOf(a.coin),
                "isSignin", a.isSignin, "identity", a.identity, "name", nz(a.name), "identityNumber", nz(a.identityNumber),
                "facePhoto", server.abs(a.facePhoto), "otherPhoto", server.abs(a.otherPhoto));
    }

    private Object myDetail(Account a) {
        Map<String, Object> m = profile(a);
        m.put("auditStatus", a.authStatus);
        m.put("bainiao", nz(a.bainiao));
        m.put("policeNumber", nz(a.policeNumber));
        return m;
    }

    private Object regCode(Req r, String kind) {
        if (blank(r.str("userName"))) throw new Fail("手机号不能为空");
        s.codeRequests.add(kind + ":" + r.str("userName"));
        return "";
    }

    private Object regist(Req r) {
        String phone = r.str("userName");
        if (blank(phone)) throw new Fail("手机号不能为空");
        if (blank(r.str("regCode"))) throw new Fail("验证码不能为空");
        if (blank(r.str("passWord"))) throw new Fail("密码不能为空");
        if (s.userByPhone(phone) != null) throw new Fail("该手机号已注册");
        Account a = new Account();
        a.userId = s.nextId();
        a.phone = phone;
        a.passWord = r.str("passWord");
        a.nickName = "";
        a.level = "LV1";
        a.identity = 1;
        a.userType = 1;
        a.authStatus = 10;
        a.isSignin = 20;
        a.hximId = "u" + phone;
        a.hxpassWord = "hx" + a.userId;
        s.users.add(a);
        return "";
    }

    private Object backPassword(Req r) {
        Account a = s.userByPhone(r.str("userName"));
        if (a == null) throw new Fail("用户不存在");
        if (blank(r.str("regCode"))) throw new Fail("验证码不能为空");
        if (blank(r.str("passWord"))) throw new Fail("密码不能为空");
        a.passWord = r.str("passWord");
        return "";
    }

    private Object updatePassword(Req r) {
        Account a = need(r);
        if (!a.passWord.equals(r.str("passWord"))) throw new Fail("原密码错误");
        if (blank(r.str("newPassWord"))) throw new Fail("新密码不能为空");
        a.passWord = r.str("newPassWord");
        return "";
    }

    private Object updatePhone(Req r) {
        Account a = need(r);
        String phone = r.str("newPhone");
        if (blank(phone)) throw new Fail("手机号不能为空");
        if (blank(r.str("regCode"))) throw new Fail("验证码不能为空");
        Account other = s.userByPhone(phone);
        if (other != null && other != a) throw new Fail("该手机号已注册");
        a.phone = phone;
        return "";
    }

    private Object updateUser(Req r) {
        Account a = need(r);
        if (r.params.containsKey("sign")) a.sign = r.str("sign");
        if (r.params.containsKey("email")) a.email = r.str("email");
        if (r.params.containsKey("qq")) a.qq = r.str("qq");
        if (r.params.containsKey("city")) a.city = r.str("city");
        if (r.params.containsKey("nickName")) a.nickName = r.str("nickName");
        if (r.has("headUrl")) a.headUrl = r.str("headUrl");
        if (r.has("sex")) a.sex = r.num("sex", a.sex);
        boolean realName = false;
        if (r.params.containsKey("name")) { a.name = r.str("name"); realName = true; }
        if (r.params.containsKey("identityNumber")) { a.identityNumber = r.str("identityNumber"); realName = true; }
        if (r.params.containsKey("facePhoto")) { a.facePhoto = r.str("facePhoto"); realName = true; }
        if (r.params.containsKey("otherPhoto")) { a.otherPhoto = r.str("otherPhoto"); realName = true; }
        if (realName && a.authStatus != 10) a.authStatus = 30; // submitted: waiting for review
        if (r.num("type", 0) == 10 && r.params.containsKey("displayUrl")) a.displayUrl = csv(r.str("displayUrl"));
        return "";
    }

    private Object signIn(Req r) {
        Account a = need(r);
        if (a.isSignin == 10) throw new Fail("今日已签到");
        a.isSignin = 10;
        a.coin += 5;
        return "签到成功";
    }

    private Object feedback(Req r) {
        Account a = need(r);
        if (blank(r.str("feedbackContent"))) throw new Fail("请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.userId = a.userId;
        f.feedbackContent = r.str("feedbackContent");
        f.systemDetail = r.str("systemDetail");
        f.time = now();
        s.feedbacks.add(f);
        return "";
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) throw new Fail("请选择文件");
        List<String> urls = new ArrayList<>();
        for (Part p : r.files) {
            String name = nz(p.filename).replaceAll("[^A-Za-z0-9._-]", "_");
            urls.add(server.saveFile(s.nextId() + "_" + (name.isEmpty() ? "file" : name), p.data));
        }
        return urls.toArray(new String[0]);
    }

    // ------------------------------------------------------------------ information, study, categories

    private Map<String, Object> articleBean(Article a) {
        return obj("informationId", a.informationId, "typeId", a.typeId, "title", a.title, "headUrl", server.abs(a.headUrl),
                "origin", nz(a.origin), "createTime", nz(a.createTime),
                "evaluateTotal", s.evaluateTotal(INFORMATION, a.informationId),
                "collectionTotal", s.countActions(COLLECT, INFORMATION, a.informationId));
    }

    private Object informationList(Req r) {
        long typeId = r.lng("typeId", 0);
        List<Object> out = new ArrayList<>();
        for (Article a : page(newestFirst(filter(s.articles, a -> typeId == 0 || a.typeId == typeId)), pageNo(r), pageSize(r)))
            out.add(articleBean(a));
        return out;
    }

    private Object categories(Req r) {
        int type = r.num("categoryType", 0);
        List<Object> out = new ArrayList<>();
        for (Store.Category c : s.categories) if (c.categoryType == type) out.add(obj("typeId", c.typeId, "typeName", c.typeName));
        return out;
    }

    private Map<String, Object> studyBean(Study st) {
        Account author = s.user(st.userId);
        return obj("studyId", st.studyId, "publishType", st.publishType, "title", st.title, "headUrl", server.abs(st.headUrl),
                "createTime", nz(st.createTime), "readTotal", st.readTotal, "content", nz(st.content),
                "userId", st.userId, "userHeadUrl", author == null ? "" : server.abs(author.headUrl),
                "nickName", author == null ? "官方发布" : displayName(author), "level", author == null ? "" : nz(author.level),
                "evaluateTotal", s.evaluateTotal(STUDY, st.studyId));
    }

    private Object studyList(Req r) {
        int type = r.num("publishType", 0);
        List<Object> out = new ArrayList<>();
        for (Study st : page(newestFirst(filter(s.studies, x -> type == 0 || x.publishType == type)), pageNo(r), pageSize(r)))
            out.add(studyBean(st));
        return out;
    }

    private Object addStudy(Req r) {
        Account a = need(r);
        if (blank(r.str("title"))) throw new Fail("请输入标题");
        if (blank(r.str("content"))) throw new Fail("请输入心得内容");
        Study st = new Study();
        st.studyId = s.nextId();
        st.publishType = 20;
        st.userId = a.userId;
        st.title = r.str("title");
        st.content = r.str("content");
        st.headUrl = "";
        st.createTime = now();
        s.studies.add(st);
        return "";
    }

    /** One endpoint for three kinds: whichever of forumId, studyId, informationId carries an id. */
    private Object unityDetail(Req r) {
        Account me = me(r);
        long forumId = r.lng("forumId", 0), studyId = r.lng("studyId", 0), infoId = r.lng("informationId", 0);
        Map<String, Object> m;
        int type;
        long id;
        if (forumId > 0) {
            Forum f = s.forum(forumId);
            if (f == null) throw new Fail("帖子不存在");
            m = forumBean(f, me);
            Account owner = s.user(f.userId);
            m.put("sourceUserId", f.userId);
            m.put("userHeadUrl", owner == null ? "" : server.abs(owner.headUrl));
            m.put("origin", "");
            type = FORUM;
            id = forumId;
        } else if (studyId > 0) {
            Study st = s.study(studyId);
            if (st == null) throw new Fail("内容不存在");
            if (pageNo(r) == 1) st.readTotal++;
            m = studyBean(st);
            m.put("origin", "");
            m.put("isCollection", flag(s.hasAction(uid(me), COLLECT, STUDY, studyId)));
            type = STUDY;
            id = studyId;
        } else {
            Article a = s.article(infoId);
            if (a == null) throw new Fail("资讯不存在");
            m = articleBean(a);
            m.put("content", html(a.content));
            m.put("isCollection", flag(s.hasAction(uid(me), COLLECT, INFORMATION, infoId)));
            type = INFORMATION;
            id = infoId;
        }
        m.put("evaluateList", evaluateList(type, id, r));
        return m;
    }

    // ------------------------------------------------------------------ comments and answers

    private long ownerOf(Comment c) {
        if (c.sourceType == FORUM) {
            Forum f = s.forum(c.sourceId);
            return f == null ? -1 : f.userId;
        }
        if (c.sourceType == STUDY) {
            Study st = s.study(c.sourceId);
            return st == null ? -1 : st.userId;
        }
        return -1;
    }

    private Map<String, Object> answerBean(Comment c, Answer a) {
        // answerId names the user who answered (the app compares it with the post owner's userId);
        // replyId names this answer, so a reply to it is sent back with this value.
        return obj("answerId", a.userId, "replyId", a.answerId, "answerContent", a.content,
                "answerName", displayName(s.user(a.userId)), "hostName", displayName(s.user(a.toUserId)),
                "isHost", flag(a.userId == ownerOf(c)));
    }

    private Map<String, Object> commentBean(Comment c) {
        Account u = s.user(c.userId);
        List<Object> answers = new ArrayList<>();
        for (Answer a : c.answers) answers.add(answerBean(c, a));
        return obj("evaluateId", c.evaluateId, "userId", c.userId, "headUrl", u == null ? "" : server.abs(u.headUrl),
                "nickName", displayName(u), "level", u == null ? "" : nz(u.level), "evaluateContent", c.content,
                "evaluateTime", c.time,
                "isRecommend", flag(c.sourceType == EQUIP && s.hasAction(c.userId, RECOMMEND, EQUIP, c.sourceId)),
                "answerList", answers);
    }

    private List<Object> evaluateList(int sourceType, long sourceId, Req r) {
        List<Object> out = new ArrayList<>();
        for (Comment c : page(s.comments(sourceType, sourceId), pageNo(r), pageSize(r))) out.add(commentBean(c));
        return out;
    }

    private boolean sourceExists(int type, long id) {
        switch (type) {
            case EQUIP: return s.equip(id) != null;
            case FORUM: return s.forum(id) != null;
            case STUDY: return s.study(id) != null;
            case INFORMATION: return s.article(id) != null;
            default: return false;
        }
    }

    private Object addComment(Req r) {
        Account a = need(r);
        String text = r.str("evaluateContent");
        if (blank(text)) throw new Fail("请输入评论内容");
        int type = r.num("sourceType", 0);
        long id = r.lng("sourceId", 0);
        if (!sourceExists(type, id)) throw new Fail("评论的内容不存在");
        Comment c = new Comment();
        c.evaluateId = s.nextId();
        c.sourceType = type;
        c.sourceId = id;
        c.userId = a.userId;
        c.content = text;
        c.time = now();
        s.comments.add(c);
        Map<String, Object> m = commentBean(c);
        m.remove("answerList");
        return m;
    }

    private Object addAnswer(Req r) {
        Account a = need(r);
        if (blank(r.str("answerContent"))) throw new Fail("请输入回复内容");
        Comment c = s.comment(r.lng("evaluateId", 0));
        if (c == null) throw new Fail("评论不存在");
        long replyId = r.lng("replyId", 0);
        long host = c.userId;
        for (Answer x : c.answers) if (x.answerId == replyId) host = x.userId;
        Answer an = new Answer();
        an.answerId = s.nextId();
        an.userId = a.userId;
        an.toUserId = host;
        an.content = r.str("answerContent");
        c.answers.add(an);
        return answerBean(c, an);
    }

    private Object addAction(Req r) {
        Account a = need(r);
        int actionType = r.num("actionType", 0), sourceType = r.num("sourceType", 0);
        long id = r.lng("sourceId", 0);
        if (actionType == 0 || sourceType == 0 || id == 0) throw new Fail("参数错误");
        s.setAction(a.userId, actionType, sourceType, id, r.num("result", 10) == 10);
        return "";
    }

    // ------------------------------------------------------------------ forum

    private List<Object> mediaList(Forum f) {
        List<Object> out = new ArrayList<>();
        for (Media m : f.media) out.add(obj("mediaUrl", server.abs(m.mediaUrl), "firstPicUrl", server.abs(m.firstPicUrl)));
        return out;
    }

    private Map<String, Object> forumBean(Forum f, Account me) {
        Account owner = s.user(f.userId);
        return obj("forumId", f.forumId, "typeId", f.typeId, "userId", f.userId, "headUrl", owner == null ? "" : server.abs(owner.headUrl),
                "nickName", displayName(owner), "level", owner == null ? "" : nz(owner.level), "createTime", f.createTime,
                "title", nz(f.title), "content", nz(f.content), "noteType", f.noteType, "mediaList", mediaList(f),
                "forumType", s.typeName(f.typeId), "evaluateTotal", s.evaluateTotal(FORUM, f.forumId),
                "isFollow", flag(s.hasAction(uid(me), FOLLOW, FORUM, f.forumId)));
    }

    private Object forumList(Req r) {
        Account me = me(r);
        long typeId = r.lng("typeId", 0);
        List<Object> out = new ArrayList<>();
        for (Forum f : page(newestFirst(filter(s.forums, f -> typeId == 0 || f.typeId == typeId)), pageNo(r), pageSize(r)))
            out.add(forumBean(f, me));
        return out;
    }

    private Object addForum(Req r) {
        Account a = need(r);
        Forum f = new Forum();
        f.forumId = s.nextId();
        f.userId = a.userId;
        f.typeId = r.lng("typeId", 0);
        f.title = r.str("title");
        f.content = r.str("content");
        f.noteType = r.num("noteType", 10);
        f.createTime = now();
        if (f.noteType == 20) {
            if (r.has("mediaUrl") || r.has("firstPicUrl")) {
                Media m = new Media();
                m.mediaUrl = r.str("mediaUrl");
                m.firstPicUrl = r.str("firstPicUrl");
                f.media.add(m);
            }
        } else {
            for (String u : csv(r.str("mediaUrl"))) {
                Media m = new Media();
                m.mediaUrl = u;
                m.firstPicUrl = "";
                f.media.add(m);
            }
        }
        s.forums.add(f);
        return "";
    }

    // ------------------------------------------------------------------ equipment and suppliers

    private String cityOf(Equip e) {
        Company c = s.company(e.companyId);
        return c == null ? "" : c.city;
    }

    private Map<String, Object> equipBean(Equip e) {
        Company c = s.company(e.companyId);
        return obj("equipId", e.equipId, "headUrl", server.abs(e.headUrl), "isRecommend", e.recommend, "typeName", s.typeName(e.typeId),
                "equipName", e.equipName, "company", c == null ? "" : c.company, "companyId", e.companyId, "createTime", nz(e.createTime),
                "evaluateTotal", s.evaluateTotal(EQUIP, e.equipId), "collectionTotal", s.countActions(COLLECT, EQUIP, e.equipId));
    }

    private List<Equip> findEquipment(Req r) {
        long typeId = r.lng("typeId", 0);
        String city = r.str("cityName"), text = r.str("searchText");
        return newestFirst(filter(s.equipment, e -> (typeId == 0 || e.typeId == typeId) && contains(cityOf(e), city)
                && (contains(e.equipName, text) || contains(s.typeName(e.typeId), text))));
    }

    private Object equipList(Req r) {
        List<Equip> all = findEquipment(r);
        List<Object> rows = new ArrayList<>();
        for (Equip e : page(all, pageNo(r), pageSize(r))) rows.add(equipBean(e));
        return obj("equipTotal", all.size(), "equipList", rows);
    }

    private Object equipDetail(Req r) {
        Account me = me(r);
        Equip e = s.equip(r.lng("equipId", 0));
        if (e == null) throw new Fail("装备不存在");
        Map<String, Object> m = equipBean(e);
        m.put("isCollection", flag(s.hasAction(uid(me), COLLECT, EQUIP, e.equipId)));
        m.put("isRecommend", flag(s.hasAction(uid(me), RECOMMEND, EQUIP, e.equipId)));
        m.put("recommendTotal", s.countActions(RECOMMEND, EQUIP, e.equipId));
        m.put("equipBiref", html(e.brief));
        m.put("replayList", absAll(e.pictures));
        m.put("specList", e.specs);
        m.put("evaluateList", evaluateList(EQUIP, e.equipId, r));
        return m;
    }

    private Map<String, Object> companyBean(Company c, Account me) {
        return obj("companyId", c.companyId, "headUrl", server.abs(c.headUrl), "company", c.company, "phone", nz(c.phone),
                "isFollow", flag(s.hasAction(uid(me), FOLLOW, COMPANY, c.companyId)));
    }

    private Object companyList(Req r) {
        Account me = me(r);
        String city = r.str("cityName"), text = r.str("searchText");
        List<Company> all = filter(s.companies, c -> contains(c.city, city) && contains(c.company, text));
        List<Object> rows = new ArrayList<>();
        for (Company c : page(all, pageNo(r), pageSize(r))) rows.add(companyBean(c, me));
        return obj("companyTotal", all.size(), "companyList", rows);
    }

    private Object companyDetail(Req r) {
        Company c = s.company(r.lng("companyId", 0));
        if (c == null) throw new Fail("供应商不存在");
        Map<String, Object> m = companyBean(c, me(r));
        m.put("email", nz(c.email));
        m.put("address", nz(c.address));
        m.put("brief", nz(c.brief));
        m.put("dynamic", html(c.dynamic));
        m.put("replayList", absAll(c.pictures));
        return m;
    }

    private Object companyEquipment(Req r) {
        long id = r.lng("companyId", 0);
        List<Object> out = new ArrayList<>();
        for (Equip e : page(newestFirst(filter(s.equipment, e -> e.companyId == id)), pageNo(r), pageSize(r))) out.add(equipBean(e));
        return out;
    }

    private Object entertainments(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Entertainment e : page(s.entertainments, pageNo(r), pageSize(r)))
            out.add(obj("disportId", e.disportId, "title", e.title, "biref", nz(e.biref), "headUrl", server.abs(e.headUrl),
                    "outUrl", server.abs(e.outUrl), "readTotal", e.readTotal, "disportType", nz(e.disportType)));
        return out;
    }

    private Object recommend(Req r) {
        Account me = me(r);
        List<Object> companies = new ArrayList<>();
        List<Company> cs = new ArrayList<>(s.companies);
        cs.sort(Comparator.comparingInt((Company c) -> -s.countActions(FOLLOW, COMPANY, c.companyId)));
        for (Company c : page(cs, 1, 5)) companies.add(companyBean(c, me));
        List<Article> as = newestFirst(s.articles);
        as.sort(Comparator.comparingInt((Article a) -> -s.countActions(COLLECT, INFORMATION, a.informationId)));
        List<Object> infos = new ArrayList<>();
        for (Article a : page(as, 1, 5)) infos.add(articleBean(a));
        return obj("companyList", companies, "infomationList", infos);
    }

    // ------------------------------------------------------------------ users

    private Map<String, Object> userRow(Account u, Account viewer) {
        return obj("userId", u.userId, "hximId", u.hximId, "nickName", nz(u.nickName), "phone", u.phone,
                "headUrl", server.abs(u.headUrl), "identity", identity(viewer), "isFriend", flag(viewer != null && s.isFriend(viewer.userId, u.userId)),
                "city", nz(u.city), "level", nz(u.level), "sign", nz(u.sign));
    }

    private Map<String, Object> friendBean(Account f, Account viewer) {
        return obj("userId", f.userId, "hximId", f.hximId, "nickName", nz(f.nickName), "phone", f.phone,
                "headUrl", server.abs(f.headUrl), "isFriend", flag(viewer != null && s.isFriend(viewer.userId, f.userId)));
    }

    private Object userList(Req r) {
        Account me = me(r);
        long typeId = r.lng("typeId", 0);
        String city = r.str("cityName"), text = r.str("searchText");
        List<Account> all = filter(s.users, u -> (typeId == 0 || u.typeId == typeId) && contains(u.city, city)
                && (contains(u.nickName, text) || contains(u.phone, text)));
        List<Object> rows = new ArrayList<>(), hot = new ArrayList<>();
        for (Account u : page(all, pageNo(r), pageSize(r))) rows.add(userRow(u, me));
        if (pageNo(r) == 1) for (Account u : all) if (u.hot) hot.add(userRow(u, me));
        return obj("userTotal", all.size(), "identity", identity(me), "generalList", rows, "hotUser", hot);
    }

    private List<Object> postRows(List<Forum> posts) {
        List<Object> out = new ArrayList<>();
        for (Forum f : posts)
            out.add(obj("forumId", f.forumId, "noteType", f.noteType, "mediaList", mediaList(f), "title", nz(f.title),
                    "content", nz(f.content), "createTime", f.createTime, "forumType", s.typeName(f.typeId)));
        return out;
    }

    private List<Object> showRows(Account a) {
        List<Object> out = new ArrayList<>();
        for (String u : a.displayUrl) out.add(obj("displayUrl", server.abs(u)));
        return out;
    }

    private Object userDetail(Req r) {
        Account me = me(r);
        Account u = s.user(r.lng("otherUserId", 0));
        if (u == null) throw new Fail("用户不存在");
        Map<String, Object> m = userRow(u, me);
        m.put("email", nz(u.email));
        m.put("isFollow", flag(s.hasAction(uid(me), FOLLOW, USER, u.userId)));
        List<Forum> posts = s.postsOf(u.userId);
        m.put("postTotal", posts.size());
        m.put("postList", postRows(page(posts, 1, 3)));
        m.put("showList", showRows(u));
        m.put("fansTotal", fans(u).size());
        return m;
    }

    private Object userSources(Req r) {
        Account u = s.user(r.lng("userId", 0));
        if (u == null) throw new Fail("用户不存在");
        boolean posts = r.num("type", 10) == 10;
        return obj("postList", posts ? postRows(page(s.postsOf(u.userId), pageNo(r), pageSize(r))) : new ArrayList<>(),
                "showList", posts ? new ArrayList<>() : showRows(u));
    }

    private List<Account> fans(Account a) {
        List<Account> out = new ArrayList<>();
        for (int i = s.actions.size() - 1; i >= 0; i--) {
            Store.Action x = s.actions.get(i);
            if (x.actionType == FOLLOW && x.sourceType == USER && x.sourceId == a.userId && s.user(x.userId) != null)
                out.add(s.user(x.userId));
        }
        return out;
    }

    private Object mySources(Req r) {
        Account me = need(r);
        int type = r.num("type", 10), pg = pageNo(r), size = pageSize(r);
        Map<String, Object> m = obj("postList", new ArrayList<>(), "showList", new ArrayList<>(), "collectionList", new ArrayList<>(),
                "followList", new ArrayList<>(), "fansList", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        switch (type) {
            case 10: {
                List<Forum> posts = s.postsOf(me.userId);
                m.put("postList", postRows(page(posts, pg, size)));
                m.put("myPostTotal", posts.size());
                return m;
            }
            case 20:
                m.put("showList", showRows(me));
                return m;
            case 30: {
                List<Long> ids = s.actedOn(me.userId, COLLECT, INFORMATION);
                for (long id : page(ids, pg, size)) if (s.article(id) != null) rows.add(articleBean(s.article(id)));
                m.put("collectionList", rows);
                m.put("myInformationTotal", ids.size());
                return m;
            }
            case 40: {
                List<Long> ids = s.actedOn(me.userId, COLLECT, EQUIP);
                for (long id : page(ids, pg, size)) if (s.equip(id) != null) rows.add(equipBean(s.equip(id)));
                m.put("collectionList", rows);
                m.put("myEquipTotal", ids.size());
                return m;
            }
            case 50: {
                List<Long> ids = s.actedOn(me.userId, FOLLOW, USER);
                for (long id : page(ids, pg, size)) {
                    Account u = s.user(id);
                    if (u != null) rows.add(obj("userId", u.userId, "hximId", u.hximId, "headUrl", server.abs(u.headUrl),
                            "name", nz(u.nickName), "phone", u.phone, "identity", identity(me)));
                }
                m.put("followList", rows);
                m.put("myUserTotal", ids.size());
                return m;
            }
            case 60: {
                List<Long> ids = s.actedOn(me.userId, FOLLOW, COMPANY);
                for (long id : page(ids, pg, size)) {
                    Company c = s.company(id);
                    if (c != null) rows.add(obj("companyId", c.companyId, "headUrl", server.abs(c.headUrl), "name", c.company,
                            "phone", nz(c.phone)));
                }
                m.put("followList", rows);
                m.put("myCompanyTotal", ids.size());
                return m;
            }
            case 70: {
                List<Account> fans = fans(me);
                for (Account u : page(fans, pg, size)) rows.add(userRow(u, me));
                m.put("fansList", rows);
                m.put("myFansTotal", fans.size());
                return m;
            }
            default:
                throw new Fail("参数错误: type");
        }
    }

    // ------------------------------------------------------------------ search

    private Object search(Req r) {
        Account me = me(r);
        String text = r.str("searchText");
        int type = r.num("type", 10);
        boolean all = type == 10;
        int pg = all ? 1 : pageNo(r), size = all ? 3 : pageSize(r);
        List<Object> users = new ArrayList<>(), companies = new ArrayList<>(), equips = new ArrayList<>(),
                infos = new ArrayList<>(), studies = new ArrayList<>(), posts = new ArrayList<>();
        if (all || type == 20)
            for (Account u : page(filter(s.users, u -> contains(u.nickName, text) || contains(u.phone, text)), pg, size))
                users.add(userRow(u, me));
        if (all || type == 30)
            for (Company c : page(filter(s.companies, c -> contains(c.company, text)), pg, size)) companies.add(companyBean(c, me));
        if (all || type == 40)
            for (Equip e : page(newestFirst(filter(s.equipment, e -> contains(e.equipName, text))), pg, size)) equips.add(equipBean(e));
        if (all || type == 50)
            for (Article a : page(newestFirst(filter(s.articles, a -> contains(a.title, text))), pg, size)) infos.add(articleBean(a));
        if (all || type == 60)
            for (Study st : page(newestFirst(filter(s.studies, x -> contains(x.title, text))), pg, size)) studies.add(studyBean(st));
        if (all || type == 70)
            posts.addAll(postRows(page(newestFirst(filter(s.forums, f -> contains(f.title, text) || contains(f.content, text))), pg, size)));
        return obj("userList", users, "companyList", companies, "equipList", equips, "informationList", infos,
                "studyList", studies, "forumList", posts);
    }

    // ------------------------------------------------------------------ friends and chat

    private Object usersByHx(Req r) {
        Account me = me(r);
        List<Object> out = new ArrayList<>();
        for (String hx : r.all("hximId")) {
            Account u = s.userByHx(hx);
            if (u != null) out.add(friendBean(u, me));
        }
        return out;
    }

    private Account other(Req r, Account me) {
        Account f = s.user(r.lng("friendId", 0));
        if (f == null) throw new Fail("用户不存在");
        if (f == me) throw new Fail("不能添加自己");
        return f;
    }

    private Object addFriend(Req r) {
        Account me = need(r);
        Account f = other(r, me);
        if (!s.isFriend(me.userId, f.userId)) s.friends.add(new long[]{me.userId, f.userId});
        return friendBean(f, me);
    }

    private Object removeFriend(Req r) {
        Account me = need(r);
        Account f = other(r, me);
        s.friends.removeIf(x -> (x[0] == me.userId && x[1] == f.userId) || (x[0] == f.userId && x[1] == me.userId));
        return "";
    }

    private Object tempChat(Req r) {
        Account me = need(r);
        Account f = other(r, me);
        Store.TempChat t = new Store.TempChat();
        t.owerId = me.userId;
        t.friendId = f.userId;
        t.time = now();
        s.tempChats.add(t);
        return friendBean(f, me);
    }

    // ------------------------------------------------------------------ bought equipment

    private Bought myBought(Req r) {
        Account me = need(r);
        long id = r.lng("id", 0);
        for (Bought b : s.bought) if (b.id == id && b.userId == me.userId) return b;
        throw new Fail("装备不存在");
    }

    private Object boughtList(Req r) {
        Account me = need(r);
        List<Object> out = new ArrayList<>();
        for (Bought b : page(newestFirst(filter(s.bought, b -> b.userId == me.userId)), pageNo(r), pageSize(r)))
            out.add(obj("id", b.id, "name", b.name, "manufacturer", nz(b.manufacturer), "model", nz(b.model), "createTime", nz(b.buyTime)));
        return out;
    }

    private Object boughtBean(Bought b) {
        return obj("id", b.id, "name", b.name, "model", nz(b.model), "buyTime", nz(b.buyTime), "manufacturer", nz(b.manufacturer),
                "maintainBegTime", nz(b.maintainBegTime), "maintainEndTime", nz(b.maintainEndTime),
                "importantMaintain", nz(b.importantMaintain), "phone", nz(b.phone), "orderMaintainTime", nz(b.orderMaintainTime),
                "picUrl", absCsv(b.picUrl));
    }

    /** Adds (b == null) or replaces all fields of one bought equipment. */
    private Object saveBought(Req r, Bought b) {
        Account me = need(r);
        if (blank(r.str("name"))) throw new Fail("请输入装备名称");
        if (b == null) {
            b = new Bought();
            b.id = s.nextId();
            b.userId = me.userId;
            s.bought.add(b);
        }
        b.name = r.str("name");
        b.model = r.str("model");
        b.buyTime = r.str("buyTime");
        b.manufacturer = r.str("manufacturer");
        b.maintainBegTime = r.str("maintainBegTime");
        b.maintainEndTime = r.str("maintainEndTime");
        b.importantMaintain = r.str("importantMaintain");
        b.phone = r.str("phone");
        b.orderMaintainTime = r.str("orderMaintainTime");
        b.picUrl = r.str("picUrl");
        return "";
    }
}
