/*
 * Plain holder of a login type with token, account and extra strings, each defaulting to empty.
 */
package com.drarotix.qun.activity.settings.modify.thirdlogin;

public class LoginRoute {
    public String type;
    public String token="";
    public String account="";
    public String extra="";
}
