/*
 * Logs an exception at error level under the given tag, putting the method name before the
 * message.
 */
package com.PeldaTro.Nature.Photoeditor.exception;

import android.util.Log;

public class ExceptionUtility {
    public static void logError(String tag, String method, Exception e) {
        Log.e(tag, method + ": " + e.getMessage(), e);
    }
}
