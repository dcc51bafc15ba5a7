/*
 * A final class that declares no members.
 */
package com.drarotix.qun.service;

public final class AudioServiceConst {
}
