package com.drarotix.qun.activity.classCenter.model.listen;

/**
 * Empty class with no fields or methods, so it carries no data.
 */
public class EnlistInfo {
}
