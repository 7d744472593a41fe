/*
 * Counts opens of one shared database. The first openDatabase asks the helper for a writable
 * database, later opens return the same connection, and the close that brings the count back to
 * zero closes it and drops it. Every method synchronizes, so the count and the connection change
 * together.
 */
package storage;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one shared database, opened on the first open and closed when the last open is closed.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private DatabaseConnection connection;
    private int openCount;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Called once by the app with its own open helper.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        // Each call replaces the instance, so a new helper starts with a count of zero and no
        // connection.
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized DatabaseConnection openDatabase() {
        if (openCount == 0) {
            connection = new DatabaseConnection(helper.getWritableDatabase());
        }
        openCount++;
        return connection;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            connection.close();
            connection = null;
        }
    }
}
