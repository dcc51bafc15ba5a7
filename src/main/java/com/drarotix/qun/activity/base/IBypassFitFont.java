/*
 * Interface with one method that returns an untyped List from getBypassResources.
 */
package com.drarotix.qun.activity.base;

import java.util.List;

public interface IBypassFitFont {
    List getBypassResources();
}
