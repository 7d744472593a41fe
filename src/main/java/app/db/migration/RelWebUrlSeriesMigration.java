package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * rel_web_url_series 表多次变更
 */

public class RelWebUrlSeriesMigration {
    /**
     * 在app_id字段未加入之前设计的表
     * @param db 数据库连接
     */
    public static void createRelWebUrlSeriesBase(SQLiteDatabase db) {
        // Running this and createRelWebUrlSeriesWithAppId on one database fails, because both
        // create the same table and index without IF NOT EXISTS.
        db.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,series_id INTEGER DEFAULT 0,web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,service_id INTEGER DEFAULT 0"
                + ")");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si "
            + "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * 含series_secondary_status和app_id字段的表
     * @param db 数据库连接
     */
    public static void createRelWebUrlSeriesWithAppId(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series("
            + "web_url_id INTEGER DEFAULT 0,series_id INTEGER DEFAULT 0,web_order INTEGER DEFAULT 0,"
            + "service_type INTEGER DEFAULT 0,service_id INTEGER DEFAULT 0,series_secondary_status INTEGER DEFAULT 0,"
            + "app_id INTEGER  DEFAULT 1459998459"
            + ")");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si "
            + "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * ALTER TABLE appends these columns at the end, so an upgraded table's column order differs
     * from a fresh one; read columns by name. Existing rows get the fresh-table app_id default.
     */
    public static void addAppIdAndSecondaryStatusColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER  DEFAULT 1459998459");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
