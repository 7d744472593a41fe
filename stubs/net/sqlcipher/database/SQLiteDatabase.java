package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher for Android, whose native library runs only on Android. It does not
 * encrypt: it hands each statement to the plain Android database that it is made around.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    /**
     * SQLCipher's real class has no constructor taking an Android database.
     */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
