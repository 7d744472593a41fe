/*
 * Builds and upgrades the SQLite table category_child_new on a database handle the caller
 * supplies. The two create methods are alternatives, one without and one with the four app and
 * company columns, and they share the table and index names, so only one may run per database.
 * addCompanyAndAppColumns brings a table from the base create up to the wider shape, and SQLite
 * rejects it if those columns already exist.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * category_child_new 表多次变更
 */

public class CategoryChildMigration {
    /**
     * 基础表
     * @param db 数据库连接
     */
    public static void createCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,category_channel_id INTEGER DEFAULT 0,category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or "
                + "ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 含company机构id字段的表
     * @param db 数据库连接
     */
    public static void createCategoryChildTableWithCompany(SQLiteDatabase db) {
        // Column set is the base table plus the four app and company columns, placed right after
        // category_child_id. An upgraded table gets them appended at the end, so read columns by
        // name.
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,category_child_app_id INTEGER DEFAULT 0,"
                + "category_child_app_identifier TEXT DEFAULT '',category_child_company_id INTEGER DEFAULT 0,"
                + "category_child_company_identifier TEXT DEFAULT '',category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,category_cover_url TEXT DEFAULT ''"
                + ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or "
                + "ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 新增app_id和company_id
     * @param db 数据库连接
     * @param companyId 机构id
     * @param companyIdentifier 机构唯一标识
     * @param appIdentifier app唯一标识
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // Existing rows take each default as their value. companyIdentifier and appIdentifier are
        // appended as-is with no quotes added, so each must already form a valid SQLite default.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // This upgrade sets a fixed literal as the default. A table created fresh with the company
        // columns defaults category_child_app_id to 0 instead.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1459998459");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
