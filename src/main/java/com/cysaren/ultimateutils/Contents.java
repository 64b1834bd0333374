/*
 * Holds the base url of the SDK's web pages and the full page urls built on it.
 */
package com.cysaren.ultimateutils;

public class Contents {
    /** Where the SDK's web pages are served: this machine. */
    public static final String CENTER_HOST = "http://localhost:8080";
    /**
     * Paths are joined by plain concatenation, so CENTER_HOST must have no trailing slash.
     */
    public static final String CENTER_HOST_USER_CENTER_URL = CENTER_HOST + "/user/center";
    public static final String CENTER_HOST_H5_PAY_URL = CENTER_HOST + "/pay/h5";
}
