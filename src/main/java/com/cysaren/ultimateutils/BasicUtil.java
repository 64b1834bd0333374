/*
 * Holds a debug-log wrapper and getWebUrl, which builds the query parameters for the SDK's web
 * pages from ultimateImpl's singleton state.
 */
package com.cysaren.ultimateutils;

import android.app.Activity;
import android.util.Log;

import com.cysaren.ultimatesdk.aggregate.ultimateImpl;

import java.util.HashMap;

public class BasicUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The SDK's parameters for its web pages: game id, channel, user id and the kept role. */
    public static HashMap<String, String> getWebUrl(String flag, Activity activity) {
        ultimateImpl sdk = ultimateImpl.getInstance();
        // Starting from a copy leaves sdk.role itself unchanged, and the fixed keys put next win
        // over role entries with the same name.
        HashMap<String, String> params = new HashMap<>(sdk.role);
        params.put("game_id", sdk.gameId);
        params.put("channel", sdk.channel);
        // With nobody signed in, uid is sent as an empty value rather than left out.
        params.put("uid", sdk.userInfo == null ? "" : sdk.userInfo.cp_uid);
        return params;
    }
}
