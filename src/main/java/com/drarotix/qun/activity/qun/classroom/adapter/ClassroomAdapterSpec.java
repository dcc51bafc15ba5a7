package com.drarotix.qun.activity.qun.classroom.adapter;

/**
 * Declares no members.
 */
public abstract class ClassroomAdapterSpec {
}
