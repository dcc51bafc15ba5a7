/*
 * Holds a route's url, name, icon and type as strings, each starting empty.
 */
package com.drarotix.qun.activity.login2.thirdlogin;

public class LoginRoute {
    public String url = "";
    public String name = "";
    public String icon = "";
    public String type = "";
}
