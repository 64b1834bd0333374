/*
 * Receives only a payment result code, with no user or order attached.
 */
package com.cysaren.ultimatesdk.ultimatecallbacks;

public interface payListener {
    void onPayResult(int code);
}
