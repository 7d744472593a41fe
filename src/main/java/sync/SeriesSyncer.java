/*
 * Rebuilds one app's series_channel_name rows by deleting them all and then copying page id and
 * name from each of that app's series rows, with the app id as target. For example, app 7 with
 * series on pages 101 and 102 ends with exactly two rows. If the insert throws, the delete has
 * already run.
 */
package sync;

import storage.DatabaseConnection;

/**
 * Keeps series_channel_name in step with the series table.
 */
public class SeriesSyncer {
    /**
     * Rebuilds the series_channel_name rows of one app from its series rows.
     * @throws android.database.SQLException when a statement fails
     */
    public static void syncSeries(DatabaseConnection db, int appId) {
        db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[] {appId});
        db.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) "
                + "SELECT series_page_id, ?, series_name FROM series WHERE series_app_id = ?",
                new Object[] {appId, appId});
    }
}
