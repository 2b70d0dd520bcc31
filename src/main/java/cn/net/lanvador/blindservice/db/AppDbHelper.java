/*
 * Opens blindservice.db at version 1 and has Cupboard create or upgrade its tables. The static
 * block sets up Cupboard once per class load, before any helper exists.
 */
package cn.net.lanvador.blindservice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.lanvador.blindservice.data.Line;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * The app's SQLite database, with one Cupboard table of favourite lines whose columns follow the
 * Column annotations.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "blindservice.db";
    private static final int DATABASE_VERSION = 1;

    static {
        // Must run before register, because register goes to the Cupboard instance set here; with
        // annotations on, Line's lineId maps to the column line_id.
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
        cupboard().register(Line.class);
    }

    public AppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is raised above the version stored in the file; the tables
        // then follow the registered classes.
        cupboard().withDatabase(db).upgradeTables();
    }
}
