/*
 * Thin wrappers over Android's info-level log; both two-argument forms do the same thing, and the
 * one-argument form uses the tag "soask".
 */
package ren.common;

import android.util.Log;

public final class LogTM {

    public static void I(String tag, String msg)
    {
        Log.i(tag,msg);
    }
    public static void L(String tag, String msg)
    {
        Log.i(tag,msg);
    }

    public static void I(String msg)
    {
        String tag = "soask";
        Log.i(tag,msg);
    }



}
