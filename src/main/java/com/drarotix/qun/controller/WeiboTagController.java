/*
 * Defines a final class that has no members of its own.
 */
package com.drarotix.qun.controller;

public final class WeiboTagController {
}
