/*
 * Empty final class with no fields or methods in this code.
 */
package com.drarotix.qun.engine.push.model;

public final class LiveBoard {
}
