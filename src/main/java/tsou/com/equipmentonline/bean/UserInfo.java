/*
 * Holds the signed-in user's account, profile and app texts, filled from the login reply and
 * stored as one greenDAO row. Only friendList and loginTime lack setters, so they are filled from
 * the reply alone and are null on rows read back from the table. Fields the reply leaves out keep
 * Java defaults: null for text, 0 for numbers.
 */
package tsou.com.equipmentonline.bean;

import java.util.List;

/**
 * The signed-in user: the login reply (Gson, keys = field names) and the greenDAO entity of table
 * USER_INFO. The persisted fields are in UserInfoDao.Properties order; friendList and loginTime
 * come only with the login reply and are not stored.
 */
public class UserInfo {

    /**
     * greenDAO row key; null until the entity is inserted.
     */
    private Long id;
    /**
     * A numeric status code; 0 when the reply omits it.
     */
    private int authStatus;
    private String city;
    /**
     * Kept as text, not as a number.
     */
    private String coin;
    private String email;
    private String headUrl;
    /**
     * Whole-number flag from the server; 0 when absent.
     */
    private int isSignin;
    /**
     * The user's account id in the chat SDK, matching FriendListBean.hximId for the user's own
     * row.
     */
    private String hximId;
    /**
     * Password for the chat account, stored with the rest of the row.
     */
    private String hxpassWord;
    private String level;
    /**
     * Level progress as a float, next to the text level.
     */
    private float levelPercentage;
    private String nickName;
    /**
     * The next three fields carry page texts, not profile data.
     */
    private String aboutUsContext;
    private String helpContext;
    private String submitContext;
    private String phone;
    private String qq;
    /**
     * Numeric code; 0 when absent.
     */
    private int sex;
    private String sign;
    /**
     * Session ticket; the splash check compares the server's login time for it.
     */
    private String ticket;
    /**
     * Primitive long, so a missing id reads as 0, not null.
     */
    private long userId;
    /**
     * Numeric account type; 0 when absent.
     */
    private int userType;
    /**
     * These two fields hold picture references as text.
     */
    private String facePhoto;
    private String otherPhoto;
    private String identityNumber;
    /**
     * Numeric identity code, separate from identityNumber.
     */
    private int identity;
    private String name;
    /**
     * Text version value from the reply.
     */
    private String version;

    /** Not persisted: the friends sent with the login reply. */
    private List<FriendListBean> friendList;
    /** Not persisted: the server's login time, compared later with the splash check. */
    private String loginTime;

    /**
     * Explicit no-argument constructor for the reply parser and the DAO.
     */
    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIsSignin() {
        return isSignin;
    }

    public void setIsSignin(int isSignin) {
        this.isSignin = isSignin;
    }

    public String getHximId() {
        return hximId;
    }

    public void setHximId(String hximId) {
        this.hximId = hximId;
    }

    public String getHxpassWord() {
        return hxpassWord;
    }

    public void setHxpassWord(String hxpassWord) {
        this.hxpassWord = hxpassWord;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public float getLevelPercentage() {
        return levelPercentage;
    }

    public void setLevelPercentage(float levelPercentage) {
        this.levelPercentage = levelPercentage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAboutUsContext() {
        return aboutUsContext;
    }

    public void setAboutUsContext(String aboutUsContext) {
        this.aboutUsContext = aboutUsContext;
    }

    public String getHelpContext() {
        return helpContext;
    }

    public void setHelpContext(String helpContext) {
        this.helpContext = helpContext;
    }

    public String getSubmitContext() {
        return submitContext;
    }

    public void setSubmitContext(String submitContext) {
        this.submitContext = submitContext;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public String getOtherPhoto() {
        return otherPhoto;
    }

    public void setOtherPhoto(String otherPhoto) {
        this.otherPhoto = otherPhoto;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null for users loaded from the table, since the list is not persisted.
     */
    public List<FriendListBean> getFriendList() {
        return friendList;
    }

    /**
     * Null for stored users; only a fresh login reply carries it.
     */
    public String getLoginTime() {
        return loginTime;
    }
}
