/*
 * Lets an activity draw under the status bar: the layout flags extend its content to the top of
 * the screen, and the transparent colour lets that content show through.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class SystemUtil {

    /** Makes the status bar transparent, over the screen's own top area. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
