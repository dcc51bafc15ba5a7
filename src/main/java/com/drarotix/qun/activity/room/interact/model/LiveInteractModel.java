package com.drarotix.qun.activity.room.interact.model;

/**
 * Empty abstract base type with no members or behavior of its own.
 */
public abstract class LiveInteractModel {
}
