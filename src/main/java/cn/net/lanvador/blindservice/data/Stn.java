/*
 * Holds the state of a bus relative to a site as an int near, plus a message and a Bus. Zero and
 * the negative constants mark special states, and the has and is methods test for them by
 * equality; this class names no other values of near. Parcel support covers only near:
 * writeToParcel writes that one int and the protected constructor reads it back, so message and
 * bus come out of a parcel as null.
 */
package cn.net.lanvador.blindservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Stn implements Parcelable {

    public static final int ARRIVAL = -1;
    public static final int APPROACHING = 0;
    public static final int ARRIVAL_DESTINATION = -3;
    public static final int PAST = -2;
    public static final int ERROR = -9;
    /**
     * NO_BUS has the same value as PAST, -2, so hasNoBus and hasPast return true for the same
     * near, and near alone can't tell the two states apart.
     */
    public static final int NO_BUS = -2;
    public static final int NO_DEST = -4;

    int near;
    String message;
    Bus bus;

    public int getNear() {
        return near;
    }

    public void setNear(int near) {
        this.near = near;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public Bus getBus() {
        return bus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean hasNoBus() {
        return near == NO_BUS;
    }
    public boolean hasPast() {
        return near == PAST;
    }

    public boolean hasNoDest() {
        return near == NO_DEST;
    }

    public boolean hasArrivalDestination() {
        return near == ARRIVAL_DESTINATION;
    }

    public boolean isApproaching() {
        return near == APPROACHING;
    }

    public boolean isArrival() {
        return near == ARRIVAL;
    }

    public boolean isError() {
        return near == ERROR;
    }

    @Override public String toString() {
        return "Stn{" + "near=" + near + "message=" + message + '}';
    }

    public Stn() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.near);
    }

    protected Stn(Parcel in) {
        this.near = in.readInt();
    }

    public static final Parcelable.Creator<Stn> CREATOR = new Parcelable.Creator<Stn>() {
        @Override public Stn createFromParcel(Parcel source) {
            return new Stn(source);
        }

        @Override public Stn[] newArray(int size) {
            return new Stn[size];
        }
    };
}
