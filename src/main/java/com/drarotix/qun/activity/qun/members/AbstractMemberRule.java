/*
 * Empty abstract type that declares no fields, methods or constructors.
 */
package com.drarotix.qun.activity.qun.members;

public abstract class AbstractMemberRule {
}
