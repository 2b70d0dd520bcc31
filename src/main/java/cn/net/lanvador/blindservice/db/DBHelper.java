/*
 * Stores and reads the user's favourite lines in a local SQLite database through Cupboard. Each
 * call opens a readable or writable database from AppDbHelper, and Line objects are persisted
 * directly as rows.
 */
package cn.net.lanvador.blindservice.db;

import android.content.Context;

import cn.net.lanvador.blindservice.data.Line;

import java.util.List;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 *
 * 收藏线路数据表
 */
public class DBHelper {

    private Context mContext;
    private AppDbHelper mAppDbHelper;

    public DBHelper(Context context) {
        mContext = context;
        mAppDbHelper = new AppDbHelper(mContext);
    }

    public Line queryPrefer(Line line) {
        // Looks a line up by its line_id column and returns the first match, or null if none is
        // stored. Only the argument's line id is used.
        return cupboard().withDatabase(mAppDbHelper.getReadableDatabase()).query(Line.class).withSelection("line_id=?", line.getLineId()).get();
    }

    public long addPrefer(Line line) {
        // The creation time is stamped on the object before put. Cupboard inserts when _id is null
        // and updates that row otherwise, and the row id is returned.
        line.setCreateTime(System.currentTimeMillis());
        return cupboard().withDatabase(mAppDbHelper.getWritableDatabase()).put(line);
    }

    public boolean deletePrefer(Line line) {
        // Cupboard deletes by the entity's _id, so the Line must come from the database, for
        // example from queryPrefer, and not only carry a matching line id.
        return cupboard().withDatabase(mAppDbHelper.getWritableDatabase()).delete(line);
    }

    public List<Line> getAllPrefer() {
        // Returns every stored line in the order the database gives, with no sorting by creation
        // time.
        return cupboard().withDatabase(mAppDbHelper.getReadableDatabase()).query(Line.class).list();
    }
}
