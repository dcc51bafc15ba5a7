/*
 * An empty final class with no fields, methods or state.
 */
package com.drarotix.qun.activity.qun.members.model;

public final class ModifyQun {}
