/*
 * Writes log output under the tag "vkmv" only when App reports debugging enabled; otherwise
 * nothing is logged.
 */
package me.belratro;

import android.util.Log;

/**
 * debug-only logging using TAG
 */
public class VkLog {

    private static final String TAG = "vkmv";

    /**
     * Null is logged as the text "null", and exceptions print their stack trace instead of a
     * tagged log line.
     */
    public static void log(Object o) {
        if (App.isDebugEnabled()) {
            if (o == null)
                Log.d(TAG, "null");
            else if (o instanceof Exception)
                ((Exception) o).printStackTrace();
            else
                Log.d(TAG, o.toString());
        }
    }

    public static void logInfo(String text) {
        printLevel(Log.INFO, text.toString());
    }
    
    private static void printLevel(int level, String text) {
        if (App.isDebugEnabled()) {
            Log.println(level, TAG, text);
        }
    }

}
