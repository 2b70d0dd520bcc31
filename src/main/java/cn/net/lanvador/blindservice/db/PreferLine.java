/*
 * A deprecated Line subclass that carries its own Cupboard "_id" and "createTime" columns and
 * overrides the matching accessors to use them.
 */
package cn.net.lanvador.blindservice.db;

import cn.net.lanvador.blindservice.data.Line;

import nl.qbusict.cupboard.annotation.Column;

@Deprecated
public class PreferLine extends Line {

    public PreferLine() {}

    /**
     * Copies only the line id, so every other Line field stays at its default.
     */
    public PreferLine(Line line) {
        setLineId(line.getLineId());
    }

    @Column("_id")
    private Long _id;

    @Column("createTime")

    private long createTime;

    @Override
    public Long get_id() {
        return _id;
    }

    @Override
    public void set_id(Long id) {
        this._id = id;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
