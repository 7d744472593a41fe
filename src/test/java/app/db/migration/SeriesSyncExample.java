/*
 * Runs the app's part against a file database named app.db under Robolectric. The helper's
 * onCreate builds the series and series_channel_name tables on first open, rows are written
 * through that connection, and the scheduled sync runs in the background. SQLiteOpenHelper hands
 * out one cached database, so the database the test holds is the one DatabaseManager later opens
 * and closes. That shared object is how awaitSyncEnd can tell when the sync is done.
 * SeriesSyncTest reuses these static helpers.
 */
package app.db.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.DatabaseManager;

/**
 * The README's example, playing the app's part: its open helper builds the series tables, the
 * shared DatabaseManager is handed that helper, and the background series sync fills
 * series_channel_name. Run it with {@code mvn -B test -Dtest=SeriesSyncExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesSyncExample {
    /**
     * The target_app_id the tests expect the sync to write; it is also the app id the migration
     * tests see filled into old rows.
     */
    static final int APP_ID = 1459998459;

    /** The app's own open helper. */
    static class AppDatabaseHelper extends SQLiteOpenHelper {
        AppDatabaseHelper(Context context) {
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SeriesMigration.createSeriesTable(db);
            SeriesChannelNameMigration.createSeriesChannelNameTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static void insertSeries(SQLiteDatabase db, int pageId, int appId, String name) {
        db.execSQL("INSERT INTO series(series_page_id,series_app_id,series_name) VALUES (?,?,?)",
                new Object[] {pageId, appId, name});
    }

    /** Waits until the background sync has closed the shared database again. */
    static void awaitSyncEnd(SQLiteDatabase db) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, then returns without failing, so a sync that
        // never closes shows up as a later assertion failure rather than a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (db.isOpen() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    /**
     * Ordered by page_id so output is stable; each row reads as page, app and name, e.g. 101
     * 1459998459 Morning Stories.
     */
    static List<String> seriesChannelNames(SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT page_id,target_app_id,name_text "
                + "FROM series_channel_name ORDER BY page_id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getString(2));
            }
        }
        return rows;
    }

    @Test
    public void run() throws InterruptedException {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        DatabaseManager.initializeInstance(helper);
        // This is the cached database the manager's first openDatabase also gets, so these rows
        // are visible to the sync and its final close closes this object.
        SQLiteDatabase db = helper.getWritableDatabase();
        insertSeries(db, 101, APP_ID, "Morning Stories");
        insertSeries(db, 102, APP_ID, "Science Weekly");
        // A row for another app, which the sync is expected to leave out of series_channel_name,
        // as SeriesSyncTest checks.
        insertSeries(db, 201, 42, "Another App's Series");

        SeriesChannelNameMigration.scheduleSeriesSync();
        awaitSyncEnd(db);

        System.out.println("series_channel_name (page_id target_app_id name_text):");
        // The sync closed the cached database, so getReadableDatabase opens it again to read the
        // result.
        for (String row : seriesChannelNames(helper.getReadableDatabase())) {
            System.out.println("  " + row);
        }
    }
}
