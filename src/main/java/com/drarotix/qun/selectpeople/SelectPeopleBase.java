/*
 * Empty abstract type with no members.
 */
package com.drarotix.qun.selectpeople;

public abstract class SelectPeopleBase {
}
