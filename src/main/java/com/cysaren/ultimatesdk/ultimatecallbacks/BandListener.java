/*
 * Receives a bind result code and the user; a dialog closed by the back key passes CODE_CANCEL and
 * null.
 */
package com.cysaren.ultimatesdk.ultimatecallbacks;

import com.cysaren.ultimatesdk.bean.UserInfo;

public interface BandListener {
    void onBindResult(int code, UserInfo userInfo);
}
