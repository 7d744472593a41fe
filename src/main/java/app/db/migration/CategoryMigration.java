/*
 * Builds and upgrades the SQLite table category_new. createCategoryTable makes the base shape and
 * createCategoryTableWithCompany makes the full shape; they share the table and index names, so
 * only one may run per database. The two ALTER methods bring a base table up to the full column
 * set. Each may run once, since SQLite fails when a column already exists.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * category_new 表多次变更
 */

public class CategoryMigration {
    /**
     * 基础表
     * @param db 数据库连接
     */
    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");
        // Leading column is category_id, so a lookup can use this index only when it constrains
        // category_id.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or "
                + "ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * 含company机构id字段的表
     * @param db 数据库连接
     */
    public static void createCategoryTableWithCompany(SQLiteDatabase db) {
        // Already holds the cover_pad and cover_phone columns and the company and app columns.
        // Neither ALTER method may run on a table made here.
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,category_company_id INTEGER DEFAULT 0,"
                + "category_company_identifier TEXT DEFAULT '',category_app_id INTEGER DEFAULT 0,"
                + "category_app_identifier TEXT DEFAULT '',category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '',category_cover_pad TEXT DEFAULT '',category_cover_phone TEXT DEFAULT ''"
                + ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or "
                + "ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * 新增pad和phone封面字段
     * @param db 数据库连接
     */
    public static void addCoverPadAndPhoneColumns(SQLiteDatabase db) {
        // Only for a table from createCategoryTable. Existing rows get the empty-string default.
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * 新增app_id和company_id
     * @param db 数据库连接
     * @param companyId 机构id
     * @param companyIdentifier 机构唯一标识
     * @param appIdentifier app唯一标识
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // companyIdentifier and appIdentifier are concatenated without quotes, so each must
        // already be a valid SQLite default expression. Existing rows take all four defaults.
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Uses a fixed literal as the default, whereas the fresh full table defaults
        // category_app_id to 0.
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1459998459");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
