/*
 * Carries a company's contact details, brief, news HTML and carousel picture URLs between screens
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Adding a field means inserting it at the same position in both; otherwise every later
 * field is read from the wrong slot.
 */
package tsou.com.equipmentonline.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公司简介实体: contact details, the brief, the company's news and the pictures of its carousel.
 */
public class CompanyProlie implements Parcelable {

    private String phone;
    private String email;
    private String address;
    private String company;
    private String brief;
    /**
     * The company's news (动态) as HTML.
     */
    private String dynamic;
    private List<String> replayList;

    public CompanyProlie() {
    }

    protected CompanyProlie(Parcel in) {
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        company = in.readString();
        brief = in.readString();
        dynamic = in.readString();
        // createStringArrayList reads what writeStringList wrote, so a null replayList comes back
        // as null, not as an empty list.
        replayList = in.createStringArrayList();
    }

    /**
     * Android uses this CREATOR to rebuild the object from a Parcel, for example when it is read
     * back from an Intent extra.
     */
    public static final Creator<CompanyProlie> CREATOR = new Creator<CompanyProlie>() {
        @Override
        public CompanyProlie createFromParcel(Parcel in) {
            return new CompanyProlie(in);
        }

        @Override
        public CompanyProlie[] newArray(int size) {
            return new CompanyProlie[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getBrief() {
        return brief;
    }

    public String getDynamic() {
        return dynamic;
    }

    public List<String> getReplayList() {
        return replayList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(company);
        dest.writeString(brief);
        dest.writeString(dynamic);
        dest.writeStringList(replayList);
    }
}
