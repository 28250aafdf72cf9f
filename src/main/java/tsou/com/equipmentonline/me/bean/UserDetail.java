/*
 * Holds the signed-in user's own profile as a read-only bean: every field has a getter and none
 * has a setter, so values are only read out.
 */
package tsou.com.equipmentonline.me.bean;

/**
 * 我的详情: the signed-in user's own profile. Its values are copied into the local UserInfo, so
 * the types follow UserInfo's columns.
 */
public class UserDetail {

    /**
     * Shop address.
     */
    private String bainiao;
    private String policeNumber;
    private int auditStatus;
    private String city;
    private String coin;
    private String email;
    private String facePhoto;
    private String headUrl;
    private String identityNumber;
    private String level;
    /**
     * The only float here; level and coin are strings, so arithmetic on them needs parsing first,
     * while this can be used as a number directly.
     */
    private float levelPercentage;
    private String name;
    private String nickName;
    private String otherPhoto;
    private String phone;
    private String qq;
    /**
     * sex and auditStatus are ints that default to 0 when the reply leaves them out, which cannot
     * be told apart from a sent 0.
     */
    private int sex;
    private String sign;
    /**
     * 10 means signed in today.
     */
    private int isSignin;

    public String getBainiao() {
        return bainiao;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getCity() {
        return city;
    }

    public String getCoin() {
        return coin;
    }

    public String getEmail() {
        return email;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getLevel() {
        return level;
    }

    public float getLevelPercentage() {
        return levelPercentage;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOtherPhoto() {
        return otherPhoto;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public int getIsSignin() {
        return isSignin;
    }
}
