/*
 * Builds a GET url by appending every map entry to a base url as a percent-encoded query
 * parameter, keeping any query the url already has.
 */
package com.cysaren.ultimatesdk.manger;

import android.net.Uri;

import java.util.Map;

public class HTTPTools {
    /** The url with the params appended as its encoded query. */
    public static String pingGetUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Uri.Builder encodes each value, so "Hero & Co" becomes Hero%20%26%20Co, and the
            // entries appear in the map's iteration order.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
