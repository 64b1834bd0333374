/*
 * Looks resource ids up by name at run time in the calling context's own package, for views and
 * layouts.
 */
package com.cysaren.ultimateutils;

import android.content.Context;

/** Resource ids by name, so that the SDK's code needs no R of its own. */
public class ResUtils {
    public static int getViewId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a misspelt
        // name gives 0, not an exception.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
