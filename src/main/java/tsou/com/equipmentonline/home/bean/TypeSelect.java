/*
 * Holds a category id and name and can travel between screens inside an Intent or Bundle through
 * Parcelable. writeToParcel and the Parcel constructor must agree on field order.
 */
package tsou.com.equipmentonline.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类（模块）实体
 */

public class TypeSelect implements Parcelable {

    private long typeId;
    private String typeName;

    public TypeSelect() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the long first and then the string.
     * Changing one order without the other would give wrong values.
     */
    protected TypeSelect(Parcel in) {
        typeId = in.readLong();
        typeName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<TypeSelect> CREATOR = new Creator<TypeSelect>() {
        @Override
        public TypeSelect createFromParcel(Parcel in) {
            return new TypeSelect(in);
        }

        @Override
        public TypeSelect[] newArray(int size) {
            return new TypeSelect[size];
        }
    };

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeString(typeName);
    }
}
