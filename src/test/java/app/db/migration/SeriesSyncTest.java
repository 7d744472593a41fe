/*
 * Runs the scheduled series sync against the example's app database and checks both outcomes. On
 * success, the app's series_channel_name rows are replaced by its series. On failure, the error is
 * logged with its throwable and the shared database is still closed. Each test gives
 * DatabaseManager a new helper, so its open count starts at zero.
 */
package app.db.migration;

import static app.db.migration.SeriesSyncExample.APP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import storage.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class SeriesSyncTest {
    private SeriesSyncExample.AppDatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void openAppDatabase() {
        helper = new SeriesSyncExample.AppDatabaseHelper(RuntimeEnvironment.getApplication());
        DatabaseManager.initializeInstance(helper);
        db = helper.getWritableDatabase();
    }

    @Test
    public void syncReplacesTheAppsRowsWithItsSeries() throws InterruptedException {
        SeriesSyncExample.insertSeries(db, 101, APP_ID, "A");
        SeriesSyncExample.insertSeries(db, 102, APP_ID, "B");
        SeriesSyncExample.insertSeries(db, 201, 42, "Other");
        // A row for APP_ID with no series behind it; its absence afterwards shows the sync deletes
        // the app's rows before inserting, rather than only adding.
        db.execSQL("INSERT INTO series_channel_name VALUES (9, ?, 'stale')", new Object[] {APP_ID});

        SeriesChannelNameMigration.scheduleSeriesSync();
        SeriesSyncExample.awaitSyncEnd(db);

        assertEquals(Arrays.asList("101 1459998459 A", "102 1459998459 B"),
                SeriesSyncExample.seriesChannelNames(helper.getReadableDatabase()));
    }

    @Test
    public void failedSyncIsLoggedAndClosesTheDatabase() throws InterruptedException {
        // Without the series table the sync's statements fail with no such table: series, and the
        // test checks that the close still happens on that path.
        db.execSQL("DROP TABLE series");

        SeriesChannelNameMigration.scheduleSeriesSync();
        SeriesSyncExample.awaitSyncEnd(db);

        assertFalse(db.isOpen());
        // ShadowLog records Log calls made during the test; a Log.e call with the throwable, as
        // ErrorLogger.log makes, passes this check.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.throwable != null && log.throwable.getMessage().contains("no such table: series")));
    }
}
