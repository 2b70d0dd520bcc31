/*
 * Holds one bus as two strings, a number and a minor id, which Gson fills from the JSON keys busNo
 * and busMinor. It is Parcelable so a Bus can pass between Android components: writeToParcel
 * writes both strings, and the protected constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package cn.net.lanvador.blindservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Bus implements Parcelable{

    @SerializedName("busNo")
    String busNo;
    @SerializedName("busMinor")
    String busMinor;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getBusMinor() {
        return busMinor;
    }

    public void setBusMinor(String busMinor) {
        this.busMinor = busMinor;
    }

    @Override
    public String toString() {
        return "Bus{" +
                "busNo='" + busNo + '\'' +
                ", busMinor=" + busMinor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bus() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busNo);
        dest.writeString(this.busMinor);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping either side would
     * swap busNo and busMinor.
     */
    protected Bus(Parcel in) {
        this.busNo = in.readString();
        this.busMinor = in.readString();
    }

    public static final Creator<Bus> CREATOR = new Creator<Bus>() {
        @Override
        public Bus createFromParcel(Parcel source) {
            return new Bus(source);
        }

        @Override
        public Bus[] newArray(int size) {
            return new Bus[size];
        }
    };
}
