package tsou.com.equipmentonline.bean;

/**
 * greenDAO entity of table MESSAGE_NUM_BEAN: one row per chat account (IM id).
 */
public class MessageNumBean {

    private Long id;
    private String hximId;

    public MessageNumBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHximId() {
        return hximId;
    }

    public void setHximId(String hximId) {
        this.hximId = hximId;
    }
}
