/*
 * Declares an abstract class that has no fields or methods.
 */
package com.drarotix.qun.activity.identifyschool;

public abstract class SchoolInfoBase {

}
