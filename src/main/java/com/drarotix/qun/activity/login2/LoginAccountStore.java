/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarotix.qun.activity.login2;

public class LoginAccountStore {
}
