/*
 * Logs an error with its stack trace at error level under one tag; a null message is logged as the
 * text null.
 */
package logging;

import android.util.Log;

/**
 * Writes errors to Android's log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
