/*
 * Checks each migration class by building a table two ways: from its fresh create, and from an old
 * layout run through its add steps. It then compares the two layouts as SQLite reports them. Every
 * database is a new in-memory SQLite made under Robolectric, so tests share nothing. Layouts hold
 * names only, so a column's type or default could differ without a failure; the row checks cover
 * values by reading what a pre-existing row holds after the upgrade. Cipher variants run through
 * the net.sqlcipher wrapper around a plain database, so their result can be read the same way.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each table's old layout, taken through its upgrade steps, ends as the fresh create builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaMigrationTest {
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,"
            + "channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0,"
            + "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";
    /**
     * The location, order and id index already exists in the old layout, so the upgraded table can
     * match the fresh one without any step adding it.
     */
    private static final String OLD_CHANNEL_INDEX =
            "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";

    /** Sorted column names, then each index with its columns, as SQLite reports them. */
    private static List<String> layout(SQLiteDatabase db, String table) {
        List<String> layout = new ArrayList<>();
        // table_info gives one row per column with the name in column 1. Sorting makes the list
        // independent of the order columns were added, since ALTER TABLE appends each new column
        // at the end.
        try (Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (columns.moveToNext()) {
                layout.add(columns.getString(1));
            }
        }
        Collections.sort(layout);
        // Indexes follow the sorted columns, ordered by name, each written as its name and then
        // its columns as index_info lists them, e.g. tbl_channel_l_o_ci channel_location
        // channel_order channel_id. Indexes SQLite makes itself for UNIQUE or PRIMARY KEY
        // constraints are listed here too.
        try (Cursor indexes = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? ORDER BY name",
                new String[] {table})) {
            while (indexes.moveToNext()) {
                StringBuilder index = new StringBuilder(indexes.getString(0));
                try (Cursor info = db.rawQuery("PRAGMA index_info(" + indexes.getString(0) + ")", null)) {
                    while (info.moveToNext()) {
                        // Column 2 of index_info is the indexed column's name.
                        index.append(' ').append(info.getString(2));
                    }
                }
                layout.add(index.toString());
            }
        }
        return layout;
    }

    /**
     * Joins the first result row's values as text with commas. An integer reads back as its
     * decimal text, an empty string as an empty field, and a NULL as the word null. So a trailing
     * comma means the last column holds an empty string. The query must return at least one row.
     */
    private static String row(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            List<String> values = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.add(cursor.getString(i));
            }
            return String.join(",", values);
        }
    }

    /**
     * Sets only channel_id in the one row, so each test can see what the add steps put into rows
     * that existed before them.
     */
    private static SQLiteDatabase oldChannelDb() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(OLD_CHANNEL);
        db.execSQL(OLD_CHANNEL_INDEX);
        db.execSQL("INSERT INTO channel(channel_id) VALUES (5)");
        return db;
    }

    private static List<String> freshChannelLayout() {
        // A new database per call, so the reference layout never picks up changes a test makes
        // elsewhere.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        ChannelMigration.createChannelTables(fresh);
        return layout(fresh, "channel");
    }

    @Test
    public void freshChannelTableHasAllColumnsAndLocationIndex() {
        List<String> layout = freshChannelLayout();
        // Columns come before indexes and indexes sort by name, so position 40 is the last of the
        // 41 entries.
        assertEquals(41, layout.size());
        assertTrue(layout.contains("channel_json"));
        assertEquals("tbl_channel_l_o_ci channel_location channel_order channel_id", layout.get(40));
    }

    @Test
    public void cipherChannelTableMatchesPlainOne() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The cipher create writes through the wrapper into the plain db, so the same layout
        // reader can compare it with the plain create.
        ChannelMigration.createChannelTablesCipher(new net.sqlcipher.database.SQLiteDatabase(db));
        assertEquals(freshChannelLayout(), layout(db, "channel"));
    }

    @Test
    public void upgradedChannelTableMatchesFreshOneAndFillsOldRows() {
        SQLiteDatabase db = oldChannelDb();
        // Each add step runs once, in this order, on the old layout; together they must yield
        // exactly the fresh create's column and index names.
        ChannelMigration.addChannelPageLineCountColumn(db);
        ChannelMigration.addPagePositionColumns(db);
        ChannelMigration.addPicturePositionColumn(db);
        ChannelMigration.addOrgAndBgColumns(db);
        ChannelMigration.addViewStyleColumns(db);
        ChannelMigration.addSplitColumns(db);
        ChannelMigration.addChannelJsonColumn(db);
        ChannelMigration.addInsideSplitColumns(db);
        // The text arguments carry their own single quotes as SQL literals, yet the values read
        // back are bare, so they reach the SQL as written. The order here is app identifier,
        // company identifier, company id, unlike the category steps.
        ChannelMigration.addCompanyAndAppColumns(db, "'app'", "'org'", 7);
        assertEquals(freshChannelLayout(), layout(db, "channel"));
        // The old row gets 7, org and app from the arguments and app id 1459998459, which no
        // argument supplies, so the step sets it itself.
        assertEquals("7,org,1459998459,app", row(db, "SELECT channel_company,"
                + "channel_company_identifier,channel_app_id,channel_app_identifier FROM channel"));
    }

    @Test
    public void cipherChannelUpgradeAddsTheSameColumnsAsThePlainOne() {
        // Both databases start from the same old layout and run the same two steps, one plain and
        // one through the wrapper, so any layout difference comes from the steps.
        SQLiteDatabase plain = oldChannelDb();
        ChannelMigration.addOrgAndBgColumns(plain);
        ChannelMigration.addViewStyleColumns(plain);
        SQLiteDatabase db = oldChannelDb();
        net.sqlcipher.database.SQLiteDatabase cipher = new net.sqlcipher.database.SQLiteDatabase(db);
        ChannelMigration.addOrgAndBgColumnsCipher(cipher);
        ChannelMigration.addViewStyleColumnsCipher(cipher);
        assertEquals(layout(plain, "channel"), layout(db, "channel"));
        // Rules out both sides matching only because neither step added anything.
        assertTrue(layout(db, "channel").contains("channel_slide_style"));
    }

    @Test
    public void upgradedCategoryTableMatchesFreshOneAndFillsOldRows() {
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        CategoryMigration.createCategoryTableWithCompany(fresh);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Starts from the first-version create and adds one row with only category_id before the
        // upgrade steps.
        CategoryMigration.createCategoryTable(db);
        db.execSQL("INSERT INTO category_new(category_id) VALUES (5)");
        CategoryMigration.addCoverPadAndPhoneColumns(db);
        CategoryMigration.addCompanyAndAppColumns(db, 7, "'org'", "'app'");
        assertEquals(layout(fresh, "category_new"), layout(db, "category_new"));
        // The trailing empty field is category_cover_pad: the old row reads it back as an empty
        // string, not NULL, after the cover step adds it.
        assertEquals("7,org,1459998459,app,", row(db, "SELECT category_company_id,"
                + "category_company_identifier,category_app_id,category_app_identifier,"
                + "category_cover_pad FROM category_new"));
    }

    @Test
    public void upgradedCategoryChildTableMatchesFreshOneAndFillsOldRows() {
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        CategoryChildMigration.createCategoryChildTableWithCompany(fresh);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        CategoryChildMigration.createCategoryChildTable(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (5)");
        // Same argument order as the category step: company id, company identifier, then app
        // identifier.
        CategoryChildMigration.addCompanyAndAppColumns(db, 7, "'org'", "'app'");
        assertEquals(layout(fresh, "category_child_new"), layout(db, "category_child_new"));
        assertEquals("7,org,1459998459,app", row(db, "SELECT category_child_company_id,"
                + "category_child_company_identifier,category_child_app_id,"
                + "category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void upgradedRelWebUrlSeriesTableMatchesFreshOneAndFillsOldRows() {
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        RelWebUrlSeriesMigration.createRelWebUrlSeriesWithAppId(fresh);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        RelWebUrlSeriesMigration.createRelWebUrlSeriesBase(db);
        // Only web_url_id and series_id are set, so both asserted values come from the upgrade
        // step, not from the insert.
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id,series_id) VALUES (3,4)");
        RelWebUrlSeriesMigration.addAppIdAndSecondaryStatusColumns(db);
        assertEquals(layout(fresh, "rel_web_url_series"), layout(db, "rel_web_url_series"));
        assertEquals("1459998459,0",
                row(db, "SELECT app_id,series_secondary_status FROM rel_web_url_series"));
    }

    @Test
    public void upgradedSeriesTableMatchesFreshOneAndFillsOldRows() {
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        SeriesMigration.createSeriesTable(fresh);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The pre-upgrade series layout is written out here, with its series_id index, since no
        // SeriesMigration create builds it.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("INSERT INTO series(series_id) VALUES (5)");
        // The seven steps run once each in this order, and the final layout, indexes included,
        // must equal the fresh create's.
        SeriesMigration.addSeriesValidPeriodColumn(db);
        SeriesMigration.addSecondaryStatusColumn(db);
        SeriesMigration.addCoverShowStatusColumn(db);
        SeriesMigration.addSeriesIntroAndPageIdColumns(db);
        SeriesMigration.createSeriesPageIndex(db);
        SeriesMigration.addSeriesShortNameColumn(db);
        SeriesMigration.addSeriesAppIdColumn(db);
        assertEquals(layout(fresh, "series"), layout(db, "series"));
        // The old row ends with series_app_id 1459998459 and series_page_id 0.
        assertEquals("1459998459,0", row(db, "SELECT series_app_id,series_page_id FROM series"));
    }

    @Test
    public void seriesChannelNameTableHasItsColumnsAndIndex() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SeriesChannelNameMigration.createSeriesChannelNameTable(db);
        assertEquals(Arrays.asList("name_text", "page_id", "target_app_id",
                "tbl_series_channel_name_pi_tai page_id target_app_id"), layout(db, "series_channel_name"));
    }

    @Test
    public void addStepsFailWhenRunTwice() {
        SQLiteDatabase db = oldChannelDb();
        ChannelMigration.addChannelJsonColumn(db);
        assertThrows(SQLiteException.class, () -> ChannelMigration.addChannelJsonColumn(db));
        CategoryMigration.createCategoryTable(db);
        CategoryMigration.addCoverPadAndPhoneColumns(db);
        assertThrows(SQLiteException.class, () -> CategoryMigration.addCoverPadAndPhoneColumns(db));
        RelWebUrlSeriesMigration.createRelWebUrlSeriesBase(db);
        RelWebUrlSeriesMigration.addAppIdAndSecondaryStatusColumns(db);
        assertThrows(SQLiteException.class, () -> RelWebUrlSeriesMigration.addAppIdAndSecondaryStatusColumns(db));
    }
}
