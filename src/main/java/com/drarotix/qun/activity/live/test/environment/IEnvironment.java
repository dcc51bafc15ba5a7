package com.drarotix.qun.activity.live.test.environment;

/**
 * Marker interface with no members; implementers share only the type.
 */
public interface IEnvironment {
}
