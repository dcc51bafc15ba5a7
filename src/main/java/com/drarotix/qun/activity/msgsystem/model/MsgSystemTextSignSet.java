/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.drarotix.qun.activity.msgsystem.model;

public final class MsgSystemTextSignSet {

}
