/*
 * Writes debug log lines tagged with the part of the caller's class name after its last dot, such
 * as Foo for com.x.Foo.
 */
package com.valsadex.bkCamera.uirelated.other.logmanage;

import android.util.Log;

public class LogWD {

    /** Logs the message under the caller's class name; type is the caller's log category. */
    public static void writeMsg(Object caller, int type, String msg) {
        String name = caller.getClass().getName();
        Log.d(name.substring(name.lastIndexOf('.') + 1), "[" + type + "] " + msg);
    }
}
