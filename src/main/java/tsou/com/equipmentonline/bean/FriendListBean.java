package tsou.com.equipmentonline.bean;

import tsou.com.equipmentonline.utils.PinYinUtil;

/**
 * A friend (or the user's own row): element of the login reply's friendList and of the add-friend
 * reply, and the greenDAO entity of table FRIEND_LIST_BEAN. isFriend is 0 for the user's own row,
 * 10 for a friend and 20 for someone who is not (yet) a friend.
 */
public class FriendListBean implements Comparable<FriendListBean> {

    private Long id;
    private String headUrl;
    private long userId;
    private String phone;
    private String nickName;
    private int isFriend;
    private String hximId;

    /**
     * Sort key for the contact list, filled only by the nickname constructor; not persisted.
     */
    public String pinyin;

    public FriendListBean() {
    }

    public FriendListBean(String nickName) {
        this.nickName = nickName;
        this.pinyin = PinYinUtil.getPinYin(nickName);
    }

    @Override
    public int compareTo(FriendListBean another) {
        return pinyin.compareTo(another.pinyin);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getHximId() {
        return hximId;
    }

    public void setHximId(String hximId) {
        this.hximId = hximId;
    }
}
