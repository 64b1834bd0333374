/*
 * Holds a user's cp_uid and the account- and email-bound flags, all public and mutable.
 */
package com.cysaren.ultimatesdk.bean;

/** The signed-in user as the SDK reports it to the game. */
public class UserInfo {
    public String cp_uid;
    public boolean is_account_bound;
    public boolean is_email_bound;
}
