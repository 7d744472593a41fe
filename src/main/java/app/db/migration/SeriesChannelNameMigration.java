/*
 * Creates the series_channel_name table and starts a background sync of series. scheduleSeriesSync
 * runs the sync on the IO scheduler with its own database connection from the DatabaseManager
 * singleton. It returns immediately without waiting for the work.
 */
package app.db.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import logging.ErrorLogger;
import scheduler.ThreadSchedulers;
import storage.DatabaseConnection;
import storage.DatabaseManager;
import sync.SeriesSyncer;
import task.ItemEmitter;
import task.TaskSource;

/**
 * series_channel_name 表多次变更
 */

public class SeriesChannelNameMigration {
    /**
     * 默认表
     * @param db 数据库连接
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        // No primary key is declared, so repeated (page_id, target_app_id) pairs are not rejected.
        // The index covers that pair.
        db.execSQL("CREATE TABLE series_channel_name("
                + "page_id INTEGER DEFAULT 0,target_app_id INTEGER DEFAULT 0,name_text TEXT DEFAULT ''"
                + ")");
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai "
                + "ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * 开启同步所有series任务
     */
    @SuppressLint("CheckResult")
    public static void scheduleSeriesSync() {
        // The emitter is unused; the task exists only for its side effects on the database.
        TaskSource.create((ItemEmitter emitter) -> {
            DatabaseConnection wdb = DatabaseManager.getInstance().openDatabase();
            try {
                // Exceptions from the sync are caught and logged here, so they do not reach the
                // subscriber's error callback.
                SeriesSyncer.syncSeries(wdb, 1459998459);
            } catch (Exception exp) {
                ErrorLogger.log(exp);
            } finally {
                // In finally, so every open made above is paired with a close even when the sync
                // throws.
                DatabaseManager.getInstance().closeDatabase();
            }
        }).runOn(ThreadSchedulers.io()).subscribe(() -> {
            // noop
        }, ErrorLogger::log);
    }
}
