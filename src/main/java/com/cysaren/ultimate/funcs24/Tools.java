/*
 * Five static getters each store a fixed label in their own static field on the first call and
 * return that field afterwards. APP_INSTALL and AF_APP_INSTALL return equal text, as do APP_OPEN
 * and AF_APP_OPEN; AF_DEV_KEY also returns fixed text.
 */
package com.cysaren.ultimate.funcs24;

public class Tools {
    /**
     * Each field stays null until its getter first runs, and is read only through that getter.
     */
    private static String APP_INSTALL = null;
    private static String APP_OPEN = null;
    private static String AF_DEV_KEY = null;
    private static String AF_APP_INSTALL = null;
    private static String AF_APP_OPEN = null;

    public static final String APP_INSTALL() {
        if (APP_INSTALL == null) {
            APP_INSTALL = "App Installs";
        }
        return APP_INSTALL;
    }

    public static final String APP_OPEN() {
        if (APP_OPEN == null) {
            APP_OPEN = "Firstopen";
        }
        return APP_OPEN;
    }

    public static final String AF_DEV_KEY() {
        if (AF_DEV_KEY == null)
            AF_DEV_KEY = "YOUR_AF_DEV_KEY";
        return AF_DEV_KEY;
    }

    public static final String AF_APP_INSTALL() {
        if (AF_APP_INSTALL == null)
            AF_APP_INSTALL = "App Installs";
        return AF_APP_INSTALL;
    }

    public static final String AF_APP_OPEN() {
        if (AF_APP_OPEN == null)
            AF_APP_OPEN = "Firstopen";
        return AF_APP_OPEN;
    }
}
