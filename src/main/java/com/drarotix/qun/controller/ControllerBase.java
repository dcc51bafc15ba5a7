/*
 * Empty abstract base class with no members, no state and no behavior.
 */
package com.drarotix.qun.controller;

public abstract class ControllerBase {
}
