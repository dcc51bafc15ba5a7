/*
 * Empty abstract base type with no fields or methods.
 */
package com.drarotix.qun.activity.groupgame;

public abstract class GroupGameBase {

}
