/*
 * Empty abstract class with no members, state or behavior.
 */
package com.drarotix.qun.create.schoolnode;

public abstract class SchoolNodeBaseF {
}
