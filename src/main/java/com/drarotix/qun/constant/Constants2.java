/*
 * Empty final class that declares no constants or members.
 */
package com.drarotix.qun.constant;

public final class Constants2 {
}
