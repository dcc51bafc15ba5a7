/*
 * Declares LoginActivityKt as an empty class with no members or body.
 */
package com.drarotix.qun.activity.login3

class LoginActivityKt
