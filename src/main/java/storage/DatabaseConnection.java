/*
 * Wraps one open SQLite database so any caller can run statements, while only code in the storage
 * package can close it.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database that {@link DatabaseManager} hands out.
 */
public class DatabaseConnection {
    private final SQLiteDatabase database;

    DatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    void close() {
        database.close();
    }
}
