/*
 * Carries the details of one purchased piece of equipment between screens as a Parcelable. The
 * Parcel constructor reads one long and then ten strings in exactly the order writeToParcel writes
 * them. Dates stay strings and are never parsed here, and picUrl stays a single string until a
 * caller splits it.
 */
package tsou.com.equipmentonline.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已购设备详情实体. Dates are "yyyy-MM-dd"; picUrl holds the picture URLs joined by commas.
 */
public class ModifyEquipment implements Parcelable {

    private long id;
    private String name;
    private String model;
    private String buyTime;
    private String manufacturer;
    private String maintainBegTime;
    private String maintainEndTime;
    private String importantMaintain;
    private String phone;
    private String orderMaintainTime;
    private String picUrl;

    /**
     * The no-argument constructor leaves id at 0 and every string null.
     */
    public ModifyEquipment() {
    }

    /**
     * The order must mirror writeToParcel: id first as a long, then the ten strings from name to
     * picUrl. Reading one field out of place would shift every later value into the wrong field.
     */
    protected ModifyEquipment(Parcel in) {
        id = in.readLong();
        name = in.readString();
        model = in.readString();
        buyTime = in.readString();
        manufacturer = in.readString();
        maintainBegTime = in.readString();
        maintainEndTime = in.readString();
        importantMaintain = in.readString();
        phone = in.readString();
        orderMaintainTime = in.readString();
        picUrl = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the object when it is read back from a Parcel, for
     * example from an Intent extra.
     */
    public static final Creator<ModifyEquipment> CREATOR = new Creator<ModifyEquipment>() {
        @Override
        public ModifyEquipment createFromParcel(Parcel in) {
            return new ModifyEquipment(in);
        }

        @Override
        public ModifyEquipment[] newArray(int size) {
            return new ModifyEquipment[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMaintainBegTime() {
        return maintainBegTime;
    }

    public String getMaintainEndTime() {
        return maintainEndTime;
    }

    public String getImportantMaintain() {
        return importantMaintain;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrderMaintainTime() {
        return orderMaintainTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the protected constructor reads
        // back. Any field added or moved must change both places at the same position.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(buyTime);
        dest.writeString(manufacturer);
        dest.writeString(maintainBegTime);
        dest.writeString(maintainEndTime);
        dest.writeString(importantMaintain);
        dest.writeString(phone);
        dest.writeString(orderMaintainTime);
        dest.writeString(picUrl);
    }
}
