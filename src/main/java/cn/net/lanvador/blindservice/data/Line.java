/*
 * Carries one bus line direction between screens as a Parcelable and, through Cupboard, as a table
 * row. Fields are written to and read from the parcel in one fixed order, so the write list and
 * the read list must change together.
 */
package cn.net.lanvador.blindservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import nl.qbusict.cupboard.annotation.Column;

/**
 * A bus line in one direction. Favourite lines are stored as rows of this class through Cupboard:
 * _id is the row id and createTime the moment the line was made a favourite (0 when it is none).
 */
public class Line implements Parcelable {

    /**
     * Boxed Long so that a line not yet stored has a null id; writeValue and readValue keep that
     * null across a parcel.
     */
    private Long _id;
    /**
     * Stored under the column name line_id rather than the field name, once Cupboard uses
     * annotations.
     */
    @Column("line_id")
    String lineId;
    String lineName;
    int direction;
    String start;
    String end;
    /**
     * A LineType value.
     */
    int loopLine;
    long createTime;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getStart() {
        return start;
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

    public int getLoopLine() {
        return loopLine;
    }

    public void setLoopLine(int loopLine) {
        this.loopLine = loopLine;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Shows only id, name and direction; start, end, loop type and times are left out.
        return "Line{" + "lineId='" + lineId + '\'' + ", lineName='" + lineName + '\'' + ", direction=" + direction + '}';
    }

    public Line() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field: swapping start and end
        // here alone would swap them on every Line that crosses a parcel.
        dest.writeValue(this._id);
        dest.writeString(this.lineId);
        dest.writeString(this.lineName);
        dest.writeInt(this.direction);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeInt(this.loopLine);
        dest.writeLong(this.createTime);
    }

    protected Line(Parcel in) {
        // readValue with Long's class loader gives back the boxed value or null, mirroring
        // writeValue above.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.lineId = in.readString();
        this.lineName = in.readString();
        this.direction = in.readInt();
        this.start = in.readString();
        this.end = in.readString();
        this.loopLine = in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * Android rebuilds Line objects and arrays from parcels through this static field.
     */
    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel source) {
            return new Line(source);
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };
}
