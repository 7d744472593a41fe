/*
 * Creates and upgrades the SQLite table series. createSeriesTable builds the full current schema
 * with both indexes, and each ADD method brings an older table up one column group at a time. The
 * page index is a separate method so an upgraded database can build it once series_page_id exists.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * series 表多次变更
 */

public class SeriesMigration {
    /**
     * 含全部字段的表
     * @param db 数据库连接
     */
    public static void createSeriesTable(SQLiteDatabase db) {
        // Already holds every column the ADD methods introduce, so none of them may run on a table
        // made here.
        db.execSQL("CREATE TABLE series("
                + "series_id INTEGER DEFAULT 0,series_app_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT '',"
                + "series_short_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0,"
                + "series_valid_period INTEGER DEFAULT 0,series_intro TEXT DEFAULT '',"
                + "series_page_id INTEGER DEFAULT 0,secondary_status INTEGER DEFAULT 0,"
                + "cover_show_status INTEGER DEFAULT 0"
                + ")");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        // Fresh tables get the page index here. Calling createSeriesPageIndex again later would
        // fail because the index name is taken.
        createSeriesPageIndex(db);
    }

    /**
     * Requires series_page_id to exist, so on an upgraded table run it only after
     * addSeriesIntroAndPageIdColumns.
     */
    public static void createSeriesPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addSeriesValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    public static void addSeriesIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addSeriesShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addSeriesAppIdColumn(SQLiteDatabase db) {
        // Existing rows take the fixed literal as series_app_id, while a fresh table defaults the
        // column to 0.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1459998459");
    }
}
