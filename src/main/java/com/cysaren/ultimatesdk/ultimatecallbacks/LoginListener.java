/*
 * Receives a login result code together with the signed-in user.
 */
package com.cysaren.ultimatesdk.ultimatecallbacks;

import com.cysaren.ultimatesdk.bean.UserInfo;

public interface LoginListener {
    void onLoginResult(int code, UserInfo userInfo);
}
