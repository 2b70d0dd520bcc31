/*
 * Carries one past subscription between screens as a Parcelable. The five strings are written and
 * read back in one fixed order, orderTime first and end last. Every field has a getter except
 * start, which only has a setter and travels in the parcel.
 */
package cn.net.lanvador.blindservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One past subscription: when it was made, at which stop, for which line and direction.
 */
public class SubscribeInfo implements Parcelable {

    /**
     * Kept as a string, not parsed into a time.
     */
    private String orderTime;
    private String siteName;
    private String lineName;
    private String start;
    private String end;

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public SubscribeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without the reads below would put each string into the wrong
        // field, for example a stop name into lineName.
        dest.writeString(this.orderTime);
        dest.writeString(this.siteName);
        dest.writeString(this.lineName);
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    /**
     * Reads follow the writes one for one; a null written by writeString comes back as null.
     */
    protected SubscribeInfo(Parcel in) {
        this.orderTime = in.readString();
        this.siteName = in.readString();
        this.lineName = in.readString();
        this.start = in.readString();
        this.end = in.readString();
    }

    public static final Creator<SubscribeInfo> CREATOR = new Creator<SubscribeInfo>() {
        @Override
        public SubscribeInfo createFromParcel(Parcel source) {
            return new SubscribeInfo(source);
        }

        @Override
        public SubscribeInfo[] newArray(int size) {
            return new SubscribeInfo[size];
        }
    };
}
