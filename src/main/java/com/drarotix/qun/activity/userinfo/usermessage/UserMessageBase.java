/*
 * Empty abstract base type that declares no state or behavior for subclasses.
 */
package com.drarotix.qun.activity.userinfo.usermessage;

public abstract class UserMessageBase {
}
