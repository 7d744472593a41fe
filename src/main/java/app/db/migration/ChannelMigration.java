/*
 * Creates and upgrades the SQLite table channel for both the platform SQLite handle and the
 * SQLCipher handle. Both create methods run the same two shared SQL strings, so the fresh schemas
 * match. The fresh table already has every column that the ADD methods introduce, so those methods
 * apply only to an older table lacking them, and each may run once per database. Only two upgrade
 * groups have SQLCipher twins; the rest accept only the platform handle.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * channel 表多次变更
 */
public class ChannelMigration {
    /**
     * Lists the complete current column set. Any column added by a new ALTER method must also be
     * added here, or fresh installs will differ from upgraded ones.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel("
            + "channel_id INTEGER DEFAULT 0,"
            + "channel_company INTEGER DEFAULT 0,"
            + "channel_app_id INTEGER DEFAULT 0,"
            + "channel_app_identifier TEXT DEFAULT '',"
            + "channel_company_identifier TEXT DEFAULT '',"
            + "channel_name TEXT DEFAULT '',"
            + "channel_show_type INTEGER DEFAULT 0,"
            + "channel_show_in_client INTEGER DEFAULT 0,"
            + "channel_type INTEGER DEFAULT 0,"
            + "channel_order INTEGER DEFAULT 0,"
            + "channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,"
            + "channel_identifier TEXT DEFAULT '',"
            + "channel_page_line_count INTEGER DEFAULT 0,"
            + "channel_second_name TEXT DEFAULT '',"
            + "channel_inside_split INTEGER DEFAULT 0,"
            + "channel_top_split_phone INTEGER DEFAULT 0,"
            + "channel_top_split_pad INTEGER DEFAULT 0,"
            + "channel_top_split_pad_land INTEGER DEFAULT 0,"
            + "channel_inside_split_phone INTEGER DEFAULT 0,"
            + "channel_inside_split_pad INTEGER DEFAULT 0,"
            + "channel_inside_split_pad_land INTEGER DEFAULT 0,"
            + "view_count INTEGER DEFAULT 0,"
            + "view_count_status INTEGER DEFAULT 0,"
            + "channel_show_style INTEGER DEFAULT 0,"
            + "in_page INTEGER DEFAULT 0,"
            + "top_split INTEGER DEFAULT 0,"
            + "model_pc INTEGER DEFAULT 0,"
            + "model_phone INTEGER DEFAULT 0,"
            + "color_phone INTEGER DEFAULT 0,"
            + "picture_position INTEGER DEFAULT 0,"
            + "logo_phone TEXT DEFAULT '',"
            + "channel_org_id INTEGER DEFAULT 0,"
            + "channel_bg_img TEXT DEFAULT '',"
            + "channel_logo TEXT DEFAULT '',"
            + "channel_bg_color INTEGER DEFAULT 0,"
            + "channel_view_style INTEGER DEFAULT 0,"
            + "channel_cover_radius INTEGER DEFAULT 0,"
            + "channel_slide_style INTEGER DEFAULT 0,"
            + "channel_json TEXT DEFAULT ''"
            + ")";
    }

    /**
     * Index order is channel_location, channel_order, channel_id. A query can use it only when it
     * constrains channel_location, the leftmost column.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX "
                + "tbl_channel_l_o_ci ON channel("
                + "channel_location,"
                + "channel_order,"
                + "channel_id"
                + ")";
    }

    /**
     * 创建 channel 表及索引
     * @param database 数据库连接
     */
    public static void createChannelTables(SQLiteDatabase database) {
        // Table must exist before the index, so these two statements keep this order. Both fail if
        // the table or index name is already taken.
        database.execSQL(channelTableSql());
        database.execSQL(channelIndexSql());
    }

    /**
     * Same statements as createChannelTables, issued through the SQLCipher handle type, which
     * shares no base class with the platform one.
     */
    public static void createChannelTablesCipher(net.sqlcipher.database.SQLiteDatabase database) {
        database.execSQL(channelTableSql());
        database.execSQL(channelIndexSql());
    }

    public static void addChannelPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Adds the six page and model columns together. If the table already has any one of them, that
     * statement throws and the later ones in this method do not run.
     */
    public static void addPagePositionColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    public static void addOrgAndBgColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    public static void addViewStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    public static void addSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    public static void addChannelJsonColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    /**
     * Despite the name, this also adds view_count, view_count_status and channel_show_style. All
     * default to 0 for existing rows.
     */
    public static void addInsideSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * Same three columns as addOrgAndBgColumns, issued on the SQLCipher handle.
     */
    public static void addOrgAndBgColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Both strings go into the SQL unquoted, so each must already be a valid default literal.
     * Existing rows take these defaults.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        // companyId fills every existing row's channel_company. The fresh table defaults it to 0,
        // so upgraded and new databases can hold different values here.
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Fixed literal default for existing rows. A fresh table defaults channel_app_id to 0.
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1459998459");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Same four columns as addViewStyleColumns, issued on the SQLCipher handle.
     */
    public static void addViewStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
