/*
 * Empty interface that declares no constants or methods.
 */
package com.drarotix.qun.constant;

public interface constantDialog {
}
