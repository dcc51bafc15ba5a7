/*
 * Declares one accessor through which an implementer exposes its IEnvironment.
 */
package com.drarotix.qun.activity.live.test.environment;

public interface IContext {

	IEnvironment getEnvironment();

}
