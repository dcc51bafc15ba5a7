/*
 * An abstract type that declares no members of its own.
 */
package com.drarotix.qun.service;

public abstract class AudioServiceBase {
}
