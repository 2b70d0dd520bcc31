/*
 * Carries one bus stop between screens as a Parcelable. Id, name and beacon minor travel in the
 * parcel while location stays behind, so a Site rebuilt from a parcel has a null location.
 */
package cn.net.lanvador.blindservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus stop; siteMinor is the minor of the beacon that stands at it.
 */
public class Site implements Parcelable {

    String siteId;
    String siteName;
    String siteMinor;
    /**
     * No getter here; in this class only setLocation writes it.
     */
    Location location;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteMinor() {
        return siteMinor;
    }

    public void setSiteMinor(String siteMinor) {
        this.siteMinor = siteMinor;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "Site{" + "siteId='" + siteId + '\'' + ", siteName='" + siteName + '\'' + ", siteMinor=" + siteMinor + '}';
    }

    public Site() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The location is not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in this order; the Parcel constructor reads them back in the same order,
        // and each null comes back as null.
        dest.writeString(this.siteId);
        dest.writeString(this.siteName);
        dest.writeString(this.siteMinor);
    }

    /**
     * location is not read, matching writeToParcel, so it stays null.
     */
    protected Site(Parcel in) {
        this.siteId = in.readString();
        this.siteName = in.readString();
        this.siteMinor = in.readString();
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel source) {
            return new Site(source);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
