/*
 * Plain data holder: five private fields, each with a getter and setter, with no checks or other
 * logic, so the getters return exactly what was last stored.
 */
package tsou.com.equipmentonline.weichat.bean;

/**
 * 根据环信ID查到的用户信息
 */
public class NewFriend {
    /**
     * A primitive, so it reads 0 until set, while the four String fields read null.
     */
    private long userId;
    private String hximId;
    private String nickName;
    private String headUrl;
    private String phone;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHximId() {
        return hximId;
    }

    public void setHximId(String hximId) {
        this.hximId = hximId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
