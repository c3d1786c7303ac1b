/*
 * Looks up string resources and names the current language.
 */
package com.valsadex.bkCamera.uirelated.other.Language;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/** The app's texts in the app's language. */
public class Strings {
    private static Context sContext;

    public static String getString(int id, Context context) {
        // Remembers the application context for the getString form that takes no context.
        sContext = context.getApplicationContext();
        return context.getString(id);
    }

    /** Without a context: takes the one of the last call that had one. */
    public static String getString(int id) {
        return sContext.getString(id);
    }

    /** "schinese" for simplified Chinese, else the locale's language code. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        boolean traditional = "Hant".equals(locale.getScript())
                || locale.getScript().isEmpty() && Arrays.asList("TW", "HK", "MO").contains(locale.getCountry());
        // Example: zh-CN gives "schinese", zh-TW or zh-Hant gives "zh", and en-US gives "en".
        return "zh".equals(locale.getLanguage()) && !traditional ? "schinese" : locale.getLanguage();
    }
}
